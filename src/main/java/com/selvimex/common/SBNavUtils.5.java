package com.selvimex.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.webview.KCResultsListModel;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.form.FormInstance;
import com.selvimex.domain.inspection.InspectionForm;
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
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.uimodel.MZMetaSummary;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class SBNavUtils {
    public Gson gson;
    ProgressDialog prDialog;
    String SB_NAME;
    AppCompatActivity mzContext;


    /**
     * Every call builds a new Gson and replaces the field, so the field holds only the last
     * instance.
     */
    public Gson getGson() {
        gson = new Gson();
        return gson;

    }

    /**
     * Fetches a knowledge item by the bundle's "masterEntityId" and opens it. The caller's bundle
     * is changed: REQUEST_TYPE and URL are written into it.
     */
    public void retriveKnowledgeItem(final AppCompatActivity context, Bundle data) {
        AsyncTaskListener listener = new AsyncTaskListener() {
            public void OnTaskCompleted(MizeResponse result) {
                MizeResponse mzResponseObj;
                // The status check ignores case. A null result falls through to the "no results"
                // toast.
                if ((result != null) && (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")
                        || result.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))) {
                    if (result.getItems() != null) {
                        mzResponseObj = result;
                        Gson g = getGson();
                        // Only the first returned item is used, and the list must hold at least
                        // one. A success with null items shows no toast and opens nothing.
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
        // Without "masterEntityId" the request is sent with no id filter.
        if (data.containsKey("masterEntityId")) {
            filterValues.put("id", data.getString("masterEntityId"));
        }
        data.putString("REQUEST_TYPE", "GET");
        data.putString("URL", "/kb/retrieve");
        new GenericAsyncTask(context, data, filterValues,
                listener, false).executeOnExecutor(AsyncTaskManager.THREAD_POOL);

    }


    private void openWebViewActivity(AppCompatActivity context, KnowledgeItem ko) {
        String baseURL = CommonUtilities.getInstance().getBaseURL(context);
        Bundle result = new Bundle();
        result.putString("KC_SB_TYPE", "KO");
        if (ko != null) {
            // The shared controller holds the item as JSON before any activity is started.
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
            // These six attributes are put without null checks, so a key can be present with a
            // null value.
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

        // BASE_URL is set even when ko is null, so the web view always receives it.
        result.putString("BASE_URL", baseURL);

        Intent intent = new Intent(context, WebViewActivity.class);
        // Only a "3DView" item waits on an access token. This branch overwrites the keys set above
        // with unguarded values, so a null title, source or type is stored as null here.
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
                                // The result bundle and intent are captured by this listener, so
                                // they must be fully filled before execute() is called.
                                if (jsonObject.has("access_token") && jsonObject.getString("access_token") != null) {
                                    result.putString("access_token", jsonObject.getString("access_token"));
                                    // The activity opens only once the token response holds
                                    // "access_token". A parse error or a missing token is only
                                    // logged, and nothing is opened.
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
            String summary = Utils.getInstance().getSummaryText(ko, null);
            result.putString("SUMMARY_TEXT", summary);
            Map<String, String> taxonomyDetails = new HashMap<>();
            String categoryCodes = (Utils.getInstance().getSearchAttributeValue(ko, "categoryCodes"));
            String modelCodes = (Utils.getInstance().getSearchAttributeValue(ko, "modelCodes"));
            String brandCodes = (Utils.getInstance().getSearchAttributeValue(ko, "brandCodes"));
            // Codes that come back null are left out, so the taxonomy map can serialize as an
            // empty JSON object.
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
     * Returns null unless FROM_CART is true and PICK_LIST_JSON is present. Callers must handle
     * null.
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
     * The list item must have a part with at least one localized entry, a quantity and an amount.
     * The first localized name is used.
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
     * The item type is matched without regard to case. A type other than Part, Product or Plan
     * gets no number or name, only the quantity, amount, part and type set below.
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
            // Only the first pick-list serial becomes a purchase-order serial, and a Plan must
            // have at least one.
            itemSerial.setItemProdId(pickListItem.getPickListItemSerials().get(0).getItemProdId());
            itemSerial.setItemProdCode(pickListItem.getPickListItemSerials().get(0).getItemProdCode());
            mList.add(itemSerial);
            purchaseOrderItem.setType(pickListItem.getItemType());
            purchaseOrderItem.setItemSerials(mList);
            purchaseOrderItem.setPlan(pickListItem.getPlan());
        }
        PurchaseOrderAmount amt = new PurchaseOrderAmount();
        // Quantity uses toPlainString so the string never takes exponent form. For example, 1E+1
        // becomes "10".
        purchaseOrderItem.setRequestedQuantity(pickListItem.getPartQty().toPlainString());
        amt.setRequestedAmount(pickListItem.getAmount().getRequestedAmount());
        amt.setAdjustedAmount(pickListItem.getAmount().getRequestedAmount());
        amt.setHandlingAmount(pickListItem.getAmount().getHandlingAmount());
        amt.setTotalAdjustedAmount(pickListItem.getAmount().getTotalAdjustedAmount());
        purchaseOrderItem.setAmount(amt);
        // The part is converted for every item type. A missing part gives an empty Part, not null.
        purchaseOrderItem.setPart(convertPart(pickListItem.getPart()));
        purchaseOrderItem.setType(pickListItem.getItemType());
        return purchaseOrderItem;
    }

    /**
     * Copies only code, active flag, kit flag, unit of measure and type. Returns an empty Part for
     * null input and never returns null.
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
     * The action to open is read from the intent property ACTIVITY_TO_OPEN_IF_IN_FOREGROUND.
     * SINGLE_TOP with CLEAR_TOP reuses a running instance instead of stacking another one.
     */
    public void launchChannelConnectActivity(AppCompatActivity mContext){
        String activityToOpen = Utils.getInstance().getIntentProperty(mContext, "ACTIVITY_TO_OPEN_IF_IN_FOREGROUND");
        Intent intent = new Intent(activityToOpen);
        // The package limits resolution of the implicit action to this app.
        intent.setPackage(mContext.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);

        mContext.startActivity(intent);
    }

    /**
     * Does nothing when the session has no business entity. The value must be non-null:
     * "Competitor" in any case gives a competitor inspection, and anything else gives "SDS".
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
            // The requestor code is set only when the bundle has a "Customer Reference".
            if(data != null && data.getString("Customer Reference") != null) {
                requestor.setCode(data.getString("Customer Reference"));
            }

            requestor.setTypeCode("WeberDealer");
            formObj.setRequestor(requestor);
            formObj.setInspectedBy(user.getCreatedByUser());

            Bundle requestData = new Bundle();
            // The form is posted to the applicable-form endpoint through a new SBNavUtils
            // instance, using the given source name.
            requestData.putBoolean("DOWNLOADD_FORM_DEF",true);
            requestData.putString("SELECTED_SRC",sbName);
            requestData.putString("URL", "/inspectionForm/applicableForm");
            requestData.putString("postString",new Gson().toJson(formObj));
            new SBNavUtils().openNewActivity(context,sbName,requestData);
        }
    }

    /**
     * Needs mzContext and SB_NAME set first, because both build the keys for the stored meta and
     * style entries.
     */
    private void moveToNewIndirectTime(ResourceTimeOff timeOff) {
        // The default status is applied before serializing, so every JSON copy below carries
        // "Draft".
        if(timeOff.getStatus()==null){
            timeOff.setStatus("Draft");
        }
        String json = new Gson().toJson(timeOff);

        MZDataController.getInstance().setDomObjJSonString(json);
        String metaJson = new OfflineDataHelper().getEntityFromDB(mzContext,
                Utils.getInstance().getMetaStorageName(mzContext,
                        this.SB_NAME) + "_META_JSON");
        // Meta that is missing or has no section groups leaves the controller's section groups as
        // they were.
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
        // Extras hold the raw stored JSON, which may be null if nothing is stored under that key.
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

}
