/*
 * Shows, for one tag name taken from the launching intent, groups of related items read from the
 * bundled tagrelateditems.json asset, each group listing search results filtered by that tag.
 * onCreate parses the asset into TagRelatedItem entries and, for each one, loads cached result
 * attributes from the offline database or first fetches them through getResultAttributes, then
 * calls getSearchResults. Each search posts to /generic/searchResults, and its callback stores the
 * results in childItems and a total count in countMap, both keyed by item name. Once every item
 * has an entry, one TagRelatedItemsExpandleAdapter is built over the list and both maps and set on
 * the expandable list. resultAttr is a shared field that each step overwrites and that the search
 * reads when it builds its request.
 */
package com.selvimex.dywidgets;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.common.TagRelatedItem;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.globalsearch.db.MyDataBaseHelper;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.web.MizeAsyncTask;
import com.selvimex.widget.MZVerticalExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagRelatedItemsActivity extends AppCompatActivity {

    TextView et_tagrelated_title;
    TextView text_tagrelated_cross_Image;
    /**
     * Filled in asset order in onCreate; its size is the number of search replies needed before
     * the adapter is built.
     */
    List<TagRelatedItem> tagRelatedItems = new ArrayList<>();
    MZVerticalExpandableListView verticalExpLVRelatedItem;
    Typeface typeface;
    Bundle bundle;
    /**
     * Result attributes of the entity most recently loaded; getSearchResults copies whatever this
     * field holds at the moment it is called into the request's resultDefn.
     */
    ResultAttribute[] resultAttr;
    /**
     * Last result list received from any search; overwritten by each reply before it is stored in
     * childItems.
     */
    List<HomeList> homeLists = null;
    TextView txt_tagValue;
    private MyDataBaseHelper mydbhelper;

    /**
     * Results per itemName; the adapter receives this same map object, not a copy.
     */
    Map<String, List<HomeList>> childItems = new HashMap<>();
    /**
     * Total record counts per itemName as text, "0" when a search fails; a missing key makes that
     * group show a progress bar.
     */
    Map<String, String> countMap = new HashMap<>();
    /**
     * Set in onCreate from the masterTagName extra and handed to the adapter when the last search
     * reply arrives.
     */
    String tagName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tagrelateditems_activity);

        bundle = getIntent().getExtras();
        mydbhelper = new MyDataBaseHelper(TagRelatedItemsActivity.this);

        // Loaded before createActionBar because that method applies this icon font to the close
        // button.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        createActionBar();
        txt_tagValue = findViewById(R.id.txt_tagValue);
        verticalExpLVRelatedItem = findViewById(R.id.explvrelatedItem);
        verticalExpLVRelatedItem.setExpanded(true);

        String json = CommonUtilities.getInstance().getJsonFromLoaddedAssets(this, "tagrelateditems.json");

        try {
            JSONObject jsonObject = new JSONObject(json);

            // A missing relatedItems key makes getJSONArray throw JSONException, which the catch
            // below handles, leaving the list empty and no search started.
            if (jsonObject.getJSONArray("relatedItems") != null) {

                JSONArray tagRelatedItemsArray = jsonObject.getJSONArray("relatedItems");

                for (int i = 0; i < tagRelatedItemsArray.length(); i++) {

                    String itemId = tagRelatedItemsArray.getJSONObject(i).getString("itemId");

                    TagRelatedItem tagRelatedItem = new TagRelatedItem();
                    tagRelatedItem.setItemId(tagRelatedItemsArray.getJSONObject(i).getString("itemId"));
                    tagRelatedItem.setItemName(tagRelatedItemsArray.getJSONObject(i).getString("itemName"));
                    tagRelatedItem.setEntityName(tagRelatedItemsArray.getJSONObject(i).getString("entityName"));
                    tagRelatedItem.setSbName(tagRelatedItemsArray.getJSONObject(i).getString("sbName"));

                    // Each item joins the list before its attribute fetch or search starts.
                    tagRelatedItems.add(tagRelatedItem);

                    /**************   Populate result Attribute before Search Results *************/

                    String json_entityDef = new OfflineDataHelper().getEntityFromDB(this, tagRelatedItemsArray.getJSONObject(i).getString("entityName"));

                    resultAttr = new Gson().fromJson(json_entityDef, new TypeToken<ResultAttribute[]>() {
                    }.getType());

                    // With no cached attributes, getResultAttributes fetches and caches them and
                    // then starts the search itself; otherwise the search starts now using the
                    // cached set just placed in resultAttr.
                    if (resultAttr == null || resultAttr.length <= 0) {
                        getResultAttributes(tagRelatedItemsArray.getJSONObject(i).getString("entityName"), tagRelatedItemsArray.getJSONObject(i).getString("itemName"));
                    } else {
                        getSearchResults(tagRelatedItemsArray.getJSONObject(i).getString("itemName"), tagRelatedItemsArray.getJSONObject(i).getString("entityName"), bundle.getString("masterTagName"));
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The searches above read masterTagName straight from the bundle, while tagName, set here
        // after the loop, reaches the adapter only when it is built in a search callback.
        if (getIntent().hasExtra("masterTagName")) {
            if (bundle.getString("masterTagName") != null) {
                tagName = bundle.getString("masterTagName");
                txt_tagValue.setText(tagName);
            }
        }

        // Returning false keeps ExpandableListView's default handling, so a tap on a group header
        // still expands or collapses it.
        verticalExpLVRelatedItem.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {

                return false;
            }
        });

    }

    /**
     * Loads result attributes for an entity from the server when none are cached. It saves them to
     * the local database so that getEntityFromDB finds them next time, then starts the search for
     * that item. It tries the search entity definition's attribute list first, then that
     * definition's resultDefn JSON. Without a search entity definition, it tries the item's own
     * attribute list, then the item's resultDefn JSON. Only item[0] is read. If the status is not
     * SUCCESS, the search starts without result attributes. If there is no search entity
     * definition and neither item source gives attributes, no search starts for that item.
     */
    private void getResultAttributes(final String entityName, final String itemName) {

        AttributesListener attributesListener = new AttributesListener() {
            @Override
            public void onAttributesTaskStarted() {

            }

            @Override
            public void onAttributesTaskCompleted(MizeResponse mizeResponse) {
                if (mizeResponse != null && mizeResponse.getItems() != null) {
                    String attr_json = new Gson().toJson(mizeResponse.getItems());
                    String status = mizeResponse.getMeta().getStatus();
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // The response items are serialized back to JSON and parsed again so that
                        // the generic items map onto SavedSearchDetailItem.
                        SavedSearchDetailItem[] item = new Gson().fromJson(attr_json, SavedSearchDetailItem[].class);
                        // Returning here starts no search, so this item never gets an entry in
                        // childItems.
                        if (item == null || item.length == 0) {
                            return;
                        }

                        SearchEntityDefn searchEntityDefn = item[0].getSearchEntityDefn();

                        if (searchEntityDefn != null) {
                            if (searchEntityDefn.getResultAttributes() == null) {
                                ResultDefinition resultDefinition = new Gson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
                                resultAttr = resultDefinition != null ? resultDefinition.getAttributes() : null;
                                if (resultAttr != null) {
                                    mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);

                                }
                                getSearchResults(itemName, entityName, bundle.getString("masterTagName"));

                            } else {

                                resultAttr = searchEntityDefn.getResultAttributes();
                                if (resultAttr != null) {
                                    mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);
                                }
                                getSearchResults(itemName, entityName, bundle.getString("masterTagName"));


                            }
                        } else {
                            if (item[0].getResultAttributes() != null && item[0].getResultAttributes().length > 0) {
                                resultAttr = item[0].getResultAttributes();
                                if (resultAttr != null) {
                                    mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);
                                }
                                getSearchResults(itemName, entityName, bundle.getString("masterTagName"));
                            } else if (item[0].getResultDefn() != null) {
                                ResultDefinition resultDefinition = new Gson().fromJson(item[0].getResultDefn(), ResultDefinition.class);
                                if (resultDefinition != null) {
                                    resultAttr = resultDefinition.getAttributes();
                                    if (resultAttr != null) {
                                        mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);

                                    }
                                    getSearchResults(itemName, entityName, bundle.getString("masterTagName"));

                                }
                            }
                        }
                    } else {
                        // A non-SUCCESS status still starts the search with no attributes, so the
                        // item still gets an entry in childItems and counts toward completion.
                        resultAttr = null;
                        getSearchResults(itemName, entityName, bundle.getString("masterTagName"));
                    }
                }
            }
        };
        Attributes attributes = new Attributes(attributesListener);
        // This local bundle shadows the activity's bundle field and carries only entityName to the
        // request; the callback above was declared earlier and so reads masterTagName from the
        // field.
        Bundle bundle = new Bundle();
        bundle.putString("entityName", entityName);

        attributes.getAttributes(this, bundle);
    }


    private void createActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Default home, title and up display are turned off so only the custom view set below
        // appears.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.tagralateditem_actionbar, null);
        text_tagrelated_cross_Image = mCustomView.findViewById(R.id.text_tagrelated_cross_Image);
        et_tagrelated_title = mCustomView.findViewById(R.id.et_tagrelated_title);
        et_tagrelated_title.setText(getResources().getString(R.string.tittle_related_items));

        text_tagrelated_cross_Image.setText(R.string.icon_cross);
        text_tagrelated_cross_Image.setTypeface(typeface);

        text_tagrelated_cross_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish is followed by overridePendingTransition so the closing activity slides
                // out to the right instead of using the default exit animation.
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });
        CXBranding.getInstance().setActionBarBackArrowColor(this, text_tagrelated_cross_Image);
        CXBranding.getInstance().setActionBarColor(this, mCustomView);

        // The custom view is set and then enabled; without setDisplayShowCustomEnabled(true) it
        // would not be drawn.
        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Starts one asynchronous search for entityName filtered by the tag; this search's results
     * arrive only in OnTaskCompleted, which stores them under itemName. The value returned is the
     * homeLists field as it stands at call time, which holds an earlier reply's list or null.
     */
    private List<HomeList> getSearchResults(final String itemName, String entityName, String masterTagName) {

        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                if (mizeResponse != null) {
                    if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (mizeResponse.getMeta().getTotalRecords() != null) {
                            // The total is turned into text, so 42 becomes "42"; if it is null no
                            // count is stored and that group keeps showing its progress bar.
                            countMap.put(itemName, "" + mizeResponse.getMeta().getTotalRecords());
                        }
                        // Items are serialized back to JSON and parsed as a List<HomeList> so the
                        // generic response items map onto HomeList.
                        String loginResponse = new Gson().toJson(mizeResponse.getItems());
                            homeLists = new Gson().fromJson(loginResponse, new TypeToken<List<HomeList>>() {
                            }.getType());
                            childItems.put(itemName, homeLists);
                    } else {
                        // A failed search still stores an empty list and a count of "0", so the
                        // group shows 0 and the completion check below still advances.
                        homeLists = new ArrayList<>();
                        childItems.put(itemName, homeLists);
                        countMap.put(itemName, "0");
                    }

                    // The adapter is built once every related item has a result; with three items
                    // the third reply makes both sizes 3. Items sharing an itemName share one key,
                    // so with such duplicates the two sizes never match and no adapter is set.
                    if (tagRelatedItems.size()  == childItems.size()) {
                        TagRelatedItemsExpandleAdapter tagRelatedItemsExpandleAdapter = new TagRelatedItemsExpandleAdapter(TagRelatedItemsActivity.this, tagRelatedItems, childItems, countMap, tagName);
                        verticalExpLVRelatedItem.setAdapter(tagRelatedItemsExpandleAdapter);
                        verticalExpLVRelatedItem.setNestedScrollingEnabled(true);
                    }
                }
            }
        };

        Bundle bundle = new Bundle();

        try {
            JSONObject postData = new JSONObject();
            JSONArray attributes = new JSONArray();
            JSONObject attributes2 = null;
            attributes2 = new JSONObject();
            attributes2.put("name", "master_Tags");
            attributes2.put("value", masterTagName);
            attributes2.put("condition", "IN");
            attributes2.put("type", "STRING");
            attributes2.put("criteriaCondition", "or");
            attributes.put(attributes2);
            postData.put("entityName", entityName);
            postData.put("pageIndex", 0);
            // One page of at most 100 records is requested, so if 150 match, the group count shows
            // 150 while only 100 rows are listed.
            postData.put("pageSize", 100);
            postData.put("loginRequires", true);
            postData.put("attributes", attributes);
            JSONObject resultDefn = new JSONObject();
            JSONArray array = new JSONArray();
            // When resultAttr is null the loop is skipped and resultDefn still carries an empty
            // attributes array.
            if (resultAttr != null) {
                for (int i = 0; i < resultAttr.length; i++) {
                    JSONObject attr = new JSONObject();
                    attr.put("name", resultAttr[i].getName());
                    attr.put("type", resultAttr[i].getType());
                    attr.put("label", resultAttr[i].getLabel());
                    attr.put("hidden", resultAttr[i].getHidden());
                    attr.put("alignment", resultAttr[i].getAlignment());
                    attr.put("labelCode", resultAttr[i].getLabelCode());
                    attr.put("displayType", resultAttr[i].getDisplayType());
                    array.put(attr);
                }
            }

            resultDefn.put("attributes", array);
            postData.put("resultDefn", resultDefn);

            JSONObject lockHold = new JSONObject();
            lockHold.put("holdLock", "Y");
            postData.put("entityLockInfo", lockHold);

            String postString = postData.toString();
            bundle.putInt("pageIndex", 0);
            bundle.putInt("pageSize", 100);
            bundle.putString("URL", "/generic/searchResults");
            bundle.putString("postString", postString);

            // Without a connection no request is sent and no callback runs, so this item gets no
            // entry and the adapter is never built.
            if (ConnectionManager.getInstance().isInternetAvailable(this)) {
                new GenericPostDataAsyncTaskPost(this, bundle, asyncTaskListener).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // homeLists here can only come from an earlier reply, since this request completes later.
        if (homeLists != null) {
            return homeLists;
        } else {
            return null;
        }

    }
}
