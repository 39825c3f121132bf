/*
 * Single shared holder for the returns smart block. initPartsOrderSpecs hands the block name, the
 * search entity and a new inbox fragment to SBInboxLauncher. The launcher's listener stores the
 * meta and style it reports, and PartsReturnsInboxFragment passes both to the form of a new
 * return.
 */
package com.selvimex.partreturns.common;

import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selvimex.partreturns.fragments.PartsReturnsInboxFragment;
import com.selvimex.partsorder.common.SBInboxLauncher;
import com.selvimex.style.ComponentStyle;
import com.selvimex.uimodel.MZMetaSummary;

/**
 * Parts returns smart block (SB_RETURNS, search entity OrderReturn): loads its meta and style,
 * kept here for the return screens, and shows the returns inbox in the given container.
 */
public class PartsReturnsSpecs {

    public static final String SB_NAME = "SB_RETURNS";
    private static PartsReturnsSpecs instance;

    /**
     * Both fields are null until the launcher's listener runs, and each later load overwrites
     * them.
     */
    public MZMetaSummary partsReturnsSummaryMetaObj;
    public ComponentStyle compStyle;

    public static synchronized PartsReturnsSpecs getInstance() {
        if (instance == null) {
            instance = new PartsReturnsSpecs();
        }
        return instance;
    }

    public void initPartsOrderSpecs(AppCompatActivity activity, int containerId, DrawerLayout drawerLayout,
                                    ExpandableListView leftDrawerList, Bundle bundle) {
        // A new PartsReturnsInboxFragment is created on every call.
        SBInboxLauncher.launch(activity, containerId, SB_NAME, "OrderReturn", bundle, new PartsReturnsInboxFragment(),
                new SBInboxLauncher.MetaLoadedListener() {
                    @Override
                    public void onMetaLoaded(MZMetaSummary summaryMeta, ComponentStyle style) {
                        partsReturnsSummaryMetaObj = summaryMeta;
                        compStyle = style;
                    }
                });
    }
}
