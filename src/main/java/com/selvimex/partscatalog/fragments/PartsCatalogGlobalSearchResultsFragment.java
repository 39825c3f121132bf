/*
 * Shows parts-catalog or parts-search results as a paged list, fed either by an online global
 * search or, offline, by locally built rows in the same response shape. Online, onCreateView
 * either reuses stored result columns or fetches them through attributesListener; both paths end
 * in getSearchData, whose GloabalSearch callback merges each page into partsCatalogList and
 * rebuilds the adapter, and onScroll asks for the next page at the list end. Offline, documents
 * from the local store and an optional external JSON index become HomeList rows and go through
 * that same callback, with displayedDocumentListPartsCatalog kept in row order for clicks. Brand,
 * category and model spinners feed selFacetMap, which getSearchData(HashMap) publishes to
 * GlobalFilterDetails before searching again or filtering the offline documents. A row click loads
 * that entry's table of contents, online through a retrieve task and a business entity call, then
 * swaps in the table-of-contents fragment.
 */
package com.selvimex.partscatalog.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.couchbase.lite.Document;
import com.globalsearch.GloabalSearch;
import com.globalsearch.GlobalSearchListener;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.Filters;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.SearchMeta;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.SearchResponseAttribute;
import com.selvimex.domain.brand.BrandItem;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.category.CategoryItem;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.partscatalog.PartsCatalogTableContents;
import com.selvimex.domain.productfilter.GlobalFilterDetails;
import com.selvimex.domain.productfilter.GlobalFilterModel;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.globalsearch.db.MyDataBaseHelper;
import com.selvimex.model.ModelItem;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.partinformation.common.PartActionHandler;
import com.selvimex.partinformation.common.PartImageInfo;
import com.selvimex.partinformation.common.PartInfoHolder;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;
import com.selvimex.partscatalog.adapter.PartsCatalogSearchResultsDisplayAdapter;
import com.selvimex.partscatalog.asynctask.PartsCatalogTableContentsRetrieveTask;
import com.selvimex.partscatalog.asynctask.PartsCatalogTableContentsRetrieveTaskListener;
import com.selvimex.partscatalog.common.PartsCatalogConstants;
import com.selvimex.partscatalog.common.PartsCatalogFilterValueModel;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.privileges.cc_privileges.Access_Control_Key_Constants;
import com.selvimex.productfilter.activity.FilterResultsActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class creates  Global search Results and displays it to the user
 */
public class PartsCatalogGlobalSearchResultsFragment extends Fragment implements AbsListView.OnScrollListener, Access_Control_Key_Constants, PartsCatalogTableContentsRetrieveTaskListener {

    /**
     * Page number sent as "pageIndex" with each online search. New queries, filter changes and
     * resets set it back to 1, and onScroll raises it by one per extra page. The search callback
     * treats 1 as a signal to drop the rows it has accumulated.
     */
    protected int mPdiPageIndex = 0;
    /**
     * Row the list is moved to after the adapter is rebuilt. The search callback changes it only
     * once 20 or more rows are held, setting it to size minus 20.
     */
    protected int mFocusedIndex = 0;
    /**
     * Created anew by every successful search callback. onActivityResult calls updateResults on
     * it, so a filter result can only be shown after at least one search has completed.
     */
    PartsCatalogSearchResultsDisplayAdapter globalSearchResultsDisplayAdapter;
    Button buttonFavourite, back_arrow;
    LinearLayout searchResultContainer, mainLayout, ll_reset;
    private LinearLayout ll_refine_search_icon;
    private TextView txt_sb_name, txt_sb_img;
    public Typeface typeFace;
    ListView listViewPartsCatalog;
    /**
     * Overwritten in onCreateView from the "isFavourite" argument and flipped by the favourite
     * button through setFavourite.
     */
    boolean isFavourite = true;
    public String registrationNumber = null;
    /**
     * Current keywords, space separated. They are sent as the search text, stored as the favourite
     * key and used as the CONTAINS value of filter-panel requests.
     */
    String mSearckKey;
    /**
     * Holds only the items of the latest page; the full set shown on screen lives in
     * partsCatalogList.
     */
    HomeList searchList[];
    /**
     * Taken from the hosting activity. It keeps keywords, their favourite flag and each entity's
     * result attribute definitions, so later visits can skip the attributes service.
     */
    private MyDataBaseHelper mydbhelper;
    private boolean isFromGlobalSearch;
    /**
     * Created only when the fragment was opened from global search. It is used only in that case,
     * to mirror favourite changes into that search's own store.
     */
    private MyDataBaseHelper myGSdbhelper;
    Bundle extras;

    /**
     * Selected filter codes keyed by FILTERBRAND, FILTERCATEGORY and FILTERMODEL. Spinners and the
     * apply button write it. It can be replaced wholesale by the map held in GlobalFilterDetails
     * or by the one returned from FilterResultsActivity.
     */
    HashMap<String, String> selFacetMap = new HashMap<String, String>();
    /**
     * Display names for the same three keys, read by updateSelectedFilters to build the summary
     * text. A key present in selFacetMap but missing here is left out of the summary.
     */
    HashMap<String, String> selFacetMapWithNames = new HashMap<String, String>();
    /**
     * Query-style filter state passed unchanged to each GloabalSearch and to
     * FilterResultsActivity, and replaced by whatever that activity returns.
     */
    HashMap<String, String> selQueryMap = new HashMap<String, String>();
    ArrayList<String> selQueryAttrList = new ArrayList<String>();
    /**
     * Total record count, taken from the latest response meta or from the filter activity's
     * RESULT_COUNT. It is sent to the filter activity as TOTAL_COUNT.
     */
    Long totalNumRecors = 0l;
    boolean isFromPartsSearch;
    /**
     * Entity being searched. It comes from the intent's "entityName" extra, else the global search
     * constant, and is forced to the parts search constant when the intent flags a parts search.
     * It also picks the result card asset and keys the stored attribute definitions.
     */
    String entityNameParts;
    /**
     * Result column definitions, read from the database or from the attributes service. Their
     * name-to-label pairs label the adapter's columns.
     */
    ResultAttribute[] resultAttr;
    /**
     * Every offline document available, with external index entries first and locally stored
     * catalog documents after them. Offline filtering reads from this list without changing it.
     */
    List<Document> documentListPartsCatalog;

    Map<String, PartsCatalogTableContents> partsCatalogTableContentsMap = new HashMap<String, PartsCatalogTableContents>();

    /**
     * Rows shown on screen, accumulated page by page. Row clicks index it by list position and the
     * refine button reads its first row's facets, so its order must match the adapter.
     */
    private ArrayList<HomeList> partsCatalogList;
    private HashMap<String, String> labelsMap;

    /**
     * Time of the last brand selection that was acted on, in elapsedRealtime milliseconds. Brand
     * selections within 1000 ms of it are ignored.
     */
    private long mLastClickTime = 0;
    /**
     * Set in parts search mode from the clicked row's part_code and item_code attributes, then put
     * into the table-of-contents bundle. If a later row lacks those attributes, the values from
     * the earlier click stay.
     */
    String part_code;
    String partToItemAddlAttr;
    /**
     * First visible row from the previous onScroll call that reached the list end. Paging fires
     * only when the first visible row has moved down since then.
     */
    int prevVisibleItem;
    private FlexboxLayout filtersLayout;
    private TextView textClrFilter,icon_resetcross;
    private LinearLayout clearAllFiltersLayout;

    /**
     * Offline spinner options for brand, category and model, one entry per distinct code.
     * onCreateView fills the brand set, and filterBrandsCategoryModelOffline rebuilds all three
     * from filtered documents.
     */
    HomeList[] brandFilterDataOffline = null;
    HomeList[] categoryFilterDataOffline = null;
    HomeList[] modelFilterDataOffline = null;
    ArrayList<HomeList> brandsFilerArrayOffline = null;
    ArrayList<HomeList> categorysFilerArrayOffline = null;
    ArrayList<HomeList> modelsFilerArrayOffline = null;
    /**
     * Codes already turned into offline options, one list per panel, so that
     * setUpOfflineFilterData adds each code once. They are reset only by
     * filterBrandsCategoryModelOffline.
     */
    ArrayList<String> brandsOfflineAddedList = new ArrayList<>();
    ArrayList<String> categorysOfflineAddedList = new ArrayList<>();
    ArrayList<String> modelsOfflineAddedList = new ArrayList<>();
    /**
     * Offline documents matching the current filter selection. getDocumentsBasedOnFilterSelection
     * recomputes it and setFilteredListAdapterOffline turns it into rows.
     */
    private List<Document> filteredDocumentListPartsCatalog;
    /**
     * This is the offline document list the rows on screen were last built from, in row order.
     */
    private List<Document> displayedDocumentListPartsCatalog;

    // == instantiates object of GloabalSearchListener to handle search operations==//
    final GlobalSearchListener globalSearchListener = new GlobalSearchListener() {

        // The start of a search changes nothing on screen; all display work happens in
        // onSearchTaskCompleted.
        @Override
        public void onSearchTaskStarted() {
        }

        // == this method is called when search task is completed==//
        @Override
        public void onSearchTaskCompleted(MizeResponse mizeresponse) {

            // ==MizeResponse contains both meta and items==//

            // == checks if mizeresponse and meta are null and response is success==//

            if (mizeresponse != null && mizeresponse.getMeta() != null
                    && mizeresponse.getMeta().getStatus()
                    .equalsIgnoreCase("SUCCESS")) {
                // The total is taken from the meta before the items are checked, so the count
                // label is updated even when the response carries no items.
                totalNumRecors = mizeresponse.getMeta().getTotalRecords();
                // Cleared so that a response without items does not leave the previous page's
                // items behind.
                searchList = null;
                txt_no_of_records.setText("Results " + mizeresponse.getMeta().getTotalRecords());

                if (mizeresponse.getItems() != null) {

                    // == gets itemslist in gson format==//

                    String attr = getGson().toJson(mizeresponse.getItems());

                    // == converts json to arrays==//

                    searchList = getGson().fromJson(attr, HomeList[].class);

                    // == if the partsCatalogList is null it is instantiated==//

                    if (partsCatalogList == null)
                        partsCatalogList = new ArrayList<HomeList>();

                    // Page 1 means a fresh query or filter, so rows from earlier pages are
                    // dropped; any higher page is appended. Example: after three pages of 20 rows,
                    // a new keyword sets the index to 1 and the list restarts with that first
                    // page's 20 rows.
                    if ((partsCatalogList.size() >= 1) && (mPdiPageIndex == 1)) {
                        partsCatalogList = new ArrayList<HomeList>();
                    }
                    // == adds objects of searchlist to partsCatalogList==//

                    if (searchList != null && searchList.length > 0) {
                        // Items are appended in the order the service returned them, which is the
                        // order the adapter and the row click handler both rely on.
                        for (int i = 0; i < searchList.length; i++) {
                            if (partsCatalogList != null) {
                                partsCatalogList.add(searchList[i]);
                            }
                        }
                    }

                    // == checks if the partsCatalogList is not null==//

                    if (partsCatalogList != null) {

                        // Maps each column name to its label for the adapter. It stays empty when
                        // resultAttr is null.
                        HashMap<String, String> mapLabelsName = new HashMap<String, String>();
                        if (resultAttr != null) {
                            for (int i = 0; i < resultAttr.length; i++) {
                                mapLabelsName.put(resultAttr[i].getName(),
                                        resultAttr[i].getLabel());
                            }
                        }
                        // Stays null when the card asset cannot be read, and the adapter is then
                        // built with a null card definition.
                        String displayCard = null;
                        try {
                            InputStream is = null;
                            // Card asset choice: parts search uses its own card; otherwise the EPC
                            // search entity gets the EPC card and any other entity gets the
                            // catalog card. entityNameParts is dereferenced here, and onCreateView
                            // sets it before any path that reaches this callback.
                            if(isFromPartsSearch){
                                is = PartsCatalogSpecs.getInstance().getActivityInstance().getAssets().open("parts_search_search_card.json");
                            } else {
                                // For non search modules default json will be catalog search card json
                                if(entityNameParts.equalsIgnoreCase(PartsCatalogConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_EPCSEARCH)) {
                                    is = PartsCatalogSpecs.getInstance().getActivityInstance().getAssets().open("parts_catalog_epcsearch_card.json");
                                } else {
                                    is = PartsCatalogSpecs.getInstance().getActivityInstance().getAssets().open("parts_catalog_search_card.json");
                                }
                            }
                              // The whole asset is read into a buffer sized by available() in a
                              // single read call, then decoded as UTF-8 text.
                              int size = is.available();
                              byte[] buffer = new byte[size];
                              is.read(buffer);
                              is.close();
                              displayCard = new String(buffer, "UTF-8");
                          } catch (IOException ex) {
                              // A read failure is only logged, and the rows are still shown with
                              // whatever card text was obtained.
                              ex.printStackTrace();
                        }
                        // == instantiates adapter==//
                        globalSearchResultsDisplayAdapter = new PartsCatalogSearchResultsDisplayAdapter(
                                PartsCatalogGlobalResultDisplayActivity
                                .getPartsCatalogGlobalResultDisplayActivityInstance(),
                                partsCatalogList, mapLabelsName, displayCard);

                        // == sets adapter to listview==//

                        listViewPartsCatalog
                                .setAdapter(globalSearchResultsDisplayAdapter);

                        // The adapter above is created anew with the full accumulated list on
                        // every page. The selection below puts the user back near where the new
                        // rows start.
                        searchResultContainer.setVisibility(View.VISIBLE);
                        // Selection by row count. Example: 30 rows jumps to position 30. 60 rows
                        // set mFocusedIndex to 40 and select 38, two rows above where the third
                        // page begins. Fewer than 20 rows reuse mFocusedIndex as it was last set.
                        if (partsCatalogList.size() > 20 && partsCatalogList.size() < 40) {
                            listViewPartsCatalog.setSelection(partsCatalogList.size());
                        } else if (partsCatalogList.size() >= 20) {
                            mFocusedIndex = partsCatalogList.size() - 20;
                            listViewPartsCatalog.setSelection(mFocusedIndex - 2);
                        } else
                            listViewPartsCatalog.setSelection(mFocusedIndex);
                        listViewPartsCatalog.setDivider(null);
                        listViewPartsCatalog.setDividerHeight(0);
                        // The list is registered for the context menu again on each rebuild;
                        // onCreateView registers it as well.
                        registerForContextMenu(listViewPartsCatalog);
                    }
                } else if (mizeresponse != null && mizeresponse.getMeta() != null) {
                    // Reached when the status is SUCCESS but items are missing. handleFailureCase
                    // shows a dialog only if the meta carries app messages.
                    handleFailureCase(mizeresponse.getMeta());
                } else {
                    showServerConnectionFailedDialog();
                }

            } else if (mizeresponse != null && mizeresponse.getMeta() != null) {
                // On a non-success response, the list is emptied only when the total is missing or
                // zero. A failed later page therefore leaves the rows already shown in place.
                if(mizeresponse.getMeta().getTotalRecords() == null || mizeresponse.getMeta().getTotalRecords() == 0){
                    listViewPartsCatalog.setAdapter(null);
                    txt_no_of_records.setText("Results 0");
                }
                handleFailureCase(mizeresponse.getMeta());
            } else {
                // A null response or meta is treated as a server connection failure.
                showServerConnectionFailedDialog();
            }
        }
    };
    TextView txt_no_of_records, txt_refine_search_icon,txt_refine_search_icon_filter;
    LinearLayout ll_pc_main;
    TextView pc_left_back_arrow;
    /**
     * Looked up only on phone layouts, where the filter panel lives in a drawer. It stays null on
     * tablets, and every use here sits behind an isTablet check.
     */
    public DrawerLayout drawer_layout;
    /**
     * The activity's support action bar. Its custom view holds the back arrow, search field, clear
     * button, favourite button and keyword area.
     */
    ActionBar actionBar;

    /**
     * Facet attribute names passed to each GloabalSearch and, as JSON, to FilterResultsActivity.
     * The refine button also treats a non-empty list as a reason to open the filter screen.
     */
    List<String> facetAttrs;

    /**
     * Used only when result attributes are not yet stored for the entity. It extracts the column
     * definitions, saves them under entityNameParts so later visits read them from the database,
     * and then starts the first search.
     */
    AttributesListener attributesListener = new AttributesListener() {

        @Override
        public void onAttributesTaskStarted() {
        }

        @Override
        public void onAttributesTaskCompleted(MizeResponse mizeresponse) {

            // == MizeResponse contains both meta and items==//

            if (mizeresponse != null && mizeresponse.getItems() != null) {

                // == gets itemslist in gson format==//

                String attr = getGson().toJson(mizeresponse.getItems());

                // Only a SUCCESS response is parsed; any other status clears resultAttr and starts
                // no search.
                if (mizeresponse.getMeta().getStatus()
                        .equalsIgnoreCase("SUCCESS")) {

                    // The items are serialised back to JSON and read as saved-search detail items;
                    // only the first element is consulted.
                    SavedSearchDetailItem[] savedSearchDetailItem =

                            getGson().fromJson(attr, SavedSearchDetailItem[].class);
                    // Definitions are looked for in a fixed order: the entity definition's
                    // resultDefn, then its resultAttributes, then the item's own resultDefn, then
                    // the item's resultAttributes. The first one found wins; if none is present,
                    // no search starts.
                    SearchEntityDefn searchEntityDefn = savedSearchDetailItem[0]
                            .getSearchEntityDefn();

                    if (searchEntityDefn != null) {

                        if (searchEntityDefn
                                .getResultDefn() != null) {
                            // resultDefn is JSON text, parsed here into a ResultDefinition whose
                            // attributes become the columns.
                            ResultDefinition resultDefinitions = getGson().fromJson(
                                    searchEntityDefn.getResultDefn(),
                                    ResultDefinition.class);
                            resultAttr = resultDefinitions.getAttributes();
                            if (resultAttr != null) {
                                // saving attributes here
                                mydbhelper.saveEntityDefAttributes(entityNameParts,
                                        resultAttr, null);
                            }
                            // The search starts only after resultAttr is set, so the request and
                            // the adapter labels both use these columns.
                            getSearchData();
                        } else if (searchEntityDefn
                                .getResultAttributes() != null) {
                            resultAttr = searchEntityDefn.getResultAttributes();
                            if (resultAttr != null) {
                                // saving attributes here
                                mydbhelper.saveEntityDefAttributes(entityNameParts,
                                        resultAttr, null);
                            }
                            getSearchData();

                        }

                    } else if (savedSearchDetailItem != null
                            && savedSearchDetailItem[0] != null) {

                        // Fallback when the item has no entity definition: the same two sources
                        // are read from the item itself.
                        if (savedSearchDetailItem[0].getResultDefn() != null) {
                            ResultDefinition resultDefinitions = getGson().fromJson(
                                    savedSearchDetailItem[0].getResultDefn(),
                                    ResultDefinition.class);
                            resultAttr = resultDefinitions.getAttributes();
                            if (resultAttr != null) {
                                // saving attributes here
                                mydbhelper.saveEntityDefAttributes(entityNameParts,
                                        resultAttr, null);
                            }
                            getSearchData();

                        } else if (savedSearchDetailItem[0]
                                .getResultAttributes() != null) {
                            resultAttr = savedSearchDetailItem[0]
                                    .getResultAttributes();
                            if (resultAttr != null) {
                                // saving attributes here
                                mydbhelper.saveEntityDefAttributes(entityNameParts,
                                        resultAttr, null);
                            }
                            getSearchData();

                        }

                    }

                } else {
                    // A failed attribute lookup leaves no columns, and no search is started from
                    // here.
                    resultAttr = null;
                }
            }
        }

    };

    /**
     * Created lazily by getGson and reused for most conversions in this fragment.
     */
    Gson gson = null;
    /**
     * Container of the selected-filter summary. It is shown only while at least one named filter
     * is selected.
     */
    LinearLayout selectedFilterLayout;

    /**
     * Filter options behind the brand, category and model spinners. Each spinner shows a hint at
     * position 0 and a blank at position 1, so position p matches entry p-2 here, and positions 0
     * and 1 mean no selection. Example: brand position 3 reads brandResultsModel.get(1).
     */
    List<PartsCatalogFilterValueModel> brandResultsModel =  null;
    List<PartsCatalogFilterValueModel> categoryResultsModel =  null;
    List<PartsCatalogFilterValueModel> modelResultsModel =  null;

    /**
     * Set to true when filters are restored from GlobalFilterDetails. While true,
     * setBrandSpinnerData preselects each spinner's saved code, and filling the model spinner
     * clears it again.
     */
    boolean isSearchResultsItemClicked = false; // We are using it to change spinner from system selection to user

    Spinner dropdown_brandcode,dropdown_categorycode,dropdown_modelcode;
    Button btn_apply;

    /**
     * Overrides default method onCreateView
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState
     * @return View
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        // Tablets and phones use different layouts. Only the phone layout has the drawer, which is
        // why the drawer code below is guarded by isTablet.
        View v;
        if(Utils.getInstance().isTablet(getActivity())) {
          v = inflater.inflate(R.layout.fragment_parts_catalog_global_search_results, container, false);
        }else{
            v = inflater.inflate(R.layout.fragment_parts_catalog_global_search_results_mobile, container, false);
        }

        // The activity's static instance must already be set here, because its database helper is
        // read before the null check on the next line.
        this.mydbhelper = PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().getPartsCatalogDbHelper();
        // Both navigation drawers of the hosting activity are removed while results are shown.
        if(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance() != null
                && PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer != null) {
            PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer.removeRightNavDrawer();
            PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer.removeLeftNavDrawer();
        }

        // Link the class variables to the UI widgets - Search Results List View Container
        searchResultContainer = (LinearLayout) v
                .findViewById(R.id.searchResultContainer);

        // Shows "Results N" after each search and "Records N" after a filter result.
        txt_no_of_records = (TextView) v.findViewById(R.id.txt_no_of_records);

        // === Instantiates Typeface object for loading icon fonts ===//
        typeFace = Typeface.createFromAsset(PartsCatalogSpecs.getInstance().getActivityInstance()
                .getAssets(), "fonts/ccmize.ttf");

        // Link the class variables to the UI widgets -List View
        listViewPartsCatalog = (ListView) v
                .findViewById(R.id.listViewPartsCatalog);
        txt_refine_search_icon_filter = (TextView) v.findViewById(R.id.txt_refine_search_icon_filter);
        ll_refine_search_icon=(LinearLayout)v.findViewById(R.id.ll_refine_search_icon);
        ll_pc_main=(LinearLayout)v.findViewById(R.id.ll_pc_main);
        ll_reset=(LinearLayout)v.findViewById(R.id.ll_reset);
        btn_apply=(Button)v.findViewById(R.id.btn_apply);
        dropdown_brandcode=(Spinner)v.findViewById(R.id.dropdown_brandcode);
        dropdown_categorycode=(Spinner)v.findViewById(R.id.dropdown_categorycode);
        dropdown_modelcode=(Spinner)v.findViewById(R.id.dropdown_modelcode);
        pc_left_back_arrow = (TextView) v.findViewById(R.id.pc_left_back_arrow);

        selectedFilterLayout = (LinearLayout) v.findViewById(R.id.selectedFilterLayout);
        filtersLayout = (FlexboxLayout) v.findViewById(R.id.filtersLayout);

        textClrFilter =(TextView) v.findViewById(R.id.textClrFilter);
        // Applying font
        icon_resetcross= (TextView)v.findViewById(R.id.icon_resetcross);
        icon_resetcross.setTypeface(typeFace);
        clearAllFiltersLayout = (LinearLayout) v.findViewById(R.id.clearAllFiltersLayout);
        // On phones the refine icon opens the drawer and disables the list. This listener
        // re-enables the list however the drawer gets closed.
        if (!Utils.getInstance().isTablet(getActivity())) {
            drawer_layout=(DrawerLayout)v.findViewById(R.id.drawer_layout);
            drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerOpened(@NonNull View drawerView) {

                }

                @Override
                public void onDrawerClosed(@NonNull View drawerView) {
                    listViewPartsCatalog.setEnabled(true);
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                }
            });
        }
        // Searching starts at page 1 with no scroll history, so onScroll's comparisons start from
        // zero.
        mPdiPageIndex = 1;
        prevVisibleItem = 0;
        // Apply copies the three spinner choices into selFacetMap, shows the summary, runs the
        // filtered search from page 1 and closes the panel. A spinner left on its hint or blank
        // keeps whatever code the map already held for it.
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPdiPageIndex = 1;
                if (selFacetMap == null) {
                    selFacetMap = new HashMap<String, String>();
                }
                if(brandResultsModel != null && brandResultsModel.size()> 0 && dropdown_brandcode.getSelectedItemPosition() > 1){
                    selFacetMap.put("FILTERBRAND", brandResultsModel.get(dropdown_brandcode.getSelectedItemPosition()-2).getCode());
                }
                if(categoryResultsModel != null && categoryResultsModel.size()> 0 && dropdown_categorycode.getSelectedItemPosition() > 1){
                    selFacetMap.put("FILTERCATEGORY", categoryResultsModel.get(dropdown_categorycode.getSelectedItemPosition()-2).getCode());
                }
                if(modelResultsModel != null && modelResultsModel.size()> 0 && dropdown_modelcode.getSelectedItemPosition() > 1){
                    selFacetMap.put("FILTERMODEL", modelResultsModel.get(dropdown_modelcode.getSelectedItemPosition()-2).getCode());
                }
                if (selFacetMap != null) {
                    updateSelectedFilters(selFacetMap, selQueryMap);
                } else {
                    selectedFilterLayout.setVisibility(View.GONE);
                }
                // getSearchData(HashMap) publishes the filter model, then searches online or
                // filters the offline documents.
                getSearchData(selFacetMap);
                // Reuses the panel's back arrow handler to hide the panel on tablets or close the
                // drawer on phones.
                pc_left_back_arrow.performClick();

            }

        });

        // Reset drops every facet and its name, moves all spinners back to the hint, clears the
        // summary chips and searches again from page 1. The empty map makes the offline path show
        // all documents.
        ll_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selFacetMap.clear();
                selFacetMapWithNames.clear();
                dropdown_brandcode.setSelection(0);
                dropdown_categorycode.setSelection(0);
                dropdown_modelcode.setSelection(0);
                filtersLayout.removeAllViews();
                selectedFilterLayout.setVisibility(View.GONE);
                mPdiPageIndex = 1;
                getSearchData(selFacetMap);
            }
        });

        // Choosing a brand reloads the category options, limited to that brand. Selections within
        // 1000 ms of the last handled one are ignored. Example: last handled at 5000 ms and next
        // at 5400 ms gives 400, which is under 1000, so nothing reloads.
        dropdown_brandcode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // This call also writes or removes FILTERBRAND in selFacetMap, according to the
                // current brand choice.
                getFiltersData("CategoryPanel");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        dropdown_categorycode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a category reloads the model options, limited to the chosen brand and
                // category, and updates both keys in selFacetMap. There is no time guard on this
                // spinner.
                getFiltersData("ModelPanel");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        dropdown_modelcode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Model is the last level, so its choice is written straight into selFacetMap and
                // the name map, or removed when the hint or blank is chosen. Nothing is reloaded.
                if (selFacetMap == null) {
                    selFacetMap = new HashMap<String, String>();
                    selFacetMapWithNames = new HashMap<String, String>();
                }
                if(modelResultsModel != null && modelResultsModel.size()> 0 && dropdown_modelcode.getSelectedItemPosition() > 1){
                    selFacetMap.put("FILTERMODEL", modelResultsModel.get(dropdown_modelcode.getSelectedItemPosition()-2).getCode());
                    selFacetMapWithNames.put("FILTERMODEL",modelResultsModel.get(dropdown_modelcode.getSelectedItemPosition()-2).getName());
                }else {
                    selFacetMap.remove("FILTERMODEL");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Defaults to empty so that later isEmpty and length calls never see null.
        mSearckKey = "";
        if (getArguments() != null) {
            extras = getArguments();
            if (getArguments().getString("search_text") != null) {
                mSearckKey = getArguments().getString("search_text");
            }
            // A missing "isFavourite" argument reads as 0, which leaves the flag false.
            if (getArguments().getInt("isFavourite") == 1) {
                isFavourite = true;
            } else {
                isFavourite = false;
            }

            // The global search store helper below is created only when this flag is true.
            if (extras != null && extras.containsKey("isFromGlobalSearch")) {
                isFromGlobalSearch = extras.getBoolean("isFromGlobalSearch");
            }

          if (isFromGlobalSearch) {
        	 	myGSdbhelper = new MyDataBaseHelper(getActivity());
          }

            // == hides the refine search icon for parts search==//
            if (extras.getBoolean("BUNDLE_KEY_IS_FROM_PARTS_SEARCH")){
                // Parts search shows no refine icon. extras is non-null here because this block
                // runs only when arguments exist.
                ll_refine_search_icon.setVisibility(View.GONE);
            }
        }

        // == initialises text view variables==//
        txt_sb_name = (TextView) v.findViewById(R.id.txt_sb_name);
        txt_sb_img = (TextView) v.findViewById(R.id.txt_sb_img);
        // Icons are drawn with the ccmize font loaded above, so each icon view needs this typeface
        // for its text to show as an icon.
        pc_left_back_arrow.setTypeface(typeFace);
        txt_sb_img.setTypeface(typeFace);
        txt_refine_search_icon_filter.setTypeface(typeFace);

        // Panel back arrow. Tablets toggle the inline panel and swap the refine icons' visibility;
        // phones close the drawer and make the list clickable again.
        pc_left_back_arrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(Utils.getInstance().isTablet(getActivity())) {
                    if (ll_pc_main.getVisibility() == View.VISIBLE) {
                        ll_pc_main.setVisibility(View.GONE);
                        txt_refine_search_icon_filter.setVisibility(View.VISIBLE);
                        ll_refine_search_icon.setVisibility(View.VISIBLE);
                    } else if (ll_pc_main.getVisibility() == View.GONE) {
                        ll_pc_main.setVisibility(View.VISIBLE);
                        ll_refine_search_icon.setVisibility(View.GONE);
                        txt_refine_search_icon_filter.setVisibility(View.GONE);

                    }
                }else{
                    drawer_layout.closeDrawer(Gravity.START,true);
                    searchResultContainer.setClickable(true);
                    listViewPartsCatalog.setEnabled(true);
                    txt_refine_search_icon_filter.setVisibility(View.VISIBLE);
                }
            }
        });

        // Refine icon. Phones open the drawer and disable the list so that taps do not reach the
        // rows behind it; tablets toggle the inline panel the same way the back arrow does.
        txt_refine_search_icon_filter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(!Utils.getInstance().isTablet(getActivity())){
                    drawer_layout.openDrawer(Gravity.START,true);
                    searchResultContainer.setClickable(false);
                    listViewPartsCatalog.setEnabled(false);
                    ll_pc_main.setVisibility(View.VISIBLE);
                }else {
                    if (ll_pc_main.getVisibility() == View.VISIBLE) {
                        ll_pc_main.setVisibility(View.GONE);
                        txt_refine_search_icon_filter.setVisibility(View.VISIBLE);
                        ll_refine_search_icon.setVisibility(View.VISIBLE);
                    } else if (ll_pc_main.getVisibility() == View.GONE) {
                        ll_pc_main.setVisibility(View.VISIBLE);
                        ll_refine_search_icon.setVisibility(View.GONE);
                        txt_refine_search_icon_filter.setVisibility(View.GONE);
                        pc_left_back_arrow.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Default title. It is replaced by "Parts Search" below, and again in getSearchData, when
        // the intent flags a parts search.
        txt_sb_name.setText("Parts Catalog");

        // == gets the intents==//
        if (getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().getString("entityName") != null) {
            // An explicit entity name from the activity intent overrides the global search
            // default.
            entityNameParts = getActivity().getIntent().getExtras().getString("entityName");
        } else {
            entityNameParts = PartsCatalogConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH;
        }
        // == switches to parts search when launched from parts search==//
        if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().getBoolean("BUNDLE_KEY_IS_FROM_PARTS_SEARCH")) {
            // Parts search always uses its own entity, replacing any name set above.
            txt_sb_name.setText("Parts Search");
            isFromPartsSearch = true;
            entityNameParts = PartsCatalogConstants.PARTS_SEARCH_ENTITY_NAME_GLOBAL_SEARCH;
        }

        // The views below are taken from the action bar's custom view, so that view must carry
        // each of these ids.
        actionBar = null;
        actionBar = ((AppCompatActivity) PartsCatalogGlobalResultDisplayActivity
                .getPartsCatalogGlobalResultDisplayActivityInstance())
                .getSupportActionBar();
        back_arrow = (Button) actionBar.getCustomView().findViewById(
                R.id.back_arrow);
        final EditText searchEditText = (EditText) actionBar.getCustomView()
                .findViewById(R.id.searchfield);
        final Button clear_txt = (Button) actionBar.getCustomView()
                .findViewById(R.id.button_clear_txt);

        CXBranding.getInstance().setActionBarBackArrowColor(getActivity(), back_arrow);
		 buttonFavourite = (Button) actionBar.getCustomView().findViewById(
				R.id.button_favourite);
        // Keyword chips from an earlier fill are removed so that they are not shown twice.
        mainLayout = (LinearLayout) actionBar.getCustomView().findViewById(R.id.layout_dynamic_keywords_display);
        // clears the previously added keywords
        if(mainLayout.getChildCount() > 0)
            mainLayout.removeAllViews();
        mainLayout.setGravity(Gravity.CENTER_VERTICAL);
        back_arrow.setTextColor(PartsCatalogSpecs.getInstance().activityInstance
				.getResources().getColor(R.color.action_bar_back_arrow_color));
		clear_txt.setTextColor(PartsCatalogSpecs.getInstance().activityInstance
				.getResources().getColor(R.color.action_bar_clear_text_color));
        TextView actionBarTitle = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txt_actionbar_title);
        // The title and the search field are hidden so that the keyword chip area takes their
        // place.
        actionBarTitle.setVisibility(View.GONE);
        searchEditText.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        CXBranding.getInstance().setDynamicLayoutBGColor(PartsCatalogSpecs.getInstance().activityInstance, mainLayout);
        buttonFavourite.setTypeface(typeFace);
        //== sets icons in the action bar==//
        if (mSearckKey.isEmpty()) {
            // The favourite button is hidden in both cases. Its icon and colour are still kept in
            // step with isFavourite below.
            buttonFavourite.setVisibility(View.GONE);
        } else {
            buttonFavourite.setVisibility(View.GONE);
        }

        // Icon and colour follow the favourite flag read from the arguments.
        if (isFavourite) {
            buttonFavourite
                    .setText(PartsCatalogSpecs.getInstance().activityInstance
                            .getResources().getString(R.string.ICON_FAVOURITE));
            buttonFavourite.setTextColor(PartsCatalogSpecs.getInstance().activityInstance
					.getResources().getColor(R.color.favorite_icon_selected_color));
        } else {
            buttonFavourite
                    .setText(PartsCatalogSpecs.getInstance().activityInstance
                            .getResources().getString(R.string.ICON_NOT_FAVOURITE));
            buttonFavourite.setTextColor(PartsCatalogSpecs.getInstance().activityInstance
                                .getResources().getColor(R.color.favorite_icon_color));
        }

        //== adds icon favourite and its onclick event==//
        buttonFavourite.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {


                // Toggle: updates the icon and colour and stores the new flag for this keyword and
                // entity through setFavourite. When opened from global search, it also mirrors the
                // flag into that store under "Parts Catalog".
                if (isFavourite) {
                    buttonFavourite
                            .setText(PartsCatalogSpecs.getInstance().activityInstance
                                    .getResources().getString(R.string.ICON_NOT_FAVOURITE));
                    buttonFavourite.setTextColor(PartsCatalogSpecs.getInstance().activityInstance
                            .getResources().getColor(R.color.favorite_icon_color));
                    setFavourite(false);

                    if (isFromGlobalSearch) {
                        // == for global search, updates the global search database to mark the keyword as non-favourite
                        myGSdbhelper.setFavourite(mSearckKey,"Parts Catalog" , 0);
                    }

                } else {
                    buttonFavourite
                            .setText(PartsCatalogSpecs.getInstance().activityInstance
                                    .getResources().getString(R.string.ICON_FAVOURITE));
                    buttonFavourite.setTextColor(PartsCatalogSpecs.getInstance().activityInstance
							.getResources().getColor(R.color.favorite_icon_selected_color));
                    setFavourite(true);
                    if (isFromGlobalSearch) {
                        // == for global search, updates the global search database to mark the keyword as favourite
                        myGSdbhelper.setFavourite(mSearckKey, "Parts Catalog", 1);
                    }
                }

            }
        });

        // Holds the row of keyword chips so that many keywords can scroll sideways inside the
        // action bar.
        final HorizontalScrollView scrollView = new HorizontalScrollView(
                PartsCatalogSpecs.getInstance().getActivityInstance());

        // == sets dismiss scroll bar to the horizontal bar in the action bar==/
        scrollView.setHorizontalScrollBarEnabled(false);

        // == instantiates linear layout==//
        final LinearLayout keywordRow = new LinearLayout(PartsCatalogSpecs.getInstance().getActivityInstance());


        // == if the mSearchkey is not null or not empty //
        if (mSearckKey != null && !mSearckKey.isEmpty()) {
            //== instantiates java regex pattern for white spaces==//
            final Pattern pattern = Pattern.compile("\\s+");

            //== \s+ matches one or more whitespace characters, tabs included==//
            final String[] splitedseries = pattern.split(mSearckKey);

            // One chip per whitespace-separated word. Example: "brake  pad kit" gives three chips:
            // brake, pad and kit.
            for (int colNum = 0; colNum < splitedseries.length; colNum++) {
                // ==loops through number of splitedseries and creates dynamic keywords while loading the page based on the number of keywords divided by white space==//
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // 20 px gap to the right of each chip.
                layoutParams.setMargins(0, 0, 20, 0);
                final LinearLayout keywordChip = new LinearLayout(
                        PartsCatalogSpecs.getInstance().getActivityInstance());
                // The chip's id is its word index, which the close handler uses to blank that word
                // out of splitedseries.
                keywordChip.setId(colNum);
                keywordChip.setLayoutParams(layoutParams);
				keywordChip.setBackgroundColor(PartsCatalogSpecs.getInstance().activityInstance
						.getResources().getColor(R.color.search_keyword_bg_color));
                keywordChip.setOrientation(LinearLayout.HORIZONTAL);
                keywordChip.setGravity(Gravity.CENTER_VERTICAL);
                // Padding is added for the first and second textview in the
                // layout to fill the spacing and actually make it a pill
                keywordChip.setPadding(5, 10, 5, 10);
                // setBackgroundResource replaces the colour set a few lines up; branding is
                // applied after it.
                keywordChip.setBackgroundResource(R.drawable.parts_catalog_round_corner_global_search);
                CXBranding.getInstance().setDynamicKeyWordsBGColor(PartsCatalogSpecs
                        .getInstance().getActivityInstance(), keywordChip);

                final LinearLayout.LayoutParams textviewParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                textviewParams.setMargins(10,5,5,5);
                // The word is shown first in the chip; secondTextview, added after it, is the
                // close icon.
                final TextView firstTextview = new TextView(
                        PartsCatalogSpecs.getInstance().getActivityInstance());
                firstTextview.setText(splitedseries[colNum]);
                firstTextview.setGravity(Gravity.CENTER);
                firstTextview.setTextColor(PartsCatalogSpecs.getInstance().activityInstance.getResources().getColor(R.color.search_keyword_color));
                CXBranding.getInstance().setDynamicKeyWordsTextColor(PartsCatalogSpecs.getInstance().getActivityInstance(),firstTextview);
                firstTextview.setLayoutParams(textviewParams);

                final TextView secondTextview = new TextView(PartsCatalogSpecs.getInstance().getActivityInstance());

                // The close icon is a string resource drawn in the icon typeface.
                secondTextview.setText(PartsCatalogSpecs.getInstance().getActivityInstance().getResources().getString(R.string.PARTS_CATALOG_ICON_CLOSE));
                secondTextview.setTypeface(typeFace);
                secondTextview.setTextColor(PartsCatalogSpecs.getInstance().activityInstance
                        .getResources().getColor(R.color.search_keyword_cross_color));
                CXBranding.getInstance().setDynamicKeyWordsTextColor(PartsCatalogSpecs.getInstance().getActivityInstance(),secondTextview);
                secondTextview.setGravity(Gravity.CENTER);
                secondTextview.setLayoutParams(textviewParams);

                // Removing a keyword rebuilds the search text from the words still present. If
                // none remain, the user is sent back to keyword entry; otherwise the favourite
                // icon is refreshed for the new text and the search restarts from page 1.
                secondTextview.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(final View v) {

                        // the chip id holds the index of its keyword
                        splitedseries[keywordChip.getId()] = null;
                        // Example: with the words brake, pad and kit, closing pad rebuilds the key
                        // as " brake kit", which is trimmed to "brake kit" before it is used
                        // below.
                        keywordRow.removeView(keywordChip);
                        mSearckKey = "";
                        for (int count = 0; count < splitedseries.length; count++) {
                            if (splitedseries[count] != null) {
                                mSearckKey = mSearckKey + " "
                                        + splitedseries[count];
                            }
                        }
                        // No chips left means no keywords, so control leaves this results screen.
                        if (keywordRow.getChildCount() == 0) {
                            if(isFromGlobalSearch) {
                                try {
                                    Intent intent = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type_of_search", "global_search");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } finally {
                                    // finish runs in finally, so this activity closes even if
                                    // starting the global search screen throws.
                                    getActivity().finish();
                                }
                            } else {
                                searchEditText.setText("");
                                // == if the search fails if we change the layout mainlayout without dismiss the search works fine==//
                                mainLayout.setVisibility(View.GONE);
                                // The keyword fragment replaces this one in display_result and
                                // receives the same arguments.
                                Fragment fragment = new PartsCatalogSearchKeyWordsFragment();
                                fragment.setArguments(extras);
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.display_result, fragment).commit();
                            }
                        } else {
                            // A keyword text not seen before is stored as not favourite; a known
                            // one has its flag read. Either way, isFavourite and the icon follow
                            // that flag, and retVal stays 0 for a new text.
                            if (mSearckKey != null && !mSearckKey.isEmpty()) {
                                mSearckKey = mSearckKey.trim();
                                int retVal = 0;
                                if (mydbhelper.isExist(mSearckKey, entityNameParts))
                                    retVal = mydbhelper.isFavourite(mSearckKey, entityNameParts);
                                else {
                                    mydbhelper.saveKeyWord(mSearckKey.trim(), entityNameParts, 0);
                                }
                                if (retVal == 0) {
                                    isFavourite = false;
                                    buttonFavourite.setText(PartsCatalogSpecs.getInstance().activityInstance
                                            .getResources().getString(R.string.ICON_NOT_FAVOURITE));
                                    buttonFavourite.setTextColor(PartsCatalogSpecs.getInstance().activityInstance
                                            .getResources().getColor(R.color.favorite_icon_color));
                                } else {
                                    isFavourite = true;
                                    buttonFavourite.setText(PartsCatalogSpecs.getInstance().activityInstance
                                            .getResources().getString(R.string.ICON_FAVOURITE));
                                    buttonFavourite.setTextColor(PartsCatalogSpecs.getInstance().activityInstance
                                            .getResources().getColor(R.color.favorite_icon_selected_color));
                                }
                            }
                            // Page 1 makes the search callback replace the shown rows with the new
                            // results.
                            mPdiPageIndex = 1;
                            getSearchData();
                        }

                    }
                });
                keywordChip.addView(firstTextview);
                keywordChip.addView(secondTextview);

                // ==creates view if any of the keyword is clicked while the search  not to get dismissed in the action bar==//
                keywordChip.setOnClickListener(new OnClickListener() {

                    // Tapping a chip reopens keyword entry with the full current text. Global
                    // search receives it as "mSearckKey"; otherwise the search field is prefilled
                    // and the cursor is placed at the end.
                    @Override
                    public void onClick(final View v) {
                        if(isFromGlobalSearch) {
                            try {
                                Intent intent = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("type_of_search", "global_search");
                                bundle.putString("mSearckKey", mSearckKey);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } finally {
                                getActivity().finish();
                            }
                        } else {
                            searchEditText.setText(mSearckKey);
                            searchEditText.setSelection(mSearckKey.length());
                            mainLayout.setVisibility(View.GONE);
                            Fragment fragment = new PartsCatalogSearchKeyWordsFragment();
                            fragment.setArguments(extras);
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.display_result, fragment).commit();
                        }
                    }
                });

                // == adds key and view to the linear layout==//
                keywordRow.addView(keywordChip);
            }

            keywordRow.setGravity(Gravity.CENTER_VERTICAL);

            // ==adds contents of the linearlayout to the horizantal scroll layout==//

            scrollView.addView(keywordRow);

            // The chip row is added to the action bar only when there is at least one keyword.
            mainLayout.addView(scrollView);
        }

        // == implented onclickistener to the action bar==//
        mainLayout.setOnClickListener(new OnClickListener() {

            // Tapping the keyword area as a whole behaves like tapping a chip.
            @Override
            public void onClick(final View v) {
                if(isFromGlobalSearch) {
                    try {
                        Intent intent = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type_of_search", "global_search");
                        bundle.putString("mSearckKey", mSearckKey);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } finally {
                        getActivity().finish();
                    }
                } else {
                    searchEditText.setText(mSearckKey);
                    searchEditText.setSelection(mSearckKey.length());
                    mainLayout.setVisibility(View.GONE);
                    Fragment fragment = new PartsCatalogSearchKeyWordsFragment();
                    fragment.setArguments(extras);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.display_result, fragment).commit();
                }
            }
        });

        // == applying icon font and its onclick for back arrow==/
        back_arrow.setTypeface(typeFace);
        clear_txt.setTypeface(typeFace);

        // ==sets on click icon to clear txt== //
        clear_txt.setOnClickListener(new OnClickListener() {

            // Clearing empties the search field and returns to the keyword fragment without
            // searching.
            @Override
            public void onClick(final View v) {
                searchEditText.setText("");
                // == if the search fails if we change the layout mainlayout without dismiss the search works fine==//
                mainLayout.setVisibility(View.GONE);
                Fragment fragment = new PartsCatalogSearchKeyWordsFragment();
                fragment.setArguments(extras);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.display_result, fragment).commit();
            }
        });

        // ==Set an action when the EditText is modified==//
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submitting from the search field takes the typed text as the new key and
                // searches from page 1. Returning false leaves the editor action unconsumed.
                mSearckKey = searchEditText.getText().toString();

                mPdiPageIndex = 1;
                getSearchData();
                return false;
            }
        });

        // Online with arguments: stored columns let the search start at once; otherwise the
        // attributes service supplies them first. Without arguments, or when offline, the offline
        // branch below runs instead.
        if (getArguments() != null && ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            if (mydbhelper.isEntityDefAttributesSaved(entityNameParts)) {
                resultAttr = mydbhelper.getResultDefAttributes(entityNameParts);

                // Filters left in GlobalFilterDetails by a row click are restored, so coming back
                // shows the same filtered results. The map read here may be null.
                this.selFacetMap = GlobalFilterDetails.getInstance().getSelFacetMap();
                if (this.selFacetMap != null && this.selFacetMap.size() > 0) {
                    // The flag makes the spinners preselect the restored codes as they fill.
                    // removeFacetMap keeps the facet map out of the request, which
                    // getSearchData(HashMap) also ensures.
                    isSearchResultsItemClicked = true;
                    removeFacetMap = true;
                    updateSelectedFilters(selFacetMap, selQueryMap);
                    getSearchData(this.selFacetMap);
                } else {
                    isSearchResultsItemClicked = false;
                    selectedFilterLayout.setVisibility(View.GONE);
                    getSearchData();
                }
                // Cleared so that the same filters are not reapplied on a later visit.
                GlobalFilterDetails.getInstance().setSelFacetMap(null);

            } else if (ConnectionManager.getInstance().
                    isInternetAvailable(PartsCatalogSpecs.getInstance().getActivityInstance())) {
                // Its listener saves the columns and starts the search.
                Attributes attributes = new Attributes(attributesListener);
                Bundle bundle = new Bundle();
                bundle.putString("entityName", entityNameParts);
                attributes.getAttributes(PartsCatalogSpecs.getInstance().getActivityInstance(), bundle);
            } else {
                // Reached only when this second connectivity check fails after the first one
                // passed.
                showNoInternetConnectionDialog();
            }
        } else {
            // Offline path, also taken when online if the fragment has no arguments. Rows are
            // built from local documents and pushed through the same search callback as online
            // results.
            partsCatalogTableContentsMap = new HashMap<>();
            if (mydbhelper.isEntityDefAttributesSaved(entityNameParts)) {
                resultAttr = mydbhelper.getResultDefAttributes(entityNameParts);
            }

            // Locally stored catalog documents of type SB_PARTS_CATALOG. They also serve as the
            // set of ids already present.
            List<Document> documentListPartsCatalogHomeOfflineFeatures = CouchbaseHandler.getInstance().getSBDocuments("SB_PARTS_CATALOG");

            // The external index is read only when the user's access includes the
            // offline-data-from-USB feature.
            if(AccessControlManager.getInstance().
                    isFeatureIncluded((AppCompatActivity) PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(),
                            "FEATURE_OFFLINE_DATA_FROM_USB")) {
                // Reads parts_catalog_index.json from the catalog directory on external storage.
                // Its content may be a JSON array of entries or a single object.
                String partsJson = CouchbaseHandler.getInstance().getPartsJsonFromSDCard((AppCompatActivity) PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(),
                        "parts_catalog_index.json",
                        CouchbaseHandler.getInstance().getPartsDirFromSDCard((AppCompatActivity) PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), "PARTS_CATALOG"));
                try {
                    // Array form: builds one new document per entry whose id is not among the
                    // local documents. Entries without an id are skipped.
                    if(partsJson != null && partsJson.startsWith("[")) {
                        documentListPartsCatalog = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(partsJson);
                        if(jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                Map<String, Object> map = new Gson().fromJson(jsonObject.toString(), new TypeToken<HashMap<String, Object>>() {}.getType());
                                if(map != null) {
                                    if(map.get("id") != null){
                                        if(!CouchbaseHandler.getInstance().isDocumentExist(map.get("id").toString(), documentListPartsCatalogHomeOfflineFeatures)) {
                                            Document document = CouchbaseHandler.getInstance().createOfflineDocument(getActivity(), "SB_PARTS_CATALOG", map);
                                            if(document != null) {
                                                documentListPartsCatalog.add(document);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Single-object form: the list is created only if a document is actually
                        // built; otherwise it stays null and is created empty below.
                        if(partsJson != null) {
                            Map<String, Object> map = new Gson().fromJson(partsJson, new TypeToken<HashMap<String, Object>>() {}.getType());

                            if(map != null) {
                                if(map.get("id") != null) {
                                    if(!CouchbaseHandler.getInstance().isDocumentExist(map.get("id").toString(), documentListPartsCatalogHomeOfflineFeatures)) {
                                        Document document = CouchbaseHandler.getInstance().createOfflineDocument(getActivity(), "SB_PARTS_CATALOG", map);
                                        if (document != null) {
                                            documentListPartsCatalog = new ArrayList<>();
                                            documentListPartsCatalog.add(document);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch(Exception ex){
                    // Any parse or document error is only logged, and documents built before it
                    // are kept.
                    ex.printStackTrace();
                }
            }

            if(documentListPartsCatalog == null)
                documentListPartsCatalog = new ArrayList<>();

            // Local documents are removed and then appended, so each appears once and after all
            // external entries. Example: external A and B with local L1 and L2 give A, B, L1, L2.
            if (documentListPartsCatalog.size() > 0)
                documentListPartsCatalog.removeAll(documentListPartsCatalogHomeOfflineFeatures);

            documentListPartsCatalog.addAll(documentListPartsCatalogHomeOfflineFeatures);
            // Sized to the document count. The brand array is replaced below from the distinct
            // brand list, while the category and model arrays are filled by
            // filterBrandsCategoryModelOffline.
            brandFilterDataOffline = new HomeList[documentListPartsCatalog.size()];
            categoryFilterDataOffline = new HomeList[documentListPartsCatalog.size()];
            modelFilterDataOffline = new HomeList[documentListPartsCatalog.size()];
            brandsFilerArrayOffline = new ArrayList<>();
            categorysFilerArrayOffline = new ArrayList<>();
            modelsFilerArrayOffline = new ArrayList<>();

            // Each document becomes one row with fixed attribute slots: 0 externalId from id, 1
            // title from code, 2 modelCodes, 3 brandNames, 4 brandCodes, 5 categoryNames, 6
            // categoryCodes, 7 models. Slots 3 to 7 stay null when the property is missing, and
            // the click handler skips null slots.
            if (documentListPartsCatalog != null && !documentListPartsCatalog.isEmpty()) {
                List<HomeList> homeList = new ArrayList<>();
                HomeList homeListModel = null;
                for (int i = 0; i < documentListPartsCatalog.size(); i++) {
                    // String.valueOf gives the text "null" for a missing id, so every document
                    // yields a row and rows stay in document order.
                    String itemCode = String.valueOf(documentListPartsCatalog.get(i).getProperty("id"));
                    if (documentListPartsCatalog.get(i) != null && itemCode != null) {
                        homeListModel = new HomeList();
                        com.selvimex.domain.home.Attributes[] attributes = new com.selvimex.domain.home.Attributes[8];
                        String modelCodes = "";
                        String title = "";
                        String brandNames = null;
                        String categoryNames = null;
                        String models = null;
                        if(documentListPartsCatalog.get(i).getProperty("brandNames") != null) {
                            brandNames = documentListPartsCatalog.get(i).getProperty("brandNames").toString();
                            attributes[3] = new com.selvimex.domain.home.Attributes();
                            attributes[3].setName("brandNames");
                            attributes[3].setValue(brandNames);
                        }

                        if(documentListPartsCatalog.get(i).getProperty("brandCodes") != null) {
                            String brandCodes = documentListPartsCatalog.get(i).getProperty("brandCodes").toString();

                            attributes[4] = new com.selvimex.domain.home.Attributes();
                            attributes[4].setName("brandCodes");
                            attributes[4].setValue(brandCodes);

                            // Brand codes collected here become the offline brand options.
                            setUpOfflineFilterData(brandCodes, brandNames, brandsFilerArrayOffline, "BrandPanel");
                        }
                        if(documentListPartsCatalog.get(i).getProperty("categoryNames") != null) {
                            categoryNames = documentListPartsCatalog.get(i).getProperty("categoryNames").toString();
                            attributes[5] = new com.selvimex.domain.home.Attributes();
                            attributes[5].setName("categoryNames");
                            attributes[5].setValue(categoryNames);
                        }

                        if(documentListPartsCatalog.get(i).getProperty("categoryCodes") != null) {
                            String categoryCodes = documentListPartsCatalog.get(i).getProperty("categoryCodes").toString();
                            attributes[6] = new com.selvimex.domain.home.Attributes();
                            attributes[6].setName("categoryCodes");
                            attributes[6].setValue(categoryCodes);
                            setUpOfflineFilterData(categoryCodes, categoryNames, categorysFilerArrayOffline, "CategoryPanel");
                        }
                        if(documentListPartsCatalog.get(i).getProperty("models") != null) {
                            models = documentListPartsCatalog.get(i).getProperty("models").toString();
                            attributes[7] = new com.selvimex.domain.home.Attributes();
                            attributes[7].setName("models");
                            attributes[7].setValue(models);
                        }
                        if(documentListPartsCatalog.get(i).getProperty("modelCodes") != null) {
                            modelCodes = documentListPartsCatalog.get(i).getProperty("modelCodes").toString();
                            // modelCodes fills slot 2 and the model options; it stays "" when the
                            // property is missing.
                            setUpOfflineFilterData(modelCodes, models, modelsFilerArrayOffline, "ModelPanel");
                        }
                        if(documentListPartsCatalog.get(i).getProperty("code") != null) {
                            title = documentListPartsCatalog.get(i).getProperty("code").toString();
                        }
                        attributes[0] = new com.selvimex.domain.home.Attributes();
                        attributes[0].setName("externalId");
                        attributes[0].setValue(itemCode);
                        com.selvimex.domain.home.Attributes attributesTitle;
                        try {
                            com.selvimex.domain.home.Attributes attributesModelCodes = new com.selvimex.domain.home.Attributes();
                            attributesModelCodes.setName("modelCodes");
                            attributesTitle = new com.selvimex.domain.home.Attributes();
                            attributesTitle.setName("title");

                            attributesModelCodes.setValue(modelCodes);
                            attributesTitle.setValue(title);
                            attributes[1] = attributesTitle;
                            attributes[2] = attributesModelCodes;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        homeListModel.setAttributes(attributes);
                        homeList.add(homeListModel);
                    }
                }

                // The distinct brand list is turned into an array through a Gson round trip.
                String attr = getGson().toJson(brandsFilerArrayOffline);

                brandFilterDataOffline = getGson().fromJson(attr, HomeList[].class);

                // A synthetic SUCCESS response, with the total set to the row count, lets the
                // online callback render offline rows too. mPdiPageIndex is 1 here, so the
                // callback starts a fresh list.
                MizeResponse mResponse = new MizeResponse();
                ResponseMeta responseMeta = new ResponseMeta();
                responseMeta.setStatus("SUCCESS");
                responseMeta.setTotalRecords((long)homeList.size());
                mResponse.setMeta(responseMeta);
                mResponse.setItems(homeList);
                // Assigned before the callback renders, so an offline click at position p reads
                // document p of the full list.
                displayedDocumentListPartsCatalog = documentListPartsCatalog;
                globalSearchListener.onSearchTaskCompleted(mResponse);

            }


        }
        // A row click reads the row's identifiers and remembers the filters. It then loads that
        // entry's table of contents, online or from a local file, and outside parts search records
        // the row in recents.
        listViewPartsCatalog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The position indexes the accumulated rows, which are in the adapter's order.
                HomeList selectedHomeList = partsCatalogList.get(position);
                com.selvimex.domain.home.Attributes[] attrs = selectedHomeList.getAttributes();
                String masterId = null;
                String bom_item_code = null;
                for (int index = 0; index < attrs.length; index++) {
                    if (attrs[index] == null)
                        continue;
                    String attrName = attrs[index].getName();
                    String attrVal = attrs[index].getValue();
                    // Only four attribute names matter. master_Id counts only for parts search or
                    // the EPC search entity; part_code and item_code count only for parts search.
                    switch (attrName) {
                        case "master_Id":
                            if (isFromPartsSearch || (entityNameParts != null
                                    && entityNameParts.equalsIgnoreCase(PartsCatalogConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_EPCSEARCH)))
                                masterId = attrVal;
                            break;
                        case "externalId":
                            bom_item_code = attrVal;
                            break;
                        case "part_code":
                            if (isFromPartsSearch)
                                part_code = attrVal;
                            break;
                        case "item_code":
                            if (isFromPartsSearch)
                                partToItemAddlAttr = attrVal;
                            break;
                    }
                }

                // the master id takes precedence over the external id
                if (masterId != null || bom_item_code == null) {
                    // Example: master_Id "M1" with externalId "E1" gives M1. No master_Id with
                    // externalId "E1" gives E1. Neither present gives null.
                    bom_item_code = masterId;
                }

                // Saved so that returning to this fragment restores the filters; onCreateView
                // reads it and then clears it.
                GlobalFilterDetails.getInstance().setSelFacetMap(selFacetMap);

                if(ConnectionManager.getInstance().isInternetAvailable(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance())) {
                    // The result arrives in onPartsCatalogTableContentsRetrieveTaskCompleted.
                    getPartsCatalogTableOfContents(bom_item_code);
                } else {
                    // Offline, the clicked row position is used directly as an index into
                    // displayedDocumentListPartsCatalog. This relies on the rows having been built
                    // from that list in the same order, one row per document.
                    String bomData = displayedDocumentListPartsCatalog.get(position).getProperty("entityData").toString();
                    // entityData holds a file path to the entry's table-of-contents JSON. When the
                    // file is missing or cannot be read, nothing opens.
                    File file = new File(bomData);
                    PartsCatalogTableContents partsCatalogTableContents = null;
                    if(file.exists()) {
                        try {
                            FileInputStream fileInputStream = new FileInputStream(file);
                            // Parsed from a stream, and the reader is closed in finally even when
                            // parsing throws.
                            JsonReader jsonReader = new JsonReader(new InputStreamReader(fileInputStream));
                            try {
                                partsCatalogTableContents = Utils.getInstance().getGson().fromJson(jsonReader, PartsCatalogTableContents.class);
                            } finally {
                                jsonReader.close();
                            }
                        } catch (IOException e) {
                            partsCatalogTableContents = null;
                            e.printStackTrace();
                        }
                    }

                    if (partsCatalogTableContents != null) {
                        // An existing PartImageInfo is updated in place; a new one is created only
                        // when none is held.
                        PartActionHandler.getInstance().setmPartsCatalogTableContents(partsCatalogTableContents);
                        if (PartInfoHolder.getInstance().getPartImageInfo() != null) {
                            PartInfoHolder.getInstance().getPartImageInfo()
                                    .setPartsCatalogTableContents(partsCatalogTableContents);
                        } else {
                            PartImageInfo partImageInfo = new PartImageInfo();
                            partImageInfo.setPartsCatalogTableContents(partsCatalogTableContents);
                            PartInfoHolder.getInstance().setPartImageInfo(partImageInfo);
                        }
                        // The bundle carries entityCode and, when both are present on the
                        // document, the media pack name and path. Part and item codes are added in
                        // parts search mode.
                        Bundle bundle = new Bundle();
                        if (isFromPartsSearch) {
                            bundle.putString("item_code", partToItemAddlAttr);
                            bundle.putString("part_code", part_code);
                        }
                        bundle.putString("entityCode", bom_item_code);
                        if(displayedDocumentListPartsCatalog.get(position) != null &&
                                (displayedDocumentListPartsCatalog.get(position).getProperty("KC_MEDIA_PACK_DB_NAME") != null &&
                                        displayedDocumentListPartsCatalog.get(position).getProperty("KC_MEDIA_PACK_DB_PATH") != null)){
                            bundle.putString("KC_MEDIA_PACK_DB_NAME", displayedDocumentListPartsCatalog.get(position).getProperty("KC_MEDIA_PACK_DB_NAME").toString());
                            bundle.putString("KC_MEDIA_PACK_DB_PATH", displayedDocumentListPartsCatalog.get(position).getProperty("KC_MEDIA_PACK_DB_PATH").toString());
                        }
                        // Connectivity is checked again. In the offline path this normally goes
                        // straight to the table-of-contents fragment, without the business entity
                        // call.
                        if (ConnectionManager.getInstance().isInternetAvailable(getActivity()))
                            getBusinessEntity(bundle);
                        else
                            //== replace the parts catalog fragment to parts catalog toc fragment==//
                            PartsCatalogSpecs.getInstance().moveToFragment(new PartsCatalogTableOfContentFragment(), bundle);
                    }
                }

                // == send selected part to recents of global search ==//
                if(!isFromPartsSearch) {
                    // In catalog mode the row is saved to recents as JSON, whether or not a table
                    // of contents was opened.
                    OfflineDataHelper helper = new OfflineDataHelper();
                    helper.saveOrUpdateToRecents(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(),
                            bom_item_code, "PARTSCATALOG", "", getGson().toJson(selectedHomeList), "", "");
                }
            }
        });
        // Paging is driven by this fragment's onScroll.
        listViewPartsCatalog.setOnScrollListener(this);

        // == registers listview with context menu==//
        registerForContextMenu(listViewPartsCatalog);
        txt_refine_search_icon = (TextView) v.findViewById(R.id.txt_refine_search_icon);
        // == sets font to the icons==//
        txt_refine_search_icon.setTypeface(typeFace);
        // Opens FilterResultsActivity with the first row's facets and all current filter state;
        // its answer returns through onActivityResult under request code 2448. A toast is shown
        // when neither facet attributes nor first-row facets exist.
        txt_refine_search_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isBrandsFilterAvailable =  false;
                if(partsCatalogList != null && !partsCatalogList.isEmpty()
                        && partsCatalogList.get(0).getFacets() != null && partsCatalogList.get(0).getFacets().length > 0){
                    isBrandsFilterAvailable = true;
                }
                if ( (facetAttrs != null && facetAttrs.size() > 0) || isBrandsFilterAvailable) {
                    Intent intent = new Intent(PartsCatalogSpecs
                            .getInstance().getActivityInstance(),
                            FilterResultsActivity.class);
                    intent.putExtra("FACET_RES_JSON", getGson().toJson(partsCatalogList.get(0).getFacets()).toString());
                    intent.putExtra("SEARCH_KEY", mSearckKey);
                    intent.putExtra("RESULT_ATTR_ARRAY", getGson().toJson(resultAttr));
                    intent.putExtra("FACET_ATTR_ARRAY", getGson().toJson(facetAttrs));
                    intent.putExtra("KEY_WORD",
                            mSearckKey);
                    intent.putExtra("SEL_FACET_MAP", getGson().toJson(selFacetMap));
                    intent.putExtra("SEL_QUERY_MAP", getGson().toJson(selQueryMap));
                    intent.putExtra("SEL_QUERY_ATTR_LIST", getGson().toJson(selQueryAttrList));
                    intent.putExtra("TOTAL_COUNT",
                            "" + totalNumRecors);
                    intent.putExtra("ENTITY_NAME", entityNameParts);
                    // Putting zeroth HomeList to get the brands, categories and models Available
                    intent.putExtra("ZEROTH_HOME_LIST", getGson().toJson(partsCatalogList.get(0)));
                    startActivityForResult(intent, 2448);
                } else {
                    Toast.makeText(getActivity(), " Cannot load Filter !", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // When opened from the get-started flow, only the custom action bar view is kept, and the
        // favourite button and keywords are hidden.
        if(extras != null && extras.getString("isFrom") != null && extras.getString("isFrom").equalsIgnoreCase("GetStarted")){
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            buttonFavourite.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
        }
        // Brand options are loaded last, after any restored filters are in selFacetMap, so
        // preselection can find the saved brand.
        getFiltersData("BrandPanel");
        return v;
    }

    /**
     * Panel names other than BrandPanel, CategoryPanel and ModelPanel add nothing. Duplicate
     * checks are exact and case-sensitive and persist across calls. Example: codes "B1,B2" and
     * then "B2,B3" add B1, B2 and B3.
     */
    private void setUpOfflineFilterData(String codes, String labels, ArrayList<HomeList> filerArray, String entityName) {
        // Codes are split on commas without trimming, so "A, B" yields "A" and " B". A single
        // code with no comma is added as it is; an empty value adds nothing.
        // The same code is used for both the name and the code attribute.
        if(codes != null && !codes.isEmpty()) {
            String[] codesList = codes.split(",");
            String[] labelsList = null;
            if (labels != null) {
                labelsList = labels.split(",");
            }
            for (int i = 0; i < codesList.length; i++) {
                if (entityName.equalsIgnoreCase("BrandPanel")) {
                    // A code already added for this panel is skipped.
                    if(brandsOfflineAddedList.contains(codesList[i])){

                    } else {
                        HomeList homeList = new HomeList();
                        com.selvimex.domain.home.Attributes[] attrs = new com.selvimex.domain.home.Attributes[2];
                        attrs[0] = new com.selvimex.domain.home.Attributes();
                        attrs[0].setName("name");
                        attrs[0].setValue(codesList[i]);
                        attrs[1] = new com.selvimex.domain.home.Attributes();
                        attrs[1].setName("code");
                        attrs[1].setValue(codesList[i]);
                        homeList.setAttributes(attrs);
                        filerArray.add(homeList);
                        brandsOfflineAddedList.add(codesList[i]);
                    }
                } else if (entityName.equalsIgnoreCase("CategoryPanel")) {
                    if(categorysOfflineAddedList.contains(codesList[i])){

                    } else {
                        HomeList homeList = new HomeList();
                        com.selvimex.domain.home.Attributes[] attrs = new com.selvimex.domain.home.Attributes[2];
                        attrs[0] = new com.selvimex.domain.home.Attributes();
                        attrs[0].setName("name");
                        attrs[0].setValue(codesList[i]);
                        attrs[1] = new com.selvimex.domain.home.Attributes();
                        attrs[1].setName("code");
                        attrs[1].setValue(codesList[i]);
                        homeList.setAttributes(attrs);
                        filerArray.add(homeList);
                        categorysOfflineAddedList.add(codesList[i]);
                    }
                } else if (entityName.equalsIgnoreCase("ModelPanel")) {
                    if(modelsOfflineAddedList.contains(codesList[i])){

                    } else {
                        HomeList homeList = new HomeList();
                        com.selvimex.domain.home.Attributes[] attrs = new com.selvimex.domain.home.Attributes[2];
                        attrs[0] = new com.selvimex.domain.home.Attributes();
                        attrs[0].setName("name");
                        attrs[0].setValue(codesList[i]);
                        attrs[1] = new com.selvimex.domain.home.Attributes();
                        attrs[1].setName("code");
                        attrs[1].setValue(codesList[i]);
                        homeList.setAttributes(attrs);
                        filerArray.add(homeList);
                        modelsOfflineAddedList.add(codesList[i]);
                    }
                }
            }
        }
    }

    /**
     * this is called when service fails
     */
    private void showServerConnectionFailedDialog() {
        // Generic cannot-connect dialog on the catalog activity, shown when a search returns no
        // response or no meta.
        CommonUtilities.getInstance().showDialog(PartsCatalogSpecs
                        .getInstance().activityInstance,
                null,
                PartsCatalogSpecs
                        .getInstance().activityInstance.getString(R.string.info),
                PartsCatalogSpecs
                        .getInstance().activityInstance
                        .getString(R.string.cannot_connect_server),
                PartsCatalogSpecs
                        .getInstance().activityInstance.getString(R.string.ok));
    }

    // == calls globalsearch method==//

    /**
     * This method make a generic search
     */
    private void getSearchData() {
        // === checks for internet connection===//
        if (ConnectionManager.getInstance().isInternetAvailable(PartsCatalogSpecs.getInstance().getActivityInstance())) {
            // Runs only when online; otherwise the no-internet dialog is shown.
            GloabalSearch gloabalSearch;
            // When removeFacetMap is set, the facet map is left out of this request and the flag
            // is cleared, so only a later plain call sends selFacetMap. getSearchData(HashMap)
            // sets the flag every time, after publishing its GlobalFilterModel.
            if (removeFacetMap) {
                gloabalSearch = new GloabalSearch(
                        mSearckKey, resultAttr, facetAttrs,
                        null, selQueryMap, selQueryAttrList,
                        globalSearchListener);
                removeFacetMap = false;
            } else {
                gloabalSearch = new GloabalSearch(
                        mSearckKey, resultAttr, facetAttrs,
                        selFacetMap, selQueryMap, selQueryAttrList,
                        globalSearchListener);
            }
            // The entity name goes into the request; a parts-search intent overrides it with the
            // parts search entity.
            Bundle params = new Bundle();
            params.putString("entityName", entityNameParts);
            if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().getBoolean("BUNDLE_KEY_IS_FROM_PARTS_SEARCH")) {
                params.putString("entityName", PartsCatalogConstants.PARTS_SEARCH_ENTITY_NAME_GLOBAL_SEARCH);
                txt_sb_name.setText("Parts Search");
            }
            params.putInt("pageIndex", mPdiPageIndex);
            // A preselected attribute name, type and value from the arguments are forwarded only
            // when all three keys exist.
            if (extras != null && extras.containsKey("SELECTED_ATTR_NAME")
                    && extras.containsKey("SELECTED_ATTR_TYPE")
                    && extras.containsKey("SELECTED_ATTR_TYPE_VAL")) {
                params.putString("SELECTED_ATTR_NAME", extras.getString("SELECTED_ATTR_NAME"));
                params.putString("SELECTED_ATTR_TYPE", extras.getString("SELECTED_ATTR_TYPE"));
                params.putString("SELECTED_ATTR_TYPE_VAL", extras.getString("SELECTED_ATTR_TYPE_VAL"));
            }

            gloabalSearch.getSearchResult(PartsCatalogSpecs.getInstance().getActivityInstance(), params, false);
        } else {
            showNoInternetConnectionDialog();
        }
    }

    /**
     * this method shows warning dialog when the internet is not available
     */
    private void showNoInternetConnectionDialog() {

        // Shown whenever a search or attribute load is attempted without connectivity.
        CommonUtilities.getInstance().showDialog(
                PartsCatalogSpecs.getInstance().getActivityInstance(), null,
                PartsCatalogSpecs.getInstance().getActivityInstance()
                        .getString(R.string.info),
                PartsCatalogSpecs.getInstance().getActivityInstance()
                        .getString(R.string.NETWORK_MSG),
                PartsCatalogSpecs.getInstance().getActivityInstance()
                        .getString(R.string.ok));
    }

    /**
     * this is common method for failure cases of all services
     *
     * @param responseMeta
     */
    public void handleFailureCase(ResponseMeta responseMeta) {
        // Shows a fixed "No Results Found" dialog when the meta carries app messages. The
        // messages' own text is not shown, and no dialog appears otherwise.
        if((responseMeta != null) && (responseMeta.getAppMessages().size() > 0)){

            CommonUtilities.getInstance().showDialog(PartsCatalogSpecs
                            .getInstance().activityInstance,
                    null,
                    PartsCatalogSpecs
                            .getInstance().activityInstance.getString(R.string.info),
                    "No Results Found",
                    PartsCatalogSpecs
                            .getInstance().activityInstance.getString(R.string.ok));

        }
    }

	/**
	 * Stores 1 or 0 for the current keyword and entity in the module database, then updates the
	 * in-memory flag.
	 */
	private void setFavourite(boolean isFav) {

		if (isFav) {
			// == updates database with the keyword if the keyword is favourite
			mydbhelper.setFavourite(mSearckKey, entityNameParts, 1);
		} else {
			//== updates database with the keyword not to be favourite
			mydbhelper.setFavourite(mSearckKey, entityNameParts, 0);
		}

		isFavourite = isFav;
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Hides the host activity's cart, print PDF and print catalog items, and moves print
        // catalog into the overflow menu.
        if (PartsCatalogGlobalResultDisplayActivity
                .getPartsCatalogGlobalResultDisplayActivityInstance().cart_view_menu_item != null) {
            PartsCatalogGlobalResultDisplayActivity
                    .getPartsCatalogGlobalResultDisplayActivityInstance().cart_view_menu_item
                    .setVisible(false);
        }
        if (PartsCatalogGlobalResultDisplayActivity
                .getPartsCatalogGlobalResultDisplayActivityInstance().print_pdf_menu_item != null) {
            PartsCatalogGlobalResultDisplayActivity
                    .getPartsCatalogGlobalResultDisplayActivityInstance().print_pdf_menu_item
                    .setVisible(false);
        }

        if (PartsCatalogGlobalResultDisplayActivity
                .getPartsCatalogGlobalResultDisplayActivityInstance().print_catalog_menu_item != null) {

            PartsCatalogGlobalResultDisplayActivity
                    .getPartsCatalogGlobalResultDisplayActivityInstance().print_catalog_menu_item
                    .setVisible(false);
            PartsCatalogGlobalResultDisplayActivity
                    .getPartsCatalogGlobalResultDisplayActivityInstance().print_catalog_menu_item
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Needed so that the menu callbacks below are called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The fragment's own menu is emptied.
        menu.clear();
    }

    @Override
    public void onResume() {
        // Registered before super.onResume so that the navigation handler knows the current
        // fragment.
        NavigationHandler.getInstance().setCurrentFragment(this);
        super.onResume();

        // Clears the activity-wide header codes and BOM selection, so a table of contents opened
        // from here starts with no previous selection.
        PartsCatalogGlobalResultDisplayActivity.hederOneCode = null;
        PartsCatalogGlobalResultDisplayActivity.headerTwoCode = null;
        PartsCatalogGlobalResultDisplayActivity.headerThreeCode = null;
        PartsCatalogGlobalResultDisplayActivity.seletedBomItem = null;
        PartsCatalogGlobalResultDisplayActivity.bomItemSelectedPosition = -1;

        // Reassigned on every resume; back from this screen finishes the catalog activity.
        back_arrow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                PartsCatalogSpecs.getInstance().getActivityInstance()
                        .finish();
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // True when the last visible row reaches the end. Example: first visible 15 with 6 visible
        // and 20 in total gives 21, which is at least 20.
        boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
        //== this is implemented when the scroll gester is initiated by the user while fling==//
        int c = 20;
        // Pages are taken to hold 20 rows. Example: 20 rows give totalPages 1, and index 1 fetches
        // page 2; 40 rows give page 3. If page 3 returns 5 rows, 45 rows give 2 pages, and index 3
        // stops paging.
        int totalPages = totalItemCount / c;

        //==adds data to list if virtual list reaches end of scrolling==//
        if (loadMore && totalItemCount > 0) {
            //==this works only when there is a difference between prevvisible no and firstvisibleitem,
            //otherwise it adds data repeatedly whe it scroll to end==//
            if (prevVisibleItem != firstVisibleItem) {
                // Only a downward move past the previous end position fetches; prevVisibleItem is
                // updated either way.
                if (prevVisibleItem < firstVisibleItem) {
                    if (mPdiPageIndex <= totalPages && ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                        mPdiPageIndex++;
                        // selFacetMap is normally non-null, so pages usually go through
                        // getSearchData(HashMap), which republishes the filter model each time.
                        if (selFacetMap != null) {
                            getSearchData(selFacetMap);
                        } else {
                            getSearchData();
                        }
                    }
                }
                prevVisibleItem = firstVisibleItem;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Set by getSearchData(HashMap) and consumed by the next getSearchData call.
     */
    boolean removeFacetMap = false;
    boolean isFrmFacetSearch = false;

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from FilterResultsActivity replace the list, the count and all filter state. The
        // four listed extras must all be present.
        if (requestCode == 2448 && resultCode == Activity.RESULT_OK && data != null) {
            isFrmFacetSearch = true;
            if (data.hasExtra("SEARCH_RES_JSON") && data.hasExtra("RESULT_COUNT")
                    && data.hasExtra("SEL_FACET_MAP") && data.hasExtra("SEL_QUERY_MAP")) {
                // The returned JSON list replaces partsCatalogList wholesale, so row clicks and
                // the refine button index the new rows from here on.
                partsCatalogList = (ArrayList<HomeList>) getGson().fromJson(data.getExtras().getString("SEARCH_RES_JSON"), new TypeToken<List<HomeList>>() {
                }.getType());
                searchList = new HomeList[partsCatalogList.size()];
                searchList = partsCatalogList.toArray(searchList);
                // Shown as "Records N" here, unlike "Results N" after a search.
                txt_no_of_records.setText("Records " + data.getExtras().getString("RESULT_COUNT"));
                try {
                    // A missing or non-numeric count leaves the previous total.
                    totalNumRecors = Long.parseLong(data.getExtras().getString("RESULT_COUNT").trim());
                } catch (Exception e) {
                }
                // Each map is parsed using the runtime class of the current field as its type, so
                // these fields must be non-null when a result arrives. The query attribute list is
                // read without a presence check; a missing extra gives null.
                selFacetMap = (HashMap<String, String>) getGson().fromJson(data.getExtras().getString("SEL_FACET_MAP"), selFacetMap.getClass());
                selQueryMap = (HashMap<String, String>) getGson().fromJson(data.getExtras().getString("SEL_QUERY_MAP"), selQueryMap.getClass());
                selQueryAttrList = (ArrayList<String>) getGson().fromJson(data.getExtras().getString("SEL_QUERY_ATTR_LIST"), selQueryAttrList.getClass());

                // The existing adapter is updated in place rather than rebuilt, and the list
                // scrolls back to the top.
                globalSearchResultsDisplayAdapter.updateResults(partsCatalogList);
                mPdiPageIndex = 1;
                listViewPartsCatalog.smoothScrollToPosition(0);
                // The refine icon is highlighted while any filter state is non-empty, and grey
                // otherwise.
                if ((selFacetMap != null && selFacetMap.size() > 0)
                        || (selQueryMap != null && selQueryMap.size() > 0)
                        || (selQueryAttrList != null && selQueryAttrList.size() > 0)) {
                    txt_refine_search_icon.setTextColor(PartsCatalogSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.CC_selected_tab_Color));
                } else {
                    txt_refine_search_icon.setTextColor(PartsCatalogSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.gray));
                }
            }
        }
    }

    // when we click on any item in the global search then table of contents called for the specific part
    private void getPartsCatalogTableOfContents(String partCatalogId) {
        // Sends the id as PARTS_CATALOG_ID; the result returns through this fragment's
        // retrieve-task listener methods.
        final Bundle bundle = new Bundle();
        bundle.putString("PARTS_CATALOG_ID", partCatalogId);
        new PartsCatalogTableContentsRetrieveTask(PartsCatalogGlobalSearchResultsFragment.this)
                .getPartsCatalogTableContents(PartsCatalogGlobalResultDisplayActivity
                        .getPartsCatalogGlobalResultDisplayActivityInstance(), bundle);
    }

    // This method gets the customer configuration from business entity data
    private void getBusinessEntity(final Bundle bundle) {

        // The table-of-contents fragment opens when the call completes, whatever its outcome. The
        // hotspot colour and shape are applied only when present.
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (response != null && response.getMeta() != null && response.getItems() != null
                        && response.getItems().size() > 0 && response.getItems().get(0) != null) {
                    try {
                        // The first item is serialised and read back as a BusinessEntity. A parse
                        // error is only logged, and the fragment still opens.
                        BusinessEntity BusinessEntityItem = getGson().fromJson(getGson().toJson((response.getItems().get(0))), BusinessEntity.class);
						// == gets the hotspot color and hotspot shape from parsed business entity data//
						if (BusinessEntityItem != null && BusinessEntityItem.getUserPreferences() != null) {
							if (BusinessEntityItem.getUserPreferences().getPartsCatalogHotspotColor() != null)
								PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance()
										.hotspotColor = BusinessEntityItem.getUserPreferences().getPartsCatalogHotspotColor();
							if (BusinessEntityItem.getUserPreferences().getPartsCatalogHotspotShape() != null)
								PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance()
										.hotspotShape = BusinessEntityItem.getUserPreferences().getPartsCatalogHotspotShape();
						}
   					} catch (Exception e) {
                       e.printStackTrace();
                   }
               }
                //== replace the parts catalog fragment to parts catalog toc fragment==//
                PartsCatalogSpecs.getInstance().moveToFragment(new PartsCatalogTableOfContentFragment(), bundle);
            }
        };
        // GET /businessentity, with the tenant id as the "id" parameter when the session has one;
        // otherwise the call goes out with no parameter.
        Bundle argus = new Bundle();
        argus.putString("URL", "/businessentity");
        argus.putString("REQUEST_TYPE", "GET");
        HashMap<String, String> param = new HashMap<>();
        // Sending tenant id as param in url to fetch all business entities under particular tenant id//
        UserSessionInfo userSessionInfo = CommonUtilities
                .getInstance().getUserSessionInfo(getActivity());

        if (userSessionInfo != null && userSessionInfo.getTenant() != null &&
                userSessionInfo.getTenant().getTenantId() != null) {
            param.put("id", "" + userSessionInfo.getTenant().getTenantId());
        }
        GenericAsyncTask genericAsyncTask = new GenericAsyncTask((AppCompatActivity)
                getActivity(), argus, param, asyncTaskListener, false);
        genericAsyncTask.execute();
    }

    /**
     * Start and progress of the retrieve task are not shown.
     */
    @Override
    public void onPartsCatalogTableContentsRetrieveTaskStarted() {

    }
    @Override
    public void onPartsCatalogTableContentsRetrieveTaskProgress(int progress) {

    }
    @Override
    public void onPartsCatalogTableContentsRetrieveTaskCompleted(MizeResponse mizeresponse) {
        // Only a SUCCESS meta is handled. The first item becomes the table of contents and is
        // shared the same way as in the offline click path.
        if(mizeresponse != null && mizeresponse.getMeta() != null && mizeresponse.getMeta().getStatus() != null && mizeresponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
            PartsCatalogTableContents partsCatalogTableContents = getGson().fromJson(getGson().toJson(mizeresponse.getItems().get(0)), PartsCatalogTableContents.class);
            if (partsCatalogTableContents != null) {
                PartActionHandler.getInstance().setmPartsCatalogTableContents(
                        partsCatalogTableContents);
                if (PartInfoHolder.getInstance().getPartImageInfo() != null) {
                    PartInfoHolder
                            .getInstance()
                            .getPartImageInfo()
                            .setPartsCatalogTableContents(partsCatalogTableContents);
                } else {
                    PartImageInfo partImageInfo = new PartImageInfo();
                    partImageInfo.setPartsCatalogTableContents(partsCatalogTableContents);
                    PartInfoHolder.getInstance().setPartImageInfo(partImageInfo);
                }
                // In this online path the bundle carries only the part and item codes, and only in
                // parts search mode.
                Bundle bundle = new Bundle();

                if(isFromPartsSearch){
                    bundle.putString("item_code", partToItemAddlAttr);
                    bundle.putString("part_code", part_code);
                }

                if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                    getBusinessEntity(bundle);
                } else {
                    //== replace the parts catalog fragment to parts catalog toc fragment==//
                    PartsCatalogSpecs.getInstance().moveToFragment(new PartsCatalogTableOfContentFragment(), bundle);
                }
            }
        }else if(mizeresponse != null && mizeresponse.getMeta() != null) {
            // A non-success response with a meta shows the service messages; a null response or
            // meta shows nothing.
            handleServiceFailure(mizeresponse.getMeta());
        }

    }

    /**
     * This method handles all the service failures
     * @param mMeta
     */
    private void handleServiceFailure(ResponseMeta mMeta) {

        // Joins every message's short description, each followed by a newline. Example: messages
        // "A" and "B" give "A\nB\n".
        if (mMeta != null && mMeta.getAppMessages() != null && mMeta.getAppMessages().size() > 0) {
            String errorString = "";
            for (int i = 0; i < mMeta.getAppMessages().size(); i++) {
                errorString = errorString
                        + mMeta.getAppMessages().get(i).getShortDesc() + "\n";
            }
            CommonUtilities
                    .getInstance()
                    .showDialog(
                            PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(),
                            null, "Info", errorString, "Ok");
        }

    }

    /**
     * Returns the shared Gson instance, creating it on first use
     *
     * @return Gson
     */
    private Gson getGson() {
        // Creates the shared instance on first use and returns the same one afterwards.
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Builds the summary of selected filters in the fixed order brand, category, model, using
     * display names. A key appears only when it is in the given map and also has a name. Example:
     * brand name Acme and model name X1 give "Acme | X1".
     */
    private void updateSelectedFilters(HashMap<String, String> selfacetedMap, HashMap<String, String> selQueryMap) {

        ArrayList<String> selectedFiltersList = new ArrayList<String>();
        ArrayList<String> selFilterNamesList = new ArrayList<String>();
        List<String> selFacetedKeysList = new ArrayList<String>();
        selFacetedKeysList.add("FILTERBRAND");
        selFacetedKeysList.add("FILTERCATEGORY");
        selFacetedKeysList.add("FILTERMODEL");

        for (String selFacetName : selFacetedKeysList) {
            if (selfacetedMap != null && selfacetedMap.containsKey(selFacetName)) {
                if(selFacetMapWithNames != null && selFacetMapWithNames.containsKey(selFacetName)){
                    String selFacetVal = selFacetMapWithNames.get(selFacetName);
                    selectedFiltersList.add(selFacetVal);
                    selFilterNamesList.add(selFacetName);
                }
            }

        }

        if (selectedFiltersList.size() > 0) {
            selectedFilterLayout.setVisibility(View.VISIBLE);
            showSelectedFilters(selFilterNamesList,selectedFiltersList, false);

        } else {
            selectedFilterLayout.setVisibility(View.GONE);
        }
    }

    private void showSelectedFilters(ArrayList<String> selFilterNamesList,ArrayList<String> selectedFiltersList, boolean isQueryFilter) {
        // Forwards unchanged to showSelectedFiltersNew.
        showSelectedFiltersNew(selFilterNamesList,selectedFiltersList, isQueryFilter);
    }

    private void showSelectedFiltersNew(ArrayList<String> selFilterNamesList,ArrayList<String> selectedFiltersList, boolean isQueryFilter) {

        // The summary is rebuilt from scratch each time, as a single chip holding all values.
        filtersLayout.removeAllViews();

        String selectedFilterString = "";
        for (int i = 0; i < selectedFiltersList.size(); i++) {
            String globalFilterValue = selectedFiltersList.get(i);
            // A value of the form key:label shows only the part after the first colon. Example:
            // "brand:Acme" shows "Acme".
            if(selectedFiltersList.get(i).contains(":")){
                String valueWithKey = selectedFiltersList.get(i);
                String [] newValue = valueWithKey.split(":");
                globalFilterValue = newValue[1];
            }

            if (selectedFilterString != null && selectedFilterString.length() > 0) {
                selectedFilterString = selectedFilterString + " " + "|" + " " + globalFilterValue;
            } else {
                selectedFilterString = globalFilterValue;
            }
        }
        if (selectedFilterString != null && selectedFilterString.length() > 0) {
            final LinearLayout selectedFilterItemLayout = (LinearLayout) getLayoutInflater()
                    .inflate(R.layout.selected_filter_item_layout, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            selectedFilterItemLayout.setLayoutParams(layoutParams);
            final TextView filterValueText = (TextView) selectedFilterItemLayout.findViewById(R.id.textFilterValue);
            final TextView clearFilterText = (TextView) selectedFilterItemLayout.findViewById(R.id.textClearFilter);
            if(selectedFilterString != null)
                filterValueText.setText(selectedFilterString);
            filterValueText.setTextColor(getActivity().getResources().getColor(R.color.cc_blue));
            clearFilterText.setTextColor(getActivity().getResources().getColor(R.color.cc_blue));

            // The chip's clear action drops facets, query filters and the shown rows, moves the
            // brand spinner back to its hint and searches again from page 1.
            clearFilterText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selFacetMap.clear();
                    selQueryMap.clear();
                    selQueryAttrList.clear();
                    selectedFilterLayout.setVisibility(View.GONE);
                    partsCatalogList.clear();
                    listViewPartsCatalog.setVisibility(View.VISIBLE);
                    mPdiPageIndex = 1;
                    dropdown_brandcode.setSelection(0);
                    getSearchData(selFacetMap);

                }
            });
            filtersLayout.addView(selectedFilterItemLayout);

        }
        textClrFilter.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.LOCALE_LABEL_CLEAR_FILTER), getString(R.string.LABEL_CLEAR_FILTER)));

        // Clear-all drops the facet and query maps but keeps the query attribute list, then
        // searches from page 1.
        clearAllFiltersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selFacetMap.clear();
                selQueryMap.clear();
                selectedFilterLayout.setVisibility(View.GONE);
                mPdiPageIndex = 1;
                getSearchData(selFacetMap);

            }
        });

        // Searches only when isQueryFilter is true; updateSelectedFilters passes false.
        if (isQueryFilter) {
            if (selFacetMap.size() == 0) {
                selectedFilterLayout.setVisibility(View.GONE);
            }
            getSearchData(selFacetMap);
        }
    }

    /**
     * Adopts the given map as selFacetMap and publishes its brand, category and model codes to
     * GlobalFilterDetails. It then searches online or filters the offline rows.
     */
    private void getSearchData(HashMap<String, String> selFacetMap) {
        this.selFacetMap = selFacetMap;
        // The next online request leaves out the facet map; see getSearchData().
        removeFacetMap = true;
        GlobalFilterModel globalFilterModel = new GlobalFilterModel();
        // Only non-empty codes are set; an absent or blank key leaves that part of the model
        // unset.
        if (selFacetMap != null && selFacetMap.size() > 0) {
            String brandCode = selFacetMap.get("FILTERBRAND");
            String categoryCode = selFacetMap.get("FILTERCATEGORY");
            String modelCode = selFacetMap.get("FILTERMODEL");
            if(brandCode != null && !brandCode.isEmpty()) {
                BrandItem brandItem = new BrandItem();
                brandItem.setCode(brandCode);
                globalFilterModel.setBrandItem(brandItem);
            }


            if(categoryCode != null && !categoryCode.isEmpty()) {
                CategoryItem categoryItem = new CategoryItem();
                categoryItem.setCategoryCode(categoryCode);
                globalFilterModel.setCategoryItem(categoryItem);
            }


            if(modelCode != null && !modelCode.isEmpty()) {
                ModelItem modelItem = new ModelItem();
                modelItem.setModelCode(modelCode);
                globalFilterModel.setModelItem(modelItem);
            }

        }
        // Published even when empty, so clearing filters also publishes a model with no brand,
        // category or model.
        GlobalFilterDetails.getInstance().setGlobalFilterModel(globalFilterModel);



        GlobalFilterDetails.getInstance().setClearFilterImmediately(true);
        if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            getSearchData();
        } else if (selFacetMap != null && selFacetMap.size() > 0) {
            // Offline with filters: rows come from filteredDocumentListPartsCatalog as last
            // computed by getDocumentsBasedOnFilterSelection during spinner changes.
            setFilteredListAdapterOffline();
        } else {
            // Offline without filters: all offline documents are shown again.
            filteredDocumentListPartsCatalog = documentListPartsCatalog;
            setFilteredListAdapterOffline();
        }
    }

    /**
     * Loads the options for one filter spinner. Online, it posts a generic search for the panel
     * entity, matching the keyword with CONTAINS, narrowed by the parent choices and asking for
     * code and name columns. Offline, it derives the options from the documents. It also keeps
     * selFacetMap in step with the parent spinners.
     */
    private void getFiltersData(String entityNameForPC) {

        if(entityNameForPC != null) {
            SearchRequest postString = new SearchRequest();
            List<SearchRequestAttribute> searchRequestAttributeList = new ArrayList<>();
            SearchRequestAttribute searchRequestAttribute = new SearchRequestAttribute();
            searchRequestAttribute.setValue(mSearckKey);
            searchRequestAttribute.setCondition("CONTAINS");
            searchRequestAttributeList.add(searchRequestAttribute);
            postString.setEntityName(entityNameForPC);

            if (selFacetMap == null) {
                selFacetMap = new HashMap<String, String>();
                selFacetMapWithNames =  new HashMap<String, String>();
            }

            if(entityNameForPC != null){
                // Category options depend only on the brand. A brand left at hint or blank removes
                // FILTERBRAND and sends no filter.
                if(entityNameForPC.equalsIgnoreCase("CategoryPanel")) {
                    List<Filters> filters = new ArrayList<>();
                    if (brandResultsModel != null && brandResultsModel.size() > 0 && dropdown_brandcode.getSelectedItemPosition() > 1) {
                        filters.add(new Filters("FILTERBRAND", brandResultsModel.get(dropdown_brandcode.getSelectedItemPosition() - 2).getCode()));
                        postString.setFilters(filters);
                        selFacetMap.put("FILTERBRAND", brandResultsModel.get(dropdown_brandcode.getSelectedItemPosition() - 2).getCode());
                        selFacetMapWithNames.put("FILTERBRAND", brandResultsModel.get(dropdown_brandcode.getSelectedItemPosition() - 2).getName());
                    } else {
                        selFacetMap.remove("FILTERBRAND");
                    }
                } else if(entityNameForPC.equalsIgnoreCase("ModelPanel")) {
                    // Model options depend on brand and category. Each parent left at hint or
                    // blank is removed from selFacetMap and left out of the filters.
                    List<Filters> filters = new ArrayList<>();
                    if (brandResultsModel != null && brandResultsModel.size() > 0 && dropdown_brandcode.getSelectedItemPosition() > 1) {
                        filters.add(new Filters("FILTERBRAND", brandResultsModel.get(dropdown_brandcode.getSelectedItemPosition() - 2).getCode()));
                        selFacetMap.put("FILTERBRAND", brandResultsModel.get(dropdown_brandcode.getSelectedItemPosition() - 2).getCode());
                        selFacetMapWithNames.put("FILTERBRAND", brandResultsModel.get(dropdown_brandcode.getSelectedItemPosition() - 2).getName());
                    } else {
                        selFacetMap.remove("FILTERBRAND");
                    }

                    if (categoryResultsModel != null && categoryResultsModel.size() > 0 && dropdown_categorycode.getSelectedItemPosition() > 1) {
                        filters.add(new Filters("FILTERCATEGORY", categoryResultsModel.get(dropdown_categorycode.getSelectedItemPosition() - 2).getCode()));
                        selFacetMap.put("FILTERCATEGORY", categoryResultsModel.get(dropdown_categorycode.getSelectedItemPosition() - 2).getCode());
                        selFacetMapWithNames.put("FILTERCATEGORY", categoryResultsModel.get(dropdown_categorycode.getSelectedItemPosition() - 2).getName());
                    } else {
                        selFacetMap.remove("FILTERCATEGORY");
                    }
                    postString.setFilters(filters);
                }
            }

            postString.setAttributes(searchRequestAttributeList);
            SearchMeta searchMeta = new SearchMeta();
            List<SearchResponseAttribute> resultDefnList = new ArrayList<>();
            // Every panel asks for code and name columns, which setBrandSpinnerData reads as each
            // option's code and label.
            SearchResponseAttribute filterCode = new SearchResponseAttribute();
            filterCode.setName("code");
            filterCode.setType("STRING");
            filterCode.setLabel("Code");
            filterCode.setHidden("N");
            filterCode.setAlignment("left");
            resultDefnList.add(filterCode);
            SearchResponseAttribute filterName = new SearchResponseAttribute();
            filterName.setName("name");
            filterName.setType("STRING");
            filterName.setLabel("Name");
            filterName.setHidden("N");
            filterName.setAlignment("left");
            resultDefnList.add(filterName);
            searchMeta.setAttributes(resultDefnList);
            postString.setResultDefn(searchMeta);
            postString.setSkipPageSize("Y");

            // api call for the filter panel
            Bundle argus = new Bundle();
            // Page index and page size are fixed in the URL.
            argus.putString("URL", "/generic/searchResults?pageIndex=" + 0 + "&pageSize=" + "undefined");
            argus.putString("REQUEST_TYPE", "POST");
            argus.putString("postString", new Gson().toJson(postString));
            if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                    @Override
                    public void OnTaskStarted() {

                    }

                    @Override
                    public void OnTaskInProgress(int i) {

                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse mizeResponse) {
                        HomeList[] categoryResponse = null;
                        try {
                            // setBrandSpinnerData runs in finally, so the spinner is refilled even
                            // when the call fails or parsing throws. In that case it gets only the
                            // hint and blank entries.
                            if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && mizeResponse.getItems() != null) {
                                String json = Utils.getInstance().getGson().toJson(mizeResponse.getItems());
                                categoryResponse = new Gson().fromJson(json, HomeList[].class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // bind filter response to spinner
                            setBrandSpinnerData(categoryResponse, entityNameForPC);
                        }
                    }
                };
                // Executed on AsyncTaskManager's shared thread pool.
                new GenericAsyncTask((AppCompatActivity) getActivity(), argus, asyncTaskListener, false).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
            } else if (entityNameForPC.equalsIgnoreCase("BrandPanel")) {
                // Offline brand options come from the arrays built in onCreateView or by the last
                // offline filter run.
                setBrandSpinnerData(brandFilterDataOffline,entityNameForPC);
            } else if (entityNameForPC.equalsIgnoreCase("CategoryPanel")) {
                // Documents are first narrowed to the current selection; the category options are
                // then rebuilt from those that remain.
                getDocumentsBasedOnFilterSelection();
                filterBrandsCategoryModelOffline(filteredDocumentListPartsCatalog, entityNameForPC);
                setBrandSpinnerData(categoryFilterDataOffline,entityNameForPC);
            } else if (entityNameForPC.equalsIgnoreCase("ModelPanel")) {
                getDocumentsBasedOnFilterSelection();
                filterBrandsCategoryModelOffline(filteredDocumentListPartsCatalog, entityNameForPC);
                setBrandSpinnerData(modelFilterDataOffline,entityNameForPC);
            }

        }
    }

    /**
     * Fills one spinner: position 0 is the localized hint, position 1 a blank, then one entry per
     * option name. Options are added for brands always, for categories only when a brand is
     * chosen, and for models only when a category is chosen.
     */
    private void setBrandSpinnerData(HomeList categoryResponse[] , String entityNameForPC) {
        List<String> spinnerArrayList = new ArrayList<String>();
        boolean isClearSection = false;
        if(entityNameForPC != null){
            if(entityNameForPC.equalsIgnoreCase("BrandPanel")) {
                spinnerArrayList.add(0, LocalizationHelper.getInstance().getLocaleString(
                        getResources().getString(R.string.locale_label_brand),
                        "Brands"));
                brandResultsModel =  new ArrayList<>();
                isClearSection = true;
            } else if(entityNameForPC.equalsIgnoreCase("CategoryPanel")){
                spinnerArrayList.add(0, LocalizationHelper.getInstance().getLocaleString(
                        getResources().getString(R.string.PF_LABEL_CATEGORY),
                        "Category"));
                categoryResultsModel =  new ArrayList<>();
                // With no brand chosen, the category spinner keeps just the hint and blank.
                if(dropdown_brandcode.getSelectedItemPosition() > 1) {
                    isClearSection = true;
                }
            } else if(entityNameForPC.equalsIgnoreCase("ModelPanel")){
                spinnerArrayList.add(0, LocalizationHelper.getInstance().getLocaleString(
                        getResources().getString(R.string.PF_LABEL_MODEL),
                        "Model"));
                modelResultsModel =  new ArrayList<>();
                if(dropdown_categorycode.getSelectedItemPosition() > 1) {
                    isClearSection = true;
                }
            }
        }
        spinnerArrayList.add(1, "");

        // Stays 0, the hint, unless a restored code matches an option.
        int selectionIndex = 0;
        if(isClearSection) {
            if (categoryResponse != null && categoryResponse.length > 0) {

                // Each response item adds its name to the spinner and its name and code to the
                // model list behind it.
                for (HomeList homeList : categoryResponse) {
                    if (homeList != null && homeList.getAttributes() != null) {
                        PartsCatalogFilterValueModel filterValueModel = new PartsCatalogFilterValueModel();
                        for (com.selvimex.domain.home.Attributes attr : homeList.getAttributes()) {
                            if (attr.getName() != null && attr.getName().equalsIgnoreCase("name")) {
                                spinnerArrayList.add(attr.getValue());
                                filterValueModel.setName(attr.getValue());
                            } else if (attr.getName() != null && attr.getName().equalsIgnoreCase("code")) {
                                filterValueModel.setCode(attr.getValue());
                            }
                        }
                        if (entityNameForPC != null) {
                            if (entityNameForPC.equalsIgnoreCase("BrandPanel")) {
                                brandResultsModel.add(filterValueModel);
                                if (isSearchResultsItemClicked) {
                                    // Example: a saved FILTERBRAND of B2 with options A1 and then
                                    // B2 makes B2 the fourth spinner entry, so index 3 is
                                    // selected. The code match ignores case.
                                    if (selFacetMap != null && selFacetMap.get("FILTERBRAND") != null && selFacetMap.get("FILTERBRAND").equalsIgnoreCase(filterValueModel.getCode())) {
                                        selectionIndex = spinnerArrayList.size() - 1;
                                    }
                                }
                            } else if (entityNameForPC.equalsIgnoreCase("CategoryPanel")) {
                                categoryResultsModel.add(filterValueModel);
                                if (isSearchResultsItemClicked) {
                                    if (selFacetMap != null && selFacetMap.get("FILTERCATEGORY") != null && selFacetMap.get("FILTERCATEGORY").equalsIgnoreCase(filterValueModel.getCode())) {
                                        selectionIndex = spinnerArrayList.size() -1;
                                    }
                                }
                            } else if (entityNameForPC.equalsIgnoreCase("ModelPanel")) {
                                modelResultsModel.add(filterValueModel);
                                if (isSearchResultsItemClicked) {
                                    if (selFacetMap != null && selFacetMap.get("FILTERMODEL") != null && selFacetMap.get("FILTERMODEL").equalsIgnoreCase(filterValueModel.getCode())) {
                                        selectionIndex = spinnerArrayList.size() - 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, spinnerArrayList){
            @Override
            public boolean isEnabled(int position) {
                if(position == 0) {
                    // First item is used as hint, it stays enabled
                    return true;
                }
                else {
                    return true;
                }
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // The hint row is grey in the dropdown; other rows are black.
                if(position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                }
                else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        if(entityNameForPC != null) {
            if (entityNameForPC.equalsIgnoreCase("BrandPanel")) {
                dropdown_brandcode.setAdapter(dataAdapter);
                // Preselection happens only while filters are being restored.
                if (isSearchResultsItemClicked) {
                    dropdown_brandcode.setSelection(selectionIndex);
                }
            } else if (entityNameForPC.equalsIgnoreCase("CategoryPanel")) {
                dropdown_categorycode.setAdapter(dataAdapter);
                if (isSearchResultsItemClicked) {
                    dropdown_categorycode.setSelection(selectionIndex);
                }
            } else if (entityNameForPC.equalsIgnoreCase("ModelPanel")) {
                dropdown_modelcode.setAdapter(dataAdapter);
                if (isSearchResultsItemClicked) {
                    // Models are the last panel restored, so the restore flag is cleared here and
                    // the summary is refreshed with the restored names.
                    isSearchResultsItemClicked = false;
                    dropdown_modelcode.setSelection(selectionIndex);
                    if (selFacetMap != null) {
                        updateSelectedFilters(selFacetMap, selQueryMap);
                    } else {
                        selectedFilterLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Filters the offline documents by the selected codes. A brand must be selected for any match,
     * and category and model narrow further when set. Values equal to Brand, Category or Model,
     * ignoring case, count as no selection.
     */
    private void getDocumentsBasedOnFilterSelection(){
        filteredDocumentListPartsCatalog = new ArrayList<>();
        // When filters are present but there is no FILTERBRAND key, the result stays an empty
        // list.
        if(selFacetMap != null && selFacetMap.size() > 0){
            if(selFacetMap.get("FILTERBRAND") != null) {
                String brandCode = selFacetMap.get("FILTERBRAND");
                String categoryCode = selFacetMap.get("FILTERCATEGORY");
                String modelCode = selFacetMap.get("FILTERMODEL");

                if(documentListPartsCatalog != null && !documentListPartsCatalog.isEmpty()){
                    for(int i=0; i < documentListPartsCatalog.size(); i++) {
                        if (brandCode != null && !brandCode.isEmpty() && !brandCode.equalsIgnoreCase("Brand")) {
                            // Matching uses String.contains on the comma-joined property text; a
                            // missing property becomes the text "null". Example: brandCodes
                            // "B1,B2" with brand B2 keeps the document.
                            String brands = String.valueOf(documentListPartsCatalog.get(i).getProperty("brandCodes"));
                            if (brands != null && brands.contains(brandCode)) {
                                if (categoryCode != null && !categoryCode.isEmpty() && !categoryCode.equalsIgnoreCase("Category")) {
                                    String categories = String.valueOf(documentListPartsCatalog.get(i).getProperty("categoryCodes"));
                                    if (categories != null && categories.contains(categoryCode)) {
                                        if (modelCode != null && !modelCode.isEmpty() && !modelCode.equalsIgnoreCase("Model")) {
                                            String models = String.valueOf(documentListPartsCatalog.get(i).getProperty("modelCodes"));
                                            if (models != null && models.contains(modelCode)) {
                                                filteredDocumentListPartsCatalog.add(documentListPartsCatalog.get(i));
                                            }
                                        } else {
                                            filteredDocumentListPartsCatalog.add(documentListPartsCatalog.get(i));
                                        }
                                    }
                                } else {
                                    filteredDocumentListPartsCatalog.add(documentListPartsCatalog.get(i));
                                }
                            }
                        } else {
                            filteredDocumentListPartsCatalog.add(documentListPartsCatalog.get(i));
                        }
                    }
                }
            }
        } else {
            // Without filters the result is the full list object itself, not a copy.
            filteredDocumentListPartsCatalog = documentListPartsCatalog;
        }
    }

    /**
     * Rebuilds the offline filter options from the given documents. The duplicate lists are reset
     * first so earlier runs do not hide codes; the brand options are always refreshed, and only
     * the requested panel's category or model options are replaced.
     */
    private void filterBrandsCategoryModelOffline(List<Document> documentListPartsCatalog, String entityNameForPC) {
        // An empty input leaves zero-length arrays, so the spinner shows just its hint and blank.
        brandFilterDataOffline = new HomeList[documentListPartsCatalog.size()];
        categoryFilterDataOffline = new HomeList[documentListPartsCatalog.size()];
        modelFilterDataOffline = new HomeList[documentListPartsCatalog.size()];
        brandsFilerArrayOffline = new ArrayList<>();
        categorysFilerArrayOffline = new ArrayList<>();
        modelsFilerArrayOffline = new ArrayList<>();
        brandsOfflineAddedList = new ArrayList<>();
        categorysOfflineAddedList = new ArrayList<>();
        modelsOfflineAddedList = new ArrayList<>();

        if (documentListPartsCatalog != null && !documentListPartsCatalog.isEmpty()) {
            List<HomeList> homeList = new ArrayList<>();
            HomeList homeListModel = null;
            for (int i = 0; i < documentListPartsCatalog.size(); i++) {
                String itemCode = String.valueOf(documentListPartsCatalog.get(i).getProperty("id"));
                if (documentListPartsCatalog.get(i) != null && itemCode != null) {
                    homeListModel = new HomeList();
                    com.selvimex.domain.home.Attributes[] attributes = new com.selvimex.domain.home.Attributes[8];
                    String modelCodes = "";
                    String title = "";
                    String brandNames = null;
                    String categoryNames = null;
                    String models = null;
                    if (documentListPartsCatalog.get(i).getProperty("brandNames") != null) {
                        brandNames = documentListPartsCatalog.get(i).getProperty("brandNames").toString();
                        attributes[3] = new com.selvimex.domain.home.Attributes();
                        attributes[3].setName("brandNames");
                        attributes[3].setValue(brandNames);
                    }

                    if (documentListPartsCatalog.get(i).getProperty("brandCodes") != null) {
                        String brandCodes = documentListPartsCatalog.get(i).getProperty("brandCodes").toString();

                        attributes[4] = new com.selvimex.domain.home.Attributes();
                        attributes[4].setName("brandCodes");
                        attributes[4].setValue(brandCodes);

                        // Same collection as in onCreateView, but over the given documents only.
                        setUpOfflineFilterData(brandCodes, brandNames, brandsFilerArrayOffline, "BrandPanel");
                    }
                    if (documentListPartsCatalog.get(i).getProperty("categoryNames") != null) {
                        categoryNames = documentListPartsCatalog.get(i).getProperty("categoryNames").toString();
                        attributes[5] = new com.selvimex.domain.home.Attributes();
                        attributes[5].setName("categoryNames");
                        attributes[5].setValue(categoryNames);
                    }

                    if (documentListPartsCatalog.get(i).getProperty("categoryCodes") != null) {
                        String categoryCodes = documentListPartsCatalog.get(i).getProperty("categoryCodes").toString();
                        attributes[6] = new com.selvimex.domain.home.Attributes();
                        attributes[6].setName("categoryCodes");
                        attributes[6].setValue(categoryCodes);
                        setUpOfflineFilterData(categoryCodes, categoryNames, categorysFilerArrayOffline, "CategoryPanel");
                    }
                    if (documentListPartsCatalog.get(i).getProperty("models") != null) {
                        models = documentListPartsCatalog.get(i).getProperty("models").toString();
                        attributes[7] = new com.selvimex.domain.home.Attributes();
                        attributes[7].setName("models");
                        attributes[7].setValue(models);
                    }
                    if (documentListPartsCatalog.get(i).getProperty("modelCodes") != null) {
                        modelCodes = documentListPartsCatalog.get(i).getProperty("modelCodes").toString();
                        setUpOfflineFilterData(modelCodes, models, modelsFilerArrayOffline, "ModelPanel");
                    }
                    if (documentListPartsCatalog.get(i).getProperty("code") != null) {
                        title = documentListPartsCatalog.get(i).getProperty("code").toString();
                    }
                    attributes[0] = new com.selvimex.domain.home.Attributes();
                    attributes[0].setName("externalId");
                    attributes[0].setValue(itemCode);
                    com.selvimex.domain.home.Attributes attributesTitle = null;
                    try {
                        com.selvimex.domain.home.Attributes attributesModelCodes = new com.selvimex.domain.home.Attributes();
                        attributesModelCodes.setName("modelCodes");
                        attributesTitle = new com.selvimex.domain.home.Attributes();
                        attributesTitle.setName("title");

                        attributesModelCodes.setValue(modelCodes);
                        attributesTitle.setValue(title);
                        attributes[1] = attributesTitle;
                        attributes[2] = attributesModelCodes;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    homeListModel.setAttributes(attributes);
                    homeList.add(homeListModel);

                }
            }

            String attr = getGson().toJson(brandsFilerArrayOffline);

            brandFilterDataOffline = getGson().fromJson(attr, HomeList[].class);
            if(entityNameForPC != null && entityNameForPC.equalsIgnoreCase("CategoryPanel")){
                String attrCategory = getGson().toJson(categorysFilerArrayOffline);
                categoryFilterDataOffline = getGson().fromJson(attrCategory, HomeList[].class);
            } else if(entityNameForPC != null && entityNameForPC.equalsIgnoreCase("ModelPanel")){
                String attrModel = getGson().toJson(modelsFilerArrayOffline);
                modelFilterDataOffline = getGson().fromJson(attrModel, HomeList[].class);
            }
        }
    }

    /**
     * Turns the filtered documents into rows with the same slot layout as onCreateView and pushes
     * them through the search callback. An empty filtered list changes nothing, leaving the
     * previous rows on screen.
     */
    private void setFilteredListAdapterOffline() {
        if (filteredDocumentListPartsCatalog != null && !filteredDocumentListPartsCatalog.isEmpty()) {
            List<HomeList> homeList = new ArrayList<>();
            HomeList homeListModel = null;
            for (int i = 0; i < filteredDocumentListPartsCatalog.size(); i++) {
                String itemCode = String.valueOf(filteredDocumentListPartsCatalog.get(i).getProperty("id"));
                if (filteredDocumentListPartsCatalog.get(i) != null && itemCode != null) {
                    homeListModel = new HomeList();
                    com.selvimex.domain.home.Attributes[] attributes = new com.selvimex.domain.home.Attributes[8];
                    String modelCodes = "";
                    String title = "";
                    if (filteredDocumentListPartsCatalog.get(i).getProperty("brandNames") != null) {
                        String brandNames = filteredDocumentListPartsCatalog.get(i).getProperty("brandNames").toString();
                        attributes[3] = new com.selvimex.domain.home.Attributes();
                        attributes[3].setName("brandNames");
                        attributes[3].setValue(brandNames);
                    }

                    if (filteredDocumentListPartsCatalog.get(i).getProperty("brandCodes") != null) {
                        String brandCodes = filteredDocumentListPartsCatalog.get(i).getProperty("brandCodes").toString();
                        attributes[4] = new com.selvimex.domain.home.Attributes();
                        attributes[4].setName("brandCodes");
                        attributes[4].setValue(brandCodes);
                    }
                    if (filteredDocumentListPartsCatalog.get(i).getProperty("categoryNames") != null) {
                        String categoryNames = filteredDocumentListPartsCatalog.get(i).getProperty("categoryNames").toString();
                        attributes[5] = new com.selvimex.domain.home.Attributes();
                        attributes[5].setName("categoryNames");
                        attributes[5].setValue(categoryNames);
                    }

                    if (filteredDocumentListPartsCatalog.get(i).getProperty("categoryCodes") != null) {
                        String categoryCodes = filteredDocumentListPartsCatalog.get(i).getProperty("categoryCodes").toString();
                        attributes[6] = new com.selvimex.domain.home.Attributes();
                        attributes[6].setName("categoryCodes");
                        attributes[6].setValue(categoryCodes);
                    }
                    if (filteredDocumentListPartsCatalog.get(i).getProperty("models") != null) {
                        String models = filteredDocumentListPartsCatalog.get(i).getProperty("models").toString();
                        attributes[7] = new com.selvimex.domain.home.Attributes();
                        attributes[7].setName("models");
                        attributes[7].setValue(models);
                    }
                    if (filteredDocumentListPartsCatalog.get(i).getProperty("modelCodes") != null) {
                        modelCodes = filteredDocumentListPartsCatalog.get(i).getProperty("modelCodes").toString();
                    }
                    if (filteredDocumentListPartsCatalog.get(i).getProperty("code") != null) {
                        title = filteredDocumentListPartsCatalog.get(i).getProperty("code").toString();
                    }
                    attributes[0] = new com.selvimex.domain.home.Attributes();
                    attributes[0].setName("externalId");
                    attributes[0].setValue(itemCode);
                    com.selvimex.domain.home.Attributes attributesTitle = null;
                    try {
                        com.selvimex.domain.home.Attributes attributesModelCodes = new com.selvimex.domain.home.Attributes();
                        attributesModelCodes.setName("modelCodes");
                        attributesTitle = new com.selvimex.domain.home.Attributes();
                        attributesTitle.setName("title");

                        attributesModelCodes.setValue(modelCodes);
                        attributesTitle.setValue(title);
                        attributes[1] = attributesTitle;
                        attributes[2] = attributesModelCodes;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    homeListModel.setAttributes(attributes);
                    homeList.add(homeListModel);

                }
            }
            MizeResponse mizeResponse1 = new MizeResponse();
            ResponseMeta meta = new ResponseMeta();
            meta.setStatus("SUCCESS");
            meta.setTotalRecords((long)homeList.size());
            mizeResponse1.setMeta(meta);
            mizeResponse1.setItems(homeList);
            // Updated before the callback builds the rows, so an offline click at position p reads
            // the p-th filtered document.
            displayedDocumentListPartsCatalog = filteredDocumentListPartsCatalog;
            globalSearchListener.onSearchTaskCompleted(mizeResponse1);
        }
    }

}
