/*
 * Keeps one shared object that opens the parts catalog and stock screens. It stores the activity
 * and container that fragment navigation targets, loads the font and properties, and checks
 * whether a storage name's meta is in the offline store. When the meta is missing, it downloads it
 * through CacheHandler, and a ResultReceiver parses each reply into stockItemsSummaryMetaObj and
 * compStyle. After that it either starts a new-record activity or shows an inbox, as two tabs or
 * as one fragment. isCacheAvailable sets SB_NAME, which later steps read, and initElasticURLS must
 * run before launchInbox so that elasticInboxURL is filled.
 */
package com.selvimex.partscatalog.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.GetLocalizationCatalogListener;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.CustomActionBarSettings;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.offline.DownloadListener;
import com.selvimex.cache.CacheHandler;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.purchaseorder.PurchaseOrder;
import com.selvimex.domain.purchaseorder.PurchaseOrderPayment;
import com.selvimex.domain.purchaseorder.PurchaseOrderRequester;
import com.selvimex.domain.stockitem.StockItem;
import com.selvimex.domain.stockitem.StockMovement;
import com.selvimex.domain.stockitem.StockTransaction;
import com.selvimex.dywidgets.MZBaseDyActivity;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.partreturns.activity.PartsReturnsViewActivity;
import com.selvimex.partreturns.common.PartsReturnsSpecs;
import com.selvimex.partreturns.fragments.PartsReturnsInboxFragment;
import com.selvimex.parts.PartsCatalogOverViewFragment;
import com.selvimex.parts.PartsSpecs;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.fragments.PartsCatalogGetStartFragment;
import com.selvimex.partscatalog.fragments.PartsCatalogHomeFragment;
import com.selvimex.partscatalog.stock.CustomeStockItemActivity;
import com.selvimex.partscatalog.stock.CustomerStockMovementActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.servicemanager.ServiceManager;
import com.selvimex.style.ComponentStyle;
import com.selvimex.syncengine.SyncHandler;
import com.selvimex.uimodel.MZMetaSummary;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import models.UserSessionInfo;

import org.json.JSONObject;

public class PartsCatalogSpecs {

    /**
     * Created eagerly when the class loads. Every caller shares these fields, so an activity or
     * container stored by one screen is the one the next screen navigates with.
     */
    private static PartsCatalogSpecs instance = new PartsCatalogSpecs();
    /**
     * container_ID and activityInstance are the current navigation target used by moveToFragment
     * and launchInbox. The main pair changes only in the two init methods, while setContainer_ID
     * and initStockItemSpecs move only the current pair.
     */
    public int container_ID = 0;
    public AppCompatActivity activityInstance = null;
    public int mainContainer_ID = 0;
    public AppCompatActivity mainActivityInstance = null;
    public int subContainer_ID = 0;
    public AppCompatActivity subActivityInstance = null;
    PartsCatalogHomeFragment pcHomeFragment;
    public ComponentStyle compStyle;
    public ActionBar.Tab myInbox;
    public ActionBar.Tab myOrgInbox;
    public AppCompatActivity serialScanActivityInstance = null;
    public int serialScanContainer_ID = 0;
    public Typeface typeFace;
    /**
     * Filled by both init methods from parts_catalog.properties. getServiceProperties rereads the
     * file on its own instead of using this field.
     */
    public Properties parts_catalog_properties;
    public MZMetaSummary stockItemsSummaryMetaObj;
    public Fragment myInboxFragment;
    public Fragment myOrgInboxFragment;
    /**
     * Replaced by a new list on every getLabelCodes call, so earlier callers keep their old list.
     */
    List<String> labelCodes = new ArrayList<String>();

    /**
     * These five catalog names go to LocalizationHelper in this order through
     * getDefaultCatalogNames.
     */
    private String CATALOG1 = "PartType";
    private String CATALOG2 = "PartSupplier";
    private String CATALOG3 = "PartKitPriceMethod";
    private String CATALOG4 = "PartKitType";
    private String CATALOG5 = "SubstituteCodeType";

    /**
     * Set by initElasticURLS on each download or cached inbox launch. The instance URLs below are
     * these templates with their placeholders filled in and the base prefixed.
     */
    public static String ELASTIC_BASE_URL;
    public static String ELASTIC_BRANDING_URL;
    public static String ELASTIC_INBOX_SERVICE_URL;
    public static String ELASTIC_META_SERVICE_URL;
    public String elasticInboxURL;
    public String elasticMetaURL;
    public String elasticBrandingURL;
    /**
     * Loaded again on each initElasticURLS call. Properties.load adds to the existing entries, so
     * a later load overwrites matching keys and keeps any others.
     */
    private Properties SERVICE_ORDER_PROPERTIES = new Properties();

    /**
     * The storage name last passed to isCacheAvailable. The download listener in
     * launchPartInventryNewItems and the inbox bundle in launchInbox both read it, so it reflects
     * whichever check ran most recently.
     */
    private String SB_NAME;

    /**
     * Only read and written through isPDF() and setPDF() in this class.
     */
    private boolean isPDF;

    /**
     * Stored by initStockItemSpecs and handed to addTabs so each tab listener can work with the
     * drawer.
     */
    private DrawerLayout mDrawerLayout;
    private ExpandableListView mLeftDrawerList;

    public boolean isPDF() {
        return isPDF;
    }

    public void setPDF(boolean PDF) {
        isPDF = PDF;
    }

    public static PartsCatalogSpecs getInstance() {
        return instance;
    }

    /**
     * Sets the current and main target together, loads the icon font and catalog properties, and
     * clears the tabs and tab navigation left by other screens. It then starts the localization
     * catalog request and navigates. Navigation does not wait for the catalogs, because their
     * listener does nothing.
     */
    public void initPartsCatalogSpecs(AppCompatActivity currentActivity, int containerID, DrawerLayout drawerLayout, ExpandableListView leftDrawerList, Bundle inBundle) {
        //Store the main activity
        container_ID =
        mainContainer_ID = containerID;
        activityInstance =
        mainActivityInstance = currentActivity;

        typeFace = Typeface.createFromAsset(activityInstance.getAssets(), "fonts/ccmize.ttf");
        // getInstance() is this same object, so this reads the activity stored just above.
        parts_catalog_properties = CommonUtilities.getInstance().getServiceProperties(getInstance().getActivityInstance(), "parts_catalog.properties");
        currentActivity.getSupportActionBar().removeAllTabs();//remove tabs for 'Get Started' screen
        currentActivity.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        initCommonFeatures(currentActivity);
        // PartsSpecs.newUI picks the overview fragment; otherwise the get-started fragment opens,
        // and inBundle goes to whichever fragment is chosen.
        if(PartsSpecs.newUI)
            moveToFragment(new PartsCatalogOverViewFragment(), inBundle);
        else
            moveToFragment(new PartsCatalogGetStartFragment(), inBundle);
    }

    /**
     * Same state setup as initPartsCatalogSpecs, but it leaves the action bar alone and navigates
     * nowhere, so the calling screen decides what to show next.
     */
    public void initPartsCatalogSpecsFromOtherSB(AppCompatActivity currentActivity, int containerID) {
        //Store the main activity
        container_ID =
        mainContainer_ID = containerID;
        activityInstance =
        mainActivityInstance = currentActivity;
        typeFace = Typeface.createFromAsset(activityInstance.getAssets(), "fonts/ccmize.ttf");
        parts_catalog_properties = CommonUtilities.getInstance().getServiceProperties(getInstance().getActivityInstance(), "parts_catalog.properties");
        initCommonFeatures(currentActivity);
    }

    public AppCompatActivity getActivityInstance() {
        return activityInstance;
    }

    public int getContainerID() {
        return container_ID;
    }

    /**
     * Hands the transaction to NavigationHandler with the current container and activity. Any
     * exception, for example before any init has stored an activity, is printed and swallowed, so
     * the call then simply does nothing.
     */
    public void moveToFragment(Fragment fragment) {
        try {
            NavigationHandler navigationHandler = NavigationHandler.getInstance();
            FragmentTransaction fragmentTransaction = getActivityInstance().getSupportFragmentManager().beginTransaction();
            navigationHandler.navigateToFragment(getContainerID(), getActivityInstance().getSupportFragmentManager(), fragmentTransaction, fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the one-argument form, except NavigationHandler also receives inBundle for the new
     * fragment.
     */
    public void moveToFragment(Fragment fragment, Bundle inBundle) {
        try {
            NavigationHandler navigationHandler = NavigationHandler.getInstance();
            FragmentTransaction fragmentTransaction = getActivityInstance().getSupportFragmentManager().beginTransaction();
            navigationHandler.navigateToFragment(getContainerID(), getActivityInstance().getSupportFragmentManager(), fragmentTransaction, fragment, inBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Adds the new fragment on top of the current one, hiding the current fragment instead of replacing it
    public void moveToFragmentWithAdd(Fragment fragment, Bundle inBundle,Fragment currFrag) {
        // The class name serves as both the fragment tag and the back stack entry, so popping that
        // entry removes the added fragment and shows the hidden one again.
        try {
            FragmentTransaction fragmentTransaction = getActivityInstance().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(currFrag); //hide current fragment
            // Arguments are set while the fragment is still unattached, before add and commit in
            // this transaction.
            fragment.setArguments(inBundle);
            fragmentTransaction.add(getContainerID(), fragment, fragment.getClass().getName());
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the default catalogs for the given activity. Both callbacks are empty, so callers
     * continue at once and nothing here depends on the catalogs having arrived.
     */
    private void initCommonFeatures(AppCompatActivity currentActivity) {

        LocalizationHelper.getInstance().getAppCatalogs(currentActivity, getDefaultCatalogNames(), new GetLocalizationCatalogListener() {
            @Override
            public void OnLocalizationCatalogTaskStarted() {

            }

            @Override
            public void OnLocalizationCatalogTaskCompleted() {

            }
        });
    }

    /**
     * Builds a new list of 43 label strings in a fixed order, each resolved from the given
     * activity's resources, so the texts follow that activity's current locale.
     */
    protected List<String> getLabelCodes(AppCompatActivity currentActivity) {
        labelCodes = new ArrayList<>();

        labelCodes.add(currentActivity.getResources().getString(R.string.LABEL_PARTS_CATALOG));
        labelCodes.add(currentActivity.getResources().getString(R.string.LABEL_RECENTLY_VIEWED));
        labelCodes.add(currentActivity.getResources().getString(R.string.LABEL_CHOOSE_A_SERVICE));
        labelCodes.add(currentActivity.getResources().getString(R.string.LABEL_GET_STARTED));
        labelCodes.add(currentActivity.getResources().getString(R.string.Label_Myproducts));
        labelCodes.add(currentActivity.getResources().getString(R.string.LABEL_SCAN_BARCODE));
        labelCodes.add(currentActivity.getResources().getString(R.string.PF_LABEL_PRODUCT_FILTER));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclpartcode));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclpartname));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclpart));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclquantity));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclparttype));
        labelCodes.add(currentActivity.getResources().getString(R.string.lcluom));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclisserializable));

        labelCodes.add(currentActivity.getResources().getString(R.string.lclisreturnable));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclisactive));
        labelCodes.add(currentActivity.getResources().getString(R.string.lcliskit));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclcurrency));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclstartdate));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclenddate));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclunitprice));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclnetprice));
        labelCodes.add(currentActivity.getResources().getString(R.string.lcllistprice));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclcode));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclvalue));//value
        labelCodes.add(currentActivity.getResources().getString(R.string.lclserialnumber));
        labelCodes.add(currentActivity.getResources().getString(R.string.lcltype));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclsuppliernum));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclsuppliername));
        labelCodes.add(currentActivity.getResources().getString(R.string.lcloldpartnum));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclnewpartnum));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclfamilycode));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclsubstcode));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclsubstdate));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclendate));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclsequencenum));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclitemcat));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclcomponentcode));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclname));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclpartkittype));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclpricemethod));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclcomments));
        labelCodes.add(currentActivity.getResources().getString(R.string.lclattachments));


        return labelCodes;
    }

    /**
     * Moves only the current target used by moveToFragment and launchInbox. mainActivityInstance
     * and mainContainer_ID keep the values from init, so a caller can later go back to them.
     */
    public void setContainer_ID(AppCompatActivity sourceActivity, int containerID) {
        container_ID = containerID;
        activityInstance = sourceActivity;
    }

    /**
     * The sub and serial-scan pairs are stored apart from the current target, and moveToFragment
     * never reads them.
     */
    public void setSubContainer_ID(AppCompatActivity sourceActivity, int containerID) {
        subActivityInstance = sourceActivity;
        subContainer_ID = containerID;
    }

    public AppCompatActivity getSubActivityInstance() {
        return subActivityInstance;
    }

    public int getSubContainer_ID() {
        return subContainer_ID;
    }

    public AppCompatActivity getMainActivityInstance() {
        return mainActivityInstance;
    }

    public int getMainContainer_ID() {
        return mainContainer_ID;
    }

    public int getSerialScanContainer_ID() {
        return serialScanContainer_ID;
    }

    public void setSerialScanContainer_ID(AppCompatActivity sourceActivity, int containerID) {
        serialScanActivityInstance = sourceActivity;
        serialScanContainer_ID = containerID;
    }

    public AppCompatActivity getSerialScanActivityInstance() {
        return serialScanActivityInstance;
    }

    /**
     * Opens and parses the parts_catalog properties through ServiceManager on every call. It
     * returns null when the stream or the parsed properties are null, or when propKey is absent.
     */
    public String getServiceProperties(Activity activity, String propKey) {
        String serviceProperty = null;
        InputStream inputStream = ServiceManager.getInstance().loadPropertiesFile(activity, "parts_catalog");
        if (inputStream != null) {
            Properties serviceProperties = ServiceManager.getInstance().getServiceProperties(inputStream);
            if (serviceProperties != null) {
                serviceProperty = serviceProperties.getProperty(propKey);
            }
        }

        return serviceProperty;
    }

    /**
     * A new list on each call holding the five catalog fields in order, so changing one of them
     * changes what initCommonFeatures requests.
     */
    private List<String> getDefaultCatalogNames() {
        List<String> catalogsList = new ArrayList<>();
        catalogsList.add(CATALOG1);
        catalogsList.add(CATALOG2);
        catalogsList.add(CATALOG3);
        catalogsList.add(CATALOG4);
        catalogsList.add(CATALOG5);
        return catalogsList;
    }


    /**
     * Stores sbName in SB_NAME first, even when the result turns out false. It then needs four
     * non-empty store entries; MULTI_LOOKUP_DEFN and GEN_SEARCH_DEFN are not required. Because &&
     * short-circuits, if META_JSON exists but LOOKUP_DEFN is empty, the result is false and
     * CATALOG_DEFN and COMP_STYLE are never read.
     */
    public boolean isCacheAvailable(String sbName) {

        boolean isMetaDataAvailable;
        SB_NAME = sbName;

        if (checkForCachedData("META_JSON")
                && checkForCachedData("LOOKUP_DEFN")
                && checkForCachedData("CATALOG_DEFN")
                && checkForCachedData("COMP_STYLE")) {
            isMetaDataAvailable = true;
        } else isMetaDataAvailable = false;


        return isMetaDataAvailable;
    }

    /**
     * Builds the key as the meta storage name for SB_NAME plus an underscore and the type, for
     * example the SB_STOCKMOVEMENT storage name followed by _META_JSON. A null or empty entry
     * counts as missing, and an unknown type is false. It reads through activityInstance, which
     * must already be set.
     */
    private boolean checkForCachedData(String cacheDataType) {
        boolean isDataAvailable;
        switch (cacheDataType) {
            case "META_JSON":
                String metaJsonItem = new OfflineDataHelper().getEntityFromDB(activityInstance, Utils.getInstance().getMetaStorageName(activityInstance, SB_NAME) + "_META_JSON");
                if (metaJsonItem != null && metaJsonItem.length() > 0) {
                    isDataAvailable = true;
                } else isDataAvailable = false;
                break;
            case "LOOKUP_DEFN":
                String lookupItem = new OfflineDataHelper().getEntityFromDB(activityInstance, Utils.getInstance().getMetaStorageName(activityInstance, SB_NAME) + "_LOOKUP_DEFN");
                if (lookupItem != null && lookupItem.length() > 0) {
                    isDataAvailable = true;
                } else isDataAvailable = false;
                break;
            case "CATALOG_DEFN":
                String catalogItem = new OfflineDataHelper().getEntityFromDB(activityInstance, Utils.getInstance().getMetaStorageName(activityInstance, SB_NAME) + "_CATALOG_DEFN");
                if (catalogItem != null && catalogItem.length() > 0) {
                    isDataAvailable = true;
                } else isDataAvailable = false;
                break;
            case "MULTI_LOOKUP_DEFN":
                String multiLookupItem = new OfflineDataHelper().getEntityFromDB(activityInstance, Utils.getInstance().getMetaStorageName(activityInstance, SB_NAME) + "_MULTI_LOOKUP_DEFN");
                if (multiLookupItem != null && multiLookupItem.length() > 0) {
                    isDataAvailable = true;
                } else isDataAvailable = false;
                break;
            case "GEN_SEARCH_DEFN":
                String genSearchItem = new OfflineDataHelper().getEntityFromDB(activityInstance, Utils.getInstance().getMetaStorageName(activityInstance, SB_NAME) + "_GEN_SEARCH_DEFN");
                if (genSearchItem != null && genSearchItem.length() > 0) {
                    isDataAvailable = true;
                } else isDataAvailable = false;
                break;
            case "COMP_STYLE":
                String compStyleItem = new OfflineDataHelper().getEntityFromDB(activityInstance, Utils.getInstance().getMetaStorageName(activityInstance, SB_NAME) + "_COMP_STYLE");
                if (compStyleItem != null && compStyleItem.length() > 0) {
                    isDataAvailable = true;
                } else isDataAvailable = false;
                break;
            default:
                isDataAvailable = false;
                break;
        }

        return isDataAvailable;
    }

    /**
     * prDialog is rebuilt on each download. tabsBundle is set by initStockItemSpecs and read by
     * addTabs for tab labels and entity names.
     */
    ProgressDialog prDialog;
    Bundle tabsBundle;

    /**
     * Rebuilds the service URLs and clears the previous meta and style, so nothing from an earlier
     * download survives. It shows a blocking dialog and asks CacheHandler for the meta that
     * matches sbName. The receiver below is called once per finished request, and the work ends
     * when waitingIntentCount reaches zero.
     */
    public void downloadRequiredMetaData(final AppCompatActivity currentActivity, final String sbName, final Bundle inBundle, final DownloadListener downloadListener) {
        activityInstance = currentActivity;
        initElasticURLS(activityInstance);
        // A bundle with OVERVIEW_NEW marks the new-record flow. launchPartInventryNewItems adds
        // it, so when that download finishes only the listener runs and no inbox opens.
        final boolean isNew = (inBundle != null && inBundle.containsKey("OVERVIEW_NEW")) ? true : false;
        stockItemsSummaryMetaObj = null;
        compStyle = null;
        // setUIForProgressDialog ignores the dialog passed in and returns a new one.
        prDialog = setUIForProgressDialog(prDialog);

        if (prDialog != null && !activityInstance.isFinishing()) {
            prDialog.show();
        }

        // The no-argument Handler binds to the calling thread's Looper, so results arrive on that
        // thread, which must have one; the dialog and navigation work below assumes it is the UI
        // thread.
        ResultReceiver syncMetaResultReceiver = new ResultReceiver(new Handler()) {
            // Kept for the whole download. One failed parse makes the final result false even if
            // later requests parse correctly.
            private boolean metaParseFailed = false;

            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);

                if (resultData != null) {
                    if (resultData.containsKey("intent_service_result") && resultData.getString("intent_service_result") != null) {

                        try {
                            String response = resultData.getString("intent_service_result");
                            JSONObject jsonObject = new JSONObject(response);

                            //A complete meta response carries both the meta json and the component style
                            if (resultData.containsKey("IS_COMPLETE_META") && resultData.getBoolean("IS_COMPLETE_META")) {
                                if (jsonObject.has("meta-json")) {
                                    stockItemsSummaryMetaObj = new Gson().fromJson(jsonObject.getJSONObject("meta-json").toString(), MZMetaSummary.class);
                                }

                                if (jsonObject.has("icons") || jsonObject.has("title")) {      //icons or title mark a component style payload
                                    String compStyleOverview = resultData.getString("intent_service_result");
                                    compStyle = new Gson().fromJson(compStyleOverview, ComponentStyle.class);
                                }


                            } else {
                                //single meta type responses
                                if (resultData.containsKey("META_TYPE") && resultData.getString("META_TYPE") != null) {
                                    switch (resultData.getString("META_TYPE")) {
                                        case "meta-json":
                                            stockItemsSummaryMetaObj = new Gson().fromJson(response, MZMetaSummary.class);
                                            break;
                                        case "icons":
                                            compStyle = new Gson().fromJson(response, ComponentStyle.class);
                                            break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            metaParseFailed = true;
                            e.printStackTrace();
                        }

                    }

                    // Shows the name of the request being reported, so the text tracks progress
                    // through the queue.
                    if (resultData.containsKey("REQUEST_NAME") && resultData.getString("REQUEST_NAME") != null)
                        prDialog.setMessage("Downloading " + resultData.getString("REQUEST_NAME") + "...");

                    // Bundle.getInt returns 0 for a missing key, so a reply without
                    // waitingIntentCount is treated as the last one.
                    if (resultData.getInt("waitingIntentCount") == 0) {
                        if (prDialog != null && prDialog.isShowing())
                            prDialog.dismiss();

                        // The meta object can still be null when the result is success, if no
                        // reply carried meta-json.
                        if (downloadListener != null)
                            downloadListener.onDownloadCompleted(!metaParseFailed, stockItemsSummaryMetaObj);

                        // launchInbox reads the compStyle parsed above and the elasticInboxURL
                        // built at the start of this download.
                        if (!isNew && !metaParseFailed)
                            launchInbox(inBundle);
                    }
                }
            }
        };

        // "Stock Movement" (the overview's action) and SB_STOCKMOVEMENT (the inbox) select the stock
        // movement meta, "New Stock Transaction" the stock transaction meta. Every other name
        // downloads the stock item meta.
        if(sbName.equalsIgnoreCase("Stock Movement") || sbName.equalsIgnoreCase("SB_STOCKMOVEMENT"))
            CacheHandler.getInstance().downloadStockMtMeta(activityInstance, false, syncMetaResultReceiver);
        else if(sbName.equalsIgnoreCase("New Stock Transaction"))
            CacheHandler.getInstance().downloadStockTransactionMeta(activityInstance, false, syncMetaResultReceiver);
        else
            CacheHandler.getInstance().downloadStockItemMeta(activityInstance, false, syncMetaResultReceiver);
    }

    /**
     * Loads service_order.properties from assets and builds each URL as the trimmed base plus the
     * trimmed, filled-in path. All four keys must be present in the file, because only IOException
     * is caught. When opening or loading fails, fixed templates stand in for the base, inbox and
     * meta values, and the branding URL is built only if that key was loaded earlier.
     */
    private void initElasticURLS(AppCompatActivity currentActivity) {
        InputStream inputStream = null;
        try {
            inputStream = currentActivity.getAssets().open("service_order.properties");
            SERVICE_ORDER_PROPERTIES.load(inputStream);

            ELASTIC_BASE_URL = SERVICE_ORDER_PROPERTIES.getProperty("ELASTIC_BASE_URL");
            ELASTIC_INBOX_SERVICE_URL = SERVICE_ORDER_PROPERTIES.getProperty("ELASTIC_INBOX_SERVICE_URL");
            ELASTIC_META_SERVICE_URL = SERVICE_ORDER_PROPERTIES.getProperty("ELASTIC_META_SERVICE_URL");
            ELASTIC_BRANDING_URL = SERVICE_ORDER_PROPERTIES.getProperty("ELASTIC_BRANDING_URL");

            // The inbox URL is always filled in with SB_STOCKMOVEMENT, whatever sbName the
            // download was started with.
            elasticInboxURL = ELASTIC_BASE_URL.trim() + updateElasticInboxUrl(ELASTIC_INBOX_SERVICE_URL,"SB_STOCKMOVEMENT").trim();
            elasticMetaURL = ELASTIC_BASE_URL.trim() + updateElasticMetaUrl(ELASTIC_META_SERVICE_URL).trim();
            elasticBrandingURL = ELASTIC_BASE_URL.trim() + updateElasticBrandingUrl(ELASTIC_BRANDING_URL).trim();

            inputStream.close();
        } catch (IOException e) {

            // The fallback templates use the same %IC%, %TID%, %SBN% and %FN% tokens, so the
            // update methods below fill them in the same way.
            ELASTIC_BASE_URL = "https://search.example:9243/";
            ELASTIC_INBOX_SERVICE_URL = "meta-form-inbox/inbox/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%%20AND%20sbName:%SBN%";
            ELASTIC_META_SERVICE_URL = "meta-form-metadata/metadata/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%%20AND%20sbName:%SBN%%20AND%20function:%FN%";
            ELASTIC_BRANDING_URL = SERVICE_ORDER_PROPERTIES.getProperty("ELASTIC_BRANDING_URL");

            elasticInboxURL = ELASTIC_BASE_URL.trim() + updateElasticInboxUrl(ELASTIC_INBOX_SERVICE_URL,"SB_STOCKMOVEMENT").trim();
            elasticMetaURL = ELASTIC_BASE_URL.trim() + updateElasticMetaUrl(ELASTIC_META_SERVICE_URL).trim();
            // Without a branding template the branding URL stays null instead of the base alone.
            elasticBrandingURL = ELASTIC_BRANDING_URL != null ? ELASTIC_BASE_URL.trim() + updateElasticBrandingUrl(ELASTIC_BRANDING_URL).trim() : null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
    /**
     * String.replace swaps every occurrence of each token, and %20 sequences are left alone
     * because they match no token. For example, a tenant id of 42 turns tenantId:%TID% into
     * tenantId:42. It needs a session whose tenant is set.
     */
    private String updateElasticInboxUrl(String elasticUrl,String sbName){
        String interMediateUrl = elasticUrl;
        interMediateUrl = interMediateUrl.replace("%IC%", Utils.geteInstallationCode(activityInstance));
        String tenantid = "" + CommonUtilities.getInstance().getUserSessionInfo(activityInstance).getTenant().getTenantId();
        interMediateUrl = interMediateUrl.replace("%TID%", tenantid);
        interMediateUrl = interMediateUrl.replace("%SBN%", sbName);

        return interMediateUrl;
    }

    /**
     * Fills the same installation and tenant tokens as the inbox URL, but %SBN% is always
     * ServiceOrder and %FN% comes from the user's role group.
     */
    private String updateElasticMetaUrl(String metaUrl) {
        String modifiedMetaUrl = metaUrl;

        modifiedMetaUrl = modifiedMetaUrl.replace("%IC%", Utils.geteInstallationCode(activityInstance));
        String tenantid = "" + CommonUtilities.getInstance().getUserSessionInfo(activityInstance).getTenant().getTenantId();
        modifiedMetaUrl = modifiedMetaUrl.replace("%TID%", tenantid);
        modifiedMetaUrl = modifiedMetaUrl.replace("%SBN%", "ServiceOrder");
        modifiedMetaUrl = modifiedMetaUrl.replace("%FN%", getGroupName());
        return modifiedMetaUrl;
    }

    /**
     * Each later role check overrides the earlier ones, so the last match wins in the order
     * company, technician, dealer, customer. For example, a user with both StockMovement_User_Save
     * and StockMovement_Save gets company. With no match, %FN% is replaced by an empty string.
     */
    private CharSequence getGroupName() {
        String groupToMatch = "";
        if (CommonUtilities.getInstance().isRoleAvailable("", activityInstance))//need to check with some role
            groupToMatch = "customer";
        if (CommonUtilities.getInstance().isRoleAvailable("StockMovement_User_Save", activityInstance))//need to check with some role
            groupToMatch = "dealer";
        if (CommonUtilities.getInstance().isRoleAvailable("StockMovement_Retrieve", activityInstance))//need to check with some role
            groupToMatch = "technician";
        if (CommonUtilities.getInstance().isRoleAvailable("StockMovement_Save", activityInstance))//need to check with some role
            groupToMatch = "company";

        return groupToMatch;
    }

    /**
     * Only installation code and tenant are filled in, so any other token in the branding template
     * stays as written.
     */
    private String updateElasticBrandingUrl(String brandingUrl){
        String modifiedBrandingUrl = brandingUrl;

        modifiedBrandingUrl = modifiedBrandingUrl.replace("%IC%", Utils.geteInstallationCode(activityInstance));
        String tenantid = "" + CommonUtilities.getInstance().getUserSessionInfo(activityInstance).getTenant().getTenantId();
        modifiedBrandingUrl = modifiedBrandingUrl.replace("%TID%", tenantid);
        return modifiedBrandingUrl;
    }

    /**
     * Non-cancelable, so the dialog stays up until the receiver dismisses it when the queue
     * empties. The English fallback text is used when no localized message has been loaded.
     */
    private ProgressDialog setUIForProgressDialog(ProgressDialog progressDialog) {
        String localised_loadingplswait_text = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
        progressDialog = new ProgressDialog(activityInstance);
        if (localised_loadingplswait_text == null)
            progressDialog.setMessage("Loading Please wait...");
        else
            progressDialog.setMessage(localised_loadingplswait_text);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Maps a display name to a storage name and opens the new record at once when that meta is
     * cached; otherwise it downloads first. For example, New Inventory without a cache sets
     * SB_NAME to SB_STOCK_INVENTORY in the failed check and downloads the stock item meta. The
     * listener then opens SB_STOCK_INVENTORY, which leads to launchStockItem.
     */
    public void launchPartInventryNewItems(final String domjsonStr, String sbName) {
        DownloadListener listner = new DownloadListener() {
            @Override
            public void onDownloadProgress(Integer progress) {
            }

            @Override
            public void onDownloadStarted() {

            }

            @Override
            public boolean onDownloadCompleted(boolean isSuccess, Object responseObj) {
                // SB_NAME holds the storage name that isCacheAvailable set for the matched display name.
                if (isSuccess)
                    openNewRecord(domjsonStr, SB_NAME);
                else {
                    showOfflineMetaNotAvailableDialog();
                }
                return false;
            }
        };

        // Checks run left to right and short-circuit, so only the check for the matching display
        // name runs and sets SB_NAME. For a name none of the branches knows, SB_NAME keeps its
        // earlier value.
        if( sbName.equalsIgnoreCase("Stock Movement") && getInstance().isCacheAvailable("SB_STOCKMOVEMENT")) {
            openNewRecord(domjsonStr, "SB_STOCKMOVEMENT");
        } else if(sbName.equalsIgnoreCase("New Inventory") && getInstance().isCacheAvailable("SB_STOCK_INVENTORY")) {
            openNewRecord(domjsonStr, "SB_STOCK_INVENTORY");
        } else if(sbName.equalsIgnoreCase("New Stock Transaction") && getInstance().isCacheAvailable("SB_STOCK_TRANSACTION")) {
            openNewRecord(domjsonStr, "SB_STOCK_TRANSACTION");
        } else {
            Bundle inBundle = new Bundle();
            inBundle.putString("OVERVIEW_NEW", "NEW");
            getInstance().downloadRequiredMetaData(activityInstance, sbName, inBundle, listner);
        }
    }

    /**
     * Uses the androidutils string resources for the title, message and button, shown over the
     * current activity.
     */
    public void showOfflineMetaNotAvailableDialog() {
        CommonUtilities.getInstance().showDialog(activityInstance, null, activityInstance.getString(com.selvimex.androidutils.R.string.MSG_INFO), activityInstance.getString(com.selvimex.androidutils.R.string.msg_no_offline_meta), activityInstance.getString(com.selvimex.androidutils.R.string.MSG_OK));
    }

    /**
     * Chooses the launcher by storage name. Any other name does nothing.
     */
    private void openNewRecord(String domObjJSONString, String sbName) {
        if (sbName.equalsIgnoreCase("SB_STOCK_INVENTORY")) {
            launchStockItem();
        } else if (sbName.equalsIgnoreCase("SB_STOCKMOVEMENT")) {
            launchStockMovement();
        } else if (sbName.equalsIgnoreCase("SB_STOCK_TRANSACTION")) {
            launchStockTransaction();
        }
    }

    /**
     * Loads a blank stock transaction from assets and the cached meta and style for
     * SB_STOCK_TRANSACTION. It stores the domain JSON and section groups in MZDataController
     * before starting the form, which depends on that shared data. Any exception, such as missing
     * meta, is printed, and no activity starts.
     */
    private void launchStockTransaction() {

        CommonUtilities.getInstance().getUserSessionInfo(activityInstance);

        try {

            String domObjStr = CommonUtilities.getInstance().getJsonFromLoaddedAssets(activityInstance, "new_stocktransaction.json");
            StockTransaction domainObj = new Gson().fromJson(domObjStr, StockTransaction.class);

            OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
            String metajson = offlineDataHelper.getEntityFromDB(activityInstance, Utils.getInstance().getMetaStorageName(activityInstance, "SB_STOCK_TRANSACTION") + "_META_JSON");
            MZMetaSummary mtMeta = new Gson().fromJson(metajson, MZMetaSummary.class);

            String brandingJson = offlineDataHelper.getEntityFromDB(activityInstance, Utils.getInstance().getMetaStorageName(activityInstance, "SB_STOCK_TRANSACTION") + "_COMP_STYLE");


            // The Gson round trip keeps only the fields StockTransaction declares, so keys in the
            // asset that the class lacks are dropped.
            String domainObjStrRe = getGson().toJson(domainObj);
            MZDataController.getInstance().setDomObjJSonString(domainObjStrRe);
            String jsonstr = new Gson().toJson(mtMeta.getSectionGroups()).toString();
            MZDataController.getInstance().setSectionGroupArr(jsonstr);

            Intent inboxIntent = new Intent(activityInstance, CustomeStockTransactionActivity.class);
            inboxIntent.putExtra("META_JSON", metajson);
            inboxIntent.putExtra("BRANDING_JSON", brandingJson);
            // IS_NEW and NEW mode with an empty status open the form as an unsaved record.
            inboxIntent.putExtra("IS_NEW", true);
            inboxIntent.putExtra("MODE", MZBaseDyActivity.NEW_MODE_CONSTATNT);
            inboxIntent.putExtra("STATUS_CODE", "");
            inboxIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(activityInstance, "stocktransaction_template.json"));

            activityInstance.startActivity(inboxIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same sequence as launchStockTransaction, using the SB_STOCK_INVENTORY meta and style, the
     * new_stockitem asset and the stock item template.
     */
    private void launchStockItem() {

        CommonUtilities.getInstance().getUserSessionInfo(activityInstance);

        try {

            String domObjStr = CommonUtilities.getInstance().getJsonFromLoaddedAssets(activityInstance, "new_stockitem.json");
            StockItem domainObj = new Gson().fromJson(domObjStr, StockItem.class);

            OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
            String metajson = offlineDataHelper.getEntityFromDB(activityInstance, Utils.getInstance().getMetaStorageName(activityInstance, "SB_STOCK_INVENTORY") + "_META_JSON");
            MZMetaSummary mtMeta = new Gson().fromJson(metajson, MZMetaSummary.class);

            String brandingJson = offlineDataHelper.getEntityFromDB(activityInstance, Utils.getInstance().getMetaStorageName(activityInstance, "SB_STOCK_INVENTORY") + "_COMP_STYLE");


            String domainObjStrRe = getGson().toJson(domainObj);
            MZDataController.getInstance().setDomObjJSonString(domainObjStrRe);
            String jsonstr = new Gson().toJson(mtMeta.getSectionGroups()).toString();
            MZDataController.getInstance().setSectionGroupArr(jsonstr);

            Intent inboxIntent = new Intent(activityInstance, CustomeStockItemActivity.class);
            inboxIntent.putExtra("META_JSON", metajson);
            inboxIntent.putExtra("BRANDING_JSON", brandingJson);
            inboxIntent.putExtra("IS_NEW", true);
            inboxIntent.putExtra("MODE", MZBaseDyActivity.NEW_MODE_CONSTATNT);
            inboxIntent.putExtra("STATUS_CODE", "");
            inboxIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(activityInstance, "stockitems_template.json"));

            activityInstance.startActivity(inboxIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Same sequence for SB_STOCKMOVEMENT, but first fills the from-location code and name from the
     * session's business entity, so the new movement starts at the user's own location.
     */
    private void launchStockMovement() {

        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(activityInstance);

        try {

            String domObjStr = CommonUtilities.getInstance().getJsonFromLoaddedAssets(activityInstance, "new_stockmovement.json");
            StockMovement domainObj = new Gson().fromJson(domObjStr, StockMovement.class);

            OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
            String metajson = offlineDataHelper.getEntityFromDB(activityInstance, Utils.getInstance().getMetaStorageName(activityInstance, "SB_STOCKMOVEMENT") + "_META_JSON");
            MZMetaSummary mtMeta = new Gson().fromJson(metajson, MZMetaSummary.class);

            String brandingJson = offlineDataHelper.getEntityFromDB(activityInstance, Utils.getInstance().getMetaStorageName(activityInstance, "SB_STOCKMOVEMENT") + "_COMP_STYLE");
            // Each value is copied only when present, so a missing session or entity leaves the
            // asset's defaults in place.
            if (userSessionInfo != null && userSessionInfo.getBusinessEntity() != null) {
                if (userSessionInfo.getBusinessEntity().getCode() != null)
                    domainObj.setFromLocationCd(userSessionInfo.getBusinessEntity().getCode());
                if (userSessionInfo.getBusinessEntity().getName() != null)
                    domainObj.setFromLocationBEName(userSessionInfo.getBusinessEntity().getName());
            }


            String domainObjStrRe = getGson().toJson(domainObj);
            MZDataController.getInstance().setDomObjJSonString(domainObjStrRe);
            String jsonstr = new Gson().toJson(mtMeta.getSectionGroups()).toString();
            MZDataController.getInstance().setSectionGroupArr(jsonstr);

            Intent inboxIntent = new Intent(activityInstance, CustomerStockMovementActivity.class);
            inboxIntent.putExtra("META_JSON", metajson);
            inboxIntent.putExtra("BRANDING_JSON", brandingJson);
            inboxIntent.putExtra("IS_NEW", true);
            inboxIntent.putExtra("MODE", MZBaseDyActivity.NEW_MODE_CONSTATNT);
            // The status comes from the template object instead of being empty as in the other two
            // launchers.
            inboxIntent.putExtra("STATUS_CODE", domainObj.getStatus());
            inboxIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(activityInstance, "stockmovement_template.json"));

            activityInstance.startActivity(inboxIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns a new Gson each time, so nothing configured on one call carries over to the next.
     */
    private Gson getGson() {
        return new Gson();
    }

    /**
     * Set only by initStockItemSpecs. launchInbox and addTabs select and add tabs through it, so
     * that init must run before those paths.
     */
    ActionBar actionBar = null;

    /**
     * Clears the tabs, stores the drawer, tab settings and current target, and sets a fixed title;
     * the main activity and container are left unchanged. It then opens the stock movement inbox,
     * downloading its meta first when the cache lacks it.
     */
    public void initStockItemSpecs(AppCompatActivity currentActivity, int containerID, DrawerLayout drawerLayout, ExpandableListView leftDrawerList, String sbName, Bundle inBundle) {
        actionBar = currentActivity.getSupportActionBar();
        actionBar.removeAllTabs();
        mLeftDrawerList = leftDrawerList;
        mDrawerLayout = drawerLayout;
        tabsBundle = inBundle;
        activityInstance = currentActivity;
        container_ID = containerID;
        actionBar.setTitle("Parts Return");


        loadMetaAndMoveToInBox(inBundle);

    }

    /**
     * On a cache hit, the URLs are rebuilt and the inbox opens at once. compStyle is not reloaded
     * in that case, so the inbox gets the style from the latest download, or the JSON null when
     * none has run. On a miss, the download passes no listener and its receiver opens the inbox.
     */
    private void loadMetaAndMoveToInBox(Bundle inBundle) {
        if (getInstance().isCacheAvailable("SB_STOCKMOVEMENT")) {
            initElasticURLS(activityInstance);
            launchInbox(inBundle);
        } else {
            getInstance().downloadRequiredMetaData(activityInstance, "SB_STOCKMOVEMENT", inBundle, null);
        }
    }

    /**
     * Reads the INBOX-RMA client meta through PartsSpecs and builds the inbox bundle. With
     * FROM_CART it starts a new parts return instead. Without SELECTED_ENTITY_ID it shows two tabs
     * when SELECTED_INBOX is given, or else one stock items inbox. When SELECTED_ENTITY_ID is
     * present and the call is not from a cart, nothing opens.
     */
    private void launchInbox(Bundle inBundle) {

        ClientMeta clientMetaPartsReturns = SyncHandler.getInstance().getSBClientMetaData(PartsSpecs.getInstance().getActivityInstance(), "INBOX-RMA");
        Bundle clientMetaBundle = PartsSpecs.getInstance().getClientMetaBundle(clientMetaPartsReturns);
        Bundle bundle = new Bundle();
        bundle.putString("entityName", "WQStockMovement");
        bundle.putString("BRANDING_JSON", new Gson().toJson(compStyle));
        bundle.putString("URL", elasticInboxURL);
        // SB_NAME is whatever the most recent isCacheAvailable call stored.
        bundle.putString("sb_name", SB_NAME);

        // The pick list goes into the inbox bundle only when it is a non-empty string.
        if(clientMetaBundle != null && clientMetaBundle.containsKey("PICK_LIST_JSON") && clientMetaBundle.getString("PICK_LIST_JSON") != null &&
                clientMetaBundle.getString("PICK_LIST_JSON").length() > 0) {
            bundle.putString("PICK_LIST_JSON", clientMetaBundle.getString("PICK_LIST_JSON"));
        }

        if (clientMetaBundle!=null && clientMetaBundle.containsKey("FROM_CART") && clientMetaBundle.getBoolean("FROM_CART")) {
            String response = CommonUtilities.getInstance().getJsonFromLoaddedAssets(activityInstance, "newpartsreturn_domain.json");
            PurchaseOrder purchaseOrder = new Gson().fromJson(response, PurchaseOrder.class);
            PurchaseOrderRequester requester = new PurchaseOrderRequester();

            // The KCMA setup is chosen by the feature flag or by a case-insensitive kcma tenant
            // code. It marks the requester as a dealer and pays by purchase order; otherwise the
            // requester's code and type come from the session's business entity.
            if (AccessControlManager.getInstance().isFeatureIncluded(activityInstance,"FEATURE_KCMA_CLIENT") ||
                    (CXBranding.getInstance().getCxCloudConfigSource() != null &&
                            CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null &&
                            CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma"))) {
                requester.setBeTypeCode("dealer");
                PurchaseOrderPayment pmt = new PurchaseOrderPayment();
                pmt.setMethod("PurchaseOrder");
                purchaseOrder.setPayment(pmt);
            } else {
                requester.setBeCode(CommonUtilities.getInstance().getUserSessionInfo(activityInstance).getBusinessEntity().getCode());
                requester.setBeTypeCode(CommonUtilities.getInstance().getUserSessionInfo(activityInstance).getBusinessEntity().getTypeCode());
            }
            purchaseOrder.setRequester(requester);
            // The DateTime format comes first, with the default format as the fallback, so the
            // created date is always formatted.
            SimpleDateFormat dateFormat = CommonUtilities.getInstance().getDateFormat(activityInstance,"DateTime");
            if(dateFormat == null)
                dateFormat = CommonUtilities.getInstance().getDefaultDateFormat();
            purchaseOrder.setCreatedDate(dateFormat.format(new Date()));


            String domainObjStrRe = new Gson().toJson(purchaseOrder).toString();
            Intent createPartsReturnIntent = new Intent(activityInstance, PartsReturnsViewActivity.class);
            createPartsReturnIntent.putExtra("DOMAIN_OBJECT", domainObjStrRe);
            // The meta and style come from the PartsReturnsSpecs object, not from the stock
            // movement meta this class downloads.
            createPartsReturnIntent.putExtra("META_JSON", new Gson().toJson(PartsReturnsSpecs.getInstance().partsReturnsSummaryMetaObj));
            createPartsReturnIntent.putExtra("BRANDING_JSON", new Gson().toJson(PartsReturnsSpecs.getInstance().compStyle));
            createPartsReturnIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(activityInstance, "parts_return_template.json"));
            createPartsReturnIntent.putExtra("IS_NEW", true);
            // clientMetaBundle cannot be null here, because this branch needs FROM_CART in it.
            createPartsReturnIntent.putExtra("PICK_LIST_JSON", clientMetaBundle.getString("PICK_LIST_JSON"));
            if(clientMetaBundle.containsKey("IS_FROM_WITHOUT_LOGIN_CART") && clientMetaBundle.getBoolean("IS_FROM_WITHOUT_LOGIN_CART"))
                createPartsReturnIntent.putExtra("IS_FROM_WITHOUT_LOGIN_CART",true);

            activityInstance.startActivity(createPartsReturnIntent);
        } else if (clientMetaBundle == null || !clientMetaBundle.containsKey("SELECTED_ENTITY_ID")) {
            if (clientMetaBundle!=null && clientMetaBundle.getString("SELECTED_INBOX") != null) {

                addTabs(activityInstance, mDrawerLayout, mLeftDrawerList, bundle);

                // MY_ORG_QUEUE selects the organisation tab, and any other value selects the
                // user's own inbox.
                if (clientMetaBundle.getString("SELECTED_INBOX").equalsIgnoreCase("MY_QUEUE"))
                    actionBar.selectTab(myInbox);
                else if (clientMetaBundle.getString("SELECTED_INBOX").equalsIgnoreCase("MY_ORG_QUEUE"))
                    actionBar.selectTab(myOrgInbox);
                else
                    actionBar.selectTab(myInbox);
            } else {
                StockItemsInboxFragment inboxFragment = new StockItemsInboxFragment();
                NavigationHandler navigationHandler = NavigationHandler.getInstance();
                // Shows the single inbox in the current container with the bundle built above.
                navigationHandler.navigateToFragment(container_ID, activityInstance.getSupportFragmentManager(), activityInstance.getSupportFragmentManager().beginTransaction(), inboxFragment, bundle);
            }
        }
    }

    /**
     * Creates two parts return inbox fragments and builds tabs labelled from LABEL_NAME_TAB1 and
     * LABEL_NAME_TAB2, which are null when absent. Each tab listener shows its fragment in
     * container_ID, and the tabs are added in order. Tab one gets inboxBundle; tab two gets a copy
     * without entityName.
     */
    private void addTabs(AppCompatActivity currentActivity, DrawerLayout drawerLayout, ExpandableListView leftDrawerList, Bundle inboxBundle) {

        myInboxFragment = new PartsReturnsInboxFragment();
        myOrgInboxFragment = new PartsReturnsInboxFragment();

        CustomActionBarSettings customActionBarSettings = new CustomActionBarSettings();
        customActionBarSettings.setDefaultActionBarSettings(actionBar);

        // The conditional gives the same value as getString alone, so a missing key leaves the
        // label null.
        String labelName = tabsBundle.getString("LABEL_NAME_TAB1") != null ? tabsBundle.getString("LABEL_NAME_TAB1") : null;

        String labelName2 = tabsBundle.getString("LABEL_NAME_TAB2") != null ? tabsBundle.getString("LABEL_NAME_TAB2") : null;

        myInbox = customActionBarSettings.setTabTextAndIcon(currentActivity, actionBar, myInbox, R.layout.service_tab_layout, R.id.service_tab_layout, R.id.service_tab_textView, R.id.service_tab_imageView, labelName, currentActivity.getResources().getString(R.string.icon_drawer3), typeFace);
        myOrgInbox = customActionBarSettings.setTabTextAndIcon(currentActivity, actionBar, myOrgInbox, R.layout.service_tab_layout, R.id.service_tab_layout, R.id.service_tab_textView, R.id.service_tab_imageView, labelName2, currentActivity.getResources().getString(R.string.icon_drawer3), typeFace);

        myInbox = customActionBarSettings.setTabListenerForSB(myInbox, activityInstance.getSupportFragmentManager(), myInboxFragment, container_ID, drawerLayout, leftDrawerList);
        myOrgInbox = customActionBarSettings.setTabListenerForSB(myOrgInbox, activityInstance.getSupportFragmentManager(), myOrgInboxFragment, container_ID, drawerLayout, leftDrawerList);

        customActionBarSettings.addTabsToActionBar(actionBar, myInbox);
        customActionBarSettings.addTabsToActionBar(actionBar, myOrgInbox);


        // Overrides the WQStockMovement entity that launchInbox set, for the first tab only.
        if (tabsBundle.getString("ENTITY_NAME_TAB1") != null)
            inboxBundle.putString("entityName", tabsBundle.getString("ENTITY_NAME_TAB1"));

        myInboxFragment.setArguments(inboxBundle);
        Bundle orgBundle = new Bundle();
        if (inboxBundle != null) {
            // Copies every key except entityName as its toString form. For the launchInbox bundle,
            // that carries BRANDING_JSON, URL, sb_name and any PICK_LIST_JSON to the organisation
            // tab.
            for (String key : inboxBundle.keySet()) {
                if (!key.equalsIgnoreCase("entityName"))
                    orgBundle.putString(key, inboxBundle.get(key).toString());

            }

        }


        // Without ENTITY_NAME_TAB2, the organisation tab gets no entityName at all, while the
        // first tab keeps WQStockMovement.
        if (tabsBundle.getString("ENTITY_NAME_TAB2") != null)
            orgBundle.putString("entityName", tabsBundle.getString("ENTITY_NAME_TAB2"));

        myOrgInboxFragment.setArguments(orgBundle);
    }


}
