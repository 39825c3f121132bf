/*
 * Runs the warranty claim inbox. Tapping a card posts its master id to fetch the full claim, and a
 * successful reply opens the claim form in mode 4 with the summary meta, branding, template asset
 * and server messages as extras. A new claim starts as a Draft parsed from an asset JSON, with
 * requester and provider copied from the session's business entity. It is then either enriched by
 * a Customer 360 business-entity lookup or a serial-number product lookup, or opened at once; both
 * lookups call startNewWarranty from their completion callbacks. onViewCreated calls launchNew
 * when the arguments ask for a new claim, and offline download, global search, the FAB and the
 * filter icon are adjusted here too.
 */
package com.selvimex.warrantyclaims.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.offline.DownloadListener;
import com.selvimex.androidutils.offline.MasterDataDownloadHandler;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.components.inbox.MZInboxFragment;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityAddress;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityProvider;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.domain.serviceentity.ServiceEntityRequester;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.warrantyclaims.R;
import com.selvimex.warrantyclaims.activity.WarrantyClaims_template_activity;
import com.selvimex.warrantyclaims.activity.WarrantyclaimsGlobalSearchResultsActivity;
import com.selvimex.warrantyclaims.asynctask.WarrantyDetailsAsyncPost;
import com.selvimex.warrantyclaims.common.WarrantyClaimsSpecs;
import com.selvimex.web.MizeAsyncTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * Warranty Claims - Inbox Fragment
 */
public class WarrantyClaimsInboxFragment extends MZInboxFragment {

    /**
     * Read from the isFromOtherSB argument in onViewCreated before launchNew runs; when true,
     * startNewWarranty finishes the host activity after trying to start the form.
     */
    private boolean isFromOtherSB;
    /**
     * Draft being enriched by updateProdicuctInfo. A successful product-info reply replaces it
     * with the server's entity, and the callback's finally block passes whichever value it holds
     * to startNewWarranty.
     */
    ServiceEntity updatedProductEntity;

    /**
     * Receives the claim-detail reply started by getDetails. A SUCCESS status with items opens the
     * form for the first item, any other status shows the server messages, and a null response or
     * missing meta does nothing.
     */
    AsyncTaskListener WarrantyDetailsTaskListener = new AsyncTaskListener() {
        @Override
        public void OnTaskCompleted(MizeResponse mizeResponse) {
            Log.e("DONE", String.valueOf(mizeResponse));
            try {
                if (mizeResponse != null && mizeResponse.getMeta() != null) {
                    ServiceEntity warrantyEntity = null;
                    String metaJson;
                    String brandingJson;
                    String errorMsgMapJSON;
                    Gson gson = new Gson();
                    // The status comparison ignores case; a non-SUCCESS reply goes to
                    // handleFailureData with the meta serialised back to JSON.
                    if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (mizeResponse.getItems() != null) {
                            // Only the first item is used; an empty list throws here and ends in
                            // the catch below. The item is re-serialised so one JSON string can be
                            // stored and parsed again as a ServiceEntity.
                            String jsonToReturn = gson.toJson(mizeResponse.getItems().get(0));
                            ServiceEntity jsonWarrantyEntity = new Gson()
                                    .fromJson(CommonUtilities.getInstance().
                                                    getJsonFromLoaddedAssets(getActivity(), "warranty_domain.json"),
                                            ServiceEntity.class);
                            warrantyEntity = new Gson().fromJson(jsonToReturn, ServiceEntity.class);

                            // Launch detail screen.
                            //click of item card will come here and open details screen
                            Intent intent = new Intent(getActivity(), WarrantyClaims_template_activity.class);
                            // The fetched claim JSON goes to the MZDataController singleton
                            // instead of the intent extras, unlike startNewWarranty, which sends
                            // it as DOMAIN_OBJECT.
                            MZDataController.getInstance().setDomObjJSonString(jsonToReturn);
                            metaJson = (new Gson()).toJson(WarrantyClaimsSpecs.getInstance().warrantySummaryMetaObj);
                            intent.putExtra("META_JSON", metaJson);
                            brandingJson = (new Gson()).toJson(WarrantyClaimsSpecs.getInstance().compStyle);
                            intent.putExtra("BRANDING_JSON", brandingJson);
                            intent.putExtra("SB_NAME", "SB_WARRANTY");
                            // Mode 4 with IS_NEW false marks an existing claim; startNewWarranty
                            // uses mode 3 with IS_NEW true.
                            intent.putExtra("MODE", 4);
                            intent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().
                                    getJsonFromLoaddedAssets(getActivity(), "warranty_domain.json"));
                            intent.putExtra("IS_NEW", false);
                            ServiceEntity responseObject = new Gson().fromJson(jsonToReturn, ServiceEntity.class);
                            // App messages from the successful meta are turned into a map by
                            // createErrorMsgMap and passed to the form as ERR_MAP JSON.
                            errorMsgMapJSON = (new Gson()).toJson(createErrorMsgMap(mizeResponse.getMeta().getAppMessages()));
                            intent.putExtra("ERR_MAP", errorMsgMapJSON);
                            // STATUS_CODE carries the fetched claim's own entity status.
                            intent.putExtra("STATUS_CODE",responseObject.getEntityStatus());
                            getActivity().startActivity(intent);
                        }
                    } else {
                        handleFailureData(gson.toJson(mizeResponse.getMeta()));
                    }

                }
            } catch (Exception e) {
                // Any exception, such as an empty items list, is logged and shown as a retry
                // dialog, but only while an activity is attached.
                e.printStackTrace();
                if (getActivity() != null) {
                    CommonUtilities.getInstance().showDialog(getActivity(), null,
                            getString(R.string.MSG_INFO), "Unable to open the claim. Please try again.", getString(R.string.MSG_OK));
                }
            }
        }

        @Override
        public void OnTaskStarted() {

        }


        @Override
        public void OnTaskInProgress(int progress) {

        }
    };

    @Override
    public void onDownloadClicked(String id, ProgressBar downloadProgrss, TextView downloadIcon) {
        // The base class handles the click first; the record is then fetched for offline use.
        super.onDownloadClicked(id,  downloadProgrss, downloadIcon);
        downloadRecordForOffline(id, downloadProgrss, downloadIcon,true);
    }

    /**
     * Downloads one SB_WARRANTY record by id. The icon is hidden and the progress bar shown while
     * it runs; on completion both are swapped back and the adapter is refreshed, whatever the
     * status. A null id starts nothing.
     */
    private void downloadRecordForOffline(String id, ProgressBar downloadProgrss, TextView downloadIcon,boolean isForced) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if(id != null) {
            MasterDataDownloadHandler.getInstance().downloadSBRecord(activity, id, "SB_WARRANTY", new DownloadListener() {
                @Override
                public void onDownloadStarted() {
                    downloadIcon.setVisibility(View.INVISIBLE);
                    downloadProgrss.setVisibility(View.VISIBLE);
                    System.out.println("ARUN warraty record download started id :" + id);
                }

                @Override
                public void onDownloadProgress(Integer downloadProgress) {

                }

                @Override
                public boolean onDownloadCompleted(boolean status, Object object) {
                    downloadIcon.setVisibility(View.VISIBLE);
                    downloadProgrss.setVisibility(View.INVISIBLE);
                    updateAdapter();
                    // The download status is returned to the handler unchanged.
                    return status;
                }
            }, true);
        }
    }

    /**
     * Builds a Draft claim of type Claim and category Payment, stamped with today's date in the
     * locale's format.
     */
    @Override
    protected void launchNew() {
        try {
            ServiceEntity warrantyEntity = new Gson().fromJson(CommonUtilities.getInstance().
                    getJsonFromLoaddedAssets(getActivity(), "warranty_new_domain.json"), ServiceEntity.class);

            warrantyEntity.setEntityType("Claim");
            warrantyEntity.setEntityStatus("Draft");
            warrantyEntity.setCreatedDate(DateFormatManager.getDateFormatForLocale(getActivity()).format(new Date()));
            warrantyEntity.setEntityCategory("Payment");

            // Requester and provider are filled from the logged-in business entity
            ServiceEntityRequester requestor = warrantyEntity.getRequester();

            ServiceEntityProvider provider = warrantyEntity.getProvider();

            // Code, type code, first address and name of the session's business entity are copied
            // into both requester and provider.
            requestor.setCode(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getBusinessEntity().getCode());
            requestor.setTypeCode(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getBusinessEntity().getTypeCode());
            // Only the first address is used; a business entity with no addresses throws here and
            // gets the retry dialog from the catch.
            requestor.setAddress(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getBusinessEntity().getAddresses().get(0).getEntityAddress());
            requestor.setName(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getBusinessEntity().getName());
            warrantyEntity.setRequester(requestor);

            provider.setCode(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getBusinessEntity().getCode());
            provider.setTypeCode(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getBusinessEntity().getTypeCode());
            provider.setAddress(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getBusinessEntity().getAddresses().get(0).getEntityAddress());
            provider.setName(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getBusinessEntity().getName());
            warrantyEntity.setProvider(provider);

            // CUST_360 is checked first, so it wins when a serialNum argument is also present;
            // with neither, the form opens straight away with the draft.
            if (getArguments().containsKey("IS_FROM") && getArguments().getString("IS_FROM") != null
                    && getArguments().getString("IS_FROM").equalsIgnoreCase("CUST_360")) {
                setValuesFromCustomer360(warrantyEntity);
            } else if (getArguments().containsKey("serialNum") && getArguments().getString("serialNum") != null) {
                updateProdicuctInfo(warrantyEntity, getArguments().getString("serialNum"));
            } else startNewWarranty(warrantyEntity);

        } catch (Exception e) {
            e.printStackTrace();
            if (getActivity() != null) {
                CommonUtilities.getInstance().showDialog(getActivity(), null,
                        getString(R.string.MSG_INFO), "Unable to start a new claim. Please try again.", getString(R.string.MSG_OK));
            }
        }
    }

    /*
   * This method is called when user taps on an item card in inbox list.
   * This method should contain part of code to make a call to server and get the full details object and later navigate into details screen pointing to next activity
   *
   * */
    @Override
    public void getDetails(HomeList selectedItem) {
        // getWarrantyId returns an empty string when no master_Id attribute exists, so such a card
        // starts no request.
        String warranty_id = getWarrantyId(selectedItem);
        if (warranty_id != null && !warranty_id.isEmpty()) {
            Bundle postArgs = new Bundle();
            // Runs on the shared thread pool with an empty argument bundle; the reply arrives in
            // WarrantyDetailsTaskListener.
            new WarrantyDetailsAsyncPost((AppCompatActivity) getActivity(), warranty_id, postArgs, WarrantyDetailsTaskListener).
                    executeOnExecutor(MizeAsyncTask.THREAD_POOL);
        }
    }

    /**
     * Left empty, so entity options do nothing for warranty cards.
     */
    @Override
    protected void showEntityOptions(HomeList listItem, int mode) {

    }

    @Override
    protected void launchGlobalSearch() {
        // With ENABLE_GLOBAL_SEARCH_IN_SB, the shared search screen opens scoped to SB_WARRANTY
        // through both an extra and its static smartBlockToSearch field. Otherwise the warranty
        // results screen opens with the inbox card configuration serialised as INBOX_JSON.
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_GLOBAL_SEARCH_IN_SB")) {
            Intent intent = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
            Bundle extras = new Bundle();
            extras.putString("selectedSmartBlock", "SB_WARRANTY");
            extras.putString("type_of_search", "global_search");
            intent.putExtras(extras);
            GlobalSearchResultDisplayActivity.smartBlockToSearch = "SB_WARRANTY";
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), WarrantyclaimsGlobalSearchResultsActivity.class);
            Bundle extra = new Bundle();
            extra.putString("type_of_search", "global_search");
            extra.putString("entityName", "Claim");
            extra.putString("sb_name", getActivity().getString(R.string.title));
            extra.putString("INBOX_JSON", new Gson().toJson(inboxCardObject));
            intent.putExtras(extra);
            startActivity(intent);
        }

    }

    /**
     * Parses the meta JSON and joins each message's short description with a trailing newline, so
     * messages A and B give "A\nB\n". The dialog is shown when at least one message exists;
     * malformed JSON is only logged.
     */
    private void handleFailureData(String errorMsgMapJSON) {
        Meta metaResponse = null;
        try {
            metaResponse = new Gson().fromJson(errorMsgMapJSON, Meta.class);
            String messages = "";
            for (int i = 0; i < metaResponse.getAppMessages().size(); i++) {
                messages = messages + metaResponse.getAppMessages().get(i).getShortDesc() + "\n";
            }
            if (metaResponse != null && metaResponse.getAppMessages().size() > 0) {
                //show the returned messages in a popup dialog
                CommonUtilities.getInstance().showDialog(getActivity(), null,
                        getString(R.string.MSG_INFO), messages, getString(R.string.MSG_OK));
            }
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Returns the value of the first attribute named master_Id, ignoring case, or an empty string
     * when there are no attributes or no match.
     */
    private String getWarrantyId(HomeList warrantyList) {

        if (warrantyList.getAttributes() != null) {
            for (Attributes attribute : warrantyList.getAttributes()) {
                if (attribute.getName().equalsIgnoreCase("master_Id")) {
                    return attribute.getValue();
                }
            }
        }
        return "";
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Hide FAB if user has the customer save role
        if (AccessControlManager.getInstance().isUserRoleExist(getActivity(), "Claim_Customer_Save")) {
            fab.setVisibility(View.GONE);
        }

        // A new claim starts at once when SELECTED_SB_OPT is NEW in any case or any OVERVIEW_NEW
        // key is present.
        if (getArguments() != null && ((getArguments().containsKey("SELECTED_SB_OPT") && getArguments().getString("SELECTED_SB_OPT") != null &&
                getArguments().getString("SELECTED_SB_OPT").equalsIgnoreCase("NEW")) || getArguments().containsKey("OVERVIEW_NEW"))) {
            if (getArguments().containsKey("isFromOtherSB")) {
                // isFromOtherSB has to be set before launchNew, because startNewWarranty reads it
                // to decide whether to finish the activity.
                isFromOtherSB = getArguments().getBoolean("isFromOtherSB", false);
            }
            launchNew();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The global filter icon set up by the base menu is hidden for this inbox.
        globalFilterIcon.setVisibility(View.GONE);
    }


    /**
     * Opens the claim form in mode 3 for a new claim, passing the entity as DOMAIN_OBJECT JSON
     * with the summary meta, branding and template asset. The finally block closes the host
     * activity when isFromOtherSB is set, even if starting the form threw; the exception still
     * reaches the caller.
     */
    public void startNewWarranty(ServiceEntity warrantyEntity) {

        try {
            String template = CommonUtilities.getInstance().
                    getJsonFromLoaddedAssets(getActivity(), "warranty_domain.json");
            String domain = (new Gson()).toJson(warrantyEntity);

            //call the next activity
            Intent intent = new Intent(getActivity(), WarrantyClaims_template_activity.class);
            intent.putExtra("DOMAIN_OBJECT", domain);

            String metaJson;
            String brandingJson;

            metaJson = (new Gson()).toJson(WarrantyClaimsSpecs.getInstance().warrantySummaryMetaObj);
            intent.putExtra("META_JSON", metaJson);
            brandingJson = (new Gson()).toJson(WarrantyClaimsSpecs.getInstance().compStyle);
            intent.putExtra("BRANDING_JSON", brandingJson);

            intent.putExtra("TEMPLATE_JSON_OBJ", template);

            intent.putExtra("MODE", 3);
            intent.putExtra("SB_NAME", "SB_WARRANTY");
            intent.putExtra("IS_NEW", true);
            // STATUS_CODE is the draft's status, Draft when the entity came from launchNew
            // unchanged.
            intent.putExtra("STATUS_CODE", warrantyEntity.getEntityStatus());
            getActivity().startActivity(intent);
        } finally {
            if (isFromOtherSB) {
                getActivity().finish();
            }
        }
    }

    /**
     * Stores the draft and, for a non-blank serial number, posts it to /claim/productInfo. A null
     * or blank serial number sends nothing, so no form is opened from here.
     */
    public void updateProdicuctInfo(ServiceEntity warrantyEntity, String serNum) {
        updatedProductEntity = warrantyEntity;
        AsyncTaskListener taskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                try {
                    ServiceEntity warrantyEntity = null;

                    if (mizeResponse != null && mizeResponse.getMeta() != null) {
                        String jsonToReturn;
                        Gson gson = new Gson();
                        if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (mizeResponse.getItems() != null) {
                                jsonToReturn = gson.toJson(mizeResponse.getItems().get(0));
                                warrantyEntity = new Gson().fromJson(jsonToReturn, ServiceEntity.class);
                                // Only a SUCCESS reply with items replaces the draft; on any other
                                // reply the draft from launchNew stays.
                                updatedProductEntity = warrantyEntity;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Launches whenever the fragment is still attached, so a failed or unparsable
                    // lookup still opens the form with the draft.
                    if (getActivity() != null) {
                        startNewWarranty(updatedProductEntity);
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int progress) {

            }
        };
        if (serNum != null && !serNum.trim().isEmpty()) {
            Bundle postArgs = new Bundle();
            try {
                // The draft is serialised before the nested checks, so it is still posted when it
                // has no service request or product to take the serial number.
                String postObjString = (new Gson()).toJson(updatedProductEntity);
                if (updatedProductEntity != null && updatedProductEntity.getServiceRequests() != null && updatedProductEntity.getServiceRequests().size() > 0 && updatedProductEntity.getServiceRequests().get(0) != null) {
                    if (updatedProductEntity.getServiceRequests().get(0).getProduct() != null && updatedProductEntity.getServiceRequests().get(0).getProduct().size() > 0 && updatedProductEntity.getServiceRequests().get(0).getProduct().get(0) != null) {
                        // The serial number goes into the first product of the first service
                        // request, and the draft is serialised again so the post carries it.
                        updatedProductEntity.getServiceRequests().get(0).getProduct().get(0).setSerialNumber(serNum);
                        postObjString = (new Gson()).toJson(updatedProductEntity);
                    }
                }
                postArgs.putString("postString", postObjString);
                postArgs.putString("URL", "/claim/productInfo");
                // The reply arrives in the listener above, which opens the form from its finally
                // block.
                new GenericPostDataAsyncTaskPost(getActivity(), postArgs, taskListener).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //Fills the customer of the new warranty from Customer 360 before launching it
    public void setValuesFromCustomer360(ServiceEntity warrantyEntity) {
        // Whatever the lookup returns, the finally block opens the form with the draft, filled in
        // or not.
        AsyncTaskListener taskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                try {
                    if (mizeResponse != null && mizeResponse.getMeta() != null) {
                        Gson gson = new Gson();
                        if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (mizeResponse.getItems() != null) {
                                String json = gson.toJson(mizeResponse.getItems().get(0));
                                if (json != null) {
                                    BusinessEntity beDetails = gson.fromJson(json, BusinessEntity.class);
                                    BusinessEntityAddress businessEntityAddress = null;
                                    if (beDetails != null && beDetails.getAddresses() != null) {
                                        for (BusinessEntityAddress beAdd : beDetails.getAddresses()) {
                                            // The first address whose IsPreferred is Y, in any
                                            // case, is used; without one the customer address
                                            // stays unset.
                                            if (beAdd.getIsPreferred() != null && beAdd.getIsPreferred().equalsIgnoreCase("Y")) {
                                                businessEntityAddress = beAdd;
                                                break;
                                            }
                                        }
                                    }
                                    if (warrantyEntity != null) {
                                        //Warranty entity instance we created.
                                        if (warrantyEntity.getServiceRequests() == null) {
                                            List<ServiceEntityRequest> serviceRequestList = new ArrayList<>();
                                            ServiceEntityRequest serviceEntityRequest = new ServiceEntityRequest();
                                            serviceRequestList.add(serviceEntityRequest);
                                            warrantyEntity.setServiceRequests(serviceRequestList);
                                        }
                                        if (warrantyEntity.getServiceRequests().get(0).getProduct() == null) {
                                            List<ServiceEntityRequestProduct> prodList = new ArrayList<>();
                                            ServiceEntityRequestProduct prod = new ServiceEntityRequestProduct();
                                            prodList.add(prod);
                                            warrantyEntity.getServiceRequests().get(0).setProduct(prodList);
                                        }
                                        // Type code, code, name and reference of the looked-up
                                        // business entity become the first product's customer
                                        // fields.
                                        warrantyEntity.getServiceRequests().get(0).getProduct().get(0).setCustomerBETypeCode(beDetails.getTypeCode());
                                        warrantyEntity.getServiceRequests().get(0).getProduct().get(0).setCustomerBECode(beDetails.getCode());
                                        warrantyEntity.getServiceRequests().get(0).getProduct().get(0).setCustomerBEName(beDetails.getName());
                                        warrantyEntity.getServiceRequests().get(0).getProduct().get(0).setCustomerBEReference(beDetails.getReference());
                                        if (businessEntityAddress != null && businessEntityAddress.getEntityAddress() != null) {
                                            warrantyEntity.getServiceRequests().get(0).getProduct().get(0).setCustomerAddress(businessEntityAddress.getEntityAddress());
                                        }

                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    startNewWarranty(warrantyEntity);
                }
            }

            @Override
            public void OnTaskInProgress(int progress) {

            }
        };
        // The /businessEntity/reference request is sent only with a non-null postString argument;
        // without it no request is made and no form is opened.
        if (getArguments().containsKey("postString") && getArguments().getString("postString") != null) {
            String postString = getArguments().getString("postString");
            Bundle postArgs = new Bundle();
            postArgs.putString("postString", postString);
            postArgs.putString("URL", "/businessEntity/reference");
            // IS_FROM is checked again here; launchNew calls this method only when it equals
            // CUST_360.
            if (getArguments().getString("IS_FROM").equalsIgnoreCase("CUST_360")) {
                new GenericPostDataAsyncTaskPost(getActivity(), postArgs, taskListener).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
            }
        }
    }

}
