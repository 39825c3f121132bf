/*
 * Shows the overview screen for a SmartBlox source and turns each action the user picks into
 * navigation. It reads the source from its arguments, then leaves view building to
 * SBOverviewFragment. Action names, matched ignoring case, either call other specs singletons with
 * the container id stored in PartsSpecs, or start GlobalSearchResultDisplayActivity after setting
 * that activity's static smartBlockToSearch. PartsSpecs must have been initialised first, or the
 * container id is 0 and the activity reference is null.
 */
package com.selvimex.parts.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.SBOverviewFragment;
import com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.parts.PartsSpecs;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.schematics.common.SchematicsSpecs;

public class PartsOverviewFragment extends SBOverviewFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null, as it is when PartsSpecs creates this fragment with a
        // bundle; selectedSB is set before the inherited onCreateView runs.
        selectedSB = this.getArguments().getString("selected_smartBlox_src");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActionItemClicked(String targetSB, String actionName) {

        // An action name that matches no branch is ignored; targetSB is read only by some
        // branches.
        if(actionName.equalsIgnoreCase("Parts Catalog")){

            PartsCatalogSpecs.getInstance().initPartsCatalogSpecs((AppCompatActivity) getActivity(),
                    PartsSpecs.getInstance().mainContainer_ID,
                    null,
                    null,
                    null
            );

        }else if(actionName.equalsIgnoreCase("Search")){
            // Common features are set up for the container before the search screen is started.
            SchematicsSpecs.getInstance().initCommonFeatures((AppCompatActivity) getActivity(),
                    PartsSpecs.getInstance().mainContainer_ID);
            launchGlobalSearch(targetSB);

        }else if(actionName.equalsIgnoreCase("Enhanced Schematics")) {

            SchematicsSpecs.getInstance().initSchematicsSpecs((AppCompatActivity) getActivity(),
                    PartsSpecs.getInstance().mainContainer_ID,
                    null,
                    null);
        }else if(actionName.equalsIgnoreCase("Parts Search")){

            // Uses a fixed source here, whatever targetSB holds.
            launchGlobalSearch("sb_parts_search");

        }else if(actionName.equalsIgnoreCase("Stock Movement")){

            // The catalog specs needs the activity from PartsSpecs before launching; "New
            // Inventory" and "New Stock Transaction" do the same, with actionName telling the
            // launch apart.
            PartsCatalogSpecs.getInstance().activityInstance = PartsSpecs.getInstance().activityInstance;
            PartsCatalogSpecs.getInstance().launchPartInventryNewItems(targetSB, actionName);

        }else if(actionName.equalsIgnoreCase("Search Inventory Movement")){

            launchSearchInventoryMovemnt();

        }else if(actionName.equalsIgnoreCase("Inventory")){

            launchInventory();

        }else if(actionName.equalsIgnoreCase("New Inventory")){

            PartsCatalogSpecs.getInstance().activityInstance = PartsSpecs.getInstance().activityInstance;
            PartsCatalogSpecs.getInstance().launchPartInventryNewItems(targetSB, actionName);

        }else if(actionName.equalsIgnoreCase("Search Inventory")){

            launchSearchInventory();

        }else if(actionName.equalsIgnoreCase("Search Inventory Transaction")){

            launchSearchTransaction();

        }else if(actionName.equalsIgnoreCase("New Stock Transaction")){

            PartsCatalogSpecs.getInstance().activityInstance = PartsSpecs.getInstance().activityInstance;
            PartsCatalogSpecs.getInstance().launchPartInventryNewItems(targetSB, actionName);

        }

    }

    /**
     * Each search launcher puts the source in the extras and also sets the activity's static field
     * to the same value before starting it.
     */
    private void launchSearchTransaction() {
        Intent intent = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
        Bundle b = new Bundle();
        b.putString("selectedSmartBlock", "SB_STOCK_TRANSACTION");
        b.putString("type_of_search", "global_search");
        intent.putExtras(b);
        GlobalSearchResultDisplayActivity.smartBlockToSearch = "SB_STOCK_TRANSACTION";

        startActivity(intent);

    }

    private void launchSearchInventory() {
        Intent intent = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
        Bundle b = new Bundle();
        b.putString("selectedSmartBlock", "SB_STOCK_INVENTORY");
        b.putString("type_of_search", "global_search");
        intent.putExtras(b);

        GlobalSearchResultDisplayActivity.smartBlockToSearch = "SB_STOCK_INVENTORY";

        startActivity(intent);

    }

    /**
     * Runs PartsSpecs again with R.id.content_frame and no drawer list, which overwrites the
     * shared container fields; with newUI false it opens InventoryLandingFragment, with newUI true
     * PartsLandingFragment.
     */
    private void launchInventory() {
        PartsSpecs.getInstance().initPartsSpecs((AppCompatActivity) getActivity(),
                R.id.content_frame,
                null,
                null,
                "Inventory");
    }

    private void launchSearchInventoryMovemnt() {

        Intent intent = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
        Bundle b = new Bundle();
        b.putString("selectedSmartBlock", "SB_STOCKMOVEMENT");
        b.putString("type_of_search", "global_search");
        intent.putExtras(b);

        GlobalSearchResultDisplayActivity.smartBlockToSearch = "SB_STOCKMOVEMENT";

        startActivity(intent);
    }


    /**
     * Does nothing unless the global search feature is on. targetSB must be non-null:
     * "sb_parts_search" goes into the extras as "SB_PARTS_SEARCH", while the static field is
     * always set to SB_PARTS_CATALOG.
     */
    private void launchGlobalSearch(String targetSB){

        boolean isGlobalSearchEnabled = AccessControlManager.getInstance().isFeatureIncluded(getActivity(),
                "ENABLE_GLOBAL_SEARCH_IN_SB");
        if(isGlobalSearchEnabled){



            Intent intent = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
            Bundle b = new Bundle();
            b.putString("selectedSmartBlock", targetSB.toUpperCase());
            b.putString("type_of_search", "global_search");
            intent.putExtras(b);

            GlobalSearchResultDisplayActivity.smartBlockToSearch = "SB_PARTS_CATALOG";

            startActivity(intent);

        }
    }


}
