/*
 * Routes a service-board item name and record id to the screen that shows it, first loading the
 * metadata, branding and record details that screen needs. The openItemFrom* entry points switch
 * on the name and call a private open* helper. Most helpers check a permission, compose the index
 * URLs with initElasticURLS, put the id in the bundle under SELECTED_ENTITY_ID and call
 * loadMetaAndDetails. LoadMetaAndDetailsCoroutine caches meta, branding and inbox JSON under
 * storage names built from SB_NAME, then starts a detail fetch. That fetch's listener switches on
 * SB_NAME again to seed MZDataController and start the final Intent. SB_NAME, mzContext, mode and
 * prDialog are instance fields that these later callbacks read, so one instance should drive only
 * one navigation at a time.
 */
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
import com.selvimex.Constants;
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
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.gallery.GalleryImagesActivty;
import com.selvimex.domain.MizeResponse;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import java.io.InputStream;
import java.util.Properties;
import android.content.Context;
import android.util.Log;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.domain.LocalizationCommonMessages;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import org.json.JSONArray;
import org.json.JSONObject;
import com.selvimex.domain.form.FormDefinition;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.offlinedataapi.OfflineDataConstants;
import com.selvimex.AsyncTaskManager;
import com.selvimex.androidutils.webview.KCResultsListModel;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.domain.form.FormInstance;
import com.selvimex.domain.inspection.InspectionFormRequestor;
import com.selvimex.domain.part.Part;
import com.selvimex.domain.partscatalog.PickListItem;
import com.selvimex.domain.partscatalog.PickListTemp;
import com.selvimex.domain.purchaseorder.PurchaseOrderAmount;
import com.selvimex.domain.purchaseorder.PurchaseOrderItem;
import com.selvimex.domain.purchaseorder.PurchaseOrderItemSerial;
import com.selvimex.domain.resource.ResourceTimeOff;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.domain.search.KnowledgeItemAdditionalInfo;
import com.selvimex.domain.serviceentity.ServiceEntityAmount;
import com.selvimex.domain.serviceentity.ServiceEntityRequestPart;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.resource.ResourceDefinition;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.domain.voc.VocForm;
import com.selvimex.dywidgets.MZBaseDyActivity;
import java.io.ByteArrayInputStream;
import java.io.File;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import android.os.AsyncTask;
import com.selvimex.domain.purchaseorder.PurchaseOrder;
import com.selvimex.domain.serviceplan.ServicePlan;
import com.selvimex.cache.CacheHandler;
import com.selvimex.domain.resourceactivity.ResourceActivity;
import com.selvimex.domain.stockitem.StockItem;
import com.selvimex.domain.stockitem.StockMovement;


/**
 * Utility class for navigating to Service Board items.
 * This class provides methods to open different service board items like Service Order, Returns, Warranty Claim, etc.
 */
public class SBNavUtils {
    /**
     * Raw values loaded by initElasticURLS: the base URL and three service path templates. The
     * templates still hold the %IC%, %TID%, %SBN% and %FN% placeholders. Only the lowercase fields
     * below hold the composed URLs that can actually be called.
     */
    public String ELASTIC_BASE_URL;
    public String ELASTIC_BRANDING_URL;
    public String ELASTIC_INBOX_SERVICE_URL;
    public String ELASTIC_META_SERVICE_URL;
    /**
     * Composed URLs, each made of the trimmed base URL plus a template with the installation code
     * and tenant id filled in, and for inbox and meta also the board name. loadMetaOnly calls them
     * over HTTP. LoadMetaAndDetailsCoroutine only passes them to getLocalMeta, which looks at the
     * index path inside them.
     */
    public String elasticBrandingURL;
    public String elasticInboxURL;
    public String elasticMetaURL;
    /**
     * Stored by loadMetaOnly. Its coroutine reports completion through the aListener parameter it
     * captured, not through this field.
     */
    AsyncTaskListener listener;
    /**
     * Progress dialog shared by loadMetaOnly, LoadMetaAndDetailsCoroutine and the detail
     * listeners. Each new run replaces it. Every dismiss first checks for null, for a dialog that
     * is not showing and for a finishing activity.
     */
    ProgressDialog prDialog;
    /**
     * Created in getSearchEntityData and reused by its attribute callback to save the attributes
     * it fetches.
     */
    private  MyDataBaseHelper mydbhelper;
    public Meta meta;
    public Gson gson ;
    /**
     * Result attributes of the last entity definition that getSearchEntityData read from the
     * database or fetched. Set to null when the fetch reports a status other than SUCCESS.
     */
    private ResultAttribute[] resultAttr;
    /**
     * Summary meta parsed in loadMetaOnly's background step from the meta-json block. The
     * new-inspection callback in openNewActivity merges it with an empty form.
     */
    public MZMetaSummary inspectionMetaSummaryObj;
    /**
     * First form of the last inspection record opened: taken from formDefDataObject[0], or built
     * around a definition for the form builder. Callers then change this same object in place and
     * serialize it.
     */
    public InspectionForm inspectionForm;
    /**
     * Inspection forms parsed from an offline selection or a detail response. Only element 0 is
     * used to open a screen and to record the recents entry.
     */
    public InspectionForm[] formDefDataObject;
    /**
     * Recreated on every DownloadFilesTask call, using the activity passed in.
     */
    BitmapManager bitmapManager;
    private OkHttpClient client = new OkHttpClient();

    /**
     * Chooses the branch in MyProductEntityDetailsTaskListener, so it must be set before the task
     * completes. A null value makes the string switch throw a NullPointerException, which the
     * outer catch absorbs, so no screen opens.
     * These are shared instance state. mode stays -1 until openIndirectTime or openTechnician sets
     * it.
     */
    String SB_NAME;
    int mode = -1;
    // reference to context
    AppCompatActivity mzContext;

    /**
     * Entry point for boards opened from the service board list. The activity and name are stored
     * first because the open* helpers and the asynchronous callbacks read mzContext and SB_NAME
     * later. The switch matches the exact, case-sensitive name, and an unknown name does nothing.
     * A fresh Bundle is created here, so every branch has a non-null bundle to fill.
     */
    public void openItemFromSB(AppCompatActivity mzContext, String sb_Name, String entity_Id, int selectedMode,String selectedStatus) {

        this.mzContext = mzContext;
        this.SB_NAME = sb_Name;

        // Checked after the fields are stored. A null or blank name returns before any bundle,
        // request or screen is created.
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
            case "IndirectTime":
                // without a status the requested mode is kept
                if(selectedStatus != null){
                    // A known status overrides the caller's mode. Cancelled, Deleted or Rejected
                    // in any letter case select 3, and every other status selects 4. For example
                    // "rejected" gives 3 and "Draft" gives 4. openIndirectTime stores the result
                    // in the mode field, and the detail listener later sends it as the MODE extra.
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

            case "SB_STANDARD_JOBS":
                // Only this overload sets the standard-jobs retrieve path.
                // LoadMetaAndDetailsCoroutine copies SERVICE_URL from the bundle into the request
                // bundle for GetDetailsAsyncPost.
                bundle.putString("SERVICE_URL", "/standardjob/retrieve");
                openStandardJobs(mzContext,entity_Id, selectedMode,sb_Name,bundle);
                break;

            // SB_FORMS and SB_INSPECTION share openInspectionFormActivity. openInspection later
            // chooses /pdi or /inspectionForm from the name.
            case "SB_FORMS":
                openInspectionFormActivity(mzContext, entity_Id,selectedMode,sb_Name,bundle);
                break;
            case "SB_PARTNER360":
                openChannel360(mzContext, entity_Id,selectedMode,sb_Name,bundle);
                break;
        }
    }

    /**
     * Variant used from the product screens. It routes like openItemFromSB but takes the caller's
     * bundle, has no SB_STANDARD_JOBS case and adds a form_builder case. The bundle is passed on
     * unchanged. Supplier claim, warranty, returns, service quote and purchase order helpers write
     * into it without a null check, so it must not be null for those names. The bundle's
     * isFromMyProducts flag later decides whether MyProductEntityDetailsTaskListener handles the
     * response.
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
            case "IndirectTime":
                // without a status the requested mode is kept
                if(selectedStatus != null){
                    // Same mapping as openItemFromSB, written the other way round: start at 3 and
                    // switch to 4 unless the status is Cancelled, Deleted or Rejected. "Open" ends
                    // as 4, "deleted" as 3, and a null status keeps the caller's selectedMode.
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
            // Reachable only from this router. SB_NAME has been set to form_builder above, and
            // EntityDetailsTaskListener has a matching case that opens the builder screen for the
            // fetched definition.
            case "form_builder":
                openFormDefinition(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
        }
    }

    /**
     * Starts the detail fetch directly and skips the meta coroutine, so no meta or branding is
     * cached for this board. The caller's bundle must already hold SERVICE_URL; it is read and
     * written back unchanged while SELECTED_ENTITY_ID is added. prDialog is whatever an earlier
     * run left, possibly null, and the listener checks for null before dismissing. A null bundle
     * or id returns without any request.
     */
    private void openFormDefinition(AppCompatActivity mzContext, String entity_id, int selectedMode, String sb_name, Bundle bundle) {
        if(bundle == null || entity_id == null) {
            return;
        }
        String serviceUrl = bundle.getString("SERVICE_URL");
        bundle.putString("SELECTED_ENTITY_ID", entity_id);
        bundle.putString("SERVICE_URL", serviceUrl);
        new GetDetailsAsyncPost(mzContext, entity_id, bundle, new EntityDetailsTaskListener(bundle, prDialog)).executeOnExecutor(MizeAsyncTask.THREAD_POOL);

    }

    /**
     * Opens a downloaded form without a network call. OFFLINE_FORM_OBJECT holds a BusinessEntity
     * as JSON. Its code, an underscore and the form type chosen in CDBOfflineDataHolder form the
     * Couchbase document id, so code P100 with type SDS looks up P100_SDS in channelpartner_forms.
     * A found document's entityData string becomes the InspectionForm extra; a missing one shows
     * the localized not-applicable dialog. Without the bundle key nothing happens.
     */
    public void openInspectionForWeberOffline(AppCompatActivity mzContext, Bundle resultBundle) {
        if(resultBundle != null && resultBundle.getString("OFFLINE_FORM_OBJECT") != null) {
            String businessData = resultBundle.getString("OFFLINE_FORM_OBJECT");
            Gson gson = new Gson();
            BusinessEntity businessEntity = gson.fromJson(businessData, BusinessEntity.class);
            String productSerialCode = businessEntity.getCode();
            String formName = CDBOfflineDataHolder.getInstance().getWeberSelectedFormType();
            String documentId = productSerialCode + "_" + formName;
            CouchbaseHandler cbHandler = CouchbaseHandler.getInstance();
            Document document = cbHandler.getDocumentIfExist(documentId, "channelpartner_forms");
            if(document != null) {
                String entityData = (String) document.getProperty("entityData");
                resultBundle.putBoolean("DOWNLOADD_FORM_DEF", true);
                resultBundle.putString("InspectionForm", entityData);
                // A separate instance runs the create flow, so the fields that openNewActivity and
                // loadMetaOnly set there do not change this object's state.
                SBNavUtils sbNavUtils = new SBNavUtils();
                sbNavUtils.openNewActivity(mzContext, "SB_INSPECTION", resultBundle);
            } else {
                CommonUtilities utilities = CommonUtilities.getInstance();
                utilities.showDialog(mzContext, null, "info", LocalizationHelper.getInstance().getLocaleMessageString(mzContext.getResources().getString(R.string.msg_label_form_not_applicable), "form not applicable"), "ok");
            }
        }
    }


    /**
     * Two paths. When the bundle has a FORM_TYPE key and the client check passes, a new inspection
     * is requested. FORM_TYPE "SDS" in any letter case requests SDS, any other non-null value
     * requests Competitor, and a null value does nothing. Otherwise the partner view is opened
     * with entityID as CUSTOMER_ID and the bundle is not forwarded.
     */
    private void openChannel360(AppCompatActivity mzContext, String entityID, int mode, String dbName, Bundle bundle) {
        if (bundle != null && bundle.containsKey("FORM_TYPE") && Utils.getInstance().isAClient("weber")) {
            if (bundle.getString("FORM_TYPE") != null) {
                if (bundle.getString("FORM_TYPE").equalsIgnoreCase("SDS")) {
                    downloadInspectionForms(mzContext, "SB_INSPECTION", "SDS", bundle);
                } else {
                    downloadInspectionForms(mzContext, "SB_INSPECTION", "Competitor", bundle);
                }

            }
        } else {
            String activityToOpen = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_VIEW_PARTNER360");
            Intent intent = new Intent(activityToOpen);
            intent.setPackage(mzContext.getPackageName());
            intent.putExtra("CUSTOMER_ID", entityID);
            mzContext.startActivity(intent);
        }
    }

    /**
     * The most complete router, used with a bundle from the caller. It clears the current domain
     * in MZDataController before anything else, so the opened screen does not see the last
     * record's domain. It adds live support, technician, stock, purchase quote and VOC, and
     * accepts both the SB_ and the plain name for orders and quotes. The stock, purchase quote,
     * parts order, purchase order, quote, claim and returns cases write into the bundle without a
     * null check.
     */
    public void openItemFromSB(AppCompatActivity mzContext, String sb_Name, String entity_Id, int selectedMode, String selectedStatus, Bundle bundle) {
        this.mzContext = mzContext;
        this.SB_NAME = sb_Name;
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

            // The three stock boards differ only in their retrieve path. openStockItems and the
            // detail listener use SB_NAME to choose the screen and the template asset.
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

            // Purchase quotes retrieve through the quote service. initElasticURLS maps
            // SB_PURCHASE_QUOTE to the Quote index name, and getLocalMeta chooses a purchasequote
            // meta asset by user group.
            case "SB_PURCHASE_QUOTE":
                bundle.putString("SERVICE_URL", "/quote/retrieve");
                openPurchaseQuote(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
            case "SB_PARTNER360":
                openChannel360(mzContext, entity_Id,selectedMode,sb_Name,bundle);
                break;
            // The only case in this router that creates a missing bundle, because it must add
            // SERVICE_URL before calling openVOCForm.
            case "SB_VOC":
                if(bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("SERVICE_URL", "/vocForm");
                openVOCForm(mzContext, entity_Id, selectedMode, sb_Name, bundle);
                break;
        }
    }

    /**
     * Access passes when the user holds any one of the three stock permissions. So a user with
     * only SB_STOCKMOVEMENT can also open an SB_STOCK_INVENTORY or SB_STOCK_TRANSACTION item.
     * SERVICE_URL is already in the bundle from the router; SB_NAME and SELECTED_ENTITY_ID are
     * added before the coroutine reads the bundle.
     */
    private void openStockItems(AppCompatActivity mzContext, String entity_Id, int selectedMode, String sb_Name, Bundle bundle) {
        AccessControlManager accessControlManager = AccessControlManager.getInstance();
        if(accessControlManager.isAccessAllowed(mzContext, "SB_STOCKMOVEMENT", null, null) || accessControlManager.isAccessAllowed(mzContext, "SB_STOCK_INVENTORY", null, null) || accessControlManager.isAccessAllowed(mzContext, "SB_STOCK_TRANSACTION", null, null)) {
            initElasticURLS(sb_Name, mzContext);
            bundle.putString("SB_NAME", sb_Name);
            bundle.putString("SELECTED_ENTITY_ID", entity_Id);

            loadMetaAndDetails(bundle, sb_Name);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the intent for the foreground launcher activity that opens the inspection inbox for a
     * serial number as a NEW row. selectedMode, selectedEntity and bundle are not read.
     */
    private void openInspectionForm(AppCompatActivity mzContext, String selectedEntityID, int selectedMode, String selectedEntity, Bundle bundle) {
        String activityToOpen = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_TO_OPEN_IF_IN_FOREGROUND");

        Intent intent = new Intent(activityToOpen);
        intent.setPackage(mzContext.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // setFlags replaces the flags rather than adding to them. NO_ANIMATION from the line above
        // is therefore dropped, and only NEW_TASK, CLEAR_TOP and SINGLE_TOP remain.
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
     * With FEATURE_INSP_LAUNCH_SUMMARY the record goes through the meta-and-details flow in
     * openInspection. Otherwise the inspection list screen opens directly for the entity id, with
     * isCompleted_required false, FROM_NAV_UTILS true and the board name as SELECTED_SRC. The
     * incoming bundle is ignored on that second path.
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
     * Chooses the retrieve path by name, ignoring case: SB_FORMS uses /pdi, SB_INSPECTION uses
     * /inspectionForm, and any other name keeps the SERVICE_URL the bundle already has.
     * initElasticURLS runs first so the composed URLs exist before the coroutine reads them.
     */
    private void openInspection(AppCompatActivity mzContext, String entityId , int selectedMode, String SbName,Bundle bundle) {
        initElasticURLS(SbName, mzContext);

        if(bundle == null) {
            bundle = new Bundle();
        }

        bundle.putString("SELECTED_ENTITY_ID", entityId);

        if(SbName.equalsIgnoreCase("SB_FORMS")){
            bundle.putString("SERVICE_URL", "/pdi");
        }else if(SbName.equalsIgnoreCase("SB_INSPECTION")){
            bundle.putString("SERVICE_URL", "/inspectionForm");
        }

        loadMetaAndDetails(bundle, SbName);
    }

    /**
     * Forwards the caller's bundle unchanged. The entity id and mode are not added, so the bundle
     * must already carry what the live support screen needs.
     */
    private void openLiveSupportActivity(AppCompatActivity mzContext, String entityId, int selectedMode, String sbName, Bundle bundle) {
        String activityToOpen = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_LIVE_SUPPORT");
        Intent intent = new Intent(activityToOpen);
        intent.setPackage(mzContext.getPackageName());
        intent.putExtras(bundle);
        mzContext.startActivity(intent);
    }

    /**
     * Starts with NEW_TASK, CLEAR_TOP and SINGLE_TOP. If an instance of the search screen is
     * already on the stack, it is brought forward and the screens above it are cleared instead of
     * stacking a second copy.
     */
    public void openProductInfoSearchActivity(AppCompatActivity mzContext, Bundle bundle) {
        String activityToOpen = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_PRODUCT_INFORMATION_SEARCH");
        Intent intent = new Intent(activityToOpen);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setPackage(mzContext.getPackageName());
        intent.putExtras(bundle);
        mzContext.startActivity(intent);
    }

    /**
     * Uses the same flags as the product search launcher. The bundle is copied into the intent
     * extras.
     */
    public void openCustomer360SearchActivity(AppCompatActivity mzContext, Bundle bundle) {
        String activityToOpen = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_CUSTOMER360");
        Intent intent = new Intent(activityToOpen);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setPackage(mzContext.getPackageName());
        intent.putExtras(bundle);
        mzContext.startActivity(intent);
    }


    /**
     * Resolves the activity action from the app's intent properties and keeps the intent inside
     * this package. The same three flags reuse an open notifications screen.
     */
    public void launchPushNotificationActivity(AppCompatActivity mzContext) {
        String activityToOpen = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_PUSH_NOTIFICATION");
        Intent intent = new Intent(activityToOpen);
        intent.setPackage(mzContext.getPackageName());

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mzContext.startActivity(intent);
    }

    /**
     * Same launch pattern as the push notification screen, for the service overview action.
     */
    public void launchServiceOverviewActivity(AppCompatActivity mzContext) {
        String activityToOpen = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_SERVICE_OVERVIEW");
        Intent intent = new Intent(activityToOpen);
        intent.setPackage(mzContext.getPackageName());

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mzContext.startActivity(intent);
    }

    /**
     * Same intent as openInspectionForm, but with SB_FORMS as the inbox source. The second
     * setFlags call again drops NO_ANIMATION.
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
     * With REGISTARTION_WITH_META the record goes through the meta-and-details flow. That flow
     * reads the SB_NAME field, which the routers set from sb_Name before calling here. Without the
     * feature, the registration view gets its own bundle under regViewBundle with the product
     * number, the record status, tabIndex 1 and FROM_NAV_UTILS. The incoming bundle is not
     * forwarded on that path.
     */
    public void openRegistration(AppCompatActivity mzContext, String entityId, int selectedMode, String sb_Name, String selectedStatus, Bundle bundle){

        if(AccessControlManager.getInstance().isFeatureIncluded(mzContext,"REGISTARTION_WITH_META")){
            initElasticURLS(SB_NAME, mzContext);

            if(bundle == null) {
                bundle = new Bundle();
            }

            bundle.putString("SELECTED_ENTITY_ID", entityId);
            loadMetaAndDetails(bundle, this.SB_NAME);
        }else{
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

    /**
     * Opens an existing support record. The tenant with its own support edit screen opens that
     * screen; otherwise the SUPPORT_WITH_META feature decides between loading meta and details and
     * starting the support view screen directly.
     */
    public void openSupport(final AppCompatActivity mzContext, String entityCode, int mode, String exSUPPORTType, String servicePrd, Bundle inBundle) {

        // Tenant-specific support edit screen
        if (CXBranding.getInstance().getCxCloudConfigSource() != null &&
                CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("edax")) {
            // The tenant's edit screen receives entityCode twice, as supportNumber and
            // master_EntityCode, plus servicePrd as recordStatus and the board name as
            // SUPPORT_TYPE. The incoming bundle is not used on this path.
            Bundle supportBundle = new Bundle();
            supportBundle.putString("supportNumber", entityCode);
            supportBundle.putString("master_EntityCode", entityCode);
            supportBundle.putString("recordStatus", servicePrd);
            supportBundle.putString("SUPPORT_TYPE", exSUPPORTType);
            supportBundle.putBoolean("FROM_NAV_UTILS", true);

            final Intent supViewInt;

            String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_SUPPORT_EDIT");
            supViewInt = new Intent(activityActionName);
            supViewInt.setPackage(mzContext.getPackageName());

            supViewInt.putExtra("supViewBundle", supportBundle);
            mzContext.startActivity(supViewInt);

        } else if (AccessControlManager.getInstance().isFeatureIncluded(mzContext, "SUPPORT_WITH_META")) {
            // Builds the URLs from the SB_NAME field, which the router stored, not from
            // exSUPPORTType. The two are the same when called through a router.
            initElasticURLS(SB_NAME, mzContext);
            if (inBundle == null) {
                inBundle = new Bundle();
            }
            inBundle.putString("SELECTED_ENTITY_ID", entityCode);

            // Parts support reads its retrieve path from the GET_PARTS_SUPPORTREQUEST key in
            // support_services.properties. It falls back to /partssupport/retrieve when the asset
            // or key is missing or loading throws. SB_SUPPORT sets no SERVICE_URL here, so it uses
            // whatever the caller's bundle holds.
            if (exSUPPORTType != null && !exSUPPORTType.trim().isEmpty() && exSUPPORTType.equalsIgnoreCase("SB_PARTS_SUPPORT")) {
                String defaultValue = "/partssupport/retrieve";
                try {
                    final Properties mobileProps = new Properties();
                    InputStream mobilePropsStream = mzContext.getAssets().open("support_services.properties");
                    if (mobilePropsStream != null) {
                        mobileProps.load(mobilePropsStream);
                    }
                    if (mobileProps.containsKey("GET_PARTS_SUPPORTREQUEST")) {
                        defaultValue = mobileProps.getProperty("GET_PARTS_SUPPORTREQUEST");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                inBundle.putString("SERVICE_URL", defaultValue);
            }


            loadMetaAndDetails(inBundle, SB_NAME);
        } else {

            // Without the meta feature, the support view opens with the same keys as the tenant
            // branch plus tabIndex 1. The incoming bundle is not forwarded.
            Bundle supportBundle = new Bundle();
            supportBundle.putString("supportNumber", entityCode);
            supportBundle.putString("master_EntityCode", entityCode);
            supportBundle.putString("recordStatus", servicePrd);
            supportBundle.putString("SUPPORT_TYPE", exSUPPORTType);
            supportBundle.putInt("tabIndex", 1);
            supportBundle.putBoolean("FROM_NAV_UTILS", true);

            String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_SUPPORT_VIEW");
            final Intent supViewInt = new Intent(activityActionName);
            supViewInt.setPackage(mzContext.getPackageName());
            supViewInt.putExtra("supViewBundle", supportBundle);
            mzContext.startActivity(supViewInt);

        }
    }


    /**
     * Opens the create screen for a board. The name is upper-cased before the switch, so
     * "sb_warranty" matches SB_WARRANTY, but it must not be null. Most cases copy inBundle into
     * the extras and add SB_NAME; SERVICE_PLAN and SB_SERVICE_QUOTE pass only SB_NAME. Inspection
     * and form screens are started for result with request code 3000, and the gallery with
     * GALLERY_REQUEST_CODE. Unknown names do nothing.
     */
    public void openNewActivity(final AppCompatActivity mzContext, final String sb_name, Bundle inBundle) {
        Intent openActivity = null;

        switch (sb_name.toUpperCase()) {

            case "SB_REGISTRATION": {
                String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_REGISTRATION_NEW");
                openActivity = new Intent(activityActionName);
                openActivity.setPackage(mzContext.getPackageName());
                openActivity.putExtra("SB_NAME", sb_name);
                openActivity.putExtras(inBundle);
                mzContext.startActivity(openActivity);
            }
            break;

            case "SB_SUPPORT": {
                String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_SUPPORT_NEW");
                openActivity = new Intent(activityActionName);
                openActivity.setPackage(mzContext.getPackageName());
                openActivity.putExtras(inBundle);
                openActivity.putExtra("SB_NAME", sb_name);
                mzContext.startActivity(openActivity);
            }
            break;
            case "SERVICE_PLAN":
            {
                String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_SERVICE_PLAN_TEMPLATE");
                openActivity = new Intent(activityActionName);
                openActivity.setPackage(mzContext.getPackageName());
                openActivity.putExtra("SB_NAME", sb_name);
                mzContext.startActivity(openActivity);

            }
            break;
            // SB_SERVICE_ORDER resolves the same ACTIVITY_SERVICE_QUOTE_NEW action as the quote
            // case, but also forwards inBundle.
            case "SB_SERVICE_ORDER": {
                String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_SERVICE_QUOTE_NEW");
                openActivity = new Intent(activityActionName);
                openActivity.setPackage(mzContext.getPackageName());
                openActivity.putExtra("SB_NAME", sb_name);
                openActivity.putExtras(inBundle);
                mzContext.startActivity(openActivity);
            }
            break;
            case "SB_SERVICE_QUOTE": {
                String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_SERVICE_QUOTE_NEW");
                openActivity = new Intent(activityActionName);
                openActivity.setPackage(mzContext.getPackageName());
                openActivity.putExtra("SB_NAME", sb_name);
                mzContext.startActivity(openActivity);
            }
            break;

            case "SB_FORMS1": {
                String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_INSP_VIEW");
                openActivity = new Intent(activityActionName);
                openActivity.setPackage(mzContext.getPackageName());
                openActivity.putExtra("SB_NAME", sb_name);
                openActivity.putExtra("FROM_NAV_UTILS", true);
                openActivity.putExtra("IS_IT_NEW_INSPECTION", true);
                mzContext.startActivityForResult(openActivity, 3000);
            }

            break;

            case "SB_FORMS":
            case "SB_INSPECTION": {

                // With INSPECTION_WITH_META, the screen opens only after loadMetaOnly has
                // downloaded and stored the inspection meta, so the launch happens inside its
                // completion callback. loadMetaOnly sets SB_NAME to SB_INSPECTION and fills
                // inspectionMetaSummaryObj on this instance, and the callback reads both. inBundle
                // is passed to loadMetaOnly but is not copied into this intent.
                if (AccessControlManager.getInstance().isFeatureIncluded(mzContext, "INSPECTION_WITH_META")) {

                    String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_INSPECTION_META");
                    final Intent supViewInt = new Intent(activityActionName);

                    loadMetaOnly(mzContext, "SB_INSPECTION", inBundle, new AsyncTaskListener() {
                        @Override
                        public void OnTaskStarted() {

                        }

                        @Override
                        public void OnTaskInProgress(int mode) {

                        }

                        @Override
                        public void OnTaskCompleted(MizeResponse mzResponse) {
                            supViewInt.setPackage(mzContext.getPackageName());

                            // A blank form is merged with the downloaded summary meta, so the
                            // section groups describe an empty new inspection. The serialized
                            // blank form becomes the shared domain string that the screen reads.
                            InspectionForm inspectionForm = new InspectionForm();


                            InspectionMetaUtils metaUtils = new InspectionMetaUtils();
                            metaUtils.updateMetaTemplate(new Gson().toJson(inspectionForm), inspectionMetaSummaryObj);

                            MZDataController.getInstance().setDomObjJSonString(new Gson().toJson(inspectionForm));
                            MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(metaUtils.getUpdSGArr()));



                            //For Branding
                            supViewInt.putExtra("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                            // Template for the inspection summary screen, read from the bundled
                            // asset. The branding extra comes from the _COMP_STYLE entity that
                            // loadMetaOnly just stored.
                            String inspJsonObj = CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "inspection_summary_domain.json");

                            supViewInt.putExtra("TEMPLATE_JSON_OBJ", inspJsonObj);


                            supViewInt.putExtra("SB_NAME", sb_name);
                            supViewInt.putExtra("FROM_NAV_UTILS", true);

                            supViewInt.putExtra("IS_IT_NEW_INSPECTION", true);
                            mzContext.startActivityForResult(supViewInt, 3000);
                        }
                    });

                } else {
                    // Without the meta feature, a client feature flag chooses the inspection form
                    // activity over the inspection view. Either screen receives inBundle, SB_NAME
                    // and IS_IT_NEW_INSPECTION and is started for result 3000.
                    String varActionName = null;

                    if (AccessControlManager.getInstance().isFeatureIncluded(mzContext, "FEATURE_WEBER_CLIENT")) {
                        varActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_INSP_FORM_ACTIVITY");
                    } else {
                        varActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_INSP_VIEW");
                    }
                    openActivity = new Intent(varActionName);
                    openActivity.setPackage(mzContext.getPackageName());
                    openActivity.putExtra("SB_NAME", sb_name);
                    openActivity.putExtra("FROM_NAV_UTILS", true);
                    openActivity.putExtras(inBundle);
                    openActivity.putExtra("IS_IT_NEW_INSPECTION", true);
                    mzContext.startActivityForResult(openActivity, 3000);
                }
            }

            break;

            case "SB_WARRANTY":
            case "WARRANTY_CUSTMR_360": {
                String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_WARRANTY_CLAIM_NEW");
                openActivity = new Intent(activityActionName);
                openActivity.setPackage(mzContext.getPackageName());
                openActivity.putExtras(inBundle);
                openActivity.putExtra("SB_NAME", sb_name);
                mzContext.startActivity(openActivity);
            }
            break;
            case "SB_SUPPLIER_CLAIM": {
                String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_WARRANTY_SUPPLIER_CLAIM_NEW");
                openActivity = new Intent(activityActionName);
                openActivity.setPackage(mzContext.getPackageName());
                openActivity.putExtras(inBundle);
                openActivity.putExtra("SB_NAME", sb_name);
                mzContext.startActivity(openActivity);
            }
            break;

            case "SB_PARTS_ORDER": {
                String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_PARTS_ORDER_NAVIGATION");
                openActivity = new Intent(activityActionName);
                openActivity.setPackage(mzContext.getPackageName());
                openActivity.putExtra("SB_NAME", sb_name);
                openActivity.putExtras(inBundle);
                mzContext.startActivity(openActivity);
            }
            break;
            case "SB_RETURNS": {
                String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_PARTS_RETURNS_NAVIGATION");
                openActivity = new Intent(activityActionName);
                openActivity.setPackage(mzContext.getPackageName());
                openActivity.putExtra("SB_NAME", sb_name);
                openActivity.putExtras(inBundle);
                mzContext.startActivity(openActivity);
            }
            break;

            // The parts catalog is addressed by an explicit class name. The part id is taken from
            // OFFLINE_FORM_OBJECT, with isFrom set to Recents. mBundle is the same object as
            // inBundle, so a bundle passed by the caller gains these keys.
            case "SB_PARTS_CATALOG": {
                Intent intent = new Intent(mzContext.getPackageName());
                intent.setClassName(mzContext.getPackageName(), "com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity");
                if (inBundle == null) {
                    inBundle = new Bundle();

                }
                Bundle mBundle = inBundle;
                mBundle.putString("isFrom", "Recents");
                mBundle.putString("partId",inBundle.getString("OFFLINE_FORM_OBJECT"));
                intent.putExtras(mBundle);
                mzContext.startActivity(intent);
            }
            break;

            case "SB_GALLERY": {
                Intent galleryIntent = new Intent(mzContext, GalleryImagesActivty.class);
                galleryIntent.putExtras(inBundle);
                // The result comes back to mzContext's onActivityResult with GALLERY_REQUEST_CODE.
                mzContext.startActivityForResult(galleryIntent, Constants.GALLERY_REQUEST_CODE);
            }
            break;

            // SELECTED_SERIAL_NUM is put explicitly, then putExtras copies the whole bundle, which
            // contains that key again. inBundle must be non-null because it is read directly.
            case "SB_PARTS_SUPPORT": {
                String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_SUPPORT_NEW");
                openActivity = new Intent(activityActionName);
                openActivity.setPackage(mzContext.getPackageName());
                openActivity.putExtra("SELECTED_SERIAL_NUM", inBundle.getString("SELECTED_SERIAL_NUM"));
                openActivity.putExtra("SB_NAME", sb_name);
                openActivity.putExtras(inBundle);
                mzContext.startActivity(openActivity);
            }
            break;


        }
    }

    /**
     * Shape shared by most open* helpers: check the board's permission, compose the URLs, make
     * sure a bundle exists, store the id under SELECTED_ENTITY_ID, then start the coroutine. A
     * denied user gets a short Access Denied toast and nothing loads.
     */
    private void openServicePlan(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        if (AccessControlManager.getInstance().isAccessAllowed(mzContext, "SB_SERVICE_PLAN", null, null)) {
            initElasticURLS(sbName, mzContext);
            Bundle bundle = inBundle;
            if (inBundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("SELECTED_ENTITY_ID", entityCode);
            loadMetaAndDetails(bundle, sbName);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Same shape as openServicePlan, gated by the SB_SERVICE_ORDER permission. The retrieve path
     * comes only from the caller's bundle.
     */
    private void openServiceOrder(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        if (AccessControlManager.getInstance().isAccessAllowed(mzContext, "SB_SERVICE_ORDER", null, null)) {
            initElasticURLS(sbName, mzContext);
            Bundle bundle = inBundle;
            if (inBundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("SELECTED_ENTITY_ID", entityCode);
            loadMetaAndDetails(bundle, sbName);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * VOC records are gated by the SB_INSPECTION permission, not by a VOC permission. SERVICE_URL
     * was set to /vocForm by the router.
     */
    private void openVOCForm(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        if (AccessControlManager.getInstance().isAccessAllowed(mzContext, "SB_INSPECTION", null, null)) {
            initElasticURLS(sbName, mzContext);
            Bundle bundle = inBundle;
            if (inBundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("SELECTED_ENTITY_ID", entityCode);
            loadMetaAndDetails(bundle, sbName);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Standard jobs are gated by the SB_SERVICE_ORDER permission. The retrieve path was set by the
     * router.
     */
    private void openStandardJobs(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        if (AccessControlManager.getInstance().isAccessAllowed(mzContext, "SB_SERVICE_ORDER", null, null)) {
            initElasticURLS(sbName, mzContext);
            Bundle bundle = inBundle;
            if (inBundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("SELECTED_ENTITY_ID", entityCode);
            loadMetaAndDetails(bundle, sbName);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * No permission check, so every caller reaches the meta load. The retrieve path is fixed to
     * /resourceActivity and overwrites any value in the caller's bundle.
     */
    private void openReportTime(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        initElasticURLS(sbName, mzContext);
        Bundle bundle = inBundle;
        if (inBundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("SELECTED_ENTITY_ID", entityCode);
        bundle.putString("SERVICE_URL", "/resourceActivity");
        loadMetaAndDetails(bundle, sbName);
    }

    /**
     * One permission, SB_PARTS_ORDER, gates both the SB_PARTS_ORDER and PURCHASE_ORDER names.
     * inBundle is written without a null check, and SB_NAME is copied into it next to the entity
     * id.
     */
    private void openPurchaseOrder(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        if (AccessControlManager.getInstance().isAccessAllowed(mzContext, "SB_PARTS_ORDER", null, null)) {
            initElasticURLS(sbName, mzContext);
            Bundle bundle = inBundle;
            bundle.putString("SB_NAME", sbName);
            bundle.putString("SELECTED_ENTITY_ID", entityCode);
            loadMetaAndDetails(bundle, sbName);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * No permission check. The bundle must be non-null and already hold SERVICE_URL, which the
     * router sets to /quote/retrieve.
     */
    private void openPurchaseQuote(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        initElasticURLS(sbName, mzContext);
        Bundle bundle = inBundle;
        bundle.putString("SB_NAME", sbName);
        bundle.putString("SELECTED_ENTITY_ID", entityCode);
        loadMetaAndDetails(bundle, sbName);
    }

    /**
     * Public so that other screens can open indirect time directly. It stores the activity itself
     * because it may be called without a router. The mode goes into the field and is later sent as
     * MODE by EntityDetailsTaskListener. With a null entityCode the coroutine takes its
     * IndirectTime branch and creates a new record instead.
     */
    public void openIndirectTime(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        this.mzContext = mzContext;
        initElasticURLS(sbName, mzContext);
        Bundle bundle = inBundle;
        if (inBundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("SELECTED_ENTITY_ID", entityCode);
        bundle.putString("SERVICE_URL", "/technicianTimeOff/retrieve");
        this.mode = mode;
        loadMetaAndDetails(bundle, sbName);
    }

    /**
     * Same as openIndirectTime, with the technician retrieve path. A null entityCode leads the
     * coroutine to its SB_TECHNICIAN branch, which fetches the user's business entity and opens a
     * new technician record.
     */
    public void openTechnician(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        this.mzContext = mzContext;
        initElasticURLS(sbName, mzContext);
        Bundle bundle = inBundle;
        if (inBundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("SELECTED_ENTITY_ID", entityCode);
        bundle.putString("SERVICE_URL", "/technician/retrieve");
        this.mode = mode;
        loadMetaAndDetails(bundle, sbName);
    }


    /**
     * Gated by SB_RETURNS. As with purchase orders, SB_NAME is written into the bundle, so the
     * bundle must be non-null.
     */
    private void openReturns(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        if (AccessControlManager.getInstance().isAccessAllowed(mzContext, "SB_RETURNS", null, null)) {
            initElasticURLS(sbName, mzContext);
            Bundle bundle = inBundle;
            bundle.putString("SB_NAME", sbName);
            bundle.putString("SELECTED_ENTITY_ID", entityCode);
            loadMetaAndDetails(bundle, sbName);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Marks the bundle with FROM_NAV_UTILS before copying it into the extras, so the caller's
     * bundle keeps that key as well. inBundle must be non-null.
     */
    public void openCustomer360View(final AppCompatActivity mzContext, Bundle inBundle) {
        inBundle.putBoolean("FROM_NAV_UTILS", true);
        String activityActionName;
        activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_CUSTOMER_360_VIEW");
        final Intent supViewInt = new Intent(activityActionName);
        supViewInt.setPackage(mzContext.getPackageName());
        supViewInt.putExtras(inBundle);
        mzContext.startActivity(supViewInt);
    }

    /**
     * Gated by SB_WARRANTY. The bundle must be non-null because it is written without a check.
     */
    private void openWarrantyClaim(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        if (AccessControlManager.getInstance().isAccessAllowed(mzContext, "SB_WARRANTY", null, null)) {
            initElasticURLS(sbName, mzContext);
            Bundle bundle = inBundle;
            bundle.putString("SELECTED_ENTITY_ID", entityCode);
            // fetched as the claims inbox fetches it (WarrantyDetailsAsyncPost)
            bundle.putString("SERVICE_URL", "/claim/retrieve");
            loadMetaAndDetails(bundle, sbName);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gated by SB_SUPPLIER_CLAIM. No SERVICE_URL is set here, so the caller's bundle decides the
     * retrieve path.
     */
    private void openWarrantySupplierClaim(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle inbundle) {
        if (AccessControlManager.getInstance().isAccessAllowed(mzContext, "SB_SUPPLIER_CLAIM", null, null)) {
            initElasticURLS(sbName, mzContext);
            Bundle bundle = inbundle;
            bundle.putString("SELECTED_ENTITY_ID", entityCode);
            loadMetaAndDetails(bundle, sbName);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gated by SB_SERVICE_QUOTE. No SERVICE_URL is set here, and the bundle must be non-null.
     */
    private void openServiceQuote(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        if (AccessControlManager.getInstance().isAccessAllowed(mzContext, "SB_SERVICE_QUOTE", null, null)) {
            initElasticURLS(sbName, mzContext);
            Bundle bundle = inBundle;
            bundle.putString("SELECTED_ENTITY_ID", entityCode);
            loadMetaAndDetails(bundle, sbName);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * The single hand-off to the coroutine. SB_NAME is written again because the coroutine and the
     * detail listeners read the field itself, not a copy. Starting another navigation on the same
     * instance before they finish would send them to the new board.
     */
    private void loadMetaAndDetails(Bundle inBundle, final String sbName) {
        SB_NAME = sbName;
        new LoadMetaAndDetailsCoroutine<>(inBundle).execute();
    }


	/**
	 * Downloads and caches the meta, branding and inbox definitions for one board over HTTP, then
	 * calls aListener.OnTaskCompleted(null) without fetching a record. initElasticURLS runs first
	 * so the three composed URLs exist. mzContext and SB_NAME are stored because the coroutine
	 * reads the fields. Failures are only printed, so the listener is still called after a failed
	 * or partial download.
	 */
	public void loadMetaOnly(AppCompatActivity activity, String sbName, final Bundle inBundle, final AsyncTaskListener aListener) {
		initElasticURLS(sbName, activity);
		this.mzContext = activity;
		SB_NAME = sbName;
		this.listener = aListener;
		// Typed Object: the coroutine hands doInBackground an Object[] (a Void... override fails its cast).
		MZAsyncCoroutine<Object, Void, Void>
				metaAsyncTask =
				new MZAsyncCoroutine<Object, Void, Void>() {
					// Shows a spinner that cannot be cancelled, with the localized loading text or
					// the English fallback when that text is null. show is skipped for a finishing
					// activity, and any exception it throws is only logged.
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						String localizedMsg = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
						prDialog = new ProgressDialog(mzContext);
						if (localizedMsg == null) {
							prDialog.setMessage("Loading Please wait...");
						} else {
							prDialog.setMessage(localizedMsg);
						}
						prDialog.setIndeterminate(false);
						prDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						prDialog.setCancelable(false);
						if (prDialog != null && !mzContext.isFinishing()) {
							try {
								prDialog.show();
							} catch (Exception e) {
								Log.e("ERROR", e.getMessage());
							}
						}
					}

					// Closes the dialog, then collects the cached branding and inbox JSON into
					// outBundle. When inBundle is non-null, outBundle is that same bundle, so the
					// caller's bundle receives BRANDING_JSON and INBOX_JSON. The listener itself
					// gets null in both branches.
					@Override
					protected void onPostExecute(Void aVoid) {
						super.onPostExecute(aVoid);
						if ((prDialog != null) && prDialog.isShowing() && !mzContext.isFinishing()) {
							prDialog.dismiss();
						}
						Bundle outBundle = inBundle;
						if (outBundle == null){
							outBundle = new Bundle();
						}
						String brandingEntityStoreId = Utils.getInstance().getMetaStorageName(mzContext, SB_NAME)+"_COMP_STYLE";
						OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
						String brandingJSONObject = offlineDataHelper.getEntityFromDB(mzContext, brandingEntityStoreId);
						outBundle.putString("BRANDING_JSON", brandingJSONObject);
                        brandingEntityStoreId = Utils.getInstance().getMetaStorageName(mzContext, SB_NAME)+"_INBOX_JSON";
                        brandingJSONObject = offlineDataHelper.getEntityFromDB(mzContext, brandingEntityStoreId);
                        outBundle.putString("INBOX_JSON", brandingJSONObject);
						// aListener: inside this coroutine a bare "listener" is the coroutine's own (null) field.
						if((inBundle!=null) && inBundle.containsKey("SELECTED_ENTITY_ID") && (inBundle.getString("SELECTED_ENTITY_ID")!=null)){
							outBundle.putString("SELECTED_ENTITY_ID", inBundle.getString("SELECTED_ENTITY_ID"));
							aListener.OnTaskCompleted(null);
						}else{
							aListener.OnTaskCompleted(null);
						}
					}

					// Makes three GET requests in order: meta, branding, inbox. A 200 response is
					// read whole, and parts of its first hit are stored under the board's storage
					// name plus a suffix. A non-200 status skips only that store. An exception
					// outside the inner meta parse abandons the requests still to come.
					@Override
					protected Void doInBackground(Object... params) {
						try
						{
							// elasticMetaURL must have been composed by initElasticURLS. A null
							// value throws MalformedURLException, which the first catch prints.
							URL url = new URL(elasticMetaURL);
							HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
							// The Basic credentials come from the USERNAME and PASSWORD keys of
							// json_user_auth.properties, and the header is set again on each of
							// the three connections.
							urlConnection.setRequestProperty("Authorization", "Basic " + Utils.getBasicAuthenticationEncoding(mzContext, "json_user_auth.properties", "USERNAME", "PASSWORD"));
							if (urlConnection.getResponseCode() == 200) {
								String result = readStream(urlConnection.getInputStream());
								Log.v("From JSON-SERVER", result);
								try {
									// Expects a search response with hits.total and
									// hits.hits[n]._source. total defaults to -1 when absent, so a
									// missing or zero total stores nothing. Only the first hit is
									// used.
									JSONObject locationData = (new JSONObject(result)).getJSONObject("hits");
									int count = locationData.optInt("total", -1);
									if (count > 0) {
										JSONArray array = locationData.getJSONArray("hits");
										JSONObject dataElement = array.getJSONObject(0).getJSONObject("_source");
										if (dataElement.has("meta-json")) {
											new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON", dataElement.getJSONObject("meta-json").toString());
                                        }
                                        // This parse runs even without a meta-json key. In that
                                        // case getJSONObject throws, the inner catch takes over,
                                        // and the catalog, lookup, multi-lookup and generic search
                                        // definitions from that response are not stored.
                                        inspectionMetaSummaryObj = (new Gson()).fromJson(dataElement.getJSONObject("meta-json").toString(), MZMetaSummary.class);
										if (dataElement.has("catalog-defn")) {
											new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_CATALOG_DEFN", dataElement.getJSONObject("catalog-defn").toString());
										}
										if (dataElement.has("lookup-defn")) {
											new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_LOOKUP_DEFN", dataElement.getJSONObject("lookup-defn").toString());
										}
										if (dataElement.has("multilookup-defn")) {
											new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_MULTI_LOOKUP_DEFN", dataElement.getJSONObject("multilookup-defn").toString());
										}
										if (dataElement.has("genericSearch-defn")) {
											new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_GEN_SEARCH_DEFN", dataElement.getJSONObject("genericSearch-defn").toString());
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Branding is stored twice, as _COMP_STYLE, which the screens read,
							// and as _BRANDING_JSON. Both hold the whole _source object.
							url = new URL(elasticBrandingURL);
							urlConnection = (HttpURLConnection) url.openConnection();
							urlConnection.setRequestProperty("Authorization", "Basic " + Utils.getBasicAuthenticationEncoding(mzContext, "json_user_auth.properties", "USERNAME", "PASSWORD"));
							if (urlConnection.getResponseCode() == 200) {
								String result = readStream(urlConnection.getInputStream());
								Log.v("From JSON-SERVER", result);
								JSONObject locationData = (new JSONObject(result)).getJSONObject("hits");
								int count = locationData.optInt("total", -1);

								if (count > 0) {
									JSONArray array = locationData.getJSONArray("hits");
									JSONObject dataElement = array.getJSONObject(0).getJSONObject("_source");
									new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE", dataElement.toString());
									new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_BRANDING_JSON", dataElement.toString());
								}
							}

							// The inbox definition is stored under _INBOX_JSON, which
							// onPostExecute reads right afterwards for the bundle.
							url = new URL(elasticInboxURL);
							urlConnection = (HttpURLConnection) url.openConnection();
							urlConnection.setRequestProperty("Authorization", "Basic " + Utils.getBasicAuthenticationEncoding(mzContext, "json_user_auth.properties", "USERNAME", "PASSWORD"));
							if (urlConnection.getResponseCode() == 200) {
								String result = readStream(urlConnection.getInputStream());
								Log.v("From JSON-SERVER", result);
								JSONObject locationData = (new JSONObject(result)).getJSONObject("hits");
								int count = locationData.optInt("total", -1);

								if (count > 0) {
									JSONArray array = locationData.getJSONArray("hits");
									JSONObject dataElement = array.getJSONObject(0).getJSONObject("_source");
									new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_INBOX_JSON", dataElement.toString());
								}
							}
						}
						catch (MalformedURLException e) {
							e.printStackTrace();
						}
						catch (IOException e) {
							e.printStackTrace();
						}catch (Exception e){
							e.printStackTrace();
						}
						return null;
					}
				};

		metaAsyncTask.execute();
	}



	/**
	 * Joins lines without separators, so lines "{" and "}" become "{}". An IOException part way
	 * through returns what was read so far, and the reader is closed in the finally block in every
	 * case.
	 */
	private String readStream(InputStream is) {
		StringBuffer sb = new StringBuffer();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			String read;
			while ((read = br.readLine()) != null) {
				sb.append(read);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Returns a freshly built dialog. The argument is only overwritten, so callers must use the
	 * return value. mzContext must already be set because it is the dialog's context.
	 */
	private ProgressDialog setUIForProgressDialog(ProgressDialog pDialog){
		String localizedMsg = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
		pDialog = new ProgressDialog(mzContext);
		if (localizedMsg == null) {
			pDialog.setMessage("Loading Please wait...");
		} else {
			pDialog.setMessage(localizedMsg);
		}
		pDialog.setIndeterminate(false);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setCancelable(false);
		return pDialog;
	}

	/**
	 * Maps a board to four role names and returns the highest group whose role the user holds. The
	 * checks run customer, dealer, technician, company, and each pass overwrites the result, so
	 * company wins. A user with both ServiceOrder_User_Save and ServiceOrder_Save gets company for
	 * SERVICE_ORDER. With no role the result stays customer. The value fills %FN% in the meta URL
	 * and chooses the local meta asset.
	 */
	private String
	getUserGroupName(String sbName, Context context) {
		String createRole = "Claim_User_Save";
		String submitRole = "Claim_Save";
		String custSubmitRole = "Claim_Customer_Save";
		String techRole = "ServiceCalendarUser_Retrieve";

		// An unlisted board keeps the claim roles set as defaults above. Registration and support
		// use TechnicianActivity_User_Save as the technician role. Supplier claims use one role
		// name for create, submit and customer, so a user holding it ends as company.
		switch (sbName) {
			case ("SB_WARRANTY"):
				createRole = "Claim_User_Save";
				submitRole = "Claim_Save";
				custSubmitRole = "Claim_Customer_Save";
				techRole = "ServiceCalendarUser_Retrieve";
				break;
			case ("SERVICE_ORDER"):
				createRole = "ServiceOrder_User_Save";
				submitRole = "ServiceOrder_Save";
				custSubmitRole = "ServiceOrder_Customer_Save";
				techRole = "ServiceCalendarUser_Retrieve";
				break;
			case ("SB_SERVICE_QUOTE"):
			case ("SERVICE_QUOTE"):
				createRole = "ServiceQuote_User_Save";
				submitRole = "ServiceQuote_Save";
				custSubmitRole = "ServiceQuote_Customer_Save";
				techRole = "ServiceCalendarUser_Retrieve";
				break;
			case ("SB_RETURNS"):
				createRole = "OrderReturn_User_Save";
				submitRole = "OrderReturn_Save";
				custSubmitRole = "OrderReturn_Customer_Save";
				techRole = "ServiceCalendarUser_Retrieve";
				break;
			case ("PURCHASE_ORDER"):
				createRole = "PurchaseOrder_User_Save";
				submitRole = "PurchaseOrder_Save";
				custSubmitRole = "PurchaseOrder_Customer_Save";
				techRole = "ServiceCalendarUser_Retrieve";
				break;
			case ("SERVICE_PLAN"):
				createRole = "ServicePlan_User_Save";
				submitRole = "ServicePlan_Save";
				custSubmitRole = "ServicePlan_Customer_Save";
				techRole = "ServiceCalendarUser_Retrieve";
				break;
			case ("SB_INSPECTION"):
				createRole = "InspectionForm_User_Save";
				submitRole = "InspectionForm_Save";
				custSubmitRole = "InspectionForm_Customer_Save";
				techRole = "ServiceCalendarUser_Retrieve";
				break;
			case ("SB_SUPPLIER_CLAIM"):
				createRole = "SupplierClaim_User_Save";
				submitRole = "SupplierClaim_User_Save";
				custSubmitRole = "SupplierClaim_User_Save";
				techRole = "ServiceCalendarUser_Retrieve";
				break;
			case ("SB_PARTS_SUPPORT"):
				createRole = "PartsSupport_User_Save";
				submitRole = "PartsSupport_Save";
				custSubmitRole = "PartsSupport_Customer_Save";
				techRole = "ServiceCalendarUser_Retrieve";
				break;
			case ("SB_REGISTRATION"):
				createRole = "ProductRegistration_User_Save";
				submitRole = "ProductRegistration_Save";
				custSubmitRole = "ProductRegistration_Customer_Save";
				techRole = "TechnicianActivity_User_Save";
				break;
			case ("SB_SUPPORT"):
				createRole = "ProductSupport_User_Save";
				submitRole = "ProductSupport_Save";
				custSubmitRole = "ProductSupport_Customer_Save";
				techRole = "TechnicianActivity_User_Save";
				break;
		}

		String result = "customer";
		if(CommonUtilities.getInstance().isRoleAvailable(custSubmitRole, context)){
			result = "customer";
		}
		if(CommonUtilities.getInstance().isRoleAvailable(createRole, context)){
			result = "dealer";
		}
		if(CommonUtilities.getInstance().isRoleAvailable(techRole, context)){
			result = "technician";
		}
		if(CommonUtilities.getInstance().isRoleAvailable(submitRole, context)){
			result = "company";
		}

		// For one client, the session type code then replaces the role-based result. AM and RM map
		// to themselves, SDE and SDH both map to SDE, and any other or null code keeps the role
		// result.
		if (Utils.getInstance().isAClient("Bluestar")) {
			if (CommonUtilities.getInstance().getUserSessionInfo(context).getTypeCode() != null) {
				if (CommonUtilities.getInstance().getUserSessionInfo(context).getTypeCode().equalsIgnoreCase("AM")) {
					result = "AM";
				} else if (CommonUtilities.getInstance().getUserSessionInfo(context).getTypeCode().equalsIgnoreCase("RM")) {
					result = "RM";
				} else if (CommonUtilities.getInstance().getUserSessionInfo(context).getTypeCode().equalsIgnoreCase("SDE") ||
						CommonUtilities.getInstance().getUserSessionInfo(context).getTypeCode().equalsIgnoreCase("SDH")) {
					result = "SDE";
				}
			}
		}
		return result;
	}

	/**
	 * Loads the properties asset for the board's family and composes the three URLs. Order, quote,
	 * support, registration, claim, time, technician, stock, VOC and standard-jobs boards read
	 * service_order.properties. Purchase orders, parts orders and returns read
	 * parts_order.properties. Inspection and forms read elastic_meta_urls.properties. Each call
	 * overwrites the fields, so the URLs always match the last board name passed.
	 */
	private void initElasticURLS(String sbName, AppCompatActivity context){
		Properties props = new Properties();
		InputStream is = null;
		try{
			if(sbName.equalsIgnoreCase("SERVICE_ORDER") || sbName.equalsIgnoreCase("SERVICE_QUOTE") || sbName.equalsIgnoreCase("SB_SERVICE_QUOTE") || sbName.equalsIgnoreCase("SB_VOC") || sbName.equalsIgnoreCase("SB_STANDARD_JOBS") || sbName.equalsIgnoreCase("SB_WARRANTY") || sbName.equalsIgnoreCase("SERVICE_PLAN") || sbName.equalsIgnoreCase("SB_SUPPORT") || sbName.equalsIgnoreCase("SB_PARTS_SUPPORT") || sbName.equalsIgnoreCase("SB_REGISTRATION") || sbName.equalsIgnoreCase("SB_SERVICE_ORDER") || sbName.equalsIgnoreCase("SB_SUPPLIER_CLAIM") || sbName.equalsIgnoreCase("ReportTime") || sbName.equalsIgnoreCase("IndirectTime") || sbName.equalsIgnoreCase("SB_TECHNICIAN") || sbName.equalsIgnoreCase("SB_STOCKMOVEMENT") || sbName.equalsIgnoreCase("SB_STOCK_INVENTORY") || sbName.equalsIgnoreCase("SB_STOCK_TRANSACTION") || sbName.equalsIgnoreCase("SB_PURCHASE_QUOTE")){
				is = context.getAssets().open("service_order.properties");
				props.load(is);
			}
			if(sbName.equalsIgnoreCase("PURCHASE_ORDER") || sbName.equalsIgnoreCase("SB_PARTS_ORDER")){
				is = context.getAssets().open("parts_order.properties");
				props.load(is);
			}
			if(sbName.equalsIgnoreCase("SB_RETURNS")){
				is = context.getAssets().open("parts_order.properties");
				props.load(is);
			}
			if(sbName.equalsIgnoreCase("SB_INSPECTION") || sbName.equalsIgnoreCase("SB_FORMS")){
				is = context.getAssets().open("elastic_meta_urls.properties");
				props.load(is);
			}
			// sbName must match one of the branches above; otherwise props stays empty and
			// ELASTIC_BASE_URL is null when it is trimmed below. getProperty also returns null for
			// any key missing from the asset.
			this.ELASTIC_BASE_URL = props.getProperty("ELASTIC_BASE_URL");
			this.ELASTIC_INBOX_SERVICE_URL = props.getProperty("ELASTIC_INBOX_SERVICE_URL");
			this.ELASTIC_META_SERVICE_URL = props.getProperty("ELASTIC_META_SERVICE_URL");
			ELASTIC_BRANDING_URL = props.getProperty("ELASTIC_BRANDING_URL");
			// Example: base "B/" and inbox template "inbox/_search?q=sbName:%SBN%" for SB_RETURNS
			// give "B/inbox/_search?q=sbName:OrderReturn". Both parts are trimmed before joining,
			// so stray spaces in the asset do not reach the URL.
			this.elasticInboxURL = ELASTIC_BASE_URL.trim() + updateElasticInboxUrl(ELASTIC_INBOX_SERVICE_URL, context, sbName).trim();
			this.elasticMetaURL = ELASTIC_BASE_URL.trim()  + updateElasticMetaUrl(ELASTIC_META_SERVICE_URL, context, sbName).trim();
			this.elasticBrandingURL = ELASTIC_BASE_URL.trim()  + updateElasticBrandingUrl(ELASTIC_BRANDING_URL, context).trim();

			// Only one stream is ever opened, so closing the last one assigned is enough. If
			// loading throws, the finally below closes it.
			if (is != null) {
				is.close();
			}
		}catch (IOException exFl){
			// Properties asset could not be read: fall back to built-in service URLs
			this.ELASTIC_BASE_URL = "https://elastic-search.example:9243/";
			this.ELASTIC_INBOX_SERVICE_URL = "meta-form-inbox/inbox/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%%20AND%20sbName:%SBN%";
			this.ELASTIC_META_SERVICE_URL = "meta-form-metadata/metadata/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%%20AND%20sbName:%SBN%%20AND%20function:%FN%";
			// Branding keeps whatever the partly loaded props hold, and its composed URL stays
			// null when no branding template was read. Meta and inbox always get the built-in
			// templates.
			ELASTIC_BRANDING_URL = props.getProperty("ELASTIC_BRANDING_URL");
			this.elasticInboxURL = ELASTIC_BASE_URL.trim() + updateElasticInboxUrl(ELASTIC_INBOX_SERVICE_URL, context, sbName).trim();
			this.elasticMetaURL = ELASTIC_BASE_URL.trim()  + updateElasticMetaUrl(ELASTIC_META_SERVICE_URL, context, sbName).trim();
			this.elasticBrandingURL = ELASTIC_BRANDING_URL != null ? ELASTIC_BASE_URL.trim()  + updateElasticBrandingUrl(ELASTIC_BRANDING_URL, context).trim() : null;
		}finally {
			try { if (is != null) is.close(); } catch (IOException e) { }
		}
	}


    /**
     * Replaces every %IC% and %TID% with the installation code and tenant id, then %SBN% with the
     * index name for the board. For SB_WARRANTY with install code AB and tenant 42,
     * "installationCode:%IC%%20AND%20tenantId:%TID%%20AND%20sbName:%SBN%" becomes
     * "installationCode:AB%20AND%20tenantId:42%20AND%20sbName:Claim". Boards without a case here,
     * such as SB_FORMS, SB_VOC and SB_STANDARD_JOBS, leave %SBN% in place.
     */
    private String updateElasticInboxUrl(String elasticStoragUrl, AppCompatActivity context, String sbName) {
        String instCd = Utils.geteInstallationCode(context);
        // The tenant id becomes text through string concatenation, so 42 becomes "42". The session
        // info and its tenant must be non-null.
        String tenantId = "" + CommonUtilities.getInstance().getUserSessionInfo(context).getTenant().getTenantId();

        String updUrl = elasticStoragUrl.replace("%IC%", instCd);
        updUrl = updUrl.replace("%TID%",tenantId);

        // sbName is trimmed before matching, so " SB_RETURNS " still maps to OrderReturn. The
        // comparison is case-sensitive.
        switch (sbName.trim()) {
            case "SB_SERVICE_ORDER":
            case "SERVICE_ORDER":
                updUrl = updUrl.replace("%SBN%","ServiceOrder");
                break;
            case "SB_SERVICE_QUOTE":
            case "SERVICE_QUOTE":
                updUrl = updUrl.replace("%SBN%","ServiceQuote");
                break;
            case "SB_PARTS_ORDER":
            case "PURCHASE_ORDER":
                updUrl = updUrl.replace("%SBN%","PurchaseOrder");
                break;
            case "SB_RETURNS":
                updUrl = updUrl.replace("%SBN%","OrderReturn");
                break;
            case "SB_SERVICE_PLAN":
            case "SERVICE_PLAN":
                updUrl = updUrl.replace("%SBN%","ServicePlan");
                break;
            case "SB_WARRANTY":
                updUrl = updUrl.replace("%SBN%","Claim");
                break;
            case "SB_SUPPLIER_CLAIM":
                updUrl = updUrl.replace("%SBN%","SupplierClaim");
                break;
            case "SB_PARTS_SUPPORT":
                updUrl = updUrl.replace("%SBN%","PartSupport");
                break;
            case "SB_SUPPORT":
                updUrl = updUrl.replace("%SBN%","ProductSupport");
                break;
            case "SB_REGISTRATION":
                updUrl = updUrl.replace("%SBN%","ProductRegistration");
                break;
            case "ReportTime":
                updUrl = updUrl.replace("%SBN%","ReportTime");
                break;
            case "SB_INSPECTION":
                updUrl = updUrl.replace("%SBN%","InspectionForm");
                break;
            case "IndirectTime":
                updUrl = updUrl.replace("%SBN%","IndirectTime");
                break;
            case "SB_STOCKMOVEMENT":
                updUrl = updUrl.replace("%SBN%","StockMovement");
                break;
            case "SB_STOCK_INVENTORY":
                updUrl = updUrl.replace("%SBN%","StockItem");
                break;
            case "SB_STOCK_TRANSACTION":
                updUrl = updUrl.replace("%SBN%","StockTransaction");
                break;
            case "SB_TECHNICIAN":
                updUrl = updUrl.replace("%SBN%","Technician");
                break;
            case "SB_PURCHASE_QUOTE":
                updUrl = updUrl.replace("%SBN%","Quote");
                break;
            default :
        }

        return updUrl;
    }
    /**
     * Same substitutions as the inbox URL, plus SB_FORMS mapped to InspectionForm. At the end %FN%
     * is replaced by getUserGroupName for the board. For a user holding ServiceOrder_Save,
     * SERVICE_ORDER ends in "sbName:ServiceOrder%20AND%20function:company".
     */
    private String updateElasticMetaUrl(String elasticStoragUrl, AppCompatActivity context, String sbName) {
        String instCd = Utils.geteInstallationCode(context);
        String tenantId = "" + CommonUtilities.getInstance().getUserSessionInfo(context).getTenant().getTenantId();

        String updUrl = elasticStoragUrl.replace("%IC%", instCd);
        updUrl = updUrl.replace("%TID%",tenantId);


        switch (sbName.trim()) {
            case "SB_SERVICE_ORDER":
            case "SERVICE_ORDER":
                updUrl = updUrl.replace("%SBN%","ServiceOrder");
                break;
            case "SB_SERVICE_QUOTE":
            case "SERVICE_QUOTE":
                updUrl = updUrl.replace("%SBN%","ServiceQuote");
                break;
            case "SB_PARTS_ORDER":
            case "PURCHASE_ORDER":
                updUrl = updUrl.replace("%SBN%","PurchaseOrder");
                break;
            case "SB_RETURNS":
                updUrl = updUrl.replace("%SBN%","OrderReturn");
                break;
            case "SB_SERVICE_PLAN":
            case "SERVICE_PLAN":
                updUrl = updUrl.replace("%SBN%","ServicePlan");
                break;
            case "SB_WARRANTY":
                updUrl = updUrl.replace("%SBN%","Claim");
                break;
            case "SB_SUPPLIER_CLAIM":
                updUrl = updUrl.replace("%SBN%","SupplierClaim");
                break;
            case "SB_PARTS_SUPPORT":
                updUrl = updUrl.replace("%SBN%","PartSupport");
                break;
            case "SB_SUPPORT":
                updUrl = updUrl.replace("%SBN%","ProductSupport");
                break;
            case "SB_REGISTRATION":
                updUrl = updUrl.replace("%SBN%","ProductRegistration");
                break;
            case "ReportTime":
                updUrl = updUrl.replace("%SBN%","ReportTime");
                break;
            case "SB_FORMS":
            case "SB_INSPECTION":
                updUrl = updUrl.replace("%SBN%","InspectionForm");
                break;
            case "IndirectTime":
                updUrl = updUrl.replace("%SBN%","IndirectTime");
                break;
            case "SB_STOCKMOVEMENT":
                updUrl = updUrl.replace("%SBN%","StockMovement");
                break;
            case "SB_STOCK_INVENTORY":
                updUrl = updUrl.replace("%SBN%","StockItem");
                break;
            case "SB_STOCK_TRANSACTION":
                updUrl = updUrl.replace("%SBN%","StockTransaction");
                break;
            case "SB_TECHNICIAN":
                updUrl = updUrl.replace("%SBN%","Technician");
                break;
            case "SB_PURCHASE_QUOTE":
                updUrl = updUrl.replace("%SBN%","Quote");
                break;
            default :
        }
        updUrl = updUrl.replace("%FN%",getUserGroupName(sbName.trim(),context));

        return updUrl;
    }
    /**
     * Branding depends only on installation and tenant. No board or group placeholder is replaced.
     */
    private String updateElasticBrandingUrl(String elasticStoragUrl, AppCompatActivity context) {
        String instCd = Utils.geteInstallationCode(context);
        String tenantId = "" + CommonUtilities.getInstance().getUserSessionInfo(context).getTenant().getTenantId();

        String updUrl = elasticStoragUrl.replace("%IC%", instCd);
        updUrl = updUrl.replace("%TID%",tenantId);

        return updUrl;
    }

    /**
     * Opens a record already held as JSON, without any network call. selObject is the record's
     * JSON and is parsed per board; selectedDomObject is not read. Meta and branding come from the
     * entities cached under the board's storage name, so a board never loaded online gets null
     * META_JSON and BRANDING_JSON extras. A null or blank name, or an unknown one, opens nothing.
     */
    public void openItemFromSBOffline(AppCompatActivity mzContext, String SB_NAME, String selObject, int selectedDomObject) {
        this.mzContext = mzContext;
        this.SB_NAME = SB_NAME;
        if (SB_NAME == null){
            return;
        }
        if (SB_NAME.trim().length() > 0) {
            switch (SB_NAME) {
                case "SB_SERVICE_ORDER":
                case "SERVICE_ORDER":
                    // Service orders target an explicit class in this package; the action string
                    // is only the intent's action. STATUS_CODE comes from the record parsed as a
                    // ServiceEntity.
                    String activity = "com.selvimex.activity_service_order_view_template_so";
                    Intent serviceOrderIntent = new Intent(activity);
                    serviceOrderIntent.setClassName(mzContext.getPackageName(), "com.selvimex.service.serviceorder.activity.ServiceOrder_template_so");
                    serviceOrderIntent.putExtra("DOMAIN_OBJECT", selObject);
                    String metaJson = new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_META_JSON");
                    serviceOrderIntent.putExtra("META_JSON",metaJson );
                    String brandingJson = new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_COMP_STYLE");
                    serviceOrderIntent.putExtra("BRANDING_JSON",brandingJson );

                    serviceOrderIntent.putExtra("IS_NEW", false);
                    serviceOrderIntent.putExtra("IS_FROM_CALENDER", false);
                    serviceOrderIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "service_order_domain.json"));
                    ServiceEntity serviceEntity = new Gson().fromJson(selObject,ServiceEntity.class);
                    serviceOrderIntent.putExtra("STATUS_CODE", serviceEntity.getEntityStatus());
                    mzContext.startActivity(serviceOrderIntent);
                    break;

                case "SB_SERVICE_QUOTE":
                case "SERVICE_QUOTE":
                    activity = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_SERVICE_QUOTE_VIEW");
                    serviceOrderIntent = new Intent(activity);
                    serviceOrderIntent.setClassName(mzContext.getPackageName(), "com.selvimex.service.servicequote.activity.ServiceQuote_template_so_activity");
                    // Quotes reach their screen through MZDataController instead of a
                    // DOMAIN_OBJECT extra. Like service orders, they use the service_order_domain
                    // template.
                    MZDataController.getInstance().setDomObjJSonString(selObject);
                    metaJson = new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_META_JSON");
                    serviceOrderIntent.putExtra("META_JSON",metaJson );
                    brandingJson = new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_COMP_STYLE");
                    serviceOrderIntent.putExtra("BRANDING_JSON",brandingJson );
                    serviceOrderIntent.putExtra("IS_NEW", false);
                    serviceOrderIntent.putExtra("IS_FROM_CALENDER", false);
                    serviceOrderIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "service_order_domain.json"));
                    serviceEntity = new Gson().fromJson(selObject,ServiceEntity.class);
                    serviceOrderIntent.putExtra("STATUS_CODE", serviceEntity.getEntityStatus());
                    mzContext.startActivity(serviceOrderIntent);
                    break;
                case "SB_PARTNER360":
                    String partner360 = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_VIEW_PARTNER360");
                    Intent _p360 = new Intent(partner360);
                    _p360.setPackage(mzContext.getPackageName());
                    _p360.putExtra("DOMAIN_OBJECT", selObject);
                    mzContext.startActivity(_p360);
                    break;
                case "SB_WARRANTY":
                    activity = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_WARRANTY_CLAIM_VIEW");
                    Intent warrantyIntent = new Intent(activity);
                    warrantyIntent.setClassName(mzContext.getPackageName(), "com.selvimex.warrantyclaims.activity.WarrantyClaims_template_activity");
                    warrantyIntent.putExtra("DOMAIN_OBJECT", selObject);
                    metaJson = new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_META_JSON");
                    warrantyIntent.putExtra("META_JSON",metaJson );
                    brandingJson = new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_COMP_STYLE");
                    warrantyIntent.putExtra("BRANDING_JSON",brandingJson );
                    warrantyIntent.putExtra("IS_NEW", false);
                    warrantyIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "warranty_domain.json"));
                    serviceEntity = new Gson().fromJson(selObject,ServiceEntity.class);
                    warrantyIntent.putExtra("STATUS_CODE", serviceEntity.getEntityStatus());
                    mzContext.startActivity(warrantyIntent);
                    break;
                case "SB_SUPPLIER_CLAIM":
                    activity = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_WARRANTY_SUPPLIER_CLAIM_NEW");
                    Intent supplierClaimIntent = new Intent(activity);
                    supplierClaimIntent.setClassName(mzContext.getPackageName(), "com.selvimex.warrantyclaims.activity.SupplierClaims_template_activity");
                    supplierClaimIntent.putExtra("DOMAIN_OBJECT", selObject);
                    metaJson = new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_META_JSON");
                    supplierClaimIntent.putExtra("META_JSON",metaJson );
                    brandingJson = new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_COMP_STYLE");
                    supplierClaimIntent.putExtra("BRANDING_JSON",brandingJson );
                    supplierClaimIntent.putExtra("IS_NEW", false);
                    supplierClaimIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "warranty_domain.json"));
                    serviceEntity = new Gson().fromJson(selObject,ServiceEntity.class);
                    supplierClaimIntent.putExtra("STATUS_CODE", serviceEntity.getEntityStatus());
                    mzContext.startActivity(supplierClaimIntent);
                    break;
                case "SB_PARTS_SUPPORT":
                case "SB_SUPPORT": {
                    // Support screens need the shared domain string and the section groups set
                    // before they start. The cached meta must parse, because getSectionGroups is
                    // called without a null check.
                    MZDataController.getInstance().setDomObjJSonString(selObject);
                    String  metaJsn = new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_META_JSON");
                    MZMetaSummary metaSummary = new Gson().fromJson(metaJsn, MZMetaSummary.class);
                    MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(metaSummary.getSectionGroups()));
                    activity = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_SUPPORT_META");
                    Intent supportIntent = new Intent(activity);
                    supportIntent.setClassName(mzContext.getPackageName(), "com.selvimex.support.activity.SupportDyTemplateActivity");
                    supportIntent.setPackage(mzContext.getPackageName());
                    supportIntent.putExtra("DOMAIN_OBJECT", selObject);
                    metaJson = new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_META_JSON");
                    supportIntent.putExtra("META_JSON", metaJson );
                    brandingJson = new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_COMP_STYLE");
                    supportIntent.putExtra("BRANDING_JSON",brandingJson );
                    supportIntent.putExtra("IS_NEW", false);
                    supportIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "support_service_entity_domain.json"));
                    serviceEntity = new Gson().fromJson(selObject,ServiceEntity.class);
                    supportIntent.putExtra("STATUS_CODE", serviceEntity.getEntityStatus());
                    supportIntent.putExtra("sb_name", SB_NAME);
                    mzContext.startActivity(supportIntent);
                }
                break;
                // Offline contacts open the customer view in edit mode, with the raw JSON under
                // DATA and IS_CONTACTS true.
                case "OFF_CONTACTS": {
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", selObject);
                    bundle.putBoolean("IS_CONTACTS", true);
                    bundle.putBoolean("EDIT", true);
                    openCustomer360View(mzContext, bundle);
                }
                break;
                // Inspection records arrive as a JSON array of InspectionForm. With
                // FEATURE_INSP_LAUNCH_SUMMARY, ENABLE_INSP_SUMMARY_TEMPLATE chooses the summary
                // screen over the edit screen, but pdiIntent starts only when INSPECTION_WITH_META
                // is also included. Without FEATURE_INSP_LAUNCH_SUMMARY, the first form is stored
                // as the complete form and the form activity opens with its id.
                case "SB_INSPECTION": {
                    Intent pdiIntent;

                    if (AccessControlManager.getInstance().isFeatureIncluded(mzContext, "FEATURE_INSP_LAUNCH_SUMMARY")) {
                        if (AccessControlManager.getInstance().isFeatureIncluded(mzContext, "ENABLE_INSP_SUMMARY_TEMPLATE")) {
                            metaJson = new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_META_JSON");
                            MZMetaSummary metaSummary = new Gson().fromJson(metaJson, MZMetaSummary.class);
                            activity = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_INSPECTION_SUMMARY");
                            Intent inspIntent = new Intent(activity);
                            inspIntent.setPackage(mzContext.getPackageName());
                            inspIntent.putExtra("META_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_META_JSON"));
                            inspIntent.putExtra("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_COMP_STYLE"));
                            inspIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "inspection_summary_domain.json"));
                            inspIntent.putExtra("sb_name", SB_NAME);
                            inspIntent.putExtra("FROM_NAV_UTILS", true);
                            inspIntent.putExtra("SELECTED_SRC", SB_NAME);
                            pdiIntent = inspIntent;
                        } else {
                            metaJson = new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_META_JSON");
                            MZMetaSummary metaSummary = new Gson().fromJson(metaJson, MZMetaSummary.class);
                            activity = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_INSPECTION_META");
                            Intent inspIntent = new Intent(activity);
                            inspIntent.setClassName(mzContext.getPackageName(), "com.selvimex.pdi.meta.activity.InspectionEditActivity" );
                            inspIntent.setPackage(mzContext.getPackageName());
                            inspIntent.putExtra("META_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_META_JSON"));
                            inspIntent.putExtra("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_COMP_STYLE"));
                            inspIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "inspection_summary_domain.json"));
                            inspIntent.putExtra("STATUS_CODE", new Gson().fromJson(selObject, ProductRegistration.class).getStatusCode());
                            inspIntent.putExtra("sb_name", SB_NAME);
                            pdiIntent = inspIntent;
                        }

                        // Records the view in recents under PDIWQ for SB_FORMS, or
                        // InspectionFormWQ otherwise, with the form's id and dates. A failure
                        // there is printed and does not stop the navigation.
                        formDefDataObject = new Gson().fromJson(selObject, InspectionForm[].class);
                        if ((formDefDataObject != null) && (formDefDataObject.length > 0)) {
                            // Record the viewed form in the recents list
                            try {
                                if (SB_NAME.equalsIgnoreCase("SB_FORMS")) {
                                    new OfflineDataHelper().saveOrUpdateToRecents(mzContext,formDefDataObject[0].getId() + "","PDIWQ", OfflineDataConstants.ACTION_ENUM.ACTION_VIEW.getActionCode(),new Gson().toJson(formDefDataObject), formDefDataObject[0].getCreatedDate(), formDefDataObject[0].getUpdatedDate());
                                } else {
                                    new OfflineDataHelper().saveOrUpdateToRecents(mzContext,formDefDataObject[0].getId() + "","InspectionFormWQ", OfflineDataConstants.ACTION_ENUM.ACTION_VIEW.getActionCode(),new Gson().toJson(formDefDataObject), formDefDataObject[0].getCreatedDate(), formDefDataObject[0].getUpdatedDate());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // An empty array makes this index throw ArrayIndexOutOfBoundsException,
                        // and no screen opens.
                        inspectionForm = formDefDataObject[0];
                        if (AccessControlManager.getInstance().isFeatureIncluded(mzContext, "INSPECTION_WITH_META")) {
                            InspectionForm selectedForm = inspectionForm;
                            // Before the definition is reduced below, the full definition is saved
                            // in MZDataController with setFormDefn. A separate complete-form copy
                            // is saved through a Gson round trip, so later changes to selectedForm
                            // do not reach that copy.
                            if (AccessControlManager.getInstance().isFeatureIncluded(mzContext, "EXCLUDE_FORMDEF_FORNAV")) {
                                if ((selectedForm != null) && (selectedForm.getFormInstance() != null) && (selectedForm.getFormInstance().getFormDefinition() != null)) {
                                    selectedForm.getFormInstance().getFormDefinition().setTempFormCode(selectedForm.getFormInstance().getFormDefinition().getFormCode());
                                    selectedForm.getFormInstance().getFormDefinition().setTempVersionNumber(selectedForm.getFormInstance().getFormDefinition().getVersionNumber());
                                    MZDataController.getInstance().setFormDefn(new Gson().toJson(selectedForm.getFormInstance().getFormDefinition()));
                                    MZDataController.getInstance().setCompleteInspForm(new Gson().fromJson((new Gson().toJson(selectedForm)), InspectionForm.class));
                                    // Replace the full definition with one holding only code and version
                                    FormDefinition formDefinition = new FormDefinition();
                                    formDefinition.setFormCode(selectedForm.getFormInstance().getFormDefinition().getFormCode());
                                    formDefinition.setVersionNumber(selectedForm.getFormInstance().getFormDefinition().getVersionNumber());
                                    formDefinition.setTempFormCode(selectedForm.getFormInstance().getFormDefinition().getFormCode());
                                    formDefinition.setTempVersionNumber(selectedForm.getFormInstance().getFormDefinition().getVersionNumber());
                                    selectedForm.getFormInstance().setFormDefinition(formDefinition);
                                }
                            }
                            // updateMetaTemplate fills the meta's section groups from the form's
                            // values. getUpdSGArr then returns the groups that the screen reads
                            // from MZDataController.
                            InspectionMetaUtils inspectionMetaUtils = new InspectionMetaUtils();
                            String metaJsn = new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");
                            MZMetaSummary metaSummary = new Gson().fromJson(metaJsn, MZMetaSummary.class);
                            inspectionMetaUtils.updateMetaTemplate(new Gson().toJson(selectedForm), metaSummary);
                            MZDataController.getInstance().setDomObjJSonString(new Gson().toJson(selectedForm));
                            MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(inspectionMetaUtils.getUpdSGArr()));
                            pdiIntent.putExtra("IS_NEW", false);
                            pdiIntent.putExtra("STATUS_CODE", inspectionForm.getInspectionStatus());
                            mzContext.startActivity(pdiIntent);
                        }
                    } else {
                        // Without the launch-summary feature the record opens on the form activity
                        // by explicit class. MZDataController carries the complete form, and the
                        // bundle carries the PDI_LIST screen name.
                        activity = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_INSP_FORM_ACTIVITY");
                        Intent inspIntent = new Intent(activity);
                        inspIntent.setClassName(mzContext.getPackageName(), "com.selvimex.pdi.activity.InspectionFormActivity");
                        InspectionForm inspectionForms[] = null;
                        inspectionForms = new Gson().fromJson(selObject, InspectionForm[].class);
                        // The first form becomes the complete form. product_id is added only when
                        // that form has an id; jsonStringDataFromSummary tells the screen to use
                        // the stored form.
                        MZDataController.getInstance().setCompleteInspForm(inspectionForms[0]);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("jsonStringDataFromSummary", true);
                        if (inspectionForms[0].getId() != null)
                            bundle.putString("product_id", inspectionForms[0].getId() + "");
                        bundle.putString("screenName", "PDI_LIST");
                        inspIntent.putExtras(bundle);
                        mzContext.startActivity(inspIntent);
                    }
                }
                break;
            }
        }
    }



    /**
     * Replaces the gson field with a new instance on every call and returns it.
     */
    public Gson getGson() {
        gson = new Gson();
        return gson;

    }

    /**
     * Fetches one knowledge item with GET /kb/retrieve and opens it with openWebViewActivity. The
     * id filter is added only when masterEntityId is present. The data bundle is changed in place
     * with REQUEST_TYPE and URL. A null or non-success response shows the localized no-results
     * toast; a success without items does nothing.
     */
    public void retriveKnowledgeItem(final AppCompatActivity context, Bundle data) {
        AsyncTaskListener listener = new AsyncTaskListener() {
            public void OnTaskCompleted(MizeResponse result) {
                MizeResponse mzResponseObj;
                // Both sides of the or test the same status, so the branch is taken only for
                // SUCCESS in any letter case.
                if ((result != null) && (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")
                        || result.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))) {
                    if (result.getItems() != null) {
                        mzResponseObj = result;
                        Gson g = getGson();
                        // Only the first item is opened. It is turned into a KnowledgeItem by a
                        // JSON round trip from the untyped item.
                        Object resultObj = mzResponseObj.getItems().get(0);
                        String jsonRes = g.toJson(resultObj);
                        KnowledgeItem ko = g.fromJson(jsonRes, KnowledgeItem.class);
                        openWebViewActivity(context, ko);
                    }
                } else {
                    Toast.makeText(context, LocalizationHelper.getInstance().getLocaleString("NO_RESULTS_FOUND_001", context.getResources().getString(
                            R.string.STRING_NO_RESULTS_FOUND)), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnTaskInProgress(int process) {
            }

            @Override
            public void OnTaskStarted() {

            }

        };
        Map<String, String> filterValues = new HashMap<>();
        if (data.containsKey("masterEntityId")) {
            filterValues.put("id", data.getString("masterEntityId"));
        }
        data.putString("REQUEST_TYPE", "GET");
        data.putString("URL", "/kb/retrieve");
        new GenericAsyncTask(context, data, filterValues,
                listener, false).executeOnExecutor(AsyncTaskManager.THREAD_POOL);

    }


    /**
     * Chooses one of three launches by the item's index process type, ignoring case. 3DView first
     * gets an access token. CompoundManifest with entityAsJson first downloads that JSON document.
     * Anything else opens WebViewActivity at once with a summary and a taxonomy JSON. Keys common
     * to all three are filled before the split, and the item also becomes the shared domain
     * string.
     */
    private void openWebViewActivity(AppCompatActivity context, KnowledgeItem ko) {
        String baseURL = CommonUtilities.getInstance().getBaseURL(context);
        Bundle result = new Bundle();
        result.putString("KC_SB_TYPE", "KO");
        if (ko != null) {
            MZDataController.getInstance().setDomObjJSonString(new Gson().toJson(ko));
            if (ko.getAccessUrl() != null) {
                result.putString("ACCESS_URL", ko.getAccessUrl());
            }
            if (ko.getTitle() != null) {
                result.putString("KC_RECORD_TITLE", ko.getTitle());
                result.putString("WEBVIEW_TITLE", ko.getTitle());
            }
            if (ko.getSource() != null) {
                result.putString("SOURCE_TYPE", ko.getSource());
            }
            if (ko.getKcInfo() != null && ko.getKcInfo().getCachePath() != null) {
                result.putString("cachePath", ko.getKcInfo().getCachePath());
            }
            if (ko.getId() != null) {
                result.putString("SELECTED_RECORD_ID", ko.getId().toString());
                result.putString("master_EntityId", ko.getId().toString());
            }
            if (ko.getType() != null) {
                result.putString("documentTypes", ko.getType());
                result.putString("entityTypeName", Utils.getInstance().getEntityNameByDocType(ko.getType()));
            }
            // Each taxonomy attribute is copied into the bundle even when its value is null.
            result.putString("categoryCodes", Utils.getInstance().getSearchAttributeValue(ko, "categoryCodes"));
            result.putString("categoryNames", Utils.getInstance().getSearchAttributeValue(ko, "categoryNames"));
            result.putString("modelCodes", Utils.getInstance().getSearchAttributeValue(ko, "modelCodes"));
            result.putString("models", Utils.getInstance().getSearchAttributeValue(ko, "models"));
            result.putString("brandCodes", Utils.getInstance().getSearchAttributeValue(ko, "brandCodes"));
            result.putString("brandNames", Utils.getInstance().getSearchAttributeValue(ko, "brandNames"));
            if (ko.getTitle() != null) {
                result.putString("docTitle", ko.getTitle());
            }
            if (ko.getCategory() != null) {
                result.putString("Category", ko.getCategory());
            }
            if (ko.getKcInfo() != null && ko.getKcInfo().getIndexProcessType() != null) {
                result.putString("indexProcessType", ko.getKcInfo().getIndexProcessType());
            }
            if (ko.getMetadata() != null) {
                result.putString("knowledge_meta", new Gson().toJson(ko.getMetadata().toArray()));
            }

        }

        result.putString("BASE_URL", baseURL);

        Intent intent = new Intent(context, WebViewActivity.class);
        // 3D items replace ACCESS_URL with the model URL and fill the remaining keys without null
        // checks.
        if (ko != null && ko.getKcInfo() != null && ko.getKcInfo().getIndexProcessType() != null
                && ko.getKcInfo().getIndexProcessType().equalsIgnoreCase("3DView")) {

            KnowledgeItemAdditionalInfo kcInfo = ko.getKcInfo();

            result.putString("ACCESS_URL", kcInfo.getImage3dUrl());
            result.putString("KC_RECORD_TITLE", ko.getTitle());

            if (ko.getType() != null) {
                result.putString("CONTENT_TYPE", ko.getType());
            } else {
                result.putString("CONTENT_TYPE", "");
            }
            result.putString("SOURCE_TYPE", ko.getSource());
            result.putString("KC_SB_TYPE", "KO");

            result.putString("BASE_URL", baseURL);
            result.putString("SELECTED_RECORD_ID", String.valueOf(ko.getId()));
            result.putString("WEBVIEW_TITLE", ko.getTitle());

            result.putBoolean("IS_KO", true);
            result.putString("master_EntityId", String.valueOf(ko.getId()));

            result.putString("documentTypes", ko.getType());
            result.putString("docTitle", ko.getTitle());
            result.putString("indexProcessType", kcInfo.getIndexProcessType());

            // The 3D viewer needs an access token before the web view can be opened
            Bundle bData3D = new Bundle();
            // The token request sends form-encoded client credentials to the SERVICE_URL given
            // here. GetAccessTokenTask reads both keys from bData3D.
            bData3D.putString("POST_DATA", "client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=client_credentials&scope=data:write data:read viewables:read");
            bData3D.putString("SERVICE_URL", "https://developer.api.autodesk.com/authentication/v1/authenticate");

            GetAccessTokenTask accessTokentaskObj = new GetAccessTokenTask(context, bData3D,
                    new GetAccessTokenTaskListener() {
                        @Override
                        public void onGetAccessTokenTaskStarted() {
                        }

                        @Override
                        public void onGetAccessTokenTaskCompleted(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The web view starts only when the response JSON contains
                                // access_token. A malformed response or a missing token is printed
                                // and nothing opens.
                                if (jsonObject.has("access_token") && jsonObject.getString("access_token") != null) {
                                    result.putString("access_token", jsonObject.getString("access_token"));
                                    intent.putExtras(result);
                                    context.startActivity(intent);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onGetAccessTokenTaskProgress(int progress) {
                        }
                    });
            accessTokentaskObj.execute();

        } else if (ko != null && ko.getKcInfo() != null && ko.getKcInfo().getIndexProcessType() != null && ko.getKcInfo().getIndexProcessType().equalsIgnoreCase("CompoundManifest") && ko.getKcInfo().getEntityAsJson() != null) {
            Intent mainScreenInt = new Intent("com.selvimex.activity_knowledge_center_navigation_activity");
            mainScreenInt.setClassName(context, "com.selvimex.knowledgecenter.activity.KCCompoundDocActivity");
            result.putBoolean("IS_KO", true);
            mainScreenInt.putExtras(result);
            downloadCompoundDocJson(new KCResultsListModel(), mainScreenInt, context, ko.getKcInfo().getEntityAsJson(), ko.getType(), null);
        } else {
            // The taxonomy map keeps only non-null codes. Category C1 with no model or brand codes
            // gives {"categoryCodes":"C1"}.
            String summary = Utils.getInstance().getSummaryText(ko, null);
            result.putString("SUMMARY_TEXT", summary);
            Map<String, String> taxonomyDetails = new HashMap<>();
            String categoryCodes = (Utils.getInstance().getSearchAttributeValue(ko, "categoryCodes"));
            String modelCodes = (Utils.getInstance().getSearchAttributeValue(ko, "modelCodes"));
            String brandCodes = (Utils.getInstance().getSearchAttributeValue(ko, "brandCodes"));
            if (categoryCodes != null) {
                taxonomyDetails.put("categoryCodes", categoryCodes);
            }
            if (modelCodes != null) {
                taxonomyDetails.put("modelCodes", modelCodes);
            }
            if (brandCodes != null) {
                taxonomyDetails.put("brandCodes", brandCodes);
            }
            result.putString("taxonomyDetails", Utils.getInstance().getGson().toJson(taxonomyDetails));
            result.putBoolean("IS_KO", true);
            intent.putExtras(result);
            context.startActivity(intent);
        }
    }

    /**
     * Returns cart items only when FROM_CART is true and PICK_LIST_JSON is present. Otherwise it
     * returns null, which callers treat as nothing to add. The JSON is parsed as a PickListTemp
     * and its listItems are returned.
     */
    private List<PickListItem> getCartItemsListToAdd(Bundle data) {

        List<PickListItem> cartItemsList = null;
        if (data.containsKey("FROM_CART") && data.getBoolean("FROM_CART")
                && data.containsKey("PICK_LIST_JSON") && null != data.getString("PICK_LIST_JSON")) {
            String pickListJson = data.getString("PICK_LIST_JSON");
            cartItemsList = new Gson().fromJson(pickListJson,
                    PickListTemp.class).getListItems();
        } else {
            System.out.println("##SBNAVUTILS----- cartItemsList is null..");
            return null;
        }
        return cartItemsList;
    }

    /**
     * Converts a cart line to a service-request part: the code, the name of the first part
     * translation, the item quantity as actual quantity, and the line's requested, adjusted and
     * total amounts. The part and at least one translation must be present.
     */
    private ServiceEntityRequestPart getPartsList(PickListItem listItem) {
        ServiceEntityRequestPart part = new ServiceEntityRequestPart();
        part.setPartCode(listItem.getPart().getCode());
        part.setPartName(listItem.getPart().getPartIntl().get(0).getName());
        part.setPartCode(listItem.getPart().getCode());

        ServiceEntityAmount amount = new ServiceEntityAmount();
        amount.setActualQty(listItem.getItemQty().toString());
        amount.setAdjustedAmount(listItem.getAmount().getAdjustedAmount());
        amount.setRequestedAmount(listItem.getAmount().getRequestedAmount());
        amount.setRequestedTotalAmount(listItem.getAmount().getTotalAmount());

        part.setPartAmount(amount);
        return part;
    }

    /**
     * Converts a cart line to an order item by its type, compared ignoring case. Part takes the
     * part code and first translation name. Product takes the product code, first translation name
     * and the product. Plan takes the term code and first term name, the first serial's product id
     * and code, and the plan. Any other type gets only amounts and quantity. It always returns a
     * new item.
     */
    private PurchaseOrderItem getPickListItemObj(PickListItem pickListItem) {

        PurchaseOrderItem purchaseOrderItem = new PurchaseOrderItem();

        if (pickListItem.getItemType().equalsIgnoreCase("Part")) {
            purchaseOrderItem.setNumber(pickListItem.getPart().getCode());
            purchaseOrderItem.setName(pickListItem.getPart().getPartIntl().get(0).getName());

        } else if (pickListItem.getItemType().equalsIgnoreCase("Product")) {
            purchaseOrderItem.setNumber(pickListItem.getProduct().getProductCode());
            purchaseOrderItem.setName(pickListItem.getProduct().getProductIntl().get(0).getName());
            purchaseOrderItem.setProduct(pickListItem.getProduct());

        } else if (pickListItem.getItemType().equalsIgnoreCase("Plan")) {
            purchaseOrderItem.setNumber(pickListItem.getPlan().getServicePolicyTerm().getCode());
            purchaseOrderItem.setName(pickListItem.getPlan().getServicePolicyTerm().getIntls().get(0).getTermName());
            PurchaseOrderItemSerial itemSerial = new PurchaseOrderItemSerial();
            List<PurchaseOrderItemSerial> mList = new ArrayList<>();
            itemSerial.setItemProdId(pickListItem.getPickListItemSerials().get(0).getItemProdId());
            itemSerial.setItemProdCode(pickListItem.getPickListItemSerials().get(0).getItemProdCode());
            mList.add(itemSerial);
            purchaseOrderItem.setType(pickListItem.getItemType());
            purchaseOrderItem.setItemSerials(mList);
            purchaseOrderItem.setPlan(pickListItem.getPlan());
        }
        PurchaseOrderAmount amt = new PurchaseOrderAmount();
        // The adjusted amount starts equal to the requested amount. Handling and total adjusted
        // amounts come from the cart line.
        purchaseOrderItem.setRequestedQuantity(pickListItem.getPartQty().toPlainString());
        amt.setRequestedAmount(pickListItem.getAmount().getRequestedAmount());
        amt.setAdjustedAmount(pickListItem.getAmount().getRequestedAmount());
        amt.setHandlingAmount(pickListItem.getAmount().getHandlingAmount());
        amt.setTotalAdjustedAmount(pickListItem.getAmount().getTotalAdjustedAmount());
        purchaseOrderItem.setAmount(amt);
        // convertPart returns an empty Part for a null source, so product and plan lines also
        // carry a Part object with no fields set.
        purchaseOrderItem.setPart(convertPart(pickListItem.getPart()));
        purchaseOrderItem.setType(pickListItem.getItemType());
        return purchaseOrderItem;
    }

    /**
     * Copies code, active flag, kit flag, unit of measure and type from the catalog part into the
     * domain Part.
     */
    private Part convertPart(com.selvimex.domain.partscatalog.Part partSrc) {
        Part partLocal = new Part();
        if (null != partSrc) {
            partLocal.setCode(partSrc.getCode());
            partLocal.setIsActive(partSrc.getIsActive());
            partLocal.setIsKit(partSrc.getIsKit());
            partLocal.setUom(partSrc.getUom());
            partLocal.setType(partSrc.getType());
        }
        return partLocal;
    }

    /**
     * Brings the app's foreground activity to the top and clears the screens above it.
     */
    public void launchChannelConnectActivity(AppCompatActivity mContext){
        String activityToOpen = Utils.getInstance().getIntentProperty(mContext, "ACTIVITY_TO_OPEN_IF_IN_FOREGROUND");
        Intent intent = new Intent(activityToOpen);
        intent.setPackage(mContext.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);

        mContext.startActivity(intent);
    }

    /**
     * Requests the forms that apply to a new draft inspection. value "Competitor" in any letter
     * case gives a Competitor inspection, and anything else gives SDS; value must be non-null.
     * Nothing happens when the session has no business entity. The inspector is the business
     * entity's createdByUser.
     */
    public void downloadInspectionForms(final AppCompatActivity context,String sbName,String value,Bundle data) {
        BusinessEntity user = CommonUtilities.getInstance().getUserSessionInfo(context).getBusinessEntity();
        if(user != null) {
            InspectionForm formObj = new InspectionForm();
            FormInstance inst = new FormInstance();
            formObj.setFormInstance(inst);
            formObj.setFormCategory("InspectionForm");
            formObj.setInspectionStatus("Draft");
            if(value.equalsIgnoreCase("Competitor"))
                formObj.setInspectionType("Competitor");
            else
                formObj.setInspectionType("SDS");
            InspectionFormRequestor requestor = new InspectionFormRequestor();
            // The requestor code comes from the bundle key "Customer Reference", spelled with a
            // space. Without it the requestor has only its type code.
            if(data != null && data.getString("Customer Reference") != null) {
                requestor.setCode(data.getString("Customer Reference"));
            }

            requestor.setTypeCode("WeberDealer");
            formObj.setRequestor(requestor);
            formObj.setInspectedBy(user.getCreatedByUser());

            Bundle requestData = new Bundle();
            requestData.putBoolean("DOWNLOADD_FORM_DEF",true);
            requestData.putString("SELECTED_SRC",sbName);
            requestData.putString("URL", "/inspectionForm/applicableForm");
            requestData.putString("postString",new Gson().toJson(formObj));
            // A separate SBNavUtils runs the create flow, so its loadMetaOnly state does not touch
            // this instance. The posted form goes under postString and the applicable-form path
            // under URL.
            new SBNavUtils().openNewActivity(context,sbName,requestData);
        }
    }

    /**
     * Opens the indirect-time screen for a new record. The status defaults to Draft, and the JSON
     * becomes both the shared domain string and DOMAIN_OBJECT. Section groups are set only when
     * cached meta exists. MODE 5 and IS_NEW true separate this from the view path, which sends the
     * stored mode.
     */
    private void moveToNewIndirectTime(ResourceTimeOff timeOff) {
        if(timeOff.getStatus()==null){
            timeOff.setStatus("Draft");
        }
        String json = new Gson().toJson(timeOff);

        MZDataController.getInstance().setDomObjJSonString(json);
        String metaJson = new OfflineDataHelper().getEntityFromDB(mzContext,
                Utils.getInstance().getMetaStorageName(mzContext,
                        this.SB_NAME) + "_META_JSON");
        MZMetaSummary metaSumObj = new Gson().fromJson(metaJson, MZMetaSummary.class);
        if(metaSumObj != null && metaSumObj.getSectionGroups() != null){
            String sectionGroupJson = new Gson().toJson(metaSumObj.getSectionGroups());
            MZDataController.getInstance().setSectionGroupArr(sectionGroupJson);
        }

        Intent intent = new Intent("com.selvimex.activity_so_indirect_time");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setPackage(this.mzContext.getPackageName());
        String brandingJson = new OfflineDataHelper()
                .getEntityFromDB(mzContext, Utils.getInstance()
                        .getMetaStorageName(mzContext, this.SB_NAME) + "_COMP_STYLE");
        intent.putExtra("META_JSON", metaJson);
        intent.putExtra("BRANDING_JSON", brandingJson);
        intent.putExtra("IS_NEW", true);
        intent.putExtra("MODE", 5);
        intent.putExtra("IS_FROM_CALENDER", false);
        String tempJson = CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext,
                "indirect_time_new.json");
        intent.putExtra("TEMPLATE_JSON_OBJ", tempJson);

        try {
            String domObjJson = new Gson().toJson(timeOff);
            MZDataController.getInstance().setDomObjJSonString(domObjJson);
        } catch (Exception e) {
            e.printStackTrace();
            if (prDialog != null && prDialog.isShowing()) {
                prDialog.dismiss();
            }
        }
        String value = new Gson().toJson(timeOff);
        intent.putExtra("DOMAIN_OBJECT", value);
        this.mzContext.startActivity(intent);
    }

    /**
     * Returns bundled asset JSON in place of a server response, chosen by the index path that
     * metaUrl contains. The metadata path picks a file by board and user group, the branding path
     * returns meta_branding.json, and the inbox path picks an inbox file by board. Anything
     * unmatched, such as SERVICE_QUOTE for a customer, returns the empty string. metaUrl must be
     * non-null.
     */
    private String getLocalMeta(Context context, String metaUrl, String formType) {
        String metaData = "";
        String groupName = getUserGroupName(formType, context);
        if (metaUrl.contains("meta-form-metadata")) {
            switch (formType) {
                case "SERVICE_ORDER": {
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "serviceorder_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "serviceorder_meta_delear.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "serviceorder_meta_technician.json");
                    } else if (groupName.equalsIgnoreCase("customer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "serviceorder_meta_customer.json");
                    }
                }
                break;
                case "SERVICE_QUOTE": {
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "servicequote_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "servicequote_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "servicequote_meta_technician.json");
                    }
                }
                break;
                case "PURCHASE_ORDER": {
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "purchaseorder_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "purchaseorder_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "purchaseorder_meta_technician.json");
                    }
                }
                break;
                case "SB_PURCHASE_QUOTE": {
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "purchasequote_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "purchasequote_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "purchasequote_meta_technician.json");
                    }
                }
                break;
                case "SB_RETURNS": {
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "orderreturn_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "orderreturn_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "orderreturn_meta_technician.json");
                    }
                }
                break;
                case "SB_FORMS":
                case "SB_INSPECTION": {
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "inspectionform_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "inspectionform_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "inspectionform_meta_technician.json");
                    }
                }
                break;
                case "SB_SUPPORT": {
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "productsupport_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "productsupport_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("customer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "productsupport_meta_customer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "productsupport_meta_technician.json");
                    }
                }
                break;
                case "SB_PARTS_SUPPORT": {
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "partsupport_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "partsupport_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "partsupport_meta_technician.json");
                    }
                }
                break;
                case "SB_REGISTRATION": {
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "productregistration_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "productregistration_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "productregistration_meta_technician.json");
                    }
                }
                break;
                case "SB_WARRANTY": {
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "warrantyclaim_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "warrantyclaim_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "warrantyclaim_meta_technician.json");
                    } else if (groupName.equalsIgnoreCase("customer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "warrantyclaim_meta_customer.json");
                    }
                }
                break;
                case "SB_SUPPLIER_CLAIM": {
                    if (groupName.equalsIgnoreCase("company")) {
                        // Supplier claims, VOC and standard jobs use one asset for all four
                        // groups. Any other group value still gets no asset.
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "supplierclaim_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "supplierclaim_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "supplierclaim_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("customer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "supplierclaim_meta_dealer.json");
                    }
                }
                break;
                // Stock and technician boards ignore the group and always get their single asset.
                case "SB_STOCKMOVEMENT":
                    metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "stockmovement_new_meta.json");
                    break;
                case "SERVICE_PLAN": {
                    if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "serviceplan_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "serviceplan_meta_technician.json");
                    }
                }
                break;

                case "SB_STOCK_TRANSACTION":
                    metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "stock_transaction_meta.json");
                    break;
                case "SB_STOCK_INVENTORY":
                    metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "stockitem_new_meta.json");
                    break;
                case "IndirectTime": {
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "indirecttime_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "indirecttime_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "indirecttime_meta_technician.json");
                    }
                }
                break;
                case "ReportTime":
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "report_time_meta_delaer.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "report_time_meta_delaer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "report_time_meta.json");
                    }
                    break;
                case "SB_VOC":
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "vocform_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "vocform_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "vocform_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("customer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "vocform_meta_dealer.json");
                    }
                    break;
                case "SB_TECHNICIAN":
                    metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "technician_meta_dealer.json");
                    break;
                case "SB_STANDARD_JOBS": {
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "standardjobs_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "standardjobs_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "standardjobs_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("customer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "standardjobs_meta_company.json");
                    }
                }
                break;
            }
        }
        // Checked after the metadata block, so a URL containing both paths ends with the branding
        // asset.
        if (metaUrl.contains("meta-form-meta-branding/meta-branding")) {
            metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "meta_branding.json");
        }

        if (metaUrl.contains("meta-form-inbox/inbox")) {
            String inbox = "";
            int indexInbox = -1;
            // A two-step lookup: the board gives an index, and the index gives the file. SB_FORMS
            // and PDI_META share pdi_inbox_meta.json; SB_INSPECTION and INSPECTION_META share
            // inspectionform_inbox_meta.json. An unlisted board keeps -1, so inbox stays empty and
            // metaData keeps its earlier value.
            switch (formType) {
                case "SB_RETURNS":
                    indexInbox = 15;
                    break;
                case "SERVICE_PLAN":
                    indexInbox = 14;
                    break;
                case "SB_WARRANTY":
                    indexInbox = 12;
                    break;
                case "SB_SUPPLIER_CLAIM":
                    indexInbox = 13;
                    break;
                case "SERVICE_QUOTE":
                    indexInbox = 11;
                    break;
                case "SB_VOC":
                    indexInbox = 10;
                    break;
                case "SERVICE_ORDER":
                    indexInbox = 9;
                    break;
                case "SB_REGISTRATION":
                    indexInbox = 8;
                    break;
                case "SB_PARTS_SUPPORT":
                    indexInbox = 7;
                    break;
                case "SB_SUPPORT":
                    indexInbox = 6;
                    break;
                case "SB_PURCHASE_QUOTE":
                    indexInbox = 5;
                    break;
                case "PURCHASE_ORDER":
                    indexInbox = 4;
                    break;
                case "SB_FORMS":
                    indexInbox = 3;
                    break;
                case "PDI_META":
                    indexInbox = 2;
                    break;
                case "SB_INSPECTION":
                    indexInbox = 1;
                    break;
                case "INSPECTION_META":
                    indexInbox = 0;
                    break;
            }
            switch (indexInbox) {
                case 15:
                    inbox = "orderreturn_inbox_meta.json";
                    break;
                case 14:
                    inbox = "serviceplan_inbox_meta.json";
                    break;
                case 13:
                    inbox = "supplierclaim_inbox_meta.json";
                    break;
                case 12:
                    inbox = "warrantyclaim_inbox_meta.json";
                    break;
                case 11:
                    inbox = "servicequote_inbox_meta.json";
                    break;
                case 10:
                    inbox = "voc_inbox_meta.json";
                    break;
                case 9:
                    inbox = "serviceorder_inbox_meta.json";
                    break;
                case 8:
                    inbox = "productregistration_inbox_meta.json";
                    break;
                case 7:
                    inbox = "partssupport_inbox_meta.json";
                    break;
                case 6:
                    inbox = "productsupport_inbox_meta.json";
                    break;
                case 5:
                    inbox = "purchasequote_inbox_meta.json";
                    break;
                case 4:
                    inbox = "purchaseorder_inbox_meta.json";
                    break;
                case 3:
                case 2:
                    inbox = "pdi_inbox_meta.json";
                    break;
                case 1:
                case 0:
                    inbox = "inspectionform_inbox_meta.json";
                    break;
            }
            if (!inbox.equalsIgnoreCase("")) {
                metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, inbox);
            }
        }

        return metaData;
    }

    /**
     * Role-based group like getUserGroupName, but with its own tables. Returns uses PartsReturn
     * roles, and service plan and registration have no technician role. An unlisted formType
     * leaves every role name empty, and the result stays empty unless a check passes.
     */
    private String getGroupName(Context context, String formType) {
        String groupName = "";
        String userRole = "";
        String servPlanCalUser = "";
        String role = "";
        String roleRegUser = "";
        switch (formType) {
            case "SERVICE_ORDER":
                userRole = "ServiceOrder_User_Save";
                role = "ServiceOrder_Save";
                roleRegUser = "ServiceOrder_Customer_Save";
                servPlanCalUser = "ServiceCalendarUser_Retrieve";
                groupName = "customer";
                break;
            case "SERVICE_QUOTE":
                userRole = "ServiceQuote_User_Save";
                role = "ServiceQuote_Save";
                roleRegUser = "ServiceQuote_Customer_Save";
                servPlanCalUser = "ServiceCalendarUser_Retrieve";
                groupName = "customer";
                break;
            case "PURCHASE_ORDER":
                userRole = "PurchaseOrder_User_Save";
                role = "PurchaseOrder_Save";
                roleRegUser = "PurchaseOrder_Customer_Save";
                servPlanCalUser = "ServiceCalendarUser_Retrieve";
                groupName = "customer";
                break;
            case "SB_RETURNS":
                userRole = "PartsReturn_User_Save";
                role = "PartsReturn_Save";
                roleRegUser = "PartsReturn_User_Save";
                servPlanCalUser = "ServiceCalendarUser_Retrieve";
                groupName = "customer";
                break;
            case "SERVICE_PLAN":
                userRole = "ServicePlan_User_Save";
                role = "ServicePlan_Save";
                roleRegUser = "ServicePlan_Customer_Save";
                groupName = "customer";
                break;
            case "SB_REGISTRATION":
                userRole = "ProductRegistration_User_Save";
                role = "ProductRegistration_Save";
                roleRegUser = "ProductRegistration_Customer_Save";
                groupName = "customer";
                break;
            case "SB_INSPECTION":

                userRole = "InspectionForm_User_Save";
                role = "InspectionForm_Save";
                roleRegUser = "InspectionForm_Customer_Save";
                servPlanCalUser = "ServiceCalendarUser_Retrieve";
                groupName = "customer";
                break;
            case "SB_PARTS_SUPPORT":
                userRole = "PartsSupport_User_Save";
                role = "PartsSupport_Save";
                roleRegUser = "PartsSupport_Customer_Save";
                servPlanCalUser = "ServiceCalendarUser_Retrieve";
                groupName = "customer";
                break;
            case "SB_SUPPORT":
                userRole = "ProductSupport_User_Save";
                role = "ProductSupport_Save";
                roleRegUser = "ProductSupport_Customer_Save";
                servPlanCalUser = "ServiceCalendarUser_Retrieve";
                groupName = "customer";
                break;
            case "SB_WARRANTY":
                userRole = "Claim_User_Save";
                role = "Claim_Save";
                roleRegUser = "Claim_Customer_Save";
                servPlanCalUser = "ServiceCalendarUser_Retrieve";
                groupName = "customer";
                break;
        }
        // Later checks win: company over technician over dealer over customer
        if (CommonUtilities.getInstance().isRoleAvailable(roleRegUser, context)) {
            groupName = "customer";
        }
        if (CommonUtilities.getInstance().isRoleAvailable(userRole, context)) {
            groupName = "dealer";
        }
        if (CommonUtilities.getInstance().isRoleAvailable(servPlanCalUser, context)) {
            groupName = "technician";
        }
        if (CommonUtilities.getInstance().isRoleAvailable(role, context)) {
            groupName = "company";
        }

        return groupName;
    }


    /**
     * Makes sure the result attributes of entityName are cached before refreshIntent starts. A
     * cached definition is read and the screen opens at once. Otherwise, when online, the
     * attributes are fetched and saved, and the screen opens from the callback whatever the
     * response was. Offline with nothing cached, the screen never opens. form is not read here.
     */
    private void getSearchEntityData(final AppCompatActivity context, final VocForm form, final String entityName, final Intent refreshIntent) {
        try {
            mydbhelper = new MyDataBaseHelper(context);
            if (mydbhelper.isEntityDefAttributesSaved(entityName)) {
                resultAttr = mydbhelper.getResultDefAttributes(entityName);
                context.startActivity(refreshIntent);
            } else if (ConnectionManager.getInstance().isInternetAvailable(context)) {
                AttributesListener attributesListener = new AttributesListener() {
                    @Override
                    public void onAttributesTaskStarted() {

                    }

                    @Override
                    public void onAttributesTaskCompleted(MizeResponse mzResponse) {
                        if (mzResponse != null && mzResponse.getItems() != null) {
                            String response = new Gson().toJson(mzResponse.getItems());
                            if (mzResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                Gson gson = new Gson();
                                SavedSearchDetailItem[] mizeResponse = gson.fromJson(response, SavedSearchDetailItem[].class);
                                // Attributes are taken in this order:
                                // searchEntityDefn.resultAttributes, else its resultDefn JSON.
                                // Without a searchEntityDefn, the item's own resultAttributes are
                                // used when non-empty, else its resultDefn. Only non-null arrays
                                // are saved, and element 0 must exist.
                                SearchEntityDefn searchEntityDefn = mizeResponse[0].getSearchEntityDefn();
                                if (searchEntityDefn != null) {
                                    if (searchEntityDefn.getResultAttributes() == null) {
                                        ResultDefinition resultDefinition = new Gson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
                                        resultAttr = resultDefinition.getAttributes();
                                        if (resultAttr != null) {
                                            mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);
                                        }
                                    } else {
                                        resultAttr = searchEntityDefn.getResultAttributes();
                                        if (resultAttr != null) {
                                            mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);
                                        }
                                    }
                                } else {
                                    if (mizeResponse[0].getResultAttributes() != null && mizeResponse[0].getResultAttributes().length > 0) {
                                        resultAttr = mizeResponse[0].getResultAttributes();
                                        if (resultAttr != null) {
                                            mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);
                                        }
                                    } else if (mizeResponse[0].getResultDefn() != null) {
                                        ResultDefinition resultDefinition = new Gson().fromJson(mizeResponse[0].getResultDefn(), ResultDefinition.class);
                                        if (resultDefinition != null) {
                                            resultAttr = resultDefinition.getAttributes();
                                            if (resultAttr != null) {
                                                mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);
                                            }
                                        }

                                    }
                                }

                            } else {
                                resultAttr = null;
                            }
                        }
                        context.startActivity(refreshIntent);
                    }
                };

                Attributes attributes = new Attributes(attributesListener);
                Bundle bundle = new Bundle();
                bundle.putString("entityName", entityName);
                attributes.getAttributes(context, bundle);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * For a dynamic activity, copies name to label for each attribute whose display flag is Y in
     * any letter case, into the activity's filteredDisplayAttributes. This happens only when the
     * form defines at least one context field; any other context is left alone.
     */
    private void filterDisplayAttributes(AppCompatActivity context, ResultAttribute[] attributes, VocForm form) {
        if (context instanceof MZBaseDyActivity) {
            if (attributes != null && form != null && form.getContextDefinition() != null && form != null && form.getContextDefinition() != null && form.getContextDefinition().getContextFields() != null && form.getContextDefinition().getContextFields().size() > 0) {
                for (ResultAttribute attr : attributes) {
                    if (attr != null) {
                        if (attr.getAddlAttribute() != null && attr.getAddlAttribute().getDisplay() != null) {
                            if (attr.getAddlAttribute().getDisplay().equalsIgnoreCase("Y")) {
                                ((MZBaseDyActivity) context).filteredDisplayAttributes.put(attr.getName(), attr.getLabel());
                            }
                        }

                    }
                }
            }

        }
    }

    /**
     * Downloads the document named by attachmentToGrab in the background, stored under the text
     * after its last slash: "docs/kc/a.json" gives "a.json", and a path without a slash keeps the
     * whole string. A null path does nothing.
     */
    public void downloadCompoundDocJson(KCResultsListModel data, Intent intent, AppCompatActivity context, String attachmentToGrab, String DEFAULT_DOWNLOAD_ACTION, final UpdateListener listener) {
        Log.d("offline ", "attchmentToGrab@ == " + attachmentToGrab);
        if (attachmentToGrab != null) {
            String fileName = attachmentToGrab.substring(attachmentToGrab.lastIndexOf("/") + 1, attachmentToGrab.length());
            new downloadFileTask<>(data, intent, context, attachmentToGrab, DEFAULT_DOWNLOAD_ACTION, fileName, listener).execute();
        }

    }



    /**
     * Splits attachmentUrl at its last slash into folder and file for BitmapManager, so
     * "kc/x/doc.json" becomes folder "kc/x" and file "doc.json". A URL with no slash makes
     * substring(0, -1) throw, and the method returns null. It creates fileName in localFile but
     * returns the downloaded text, with a newline after every line, without writing it there. Any
     * failure is printed and gives null.
     */
    public String DownloadFilesTask(AppCompatActivity context, String attachmentUrl, File localFile, String fileName) {
        String jsonFileContents = null;
        try {
            bitmapManager = new BitmapManager(context);
            FileAttachment fileAttachment = bitmapManager.downloadBitmapWithFolder(attachmentUrl.substring(attachmentUrl.lastIndexOf("/") + 1), attachmentUrl.substring(0, attachmentUrl.lastIndexOf("/")));
            File temp = new File(localFile, fileName);
            temp.createNewFile();
            if (fileAttachment != null && fileAttachment.getInputStream() != null) {
                InputStream inputStream = new ByteArrayInputStream(fileAttachment.getInputStream());
                String line = "";
                StringBuffer jsonObject = new StringBuffer();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));

                // Read the downloaded contents line by line
                while ((line = reader.readLine()) != null) {
                    jsonObject.append(line + "\n");
                }
                inputStream.close();
                jsonFileContents = jsonObject.toString();


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return jsonFileContents;
    }

    /**
     * Looks for the file in the board-type directory that CouchbaseHandler returns for
     * sbDirectory.
     */
    private boolean isFileExist(Context context, String sbDirectory, String fileName) {
        File appDirectory = CouchbaseHandler.getInstance().getSBTypeDirectory(sbDirectory, context);
        File offlineFile = new File(appDirectory + "/" + fileName);

        return offlineFile.exists();

    }

    /**
     * get redirect url
     */
    public String _getRedirectUrl(Context context, String urlToRead) {
        // Follows redirects with the app cookie and returns the final URL. A null or empty input
        // returns null; a failed request returns the input unchanged. ignoreContentType lets
        // non-HTML responses through instead of failing.
        String url = null;
        Connection.Response response = null;
        if (urlToRead != null && !urlToRead.isEmpty()) {
            url = urlToRead;
            try {
                response = Jsoup.connect(urlToRead).header("Cookie", CommonUtilities.getInstance().getAppCookie(context)).followRedirects(true).ignoreContentType(true).execute();
            } catch (Exception e) {
                Log.d("offline ", "excep  " + e.getMessage());
                e.printStackTrace();
            }
            if (response != null) {
                url = String.valueOf(response.url());
                Log.d("offline ", "url_redirect " + url);
            }
        }
        return url;
    }

    //calling webService to fetch product information
    public void launchProductInfo(final AppCompatActivity mzContext,String productId) {
        // Overload without an extra bundle; the details screen gets a new bundle.
        launchProductInfo(mzContext,productId,null);
    }

    /**
     * Sends GET /product with the id in the filter map and opens product details with the first
     * item's JSON under JSON_STRING. When ltdBundle is given it is reused and gains that key. A
     * null id sends nothing. A null, failed or empty response opens nothing, and parse errors are
     * printed.
     */
    public void launchProductInfo(final AppCompatActivity mzContext, String productId, final Bundle ltdBundle) {
        AsyncTaskListener listener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int msgId) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mzResponse) {
                if (mzResponse != null) {
                    if (mzResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        try {
                            String responseJson = new Gson().toJson(mzResponse.getItems());
                            if (responseJson != null) {
                                JSONArray responseArray = new JSONArray(responseJson);
                                if (responseArray.length() > 0) {
                                    JSONObject responseObjJson = responseArray.getJSONObject(0);
                                    if (responseObjJson != null) {
                                        Intent intent;
                                        Bundle feedBundle;
                                        if(ltdBundle != null){
                                            feedBundle = ltdBundle;
                                            feedBundle.putString("JSON_STRING", responseObjJson.toString());
                                        }else {
                                            feedBundle = new Bundle();
                                            feedBundle.putString("JSON_STRING", responseObjJson.toString());
                                        }
                                        intent = new Intent(Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_PRODUCT_DETAILS"));
                                        intent.setPackage(mzContext.getPackageName());
                                        intent.putExtras(feedBundle);
                                        mzContext.startActivity(intent);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        };
        if (productId != null) {
            Map<String, String> mFeedHeader = new HashMap<>();
            mFeedHeader.put("id", productId);
            Bundle mBundle = new Bundle();
            mBundle.putString("URL","/product");
            mBundle.putString("REQUEST_TYPE", "GET");
            new GenericAsyncTask(mzContext, mBundle, mFeedHeader, listener, false).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        }
    }

    //calling webService to fetch Category
    public void launchCategoryInfo(final AppCompatActivity context,String fetchId) {
        // Overload without an extra bundle; the category screen gets a new bundle.
        launchCategoryInfo(context,fetchId,null);
    }

    /**
     * Reads the category service path from the productCategoryInfo key of
     * channelconnect_services.properties and sends a GET. A non-null first item opens the category
     * screen with its JSON under responseString. A response without items but with app messages
     * goes to handleFailureData. A given extraBundle is reused and receives both keys.
     */
    public void launchCategoryInfo(final AppCompatActivity mzContext,String fetchId,Bundle extraBundle) {

        AsyncTaskListener listener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int msgId) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mzResponse) {

                if(mzResponse != null && mzResponse.getItems() != null && mzResponse.getItems().size() >0
                        && mzResponse.getItems().get(0) != null){

                    try {
                        Bundle bundle;
                        if(extraBundle != null){
                            bundle = extraBundle;
                        }else{
                            bundle = new Bundle();
                        }
                        bundle.putString("responseString", new Gson().toJson(mzResponse.getItems().get(0)));
                        bundle.putBoolean("isNotFromCategoryInformation",true);
                        Intent intent = new Intent(Utils.getInstance().getIntentProperty(mzContext,"ACTIVITY_PRODUCTCATEGORYINFO"));
                        intent.setPackage(mzContext.getPackageName());
                        intent.putExtras(bundle);
                        mzContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if(mzResponse != null && mzResponse.getMeta() != null && mzResponse.getMeta().getAppMessages() != null && mzResponse.getMeta().getAppMessages().size() >0){

                    Utils.getInstance().handleFailureData(mzContext,mzResponse.getMeta());
                }
            }
        };

        Bundle paramBundle = new Bundle();
        Properties serviceProperties;
        String categoryInfo;

        try {

            serviceProperties = CommonUtilities.getInstance().getServiceProperties(mzContext, "channelconnect_services.properties");
            categoryInfo = serviceProperties.getProperty("productCategoryInfo");
            paramBundle.putString("URL", categoryInfo);
            paramBundle.putString("REQUEST_TYPE", "GET");
            Map<String, String> mMsgAttrs = new HashMap<String, String>();
            // A null or blank id sends no id filter at all; otherwise the id is trimmed.
            if (fetchId != null && !fetchId.trim().isEmpty())
                mMsgAttrs.put("id", fetchId.trim());
            // Started with execute() instead of the shared thread pool used by the other requests
            // here.
            new GenericAsyncTask(mzContext, paramBundle, mMsgAttrs, listener,false).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens technician page with Template.
     */
    private void moveToNewTechnician(ResourceDefinition technician) {

        // A new technician defaults to Draft status. Section groups are set only when cached meta
        // exists, and the screen opens with MODE 5 and IS_NEW true, like moveToNewIndirectTime.
        if (technician.getStatus() == null) {
            technician.setStatus("Draft");
        }

        Gson gson = new Gson();
        String domObjectJson = gson.toJson(technician);
        // set Json to selector
        MZDataController.getInstance().setDomObjJSonString(domObjectJson);
        Gson gsonObj = new Gson();
       String metaJson = new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");
        MZMetaSummary metaSummary = gsonObj.fromJson(metaJson, MZMetaSummary.class);
        if (metaSummary != null && metaSummary.getSectionGroups() != null) {
            MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(metaSummary.getSectionGroups()));
        }
        Intent intentTec = new Intent("com.selvimex.technician");
        intentTec.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentTec.setPackage(mzContext.getPackageName());
        intentTec.putExtra("META_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
        intentTec.putExtra("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
        intentTec.putExtra("IS_NEW", true);
        intentTec.putExtra("MODE", 5);
        intentTec.putExtra("IS_FROM_CALENDER", false);
        intentTec.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "technician_new.json"));

        try {
            MZDataController.getInstance().setDomObjJSonString(new Gson().toJson(technician));
        } catch (Exception e) {
            e.printStackTrace();
            if (prDialog != null && prDialog.isShowing()) {
                prDialog.dismiss();
            }
        }

        intentTec.putExtra("DOMAIN_OBJECT", new Gson().toJson(technician));
        mzContext.startActivity(intentTec);
    }


    // Caches the meta, branding and inbox definitions locally, then opens the matching screen.
    class LoadMetaAndDetailsCoroutine<T> extends MZAsyncCoroutine<T, Void, Void> {
        /**
         * Overwritten by the constructor argument, which may be null. In that case onPostExecute
         * uses a fresh bundle and never starts a detail fetch.
         */
        Bundle metaBundle = new Bundle();

        public LoadMetaAndDetailsCoroutine(Bundle bundle) {
            metaBundle = bundle;
        }

        /**
         * Builds the dialog through setUIForProgressDialog and stores it in prDialog. show is
         * skipped for a finishing activity, and any exception it throws is logged.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prDialog = setUIForProgressDialog(prDialog);
            if (prDialog != null && !mzContext.isFinishing()) {
                try {
                    prDialog.show();
                }catch (Exception e){
                    Log.e("ERROR",e.getMessage());
                }
            }
        }

        /**
         * Runs after the cache step. When metaBundle is non-null, outBundle is that same bundle,
         * so the caller's bundle gains BRANDING_JSON and, except for standard jobs, INBOX_JSON.
         * One of three things follows: a detail fetch for SELECTED_ENTITY_ID, a new indirect-time
         * record, or a new technician record. Other boards without an id only close the dialog.
         */
        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            Bundle outBundle = metaBundle;
            if (metaBundle == null) {
                outBundle = new Bundle();
            }
            String strJson = null;
            strJson = new OfflineDataHelper().getEntityFromDB(mzContext,
                    Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE");
            outBundle.putString("BRANDING_JSON", strJson);
            if (!SB_NAME.equalsIgnoreCase("SB_STANDARD_JOBS")) {
                strJson = new OfflineDataHelper().getEntityFromDB(mzContext,
                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_INBOX_JSON");
                outBundle.putString("INBOX_JSON", strJson);
            }

            if (metaBundle != null && metaBundle.containsKey("SELECTED_ENTITY_ID") && metaBundle.getString("SELECTED_ENTITY_ID") != null) {
                String selectedEntityID = metaBundle.getString("SELECTED_ENTITY_ID");
                String serviceURL = metaBundle.getString("SERVICE_URL");
                outBundle.putString("SELECTED_ENTITY_ID", selectedEntityID);
                outBundle.putString("SERVICE_URL", serviceURL);
                // isFromMyProducts sends the response to the product-screen listener. Both
                // listeners receive metaBundle; for a non-null bundle this is the same object as
                // outBundle.
                if (metaBundle != null && metaBundle.getBoolean("isFromMyProducts")) {
                    new com.selvimex.common.GetDetailsAsyncPost(mzContext, selectedEntityID, outBundle, new MyProductEntityDetailsTaskListener(metaBundle,prDialog)).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
                }else {
                    new com.selvimex.common.GetDetailsAsyncPost(mzContext, selectedEntityID, outBundle, new EntityDetailsTaskListener(metaBundle,prDialog)).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
                }
            }
            else if (SB_NAME.equalsIgnoreCase("IndirectTime")) {
                // Technicians first fetch their own resource definition, so the new time-off
                // record is tied to it; anyone else gets an empty record. A failed fetch still
                // opens the screen, with no resource set.
                if (CommonUtilities.getInstance().getGroupName(mzContext) != null && CommonUtilities.getInstance().getGroupName(mzContext).equalsIgnoreCase("technician")) {
                    AsyncTaskListener callback = new AsyncTaskListener() {
                        @Override
                        public void OnTaskStarted() {

                        }

                        @Override
                        public void OnTaskInProgress(int progressInt) {

                        }

                        @Override
                        public void OnTaskCompleted(MizeResponse MizeResponse) {
                            Log.e("1005-RESP", String.valueOf(MizeResponse));

                            try {
                                ResourceTimeOff resourceTimeOff = new ResourceTimeOff();
                                if (MizeResponse != null && MizeResponse.getMeta() != null) {

                                    Gson gson = new Gson();
                                    if (MizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && MizeResponse.getItems() != null && MizeResponse.getItems().size() > 0) {
                                        String resDataStr = gson.toJson(MizeResponse.getItems().get(0));
                                        ResourceDefinition resourceDefinition = new Gson().fromJson(resDataStr, ResourceDefinition.class);
                                        resourceTimeOff.setResource(resourceDefinition);
                                    }
                                }
                                moveToNewIndirectTime(resourceTimeOff);
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (prDialog != null && prDialog.isShowing()) {
                                    prDialog.dismiss();
                                }
                            }
                        }
                    };
                    Bundle dataBundle = new Bundle();
                    dataBundle.putString("URL", "/resourceDefinitionbyUser");
                    dataBundle.putString("REQUEST_TYPE", "GET");

                    GenericAsyncTask loginTask = new GenericAsyncTask(mzContext, dataBundle, callback);
                    loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    ResourceTimeOff resourceTimeOff = new ResourceTimeOff();
                    moveToNewIndirectTime(resourceTimeOff);
                }
            } else if (SB_NAME.equalsIgnoreCase("SB_TECHNICIAN")) {
                AsyncTaskListener taskListener = new AsyncTaskListener() {
                    @Override
                    public void OnTaskCompleted(MizeResponse MizeResponse) {
                        try {
                            if (MizeResponse != null && MizeResponse.getMeta() != null && MizeResponse.getMeta().getStatus() != null && MizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                String businessEntityAsDataStr = new Gson().toJson(MizeResponse.getItems().get(0));
                                BusinessEntity businessEntity = new Gson().fromJson(businessEntityAsDataStr, BusinessEntity.class);

                                ResourceDefinition resourceDefinition = new ResourceDefinition();
                                resourceDefinition.setBusinessEntity(businessEntity);
                                moveToNewTechnician(resourceDefinition);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void OnTaskStarted() {

                    }

                    @Override
                    public void OnTaskInProgress(int progressInt) {

                    }
                };
                Bundle inputBundle = new Bundle();
                // The code and type code of the signed-in user's business entity identify the
                // record to fetch. The session must have a business entity.
                inputBundle.putString("CODE", (CommonUtilities.getInstance().getUserSessionInfo(mzContext)).getBusinessEntity().getCode());
                inputBundle.putString("TYPE_CODE", (CommonUtilities.getInstance().getUserSessionInfo(mzContext)).getBusinessEntity().getTypeCode());
                inputBundle.putString("URL", "/businessentity/basicDetails");
                GetBusinessEntityAsyncPost getBusinessEntityAsyncPost = new GetBusinessEntityAsyncPost(mzContext, inputBundle, taskListener);
                getBusinessEntityAsyncPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            // Runs right after the branches above start their requests, so the dialog closes
            // before those requests finish.
            if (prDialog != null && prDialog.isShowing() && !mzContext.isFinishing()) {
                prDialog.dismiss();
            }
        }

        /**
         * Reads meta, branding and inbox JSON from bundled assets through getLocalMeta, keyed by
         * the composed URLs. It stores the first hit's parts under the board's storage name, as
         * loadMetaOnly does with live responses. A malformed or empty meta string is caught by the
         * inner catch. A branding failure falls to the outer catch and skips the inbox step.
         */
        @Override
        protected Void doInBackground(T... ts)  {

            String responseStr = getLocalMeta(mzContext, elasticMetaURL, SB_NAME);
            JSONObject jObj, hitsObj;
            try {
                Log.v("From JSON-SERVER",responseStr);
                try {
                    jObj = new JSONObject(responseStr);
                    hitsObj = jObj.getJSONObject("hits");
                    int total = hitsObj.optInt("total", -1);
                    if (total > 0) {
                        JSONArray jsonArray = hitsObj.getJSONArray("hits");
                        JSONObject singleHit = jsonArray.getJSONObject(0);
                        JSONObject metaSource = singleHit.getJSONObject("_source");
                        if (metaSource.has("meta-json")) {
                            new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext,
                                    Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON",
                                    metaSource.getJSONObject("meta-json").toString());
                        }
                        if (metaSource.has("catalog-defn")) {
                            new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext,
                                    Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_CATALOG_DEFN",
                                    metaSource.getJSONObject("catalog-defn").toString());
                        }
                        if (metaSource.has("lookup-defn")) {
                            new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext,
                                    Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_LOOKUP_DEFN",
                                    metaSource.getJSONObject("lookup-defn").toString());
                        }
                        if (metaSource.has("multilookup-defn")) {
                            new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext,
                                    Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_MULTI_LOOKUP_DEFN",
                                    metaSource.getJSONObject("multilookup-defn").toString());
                        }

                        if (metaSource.has("genericSearch-defn")) {
                            new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext,
                                    Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_GEN_SEARCH_DEFN",
                                    metaSource.getJSONObject("genericSearch-defn").toString());
                        }
                    }
                } catch (Exception innerExc) {
                    innerExc.printStackTrace();
                }
                responseStr = getLocalMeta(mzContext, elasticBrandingURL, SB_NAME);
                Log.v("From JSON-SERVER",responseStr);

                jObj = new JSONObject(responseStr);
                hitsObj = jObj.getJSONObject("hits");
                int total = hitsObj.optInt("total", -1);
                if (total > 0) {
                    JSONArray jsonArray = hitsObj.getJSONArray("hits");
                    JSONObject singleHit = jsonArray.getJSONObject(0);
                    JSONObject metaSource = singleHit.getJSONObject("_source");
                    new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext,
                            Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE",
                            metaSource.toString());
                    new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext,
                            Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_BRANDING_JSON",
                            metaSource.toString());
                }

                responseStr = getLocalMeta(mzContext, elasticInboxURL, SB_NAME);
                Log.v("From JSON-SERVER",responseStr);

                // Only the inbox step guards against an empty string, so a board without an inbox
                // asset skips this store without throwing.
                if(responseStr!=null && !responseStr.isEmpty()){
                    jObj = new JSONObject(responseStr);

                    hitsObj = jObj.getJSONObject("hits");
                    total = hitsObj.optInt("total", -1);
                    if (total > 0) {
                        JSONArray jsonArray = hitsObj.getJSONArray("hits");
                        JSONObject singleHit = jsonArray.getJSONObject(0);
                        JSONObject metaSource = singleHit.getJSONObject("_source");
                        new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext,
                                Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_INBOX_JSON",
                                metaSource.toString());
                    }
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            return null;
        }
    }

    class downloadFileTask<T> extends MZAsyncCoroutine<T, Void, String> {
        /**
         * Everything one download needs: the activity, the source path, the stored file name, the
         * directory type, the intent to start afterwards, and an optional model and listener to
         * notify.
         */
        AppCompatActivity context;
        String url;
        String fn;
        String type;
        Intent webViewActivity;
        File toPath;
        UpdateListener updateListener;
        KCResultsListModel kcResultsListModel;

        public downloadFileTask(KCResultsListModel kcResultsListModel, Intent webViewActivity, AppCompatActivity context, String url, String type, String fn, UpdateListener updateListener) {
            this.webViewActivity = webViewActivity;
            this.context = context;
            this.updateListener = updateListener;
            this.kcResultsListModel = kcResultsListModel;
            this.type = type;
            this.url = url;
            this.fn = fn;
        }
        /**
         * Creates the board-type directory when it is missing and downloads into it through
         * DownloadFilesTask. The result is the file's text, or null.
         */
        @Override
        protected String doInBackground(T... ts) {
            String strURL = CommonUtilities.getInstance().getBaseURL(context) + "/knowledge/s3/retrieve?path=" + url;
            File sbDir = CouchbaseHandler.getInstance().getSBTypeDirectory(type, context);
            if (!sbDir.exists()) {
                sbDir.mkdirs();
            }
            return DownloadFilesTask(context,url, sbDir, fn);
        }

        /**
         * With an intent, a non-empty result is parsed as a KnowledgeItem and stored, the model
         * gets the raw text, and the intent is started for result 2222. The listener is then given
         * the raw text, which may be null.
         */
        @Override
        protected void onPostExecute(String toFilePath) {
            super.onPostExecute(toFilePath);
            if (webViewActivity != null) {
                if (toFilePath != null && toFilePath.length() > 0) {
                    MZDataController.getInstance().setKnowledgeItem(Utils.getInstance().getGson().fromJson(toFilePath, KnowledgeItem.class));
                }
                if (kcResultsListModel != null) {
                    kcResultsListModel.setEntityAsJsonData(toFilePath);
                    MZDataController.getInstance().setKcResultsListModel(kcResultsListModel);
                }
                context.startActivityForResult(webViewActivity, 2222);
            }
            if (updateListener != null) {
                if (kcResultsListModel != null) {
                    kcResultsListModel.setEntityAsJsonData(toFilePath);
                }
                updateListener.updateFinished(toFilePath);

            }
        }
    }







    /**
     * Captures the request bundle and progress dialog for the "my products" details callback.
     * A null bundle is passed on to getCartItemsListToAdd, and a null dialog is skipped by every
     * dismiss check.
     */
    class MyProductEntityDetailsTaskListener implements AsyncTaskListener {
        Bundle inBundle = null;
        ProgressDialog progressDialog;

        public MyProductEntityDetailsTaskListener(Bundle bundle1, ProgressDialog progressDialog) {
            inBundle = bundle1;
            this.progressDialog = progressDialog;
        }

        @Override
        public void OnTaskStarted() {

        }

        @Override
        public void OnTaskInProgress(int i) {

        }


        /**
         * Opens the fetched record on the product-flavoured screens, switching on SB_NAME as it is
         * when the response arrives. Only a SUCCESS response with a non-null first item opens
         * anything. A non-success response closes the dialog. Any exception is printed and nothing
         * opens.
         */
        @Override
        public void OnTaskCompleted(MizeResponse result) {
            Log.e("DONE", String.valueOf(result));

            if (result != null) {
                try {
                    if (result.getMeta() != null) {
                        Gson gson = new Gson();
                        if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            // get(0) throws on an empty list, and the outer catch absorbs it.
                            if (result != null && result.getItems() != null && result.getItems().get(0) != null) {
                                String domObjStr = gson.toJson(result.getItems().get(0));

                                switch (SB_NAME) {
                                    case "SB_SERVICE_ORDER":
                                    case "SERVICE_ORDER": {
                                        // Service orders use the my-products view action and pass
                                        // the record only through MZDataController, as both the
                                        // service-order domain and the shared domain string.
                                        Intent soViewIntent = new Intent("com.selvimex.activity_service_order_view_my_products");
                                        soViewIntent.setPackage(mzContext.getPackageName());
                                        soViewIntent.putExtra("IS_NEW", false);
                                        soViewIntent.putExtra("IS_FROM_CALENDER", false);
                                        soViewIntent.putExtra("sb_name", SB_NAME);
                                        soViewIntent.putExtra("META_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        soViewIntent.putExtra("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        soViewIntent.putExtra("FROM_NAV_UTILS", true);
                                        soViewIntent.putExtra("SELECTED_SRC", SB_NAME);
                                        ServiceEntity soObject = new Gson().fromJson(domObjStr, ServiceEntity.class);
                                        soViewIntent.putExtra("STATUS_CODE", soObject.getEntityStatus());
                                        soViewIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "service_order_domain.json"));
                                        String mykpStr = new Gson().toJson(soObject);
                                        MZDataController.getInstance().setServiceOrderDomain(mykpStr);
                                        MZDataController.getInstance().setDomObjJSonString(mykpStr);
                                        mzContext.startActivity(soViewIntent);
                                        break;
                                    }

                                    case "SB_PARTS_SUPPORT":
                                    case "SB_SUPPORT": {
                                        Intent suppNewIntent = new Intent("com.selvimex.activity_support_view_my_products");
                                        suppNewIntent.setPackage(mzContext.getPackageName());
                                        suppNewIntent.putExtra("DOMAIN_OBJECT", domObjStr);
                                        suppNewIntent.putExtra("META_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        suppNewIntent.putExtra("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        suppNewIntent.putExtra("IS_NEW", false);
                                        suppNewIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "support_service_entity_domain.json"));
                                        ServiceEntity soObject = new Gson().fromJson(domObjStr, ServiceEntity.class);
                                        suppNewIntent.putExtra("STATUS_CODE", soObject.getEntityStatus());
                                        suppNewIntent.putExtra("sb_name", SB_NAME);
                                        suppNewIntent.putExtra("FROM_NAV_UTILS", true);
                                        suppNewIntent.putExtra("SELECTED_SRC", SB_NAME);
                                        MZDataController.getInstance().setDomObjJSonString(domObjStr);
                                        MZDataController.getInstance().setServiceOrderDomain(domObjStr);
                                        mzContext.startActivity(suppNewIntent);
                                        break;
                                    }

                                    case "SB_SERVICE_QUOTE":
                                    case "SERVICE_QUOTE": {
                                        String soviewIntentAct = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_SERVICE_QUOTE_VIEW");
                                        MZDataController.getInstance().setDomObjJSonString(domObjStr);
                                        Intent soViewIntent = new Intent(soviewIntentAct);
                                        soViewIntent.setClassName(mzContext.getPackageName(),
                                                "com.selvimex.service.servicequote.activity.ServiceQuote_template_so_activity");
                                        soViewIntent.setPackage(mzContext.getPackageName());
                                        soViewIntent.putExtra("DOMAIN_OBJECT", domObjStr);
                                        soViewIntent.putExtra("META_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        soViewIntent.putExtra("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        soViewIntent.putExtra("IS_NEW", false);
                                        soViewIntent.putExtra("IS_FROM_CALENDER", false);
                                        soViewIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "service_order_domain.json"));
                                        ServiceEntity soObject = new Gson().fromJson(domObjStr, ServiceEntity.class);
                                        soViewIntent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.getInstance().createErrorMsgMap(result.getMeta().getAppMessages())));
                                        soViewIntent.putExtra("STATUS_CODE", soObject.getEntityStatus());
                                        mzContext.startActivity(soViewIntent);
                                        break;
                                    }

                                    case "SB_PARTS_ORDER":
                                    case "PURCHASE_ORDER": {
                                        String soviewIntentAct = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_PURCHASE_ORDER_VIEW_SO_TEMPLATE");
                                        // For one client the edit screen is used instead. It needs
                                        // the section groups and the shared domain string set
                                        // first.
                                        if (Utils.getInstance().isAClient("bluestar")) {
                                            soviewIntentAct = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_PURCHASE_ORDER_EDIT");
                                            MZMetaSummary metaSummaryObject = gson.fromJson(new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"), MZMetaSummary.class);
                                            MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(metaSummaryObject.getSectionGroups()));
                                            MZDataController.getInstance().setDomObjJSonString(domObjStr);
                                        }
                                        Intent soViewIntent = new Intent(soviewIntentAct);
                                        soViewIntent.setPackage(mzContext.getPackageName());
                                        soViewIntent.putExtra("META_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        soViewIntent.putExtra("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        soViewIntent.putExtra("IS_NEW", false);
                                        soViewIntent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.getInstance().createErrorMsgMap(result.getMeta().getAppMessages())));
                                        soViewIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "purchase_order_template.json"));
                                        PurchaseOrder po = new Gson().fromJson(domObjStr, PurchaseOrder.class);
                                        // append the cart items passed in the bundle to the order's existing items
                                        List<PickListItem> itemsToAddFromCart = getCartItemsListToAdd(inBundle);
                                        if (itemsToAddFromCart != null) {
                                            List temp = new ArrayList<>();
                                            if (po.getOrderItems() != null) {
                                                temp.addAll(po.getOrderItems());
                                            }
                                            for (PickListItem item : itemsToAddFromCart) {
                                                // getPickListItemObj is called twice for each item,
                                                // once for the check and once to add. It never
                                                // returns null, so every cart line is appended.
                                                if (getPickListItemObj(item) != null) {
                                                    temp.add(getPickListItemObj(item));
                                                }
                                            }
                                            po.setOrderItems(temp);
                                        }
                                        soViewIntent.putExtra("STATUS_CODE", po.getStatus());
                                        soViewIntent.putExtra("DOMAIN_OBJECT", new Gson().toJson(po));
                                        mzContext.startActivity(soViewIntent);
                                        break;
                                    }

                                    case "SB_RETURNS": {
                                        String soviewIntentAct = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_RETURNS_VIEW_SO_TEMPLATE");
                                        if (Utils.getInstance().isAClient("bluestar")) {
                                            soviewIntentAct = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_RETURNS_EDIT");
                                            MZMetaSummary metaSummaryObject = gson.fromJson(new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"), MZMetaSummary.class);
                                            MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(metaSummaryObject.getSectionGroups()));
                                            MZDataController.getInstance().setDomObjJSonString(domObjStr);
                                        }
                                        Intent soViewIntent = new Intent(soviewIntentAct);
                                        soViewIntent.setPackage(mzContext.getPackageName());
                                        soViewIntent.putExtra("DOMAIN_OBJECT", domObjStr);
                                        soViewIntent.putExtra("META_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        soViewIntent.putExtra("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        soViewIntent.putExtra("IS_NEW", false);
                                        soViewIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "parts_return_template.json"));
                                        PurchaseOrder po = new Gson().fromJson(domObjStr, PurchaseOrder.class);
                                        soViewIntent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.getInstance().createErrorMsgMap(result.getMeta().getAppMessages())));
                                        soViewIntent.putExtra("STATUS_CODE", po.getStatus());
                                        mzContext.startActivity(soViewIntent);
                                        break;
                                    }

                                    case "SB_WARRANTY": {
                                        String soviewIntentAct = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_WARRANTY_CLAIM_VIEW");
                                        Intent soViewIntent = new Intent(soviewIntentAct);
                                        soViewIntent.setClassName(mzContext.getPackageName(),
                                                "com.selvimex.warrantyclaims.activity.WarrantyClaims_template_activity");
                                        soViewIntent.setPackage(mzContext.getPackageName());
                                        soViewIntent.putExtra("META_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        soViewIntent.putExtra("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        soViewIntent.putExtra("IS_NEW", false);
                                        soViewIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "warranty_domain.json"));
                                        ServiceEntity soObject = new Gson().fromJson(domObjStr, ServiceEntity.class);
                                        soViewIntent.putExtra("STATUS_CODE", soObject.getEntityStatus());
                                        soViewIntent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.getInstance().createErrorMsgMap(result.getMeta().getAppMessages())));
                                        soViewIntent.putExtra("STATUS_CODE", soObject.getEntityStatus());
                                        soViewIntent.putExtra("DOMAIN_OBJECT", new Gson().toJson(soObject));
                                        mzContext.startActivity(soViewIntent);
                                        break;
                                    }

                                    case "SB_SUPPLIER_CLAIM": {
                                        String soviewIntentAct = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_WARRANTY_SUPPLIER_CLAIM_NEW");
                                        Intent soViewIntent = new Intent(soviewIntentAct);
                                        soViewIntent.setClassName(mzContext.getPackageName(),
                                                "com.selvimex.warrantyclaims.activity.SupplierClaims_template_activity");
                                        soViewIntent.setPackage(mzContext.getPackageName());
                                        soViewIntent.putExtra("META_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        soViewIntent.putExtra("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        soViewIntent.putExtra("IS_NEW", false);
                                        soViewIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "supplier_claim_domain.json"));
                                        ServiceEntity soObject = new Gson().fromJson(domObjStr, ServiceEntity.class);
                                        soViewIntent.putExtra("STATUS_CODE", soObject.getEntityStatus());
                                        soViewIntent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.getInstance().createErrorMsgMap(result.getMeta().getAppMessages())));
                                        soViewIntent.putExtra("STATUS_CODE", soObject.getEntityStatus());
                                        soViewIntent.putExtra("DOMAIN_OBJECT", new Gson().toJson(soObject));
                                        mzContext.startActivity(soViewIntent);
                                        break;
                                    }
                                    case "SERVICE_PLAN": {
                                        MZDataController.getInstance().setDomObjJSonString(domObjStr);
                                        MZMetaSummary metaSummaryObject = new Gson().fromJson(new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"), MZMetaSummary.class);
                                        MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(metaSummaryObject.getSectionGroups()));

                                        String sPViewIntentActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_SERVICE_PLAN_TEMPLATE");
                                        Intent sPViewIntent = new Intent(sPViewIntentActionName);
                                        sPViewIntent.setClassName(mzContext.getPackageName(), "com.selvimex.serviceplan.meta.activity.ServicePlanTemplateActivity");
                                        sPViewIntent.setPackage(mzContext.getPackageName());
                                        sPViewIntent.putExtra("DOMAIN_OBJECT", domObjStr);
                                        sPViewIntent.putExtra("META_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        sPViewIntent.putExtra("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        sPViewIntent.putExtra("IS_NEW", false);
                                        sPViewIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "service_plan_template.json"));
                                        ServicePlan sPlan = new Gson().fromJson(domObjStr, ServicePlan.class);
                                        sPViewIntent.putExtra("STATUS_CODE", sPlan.getStatus());
                                        sPViewIntent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.getInstance().createErrorMsgMap(result.getMeta().getAppMessages())));
                                        mzContext.startActivity(sPViewIntent);
                                        break;
                                    }
                                    //product registration
                                    case "SB_REGISTRATION": {
                                        MZDataController.getInstance().setDomObjJSonString(domObjStr);
                                        MZMetaSummary metaSummaryObject = new Gson().fromJson(new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"), MZMetaSummary.class);
                                        MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(metaSummaryObject.getSectionGroups()));

                                        String pRViewIntentActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_REGISTARTION_META");
                                        Intent pRViewIntent = new Intent(pRViewIntentActionName);
                                        pRViewIntent.setClassName(mzContext.getPackageName(), "com.selvimex.registration.meta.activity.RegistrationTemplateActivity");
                                        pRViewIntent.setPackage(mzContext.getPackageName());
                                        pRViewIntent.putExtra("DOMAIN_OBJECT", domObjStr);
                                        pRViewIntent.putExtra("META_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        pRViewIntent.putExtra("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        pRViewIntent.putExtra("IS_NEW", false);
                                        pRViewIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "product_registration_domain.json"));
                                        ProductRegistration productObject = new Gson().fromJson(domObjStr, ProductRegistration.class);
                                        pRViewIntent.putExtra("STATUS_CODE", productObject.getStatusCode());
                                        pRViewIntent.putExtra("sb_name", SB_NAME);
                                        pRViewIntent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.getInstance().createErrorMsgMap(result.getMeta().getAppMessages())));
                                        mzContext.startActivity(pRViewIntent);
                                        break;
                                    }

                                    // Same inspection handling as EntityDetailsTaskListener:
                                    // element 0 becomes inspectionForm, and the screen opens only
                                    // with INSPECTION_WITH_META.
                                    case "SB_FORMS":
                                    case "SB_INSPECTION": {
                                        MZMetaSummary metaSummaryObject;
                                        Intent intent;
                                        if (AccessControlManager.getInstance().isFeatureIncluded(mzContext, "ENABLE_INSP_SUMMARY_TEMPLATE")) {
                                            metaSummaryObject = new Gson().fromJson(new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"), MZMetaSummary.class);

                                            String insMetaIntentAction = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_INSPECTION_SUMMARY");
                                            intent = new Intent(insMetaIntentAction);
                                            intent.setPackage(mzContext.getPackageName());
                                            intent.putExtra("META_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                            intent.putExtra("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                            intent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "inspection_summary_domain.json"));
                                            intent.putExtra("sb_name", SB_NAME);
                                            intent.putExtra("FROM_NAV_UTILS", true);
                                            intent.putExtra("SELECTED_SRC", SB_NAME);
                                            intent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.getInstance().createErrorMsgMap(result.getMeta().getAppMessages())));
                                            intent.putExtra("APP_MSG_META", new Gson().toJson(result.getMeta()));
                                        } else {
                                            metaSummaryObject = new Gson().fromJson(new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"), MZMetaSummary.class);
                                            String insMetaIntentAction = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_INSPECTION_META");
                                            intent = new Intent(insMetaIntentAction);
                                            intent.setClassName(mzContext.getPackageName(), "com.selvimex.pdi.meta.activity.InspectionEditActivity");
                                            intent.setPackage(mzContext.getPackageName());
                                            intent.putExtra("META_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                            intent.putExtra("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                            intent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "inspection_summary_domain.json"));
                                            ProductRegistration productObject = new Gson().fromJson(domObjStr, ProductRegistration.class);
                                            intent.putExtra("STATUS_CODE", productObject.getStatusCode());
                                            intent.putExtra("sb_name", SB_NAME);
                                            intent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.getInstance().createErrorMsgMap(result.getMeta().getAppMessages())));
                                            intent.putExtra("APP_MSG_META", new Gson().toJson(result.getMeta()));
                                        }


                                        // The item list is read again as an InspectionForm array
                                        // through a JSON round trip.
                                        formDefDataObject = new Gson().fromJson(new Gson().toJson(result.getItems()).toString(), InspectionForm[].class);

                                        if (formDefDataObject != null && formDefDataObject.length > 0) {
                                            try {
                                                if (SB_NAME.equalsIgnoreCase("SB_FORMS")) {
                                                    new OfflineDataHelper().saveOrUpdateToRecents(mzContext,
                                                            formDefDataObject[0].getId() + "",
                                                            "PDIWQ",
                                                            OfflineDataConstants.ACTION_ENUM.ACTION_VIEW.getActionCode(),
                                                            new Gson().toJson(formDefDataObject),
                                                            formDefDataObject[0].getCreatedDate(),
                                                            formDefDataObject[0].getUpdatedDate());
                                                } else {
                                                    new OfflineDataHelper().saveOrUpdateToRecents(mzContext,
                                                            formDefDataObject[0].getId() + "",
                                                            "InspectionFormWQ",
                                                            OfflineDataConstants.ACTION_ENUM.ACTION_VIEW.getActionCode(),
                                                            new Gson().toJson(formDefDataObject),
                                                            formDefDataObject[0].getCreatedDate(),
                                                            formDefDataObject[0].getUpdatedDate());
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        inspectionForm = formDefDataObject[0];

                                        if (AccessControlManager.getInstance().isFeatureIncluded(mzContext, "INSPECTION_WITH_META")) {
                                            // This local variable has the field's name but refers
                                            // to the same object, so reducing its definition
                                            // changes inspectionForm too.
                                            InspectionForm inspectionForm = SBNavUtils.this.inspectionForm;
                                            // keep only the form code and version on the form definition sent with the domain object
                                            if (AccessControlManager.getInstance().isFeatureIncluded(mzContext, "EXCLUDE_FORMDEF_FORNAV")
                                                    && inspectionForm != null && inspectionForm.getFormInstance() != null && inspectionForm.getFormInstance().getFormDefinition() != null) {
                                                inspectionForm.getFormInstance().getFormDefinition().setTempFormCode(inspectionForm.getFormInstance().getFormDefinition().getFormCode());
                                                inspectionForm.getFormInstance().getFormDefinition().setTempVersionNumber(inspectionForm.getFormInstance().getFormDefinition().getVersionNumber());
                                                MZDataController.getInstance().setFormDefn(gson.toJson(inspectionForm.getFormInstance().getFormDefinition()));
                                                MZDataController.getInstance().setCompleteInspForm(new Gson().fromJson(new Gson().toJson(inspectionForm), InspectionForm.class));
                                                FormDefinition formDefinition = new FormDefinition();
                                                formDefinition.setFormCode(inspectionForm.getFormInstance().getFormDefinition().getFormCode());
                                                formDefinition.setVersionNumber(inspectionForm.getFormInstance().getFormDefinition().getVersionNumber());
                                                formDefinition.setTempFormCode(inspectionForm.getFormInstance().getFormDefinition().getFormCode());
                                                formDefinition.setTempVersionNumber(inspectionForm.getFormInstance().getFormDefinition().getVersionNumber());
                                                inspectionForm.getFormInstance().setFormDefinition(formDefinition);
                                            }
                                            InspectionMetaUtils inspectionMetaUtils = new InspectionMetaUtils();
                                            String metaStr = new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");
                                            metaSummaryObject = new Gson().fromJson(metaStr, MZMetaSummary.class);
                                            inspectionMetaUtils.updateMetaTemplate(new Gson().toJson(inspectionForm), metaSummaryObject);
                                            MZDataController.getInstance().setDomObjJSonString(new Gson().toJson(inspectionForm));
                                            MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(inspectionMetaUtils.getUpdSGArr()));
                                            intent.putExtra("IS_NEW", false);
                                            intent.putExtra("STATUS_CODE", inspectionForm.getInspectionStatus());
                                            if (progressDialog != null) {
                                                if (progressDialog.isShowing() && !mzContext.isFinishing()) {
                                                    progressDialog.dismiss();
                                                }
                                            }
                                            mzContext.startActivity(intent);
                                        }

                                        break;
                                    }
                                    // Boards without a product-screen case only close the dialog.
                                    default: {
                                        if (progressDialog != null) {
                                            if (progressDialog.isShowing() && !mzContext.isFinishing()) {
                                                progressDialog.dismiss();
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (progressDialog != null) {
                                if (progressDialog.isShowing() && !mzContext.isFinishing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Keeps the bundle and progress dialog it is given.
     */
    class EntityDetailsTaskListener implements AsyncTaskListener {
        Bundle inBundle = null;
        ProgressDialog progressDialog;

        public EntityDetailsTaskListener(Bundle bundle, ProgressDialog dialog) {
            this.inBundle = bundle;
            this.progressDialog = dialog;
        }

        @Override
        public void OnTaskStarted() {
        }

        /**
         * Main detail callback. On a SUCCESS response with a non-null first item, it serializes
         * that item and switches on SB_NAME to seed MZDataController and start the board's screen.
         * The screen gets META_JSON, BRANDING_JSON, the template asset, STATUS_CODE and usually
         * ERR_MAP built from the response's app messages. Non-success responses and unlisted
         * boards only close the dialog; exceptions are printed.
         */
        @Override
        public void OnTaskCompleted(MizeResponse response) {
            Log.e("DONE", String.valueOf(response));
            if (response != null) {
                try {
                    if (response.getMeta() != null) {
                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (response != null && response.getItems() != null && response.getItems().get(0) != null) {
                                Gson gson = new Gson();
                                String entityDetailStr = gson.toJson(response.getItems().get
                                        (0));
                                switch (SB_NAME) {
                                    // The fetched item is a FormDefinition. It is wrapped in a new
                                    // InspectionForm whose status is the definition's status code,
                                    // and the wrapper becomes both the shared domain string and
                                    // the complete form.
                                    case "form_builder":
                                    {
                                        Intent intent = new Intent("com.selvimex.activity_inspection_form_activity");
                                        intent.setPackage(mzContext.getPackageName());
                                        FormDefinition formDefinition = new Gson().fromJson
                                                (entityDetailStr, FormDefinition.class);
                                        intent.putExtra("STATUS_CODE", formDefinition.getStatusCode());
                                        intent.putExtra("sb_name", SB_NAME);
                                        inspectionForm = new InspectionForm();
                                        inspectionForm.setInspectionStatus(formDefinition.getStatusCode());
                                        FormInstance formInstance = new FormInstance();
                                        formInstance.setFormDefinition(formDefinition);
                                        inspectionForm.setFormInstance(formInstance);
                                        MZDataController.getInstance().setDomObjJSonString(new Gson().toJson(inspectionForm));
                                        MZDataController.getInstance().setCompleteInspForm(inspectionForm);
                                        intent.putExtra("IS_NEW", false);
                                        intent.putExtra("IS_FROM_FORM_BUILDER", true);
                                        intent.putExtra("jsonStringDataFromSummary", true);
                                        intent.putExtra("STATUS_CODE", inspectionForm.getInspectionStatus());

                                        if (progressDialog != null) {
                                            if (progressDialog.isShowing()) {
                                                if (!mzContext.isFinishing()) {
                                                    progressDialog.dismiss();
                                                }
                                            }
                                        }
                                        mzContext.startActivity(intent);
                                        break;
                                    }
                                    case "SB_SERVICE_ORDER":
                                    case "SERVICE_ORDER":
                                    {
                                        boolean isCalenderMode = false;

                                        String serviceOrderView = "com.selvimex.activity_service_order_view_template_so";
                                        // FEATURE_SB_SERVICE_DISABLE_SUMMARY replaces the summary
                                        // view action with the edit action.
                                        if (AccessControlManager.getInstance().isFeatureIncluded
                                                (mzContext, "FEATURE_SB_SERVICE_DISABLE_SUMMARY")) {
                                            serviceOrderView = "com.selvimex.activity_service_order_view_template_edit";
                                        }
                                        Intent intent = new Intent(serviceOrderView);
                                        intent.setPackage(mzContext.getPackageName());
                                        String metaJSON = new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");
                                        MZMetaSummary metaSummary = new Gson().fromJson(metaJSON, MZMetaSummary.class);
                                        MZDataController.getInstance().setSectionGroupArr(new
                                                Gson().
                                                toJson(metaSummary.getSectionGroups()));
                                        MZDataController.getInstance().setDomObjJSonString
                                                (entityDetailStr);
                                        intent.putExtra("META_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        intent.putExtra("BRANDING_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        intent.putExtra("IS_NEW", false);
                                        // MODE 4 and IS_STATUS_CHECK_ENABLE false are fixed for
                                        // every service order opened here.
                                        intent.putExtra("MODE", 4);
                                        intent.putExtra("IS_STATUS_CHECK_ENABLE", false);
                                        intent.putExtra("IS_FROM_CALENDER", isCalenderMode);
                                        String templateJSON = CommonUtilities.getInstance()
                                                .getJsonFromLoaddedAssets
                                                        (mzContext, "service_order_domain.json");
                                        intent.putExtra("TEMPLATE_JSON_OBJ", templateJSON);
                                        ServiceEntity domainObj = new Gson().fromJson
                                                (entityDetailStr,
                                                        ServiceEntity.class);
                                        // CART_SR_NO is the 1-based number of the service request
                                        // that receives the cart parts, so "2" targets index 1. A
                                        // non-numeric value or a number beyond the list throws,
                                        // the outer catch absorbs it and no screen opens. inBundle
                                        // must be non-null here.
                                        if (inBundle.containsKey("CART_SR_NO")) {
                                            String cartSRNum = inBundle.getString("CART_SR_NO");
                                            int index = Integer.parseInt(cartSRNum) - 1; // Since index start from 0
                                            // if part order screen return is from within service order screen
                                            // then the same is to be added to Items Array.
                                            List<PickListItem> pickListItems = getCartItemsListToAdd(inBundle);
                                            if (pickListItems != null && domainObj.getServiceRequests().get(index) != null) {
                                                // FETCH OLD SO DATA
                                                List parts = new ArrayList<>();
                                                if (domainObj.getServiceRequests().get(index).getParts() != null) {
                                                    parts.addAll(domainObj.getServiceRequests().get(index).getParts());
                                                }
                                                for (PickListItem pickListItem : pickListItems) {
                                                    // ADD CART ITEM
                                                    parts.add(getPartsList(pickListItem));
                                                }
                                                // SET UPDATED DATA
                                                domainObj.getServiceRequests().get(index).setParts(parts);
                                            }
                                        }
                                        intent.putExtra("STATUS_CODE", domainObj.getEntityStatus());
                                        intent.putExtra("ERR_MAP", new Gson().toJson
                                                (CommonUtilities.getInstance
                                                        ().createErrorMsgMap(response.getMeta()
                                                                .getAppMessages())));
                                        // The service-order domain gets the record with any cart
                                        // parts added, while the shared domain string set above
                                        // keeps the server's version.
                                        MZDataController.getInstance().setServiceOrderDomain(new
                                                Gson().toJson
                                                (domainObj));
                                        mzContext.startActivity(intent);
                                        break;
                                    }

                                    // Support records open the dynamic template by explicit class.
                                    // The section groups come directly from the cached meta, so
                                    // the meta must be cached.
                                    case "SB_SUPPORT":
                                    case "SB_PARTS_SUPPORT":
                                    {
                                        MZDataController.getInstance().setDomObjJSonString
                                                (entityDetailStr);
                                        String metaJSON = new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");
                                        MZMetaSummary metaSummary = new Gson().fromJson(metaJSON, MZMetaSummary.class);
                                        MZDataController.getInstance().setSectionGroupArr(new
                                                Gson().
                                                toJson(metaSummary.getSectionGroups()));

                                        String intentAction = Utils.getInstance().getIntentProperty
                                                (mzContext, "ACTIVITY_SUPPORT_META");
                                        Intent intent = new Intent(intentAction);
                                        intent.setClassName(mzContext.getPackageName(), "com.selvimex.support.activity.SupportDyTemplateActivity");
                                        intent.setPackage(mzContext.getPackageName());
                                        intent.putExtra("DOMAIN_OBJECT", entityDetailStr);
                                        intent.putExtra("META_JSON",
                                                new OfflineDataHelper()
                                                        .getEntityFromDB(mzContext,
                                                                Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        intent.putExtra("BRANDING_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        intent.putExtra("IS_NEW", false);
                                        String templateJSON = CommonUtilities.getInstance()
                                                .getJsonFromLoaddedAssets
                                                        (mzContext, "support_service_entity_domain.json");

                                        intent.putExtra("TEMPLATE_JSON_OBJ", templateJSON);
                                        ServiceEntity domainObj = new Gson().fromJson
                                                (entityDetailStr,
                                                        ServiceEntity.class);
                                        intent.putExtra("STATUS_CODE", domainObj.getEntityStatus());
                                        intent.putExtra("sb_name", SB_NAME);
                                        intent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.
                                                getInstance()
                                                .createErrorMsgMap(response.getMeta().getAppMessages())));

                                        mzContext.startActivity(intent);
                                        break;
                                    }
                                    // Registration opens RegistrationDyTemplateActivity here,
                                    // while the product-screen listener uses
                                    // RegistrationTemplateActivity.
                                    case "SB_REGISTRATION":
                                    {
                                        MZDataController.getInstance().setDomObjJSonString
                                                (entityDetailStr);
                                        String metaJSON = new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");
                                        MZMetaSummary metaSummary = new Gson().fromJson(metaJSON, MZMetaSummary.class);
                                        MZDataController.getInstance().setSectionGroupArr(new
                                                Gson().
                                                toJson(metaSummary.getSectionGroups()));

                                        String intentAction = Utils.getInstance().getIntentProperty
                                                (mzContext, "ACTIVITY_REGISTARTION_META");
                                        Intent intent = new Intent(intentAction);
                                        intent.setClassName(mzContext.getPackageName(), "com.selvimex.registration.meta.activity.RegistrationDyTemplateActivity");
                                        intent.setPackage(mzContext.getPackageName());
                                        intent.putExtra("DOMAIN_OBJECT", entityDetailStr);
                                        intent.putExtra("META_JSON",
                                                new OfflineDataHelper()
                                                        .getEntityFromDB(mzContext,
                                                                Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        intent.putExtra("BRANDING_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        intent.putExtra("IS_NEW", false);

                                        String templateJSON = CommonUtilities.getInstance()
                                                .getJsonFromLoaddedAssets
                                                        (mzContext, "product_registration_domain.json");

                                        intent.putExtra("TEMPLATE_JSON_OBJ", templateJSON);
                                        ProductRegistration domainObj = new Gson().fromJson
                                                (entityDetailStr,
                                                        ProductRegistration.class);
                                        intent.putExtra("STATUS_CODE", domainObj.getStatusCode());
                                        intent.putExtra("sb_name", SB_NAME);
                                        intent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.
                                                getInstance()
                                                .createErrorMsgMap(response.getMeta().getAppMessages())));


                                        mzContext.startActivity(intent);
                                        break;
                                    }
                                    case "SERVICE_PLAN":
                                    {
                                        MZDataController.getInstance().setDomObjJSonString
                                                (entityDetailStr);
                                        String metaJSON = new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");
                                        MZMetaSummary metaSummary = new Gson().fromJson(metaJSON, MZMetaSummary.class);

                                        // Service plans merge the record's values into the meta's
                                        // section groups with updateMetaTemplate before the screen
                                        // reads them. META_JSON is not sent as an extra.
                                        InspectionMetaUtils utils = new InspectionMetaUtils();
                                        // THIS WILL SET THE ITEMS & VALUES
                                        utils.updateMetaTemplate(entityDetailStr,
                                                metaSummary);
                                        MZDataController.getInstance().setDomObjJSonString
                                                (entityDetailStr);
                                        MZDataController.getInstance().setSectionGroupArr(new
                                                Gson().
                                                toJson(utils.getUpdSGArr()));

                                        String intentAction = Utils.getInstance().getIntentProperty
                                                (mzContext, "ACTIVITY_SERVICE_PLAN_TEMPLATE");
                                        Intent intent = new Intent(intentAction);
                                        intent.setClassName(mzContext.getPackageName(), "com.selvimex.serviceplan.meta.activity.ServicePlanTemplateActivity");
                                        intent.setPackage(mzContext.getPackageName());
                                        intent.putExtra("DOMAIN_OBJECT", entityDetailStr);
                                        intent.putExtra("BRANDING_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        intent.putExtra("IS_NEW", false);

                                        String templateJSON = CommonUtilities.getInstance()
                                                .getJsonFromLoaddedAssets
                                                        (mzContext, "service_plan_template.json");

                                        intent.putExtra("TEMPLATE_JSON_OBJ", templateJSON);
                                        ServicePlan domainObj = new Gson().fromJson
                                                (entityDetailStr,
                                                        ServicePlan.class);
                                        intent.putExtra("STATUS_CODE", domainObj.getStatus());
                                        intent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.
                                                getInstance()
                                                .createErrorMsgMap(response.getMeta().getAppMessages())));


                                        mzContext.startActivity(intent);
                                        break;
                                    }
                                    // ENABLE_INSP_SUMMARY_TEMPLATE chooses the summary screen.
                                    // Otherwise the edit screen is used, with STATUS_CODE read
                                    // through ProductRegistration. Both carry APP_MSG_META with
                                    // the whole response meta, and the chosen intent starts only
                                    // when INSPECTION_WITH_META is included.
                                    case "SB_INSPECTION":
                                    case "SB_FORMS":
                                    {
                                        Intent intent = null;
                                        if (AccessControlManager.getInstance().isFeatureIncluded(mzContext, "ENABLE_INSP_SUMMARY_TEMPLATE")) {
                                            String metaJSON = new OfflineDataHelper()
                                                    .getEntityFromDB(mzContext,
                                                            Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");

                                            MZMetaSummary metaSummary = new Gson().fromJson(metaJSON, MZMetaSummary.class);
                                            String intentAction = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_INSPECTION_SUMMARY");
                                            intent = new Intent(intentAction);
                                            intent.setPackage(mzContext.getPackageName());
                                            intent.putExtra("META_JSON", new OfflineDataHelper()
                                                    .getEntityFromDB(mzContext,
                                                            Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                            intent.putExtra("BRANDING_JSON", new OfflineDataHelper()
                                                    .getEntityFromDB(mzContext,
                                                            Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                            intent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "inspection_summary_domain.json"));

                                            intent.putExtra("sb_name", SB_NAME);
                                            intent.putExtra("FROM_NAV_UTILS", true);
                                            intent.putExtra("SELECTED_SRC",SB_NAME);
                                            intent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.getInstance().createErrorMsgMap(response.getMeta().getAppMessages())));
                                            intent.putExtra("APP_MSG_META", new Gson().toJson(response.getMeta()));

                                        } else {
                                            String metaJSON = new OfflineDataHelper()
                                                    .getEntityFromDB(mzContext,
                                                            Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");

                                            MZMetaSummary metaSummary = new Gson().fromJson(metaJSON, MZMetaSummary.class);


                                            String intentAction = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_INSPECTION_META");
                                            intent = new Intent(intentAction);
                                            intent.setClassName(mzContext.getPackageName(), "com.selvimex.pdi.meta.activity.InspectionEditActivity");
                                            intent.setPackage(mzContext.getPackageName());
                                            intent.putExtra("META_JSON", new OfflineDataHelper()
                                                    .getEntityFromDB(mzContext,
                                                            Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                            intent.putExtra("BRANDING_JSON", new OfflineDataHelper()
                                                    .getEntityFromDB(mzContext,
                                                            Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                            intent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "inspection_summary_domain.json"));

                                            ProductRegistration domainObj1 = new Gson().fromJson(entityDetailStr, ProductRegistration.class);
                                            intent.putExtra("STATUS_CODE", domainObj1.getStatusCode());
                                            intent.putExtra("sb_name", SB_NAME);

                                            intent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.getInstance().createErrorMsgMap(response.getMeta().getAppMessages())));
                                            intent.putExtra("APP_MSG_META", new Gson().toJson(response.getMeta()));



                                        }
                                        formDefDataObject = new Gson().fromJson(new Gson().toJson(response.getItems()).toString(), InspectionForm[].class);
                                        if (formDefDataObject != null && formDefDataObject.length > 0) {
                                            try {
                                                if (SB_NAME.equalsIgnoreCase("SB_FORMS")) {
                                                    // Add to Recent Items
                                                    OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                                                    offlineDataHelper.saveOrUpdateToRecents(mzContext,
                                                            "" + formDefDataObject[0].getId(),
                                                            "PDIWQ",
                                                            OfflineDataConstants.ACTION_ENUM.ACTION_VIEW.getActionCode(),
                                                            new Gson().toJson(formDefDataObject),
                                                            formDefDataObject[0].getCreatedDate(),
                                                            formDefDataObject[0].getUpdatedDate());
                                                } else {
                                                    // Add to Recent Items
                                                    OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                                                    offlineDataHelper.saveOrUpdateToRecents(mzContext,
                                                            "" + formDefDataObject[0].getId(),
                                                            "InspectionFormWQ",
                                                            OfflineDataConstants.ACTION_ENUM.ACTION_VIEW.getActionCode(),
                                                            new Gson().toJson(formDefDataObject),
                                                            formDefDataObject[0].getCreatedDate(),
                                                            formDefDataObject[0].getUpdatedDate());
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // An empty response array makes this index throw, and the
                                        // outer catch absorbs it.
                                        inspectionForm = formDefDataObject[0];

                                        if (AccessControlManager.getInstance().isFeatureIncluded(mzContext, "INSPECTION_WITH_META")) {
                                            /**
                                             * Added support for Inspection With Meta
                                             */

                                            InspectionForm tempInspectionForm = inspectionForm;
                                            if (AccessControlManager.getInstance().isFeatureIncluded(mzContext, "EXCLUDE_FORMDEF_FORNAV") &&
                                                    tempInspectionForm != null && tempInspectionForm.getFormInstance() != null && tempInspectionForm.getFormInstance().getFormDefinition() != null) {
                                                tempInspectionForm.getFormInstance().getFormDefinition().setTempFormCode(tempInspectionForm.getFormInstance().getFormDefinition().getFormCode());
                                                tempInspectionForm.getFormInstance().getFormDefinition().setTempVersionNumber(tempInspectionForm.getFormInstance().getFormDefinition().getVersionNumber());
                                                MZDataController.getInstance().setFormDefn(gson.toJson(tempInspectionForm.getFormInstance().getFormDefinition()));
                                                MZDataController.getInstance().setCompleteInspForm(new Gson().fromJson(new Gson().toJson(tempInspectionForm), InspectionForm.class));
                                                // Keep only the form code and version in the form definition
                                                FormDefinition formDef = new FormDefinition();
                                                formDef.setFormCode(tempInspectionForm.getFormInstance().getFormDefinition().getFormCode());
                                                formDef.setVersionNumber(tempInspectionForm.getFormInstance().getFormDefinition().getVersionNumber());
                                                formDef.setTempFormCode(tempInspectionForm.getFormInstance().getFormDefinition().getFormCode());
                                                formDef.setTempVersionNumber(tempInspectionForm.getFormInstance().getFormDefinition().getVersionNumber());
                                                tempInspectionForm.getFormInstance().setFormDefinition(formDef);
                                            }
                                            InspectionMetaUtils utils = new InspectionMetaUtils();
                                            String metaJSON = new OfflineDataHelper()
                                                    .getEntityFromDB(mzContext,
                                                            Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");
                                            MZMetaSummary metaSummary = new Gson().fromJson(metaJSON, MZMetaSummary.class);
                                            utils.updateMetaTemplate(new Gson().toJson(tempInspectionForm), metaSummary);
                                            MZDataController.getInstance().setDomObjJSonString(new Gson().toJson(tempInspectionForm));
                                            MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(utils.getUpdSGArr()));

                                            intent.putExtra("IS_NEW", false);
                                            intent.putExtra("STATUS_CODE", inspectionForm.getInspectionStatus());

                                            if (progressDialog != null) {
                                                if (progressDialog.isShowing()) {
                                                    if (!mzContext.isFinishing()) {
                                                        progressDialog.dismiss();
                                                    }
                                                }
                                            }
                                            mzContext.startActivity(intent);


                                        }

                                        break;
                                    }
                                    // VOC forms with an entity type start through
                                    // getSearchEntityData, which caches that entity's result
                                    // attributes first. Without an entity type the screen opens at
                                    // once.
                                    case "SB_VOC":
                                    {
                                        MZDataController.getInstance().setDomObjJSonString(entityDetailStr);
                                        String metaJSON = new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");
                                        MZMetaSummary metaSummary = new Gson().fromJson(metaJSON, MZMetaSummary.class);
                                        MZDataController.getInstance().setSectionGroupArr(new
                                                Gson().
                                                toJson(metaSummary.getSectionGroups()));

                                        String intentAction = "com.selvimex.activity_voc_forms";
                                        Intent intent = new Intent(intentAction);
                                        intent.setPackage(mzContext.getPackageName());
                                        intent.putExtra("META_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        intent.putExtra("BRANDING_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        String templateJSON = CommonUtilities.getInstance()
                                                .getJsonFromLoaddedAssets
                                                        (mzContext, "inspection_summary_domain.json");
                                        intent.putExtra("IS_NEW", false);
                                        intent.putExtra("IS_FROM_CALENDER", false);
                                        intent.putExtra("TEMPLATE_JSON_OBJ", templateJSON);
                                        VocForm vocFormDomainObj = new Gson().fromJson(entityDetailStr, VocForm.class);
                                        intent.putExtra("STATUS_CODE", vocFormDomainObj.getStatus());
                                        intent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.
                                                getInstance()
                                                .createErrorMsgMap(response.getMeta().getAppMessages())));

                                        MZDataController.getInstance().setServiceOrderDomain(new
                                                Gson().toJson
                                                (vocFormDomainObj));
                                        if (vocFormDomainObj != null && vocFormDomainObj.
                                                getEntityType() != null && !vocFormDomainObj.
                                                getEntityType().isEmpty()) {
                                            getSearchEntityData(mzContext, vocFormDomainObj, vocFormDomainObj.getEntityType(), intent);
                                        } else {
                                            mzContext.startActivity(intent);
                                        }
                                        break;
                                    }

                                    // An empty or blank requestCode is set to All before the
                                    // record is stored and sent as DOMAIN_OBJECT.
                                    case "ReportTime":
                                    {
                                        MZDataController.getInstance().setDomObjJSonString(entityDetailStr);
                                        String metaJSON = new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");
                                        MZMetaSummary metaSummary = new Gson().fromJson(metaJSON, MZMetaSummary.class);
                                        MZDataController.getInstance().setSectionGroupArr(new
                                                Gson().
                                                toJson(metaSummary.getSectionGroups()));
                                        String serviceReportTimeView = "com.selvimex.activity_so_report_time";

                                        Intent intent = new Intent(serviceReportTimeView);
                                        intent.setPackage(mzContext.getPackageName());

                                        intent.putExtra("META_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        intent.putExtra("BRANDING_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        intent.putExtra("IS_NEW", false);
                                        boolean isCalenderMode = false;

                                        intent.putExtra("IS_FROM_CALENDER", isCalenderMode);
                                        String templateJSON = CommonUtilities.getInstance()
                                                .getJsonFromLoaddedAssets
                                                        (mzContext, "report_time_new.json");
                                        intent.putExtra("TEMPLATE_JSON_OBJ", templateJSON);
                                        ResourceActivity activity = new Gson().fromJson
                                                (entityDetailStr, ResourceActivity.class);
                                        if (activity != null) {
                                            if (activity.getRequestCode() == null || activity.
                                                    getRequestCode().trim().isEmpty()) {
                                                activity.setRequestCode("All");
                                            }
                                        }
                                        try {
                                            MZDataController.getInstance().
                                                    setDomObjJSonString(new Gson().toJson
                                                            (activity));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        intent.putExtra("STATUS_CODE", activity.
                                                getEntityStatus());
                                        intent.putExtra("DOMAIN_OBJECT", new Gson().toJson
                                                (activity));
                                        mzContext.startActivity(intent);
                                        break;
                                    }
                                    // The mode stored by openIndirectTime becomes MODE. A
                                    // cancelled, deleted or rejected status therefore opens with
                                    // 3, and any other status with 4.
                                    case "IndirectTime":
                                    {
                                        MZDataController.getInstance().setDomObjJSonString(entityDetailStr);
                                        String metaJSON = new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");
                                        MZMetaSummary metaSummary = new Gson().fromJson(metaJSON, MZMetaSummary.class);
                                        if (metaSummary != null && metaSummary.getSectionGroups() != null) {
                                            MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(metaSummary.getSectionGroups()));
                                        }
                                        String indirectTimeView = "com.selvimex.activity_so_indirect_time";

                                        Intent intent = new Intent(indirectTimeView);
                                        intent.setPackage(mzContext.getPackageName());

                                        intent.putExtra("META_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        intent.putExtra("BRANDING_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        intent.putExtra("IS_NEW", false);
                                        boolean isCalenderMode = false;

                                        intent.putExtra("MODE", mode);
                                        intent.putExtra("IS_FROM_CALENDER", isCalenderMode);
                                        String templateJSON = CommonUtilities.getInstance()
                                                .getJsonFromLoaddedAssets
                                                        (mzContext, "indirect_time_new.json");
                                        intent.putExtra("TEMPLATE_JSON_OBJ", templateJSON);

                                        ResourceTimeOff domainObj = new Gson().fromJson
                                                (entityDetailStr, ResourceTimeOff.class);
                                        try {
                                            MZDataController.getInstance().setDomObjJSonString(new Gson().toJson(domainObj));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        intent.putExtra("STATUS_CODE", domainObj.getStatus());
                                        intent.putExtra("DOMAIN_OBJECT", new Gson().toJson(domainObj));
                                        mzContext.startActivity(intent);
                                        break;
                                    }

                                    // The three stock screens share one shape: a fixed action,
                                    // MODE 4, no status check, one template per board, and the
                                    // record's id sent as STATUS_CODE.
                                    case "SB_STOCK_TRANSACTION":
                                    {
                                        String intentAction = "com.selvimex.activity_custom_stocktransactionactivity";
                                        Intent intent = new Intent(intentAction);
                                        intent.setPackage(mzContext.getPackageName());
                                        String metaJSON = new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");
                                        MZMetaSummary metaSummary = new Gson().fromJson(metaJSON, MZMetaSummary.class);
                                        MZDataController.getInstance().setSectionGroupArr(new
                                                Gson().
                                                toJson(metaSummary.getSectionGroups()));
                                        MZDataController.getInstance().setDomObjJSonString(entityDetailStr);

                                        intent.putExtra("META_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        intent.putExtra("BRANDING_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        intent.putExtra("IS_NEW", false);
                                        boolean isCalenderMode = false;
                                        intent.putExtra("MODE", 4);
                                        intent.putExtra("IS_STATUS_CHECK_ENABLE", false);
                                        intent.putExtra("IS_FROM_CALENDER", isCalenderMode);
                                        String templateJSON = CommonUtilities.getInstance().getJsonFromLoaddedAssets
                                                (mzContext, "stocktransaction_template.json");

                                        intent.putExtra("TEMPLATE_JSON_OBJ", templateJSON);
                                        StockItem domainObj = new Gson().fromJson
                                                (entityDetailStr, StockItem.class);
                                        intent.putExtra("STATUS_CODE", domainObj.getId());
                                        intent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.getInstance().createErrorMsgMap(response.getMeta().getAppMessages())));
                                        MZDataController.getInstance().setServiceOrderDomain(new Gson().toJson(domainObj));
                                        mzContext.startActivity(intent);
                                        break;
                                    }
                                    case "SB_STOCK_INVENTORY":
                                    {
                                        String intentAction = "com.selvimex.activity_custome_stock_items";
                                        Intent intent = new Intent(intentAction);
                                        intent.setPackage(mzContext.getPackageName());
                                        String metaJSON = new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");
                                        MZMetaSummary metaSummary = new Gson().fromJson(metaJSON, MZMetaSummary.class);
                                        MZDataController.getInstance().setSectionGroupArr(new
                                                Gson().
                                                toJson(metaSummary.getSectionGroups()));
                                        MZDataController.getInstance().setDomObjJSonString(entityDetailStr);

                                        intent.putExtra("META_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        intent.putExtra("BRANDING_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        intent.putExtra("IS_NEW", false);
                                        boolean isCalenderMode = false;
                                        intent.putExtra("MODE", 4);
                                        intent.putExtra("IS_STATUS_CHECK_ENABLE", false);
                                        intent.putExtra("IS_FROM_CALENDER", isCalenderMode);
                                        String templateJSON = CommonUtilities.getInstance().getJsonFromLoaddedAssets
                                                (mzContext, "stockitems_template.json");

                                        intent.putExtra("TEMPLATE_JSON_OBJ", templateJSON);
                                        StockItem domainObj = new Gson().fromJson
                                                (entityDetailStr, StockItem.class);
                                        intent.putExtra("STATUS_CODE", domainObj.getId());
                                        intent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.getInstance().createErrorMsgMap(response.getMeta().getAppMessages())));
                                        MZDataController.getInstance().setServiceOrderDomain(new Gson().toJson(domainObj));
                                        mzContext.startActivity(intent);
                                        break;
                                    }

                                    case "SB_STOCKMOVEMENT":
                                    {
                                        String intentAction = "com.selvimex.activity_customer_stock_itemsmovement";
                                        Intent intent = new Intent(intentAction);
                                        intent.setPackage(mzContext.getPackageName());
                                        String metaJSON = new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");
                                        MZMetaSummary metaSummary = new Gson().fromJson(metaJSON, MZMetaSummary.class);
                                        MZDataController.getInstance().setSectionGroupArr(new
                                                Gson().
                                                toJson(metaSummary.getSectionGroups()));
                                        MZDataController.getInstance().setDomObjJSonString(entityDetailStr);

                                        intent.putExtra("META_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        intent.putExtra("BRANDING_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        intent.putExtra("IS_NEW", false);
                                        boolean isCalenderMode = false;
                                        intent.putExtra("MODE", 4);
                                        intent.putExtra("IS_STATUS_CHECK_ENABLE", false);
                                        intent.putExtra("IS_FROM_CALENDER", isCalenderMode);
                                        String templateJSON = CommonUtilities.getInstance().getJsonFromLoaddedAssets
                                                (mzContext, "stockmovement_template.json");

                                        intent.putExtra("TEMPLATE_JSON_OBJ", templateJSON);
                                        StockMovement domainObj = new Gson().fromJson
                                                (entityDetailStr, StockMovement.class);
                                        intent.putExtra("STATUS_CODE", domainObj.getId());
                                        intent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.getInstance().createErrorMsgMap(response.getMeta().getAppMessages())));
                                        MZDataController.getInstance().setServiceOrderDomain(new Gson().toJson(domainObj));
                                        mzContext.startActivity(intent);
                                        break;
                                    }
                                    // Technician records use the same shape as the stock screens
                                    // with technician_new.json, and the id is again sent as
                                    // STATUS_CODE.
                                    case "SB_TECHNICIAN":
                                    {
                                        String intentAction = "com.selvimex.technician";
                                        Intent intent = new Intent(intentAction);
                                        intent.setPackage(mzContext.getPackageName());
                                        String metaJSON = new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");
                                        MZMetaSummary metaSummary = new Gson().fromJson(metaJSON, MZMetaSummary.class);
                                        MZDataController.getInstance().setSectionGroupArr(new
                                                Gson().
                                                toJson(metaSummary.getSectionGroups()));
                                        MZDataController.getInstance().setDomObjJSonString(entityDetailStr);

                                        intent.putExtra("META_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        intent.putExtra("BRANDING_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        intent.putExtra("IS_NEW", false);
                                        boolean isCalenderMode = false;
                                        intent.putExtra("MODE", 4);
                                        intent.putExtra("IS_STATUS_CHECK_ENABLE", false);
                                        intent.putExtra("IS_FROM_CALENDER", isCalenderMode);
                                        String templateJSON = CommonUtilities.getInstance().getJsonFromLoaddedAssets
                                                (mzContext, "technician_new.json");

                                        intent.putExtra("TEMPLATE_JSON_OBJ", templateJSON);
                                        ResourceDefinition domainObj = new Gson().fromJson
                                                (entityDetailStr, ResourceDefinition.class);
                                        intent.putExtra("STATUS_CODE", domainObj.getId());
                                        intent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.getInstance().createErrorMsgMap(response.getMeta().getAppMessages())));
                                        MZDataController.getInstance().setServiceOrderDomain(new Gson().toJson(domainObj));
                                        mzContext.startActivity(intent);
                                        break;
                                    }
                                    // Quotes open their template activity by explicit class, with
                                    // the record as DOMAIN_OBJECT and as the shared domain string.
                                    case "SERVICE_QUOTE":
                                    case "SB_SERVICE_QUOTE":
                                    {
                                        String servicequoteactivity = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_SERVICE_QUOTE_VIEW");
                                        MZDataController.getInstance().setDomObjJSonString(entityDetailStr);

                                        Intent intent = new Intent(servicequoteactivity);
                                        intent.setClassName(mzContext.getPackageName(), "com.selvimex.service.servicequote.activity.ServiceQuote_template_so_activity");
                                        intent.setPackage(mzContext.getPackageName());
                                        intent.putExtra("DOMAIN_OBJECT", entityDetailStr);
                                        intent.putExtra("META_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        intent.putExtra("BRANDING_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        intent.putExtra("IS_NEW", false);
                                        boolean isCalenderMode = false;
                                        intent.putExtra("IS_FROM_CALENDER", isCalenderMode);
                                        String templateJSON = CommonUtilities.getInstance().getJsonFromLoaddedAssets
                                                (mzContext, "service_order_domain.json");

                                        intent.putExtra("TEMPLATE_JSON_OBJ", templateJSON);
                                        ServiceEntity domainObj = new Gson().fromJson
                                                (entityDetailStr, ServiceEntity.class);
                                        intent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.
                                                getInstance()
                                                .createErrorMsgMap(response.getMeta().getAppMessages())));

                                        intent.putExtra("STATUS_CODE", domainObj.getEntityStatus());
                                        mzContext.startActivity(intent);
                                        break;
                                    }
                                    // Purchase orders may be extended with cart lines from
                                    // inBundle. The service-order domain is cleared so the screen
                                    // reads the order from DOMAIN_OBJECT. One client's edit screen
                                    // also gets the section groups and the shared domain string.
                                    case "PURCHASE_ORDER":
                                    case "SB_PARTS_ORDER":
                                    {
                                        String purchaseorderviewactivity = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_PURCHASE_ORDER_VIEW_SO_TEMPLATE");

                                        if (Utils.getInstance().isAClient("bluestar")) {
                                            purchaseorderviewactivity = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_PURCHASE_ORDER_EDIT");

                                            String metaJSON = new OfflineDataHelper()
                                                    .getEntityFromDB(mzContext,
                                                            Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");
                                            MZMetaSummary metaSummary = gson.fromJson(metaJSON, MZMetaSummary.class);
                                            MZDataController.getInstance().setSectionGroupArr(new
                                                    Gson().
                                                    toJson(metaSummary.getSectionGroups()));
                                            MZDataController.getInstance().setDomObjJSonString(entityDetailStr);
                                        }
                                        Intent intent = new Intent(purchaseorderviewactivity);
                                        intent.setPackage(mzContext.getPackageName());
                                        intent.putExtra("META_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        intent.putExtra("BRANDING_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        intent.putExtra("IS_NEW", false);

                                        intent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.
                                                getInstance()
                                                .createErrorMsgMap(response.getMeta().getAppMessages())));

                                        String templateJSON = CommonUtilities.getInstance()
                                                .getJsonFromLoaddedAssets
                                                        (mzContext, "purchase_order_template.json");

                                        intent.putExtra("TEMPLATE_JSON_OBJ", templateJSON);
                                        PurchaseOrder domainObj = new Gson().fromJson
                                                (entityDetailStr, PurchaseOrder.class);

                                        //get pick list item and add to order items
                                        List<PickListItem> pickListItems = getCartItemsListToAdd(inBundle);
                                        if (pickListItems != null) {
                                            List orderItemList = new ArrayList<>();
                                            if (domainObj.getOrderItems() != null) {
                                                orderItemList.addAll(domainObj.getOrderItems());
                                            }

                                            for (PickListItem pickListItem : pickListItems) {
                                                if (getPickListItemObj(pickListItem) != null) {
                                                    orderItemList.add(getPickListItemObj(pickListItem));
                                                }
                                            }

                                            domainObj.setOrderItems(orderItemList);
                                        }
                                        MZDataController.getInstance().setServiceOrderDomain(null);

                                        intent.putExtra("STATUS_CODE", domainObj.getStatus());
                                        intent.putExtra("DOMAIN_OBJECT", new Gson().toJson
                                                (domainObj));
                                        mzContext.startActivity(intent);
                                        break;
                                    }
                                    // Purchase quotes reuse the order model and the cart merge,
                                    // with a fixed action and the purchase_quote template.
                                    case "SB_PURCHASE_QUOTE":
                                    {
                                        String purchaseorderviewactivity = "com.selvimex.activity_purchase_quote_view_template_so";
                                        Intent intent = new Intent(purchaseorderviewactivity);
                                        intent.setPackage(mzContext.getPackageName());
                                        intent.putExtra("META_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        intent.putExtra("BRANDING_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        intent.putExtra("IS_NEW", false);

                                        intent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.
                                                getInstance()
                                                .createErrorMsgMap(response.getMeta().getAppMessages())));

                                        String templateJSON = CommonUtilities.getInstance()
                                                .getJsonFromLoaddedAssets
                                                        (mzContext, "purchase_quote_template.json");

                                        intent.putExtra("TEMPLATE_JSON_OBJ", templateJSON);
                                        PurchaseOrder domainObj = new Gson().fromJson
                                                (entityDetailStr, PurchaseOrder.class);

                                        //get pick list item and add to order items
                                        List<PickListItem> pickListItems = getCartItemsListToAdd(inBundle);
                                        if (pickListItems != null) {
                                            List orderItemList = new ArrayList<>();
                                            if (domainObj.getOrderItems() != null) {
                                                orderItemList.addAll(domainObj.getOrderItems());
                                            }

                                            for (PickListItem pickListItem : pickListItems) {
                                                if (getPickListItemObj(pickListItem) != null) {
                                                    orderItemList.add(getPickListItemObj(pickListItem));
                                                }
                                            }

                                            domainObj.setOrderItems(orderItemList);
                                        }
                                        MZDataController.getInstance().setServiceOrderDomain(null);

                                        intent.putExtra("STATUS_CODE", domainObj.getStatus());
                                        intent.putExtra("DOMAIN_OBJECT", new Gson().toJson
                                                (domainObj));
                                        mzContext.startActivity(intent);
                                        break;
                                    }
                                    // Returns clear both shared domain strings before starting, so
                                    // the screen reads the record from DOMAIN_OBJECT.
                                    case "SB_RETURNS":
                                    {
                                        String returnsViewActivity = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_RETURNS_VIEW_SO_TEMPLATE");

                                        if (Utils.getInstance().isAClient("bluestar")) {
                                            returnsViewActivity = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_RETURNS_EDIT");

                                            String metaJSON = new OfflineDataHelper()
                                                    .getEntityFromDB(mzContext,
                                                            Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");
                                            MZMetaSummary metaSummary = gson.fromJson(metaJSON, MZMetaSummary.class);
                                            MZDataController.getInstance().setSectionGroupArr(new
                                                    Gson().
                                                    toJson(metaSummary.getSectionGroups()));
                                            MZDataController.getInstance().setDomObjJSonString(entityDetailStr);
                                        }
                                        Intent intent = new Intent(returnsViewActivity);
                                        intent.setPackage(mzContext.getPackageName());
                                        MZDataController.getInstance().setServiceOrderDomain(null);
                                        MZDataController.getInstance().setDomObjJSonString(null);
                                        intent.putExtra("DOMAIN_OBJECT", entityDetailStr);

                                        intent.putExtra("META_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        intent.putExtra("BRANDING_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        intent.putExtra("IS_NEW", false);

                                        String templateJSON = CommonUtilities.getInstance()
                                                .getJsonFromLoaddedAssets
                                                        (mzContext, "parts_return_template.json");
                                        intent.putExtra("TEMPLATE_JSON_OBJ", templateJSON);

                                        PurchaseOrder domainObj = new Gson().fromJson
                                                (entityDetailStr, PurchaseOrder.class);
                                        intent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.getInstance().createErrorMsgMap(response.getMeta().getAppMessages())));
                                        intent.putExtra("STATUS_CODE", domainObj.getStatus());
                                        mzContext.startActivity(intent);
                                        break;
                                    }
                                    // Standard jobs reuse the service-order template and the
                                    // CART_SR_NO merge, with the same 1-based numbering and
                                    // failure behaviour.
                                    case "SB_STANDARD_JOBS":
                                    {
                                        MZDataController.getInstance().setDomObjJSonString(entityDetailStr);

                                        String metaJSON = new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");
                                        MZMetaSummary metaSummary = new Gson().fromJson(metaJSON, MZMetaSummary.class);
                                        MZDataController.getInstance().setSectionGroupArr(new
                                                Gson().
                                                toJson(metaSummary.getSectionGroups()));
                                        String standardJSActivity = "com.selvimex.activity_standard_jobs";
                                        Intent intent = new Intent(standardJSActivity);
                                        intent.setPackage(mzContext.getPackageName());

                                        intent.putExtra("META_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        intent.putExtra("BRANDING_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));

                                        intent.putExtra("IS_NEW", false);
                                        boolean isCalenderMode = false;
                                        intent.putExtra("IS_FROM_CALENDER", isCalenderMode);

                                        String templateJSON = CommonUtilities.getInstance()
                                                .getJsonFromLoaddedAssets
                                                        (mzContext, "service_order_domain.json");

                                        intent.putExtra("TEMPLATE_JSON_OBJ", templateJSON);

                                        ServiceEntity domainObj = new Gson().fromJson
                                                (entityDetailStr,
                                                        ServiceEntity.class);

                                        // Update Parts list from PickListItem
                                        if (inBundle.containsKey("CART_SR_NO")) {
                                            String cartSRNum = inBundle.getString("CART_SR_NO");
                                            int index = Integer.parseInt(cartSRNum) - 1; // Since index start from 0
                                            // if part order screen return is from within service order screen
                                            // then the same is to be added to Items Array.
                                            List<PickListItem> pickListItems = getCartItemsListToAdd(inBundle);
                                            if (pickListItems != null && domainObj.getServiceRequests().get(index) != null) {
                                                // FETCH OLD SO DATA
                                                List parts = new ArrayList<>();
                                                if (domainObj.getServiceRequests().get(index).getParts() != null) {
                                                    parts.addAll(domainObj.getServiceRequests().get(index).getParts());
                                                }
                                                for (PickListItem pickListItem : pickListItems) {
                                                    // ADD CART ITEM
                                                    parts.add(getPartsList(pickListItem));
                                                }
                                                // SET UPDATED DATA
                                                domainObj.getServiceRequests().get(index).setParts(parts);
                                            }
                                        }

                                        intent.putExtra("STATUS_CODE", domainObj.getEntityStatus());
                                        intent.putExtra("ERR_MAP", new Gson().toJson
                                                (CommonUtilities
                                                        .getInstance().createErrorMsgMap(response
                                                                .getMeta()
                                                                .getAppMessages())));


                                        MZDataController.getInstance().setServiceOrderDomain(new
                                                Gson().toJson
                                                (domainObj));
                                        mzContext.startActivity(intent);

                                        break;
                                    }
                                    // Supplier claims open their template activity by explicit
                                    // class and accept cart parts for the numbered service
                                    // request, like service orders.
                                    case "SB_SUPPLIER_CLAIM":
                                    {
                                        String warrantyClaimviewactivity = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_WARRANTY_SUPPLIER_CLAIM_NEW");
                                        String className = "com.selvimex.warrantyclaims.activity.SupplierClaims_template_activity";
                                        Intent intent = new Intent(warrantyClaimviewactivity);
                                        intent.setClassName(mzContext.getPackageName(), className);
                                        intent.setPackage(mzContext.getPackageName());
                                        intent.putExtra("META_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        intent.putExtra("BRANDING_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        intent.putExtra("IS_NEW", false);
                                        String templateJSON = CommonUtilities.getInstance()
                                                .getJsonFromLoaddedAssets(mzContext,
                                                        "supplier_claim_domain.json");
                                        intent.putExtra("TEMPLATE_JSON_OBJ", templateJSON);
                                        ServiceEntity domainObj =
                                                new Gson().fromJson(entityDetailStr,
                                                        ServiceEntity.class);
                                        intent.putExtra("STATUS_CODE", domainObj.getEntityStatus());
                                        intent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.getInstance().createErrorMsgMap(response.getMeta().getAppMessages())));
                                        if (inBundle.containsKey("CART_SR_NO")) {
                                            String cartSRNum = inBundle.getString("CART_SR_NO");
                                            int index = Integer.parseInt(cartSRNum) - 1; // Since index start from 0
                                            // if part order screen return is from within service order screen
                                            // then the same is to be added to Items Array.
                                            List<PickListItem> pickListItems = getCartItemsListToAdd(inBundle);
                                            if (pickListItems != null && domainObj.getServiceRequests().get(index) != null) {
                                                // FETCH OLD SO DATA
                                                List parts = new ArrayList<>();
                                                if (domainObj.getServiceRequests().get(index).getParts() != null) {
                                                    parts.addAll(domainObj.getServiceRequests().get(index).getParts());
                                                }
                                                for (PickListItem pickListItem : pickListItems) {
                                                    // ADD CART ITEM
                                                    parts.add(getPartsList(pickListItem));
                                                }
                                                // SET UPDATED DATA
                                                domainObj.getServiceRequests().get(index).setParts(parts);
                                            }
                                        }

                                        intent.putExtra("STATUS_CODE", domainObj.getEntityStatus());
                                        intent.putExtra("DOMAIN_OBJECT", new Gson().toJson
                                                (domainObj));
                                        mzContext.startActivity(intent);
                                        break;
                                    }
                                    // A claim user in the customer group on one client is sent to
                                    // the claim edit screen by explicit class, with the section
                                    // groups and the shared domain string set before it starts.
                                    // Everyone else opens the claim template screen.
                                    case "SB_WARRANTY":
                                    {
                                        String warrantyClaimviewactivity = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_WARRANTY_CLAIM_VIEW");
                                        String partOrderScreenCls = "com.selvimex.warrantyclaims.activity.WarrantyClaims_template_activity";
                                        String className = partOrderScreenCls;
                                        Intent intent = new Intent(warrantyClaimviewactivity);
                                        if (CacheHandler.getInstance().getGroupName(mzContext, "Claim") != null && CacheHandler.getInstance().getGroupName(mzContext, "Claim").
                                                equalsIgnoreCase("customer") && Utils.getInstance().isAClient("BLACKBOX")) {
                                            warrantyClaimviewactivity = "com.selvimex.activity_warranty_claim_edit";
                                            className = "com.selvimex.warrantyclaims.activity.WarrantyClaimsEditActivity";
                                            intent = new Intent(warrantyClaimviewactivity);
                                            intent.setClassName(mzContext.getPackageName(), className);

                                        } else {
                                            intent.setClassName(mzContext.getPackageName(), className);
                                        }
                                        intent.setPackage(mzContext.getPackageName());

                                        intent.putExtra("META_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        intent.putExtra("BRANDING_JSON", new OfflineDataHelper()
                                                .getEntityFromDB(mzContext,
                                                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        intent.putExtra("IS_NEW", false);
                                        String templateJSON = CommonUtilities.getInstance()
                                                .getJsonFromLoaddedAssets
                                                        (mzContext, "warranty_domain.json");
                                        intent.putExtra("TEMPLATE_JSON_OBJ", templateJSON);
                                        ServiceEntity domainObj =
                                                new Gson().fromJson(entityDetailStr,
                                                        ServiceEntity.class);
                                        intent.putExtra("STATUS_CODE", domainObj.getEntityStatus());
                                        intent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.getInstance().createErrorMsgMap(response.getMeta().getAppMessages())));
                                        if (inBundle.containsKey("CART_SR_NO")) {
                                            String cartSRNum = inBundle.getString("CART_SR_NO");
                                            int index = Integer.parseInt(cartSRNum) - 1; // Since index start from 0
                                            // if part order screen return is from within service order screen
                                            // then the same is to be added to Items Array.
                                            List<PickListItem> pickListItems = getCartItemsListToAdd(inBundle);
                                            if (pickListItems != null && domainObj.getServiceRequests().get(index) != null) {
                                                // FETCH OLD SO DATA
                                                List parts = new ArrayList<>();
                                                if (domainObj.getServiceRequests().get(index).getParts() != null) {
                                                    parts.addAll(domainObj.getServiceRequests().get(index).getParts());
                                                }
                                                for (PickListItem pickListItem : pickListItems) {
                                                    // ADD CART ITEM
                                                    parts.add(getPartsList(pickListItem));
                                                }
                                                // SET UPDATED DATA
                                                domainObj.getServiceRequests().get(index).setParts(parts);
                                            }
                                        }

                                        intent.putExtra("STATUS_CODE", domainObj.getEntityStatus());
                                        // the claim as the server sent it, unless cart parts were added to it
                                        // (ServiceEntity maps only some of a claim's fields)
                                        intent.putExtra("DOMAIN_OBJECT", inBundle.containsKey("CART_SR_NO") ? new Gson().toJson
                                                (domainObj) : entityDetailStr);

                                        if (CacheHandler.getInstance().getGroupName(mzContext, "Claim") != null && CacheHandler.getInstance().getGroupName(mzContext, "Claim").
                                                equalsIgnoreCase("customer") && Utils.getInstance().isAClient("BLACKBOX")) {
                                            String metaJSON = new OfflineDataHelper()
                                                    .getEntityFromDB(mzContext,
                                                            Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");
                                            MZMetaSummary metaSummary = gson.fromJson(metaJSON, MZMetaSummary.class);
                                            MZDataController.getInstance().setSectionGroupArr(new
                                                    Gson().
                                                    toJson(metaSummary.getSectionGroups()));
                                            MZDataController.getInstance().setDomObjJSonString(entityDetailStr);
                                        }

                                        mzContext.startActivity(intent);
                                        break;
                                    }
                                    // Boards without a detail case only close the dialog; no
                                    // screen opens.
                                    default:
                                    {
                                        if (progressDialog != null) {
                                            if (progressDialog.isShowing()) {
                                                if (!mzContext.isFinishing()) {
                                                    progressDialog.dismiss();
                                                }
                                            }
                                        }
                                        break;
                                    }

                                }
                            }
                        } else {
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    if (!mzContext.isFinishing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void OnTaskInProgress(int count) {
        }
    }

}
