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
import com.selvimex.cache.CacheHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.form.FormDefinition;
import com.selvimex.domain.form.FormInstance;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.partscatalog.PickListItem;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.purchaseorder.PurchaseOrder;
import com.selvimex.domain.resource.ResourceDefinition;
import com.selvimex.domain.resource.ResourceTimeOff;
import com.selvimex.domain.resourceactivity.ResourceActivity;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceplan.ServicePlan;
import com.selvimex.domain.stockitem.StockItem;
import com.selvimex.domain.stockitem.StockMovement;
import com.selvimex.domain.voc.VocForm;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.offlinedataapi.OfflineDataConstants;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.uimodel.MZMetaSummary;
import java.util.ArrayList;
import java.util.List;

/**
 * Common utils for all the service blocks
 */

public class SBNavUtils {
    String SB_NAME;
    int mode = -1;
    public Gson gson;
    public InspectionForm[] formDefDataObject;
    public InspectionForm inspectionForm;


    class EntityDetailsTaskListener implements AsyncTaskListener {
        Bundle inBundle = null;
        ProgressDialog progressDialog;

        @Override
        public void OnTaskStarted() {
        }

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
                                        if (inBundle.containsKey("CART_SR_NO")) {
                                            String cartSRNum = inBundle.getString("CART_SR_NO");
                                            int index = Integer.parseInt(cartSRNum) - 1; // Since index start from 0
                                            // if part order screen return is from within service order screen
                                            // then the same is to be added to Items Array.
                                            List<PickListItem> pickListItems = getCartItemsListToAdd(inBundle);
                                            if (pickListItems != null && domainObj.getServiceRequests().get(index) != null) {
                                                // FETCH OLD SO DATA
                                                List parts = new ArrayList<>();
                                                if (((ServiceEntityRequest) domainObj.getServiceRequests().get(index)).getParts() != null) {
                                                    parts.addAll(((ServiceEntityRequest) domainObj.getServiceRequests().get(index)).getParts());
                                                }
                                                for (PickListItem pickListItem : pickListItems) {
                                                    // ADD CART ITEM
                                                    parts.add(getPartsList(pickListItem));
                                                }
                                                // SET UPDATED DATA
                                                ((ServiceEntityRequest) domainObj.getServiceRequests().get(index)).setParts(parts);
                                            }
                                        }
                                        intent.putExtra("STATUS_CODE", domainObj.getEntityStatus());
                                        intent.putExtra("ERR_MAP", new Gson().toJson
                                                (CommonUtilities.getInstance
                                                        ().createErrorMsgMap(response.getMeta()
                                                                .getAppMessages())));
                                        MZDataController.getInstance().setServiceOrderDomain(new
                                                Gson().toJson
                                                (domainObj));
                                        mzContext.startActivity(intent);
                                        break;
                                    }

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
                                            if (activity.getRequestCode() == null || !activity.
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
                                                if (((ServiceEntityRequest) domainObj.getServiceRequests().get(index)).getParts() != null) {
                                                    parts.addAll(((ServiceEntityRequest) domainObj.getServiceRequests().get(index)).getParts());
                                                }
                                                for (PickListItem pickListItem : pickListItems) {
                                                    // ADD CART ITEM
                                                    parts.add(getPartsList(pickListItem));
                                                }
                                                // SET UPDATED DATA
                                                ((ServiceEntityRequest) domainObj.getServiceRequests().get(index)).setParts(parts);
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
                                                if (((ServiceEntityRequest) domainObj.getServiceRequests().get(index)).getParts() != null) {
                                                    parts.addAll(((ServiceEntityRequest) domainObj.getServiceRequests().get(index)).getParts());
                                                }
                                                for (PickListItem pickListItem : pickListItems) {
                                                    // ADD CART ITEM
                                                    parts.add(getPartsList(pickListItem));
                                                }
                                                // SET UPDATED DATA
                                                ((ServiceEntityRequest) domainObj.getServiceRequests().get(index)).setParts(parts);
                                            }
                                        }

                                        intent.putExtra("STATUS_CODE", domainObj.getEntityStatus());
                                        intent.putExtra("DOMAIN_OBJECT", new Gson().toJson
                                                (domainObj));
                                        mzContext.startActivity(intent);
                                        break;
                                    }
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
                                                if (((ServiceEntityRequest) domainObj.getServiceRequests().get(index)).getParts() != null) {
                                                    parts.addAll(((ServiceEntityRequest) domainObj.getServiceRequests().get(index)).getParts());
                                                }
                                                for (PickListItem pickListItem : pickListItems) {
                                                    // ADD CART ITEM
                                                    parts.add(getPartsList(pickListItem));
                                                }
                                                // SET UPDATED DATA
                                                ((ServiceEntityRequest) domainObj.getServiceRequests().get(index)).setParts(parts);
                                            }
                                        }

                                        intent.putExtra("STATUS_CODE", domainObj.getEntityStatus());
                                        intent.putExtra("DOMAIN_OBJECT", new Gson().toJson
                                                (domainObj));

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

    AppCompatActivity mzContext;
}
