/*
 * Opens the parts order smart block: a single lazily created instance passes the container, an
 * optional bundle, the block name and the PurchaseOrder entity to SBInboxLauncher, along with a
 * new MZInboxFragment and no meta listener; the launcher does all loading and navigation.
 */
package com.selvimex.partsorder.common;

import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selvimex.components.inbox.MZInboxFragment;

/**
 * Parts order smart block (SB_PARTS_ORDER, search entity PurchaseOrder): loads its meta and shows
 * its inbox in the given container.
 */
public class PartsOrderSpecs {

    public static final String SB_NAME = "SB_PARTS_ORDER";
    private static PartsOrderSpecs instance;

    /**
     * Synchronized on the class, so two threads asking at once still share one instance.
     */
    public static synchronized PartsOrderSpecs getInstance() {
        if (instance == null) {
            instance = new PartsOrderSpecs();
        }
        return instance;
    }

    public void initPartsOrderSpecs(AppCompatActivity activity, int containerId, DrawerLayout drawerLayout, ExpandableListView leftDrawerList) {
        // Same as the five-argument form with no bundle, which leads to the inbox rather than a
        // new record.
        initPartsOrderSpecs(activity, containerId, drawerLayout, leftDrawerList, null);
    }

    public void initPartsOrderSpecs(AppCompatActivity activity, int containerId, DrawerLayout drawerLayout,
                                    ExpandableListView leftDrawerList, Bundle bundle) {
        SBInboxLauncher.launch(activity, containerId, SB_NAME, "PurchaseOrder", bundle, new MZInboxFragment(), null);
    }
}
