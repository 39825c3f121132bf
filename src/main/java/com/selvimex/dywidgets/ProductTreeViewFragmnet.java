/*
 * Shows a drill-down picker over a product hierarchy in one ListView: brands first, then the
 * categories of the picked brand, then its models, then product attributes. Each level is fetched
 * by a POST to /generic/searchResults and cached in memory under the code of its parent pick. Each
 * pick leaves a pending key/value pair that is added to an insertion-ordered map when the next
 * level appears, and that map feeds a horizontal breadcrumb row. Tapping a breadcrumb cuts the map
 * back to that point and redisplays that level. The search box text goes as a CONTAINS filter with
 * every level request, and rows marked "Category" or "Model" open detail activities instead of
 * drilling down.
 */
package com.selvimex.dywidgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.dyadapters.ProductTreeHeaderAdapter;
import com.selvimex.dyadapters.ProductTreeListAdapter;
import com.selvimex.dyadapters.TreeListAdapter;
import com.selvimex.dyadapters.TreeViewAttributeAdapter;
import com.selvimex.offlinedataapi.OfflineDataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is also the item click listener of its single ListView, so onItemClick tells the
 * levels apart only by the string tag that each show method puts on the list view.
 */
public class ProductTreeViewFragmnet extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Request arguments shared by every level fetch: each fetch clears this bundle and puts URL
     * and postString into it before handing it to the async task. It is separate from the fragment
     * arguments read in onCreateView, which a local variable of the same name holds there.
     */
    Bundle bundle = new Bundle();
    /**
     * Result attribute definitions per level, filled by attributesListener from the attribute
     * service reply; the level queries below build their own attribute lists and do not read these
     * arrays.
     */
    ResultAttribute[] prodAttributeResultAttr;
    ResultAttribute[] brandResultAttr;
    ResultAttribute[] categoryResultAttr;
    ResultAttribute[] modelResultAttr;
    /**
     * Codes of the current path: selectedBrand and selectedCategory come from attribute 1 of the
     * clicked brand and category rows and key the category and model caches, and
     * selectedProdAttrId comes from attribute 1 of a model row and keys the product attribute
     * cache. entityName is set to "ProductTree" before every request.
     */
    private String entityName, selectedBrand = "", selectedCategory = "", selectedProdAttrId = "", selectedProd = "";
    /**
     * brandHomeList is both the brand level on screen and its cache, and null means the next
     * getBrands call must fetch. categoryHomeList and modelHomeList only hold the latest response;
     * the screens read the maps below.
     */
    private HomeList[] brandHomeList, categoryHomeList, modelHomeList;
    /**
     * Set to false when a model row is picked and to true when a product attribute row is picked.
     */
    boolean isSubProductAttr = false;
    /**
     * Per-level caches: categories keyed by brand code, models keyed by category code, product
     * attributes keyed by model code. A key holding a non-empty array is served from memory for
     * the life of this instance, because nothing here removes entries; a missing key or an empty
     * array leads to a request.
     */
    HashMap<String, HomeList[]> categoryHomeListMap = new HashMap<>();
    HashMap<String, HomeList[]> modelHomeListMap = new HashMap<>();
    HashMap<String, HomeList[]> productAttributesHomeListMap = new HashMap<>();
    /**
     * Breadcrumb model. The key is attribute 0 of the picked row, or the adapter's description for
     * product attributes, and the value is the text shown. Insertion order is display order.
     * Putting a key that already exists replaces its value but keeps its first position.
     */
    LinkedHashMap<String, String> selectionHeaders = new LinkedHashMap<>();
    /**
     * Snapshot lists of the map's values and keys, rebuilt after every change so that index i in
     * both refers to the breadcrumb the adapter shows at position i.
     */
    ArrayList<String> displayHeaders = new ArrayList<>(), displayHeaderKeys = new ArrayList<>();
    /**
     * Shared converter used by checkForNulls; the response callbacks create their own Gson
     * instances.
     */
    private Gson gson = new Gson();
    /**
     * headerKey and headerValue hold the entry for the row last clicked. They reach
     * selectionHeaders only when the next level is shown through updateProductSkuDetail.
     * conditionalDisplayTreeValue comes from the fragment arguments and can narrow the brand list
     * to a single row.
     */
    private String headerKey = "", headerValue = "", conditionalDisplayTreeValue = "";
    public Context context;
    /**
     * Icon font loaded from assets in onCreateView and passed to every adapter and to the search
     * icon views.
     */
    public Typeface typeFace;
    TextView textrecordid;
    private Button btnSubmit;
    /**
     * Adapter and view of the breadcrumb row. Each time the headers change, a new adapter is
     * created rather than the old one being updated.
     */
    ProductTreeHeaderAdapter treeSelectionAdapter;
    HorizontalListView treeSelectionList;
    TextView txtheader;
    /**
     * Serves the brand, category and model levels. The product attribute level uses
     * treeViewAttributeAdapter instead, on the same listView.
     */
    private TreeListAdapter adapter;
    /**
     * Single list for all levels. Its tag is "brandListView", "categoryListView", "modelListView"
     * or "prodAttrListView", is set whenever a level is shown, and selects the branch in
     * onItemClick.
     */
    private ListView listView;
    public TextView text_cross_Image;
    TreeViewAttributeAdapter treeViewAttributeAdapter;
    LinearLayout ll_search;
    TextView tv_search_back, txt_entity_search_clear, txt_entity_search_icon;
    EditText et_search_entity;
    InputMethodManager imm;
    private Toolbar toolbar;
    /**
     * True while a breadcrumb tap is redisplaying a level, so updateProductSkuDetail skips adding
     * headerKey and headerValue, which still describe a row of a deeper level. That method resets
     * it to false.
     */
    boolean treeHeaderSelected;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tree_structure_layout, container, false);
        context = getActivity();
        // Fragment arguments. conditionalDisplayTreeValue keeps its "" default when there are no
        // arguments, and becomes null when the arguments lack the key.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            conditionalDisplayTreeValue = bundle.getString("conditionalDisplayTreeValue");
        }
        typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        // A group name of "company" in any letter case moves brands to the Level01 attribute names
        // and categories to Level02. Every other group name starts brands at Level02 and
        // categories at Level03.
        if (CommonUtilities.getInstance().getGroupName(context).equalsIgnoreCase("company")) {
            isCompany = true;
        } else {
            isCompany = false;
        }
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        tv_search_back = view.findViewById(R.id.tv_search_back);
        txt_entity_search_clear = view.findViewById(R.id.txt_entity_search_clear);
        txt_entity_search_icon = view.findViewById(R.id.txt_entity_search_icon);
        et_search_entity = view.findViewById(R.id.et_search_entity);
        ll_search = view.findViewById(R.id.ll_search);
        ll_search.setVisibility(View.VISIBLE);
        tv_search_back.setTypeface(typeFace);
        txt_entity_search_icon.setTypeface(typeFace);
        txt_entity_search_clear.setTypeface(typeFace);
        // Submit starts hidden; its handler below is the only code here that sets a result for the
        // calling activity.
        btnSubmit.setVisibility(View.GONE);
        treeSelectionList = (HorizontalListView) view.findViewById(R.id.treeSelectionList);
        // The breadcrumb is built from whatever selectionHeaders holds, which is empty for a new
        // instance.
        displayHeaders = new ArrayList<>(selectionHeaders.values());
        displayHeaderKeys = new ArrayList<>(selectionHeaders.keySet());
        treeSelectionAdapter = new ProductTreeHeaderAdapter(context, displayHeaders, typeFace);
        treeSelectionList.setAdapter(treeSelectionAdapter);
        treeSelectionList.registerListItemClickListener(new HorizontalListView.OnListItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Removes the tapped entry and every entry after it. Example: keys [B, C, M] and a
                // tap on position 1 give subList(1, 3), which removes C and M and leaves [B], and
                // the category level is shown again. Iterating displayHeaderKeys while removing
                // from selectionHeaders works because they are different collections.
                for (String key : displayHeaderKeys.subList(position, treeSelectionAdapter.getCount())) {
                    selectionHeaders.remove(key);
                }
                displayHeaders = new ArrayList<>(selectionHeaders.values());
                displayHeaderKeys = new ArrayList<>(selectionHeaders.keySet());
                treeSelectionAdapter = new ProductTreeHeaderAdapter(context, displayHeaders, typeFace);
                treeSelectionList.setAdapter(treeSelectionAdapter);
                treeSelectionAdapter.notifyDataSetChanged();
                // Set before the level is redisplayed so that the stale pending header is not
                // added. Position 0 clears it again because getBrands never calls
                // updateProductSkuDetail, so nothing else would reset it.
                treeHeaderSelected = true;
                // Positions match depth: entry 0 is the brand pick, so tapping it returns to
                // brands, and entries 1, 2 and 3 redisplay categories, models and product
                // attributes, from their caches or by fetching them.
                if (position == 0) {
                    treeHeaderSelected = false;
                    getBrands();
                } else if (position == 1) {
                    showCategories();
                } else if (position == 2) {
                    showModels();
                } else if (position == 3) {
                    showProductAttributes();
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lastSelected = "", headerSku = "", headerDesc = "";
                if (displayHeaders != null) {
                    // Example: displayHeaders ["AB", "C D"] prints as "[AB, C D]". The SKU form
                    // drops every space, including spaces inside values, giving "AB|CD". The
                    // description form keeps them and gives "AB| C D", because only the commas are
                    // replaced. An empty list prints "[]", and both forms become "".
                    headerSku = displayHeaders.toString().replace(" ", "");
                    headerDesc = displayHeaders.toString();
                    headerSku = headerSku.substring(1, headerSku.length() - 1).replace(",", "|");
                    headerDesc = headerDesc.substring(1, headerDesc.length() - 1).replace(",", "|");
                    // A row picked on the current level is added as the last segment using its
                    // adapter item's toString(). selectedPosition returns to -1 whenever a level
                    // is shown, so the added row always belongs to the list on screen.
                    if (selectedPosition != -1 && listView != null && listView.getAdapter() != null && listView.getAdapter().getItem(selectedPosition) != null) {
                        lastSelected = listView.getAdapter().getItem(selectedPosition).toString().trim();
                        if (lastSelected != null) {
                            headerSku = headerSku + "|" + lastSelected;
                            headerDesc = headerDesc + "|" + listView.getAdapter().getItem(selectedPosition).toString();
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("sku", headerSku.trim());
                    intent.putExtra("skuDesc", headerDesc);
                    // A result is set only when displayHeaders is non-null, but the hosting
                    // activity finishes either way.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                }
                getActivity().finish();
            }
        });
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        // First load: brands from the cache, or a request carrying the current search text, which
        // is normally empty at this point.
        getBrands();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A touch shows the back arrow and forces the keyboard open. Returning false lets the
        // EditText still handle the touch itself, for example to place the cursor.
        et_search_entity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tv_search_back.setVisibility(View.VISIBLE);
                et_search_entity.setFocusable(true);
                et_search_entity.setFocusableInTouchMode(true);
                imm.showSoftInput(et_search_entity, InputMethodManager.SHOW_FORCED);
                return false;
            }
        });
        et_search_entity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action hides the keyboard and runs the same path as
                // tapping the search icon. Returning false leaves the default editor handling in
                // place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    imm.hideSoftInputFromWindow(et_search_entity.getWindowToken(), 0);
                    txt_entity_search_icon.performClick();
                }
                return false;
            }
        });
        txt_entity_search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imm.hideSoftInputFromWindow(et_search_entity.getWindowToken(), 0);
                // Clearing brandHomeList pushes getBrands past its cache, so brands are fetched
                // again with the new text as the CONTAINS value, and the breadcrumb starts over.
                // isSearchPerformed tells the back button that a refetch is needed to undo the
                // search.
                if (et_search_entity != null && et_search_entity.getText() != null && et_search_entity.getText().toString() != null) {
                    isSearchPerformed = true;
                    brandHomeList = null;
                    resetHeaderList();
                    getBrands();
                }
            }
        });
        EditTextClearWatcher.getInstance().clearEditTextWithButton(et_search_entity, txt_entity_search_clear, typeFace);
        tv_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is emptied first, so the refetch below runs with an empty CONTAINS
                // value. Without a previous search, only the keyboard and the arrow are hidden.
                et_search_entity.setText("");
                imm.hideSoftInputFromWindow(et_search_entity.getWindowToken(), 0);
                et_search_entity.setFocusable(false);
                tv_search_back.setVisibility(View.GONE);
                if (isSearchPerformed) {
                    isSearchPerformed = false;
                    brandHomeList = null;
                    resetHeaderList();
                    getBrands();
                }

            }
        });
        return view;
    }

    /**
     * Swaps in a new empty map and rebuilds the snapshots and the adapter, leaving the breadcrumb
     * row empty. headerKey and headerValue are left as they were.
     */
    private void resetHeaderList() {
        selectionHeaders = new LinkedHashMap<>();
        displayHeaders = new ArrayList<>(selectionHeaders.values());
        displayHeaderKeys = new ArrayList<>(selectionHeaders.keySet());
        treeSelectionAdapter = new ProductTreeHeaderAdapter(context, displayHeaders, typeFace);
        treeSelectionList.setAdapter(treeSelectionAdapter);
        treeSelectionAdapter.notifyDataSetChanged();
    }

    /**
     * Looks for result attributes stored offline for "ProductTree". With at least one it goes
     * straight to getBrands. Otherwise it asks the attribute service, tagging the request "brand"
     * so attributesListener knows which array to fill and which level to show.
     */
    private void showBrands() {
        entityName = "ProductTree";
        String searchResultAttributeJsonString = new OfflineDataHelper().getEntityFromDB(context, entityName);
        brandResultAttr = new Gson().fromJson(searchResultAttributeJsonString,
                new TypeToken<ResultAttribute[]>() {
                }.getType());
        if (brandResultAttr != null && brandResultAttr.length > 0) {
            getBrands();
        } else {
            resultAttributesToListen = "brand";
            Attributes attributes = new Attributes(attributesListener);
            Bundle dataBundle = new Bundle();
            dataBundle.putString("entityName", entityName);
            attributes.getAttributes(getActivity(), dataBundle);
        }
    }

    /**
     * True after a search, so the back button knows the brand list must be fetched again without
     * the text.
     */
    boolean isSearchPerformed = false;

    /**
     * Shows the cached brands, or posts a brand query. The query filters on the search text with
     * CONTAINS, adds an HV condition on the brand code, and asks for the Id, Code, Name and Field
     * attributes of the brand level. It groups by code with groupLimit 1, sorts by name ascending,
     * and asks for one page of up to 1000 rows.
     */
    private void getBrands() {
        entityName = "ProductTree";
        // The condition means "non-null and non-empty"; an empty array falls through to a new
        // request, just like null.
        if (brandHomeList != null && (brandHomeList == null || brandHomeList.length > 0)) {
            selectedPosition = -1;
            listView.setTag("brandListView");
            adapter = new ProductTreeListAdapter(context, brandHomeList, typeFace, listView);
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
        } else {
            // Drops the URL and post string of any earlier level request before the new ones are
            // put in.
            bundle.clear();
            try {
                JSONObject postParamsObject, searchAttributeObject, resultDefnObject, sorAttrObject;
                JSONArray attributesArray, attArray, sortAttrarray, groupByAttrArray;
                postParamsObject = new JSONObject();
                //Search Attributes
                attributesArray = new JSONArray();
                searchAttributeObject = new JSONObject();
                // This first search attribute carries only the typed value and the CONTAINS
                // condition, with no attribute name.
                searchAttributeObject.put("value", et_search_entity.getText().toString());
                searchAttributeObject.put("condition", "CONTAINS");
                attributesArray.put(searchAttributeObject);
                // The brand level depends on isCompany: Level01 names for company users and
                // Level02 otherwise. The same choice repeats for every attribute name in this
                // request.
                JSONObject searchAttributeObject1 = new JSONObject();
                if (isCompany) {
                    searchAttributeObject1.put("name", "master_Level01Code");
                } else {
                    searchAttributeObject1.put("name", "master_Level02Code");
                }
                searchAttributeObject1.put("condition", "HV");
                attributesArray.put(searchAttributeObject1);

                // Result columns are requested in the order Id, Code, Name, Field. onItemClick
                // later reads the returned attributes by index 0, 1 and 3.
                resultDefnObject = new JSONObject();
                attArray = new JSONArray();
                searchAttributeObject = new JSONObject();
                if (isCompany) {
                    searchAttributeObject.put("name", "master_Level01Id");
                } else {
                    searchAttributeObject.put("name", "master_Level02Id");
                }
                attArray.put(searchAttributeObject);
                searchAttributeObject = new JSONObject();
                if (isCompany) {
                    searchAttributeObject.put("name", "master_Level01Code");
                } else {
                    searchAttributeObject.put("name", "master_Level02Code");
                }
                attArray.put(searchAttributeObject);
                searchAttributeObject = new JSONObject();
                if (isCompany) {
                    searchAttributeObject.put("name", "master_Level01Name");
                } else {
                    searchAttributeObject.put("name", "master_Level02Name");
                }
                attArray.put(searchAttributeObject);
                searchAttributeObject = new JSONObject();
                if (isCompany) {
                    searchAttributeObject.put("name", "master_Level01Field");
                } else {
                    searchAttributeObject.put("name", "master_Level02Field");
                }
                attArray.put(searchAttributeObject);
                resultDefnObject.put("attributes", attArray);

                postParamsObject.put("entityName", entityName);
                // pageIndex is never changed in this class, so only the first page of up to 1000
                // rows is asked for.
                postParamsObject.put("pageIndex", pageIndex);
                postParamsObject.put("pageSize", 1000);
                postParamsObject.put("attributes", attributesArray);
                postParamsObject.put("resultDefn", resultDefnObject);
                // sort object
                sortAttrarray = new JSONArray();
                searchAttributeObject = new JSONObject();
                if (isCompany) {
                    searchAttributeObject.put("name", "master_Level01Code");
                } else {
                    searchAttributeObject.put("name", "master_Level02Code");
                }

                // The object built under the sort comment goes into groupByAttributes. The sort
                // entry is the separate name/asc object built next.
                groupByAttrArray = new JSONArray();
                groupByAttrArray.put(searchAttributeObject);
                sorAttrObject = new JSONObject();
                if (isCompany) {
                    sorAttrObject.put("name", "master_Level01Name");
                } else {
                    sorAttrObject.put("name", "master_Level02Name");
                }
                sorAttrObject.put("order", "asc");
                sortAttrarray.put(sorAttrObject);
                postParamsObject.put("groupByAttributes", groupByAttrArray);
                postParamsObject.put("sortAttributes", sortAttrarray);

                // These flags are sent as "Y"/"N" strings, together with groupLimit 1, and are the
                // same in every level request.
                postParamsObject.put("checkMaxRecords", "N");
                postParamsObject.put("skipPageSize", "Y");
                postParamsObject.put("skipRecordCountQuery", "Y");
                postParamsObject.put("groupLimit", 1);
                String postString = postParamsObject.toString();
                bundle.putString("URL", "/generic/searchResults");
                bundle.putString("postString", postString);
                AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                    @Override
                    public void OnTaskStarted() {
                    }

                    @Override
                    public void OnTaskInProgress(int percentageOfProgress) {
                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse response) {
                        try {
                            // With no response or no meta, the callback returns and the list keeps
                            // showing its current level.
                            if (response == null || response.getMeta() == null) {
                                return;
                            }
                            Gson gson = new Gson();
                            // A non-success status shows the server messages through
                            // handleFailureData. A success with null items changes nothing on
                            // screen.
                            if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (response.getItems() != null) {
                                    selectedPosition = -1;
                                    // The items are serialised back to JSON and parsed as
                                    // HomeList[] to turn the generic item list into typed rows.
                                    String responseString = gson.toJson(response.getItems());
                                    // Stored in the field that getBrands checks as its cache, so a
                                    // narrowed list below also becomes the cached brand list.
                                    brandHomeList = gson.fromJson(responseString, HomeList[].class);
                                    // When conditionalDisplayTreeValue is set, the list is cut
                                    // down to the first brand that has an attribute named "code"
                                    // whose value equals it, ignoring case. Example: value "x10"
                                    // and rows coded "A1", "X10", "X10" leave only the first "X10"
                                    // row. If no row matches, the full list stays.
                                    if (conditionalDisplayTreeValue != null && !conditionalDisplayTreeValue.trim().isEmpty() && brandHomeList.length > 0) {
                                        boolean canBreak = false;
                                        for (int i = 0; i < brandHomeList.length; i++) {
                                            if (brandHomeList[i] != null && brandHomeList[i].getAttributes() != null) {
                                                for (int j = 0; j < brandHomeList[i].getAttributes().length; j++) {
                                                    if (brandHomeList[i].getAttributes()[j] != null
                                                            && brandHomeList[i].getAttributes()[j].getName() != null
                                                            && brandHomeList[i].getAttributes()[j].getValue() != null
                                                            && !brandHomeList[i].getAttributes()[j].getValue().trim().isEmpty()
                                                            && brandHomeList[i].getAttributes()[j].getName().equalsIgnoreCase("code")
                                                            && brandHomeList[i].getAttributes()[j].getValue().equalsIgnoreCase(conditionalDisplayTreeValue)) {
                                                        HomeList[] homeLists = {brandHomeList[i]};
                                                        brandHomeList = homeLists;
                                                        // canBreak carries the inner loop's break out to the
                                                        // outer loop, so only the first match is kept.
                                                        canBreak = true;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (canBreak) {
                                                break;
                                            }
                                        }
                                    }
                                    // The brand level never calls updateProductSkuDetail, because
                                    // no breadcrumb sits above it.
                                    listView.setTag("brandListView");
                                    adapter = new ProductTreeListAdapter(context, brandHomeList, typeFace, listView);
                                    listView.setAdapter(adapter);
                                }
                            } else {
                                handleFailureData(gson.toJson(response.getMeta()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // The task receives the shared bundle; the listener above runs later with the
                // response.
                GenericPostDataAsyncTaskPost genericPostDataAsyncTask = new GenericPostDataAsyncTaskPost(getActivity(), bundle, asyncTaskListener);
                genericPostDataAsyncTask.execute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Handles the attribute service reply. The definitions come from the first item's search
     * entity definition or, failing that, from the item's own result attributes. Whichever is
     * found is saved offline under entityName, put into the array named by
     * resultAttributesToListen, and that level is then shown.
     */
    AttributesListener attributesListener = new AttributesListener() {
        @Override
        public void onAttributesTaskStarted() {

        }

        @Override
        public void onAttributesTaskCompleted(MizeResponse response) {
            if (response != null && response.getItems() != null) {
                String entityJson = new Gson().toJson(response.getItems());
                if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    SavedSearchDetailItem[] savedSearchDetailItems = new Gson().fromJson(entityJson, SavedSearchDetailItem[].class);
                    SearchEntityDefn searchEntityDefn = savedSearchDetailItems[0].getSearchEntityDefn();
                    if (searchEntityDefn != null && searchEntityDefn.getResultAttributes() != null) {
                        if (searchEntityDefn.getResultAttributes() != null) {//if attributes having data then save it
                            new OfflineDataHelper().saveOrUpdateEntityToDB(context, entityName, new Gson().toJson(searchEntityDefn.getResultAttributes()));
                        }
                        // Only showBrands sets a tag in this class, and it sets "brand". Each
                        // other tag fills its own array and redisplays its own level in the same
                        // way.
                        if (resultAttributesToListen.equalsIgnoreCase("brand")) {
                            brandResultAttr = searchEntityDefn.getResultAttributes();
                            getBrands();
                        }
                        if (resultAttributesToListen.equalsIgnoreCase("category")) {
                            categoryResultAttr = searchEntityDefn.getResultAttributes();
                            showCategories();
                        }
                        if (resultAttributesToListen.equalsIgnoreCase("model")) {
                            modelResultAttr = searchEntityDefn.getResultAttributes();
                            showModels();
                        }
                        if (resultAttributesToListen.equalsIgnoreCase("prodAttributes")) {
                            prodAttributeResultAttr = searchEntityDefn.getResultAttributes();
                            showProductAttributes();
                        }
                    } else if (savedSearchDetailItems[0] != null && savedSearchDetailItems[0].getResultAttributes() != null && savedSearchDetailItems[0].getResultAttributes().length > 0) {
                        if (savedSearchDetailItems[0].getResultAttributes() != null) {//if attributes having data then save it
                            new OfflineDataHelper().saveOrUpdateEntityToDB(context, entityName, new Gson().toJson(savedSearchDetailItems[0].getResultAttributes()));
                        }
                        if (resultAttributesToListen.equalsIgnoreCase("brand")) {
                            brandResultAttr = savedSearchDetailItems[0].getResultAttributes();
                            getBrands();
                        }
                        if (resultAttributesToListen.equalsIgnoreCase("category")) {
                            categoryResultAttr = savedSearchDetailItems[0].getResultAttributes();
                            showCategories();
                        }
                        if (resultAttributesToListen.equalsIgnoreCase("model")) {
                            modelResultAttr = savedSearchDetailItems[0].getResultAttributes();
                            showModels();
                        }
                        if (resultAttributesToListen.equalsIgnoreCase("prodAttributes")) {
                            prodAttributeResultAttr = savedSearchDetailItems[0].getResultAttributes();
                            showProductAttributes();
                        }
                    }

                } else { //if status is fail
                    // On a failure status, only the brand and category definitions are cleared,
                    // and no level is redisplayed.
                    if (resultAttributesToListen.equalsIgnoreCase("brand")) {
                        brandResultAttr = null;
                    }
                    if (resultAttributesToListen.equalsIgnoreCase("category")) {
                        categoryResultAttr = null;
                    }
                }
            }

        }
    };

    /**
     * Called whenever a category, model or product attribute level is shown. It adds the pending
     * pair as the next breadcrumb, unless a breadcrumb tap caused the redisplay, and then rebuilds
     * the snapshots and the adapter. Example: after picking a brand with key "11" and value "B1",
     * showing its categories puts 11→B1 and the row reads [B1].
     */
    private void updateProductSkuDetail() {
        if (!treeHeaderSelected) {
            selectionHeaders.put(headerKey, headerValue);
        }
        treeHeaderSelected = false;
        displayHeaders = new ArrayList<>(selectionHeaders.values());
        displayHeaderKeys = new ArrayList<>(selectionHeaders.keySet());
        treeSelectionAdapter = new ProductTreeHeaderAdapter(context, displayHeaders, typeFace);
        treeSelectionList.setAdapter(treeSelectionAdapter);
        treeSelectionAdapter.notifyDataSetChanged();
    }

    /**
     * Tells attributesListener which array to fill next: "brand", "category", "model" or
     * "prodAttributes". Empty means no request is pending.
     */
    String resultAttributesToListen = "";

    /**
     * Index of the row last clicked on the level on screen, or -1 right after a level is shown. It
     * is read by the submit handler.
     */
    private int selectedPosition = -1;

    /**
     * Attributes are read by index. Index 0 becomes the breadcrumb key and the id passed to detail
     * screens, index 1 becomes the selected code and the breadcrumb text, and index 3 is compared
     * with "Category" or "Model". A break inside the nested ifs leaves the whole switch, so
     * opening a detail screen skips the drill-down call after it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int scrollPosition, long id) {
        String currentListView = (String) listView.getTag();
        selectedPosition = scrollPosition;
        switch (currentListView) {
            case "brandListView":
                if (brandHomeList != null && brandHomeList.length > 0) {
                    // Index 1 is read only when the row has more than one attribute; otherwise the
                    // click is ignored apart from selectedPosition.
                    if (brandHomeList[scrollPosition].getAttributes() != null && brandHomeList[scrollPosition].getAttributes().length > 1) {
                        selectedBrand = brandHomeList[scrollPosition].getAttributes()[1].getValue();
                        headerKey = brandHomeList[scrollPosition].getAttributes()[0].getValue();
                        headerValue = brandHomeList[scrollPosition].getAttributes()[1].getValue();
                        // Rows are refreshed so the adapter, which holds the list view, can redraw
                        // after the pick.
                        adapter.notifyDataSetChanged();
                        // Only a tap whose row view is a TextView can open a detail screen; other
                        // row views always drill down.
                        if (view instanceof TextView) {
                            // For a brand row, only "Category" in attribute 3 opens a detail
                            // screen, the category info for attribute 0.
                            if (brandHomeList[scrollPosition].getAttributes()[0].getValue() != null && brandHomeList[scrollPosition].getAttributes()[3].getValue() != null && brandHomeList[scrollPosition].getAttributes()[3].getValue().equalsIgnoreCase("Category")) {
                                launchCategoryInfo(brandHomeList[scrollPosition].getAttributes()[0].getValue());
                                break;
                            }
                        }
                        getCategories();
                    }

                }
                break;
            case "categoryListView":
                // The category array is looked up under selectedBrand, the key it was cached and
                // shown with, so scrollPosition indexes the same rows the adapter shows.
                if (categoryHomeListMap.get(selectedBrand) != null && categoryHomeListMap.get(selectedBrand).length > 0) {
                    if (categoryHomeListMap.get(selectedBrand)[scrollPosition].getAttributes() != null && categoryHomeListMap.get(selectedBrand)[scrollPosition].getAttributes().length > 1) {
                        selectedCategory = categoryHomeListMap.get(selectedBrand)[scrollPosition].getAttributes()[1].getValue();
                        headerKey = categoryHomeListMap.get(selectedBrand)[scrollPosition].getAttributes()[0].getValue();
                        headerValue = categoryHomeListMap.get(selectedBrand)[scrollPosition].getAttributes()[1].getValue();
                        adapter.notifyDataSetChanged();
                        if (view instanceof TextView) {
                            // "Model" opens product details for attribute 0, and "Category" opens
                            // category info for it. Any other value falls through to the model
                            // level.
                            if (categoryHomeListMap.get(selectedBrand)[scrollPosition].getAttributes()[0].getValue() != null && categoryHomeListMap.get(selectedBrand)[scrollPosition].getAttributes()[3].getValue() != null && categoryHomeListMap.get(selectedBrand)[scrollPosition].getAttributes()[3].getValue().equalsIgnoreCase("Model")) {
                                retrieveProductDetails(categoryHomeListMap.get(selectedBrand)[scrollPosition].getAttributes()[0].getValue());
                                break;
                            } else if (categoryHomeListMap.get(selectedBrand)[scrollPosition].getAttributes()[0].getValue() != null && categoryHomeListMap.get(selectedBrand)[scrollPosition].getAttributes()[3].getValue() != null && categoryHomeListMap.get(selectedBrand)[scrollPosition].getAttributes()[3].getValue().equalsIgnoreCase("Category")) {
                                launchCategoryInfo(categoryHomeListMap.get(selectedBrand)[scrollPosition].getAttributes()[0].getValue());
                                break;
                            }
                        }

                        getModels();
                    }
                }
                break;
            case "modelListView":
                if (modelHomeListMap.get(selectedCategory) != null && modelHomeListMap.get(selectedCategory).length > 0) {
                    // Model rows must have more than two attributes before they are read.
                    if (modelHomeListMap.get(selectedCategory)[scrollPosition].getAttributes() != null && modelHomeListMap.get(selectedCategory)[scrollPosition].getAttributes().length > 2) {
                        // The model's attribute 1 becomes the key for the product attribute cache
                        // and the Level03 filter of the next query.
                        selectedProdAttrId = modelHomeListMap.get(selectedCategory)[scrollPosition].getAttributes()[1].getValue();
                        isSubProductAttr = false;
                        headerKey = modelHomeListMap.get(selectedCategory)[scrollPosition].getAttributes()[0].getValue();
                        headerValue = modelHomeListMap.get(selectedCategory)[scrollPosition].getAttributes()[1].getValue();
                        adapter.notifyDataSetChanged();
                        if (view instanceof TextView) {
                            if (modelHomeListMap.get(selectedCategory)[scrollPosition].getAttributes()[0].getValue() != null && modelHomeListMap.get(selectedCategory)[scrollPosition].getAttributes()[3].getValue() != null && modelHomeListMap.get(selectedCategory)[scrollPosition].getAttributes()[3].getValue().equalsIgnoreCase("Model")) {
                                retrieveProductDetails(modelHomeListMap.get(selectedCategory)[scrollPosition].getAttributes()[0].getValue());
                                break;
                            } else if (modelHomeListMap.get(selectedCategory)[scrollPosition].getAttributes()[0].getValue() != null && modelHomeListMap.get(selectedCategory)[scrollPosition].getAttributes()[3].getValue() != null && modelHomeListMap.get(selectedCategory)[scrollPosition].getAttributes()[3].getValue().equalsIgnoreCase("Category")) {
                                launchCategoryInfo(modelHomeListMap.get(selectedCategory)[scrollPosition].getAttributes()[0].getValue());
                                break;
                            }
                        }
                        getProdAttributes();
                    }
                }
                break;
            case "prodAttrListView":
                // Values come from the adapter's getAttributeID and getAttributeDesc at the tapped
                // position, not from the row arrays. Here the description is the pending key and
                // the id its value. There is no deeper level, so a tap only updates selectedProd
                // and the pending pair, or opens a detail screen.
                if (productAttributesHomeListMap.get(selectedProdAttrId) != null && productAttributesHomeListMap.get(selectedProdAttrId).length > 0) {
                    if (productAttributesHomeListMap.get(selectedProdAttrId)[scrollPosition].getAttributes() != null) {
                        selectedProd = treeViewAttributeAdapter.getAttributeID(scrollPosition);
                        headerKey = treeViewAttributeAdapter.getAttributeDesc(scrollPosition);
                        headerValue = treeViewAttributeAdapter.getAttributeID(scrollPosition);
                        isSubProductAttr = true;
                        treeViewAttributeAdapter.notifyDataSetChanged();
                        if (view instanceof TextView) {
                            if (productAttributesHomeListMap.get(selectedProdAttrId)[scrollPosition].getAttributes()[0].getValue() != null && productAttributesHomeListMap.get(selectedProdAttrId)[scrollPosition].getAttributes()[3].getValue() != null && productAttributesHomeListMap.get(selectedProdAttrId)[scrollPosition].getAttributes()[3].getValue().equalsIgnoreCase("Model")) {
                                retrieveProductDetails(productAttributesHomeListMap.get(selectedProdAttrId)[scrollPosition].getAttributes()[0].getValue());
                            } else if (productAttributesHomeListMap.get(selectedProdAttrId)[scrollPosition].getAttributes()[0].getValue() != null && productAttributesHomeListMap.get(selectedProdAttrId)[scrollPosition].getAttributes()[3].getValue() != null && productAttributesHomeListMap.get(selectedProdAttrId)[scrollPosition].getAttributes()[3].getValue().equalsIgnoreCase("Category")) {
                                launchCategoryInfo(productAttributesHomeListMap.get(selectedProdAttrId)[scrollPosition].getAttributes()[0].getValue());
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sets entityName and shows the product attribute level for selectedProdAttrId.
     */
    private void getProdAttributes() {
        entityName = "ProductTree";
        showProductAttributes();
    }

    /**
     * Page number sent with every request; it stays 0.
     */
    private int pageIndex = 0;

    /**
     * Serves product attributes from the cache under selectedProdAttrId, or posts a Level04 query.
     * The query uses the search text, an HV condition on the Level04 code, and EQ filters on the
     * model (Level03), category (Level02) and brand (Level01) codes. Unlike the other levels, a
     * success is used only when checkForNulls finds a usable attribute.
     */
    private void showProductAttributes() {

        if (productAttributesHomeListMap.get(selectedProdAttrId) != null && (productAttributesHomeListMap.get(selectedProdAttrId) == null || productAttributesHomeListMap.get(selectedProdAttrId).length > 0)) {
            selectedPosition = -1;
            listView.setTag("prodAttrListView");
            treeViewAttributeAdapter = new TreeViewAttributeAdapter(context, productAttributesHomeListMap.get(selectedProdAttrId), typeFace, listView);
            listView.setAdapter(treeViewAttributeAdapter);
            treeViewAttributeAdapter.notifyDataSetChanged();
            updateProductSkuDetail();
        } else {
            bundle.clear();
            try {
                JSONObject postParamsObject, searchAttributeObject, resultDefnObject, sorAttrObject;
                JSONArray attributesArray, attArray, sortAttrarray, groupByAttrArray;
                postParamsObject = new JSONObject();
                //Search Attributes
                attributesArray = new JSONArray();
                searchAttributeObject = new JSONObject();
                searchAttributeObject.put("value", et_search_entity.getText().toString());
                searchAttributeObject.put("condition", "CONTAINS");
                attributesArray.put(searchAttributeObject);
                searchAttributeObject = new JSONObject();
                searchAttributeObject.put("name", "master_Level04Code");
                searchAttributeObject.put("condition", "HV");
                attributesArray.put(searchAttributeObject);
                searchAttributeObject = new JSONObject();
                searchAttributeObject.put("name", "master_Level03Code");
                searchAttributeObject.put("condition", "EQ");
                // Appending "" turns a null code into the text "null", so the value key is always
                // present in the filter.
                searchAttributeObject.put("value", selectedProdAttrId + "");
                attributesArray.put(searchAttributeObject);
                searchAttributeObject = new JSONObject();
                searchAttributeObject.put("name", "master_Level02Code");
                searchAttributeObject.put("condition", "EQ");
                searchAttributeObject.put("value", selectedCategory + "");
                attributesArray.put(searchAttributeObject);
                searchAttributeObject = new JSONObject();
                searchAttributeObject.put("name", "master_Level01Code");
                searchAttributeObject.put("condition", "EQ");
                searchAttributeObject.put("value", selectedBrand + "");
                attributesArray.put(searchAttributeObject);
                resultDefnObject = new JSONObject();
                attArray = new JSONArray();
                entityName = "ProductTree";
                searchAttributeObject = new JSONObject();
                searchAttributeObject.put("name", "master_Level04Id");
                attArray.put(searchAttributeObject);
                searchAttributeObject = new JSONObject();
                searchAttributeObject.put("name", "master_Level04Code");
                attArray.put(searchAttributeObject);
                searchAttributeObject = new JSONObject();
                searchAttributeObject.put("name", "master_Level04Name");
                attArray.put(searchAttributeObject);
                searchAttributeObject = new JSONObject();
                searchAttributeObject.put("name", "master_Level04Field");
                attArray.put(searchAttributeObject);
                resultDefnObject.put("attributes", attArray);

                postParamsObject.put("entityName", entityName);
                postParamsObject.put("pageIndex", pageIndex);
                postParamsObject.put("pageSize", 1000);
                postParamsObject.put("attributes", attributesArray);
                postParamsObject.put("resultDefn", resultDefnObject);
                // sort object
                sortAttrarray = new JSONArray();
                searchAttributeObject = new JSONObject();
                searchAttributeObject.put("name", "master_Level04Code");
                groupByAttrArray = new JSONArray();
                groupByAttrArray.put(searchAttributeObject);
                sorAttrObject = new JSONObject();
                sorAttrObject.put("name", "master_Level04Name");
                sorAttrObject.put("order", "asc");
                sortAttrarray.put(sorAttrObject);
                postParamsObject.put("groupByAttributes", groupByAttrArray);
                postParamsObject.put("sortAttributes", sortAttrarray);

                postParamsObject.put("checkMaxRecords", "N");
                postParamsObject.put("skipPageSize", "Y");
                postParamsObject.put("skipRecordCountQuery", "Y");
                postParamsObject.put("groupLimit", 1);
                String postString = postParamsObject.toString();
                bundle.putString("URL", "/generic/searchResults");
                bundle.putString("postString", postString);
                AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                    @Override
                    public void OnTaskStarted() {
                    }

                    @Override
                    public void OnTaskInProgress(int percentageOfProgress) {
                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse response) {
                        try {
                            if (response == null || response.getMeta() == null) {
                                return;
                            }
                            Gson gson = new Gson();
                            if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                // If no item has a non-null attribute_CodeName or attribute_Value,
                                // the response is ignored and the model level stays on screen
                                // without a new breadcrumb.
                                if (response.getItems() != null && checkForNulls(response.getItems())) {
                                    selectedPosition = -1;
                                    String responseString = gson.toJson(response.getItems());
                                    HomeList[] pHomeList = gson.fromJson(responseString, HomeList[].class);
                                    // Stored under the id current at completion time, the same as
                                    // the model cache.
                                    productAttributesHomeListMap.put(selectedProdAttrId, pHomeList);
                                    listView.setTag("prodAttrListView");
                                    treeViewAttributeAdapter = new TreeViewAttributeAdapter(context, productAttributesHomeListMap.get(selectedProdAttrId), typeFace, listView);
                                    listView.setAdapter(treeViewAttributeAdapter);
                                    treeViewAttributeAdapter.notifyDataSetChanged();
                                    updateProductSkuDetail();
                                }
                            } else {
                                handleFailureData(gson.toJson(response.getMeta()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                GenericPostDataAsyncTaskPost genericPostDataAsyncTask = new GenericPostDataAsyncTaskPost(getActivity(), bundle, asyncTaskListener);
                genericPostDataAsyncTask.execute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Converts the items to HomeList as the callbacks do. Returns true as soon as any attribute
     * named attribute_CodeName or attribute_Value, in any case, has a non-null value, even an
     * empty string. Example: one item with attribute_Value "" gives true; items holding only
     * master_Level04 names give false, and so does an empty list.
     */
    private boolean checkForNulls(List items) {
        HomeList[] homeLists = gson.fromJson(gson.toJson(items), HomeList[].class);
        if (homeLists != null && homeLists.length > 0) {
            for (int i = 0; i < homeLists.length; i++) {
                for (com.selvimex.domain.home.Attributes attributes : homeLists[i].getAttributes()) {
                    if (attributes.getName() != null && (attributes.getName().equalsIgnoreCase("attribute_CodeName") || attributes.getName().equalsIgnoreCase("attribute_Value"))) {
                        if (attributes.getValue() != null) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sets entityName and shows the model level for selectedCategory.
     */
    private void getModels() {

        entityName = "ProductTree";
        showModels();
    }

    /**
     * Serves models for selectedCategory from the cache, or posts a Level03 query filtered with EQ
     * on selectedCategory as the Level02 code and selectedBrand as the Level01 code. Unlike the
     * brand and category queries, these names do not depend on isCompany.
     */
    private void showModels() {

        if (modelHomeListMap.get(selectedCategory) != null && (modelHomeListMap.get(selectedCategory) == null || modelHomeListMap.get(selectedCategory).length > 0)) {
            selectedPosition = -1;
            listView.setTag("modelListView");
            adapter = new ProductTreeListAdapter(context, modelHomeListMap.get(selectedCategory), typeFace, listView);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            updateProductSkuDetail();
        } else {
            bundle.clear();
            try {
                JSONObject postParamsObject, searchAttributeObject, resultDefnObject, sorAttrObject;
                JSONArray attributesArray, attArray, sortAttrarray, groupByAttrArray;
                postParamsObject = new JSONObject();
                //Search Attributes
                attributesArray = new JSONArray();
                searchAttributeObject = new JSONObject();
                searchAttributeObject.put("value", et_search_entity.getText().toString());
                searchAttributeObject.put("condition", "CONTAINS");
                attributesArray.put(searchAttributeObject);
                searchAttributeObject = new JSONObject();
                searchAttributeObject.put("name", "master_Level03Code");
                searchAttributeObject.put("condition", "HV");
                attributesArray.put(searchAttributeObject);
                searchAttributeObject = new JSONObject();
                searchAttributeObject.put("name", "master_Level02Code");
                searchAttributeObject.put("value", selectedCategory);
                searchAttributeObject.put("condition", "EQ");
                attributesArray.put(searchAttributeObject);
                searchAttributeObject = new JSONObject();
                searchAttributeObject.put("name", "master_Level01Code");
                searchAttributeObject.put("value", selectedBrand);
                searchAttributeObject.put("condition", "EQ");
                attributesArray.put(searchAttributeObject);
                resultDefnObject = new JSONObject();
                attArray = new JSONArray();
                entityName = "ProductTree";
                searchAttributeObject = new JSONObject();
                searchAttributeObject.put("name", "master_Level03Id");
                attArray.put(searchAttributeObject);
                searchAttributeObject = new JSONObject();
                searchAttributeObject.put("name", "master_Level03Code");
                attArray.put(searchAttributeObject);
                searchAttributeObject = new JSONObject();
                searchAttributeObject.put("name", "master_Level03Name");
                attArray.put(searchAttributeObject);
                searchAttributeObject = new JSONObject();
                searchAttributeObject.put("name", "master_Level03Field");
                attArray.put(searchAttributeObject);
                resultDefnObject.put("attributes", attArray);

                postParamsObject.put("entityName", entityName);
                postParamsObject.put("pageIndex", pageIndex);
                postParamsObject.put("pageSize", 1000);
                postParamsObject.put("attributes", attributesArray);
                postParamsObject.put("resultDefn", resultDefnObject);
                // sort object
                sortAttrarray = new JSONArray();
                searchAttributeObject = new JSONObject();
                searchAttributeObject.put("name", "master_Level03Code");
                groupByAttrArray = new JSONArray();
                groupByAttrArray.put(searchAttributeObject);
                sorAttrObject = new JSONObject();
                sorAttrObject.put("name", "master_Level03Name");
                sorAttrObject.put("order", "asc");
                sortAttrarray.put(sorAttrObject);
                postParamsObject.put("groupByAttributes", groupByAttrArray);
                postParamsObject.put("sortAttributes", sortAttrarray);

                postParamsObject.put("checkMaxRecords", "N");
                postParamsObject.put("skipPageSize", "Y");
                postParamsObject.put("skipRecordCountQuery", "Y");
                postParamsObject.put("groupLimit", 1);
                String postString = postParamsObject.toString();
                bundle.putString("URL", "/generic/searchResults");
                bundle.putString("postString", postString);
                AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                    @Override
                    public void OnTaskStarted() {
                    }

                    @Override
                    public void OnTaskInProgress(int percentageOfProgress) {
                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse response) {
                        try {
                            if (response == null || response.getMeta() == null) {
                                return;
                            }
                            Gson gson = new Gson();
                            if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (response.getItems() != null) {
                                    selectedPosition = -1;
                                    String responseString = gson.toJson(response.getItems());
                                    modelHomeList = gson.fromJson(responseString, HomeList[].class);
                                    // The cache key is selectedCategory as it stands when the
                                    // response arrives.
                                    modelHomeListMap.put(selectedCategory, modelHomeList);
                                    listView.setTag("modelListView");
                                    adapter = new ProductTreeListAdapter(context, modelHomeListMap.get(selectedCategory), typeFace, listView);
                                    listView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    updateProductSkuDetail();
                                }
                            } else {
                                handleFailureData(gson.toJson(response.getMeta()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                GenericPostDataAsyncTaskPost genericPostDataAsyncTask = new GenericPostDataAsyncTaskPost(getActivity(), bundle, asyncTaskListener);
                genericPostDataAsyncTask.execute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sets entityName and shows the category level for selectedBrand.
     */
    private void getCategories() {

        entityName = "ProductTree";
        showCategories();

    }

    /**
     * Set once in onCreateView from the user's group name. It picks the master level names used by
     * the brand and category queries.
     */
    boolean isCompany = false;

    /**
     * Serves categories for selectedBrand from the cache, or posts a query one level below the
     * brand level (Level02 for company users, Level03 otherwise). The query is filtered with EQ on
     * the brand code at the brand level and otherwise shaped like the brand query.
     */
    private void showCategories() {

        if (categoryHomeListMap.get(selectedBrand) != null && (categoryHomeListMap.get(selectedBrand) == null || categoryHomeListMap.get(selectedBrand).length > 0)) {
            selectedPosition = -1;
            listView.setTag("categoryListView");
            adapter = new ProductTreeListAdapter(context, categoryHomeListMap.get(selectedBrand), typeFace, listView);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            updateProductSkuDetail();

        } else {
            bundle.clear();
            try {
                JSONObject postParamsObject, searchAttributeObject, resultDefnObject, sorAttrObject;
                JSONArray attributesArray, attArray, sortAttrarray, groupByAttrArray;
                postParamsObject = new JSONObject();
                //Search Attributes
                attributesArray = new JSONArray();
                searchAttributeObject = new JSONObject();
                searchAttributeObject.put("value", et_search_entity.getText().toString());
                searchAttributeObject.put("condition", "CONTAINS");
                attributesArray.put(searchAttributeObject);
                searchAttributeObject = new JSONObject();
                if (isCompany) {
                    searchAttributeObject.put("name", "master_Level02Code");
                } else {
                    searchAttributeObject.put("name", "master_Level03Code");
                }
                searchAttributeObject.put("condition", "HV");
                attributesArray.put(searchAttributeObject);
                searchAttributeObject = new JSONObject();
                if (isCompany) {
                    searchAttributeObject.put("name", "master_Level01Code");
                } else {
                    searchAttributeObject.put("name", "master_Level02Code");
                }
                searchAttributeObject.put("value", selectedBrand);
                searchAttributeObject.put("condition", "EQ");
                attributesArray.put(searchAttributeObject);
                resultDefnObject = new JSONObject();
                attArray = new JSONArray();
                entityName = "ProductTree";
                searchAttributeObject = new JSONObject();
                if (isCompany) {
                    searchAttributeObject.put("name", "master_Level02Id");
                } else {
                    searchAttributeObject.put("name", "master_Level03Id");
                }
                attArray.put(searchAttributeObject);
                searchAttributeObject = new JSONObject();
                if (isCompany) {
                    searchAttributeObject.put("name", "master_Level02Code");
                } else {
                    searchAttributeObject.put("name", "master_Level03Code");
                }
                attArray.put(searchAttributeObject);
                searchAttributeObject = new JSONObject();
                if (isCompany) {
                    searchAttributeObject.put("name", "master_Level02Name");
                } else {
                    searchAttributeObject.put("name", "master_Level03Name");
                }
                attArray.put(searchAttributeObject);
                searchAttributeObject = new JSONObject();
                if (isCompany) {
                    searchAttributeObject.put("name", "master_Level02Field");
                } else {
                    searchAttributeObject.put("name", "master_Level03Field");
                }
                attArray.put(searchAttributeObject);
                resultDefnObject.put("attributes", attArray);
                JSONArray clientArray = new JSONArray();
                JSONObject clientObject = new JSONObject();
                clientObject.put("key", "FILTERBRAND");
                clientObject.put("value", selectedBrand);
                clientArray.put(clientObject);
                // Captures the brand this request is for, because selectedBrand can change while
                // the request is in flight.
                final String requestBrand = selectedBrand;
                postParamsObject.put("entityName", entityName);
                postParamsObject.put("pageIndex", pageIndex);
                postParamsObject.put("pageSize", 1000);
                postParamsObject.put("attributes", attributesArray);
                postParamsObject.put("resultDefn", resultDefnObject);
                // sort object
                sortAttrarray = new JSONArray();
                searchAttributeObject = new JSONObject();
                if (isCompany) {
                    searchAttributeObject.put("name", "master_Level02Code");
                } else {
                    searchAttributeObject.put("name", "master_Level03Code");
                }
                groupByAttrArray = new JSONArray();
                groupByAttrArray.put(searchAttributeObject);
                sorAttrObject = new JSONObject();
                if (isCompany) {
                    sorAttrObject.put("name", "master_Level02Name");
                } else {
                    sorAttrObject.put("name", "master_Level03Name");
                }
                sorAttrObject.put("order", "asc");
                sortAttrarray.put(sorAttrObject);
                postParamsObject.put("groupByAttributes", groupByAttrArray);
                postParamsObject.put("sortAttributes", sortAttrarray);

                postParamsObject.put("checkMaxRecords", "N");
                postParamsObject.put("skipPageSize", "Y");
                postParamsObject.put("skipRecordCountQuery", "Y");
                postParamsObject.put("groupLimit", 1);
                String postString = postParamsObject.toString();
                bundle.putString("URL", "/generic/searchResults");
                bundle.putString("postString", postString);
                AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                    @Override
                    public void OnTaskStarted() {
                    }

                    @Override
                    public void OnTaskInProgress(int percentageOfProgress) {
                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse response) {
                        try {
                            if (response == null || response.getMeta() == null) {
                                return;
                            }
                            Gson gson = new Gson();
                            if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (response.getItems() != null) {
                                    String responseString = gson.toJson(response.getItems());
                                    categoryHomeList = gson.fromJson(responseString, HomeList[].class);
                                    // The cache key is the brand the request was sent for.
                                    categoryHomeListMap.put(requestBrand, categoryHomeList);
                                    // A response for a brand that is no longer selected is kept in
                                    // the cache but not shown. Example: a request for "A" is
                                    // running, and the user goes back and picks "B". When A's rows
                                    // arrive, they are stored under "A" and the method returns,
                                    // leaving B's list alone. The comparison handles null on
                                    // either side.
                                    if (requestBrand == null ? selectedBrand != null : !requestBrand.equals(selectedBrand)) {
                                        return;
                                    }
                                    selectedPosition = -1;
                                    listView.setTag("categoryListView");
                                    adapter = new ProductTreeListAdapter(context, categoryHomeListMap.get(selectedBrand), typeFace, listView);
                                    listView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    updateProductSkuDetail();
                                }
                            } else {
                                handleFailureData(gson.toJson(response.getMeta()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                GenericPostDataAsyncTaskPost genericPostDataAsyncTask = new GenericPostDataAsyncTaskPost(getActivity(), bundle, asyncTaskListener);
                genericPostDataAsyncTask.execute();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Turns the meta JSON back into Meta and shows one info dialog with each app message's short
     * description on its own line. Two messages "X" and "Y" give "X\nY\n". No dialog appears for
     * an empty message list, and parse errors are only logged.
     */
    private void handleFailureData(String responseString) {
        try {
            Meta data = new Gson().fromJson(responseString, Meta.class);
            String textMsg = "";
            for (int i = 0; i < data.getAppMessages().size(); i++) {
                textMsg = textMsg + data.getAppMessages().get(i).getShortDesc() + "\n";
            }
            if (data != null) {
                if (data.getAppMessages().size() > 0) {
                    CommonUtilities.getInstance().showDialog(getActivity(), null, getString(R.string.MSG_INFO), textMsg, getString(R.string.MSG_OK));
                }
            }
        } catch (JsonSyntaxException jsEx) {
            jsEx.printStackTrace();
        }
    }

    /**
     * Sends a GET to /product with id set to the row's attribute 0 and runs it on the shared
     * thread pool. On success, the first item is passed as a JSON object string to the activity
     * named by the "ACTIVITY_PRODUCT_DETAILS" property, with isFromSO true. Any other status shows
     * a no results dialog.
     */
    private void retrieveProductDetails(String skuNumber) {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {


            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int percentageOfProgress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (response != null) {
                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        try {
                            String responseString = new Gson().toJson(response.getItems());
                            if (responseString != null) {
                                JSONArray jsonArray = new JSONArray(responseString);
                                // An empty item list opens nothing and shows no message.
                                if (jsonArray.length() > 0) {
                                    JSONObject responseObject = jsonArray.getJSONObject(0);
                                    if (responseObject != null) {
                                        // Bundle and Send Data to Product Bundle
                                        Bundle bundle = new Bundle();
                                        bundle.putString("JSON_STRING", responseObject.toString());
                                        bundle.putBoolean("isFromSO", true);
                                        String ACTIVITY_ACTION = Utils.getInstance().getIntentProperty(getActivity(), "ACTIVITY_PRODUCT_DETAILS");
                                        Intent intent = new Intent(ACTIVITY_ACTION);
                                        // setPackage limits the implicit intent to this app's own
                                        // package, so the action resolves only to an activity of
                                        // this application.
                                        intent.setPackage(getActivity().getPackageName());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        // context is the hosting activity set in onCreateView, which is why it can
                        // be cast for the dialog.
                        CommonUtilities.getInstance().showDialog((Activity) context, null, context.getString(R.string.REGISTRATION_INFO), context.getString(R.string.STRING_NO_RESULTS_FOUND), context.getString(R.string.REGISTRATION_OK));
                    }
                }
            }
        };

        Map<String, String> objectData = new HashMap<>();
        objectData.put("id", skuNumber);
        Bundle args = new Bundle();
        args.putString("URL", "/product");
        args.putString("REQUEST_TYPE", "GET");
        GenericAsyncTask getProductDetails = new GenericAsyncTask((AppCompatActivity) getActivity(), args, objectData, asyncTaskListener, false);
        getProductDetails.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * Sends a GET to the endpoint named by the productCategoryInfo service property with the
     * trimmed id; a null or blank id sends no id entry at all. A first non-null item opens the
     * activity under "ACTIVITY_PRODUCTCATEGORYINFO" with that item as JSON and
     * isNotFromCategoryInformation true.
     */
    private void launchCategoryInfo(String id) {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int percentageOfProgress) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (response != null && response.getItems() != null && response.getItems().size() > 0 && response.getItems().get(0) != null) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("responseString", new Gson().toJson(response.getItems().get(0)));
                        bundle.putBoolean("isNotFromCategoryInformation", true);
                        String ACTIVITY_ACTION = Utils.getInstance().getIntentProperty(getActivity(), "ACTIVITY_PRODUCTCATEGORYINFO");
                        Intent intent = new Intent(ACTIVITY_ACTION);
                        intent.setPackage(getActivity().getPackageName());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response != null && response.getMeta() != null && response.getMeta().getAppMessages() != null && response.getMeta().getAppMessages().size() > 0) {
                    CommonUtilities.getInstance().showDialog(getActivity(), null, getString(R.string.REGISTRATION_INFO), getString(R.string.STRING_NO_RESULTS_FOUND), getString(R.string.REGISTRATION_OK));
                }
            }
        };
        Bundle args = new Bundle();
        try {
            // Reading the properties file can throw; the catch below then only logs, and no
            // request is sent.
            args.putString("URL", CommonUtilities.getInstance().getServiceProperties(getActivity(), "channelconnect_services.properties").getProperty("productCategoryInfo"));
            args.putString("REQUEST_TYPE", "GET");
            Map<String, String> objectData = new HashMap<>();
            if (id != null && !id.trim().isEmpty()) {
                objectData.put("id", id.trim());
            }
            GenericAsyncTask getProductDetails = new GenericAsyncTask((AppCompatActivity) getActivity(), args, objectData, asyncTaskListener, false);
            // Runs with plain execute(), while retrieveProductDetails uses executeOnExecutor with
            // the shared thread pool.
            getProductDetails.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
