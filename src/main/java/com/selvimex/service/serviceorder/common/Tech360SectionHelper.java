/*
 * Drives one related-items section of a Tech 360 screen by posting a search for records linked to
 * the selected item and showing the returned rows in a supplied RecyclerView, and can also post a
 * count query whose result is written into a count label. The constructor reads the selected id,
 * model, serial number and colour from the launching Bundle, reads brand, category and model codes
 * from the domain utilities, and loads a per-entity display configuration from an asset file;
 * later requests and the adapter read these fields. addSections starts the list request, whose
 * response flows through an async task callback into handleRelatedProductsList. Count requests go
 * through a queued background service and come back on onReceiveResult. Result-attribute
 * definitions come from a local lookup database or, failing that, a network attribute request
 * whose listener then re-runs the list request.
 */
package com.selvimex.service.serviceorder.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torlenex.AttributesListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.lookupsearch.LookupDataBaseHelper;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.GenericJobIntentService;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.common.Info360RelatedItems;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.search.Attributes;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.service.ServiceResultReceiver;
import com.selvimex.service.serviceorder.activity.Tech360ViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the service result receiver so that a queued count request can hand its record count
 * back to this instance.
 */
public class Tech360SectionHelper implements ServiceResultReceiver.Receiver {
    private static final String TAG = "Tech360SectionHelper";
    private TextView countText;
    /**
     * Parsed display_tech_360.json, looked up by entity name to give each adapter its display
     * settings; stays null if the asset cannot be read or parsed.
     */
    private JSONObject jsonString;
    private static final String RELATED_PART_WHEREUSED_JSON = "display_tech_360.json";
    private String prodModelNum;
    private String selectedId;
    private String prodSerialNum;
    /**
     * Stays 0 unless the launching Bundle supplied ITEM_BACKGROUND_COLOR.
     */
    private int itemBackgroundColor;
    private boolean isCreateNew;
    /**
     * Sent as the "id" of each count request bundle.
     */
    int pos = 0;
    /**
     * While this is 1, each list response replaces the held rows; any other value makes responses
     * append to them.
     */
    protected int mPdiPageIndex = 1;
    private RecyclerView relatedItemListView;
    private String categoryCodes;
    private String brandCodes;
    private String modelCodes;
    /**
     * Column definitions for the section's entity, filled from the lookup database or an attribute
     * response and cleared when that response is not a success.
     */
    ResultAttribute[] resultAttr;
    private LookupDataBaseHelper lookupdbhelper;
    /**
     * Rows currently handed to the RecyclerView adapter.
     */
    private ArrayList<HomeList> homeLists;

    private Info360RelatedItems info360RelatedItems;
    private AppCompatActivity activity;
    private Bundle bundleData;
    private MZDomainUtils domUtils;
    private LinearLayout linearLayout;

    public Tech360SectionHelper(AppCompatActivity activity,Info360RelatedItems info360Items, Bundle bundle, MZDomainUtils domUtils, LinearLayout linearLay, RecyclerView commonRecyclerView) {
        this.activity = activity;
        this.info360RelatedItems = info360Items;
        bundleData = bundle;
        this.domUtils = domUtils;
        linearLayout = linearLay;

        // Each key is copied only when present, so a missing key leaves its field null, 0 or
        // false.
        if(bundle!=null)
        {
            if(bundle.getString("SELECTED_SERIAL_NUM")!=null)
                prodSerialNum = bundle.getString("SELECTED_SERIAL_NUM");
            if(bundle.getString("SELECTED_ID")!=null)
                selectedId = bundle.getString("SELECTED_ID");
            if(bundle.getString("SELECTED_MODEL_NUM")!=null)
                prodModelNum = bundle.getString("SELECTED_MODEL_NUM");

            if(bundle.getString("ITEM_BACKGROUND_COLOR")!=null)
                itemBackgroundColor =Color.parseColor(bundle.getString("ITEM_BACKGROUND_COLOR"));
            if(bundle.getBoolean("IS_CREATE_NEW"))
                isCreateNew = true;
        }

        // These three codes supply filter values for count requests that map attributes to brand,
        // model or category.
        categoryCodes = domUtils.getValue("categoryCode");
        brandCodes = domUtils.getValue("brandCode");
        modelCodes = domUtils.getValue("model");

        countText = linearLayout.findViewById(R.id.countText);
        try {
            // A failure is only logged, leaving jsonString null; handleRelatedProductsList then
            // fails inside its own catch at the adapter step and the list is not updated.
            jsonString = new JSONObject(CommonUtilities.getInstance().getJsonFromLoaddedAssets(activity,RELATED_PART_WHEREUSED_JSON));
        } catch (Exception e) {
            e.printStackTrace();
        }
        relatedItemListView = commonRecyclerView;
        lookupdbhelper = new LookupDataBaseHelper(activity);
    }

    public void addSections() {
        // The section code becomes the filter name and the entity name picks the result
        // definition; the reply is handled asynchronously, so this returns before any rows appear.
        getRelatedProducts(info360RelatedItems.getItemSectionCode(),info360RelatedItems.getItemEntityName());
    }

    // Requests the record count for the section; the result arrives in onReceiveResult.
    private void getGroupSectionCounts(final Info360RelatedItems section, TextView countText) {
        try {
            String entityName = section.getItemEntityName();
            Bundle bundle = new Bundle();
            JSONObject sectionPost = new JSONObject();
            JSONArray attributeArray = new JSONArray();
            String postString = null;
            try {
                JSONObject object = new JSONObject();
                // For the Related_RecentKC entity with a null or empty attribute list, a default
                // filter is added, e.g. {"name":"categoryCodes","value":<categoryCode from
                // domUtils>,"condition":"EQ"}.
                if (entityName != null && entityName.equalsIgnoreCase("Related_RecentKC")) {
                    if (section != null && section.getAttributes() == null || section.getAttributes() != null && section.getAttributes().size() <= 0) {
                        object.put("name", "categoryCodes");
                        object.put("value", categoryCodes);
                        object.put("condition", "EQ");
                        attributeArray.put(object);
                    }
                }

                if (section != null && section.getAttributes() != null && section.getAttributes().size() > 0) {
                    for (Attributes attributes : section.getAttributes()) {
                        object = new JSONObject();
                        object.put("name", attributes.getName());
                        object.put("condition", attributes.getCondition());
                        // The value is picked by valueMapModelKey: "brandCode" gives brandCodes,
                        // "model" gives modelCodes, both "categoryCodes" and "categoryCode" give
                        // categoryCodes, "id" reads domUtils at call time, and any other key falls
                        // back to the attribute's own value; with a null or empty key the filter
                        // is sent with no value.
                        if (attributes.getValueMapModelKey() != null && !attributes.getValueMapModelKey().isEmpty()) {
                            if (attributes.getValueMapModelKey().equalsIgnoreCase("brandCode")) {
                                object.put("value", brandCodes);
                            } else if (attributes.getValueMapModelKey().equalsIgnoreCase("model")) {
                                object.put("value", modelCodes);
                            }
                            else if (attributes.getValueMapModelKey().equalsIgnoreCase("categoryCodes")) {
                                object.put("value", categoryCodes);
                            }
                            else if (attributes.getValueMapModelKey().equalsIgnoreCase("categoryCode")) {
                                object.put("value", categoryCodes);
                            }
                            else if (attributes.getValueMapModelKey().equalsIgnoreCase("id")) {
                                object.put("value", domUtils.getValue("id"));
                            }
                            else if (attributes.getValue() != null)
                                object.put("value", attributes.getValue());
                        }
                        attributeArray.put(object);
                    }
                }

                JSONObject resultDefn = new JSONObject();
                JSONArray attributesArray = new JSONArray();
                OfflineDataHelper offlineDatahelper = new OfflineDataHelper();
                // Column definitions come from the offline store; if Gson yields null, an empty
                // attributes array is sent in resultDefn.
                String attributesString = offlineDatahelper.getEntityFromDB(activity, section.getItemEntityName());
                ResultAttribute[] returnItems = new Gson().fromJson(attributesString, new TypeToken<ResultAttribute[]>() {
                }.getType());
                if (returnItems != null) {
                    for (int i = 0; i < returnItems.length; i++) {
                        object = new JSONObject();
                        object.put("name", returnItems[i].getName());
                        object.put("type", returnItems[i].getType());
                        object.put("label", returnItems[i].getLabel());
                        object.put("hidden", returnItems[i].getHidden());
                        object.put("alignment", returnItems[i].getAlignment());
                        object.put("labelCode", returnItems[i].getLabelCode());
                        object.put("displayType", returnItems[i].getDisplayType());
                        attributesArray.put(object);
                    }
                }
                resultDefn.put("attributes", attributesArray);
                sectionPost.put("resultDefn", resultDefn);
                sectionPost.put("entityName", entityName);
                // Page index and size are sent as the strings "0" here, while getRelatedProducts
                // sends them as numbers.
                sectionPost.put("pageIndex", "0");
                sectionPost.put("pageSize", "0");
                sectionPost.put("attributes", attributeArray);
                sectionPost.put("tenantCode", CommonUtilities.getInstance().getTenantCode(activity));
                postString = sectionPost.toString();
                bundle.putInt("pageIndex", 0);
                bundle.putInt("pageSize", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nothing is sent when no filter was built or the device is offline, so the count
            // label keeps its current state.
            if (attributeArray.length() > 0) {
                if (ConnectionManager.getInstance().isInternetAvailable(activity)) {
                    bundle.putString("postString", postString);
                    bundle.putString("REQUEST_TYPE", "POST");
                    // The bundle is created fresh above, so this always sets the count endpoint.
                    if (!bundle.containsKey("URL") || bundle.getString("URL").trim().isEmpty()) {
                        bundle.putString("URL", "/generic/searchResultsCount");
                    }
                    Intent intent = new Intent(activity, GenericJobIntentService.class);
                    bundle.putInt("id", pos);
                    intent.putExtra("request", bundle);
                    // The no-argument Handler binds to the calling thread's Looper, so
                    // onReceiveResult runs on that thread; a thread without a Looper makes this
                    // throw, which the outer catch only logs.
                    ServiceResultReceiver mServiceResultReceiver = new ServiceResultReceiver(new Handler());
                    mServiceResultReceiver.setReceiver(this);
                    // The receiver travels inside the same request bundle that was placed in the
                    // intent.
                    bundle.putParcelable("intent_service_listener", mServiceResultReceiver);
                    GenericJobIntentService.enqueWork(activity, intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a search for rows linked to selectedId and passes a successful reply to
     * handleRelatedProductsList; any failure while building the request is logged and no request
     * is sent.
     */
    private void getRelatedProducts(final String sectionCode, final String entityName) {
        try {

            String sectionsData = null;
            JSONObject sectionsObject;
            JSONObject sectionsPost = new JSONObject();
            JSONArray attribute = new JSONArray();
            // The result definition is read from tech360_result_sections.json through the
            // activity's static instance; if the file has no key for entityName, getJSONObject
            // throws further down and the request is abandoned.
            sectionsData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(Tech360ViewActivity.getInstance(), "tech360_result_sections.json");
            sectionsObject = new JSONObject(sectionsData);
            JSONObject object = new JSONObject();
            // The only filter matches the section code against the selected id, e.g. section code
            // C with selectedId 42 gives {"name":"C","value":"42","condition":"EQ"}.
            object.put("name", sectionCode);
            object.put("value", selectedId);
            object.put("condition", "EQ");
            attribute.put(object);
            JSONArray attributesArray = new JSONArray();
            try {
                ResultAttribute[] returnItems = resultAttr;
                if (returnItems != null) {
                    for (int i = 0; i < returnItems.length; i++) {
                        object = new JSONObject();
                        object.put("name", returnItems[i].getName());
                        object.put("type", returnItems[i].getType());
                        object.put("label", returnItems[i].getLabel());
                        object.put("hidden", returnItems[i].getHidden());
                        object.put("alignment", returnItems[i].getAlignment());
                        object.put("labelCode", returnItems[i].getLabelCode());
                        object.put("displayType", returnItems[i].getDisplayType());
                        attributesArray.put(object);
                    }
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
            sectionsPost.put("entityName", entityName);
            sectionsPost.put("pageIndex", 0);
            sectionsPost.put("pageSize", 0);
            sectionsPost.put("attributes", attribute);

            sectionsPost.put("resultDefn", sectionsObject.getJSONObject(entityName));
            Bundle reqBundle = new Bundle();
            reqBundle.putString("URL", "/generic/searchResults");
            reqBundle.putString("postString", sectionsPost.toString());

            // The task is bound to the static Tech360ViewActivity instance rather than the
            // activity field, while toasts in the callback use the activity field.
            GenericPostDataAsyncTaskPost postDataAsyncTask = new GenericPostDataAsyncTaskPost((Activity)Tech360ViewActivity.getInstance(), reqBundle, new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse mizeResponse) {

                    try {
                        if (mizeResponse != null && mizeResponse.getMeta() != null) {
                            Gson gson = new Gson();
                            String meta = "", items = "";
                            // Status is compared case-insensitively; a success with null items
                            // leaves the list untouched.
                            if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (mizeResponse.getItems() != null) {
                                    items = gson.toJson(mizeResponse.getItems());
                                    handleRelatedProductsList(entityName, items);
                                }
                            } else {
                                // Meta is round-tripped through Gson into a Meta object to read
                                // its app messages; each short description goes on its own line
                                // and a toast appears only when the joined text is not blank.
                                meta = gson.toJson(mizeResponse.getMeta());
                                Meta mizeResponseMeta = new Gson().fromJson(meta, Meta.class);

                                String appMsg = "";
                                for (int index = 0; index < mizeResponseMeta.getAppMessages().size(); index++) {
                                    appMsg = appMsg + mizeResponseMeta.getAppMessages().get(index).getShortDesc() + "\n";
                                }
                                if (!appMsg.trim().isEmpty()) {
                                    Toast.makeText(activity, appMsg.trim(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskInProgress(int id) {

                }
            });
            postDataAsyncTask.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh adapter over the accumulated rows on every call, so the RecyclerView always
     * shows the full held list.
     */
    private void handleRelatedProductsList(String entityName, String items) {
        Log.d(TAG, entityName + " handleRelatedProductsList " + items);
        try {
            HomeList[] embededDataItems = new Gson().fromJson(items, HomeList[].class);

            // With mPdiPageIndex at 1, two replies of 3 rows leave 3 rows held; at 2, the second
            // reply appends and 6 are held.
            if (homeLists == null || mPdiPageIndex == 1) {
                homeLists = new ArrayList<>();
            }
            if (embededDataItems != null && embededDataItems.length > 0) {
                for(int i=0; i<embededDataItems.length; i++) {
                    homeLists.add(embededDataItems[i]);
                }
            }
            // The adapter receives this entity's entry from display_tech_360.json as a string; a
            // missing entry throws here and the previous adapter stays in place.
            Tech360GlobalRelatedAdapter laInfoFormListAdapter = new Tech360GlobalRelatedAdapter(activity,homeLists, jsonString.getJSONObject(entityName).toString(), entityName);
            relatedItemListView.setAdapter(laInfoFormListAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void displayProductList(LinkedHashMap<Integer, HashMap<String, String>> productMapList) {
    }

    /**
     * Prefers definitions cached in the lookup database and fetches the list at once; otherwise it
     * requests them over the network and lets attributesListener fetch the list when they arrive.
     */
    private void getResultAttributes(final String sectionCode, final String entityName) {
        if (lookupdbhelper.isEntityDefAttributesSaved(entityName)) {
            resultAttr = lookupdbhelper.getResultDefAttributes(entityName);
            getRelatedProducts(sectionCode, entityName);
        } else if (ConnectionManager.getInstance().isInternetAvailable(activity)) {
            // When the entity is not cached and the device is offline, nothing is requested and
            // the list is not loaded.
            com.torlenex.Attributes attributes = new com.torlenex.Attributes(attributesListener);
            Bundle postBundle = new Bundle();
            postBundle.putString("entityName", entityName);
            attributes.getAttributes(activity,postBundle);
        }
    }

    /**
     * Receives result-attribute definitions, caches them, and then triggers the list request for
     * this section.
     */
    AttributesListener attributesListener=new AttributesListener() {
        @Override
        public void onAttributesTaskStarted() {

        }

        @Override
        public void onAttributesTaskCompleted(MizeResponse mizeResponse) {
            if (mizeResponse != null && mizeResponse.getItems() != null) {
                Gson gson=new Gson();
                String mizeresponseData=gson.toJson(mizeResponse.getItems());
                if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    SavedSearchDetailItem[] savedSearchDetailItems = new Gson().fromJson(mizeresponseData, SavedSearchDetailItem[].class);
                    // Only the first returned item's result attributes are used.
                    if (savedSearchDetailItems[0] != null && savedSearchDetailItems[0].getResultAttributes() != null) {
                        resultAttr = savedSearchDetailItems[0].getResultAttributes();
                        if (resultAttr != null) {
                            // Cached under the section's entity name, so a later
                            // getResultAttributes for that entity reads the database instead of
                            // the network.
                            lookupdbhelper.saveEntityDefAttributes(info360RelatedItems.getItemEntityName(), resultAttr);

                        }
                        // The list request runs only when the first item carried result
                        // attributes.
                        getRelatedProducts(info360RelatedItems.getItemSectionCode(), info360RelatedItems.getItemEntityName());
                    }
                } else {
                    resultAttr=null;
                }
            }
        }
    };
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        try {
            Log.i("Tech360Debug", "resultCode: " + resultCode + " " + resultData.get("recordCount"));
            // The count is shown only for a non-negative result code with a non-null recordCount;
            // concatenating with "" turns any numeric type into text before the label is made
            // visible.
            if (resultCode >= 0 && resultData != null && resultData.containsKey("recordCount") && resultData.get("recordCount") != null) {
                countText.setText(resultData.get("recordCount") + "");
                countText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
