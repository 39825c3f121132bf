/*
 * Keeps one shared PartsSpecs that records the host activity, the fragment container, the module
 * name and the drawer list, then opens the screen for that module. When the static newUI flag is
 * set, every call opens PartsLandingFragment. Otherwise the module name, matched ignoring case,
 * picks another module's specs singleton or a fragment to place in the container.
 * PartsOverviewFragment reads the stored container id and activity, so an initPartsSpecs overload
 * must run before it. getClientMetaBundle turns a ClientMeta into bundle extras keyed for tabbed
 * screens.
 */
package com.selvimex.parts;

import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.inventory.fragments.InventoryLandingFragment;
import com.selvimex.partreturns.common.PartsReturnsSpecs;
import com.selvimex.parts.common.PartsOverviewFragment;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;
import com.selvimex.partsorder.common.PartsOrderSpecs;
import com.selvimex.partsorder.common.PurchaseQuoteSpecs;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.ArrayList;
import java.util.List;

public class PartsSpecs {

public int container_ID = 0;
public AppCompatActivity activityInstance = null;

/**
 * Both init overloads set these to the same values as container_ID and activityInstance;
 * PartsOverviewFragment uses mainContainer_ID as the target for every screen it opens.
 */
public int mainContainer_ID = 0;
public AppCompatActivity mainActivityInstance = null;

    /**
     * Static, so one value applies to every caller; it defaults to false, which routes by module
     * name.
     */
    public static boolean newUI;

    public String moduleName = null;
    public ExpandableListView mLeftDrawerList;

    List<String> labelCodes = new ArrayList<>();

    /**
     * Created when the class loads; every field here is state shared by all callers of
     * getInstance.
     */
    private static PartsSpecs instance = new PartsSpecs();

    public static PartsSpecs getInstance() {
        return instance;
    }

    /**
     * In the non-newUI path module must not be null, since equalsIgnoreCase is called on it; a
     * name that matches no branch stores the fields but opens nothing.
     */
    public void initPartsSpecs(AppCompatActivity activityInstance,
                               int container_ID,
                               DrawerLayout mDrawerLayout,
                               ExpandableListView mLeftDrawerList,
                               String module) {

        this.container_ID = container_ID;
        this.mainContainer_ID = container_ID;

        // Must be assigned before dispatch: the feature check in the catalog branch reads this
        // field through getActivityInstance.
        this.activityInstance = activityInstance;
        this.mainActivityInstance = activityInstance;

        this.moduleName = module;
        this.mLeftDrawerList = mLeftDrawerList;


        // In this path module is never read, so any name, even null, opens the same landing
        // fragment with the same fixed extras.
        if (newUI) {
            Bundle bundle = new Bundle();
            bundle.putString("SB_NAME", "PARTS_ORDER");
            bundle.putString("SB_SRC", "sb_parts_order");

            bundle.putString("TYPE_CODE", "dealer");
            bundle.putString("META_BASE_URL", "http://203.0.113.10:3000/");
            bundle.putString("URL", "http://203.0.113.10:3000/SmartBlox-json?");
            NavigationHandler navHandler = NavigationHandler.getInstance();

            FragmentTransaction transaction = activityInstance.getSupportFragmentManager()
                    .beginTransaction();

            navHandler.navigateToFragment(container_ID,
                    activityInstance.getSupportFragmentManager(),
                    transaction, new PartsLandingFragment(), bundle);
        }else{

            // "MR" is an alias that opens the same parts order flow as "Parts Order".
            if (module.equalsIgnoreCase("Parts Order") || module.equalsIgnoreCase("MR")) {
                PartsOrderSpecs.getInstance().initPartsOrderSpecs(activityInstance, container_ID,
                        mDrawerLayout, mLeftDrawerList);
            } else if (module.equalsIgnoreCase("Quote")) {
                PurchaseQuoteSpecs.getInstance().initPurchaseQuotesSpecs(activityInstance, container_ID,
                        mDrawerLayout, mLeftDrawerList, null);
            } else if (module.equalsIgnoreCase("Parts Catalog") || module.equalsIgnoreCase("Parts")) {

                // With the overview feature on, "Parts Catalog" shows PartsOverviewFragment
                // instead of the catalog itself.
                boolean isFeatureBased = AccessControlManager.getInstance().isFeatureIncluded(getActivityInstance(), "FEATURE_OVERVIEW");
                if (isFeatureBased) {
                    Bundle bundle = new Bundle();
                    // PartsOverviewFragment reads this key into selectedSB when it builds its
                    // view.
                    bundle.putString("selected_smartBlox_src", "SB_PARTS");
                    NavigationHandler navHandler = NavigationHandler.getInstance();
                    FragmentTransaction navTransaction = activityInstance.getSupportFragmentManager()
                            .beginTransaction();

                    navHandler.navigateToFragment(container_ID,
                            activityInstance.getSupportFragmentManager(),
                            navTransaction,
                            new PartsOverviewFragment(),
                            bundle
                    );
                } else {
                    PartsCatalogSpecs.getInstance().initPartsCatalogSpecs(activityInstance, container_ID,
                            mDrawerLayout, mLeftDrawerList, null);
                }


            } else if (module.equalsIgnoreCase("Inventory")) {
                // Opens the inventory landing screen with the same source key as the overview.
                Bundle bundle = new Bundle();
                bundle.putString("selected_smartBlox_src", "SB_PARTS");
                NavigationHandler navHandler = NavigationHandler.getInstance();
                FragmentTransaction navTransaction = activityInstance.getSupportFragmentManager()
                        .beginTransaction();

                navHandler.navigateToFragment(container_ID,
                        activityInstance.getSupportFragmentManager(),
                        navTransaction,
                        new InventoryLandingFragment(),
                        bundle
                );
            }
        }

    }

    /**
     * Unlike the first overload, this one forwards the caller's bundle, has no "MR" or "Parts"
     * alias, adds "Returns", and skips the feature check for "Parts Catalog"; module must be
     * non-null in both paths.
     */
    public void initPartsSpecs(AppCompatActivity activityInstance,
                               int container_ID,
                               DrawerLayout mDrawerLayout,
                               ExpandableListView mLeftDrawerList,
                               String module,
                               Bundle bundle) {

        this.container_ID = container_ID;
        this.mainContainer_ID = container_ID;

        this.activityInstance = activityInstance;
        this.mainActivityInstance = activityInstance;

        this.moduleName = module;
        this.mLeftDrawerList = mLeftDrawerList;

        if (newUI) {
            Bundle vBundle = new Bundle();
            if(module.equalsIgnoreCase("Parts Order")){

                vBundle.putString("SB_NAME", "PARTS_ORDER");
                vBundle.putString("SB_SRC", "sb_parts_order");

                vBundle.putString("TYPE_CODE", "dealer");
                vBundle.putString("META_BASE_URL", "http://203.0.113.10:3000/");
                vBundle.putString("URL", "http://203.0.113.10:3000/SmartBlox-json?");


            }else{
                // For any module but "Parts Order", the caller's bundle, possibly null, replaces
                // the new one, so the landing fragment gets exactly what was passed in.
                vBundle = bundle;
            }


            NavigationHandler navHandler = NavigationHandler.getInstance();

            FragmentTransaction transaction = activityInstance.getSupportFragmentManager()
                    .beginTransaction();

            navHandler.navigateToFragment(container_ID,
                    activityInstance.getSupportFragmentManager(),
                    transaction, new PartsLandingFragment(), vBundle);

        }else{


            if (module.equalsIgnoreCase("Parts Order")) {
                PartsOrderSpecs.getInstance().initPartsOrderSpecs(activityInstance, container_ID,
                        mDrawerLayout, mLeftDrawerList, bundle);
            } else if (module.equalsIgnoreCase("Quote")) {
                Log.d("moduleName", "moduleName Quote >>> " + module);
                PurchaseQuoteSpecs.getInstance().initPurchaseQuotesSpecs(activityInstance, container_ID,
                        mDrawerLayout, mLeftDrawerList, bundle);
            } else if (module.equalsIgnoreCase("Parts Catalog")) {
                // Passes null rather than the caller's bundle.
                PartsCatalogSpecs.getInstance().initPartsCatalogSpecs(activityInstance, container_ID,
                        mDrawerLayout, mLeftDrawerList, null);
            } else if (module.equalsIgnoreCase("Returns")) {
                // "Returns" enters the returns specs through its initPartsOrderSpecs method.
                PartsReturnsSpecs.getInstance().initPartsOrderSpecs(activityInstance, container_ID,
                        mDrawerLayout, mLeftDrawerList, bundle);
            } else if (module.equalsIgnoreCase("Enhanced Schematics")) {
                // nothing is launched for this module here
            }
        }

    }

    /**
     * Returns whatever the last init call stored, or null before any call.
     */
    public AppCompatActivity getActivityInstance(){
        return this.activityInstance;
    }

    public int getContainerID(){
        return this.container_ID;
    }


    /**
     * Each call replaces the stored list with a new empty one and returns it; the argument is not
     * read.
     */
    protected List<String> getLabelCodes(AppCompatActivity service) {
        labelCodes = new ArrayList<String>();
        return labelCodes;
    }


    /**
     * Never returns null: a null clientMeta gives an empty bundle, and only the first two children
     * are read. Example: children with keys "A" and "B" and labels "L1" and "L2" give entityName,
     * ENTITY_NAME_TAB1=A, LABEL_NAME_TAB1=L1, ENTITY_NAME_TAB2=B, LABEL_NAME_TAB2=L2 and
     * SELECTED_INBOX=MY_QUEUE.
     */
    public Bundle getClientMetaBundle(ClientMeta clientMeta){

        Bundle bundle = new Bundle();
        if(clientMeta != null){
            if(clientMeta.getEntityKey() != null){
                bundle.putString("entityName",clientMeta.getEntityKey());
            }
            if(clientMeta.getChildrens() != null && clientMeta.getChildrens().size() > 0) {
                if(clientMeta.getChildrens().get(0) != null
                        && clientMeta.getChildrens().get(0).getEntityKey() != null ) {
                    bundle.putString("ENTITY_NAME_TAB1", clientMeta.getChildrens().get(0).getEntityKey());
                    // A label is stored only for a child whose entity key is present.
                    if (clientMeta.getChildrens().get(0).getLabelName() != null)
                        bundle.putString("LABEL_NAME_TAB1", clientMeta.getChildrens().get(0).getLabelName());
                }
                if(clientMeta.getChildrens().size() > 1
                        && clientMeta.getChildrens().get(1) != null
                        && clientMeta.getChildrens().get(1).getEntityKey() != null){
                    bundle.putString("ENTITY_NAME_TAB2",clientMeta.getChildrens().get(1).getEntityKey());
                    if(clientMeta.getChildrens().get(1).getLabelName() != null)
                        bundle.putString("LABEL_NAME_TAB2",clientMeta.getChildrens().get(1).getLabelName());
                }
                // Set whenever the child list is non-empty, even if neither child had an entity
                // key.
                bundle.putString("SELECTED_INBOX","MY_QUEUE");
            }
        }
        return bundle;
    }

}
