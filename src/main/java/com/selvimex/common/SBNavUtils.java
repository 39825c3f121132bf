package com.selvimex.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.globalsearch.db.MyDataBaseHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.uimodel.MZMetaSummary;
import com.selvimex.web.MizeAsyncTask;
import com.squareup.okhttp.OkHttpClient;

/**
 * Utility class for navigating to Service Board items.
 * This class provides methods to open different service board items like Service Order, Returns, Warranty Claim, etc.
 */
public class SBNavUtils {
    public String ELASTIC_BASE_URL;
    public String ELASTIC_BRANDING_URL;
    public String ELASTIC_INBOX_SERVICE_URL;
    public String ELASTIC_META_SERVICE_URL;
    public String elasticBrandingURL;
    public String elasticInboxURL;
    public String elasticMetaURL;
    AsyncTaskListener listener;
    ProgressDialog prDialog;
    private  MyDataBaseHelper mydbhelper;
    public Meta meta;
    public Gson gson ;
    private ResultAttribute[] resultAttr;
    public MZMetaSummary inspectionMetaSummaryObj;
    public InspectionForm inspectionForm;
    public InspectionForm[] formDefDataObject;
    BitmapManager bitmapManager;
    private OkHttpClient client = new OkHttpClient();

    String SB_NAME;
    int mode = -1;
    // reference to context
    AppCompatActivity mzContext;

    /**
     * Routes a service board item by board name, building a fresh Bundle for each call. Unknown
     * names fall through the switch and nothing is opened. mzContext and SB_NAME are stored before
     * the blank check, so even a rejected call replaces the values left by the previous one.
     */
    public void openItemFromSB(AppCompatActivity mzContext, String sb_Name, String entity_Id, int selectedMode,String selectedStatus) {

        this.mzContext = mzContext;
        this.SB_NAME = sb_Name;

        // A null, empty or whitespace-only board name opens nothing.
        if(sb_Name==null || sb_Name.trim().length()<=0){
            return;
        }

        Bundle bundle = new Bundle();

        switch (sb_Name) {
            case  "SB_REGISTRATION":
                openRegistration(mzContext,entity_Id,selectedMode,sb_Name,selectedStatus,bundle);
                break;
            case  "SB_SUPPLIER_CLAIM":
                openWarrantySupplierClaim(mzContext,entity_Id,selectedMode,sb_Name,bundle);
                break;
            case "SB_WARRANTY":
                openWarrantyClaim(mzContext,entity_Id,selectedMode,sb_Name,bundle);
                break;

            case "SB_RETURNS":
                openReturns(mzContext,entity_Id,selectedMode,sb_Name,bundle);
                break;
            case "SB_INSPECTION":
                openInspectionFormActivity(mzContext,entity_Id,selectedMode,sb_Name,bundle);
                break;
            case "SERVICE_PLAN":
                openServicePlan(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
            case "ReportTime":
                openReportTime(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
            // Cancelled, Deleted or Rejected, in any case, gives mode 3. Any other status gives 4.
            // For example, "rejected" gives 3 and "Open" gives 4.
            case "IndirectTime":
                // without a status the requested mode is kept
                if(selectedStatus != null){
                    selectedMode = 4;
                    if(selectedStatus.equalsIgnoreCase("Cancelled") || selectedStatus.equalsIgnoreCase("Deleted") || selectedStatus.equalsIgnoreCase("Rejected")){
                        selectedMode = 3;
                    }
                }
                openIndirectTime(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
            case "SB_PARTS_SUPPORT":
            case "SB_SUPPORT":
                openSupport(mzContext, entity_Id, selectedMode, sb_Name, selectedStatus, bundle);
                break;

            case "SERVICE_ORDER":
                openServiceOrder(mzContext,entity_Id,selectedMode,sb_Name,bundle);
                break;

            case "SERVICE_QUOTE":
               openServiceQuote(mzContext,entity_Id,selectedMode,sb_Name,bundle);
                break;

            case "PURCHASE_ORDER":
                openPurchaseOrder(mzContext,entity_Id,selectedMode,sb_Name,bundle);
                break;

            // Standard jobs are reachable only through this overload. The retrieve path must be in
            // the bundle before the open call reads it.
            case "SB_STANDARD_JOBS":
                bundle.putString("SERVICE_URL", "/standardjob/retrieve");
                openStandardJobs(mzContext,entity_Id, selectedMode,sb_Name,bundle);
                break;

            case "SB_FORMS":
                openInspectionFormActivity(mzContext, entity_Id,selectedMode,sb_Name,bundle);
                break;
            case "SB_PARTNER360":
                openChannel360(mzContext, entity_Id,selectedMode,sb_Name,bundle);
                break;
        }
    }

    /**
     * Uses the caller's bundle as given and is the only dispatcher that handles "form_builder".
     * Standard jobs are not routed here.
     */
    public void openItemFromMyProducts(AppCompatActivity mzContext, String sb_Name, String entity_Id, int selectedMode, String selectedStatus, Bundle bundle) {
        this.mzContext = mzContext;
        this.SB_NAME = sb_Name;

        if(sb_Name==null || sb_Name.trim().length()<=0){
            return;
        }

        switch (sb_Name) {
            case  "SB_REGISTRATION":
                openRegistration(mzContext,entity_Id,selectedMode,sb_Name,selectedStatus,bundle);
                break;
            case  "SB_SUPPLIER_CLAIM":
                openWarrantySupplierClaim(mzContext,entity_Id,selectedMode,sb_Name,bundle);
                break;
            case "SB_WARRANTY":
                openWarrantyClaim(mzContext,entity_Id,selectedMode,sb_Name,bundle);
                break;

            case "SB_RETURNS":
                openReturns(mzContext,entity_Id,selectedMode,sb_Name,bundle);
                break;
            case "SB_INSPECTION":
                openInspectionFormActivity(mzContext,entity_Id,selectedMode,sb_Name,bundle);
                break;
            case "SERVICE_PLAN":
                openServicePlan(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
            case "ReportTime":
                openReportTime(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
            // The condition is written inverted but maps the same way as the other dispatchers.
            // Cancelled, Deleted or Rejected gives 3, and any other non-null status gives 4.
            case "IndirectTime":
                // without a status the requested mode is kept
                if(selectedStatus != null){
                    selectedMode = 3;
                    if(!selectedStatus.equalsIgnoreCase("Cancelled") && !selectedStatus.equalsIgnoreCase("Deleted") && !selectedStatus.equalsIgnoreCase("Rejected")){
                        selectedMode = 4;
                    }
                }
                openIndirectTime(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
            case "SB_PARTS_SUPPORT":
            case "SB_SUPPORT":
                openSupport(mzContext, entity_Id, selectedMode, sb_Name, selectedStatus, bundle);
                break;
            case "SERVICE_ORDER":
                openServiceOrder(mzContext,entity_Id,selectedMode,sb_Name,bundle);
                break;
            case "SERVICE_QUOTE":
                openServiceQuote(mzContext,entity_Id,selectedMode,sb_Name,bundle);
                break;
            case "PURCHASE_ORDER":
                openPurchaseOrder(mzContext,entity_Id,selectedMode,sb_Name,bundle);
                break;
            case "SB_FORMS":
                openInspectionFormActivity(mzContext, entity_Id,selectedMode,sb_Name,bundle);
                break;
            case "SB_PARTNER360":
                openChannel360(mzContext, entity_Id,selectedMode,sb_Name,bundle);
                break;
            case "form_builder":
                openFormDefinition(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
        }
    }

    /**
     * Does nothing when the bundle or the id is null. SERVICE_URL is expected to arrive already in
     * the bundle, because it is read back and stored unchanged.
     */
    private void openFormDefinition(AppCompatActivity mzContext, String entity_id, int selectedMode, String sb_name, Bundle bundle) {
        if(bundle == null || entity_id == null) {
            return;
        }
        String serviceUrl = bundle.getString("SERVICE_URL");
        bundle.putString("SELECTED_ENTITY_ID", entity_id);
        bundle.putString("SERVICE_URL", serviceUrl);
        // Details are fetched on the shared MizeAsyncTask pool, so this method returns before any
        // result arrives.
        new GetDetailsAsyncPost(mzContext, entity_id, bundle, new EntityDetailsTaskListener(bundle, prDialog)).executeOnExecutor(MizeAsyncTask.THREAD_POOL);

    }

    /**
     * Opens an inspection form stored offline for the product in OFFLINE_FORM_OBJECT. Nothing
     * happens if the bundle or that key is missing.
     */
    public void openInspectionForWeberOffline(AppCompatActivity mzContext, Bundle resultBundle) {
        if(resultBundle != null && resultBundle.getString("OFFLINE_FORM_OBJECT") != null) {
            String businessData = resultBundle.getString("OFFLINE_FORM_OBJECT");
            Gson gson = new Gson();
            BusinessEntity businessEntity = gson.fromJson(businessData, BusinessEntity.class);
            String productSerialCode = businessEntity.getCode();
            String formName = CDBOfflineDataHolder.getInstance().getWeberSelectedFormType();
            // The document key joins the product code and the selected form type, so code "SN100"
            // with form "SDS" looks up "SN100_SDS".
            String documentId = productSerialCode + "_" + formName;
            CouchbaseHandler cbHandler = CouchbaseHandler.getInstance();
            Document document = cbHandler.getDocumentIfExist(documentId, "channelpartner_forms");
            if(document != null) {
                String entityData = (String) document.getProperty("entityData");
                // The stored form data travels in the bundle under "InspectionForm", with
                // DOWNLOADD_FORM_DEF set to true.
                resultBundle.putBoolean("DOWNLOADD_FORM_DEF", true);
                resultBundle.putString("InspectionForm", entityData);
                SBNavUtils sbNavUtils = new SBNavUtils();
                sbNavUtils.openNewActivity(mzContext, "SB_INSPECTION", resultBundle);
            } else {
                // When no stored form exists for this product and form type, the user sees a
                // localized info dialog instead of a screen.
                CommonUtilities utilities = CommonUtilities.getInstance();
                utilities.showDialog(mzContext, null, "info", LocalizationHelper.getInstance().getLocaleMessageString(mzContext.getResources().getString(R.string.msg_label_form_not_applicable), "form not applicable"), "ok");
            }
        }
    }


    private void openChannel360(AppCompatActivity mzContext, String entityID, int mode, String dbName, Bundle bundle) {
        // For the weber client, a bundle with a FORM_TYPE key downloads inspection forms instead
        // of opening the partner 360 screen. A present key with a null value opens nothing at all.
        if (bundle != null && bundle.containsKey("FORM_TYPE") && Utils.getInstance().isAClient("weber")) {
            if (bundle.getString("FORM_TYPE") != null) {
                // The match is case-insensitive. Every value other than SDS is treated as
                // Competitor.
                if (bundle.getString("FORM_TYPE").equalsIgnoreCase("SDS")) {
                    downloadInspectionForms(mzContext, "SB_INSPECTION", "SDS", bundle);
                } else {
                    downloadInspectionForms(mzContext, "SB_INSPECTION", "Competitor", bundle);
                }

            }
        } else {
            String activityToOpen = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_VIEW_PARTNER360");
            Intent intent = new Intent(activityToOpen);
            // Limiting the intent to this app's package keeps another installed app from answering
            // the same action.
            intent.setPackage(mzContext.getPackageName());
            intent.putExtra("CUSTOMER_ID", entityID);
            mzContext.startActivity(intent);
        }
    }

    /**
     * Uses the caller's bundle. It must be non-null for the stock and purchase quote cases, which
     * write SERVICE_URL into it directly. SB_VOC is the only case that creates a bundle when none
     * is given.
     */
    public void openItemFromSB(AppCompatActivity mzContext, String sb_Name, String entity_Id, int selectedMode, String selectedStatus, Bundle bundle) {
        this.mzContext = mzContext;
        this.SB_NAME = sb_Name;
        // The current domain is cleared on every call, before the blank-name check, and only in
        // this overload.
        MZDataController.getInstance().setCurrentDomain(null);

        if(sb_Name==null || sb_Name.trim().length()<=0){
            return;
        }


        switch (sb_Name) {
            case "SB_LIVE_SUPPORT":
                openLiveSupportActivity(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
            case "SB_TECHNICIAN":
                openTechnician(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
            // The SB_ prefixed names and the plain names lead to the same screen.
            case "SB_PARTS_ORDER":
            case "PURCHASE_ORDER":
                openPurchaseOrder(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
            case "SB_SERVICE_ORDER":
            case "SERVICE_ORDER":
                openServiceOrder(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
            case "SB_SERVICE_QUOTE":
            case "SERVICE_QUOTE":
                openServiceQuote(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
            case  "SB_REGISTRATION":
                openRegistration(mzContext, entity_Id, selectedMode, sb_Name, selectedStatus, bundle);
                break;
            case  "SB_SUPPLIER_CLAIM":
                openWarrantySupplierClaim(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
            case "SB_WARRANTY":
                openWarrantyClaim(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;

            case "SB_RETURNS":
                openReturns(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
            case "SERVICE_PLAN":
                openServicePlan(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
            case "ReportTime":
                openReportTime(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
            case "IndirectTime":
                // without a status the requested mode is kept
                if(selectedStatus != null){
                    selectedMode = 4;
                    if(selectedStatus.equalsIgnoreCase("Cancelled") || selectedStatus.equalsIgnoreCase("Deleted") || selectedStatus.equalsIgnoreCase("Rejected")){
                        selectedMode = 3;
                    }
                }
                openIndirectTime(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
            case "SB_PARTS_SUPPORT":
            case "SB_SUPPORT":
                openSupport(mzContext, entity_Id, selectedMode, sb_Name, selectedStatus, bundle);
                break;

            case "SB_INSPECTION":
                openInspectionFormActivity(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
            case "SB_FORMS":
                openInspectionFormActivity(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;

            // The three stock boards share one opener and differ only in the retrieve path placed
            // in the bundle.
            case "SB_STOCKMOVEMENT":
                bundle.putString("SERVICE_URL", "/stockMovement/retrieve");
                openStockItems(mzContext, entity_Id, selectedMode, sb_Name, bundle);
            break;

            case "SB_STOCK_INVENTORY":
                bundle.putString("SERVICE_URL", "/stockItem/retrieve");
                openStockItems(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
            case "SB_STOCK_TRANSACTION":
                bundle.putString("SERVICE_URL", "/stockTransaction/retrieve");
                openStockItems(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;

            case "SB_PURCHASE_QUOTE":
                bundle.putString("SERVICE_URL", "/quote/retrieve");
                openPurchaseQuote(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
            case "SB_PARTNER360":
                openChannel360(mzContext, entity_Id,selectedMode,sb_Name,bundle);
                break;
            case "SB_VOC":
                if(bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("SERVICE_URL", "/vocForm");
                openVOCForm(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
        }
    }

    private void openStockItems(AppCompatActivity mzContext, String entity_Id, int selectedMode, String sb_Name, Bundle bundle) {
        AccessControlManager accessControlManager = AccessControlManager.getInstance();
        // Holding any one of the three stock privileges is enough to open any of the three stock
        // boards.
        if(accessControlManager.isAccessAllowed(mzContext, "SB_STOCKMOVEMENT", null, null) || accessControlManager.isAccessAllowed(mzContext, "SB_STOCK_INVENTORY", null, null) || accessControlManager.isAccessAllowed(mzContext, "SB_STOCK_TRANSACTION", null, null)) {
            // The elastic URLs for this board are set up before meta and details are loaded.
            initElasticURLS(sb_Name, mzContext);
            bundle.putString("SB_NAME", sb_Name);
            bundle.putString("SELECTED_ENTITY_ID", entity_Id);

            loadMetaAndDetails(bundle, sb_Name);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }
    }

    private void openInspectionForm(AppCompatActivity mzContext, String selectedEntityID, int selectedMode, String selectedEntity, Bundle bundle) {
        String activityToOpen = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_TO_OPEN_IF_IN_FOREGROUND");

        Intent intent = new Intent(activityToOpen);
        intent.setPackage(mzContext.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        String selectedInboxSrc = "SB_INSPECTION";
        String selectedInboxName = "INBOX";
        intent.putExtra("SELECTED_INBOX_SRC", selectedInboxSrc);
        intent.putExtra("SELECTED_INBOX_NAME", selectedInboxName);
        intent.putExtra("SELECTED_SERIAL_NUM", selectedEntityID);

        String rowDBOpt = "NEW";
        intent.putExtra("SELECTED_SB_OPT", rowDBOpt);

        mzContext.startActivity(intent);
    }

    /**
     * The FEATURE_INSP_LAUNCH_SUMMARY feature picks the route. With it, the form loads through
     * meta and details. Without it, the form activity opens directly with a bundle built here.
     */
    private void openInspectionFormActivity(AppCompatActivity mzContext, String entityId ,int selectedMode, String SbName, Bundle bundle) {
        if(AccessControlManager.getInstance().isFeatureIncluded(mzContext,"FEATURE_INSP_LAUNCH_SUMMARY")){
            openInspection(mzContext, entityId, selectedMode, SbName, bundle);
        }else{
            String activityToOpen = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_INSP_FORM_ACTIVITY");

            Intent intent = new Intent(activityToOpen);
            intent.setPackage(mzContext.getPackageName());

            Bundle b = new Bundle();
            b.putString("product_id", entityId);
            b.putString("screenName", "PDI_LIST");
            b.putBoolean("isCompleted_required", false);
            b.putBoolean("FROM_NAV_UTILS", true);
            b.putString("SELECTED_SRC",SbName);
            intent.putExtras(b);
            mzContext.startActivity(intent);
        }
    }
    /**
     * SbName is non-null here, because every dispatcher returns early on a blank name.
     */
    private void openInspection(AppCompatActivity mzContext, String entityId , int selectedMode, String SbName,Bundle bundle) {
        initElasticURLS(SbName, mzContext);

        if(bundle == null) {
            bundle = new Bundle();
        }

        bundle.putString("SELECTED_ENTITY_ID", entityId);

        // Only SB_FORMS and SB_INSPECTION set a path here. Any other name keeps whatever
        // SERVICE_URL the bundle already holds.
        if(SbName.equalsIgnoreCase("SB_FORMS")){
            bundle.putString("SERVICE_URL", "/pdi");
        }else if(SbName.equalsIgnoreCase("SB_INSPECTION")){
            bundle.putString("SERVICE_URL", "/inspectionForm");
        }

        loadMetaAndDetails(bundle, SbName);
    }

    private void openLiveSupportActivity(AppCompatActivity mzContext, String entityId, int selectedMode, String sbName, Bundle bundle) {
        String activityToOpen = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_LIVE_SUPPORT");
        Intent intent = new Intent(activityToOpen);
        intent.setPackage(mzContext.getPackageName());
        intent.putExtras(bundle);
        mzContext.startActivity(intent);
    }

    public void openProductInfoSearchActivity(AppCompatActivity mzContext, Bundle bundle) {
        String activityToOpen = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_PRODUCT_INFORMATION_SEARCH");
        Intent intent = new Intent(activityToOpen);
        // With these flags, an instance already in the task is brought forward and receives the
        // new intent. Any activities above it are cleared instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setPackage(mzContext.getPackageName());
        intent.putExtras(bundle);
        mzContext.startActivity(intent);
    }

    public void openCustomer360SearchActivity(AppCompatActivity mzContext, Bundle bundle) {
        String activityToOpen = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_CUSTOMER360");
        Intent intent = new Intent(activityToOpen);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setPackage(mzContext.getPackageName());
        intent.putExtras(bundle);
        mzContext.startActivity(intent);
    }


    public void launchPushNotificationActivity(AppCompatActivity mzContext) {
        String activityToOpen = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_PUSH_NOTIFICATION");
        Intent intent = new Intent(activityToOpen);
        intent.setPackage(mzContext.getPackageName());

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mzContext.startActivity(intent);
    }

    public void launchServiceOverviewActivity(AppCompatActivity mzContext) {
        String activityToOpen = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_SERVICE_OVERVIEW");
        Intent intent = new Intent(activityToOpen);
        intent.setPackage(mzContext.getPackageName());

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mzContext.startActivity(intent);
    }

    /**
     * Starts the foreground activity as a new row in the SB_FORMS inbox for the given serial
     * number.
     */
    private void openPDIForm(AppCompatActivity mzContext, String selectedEntityID, int selectedMode, String selectedEntity, Bundle bundle) {

        String activityToOpen = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_TO_OPEN_IF_IN_FOREGROUND");
        Intent intent = new Intent(activityToOpen);
        intent.setPackage(mzContext.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        String selectedInboxSrc = "SB_FORMS";
        String selectedInboxName = "INBOX";
        intent.putExtra("SELECTED_INBOX_SRC", selectedInboxSrc);
        intent.putExtra("SELECTED_INBOX_NAME", selectedInboxName);
        intent.putExtra("SELECTED_SERIAL_NUM", selectedEntityID);

        String rowDBOpt = "NEW";
        intent.putExtra("SELECTED_SB_OPT", rowDBOpt);

        mzContext.startActivity(intent);

    }

    /**
     * The meta route reads the SB_NAME field, not sb_Name. The dispatchers set the field first, so
     * when this is called directly the board name comes from the last dispatch on this instance.
     */
    public void openRegistration(AppCompatActivity mzContext, String entityId, int selectedMode, String sb_Name, String selectedStatus, Bundle bundle){

        // The REGISTARTION_WITH_META feature selects meta-driven loading over the separate
        // registration activity.
        if(AccessControlManager.getInstance().isFeatureIncluded(mzContext,"REGISTARTION_WITH_META")){
            initElasticURLS(SB_NAME, mzContext);

            if(bundle == null) {
                bundle = new Bundle();
            }

            bundle.putString("SELECTED_ENTITY_ID", entityId);
            loadMetaAndDetails(bundle, this.SB_NAME);
        }else{
            // The registration activity receives its arguments as one nested bundle under
            // "regViewBundle", opened on tab index 1.
            Bundle regFragmntBundle = new Bundle();
            regFragmntBundle.putString("productNumber", entityId);
            regFragmntBundle.putString("recordStatus", selectedStatus);
            regFragmntBundle.putInt("tabIndex", 1);
            regFragmntBundle.putBoolean("FROM_NAV_UTILS", true);
            //For opening Registration as a separate activity
            String activityToOpen = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_REGISTRATION_VIEW");
            Intent intent = new Intent(activityToOpen);
            intent.setPackage(mzContext.getPackageName());
            intent.putExtra("regViewBundle", regFragmntBundle);
            mzContext.startActivity(intent);
        }
    }
}
