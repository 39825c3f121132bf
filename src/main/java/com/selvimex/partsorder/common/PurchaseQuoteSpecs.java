/*
 * Opens the purchase quote smart block: a single lazily created instance hands its container,
 * optional bundle, block name and the Quote entity to SBInboxLauncher with a new MZInboxFragment
 * and no meta listener.
 */
package com.selvimex.partsorder.common;

import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selvimex.components.inbox.MZInboxFragment;

/**
 * Purchase quote smart block (SB_PURCHASE_QUOTE, search entity Quote): loads its meta and shows
 * its inbox in the given container.
 */
public class PurchaseQuoteSpecs {

    public static final String SB_NAME = "SB_PURCHASE_QUOTE";
    private static PurchaseQuoteSpecs instance;

    public static synchronized PurchaseQuoteSpecs getInstance() {
        if (instance == null) {
            instance = new PurchaseQuoteSpecs();
        }
        return instance;
    }

    public void initPurchaseQuotesSpecs(AppCompatActivity activity, int containerId, DrawerLayout drawerLayout,
                                    ExpandableListView leftDrawerList, Bundle bundle) {
        // A null bundle opens the inbox; a bundle carrying OVERVIEW_NEW, or SELECTED_SB_OPT set to
        // NEW, opens a new quote instead.
        SBInboxLauncher.launch(activity, containerId, SB_NAME, "Quote", bundle, new MZInboxFragment(), null);
    }
}
