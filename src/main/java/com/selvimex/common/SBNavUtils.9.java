package com.selvimex.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.form.FormDefinition;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.partscatalog.PickListItem;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.purchaseorder.PurchaseOrder;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceplan.ServicePlan;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.offlinedataapi.OfflineDataConstants;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.uimodel.MZMetaSummary;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the view screen for a record fetched by a background task. SB_NAME picks the screen,
 * mzContext supplies the package name, the offline store and startActivity, and the inspection
 * fields keep the last forms loaded.
 */
public class SBNavUtils {

    AppCompatActivity mzContext;

    public Gson gson;

    public InspectionForm inspectionForm;

    public InspectionForm[] formDefDataObject;

    /**
     * Chooses the branch in MyProductEntityDetailsTaskListener, so it must be set before the task
     * completes. A null value makes the string switch throw a NullPointerException, which the
     * outer catch absorbs, so no screen opens.
     */
    String SB_NAME;

    /**
     * Keeps the bundle and progress dialog it is given. All three callbacks ignore their
     * arguments.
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

        @Override
        public void OnTaskInProgress(int i) {

        }

        @Override
        public void OnTaskCompleted(MizeResponse result) {

        }
    }

    /**
     * Has no constructor, so inBundle and progressDialog stay null unless assigned from outside. A
     * null bundle is passed on to getCartItemsListToAdd, and a null dialog is skipped by every
     * dismiss check.
     */
    class MyProductEntityDetailsTaskListener implements AsyncTaskListener {
        Bundle inBundle = null;
        ProgressDialog progressDialog;

        @Override
        public void OnTaskStarted() {

        }

        @Override
        public void OnTaskInProgress(int i) {

        }


        /**
         * Only the first item of a SUCCESS response is used. Its JSON form (domObjStr) feeds every
         * branch. The dialog is dismissed only in the inspection, unknown-name and non-success
         * paths.
         */
        @Override
        public void OnTaskCompleted(MizeResponse result) {
            Log.e("DONE", String.valueOf(result));

            if (result != null) {
                try {
                    // The status is compared without regard to case. A null status throws inside
                    // the try, so nothing opens.
                    if (result.getMeta() != null) {
                        Gson gson = new Gson();
                        if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (result != null && result.getItems() != null && result.getItems().get(0) != null) {
                                String domObjStr = gson.toJson(result.getItems().get(0));

                                // Several cases accept two names for the same screen, so both must
                                // stay grouped to reach the same intent.
                                switch (SB_NAME) {
                                    case "SB_SERVICE_ORDER":
                                    case "SERVICE_ORDER": {
                                        // A fixed action limited to this app's package by
                                        // setPackage, so no other app can receive it.
                                        Intent soViewIntent = new Intent("com.selvimex.activity_service_order_view_my_products");
                                        soViewIntent.setPackage(mzContext.getPackageName());
                                        soViewIntent.putExtra("IS_NEW", false);
                                        soViewIntent.putExtra("IS_FROM_CALENDER", false);
                                        soViewIntent.putExtra("sb_name", SB_NAME);
                                        // Meta and branding are read from the offline store under
                                        // the storage name for SB_NAME plus a suffix. If the
                                        // storage name is "X", the keys are "X_META_JSON" and
                                        // "X_COMP_STYLE".
                                        soViewIntent.putExtra("META_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
                                        soViewIntent.putExtra("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                                        soViewIntent.putExtra("FROM_NAV_UTILS", true);
                                        soViewIntent.putExtra("SELECTED_SRC", SB_NAME);
                                        // Parsing into ServiceEntity and writing it back keeps
                                        // only the fields that class maps. The controller
                                        // therefore gets that reduced JSON, while the support case
                                        // below stores domObjStr unchanged.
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
                                        // The action comes from an app property, but setClassName
                                        // fixes the target activity, so the intent is explicit
                                        // whatever action is configured.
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
                                        // The response's app messages are passed on as an error
                                        // map, so the opened screen can show them.
                                        soViewIntent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.getInstance().createErrorMsgMap(result.getMeta().getAppMessages())));
                                        soViewIntent.putExtra("STATUS_CODE", soObject.getEntityStatus());
                                        mzContext.startActivity(soViewIntent);
                                        break;
                                    }

                                    case "SB_PARTS_ORDER":
                                    case "PURCHASE_ORDER": {
                                        String soviewIntentAct = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_PURCHASE_ORDER_VIEW_SO_TEMPLATE");
                                        // For this client the edit screen is opened instead. Its
                                        // section groups and domain string are put in the
                                        // controller before the intent is built, so they are in
                                        // place when the activity starts.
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
                                        // A null cart list leaves the order's items untouched. A
                                        // non-null list always replaces them with a new list that
                                        // starts with the existing items in their order, so an
                                        // order with null items and an empty cart ends up with an
                                        // empty list rather than null. Cart items that convert to
                                        // null are skipped.
                                        if (itemsToAddFromCart != null) {
                                            List temp = new ArrayList<>();
                                            if (po.getOrderItems() != null) {
                                                temp.addAll(po.getOrderItems());
                                            }
                                            for (PickListItem item : itemsToAddFromCart) {
                                                if (getPickListItemObj(item) != null) {
                                                    temp.add(getPickListItemObj(item));
                                                }
                                            }
                                            po.setOrderItems(temp);
                                        }
                                        // Status and DOMAIN_OBJECT come from the merged order, so
                                        // the screen sees the cart items; domObjStr still holds
                                        // the items as fetched.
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
                                        // The returned record is parsed as a PurchaseOrder only to
                                        // read its status. DOMAIN_OBJECT carries the raw string.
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
                                        // DOMAIN_OBJECT is the ServiceEntity written back to JSON,
                                        // so fields that class does not map are dropped.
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
                                        // The domain string and section groups are placed in the
                                        // controller before the intent is started, matching the
                                        // other template screens.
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
                                        // Registration status is read with getStatusCode, unlike
                                        // the getStatus and getEntityStatus used by the other
                                        // record types.
                                        ProductRegistration productObject = new Gson().fromJson(domObjStr, ProductRegistration.class);
                                        pRViewIntent.putExtra("STATUS_CODE", productObject.getStatusCode());
                                        pRViewIntent.putExtra("sb_name", SB_NAME);
                                        pRViewIntent.putExtra("ERR_MAP", new Gson().toJson(CommonUtilities.getInstance().createErrorMsgMap(result.getMeta().getAppMessages())));
                                        mzContext.startActivity(pRViewIntent);
                                        break;
                                    }

                                    case "SB_FORMS":
                                    case "SB_INSPECTION": {
                                        MZMetaSummary metaSummaryObject;
                                        Intent intent;
                                        // This feature chooses between the inspection summary
                                        // screen and the edit activity. Only the edit path puts a
                                        // status here, read by parsing the record as a
                                        // ProductRegistration. STATUS_CODE is put again further
                                        // down when INSPECTION_WITH_META is on.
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
                                            // The whole response meta is passed along with the
                                            // error map, so the screen has the raw app messages as
                                            // well.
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


                                        // The generic items are written to JSON and read back to
                                        // get typed InspectionForm objects. The whole array is
                                        // later stored as the recents payload, while the id and
                                        // dates come from the first form.
                                        formDefDataObject = new Gson().fromJson(new Gson().toJson(result.getItems()).toString(), InspectionForm[].class);

                                        if (formDefDataObject != null && formDefDataObject.length > 0) {
                                            try {
                                                // SB_FORMS and inspections are recorded in recents
                                                // under different queue names, so the two lists stay
                                                // apart. A failure here is printed and navigation
                                                // goes on.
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
                                        // Stored on the outer instance; the local declared below
                                        // refers to the same object, so the changes made there are
                                        // visible through this field.
                                        inspectionForm = formDefDataObject[0];

                                        // The activity is started only inside this branch.
                                        if (AccessControlManager.getInstance().isFeatureIncluded(mzContext, "INSPECTION_WITH_META")) {
                                            InspectionForm inspectionForm = SBNavUtils.this.inspectionForm;
                                            // keep only the form code and version on the form definition sent with the domain object
                                            if (AccessControlManager.getInstance().isFeatureIncluded(mzContext, "EXCLUDE_FORMDEF_FORNAV")
                                                    && inspectionForm != null && inspectionForm.getFormInstance() != null && inspectionForm.getFormInstance().getFormDefinition() != null) {
                                                // The temp code and version mirror the real ones on
                                                // the full definition that goes to the controller.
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
                                            // updateMetaTemplate must run before getUpdSGArr is
                                            // read, since the section groups put in the controller
                                            // are the ones it produces.
                                            InspectionMetaUtils inspectionMetaUtils = new InspectionMetaUtils();
                                            String metaStr = new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");
                                            metaSummaryObject = new Gson().fromJson(metaStr, MZMetaSummary.class);
                                            // The form is written to JSON after the swap above, so
                                            // when EXCLUDE_FORMDEF_FORNAV is on both the meta
                                            // update and the stored domain string carry only the
                                            // stub definition.
                                            inspectionMetaUtils.updateMetaTemplate(new Gson().toJson(inspectionForm), metaSummaryObject);
                                            MZDataController.getInstance().setDomObjJSonString(new Gson().toJson(inspectionForm));
                                            MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(inspectionMetaUtils.getUpdSGArr()));
                                            intent.putExtra("IS_NEW", false);
                                            intent.putExtra("STATUS_CODE", inspectionForm.getInspectionStatus());
                                            // The dialog is dismissed only while it shows and the
                                            // activity is not finishing. Dismissing a dialog whose
                                            // window is already gone throws.
                                            if (progressDialog != null) {
                                                if (progressDialog.isShowing() && !mzContext.isFinishing()) {
                                                    progressDialog.dismiss();
                                                }
                                            }
                                            mzContext.startActivity(intent);
                                        }

                                        break;
                                    }
                                    // An SB_NAME not listed above opens nothing; only the dialog
                                    // is closed.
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
                            // A response whose status is not SUCCESS opens nothing; only the
                            // dialog is closed.
                            if (progressDialog != null) {
                                if (progressDialog.isShowing() && !mzContext.isFinishing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while building or starting an intent is printed and swallowed,
                    // so the task callback never throws.
                    e.printStackTrace();
                }
            }
        }
    }
}
