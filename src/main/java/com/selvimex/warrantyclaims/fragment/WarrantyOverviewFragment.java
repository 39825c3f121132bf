/*
 * Runs the warranty overview screen and routes its action buttons for the warranty and
 * supplier-claim smart blocks. Before the base view is built, it reads the selected smart block
 * from the arguments. When the user is logged in and child business-entity support is enabled, it
 * loads the child entity type codes if none are cached. New and Inbox hand off to the specs
 * singletons with the warranty specs' main activity and container id; Search opens global search
 * only when that feature is enabled.
 */
package com.selvimex.warrantyclaims.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.SBOverviewFragment;
import com.selvimex.common.ChildBEFilter;
import com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.warrantyclaims.common.WarrantyClaimsSpecs;
import com.selvimex.warrantyclaims.common.WarrantySupplierClaimsSpecs;

public class WarrantyOverviewFragment extends SBOverviewFragment {

    private static final String TAG = "WarrantyOverviewFragment";
    /**
     * True only for a logged-in user whose features include ENABLE_CHILD_BE_FUNCTIONALITY.
     */
    boolean isChildBEEnabled;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        selectedSB = getArguments().getString("selected_smartBlox_src");

        //Child entity functionality depends on login and feature access
        isChildBEEnabled = CommonUtilities.getInstance().isLogeedin(getActivity()) && AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_CHILD_BE_FUNCTIONALITY");
        //Child BE.
        if (isChildBEEnabled && (ChildBEFilter.getInstance().getChildBETypeCodeSet() == null || ChildBEFilter.getInstance().getChildBETypeCodeSet() != null && ChildBEFilter.getInstance().getChildBETypeCodeSet().isEmpty())) {
            ChildBEFilter.getInstance().setChildBETypeCodeSet((AppCompatActivity) getActivity());
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActionItemClicked(String which_sb,String selected_action)
    {
        Log.d(TAG,which_sb + " >>> " + selected_action);
        // Smart block names and actions are matched ignoring case; an unmatched name or action
        // does nothing.
        if(which_sb.equalsIgnoreCase("sb_warranty"))
        {
            if (selected_action.equalsIgnoreCase("New"))
            {
                Bundle extra = new Bundle();
                extra.putString("OVERVIEW_NEW", "NEW");
                // A new warranty goes through checkMetaNlaunchNew with the smart block name.
                WarrantyClaimsSpecs.getInstance().checkMetaNlaunchNew(which_sb);
            }
            else if(selected_action.equalsIgnoreCase("Inbox"))
            {
                WarrantyClaimsSpecs.getInstance().initNewSpecs(WarrantyClaimsSpecs.getInstance().getMainActivityInstance(),
                        WarrantyClaimsSpecs.getInstance().getContainer_ID(), null);
            }
            else if(selected_action.equalsIgnoreCase("Search"))
            {
                launchGlobalSearch(which_sb);
            }
        }
        else if(which_sb.equalsIgnoreCase("SB_SUPPLIER_CLAIM"))
        {
            if (selected_action.equalsIgnoreCase("New"))
            {
                Bundle extra = new Bundle();
                extra.putString("OVERVIEW_NEW", "NEW");
                // A new supplier claim passes the OVERVIEW_NEW extra through initSpecs, using the
                // warranty specs' main activity and container.
                WarrantySupplierClaimsSpecs.getInstance().initSpecs(WarrantyClaimsSpecs.getInstance().getMainActivityInstance(),
                        WarrantyClaimsSpecs.getInstance().getContainer_ID(),null, null, extra);
            }
            else if(selected_action.equalsIgnoreCase("Inbox"))
            {
                WarrantySupplierClaimsSpecs.getInstance().initNewSpecs(WarrantyClaimsSpecs.getInstance().getMainActivityInstance(),
                        WarrantyClaimsSpecs.getInstance().getContainer_ID(), null);
            }
        }
    }

    private void launchGlobalSearch(String which_sb) {
        // Without the ENABLE_GLOBAL_SEARCH_IN_SB feature nothing opens. The upper-cased smart
        // block name goes into both the extras and the static search field.
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_GLOBAL_SEARCH_IN_SB")) {
            Intent intent = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
            Bundle extras = new Bundle();
            extras.putString("selectedSmartBlock", which_sb.toUpperCase());
            extras.putString("type_of_search", "global_search");
            intent.putExtras(extras);
            GlobalSearchResultDisplayActivity.smartBlockToSearch = which_sb.toUpperCase();
            startActivity(intent);
        }
    }

}
