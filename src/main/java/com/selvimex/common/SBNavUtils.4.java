package com.selvimex.common;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.domain.form.FormDefinition;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.offlinedataapi.OfflineDataConstants;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.uimodel.MZMetaSummary;

public class SBNavUtils
{
    /**
     * Holds the forms last parsed for an inspection, and the first of them, kept after the screen
     * has been started.
     */
    public InspectionForm[] formDefDataObject;
    public InspectionForm inspectionForm;
    AppCompatActivity mzContext;

    /**
     * Fills the placeholders in an inbox URL. %IC% becomes the installation code, %TID% the tenant
     * id, and %SBN% the entity name for sbName. The name is trimmed before matching, so sbName
     * must not be null. Prefixed and bare names map the same way: "SB_PARTS_ORDER" and
     * "PURCHASE_ORDER" both give "PurchaseOrder". An unlisted name leaves %SBN% in the URL. Each
     * replace changes every occurrence, so "a/%SBN%/b/%SBN%" with "SB_WARRANTY" gives
     * "a/Claim/b/Claim".
     */
    private String updateElasticInboxUrl(String elasticStoragUrl, AppCompatActivity context, String sbName) {
        String instCd = Utils.geteInstallationCode(context);
        // Concatenating with "" turns the tenant id into a string for the replace below.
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
     * Same mapping as the inbox URL, except that SB_FORMS also maps to InspectionForm here. It
     * additionally fills %FN% with the user group name for the trimmed sbName.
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
        // %FN% is filled after the switch, so it is replaced even when sbName matches no case.
        updUrl = updUrl.replace("%FN%",getUserGroupName(sbName.trim(),context));

        return updUrl;
    }
    /**
     * Branding URLs carry only the installation code and tenant id, with no entity name.
     */
    private String updateElasticBrandingUrl(String elasticStoragUrl, AppCompatActivity context) {
        String instCd = Utils.geteInstallationCode(context);
        String tenantId = "" + CommonUtilities.getInstance().getUserSessionInfo(context).getTenant().getTenantId();

        String updUrl = elasticStoragUrl.replace("%IC%", instCd);
        updUrl = updUrl.replace("%TID%",tenantId);

        return updUrl;
    }

    String SB_NAME;
    /**
     * Opens the detail screen for one offline record. SB_NAME picks the screen and selObject is
     * the record as JSON. A null, blank or unmatched name starts nothing. Most branches parse
     * selObject, so it must be valid JSON of the expected shape.
     */
    public void openItemFromSBOffline(AppCompatActivity mzContext, String SB_NAME, String selObject, int selectedDomObject) {
        // Both fields are assigned before the null check, so they change even when the method
        // returns early.
        this.mzContext = mzContext;
        this.SB_NAME = SB_NAME;
        if (SB_NAME == null){
            return;
        }
        if (SB_NAME.trim().length() > 0) {
            // The switch matches SB_NAME as given, not trimmed. A name with surrounding spaces
            // passes the length check but matches no case, so nothing is opened.
            switch (SB_NAME) {
                case "SB_SERVICE_ORDER":
                case "SERVICE_ORDER":
                    String activity = "com.selvimex.activity_service_order_view_template_so";
                    Intent serviceOrderIntent = new Intent(activity);
                    serviceOrderIntent.setClassName(mzContext.getPackageName(), "com.selvimex.service.serviceorder.activity.ServiceOrder_template_so");
                    serviceOrderIntent.putExtra("DOMAIN_OBJECT", selObject);
                    // Meta and branding JSON are read from the offline store under the meta
                    // storage name for SB_NAME. The suffix "_META_JSON" gives the meta and
                    // "_COMP_STYLE" gives the branding.
                    String metaJson = new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_META_JSON");
                    serviceOrderIntent.putExtra("META_JSON",metaJson );
                    String brandingJson = new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext,SB_NAME) + "_COMP_STYLE");
                    serviceOrderIntent.putExtra("BRANDING_JSON",brandingJson );

                    serviceOrderIntent.putExtra("IS_NEW", false);
                    serviceOrderIntent.putExtra("IS_FROM_CALENDER", false);
                    serviceOrderIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "service_order_domain.json"));
                    // selObject is parsed as a ServiceEntity only to read its status for
                    // STATUS_CODE.
                    ServiceEntity serviceEntity = new Gson().fromJson(selObject,ServiceEntity.class);
                    serviceOrderIntent.putExtra("STATUS_CODE", serviceEntity.getEntityStatus());
                    mzContext.startActivity(serviceOrderIntent);
                    break;

                case "SB_SERVICE_QUOTE":
                case "SERVICE_QUOTE":
                    activity = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_SERVICE_QUOTE_VIEW");
                    serviceOrderIntent = new Intent(activity);
                    serviceOrderIntent.setClassName(mzContext.getPackageName(), "com.selvimex.service.servicequote.activity.ServiceQuote_template_so_activity");
                    // Service quotes get the record through MZDataController rather than a
                    // DOMAIN_OBJECT extra, but use the same service order template asset.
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
                    // This intent is limited to the app's own package and resolved by its action
                    // alone, with no class name.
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
                    // Warranty and supplier claims share warranty_domain.json as their template.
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
                    MZDataController.getInstance().setDomObjJSonString(selObject);
                    // The section groups are taken from the stored meta before the screen starts.
                    // This needs meta to exist for SB_NAME, since its section groups are read
                    // straight away.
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
                    // sb_name is passed so one activity can serve both SB_PARTS_SUPPORT and
                    // SB_SUPPORT.
                    supportIntent.putExtra("sb_name", SB_NAME);
                    mzContext.startActivity(supportIntent);
                }
                break;
                case "OFF_CONTACTS": {
                    // Contacts open the customer 360 view with the record as DATA, flagged as a
                    // contact and editable.
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", selObject);
                    bundle.putBoolean("IS_CONTACTS", true);
                    bundle.putBoolean("EDIT", true);
                    openCustomer360View(mzContext, bundle);
                }
                break;
                case "SB_INSPECTION": {
                    Intent pdiIntent;

                    // FEATURE_INSP_LAUNCH_SUMMARY picks the summary or meta flow.
                    // ENABLE_INSP_SUMMARY_TEMPLATE then picks the summary template screen over the
                    // meta edit screen. With the first flag off, the plain form activity is used.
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
                            // selObject is read as a ProductRegistration only to get its status
                            // code.
                            inspIntent.putExtra("STATUS_CODE", new Gson().fromJson(selObject, ProductRegistration.class).getStatusCode());
                            inspIntent.putExtra("sb_name", SB_NAME);
                            pdiIntent = inspIntent;
                        }

                        // Here selObject must be a JSON array of InspectionForm, unlike the other
                        // branches, which read a single object. Only element 0 is used below.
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
                        inspectionForm = formDefDataObject[0];
                        // The inspection screen is started only when INSPECTION_WITH_META is on.
                        // Without it, this path parses the forms and updates recents but opens
                        // nothing.
                        if (AccessControlManager.getInstance().isFeatureIncluded(mzContext, "INSPECTION_WITH_META")) {
                            InspectionForm selectedForm = inspectionForm;
                            // With EXCLUDE_FORMDEF_FORNAV the order matters. Temp code and version
                            // are copied first, then the full definition and a complete copy of
                            // the form go to MZDataController. Only after that is the definition
                            // on selectedForm swapped for a stub, so the stored copies keep the
                            // full definition.
                            if (AccessControlManager.getInstance().isFeatureIncluded(mzContext, "EXCLUDE_FORMDEF_FORNAV")) {
                                if ((selectedForm != null) && (selectedForm.getFormInstance() != null) && (selectedForm.getFormInstance().getFormDefinition() != null)) {
                                    selectedForm.getFormInstance().getFormDefinition().setTempFormCode(selectedForm.getFormInstance().getFormDefinition().getFormCode());
                                    selectedForm.getFormInstance().getFormDefinition().setTempVersionNumber(selectedForm.getFormInstance().getFormDefinition().getVersionNumber());
                                    MZDataController.getInstance().setFormDefn(new Gson().toJson(selectedForm.getFormInstance().getFormDefinition()));
                                    // The Gson write-then-read builds a separate InspectionForm.
                                    // Replacing the definition on selectedForm below therefore
                                    // leaves the stored complete form unchanged.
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
                            InspectionMetaUtils inspectionMetaUtils = new InspectionMetaUtils();
                            String metaJsn = new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");
                            MZMetaSummary metaSummary = new Gson().fromJson(metaJsn, MZMetaSummary.class);
                            // The meta template is updated from the form as it now stands, which
                            // may already have the stub definition. The section groups it yields
                            // are then stored for the screen.
                            inspectionMetaUtils.updateMetaTemplate(new Gson().toJson(selectedForm), metaSummary);
                            MZDataController.getInstance().setDomObjJSonString(new Gson().toJson(selectedForm));
                            MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(inspectionMetaUtils.getUpdSGArr()));
                            pdiIntent.putExtra("IS_NEW", false);
                            // putExtra replaces an existing key. In the meta-edit path,
                            // STATUS_CODE was first set from the ProductRegistration parse, and
                            // here it becomes the inspection status of the first form.
                            pdiIntent.putExtra("STATUS_CODE", inspectionForm.getInspectionStatus());
                            mzContext.startActivity(pdiIntent);
                        }
                    } else {
                        // In the plain flow, only the first form reaches the screen, through
                        // MZDataController. product_id is added only when that form has a non-null
                        // id.
                        activity = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_INSP_FORM_ACTIVITY");
                        Intent inspIntent = new Intent(activity);
                        inspIntent.setClassName(mzContext.getPackageName(), "com.selvimex.pdi.activity.InspectionFormActivity");
                        InspectionForm inspectionForms[] = null;
                        inspectionForms = new Gson().fromJson(selObject, InspectionForm[].class);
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
}
