/*
 * Shows knowledge-center search results in a list, lets the user narrow them with facets and
 * keyword chips, and opens a tapped record in the matching viewer. onCreateView wires the views.
 * It then reads the result and facet attribute definitions from the local database or fetches them
 * through attributesListener, and both routes end in a getSearchData call. Every search response
 * reaches globalSearchListener1, which replaces or appends kcResultList according to mPdiPageIndex
 * and may first resolve brand, category and model codes to names through parallel lookups.
 * setKCListAdapter then turns each HomeList into a KCResultsListModel in kcObjectsList. onScroll
 * raises mPdiPageIndex to fetch more pages, the filter fragment, onActivityResult and the filter
 * chips replace the selected facet and query maps and search again, and handleListViewClick routes
 * a tap to a web view, an index page, a 3D view, a guided list or a downloaded file.
 */
package com.selvimex.knowledgecenter.fragment;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import com.torlenex.AttributesListener;
import com.globalsearch.GlobalSearchListener;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupDataBaseHelper;
import com.selvimex.androidutils.offline.KCOfflineDataModel;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.domain.search.FacetResponse;
import com.selvimex.globalsearch.db.MyDataBaseHelper;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.adapter.KCSearchResultsAdapter;
import com.selvimex.knowledgecenter.adapter.KCSearchResultsDisplayAdapter;
import com.selvimex.knowledgecenter.common.KCResultsListModel;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.knowledgecenter.common.OfflineSavedDataForDisplay;
import com.selvimex.knowledgecenter.common.WebPageDownLoadListener;
import com.selvimex.knowledgecenter.db.KCDataBaseHelper;
import com.selvimex.knowledgecenter.services.SaveWebPageService;
import com.selvimex.offlinedataapi.OfflineDataModel;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import models.UserSessionInfo;
import org.jsoup.nodes.Document;
import androidx.appcompat.app.AppCompatActivity;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.common.GenericSearchEntityResultsAsyncTaskPost;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.globalsearch.DisplayKeys;
import com.selvimex.domain.home.Attributes;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.common.UpdateListener;
import com.selvimex.domain.globalsearch.Key;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import com.google.gson.reflect.TypeToken;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.productfilter.GlobalFilterDetails;
import com.selvimex.knowledgecenter.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import android.os.AsyncTask;
import android.widget.Toast;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.GetAccessTokenTask;
import com.selvimex.common.GetAccessTokenTaskListener;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.domain.search.KnowledgeItemAdditionalInfo;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.offlinedataapi.OfflineDataConstants;
import com.globalsearch.GloabalSearch;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.knowledgecenter.activity.KCCompoundDocActivity;
import com.selvimex.knowledgecenter.common.BookDownloadHandler;
import android.app.Activity;
import android.net.Uri;
import com.globalsearch.GlobalSearchAsyncTaskManager;
import com.google.gson.JsonSyntaxException;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.genericform.VOCFormActivity;
import com.selvimex.androidutils.webview.KCGuidedListActivity;
import com.selvimex.androidutils.webview.KcGuidedListAsyncTaskPost;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.form.FormDefinition;
import com.selvimex.domain.form.FormInstance;
import com.selvimex.domain.voc.VocForm;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;
import android.content.ActivityNotFoundException;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.knowledgecenter.activity.KCIndexWebViewActivity;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;




/**
 * The fragment is its own AbsListView.OnScrollListener, so the results list reports every scroll
 * position to onScroll, where the next page of results is requested. onScrollStateChanged is left
 * empty, so only positions matter and scroll state changes (idle, touch, fling) have no effect
 * here.
 */
public class KCGlobalSearchResultsFragment extends Fragment implements AbsListView.OnScrollListener {

    /**
     * Handles a finished search. It fills the record count, merges the page into kcResultList and
     * picks how the list is refreshed based on mPdiPageIndex.
     *
     * Passed to every GloabalSearch built in getSearchData, so all pages report to the same
     * listener.
     */
    final GlobalSearchListener globalSearchListener1 = new GlobalSearchListener() {
        @Override
        public void onSearchTaskStarted() {

        }

        // Runs for first pages, scrolled pages and results passed through getSearchData(String),
        // because that method forwards its response here. Shared state is touched in this order:
        // searchList, the records label, totalNumRecors, kcResultList, the refine icon, then the
        // list rebuild and finally the filter fragment.
        @Override
        public void onSearchTaskCompleted(MizeResponse mizeResponse) {
            // Success needs a non-null meta whose status equals "SUCCESS" ignoring case. A
            // response with meta but another status goes to handleFailureCase, a null response
            // skips both branches, and in every case the filter fragment is still rebuilt at the
            // end.
            if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus().
                    equalsIgnoreCase("SUCCESS")) {
                // Cleared before parsing so that a response without items leaves no array from an
                // earlier page behind.
                searchList = null;
                // The label text comes from the localization helper keyed by the KC_LABEL_RECORDS
                // resource string. When it is null or blank, the plain word "Records" is used, so
                // a total of 42 reads "Records 42".
                String labelKnowledgeForLandingPg = LocalizationHelper.getInstance().
                        getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_RECORDS));
                if (labelKnowledgeForLandingPg != null && labelKnowledgeForLandingPg.trim().length() != 0) {
                    txt_no_of_records.setText(labelKnowledgeForLandingPg + " " + mizeResponse.getMeta().getTotalRecords());
                } else {

                    txt_no_of_records.setText("Records " + mizeResponse.getMeta().getTotalRecords());
                }
                // Under the client feature flag tested here with the SB_SERVICE_MANUALS source,
                // the shown count is replaced by a fixed 5. getSearchData and onScroll request
                // pages of size 5 for this same case.
                if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_ELECTROLUX_CLIENT")&&
                        KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_SERVICE_MANUALS")){
                    if (labelKnowledgeForLandingPg != null && labelKnowledgeForLandingPg.trim().length() != 0) {
                        txt_no_of_records.setText(labelKnowledgeForLandingPg + " 5");
                    } else {

                        txt_no_of_records.setText("Records 5");
                    }
                }
                // Kept apart from the label so movetoFragment can pass it to the filter fragment
                // as TOTAL_COUNT.
                totalNumRecors = mizeResponse.getMeta().getTotalRecords();
                if (mizeResponse.getItems() != null) {
                    // The items are serialized back to JSON and parsed as HomeList[], which turns
                    // the generic item structures of the response into typed rows.
                    String json = new Gson().toJson(mizeResponse.getItems());
                    searchList = new Gson().fromJson(json, HomeList[].class);

                    // Created lazily so the first response of the fragment has a list to add to.
                    if (kcResultList == null) {
                        kcResultList = new ArrayList<HomeList>();
                    }
                    // The first page replaces any earlier results
                    if (kcResultList.size() >= 1 && mPdiPageIndex == 1) {
                        // A fresh list rather than clear(), so any earlier reference to the old
                        // list keeps its rows.
                        kcResultList = new ArrayList<HomeList>();
                    }
                    // Rows are appended in response order, so page 2 follows page 1 in the list
                    // and in kcObjectsList.
                    if (searchList != null && searchList.length > 0) {
                        for (int i = 0; i < searchList.length; i++) {
                            kcResultList.add(searchList[i]);
                        }
                    }

                    // mPdiPageIndex is 0 only after results came from the filter fragment or
                    // filter activity, which set it to 0. In that case the refine icon is
                    // re-enabled only if the first row carries at least one facet.
                    if (mPdiPageIndex == 0) {
                        if (!kcResultList.isEmpty() && kcResultList.get(0).getFacets() != null && kcResultList.get(0).getFacets().length > 0) {
                            refineSearchIcon.setEnabled(true);
                            refineSearchIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.white));
                        } else {
                            refineSearchIcon.setEnabled(false);
                            refineSearchIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.white));
                        }
                        // Any non-empty selected facet map, query map or query attribute list
                        // leads here, but every branch sets the same white color.
                        if ((selFacetMap != null && selFacetMap.size() > 0)
                                || (selQueryMap != null && selQueryMap.size() > 0)
                                || (selQueryAttrList != null && selQueryAttrList.size() > 0)) {
                            refineSearchIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.white));
                        }

                        // With this feature, the codes in the first row's facets are looked up
                        // first. getBrandModelCategoryValues calls setKCListAdapter itself once
                        // all lookups finish, or at once when none are started.
                        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_SHOW_KC_META_DATA_FROM_LOOKUP_VALUES")) {
                            if (!kcResultList.isEmpty() && kcResultList.get(0).getFacets() != null && kcResultList.get(0).getFacets().length > 0) {
                                getBrandModelCategoryValues(kcResultList.get(0).getFacets());
                            } else {
                                setKCListAdapter();
                            }
                        } else {
                            setKCListAdapter();
                        }

                    } else if (mPdiPageIndex == 1) {
                        // The first page takes the same code lookup as the filter case, but the
                        // refine icon is left as it is.
                        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_SHOW_KC_META_DATA_FROM_LOOKUP_VALUES")) {
                            if (!kcResultList.isEmpty() && kcResultList.get(0).getFacets() != null && kcResultList.get(0).getFacets().length > 0) {
                                getBrandModelCategoryValues(kcResultList.get(0).getFacets());
                            } else {
                                setKCListAdapter();
                            }
                        } else {
                            setKCListAdapter();
                        }
                    } else {
                        // Later pages rebuild the list without new lookups. The brand, category
                        // and model maps filled for the first page stay in the fields and are
                        // reused for the added rows.
                        setKCListAdapter();
                    }
                } else {
                    // A successful response without items is treated like a failure, so its first
                    // app message, if any, is shown in a dialog.
                    if (mizeResponse.getMeta() != null) {
                        handleFailureCase(mizeResponse.getMeta());
                    }
                }
            } else if (mizeResponse != null && mizeResponse.getMeta() != null) {
                handleFailureCase(mizeResponse.getMeta());
            }

            // Runs after every response, even a null one. It rebuilds the filter fragment from the
            // current facets, or shows a short toast when neither facets nor facet attributes are
            // known.
            movetoFragment(onFragmentInteractionListener);
        }

    };
    /**
     * Result attribute definitions (name, label, active, hidden, display type). They come from the
     * local database or from the attributes response, and they drive labelsMap, the details line
     * of each card and every search request.
     */
    ResultAttribute[] resultAttr;
    /**
     * The fragment arguments, assigned in onCreateView when getArguments() is non-null. Handlers
     * read flags such as IS_IT_FROM_WORK_ITEMS and search_request from it and write
     * PRODUCTFILTER_DONE and IS_QUICK_SEARCH into it before handing it to the keyword fragment.
     */
    Bundle extras;
    // mSearckKey is stored as a favourite keyword
    String mSearckKey;
    TextView txt_sb_img, txt_sb_name, index_open_icon, refineSearchIcon, bottom_bar_search_icon, txt_no_of_records;
    LinearLayout searchResultContainer, ll_refine_search_icon;
    Button buttonFavourite;
    TextView imgview_download;
    public DrawerLayout drawer_layout;
    ActionBar actionBar;
    TextView dummyView;
    private LinearLayout clearAllFiltersLayout;
    private UserSessionInfo userSessionInfo;
    private TextView kcFilterBackArrow;
    /**
     * Recreated by every makeKCListForAdapter call. The two checkbox listeners in onCreateView
     * call into whichever instance is current.
     */
    KCSearchResultsAdapter globalSearchResultsAdapter;
    KCSearchResultsDisplayAdapter globalSearchResultsDisplayAdapter;
    /**
     * Names of the facet attributes of the entity. They are sent with every search, handed to the
     * filter fragment, and set the order of the chips in updateSelectedFilters.
     */
    List<String> facetAttrs;
    /**
     * One display model per non-null row of kcResultList, built in the same order.
     * handleListViewClick reads both lists with the same position.
     */
    public List<KCResultsListModel> kcObjectsList;
    public List<OfflineSavedDataForDisplay> offlinesavedmetadata;
    ListView listViewResults;
    /**
     * Facets handed to the filter fragment. movetoFragment fills it from the first result only
     * while it is null, and filter results replace it with the facets of their own first row.
     */
    FacetResponse[] facetResponsArr;
    ProgressBar progbar_download;
    /**
     * The last HTML document parsed by getUrlFromHtml. DownloadImageTask reads it after the
     * background work to pass the page on as text.
     */
    Document document2;
    private boolean isFromKcProdSrlLookup=false;
    private String externalId;
    /**
     * Starts at 1, so the first response replaces kcResultList instead of appending to it.
     *
     * Sent as "pageIndex" with each search request.
     */
    protected int mPdiPageIndex = 1;
    View bottomBar;
    /**
     * Drives the favourite icon and is flipped by setFavourite. It starts from the isFavourite
     * argument (1 means true) and is refreshed from the database when a keyword chip is closed.
     */
    boolean isFavourite = true;
    /**
     * Total record count of the last search or filter result, passed to the filter fragment as
     * text.
     */
    Long totalNumRecors = 0L;
    FrameLayout ll_polygon;
    /**
     * Facet name to selected value. It is sent with each search and shown as chips, and a chip's
     * close button removes its key.
     */
    HashMap<String, String> selFacetMap = new HashMap<String, String>();
    /**
     * Query selections from the filter fragment. START_DATE or END_DATE add a date chip and
     * SEARCH_QUERY adds a text chip.
     */
    HashMap<String, String> selQueryMap = new HashMap<String, String>();
    /**
     * Selected query attribute names from the filter result. It is sent with each search and only
     * emptied by the clear chip.
     */
    ArrayList<String> selQueryAttrList = new ArrayList<String>();
    /**
     * Facet name and value from the last filter result. Only the facet-mode branch of onScroll
     * sends them with later pages.
     */
    String selectedFacetName;
    String selectedFacetValue;
    /**
     * Keyword tokens shown as chips. A chip's layout id is its index here, so closing a chip sets
     * that slot to null instead of shifting the array.
     */
    String[] splitted = null;
    String status = null;
    boolean mBound = false;
    /**
     * Chooses the onScroll branch. It is false for keyword searches and becomes true once results
     * arrive from the filter fragment or filter activity.
     */
    boolean isFrmFacetSearch = false;
    public final int MAX_NO_OF_RESULTS = 10;
    SaveWebPageService mService;
    TextView btnRateResults;
    /**
     * Static, so it is shared by every instance of this fragment. The download listener sets it,
     * and onPause and onDestroyView reset it to false.
     */
    public static boolean isDownloaded;
    /**
     * Registered with the static SaveWebPageService listener list in adddownloadPageListener and
     * removed in onDestroyView.
     */
    WebPageDownLoadListener downloadListener;
    private FlexboxLayout filtersLayout;
    String masterId = null;
    String documentTypes = null;
    public Typeface typeFace;
    String docTitle = null;
    private LinearLayout kc_container;
    /**
     * URL path of the last opened record, set by handleTopic. AsynkTaskClass appends it to the
     * base URL to download the file.
     */
    private String selected_accessUrl = "";
    /**
     * MIME type of the last opened record. AsynkTaskClass uses it as the type of the view intent.
     */
    private String selected_contentType = null;
    /**
     * indexProcessType of the last tapped row, sent on to the viewer and used by openInWebView to
     * pick the compound document path.
     */
    String docIndexProcessType = null;
    EditText searchEditText;

    /**
     * Raw result rows across all loaded pages. The scroll, filter and click paths all index into
     * it.
     */
    private ArrayList<HomeList> kcResultList;
    /**
     * The rows of the latest response or filter result as an array.
     */
    HomeList[] searchList;
    List<KCOfflineDataModel> offlineList;
    /**
     * Ids of records stored offline, gathered from the Couchbase documents. A row whose master_Id
     * is in this list gets download status 1.
     */
    ArrayList<String> offlineIdsList;
    CheckBox hideMetaData, hideSummary;
    private LinearLayout ll_kc_main;
    private LinearLayout selectedFilterLayout;
    private boolean hideSummaryValue;
    private TextView selectedFilterLabel, textClrFilter;
    /**
     * Position that setKCListAdapter selects after a rebuild. It is raised only when the list
     * grows past a page boundary.
     */
    protected int mFocusedIndex = 0;

    List<OfflineDataModel> offlineDataModelList;

    /**
     * Created in onCreateView and passed to each new KCFilterFragment, so filter results come back
     * to this fragment.
     */
    KCFilterFragment.OnFragmentInteractionListener onFragmentInteractionListener;
    /**
     * Code to display name, filled by the lookup responses in getBrandCodes. getNamesForCodes
     * reads these maps, and getBrandModelCategoryValues replaces them with empty ones before each
     * new round of lookups.
     */
    Map<String, String> brandCodesMap = new HashMap<>();
    Map<String, String> productCategoryCodesMap = new HashMap<>();
    Map<String, String> modelCodesMap = new HashMap<>();

    /**
     * Attribute name to label from resultAttr. setKCListAdapter rebuilds it each time and
     * updateAdapter only when it is null.
     */
    private HashMap<String, String> labelsMap;
    /**
     * Number of code lookups started in the current round. List building waits until the completed
     * counter equals it.
     */
    private int brandsLookupCount = 0;
    private int brandsLookupCompletedCount = 0;

    private LookupDataBaseHelper dbhelper;
    private MyDataBaseHelper myGSdbhelper;
    /**
     * Local store for attribute definitions, facet attributes, saved keywords and favourites,
     * taken from the hosting activity in onCreateView.
     */
    private KCDataBaseHelper mydbhelper;
    private ProgressDialog progressDialog;
    /**
     * Set from the isFromGlobalSearch argument. It makes chip and header taps reopen the global
     * search screen and lets favourites also be written to the global search database.
     */
    private boolean isFromGlobalSearch;
    private boolean isproductfilter_productserial_include;
    /**
     * First visible position at the last page check, kept for keyword results so that a request is
     * only made when the list has moved down.
     */
    int prevVisibleItem;
    int prevVisibleItemFS;

    /**
     * Gets the entity definition requested in onCreateView. It stores result and facet attributes
     * locally and then starts the first search, with the route chosen by feature flags and
     * arguments.
     */
    AttributesListener attributesListener = new AttributesListener() {
        @Override
        public void onAttributesTaskStarted() {
        }

        @Override
        public void onAttributesTaskCompleted(MizeResponse response) {
            // For operator or workshop manual sources under the summary start-up feature, outside
            // work items, the response is not parsed and the saved search_request JSON is sent.
            if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP") &&
                    (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
                            || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) && !extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false)) {
                getSearchData(extras.get("search_request").toString());
            } else if (extras.getBoolean("isFromMyProducts", false)) {
                // From My Products the attributes are parsed if possible, but the saved request
                // JSON is always searched afterwards. A parsing exception is only logged, so the
                // search still runs.
                try {
                    if (response != null && response.getItems() != null) {
                        String json = new Gson().toJson(response.getItems());
                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            // Only the first item of the response is used, as the saved search
                            // definition.
                            SavedSearchDetailItem[] savedSearchDetailItem = new Gson().fromJson(json, SavedSearchDetailItem[].class);
                            SearchEntityDefn searchEntityDefn=savedSearchDetailItem[0].getSearchEntityDefn();
                            // With no result attributes on the entity definition, its result
                            // definition JSON string is parsed to get them.
                            if (searchEntityDefn != null && searchEntityDefn.getResultAttributes() == null) {
                                ResultDefinition metaDefn = new Gson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
                                resultAttr = metaDefn.getAttributes();
                                if (resultAttr != null) {
                                    mydbhelper.saveEntityDefAttributes(KnowledgeCenterSpecs.getInstance().getEntiityName(), resultAttr);
                                }
                            } else if (savedSearchDetailItem[0] != null && savedSearchDetailItem[0].getResultAttributes() != null && savedSearchDetailItem[0].getResultAttributes().length > 0) {
                                // Otherwise the item's own result attributes are used when
                                // non-empty.
                                resultAttr = savedSearchDetailItem[0].getResultAttributes();
                                if (resultAttr != null) {
                                    mydbhelper.saveEntityDefAttributes(KnowledgeCenterSpecs.getInstance().getEntiityName(), resultAttr);
                                }
                            } else {
                                // Last resort: the entity definition's attributes are taken
                                // without being saved locally.
                                if (searchEntityDefn != null && searchEntityDefn.getResultAttributes() != null)
                                    resultAttr = searchEntityDefn.getResultAttributes();
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Uses whatever resultAttr holds now, possibly from an earlier load.
                getSearchData(extras.get("search_request").toString());
            } else {
                // Default route. A null response still searches with the current attributes, a
                // non-success status clears resultAttr without searching, and a response without
                // items does nothing.
                if (response != null) {
                    if (response.getItems() != null) {
                        String json = new Gson().toJson(response.getItems());

                        // Each of the three branches below saves what it found and then calls
                        // getSearchData, except the last one when the definition has no result
                        // attributes.
                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            SavedSearchDetailItem[] savedSearchDetailItem = new Gson().fromJson(json, SavedSearchDetailItem[].class);
                            SearchEntityDefn searchEntityDefn=savedSearchDetailItem[0].getSearchEntityDefn();
                            if (searchEntityDefn!= null && searchEntityDefn.getResultAttributes() == null) {
                                ResultDefinition metaDefn = new Gson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
                                resultAttr = metaDefn.getAttributes();
                                if (resultAttr != null) {
                                    mydbhelper.saveEntityDefAttributes(KnowledgeCenterSpecs.getInstance().getEntiityName(), resultAttr);
                                }

                                // Saving facet attributes lets the next onCreateView read them
                                // from the database and skip this network request.
                                if (searchEntityDefn.getFacetAttrs() != null && searchEntityDefn.getFacetAttrs().size() > 0) {
                                    facetAttrs=searchEntityDefn.getFacetAttrs();
                                    mydbhelper.saveFacetAttrs(KnowledgeCenterSpecs.getInstance().getEntiityName(), searchEntityDefn.getFacetAttrs());
                                }
                                getSearchData();
                            } else if (savedSearchDetailItem[0] != null && savedSearchDetailItem[0].getResultAttributes() != null && savedSearchDetailItem[0].getResultAttributes().length > 0) {
                                // Facet attributes are taken from the item even when it has none,
                                // so facetAttrs can become null here.
                                resultAttr = savedSearchDetailItem[0].getResultAttributes();
                                facetAttrs = savedSearchDetailItem[0].getFacetAttrs();
                                if (resultAttr != null) {
                                    mydbhelper.saveEntityDefAttributes(KnowledgeCenterSpecs.getInstance().getEntiityName(), resultAttr);
                                    mydbhelper.saveFacetAttrs(KnowledgeCenterSpecs.getInstance().getEntiityName(), savedSearchDetailItem[0].getFacetAttrs());                                   }
                                getSearchData();
                            } else {
                                // The entity definition's result attributes are saved to the local
                                // store, to the lookup helper when one exists, and the item's
                                // facet attributes are saved as well.
                                if (searchEntityDefn != null && searchEntityDefn.getResultAttributes() != null) {
                                    resultAttr = searchEntityDefn.getResultAttributes();
                                    if (resultAttr != null) {
                                        mydbhelper.saveEntityDefAttributes(KnowledgeCenterSpecs.getInstance().getEntiityName(), resultAttr);
                                        // The lookup helper keeps the whole entity definition
                                        // together with the attributes.
                                        if (dbhelper != null)
                                            dbhelper.saveEntityDefAttributes(KnowledgeCenterSpecs.getInstance().getEntiityName(), resultAttr, searchEntityDefn);
                                        mydbhelper.saveFacetAttrs(KnowledgeCenterSpecs.getInstance().getEntiityName(), savedSearchDetailItem[0].getFacetAttrs());

                                    }
                                    // Non-empty facet attributes of the definition are saved after
                                    // the item's, so they are the last ones written.
                                    if (searchEntityDefn.getFacetAttrs() != null && searchEntityDefn.getFacetAttrs().size() > 0) {
                                        facetAttrs=searchEntityDefn.getFacetAttrs();
                                        mydbhelper.saveFacetAttrs(KnowledgeCenterSpecs.getInstance().getEntiityName(), searchEntityDefn.getFacetAttrs());
                                    }

                                    getSearchData();
                                }

                            }
                        } else {
                            // A failed status leaves no attributes and starts no search.
                            resultAttr = null;

                        }
                    }
                } else {
                    // A null response still leads to a search with whatever attributes were loaded
                    // before.
                    getSearchData();
                }


            }
        }


    };

    /**
     * Android re-creates fragments through their public no-argument constructor, so this one must
     * stay.
     */
    public KCGlobalSearchResultsFragment() {
    }





	/**
	 * Starts one asynchronous lookup search for entityName and stores the code to name pairs it
	 * returns in the matching map. When the number of finished lookups reaches brandsLookupCount,
	 * the list is built once and both counters are reset.
	 */
	private void getBrandCodes(final String entityName, String values) {
		final AsyncTaskListener asyncTaskListener;
		Bundle bundle = new Bundle();

		try {
			JSONObject obj = new JSONObject();
			JSONArray array = new JSONArray();
			JSONObject jo = new JSONObject();
			// A comma-joined code list such as "B1,B2", matched with the IN condition against the
			// code attribute chosen below.
			jo.put("value", values);
			jo.put("condition", "IN");
			// BrandLookup filters on master_BrandCode, ProductCategory on master_Code and
			// ProductCatalogLookup on master_Model. Any other entity name adds no name to the
			// filter.
			if (entityName != null) {
				if (entityName.equalsIgnoreCase("BrandLookup")) {
					jo.put("name", "master_BrandCode");
				} else if (entityName.equalsIgnoreCase("ProductCategory")) {
					jo.put("name", "master_Code");
				} else if (entityName.equalsIgnoreCase("ProductCatalogLookup")) {
					jo.put("name", "master_Model");
				}
			}
			array.put(jo);
			// A second filter limits rows to the locale of the signed-in user, so the returned
			// names are in that language.
			JSONObject locale = new JSONObject();
			locale.put("name", "localeId");
			locale.put("value",
					CommonUtilities.getInstance().getUserSessionInfo(getActivity())
							.getLocale().getId());
			locale.put("condition", "EQ");
			array.put(locale);
			JSONObject resultDefn = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONObject brandCodejsonObject = new JSONObject();
			// The result definition asks only for the code attribute and its name attribute, which
			// the listener below pairs up.
			if (entityName.equalsIgnoreCase("BrandLookup")) {
				brandCodejsonObject.put("name", "master_BrandCode");
				jsonArray.put(brandCodejsonObject);
				brandCodejsonObject = new JSONObject();
				brandCodejsonObject.put("name", "intl_BrandName");
				jsonArray.put(brandCodejsonObject);
			} else if (entityName.equalsIgnoreCase("ProductCategory")) {
				brandCodejsonObject.put("name", "master_Code");
				jsonArray.put(brandCodejsonObject);
				brandCodejsonObject = new JSONObject();
				brandCodejsonObject.put("name", "intl_Name");
				jsonArray.put(brandCodejsonObject);
			} else if (entityName.equalsIgnoreCase("ProductCatalogLookup")) {
				brandCodejsonObject.put("name", "master_Model");
				jsonArray.put(brandCodejsonObject);
				brandCodejsonObject = new JSONObject();
				brandCodejsonObject.put("name", "intl_Name");
				jsonArray.put(brandCodejsonObject);
			}
			resultDefn.put("attributes", jsonArray);

			// Paging values are sent as strings with skipPageSize "Y" and checkMaxRecords "N".
			obj.put("entityName", entityName);
			obj.put("pageIndex", "0");
			obj.put("pageSize", "0");
			obj.put("attributes", array);
			obj.put("resultDefn", resultDefn);
			obj.put("checkMaxRecords", "N");
			obj.put("skipPageSize", "Y");
			String jsonData = obj.toString();

			// The service URL is only set for a signed-in user, so otherwise the task gets a
			// bundle without serviceUrl.
			if (CommonUtilities.getInstance().isLogeedin(getActivity())) {
				bundle.putString("serviceUrl", "/generic/searchResults");
			}
			bundle.putString("JSON_POST_DATA",
					jsonData);
			bundle.putInt("pageIndex", 0);
			bundle.putInt("pageSize", 0);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The completion handler reads the lookup rows, merges them into a shared map and counts
		// the lookup as finished.
		asyncTaskListener = new AsyncTaskListener() {
			@Override
			public void OnTaskCompleted(MizeResponse response) {

				try {
					// A fresh map per response, merged into the shared map only after all rows are
					// read.
					Map<String, String> braneCodeMap = null;

					HomeList[] homeList;

					braneCodeMap = new HashMap<String, String>();

					if (response != null) {
						if (response != null
								&& response.getMeta() != null
								&& response.getMeta().getStatus() != null
								&& response
								.getMeta()
								.getStatus()
								.equalsIgnoreCase(
										"SUCCESS")) {
							if (response != null && response.getItems() != null) {
								String jsonString = new Gson().toJson(response
										.getItems());
								Gson gson = new Gson();
								homeList = gson.fromJson(jsonString,
										HomeList[].class);
								// An empty or missing result adds nothing, but the finally block
								// still counts the lookup as done.
								if (homeList != null && homeList.length > 0) {
									// Each row's attributes are scanned until both a code and a
									// name are seen. For example [master_BrandCode=B1,
									// intl_BrandName=Brand One] stores B1 to Brand One.
									for (HomeList home : homeList) {
										Attributes[] attributes = home
												.getAttributes();
										String brandModelCategoryCode = null;
										String value = null;

										// The attributes of a row are expected to be non-null; any
										// exception ends this response's parsing through the outer
										// catch.
										for (Attributes attr : attributes) {
											if (attr.getName() != null
													&& attr.getName()
													.equalsIgnoreCase(
															"master_BrandCode")) {
												brandModelCategoryCode = attr
														.getValue();
											} else if (attr.getName() != null
													&& attr.getName()
													.equalsIgnoreCase(
															"intl_BrandName")) {
												value = attr.getValue();
											} else if (attr.getName() != null
													&& attr.getName()
													.equalsIgnoreCase(
															"master_Code")) {
												brandModelCategoryCode = attr
														.getValue();
											} else if (attr.getName() != null
													&& attr.getName()
													.equalsIgnoreCase(
															"master_Model")) {
												brandModelCategoryCode = attr
														.getValue();
											} else if (attr.getName() != null
													&& attr.getName()
													.equalsIgnoreCase(
															"intl_Name")) {
												value = attr.getValue();
											}

											// The first complete pair ends the scan of that row,
											// so later attributes of the row are ignored.
											if (brandModelCategoryCode != null
													&& value != null) {
												braneCodeMap.put(
														brandModelCategoryCode,
														value);
												break;
											}
										}
									}

								}
								// The entity name picks which shared map takes the pairs, so
								// parallel lookups for different entities never write to the same
								// map.
								if (entityName != null) {
									if (entityName
											.equalsIgnoreCase("BrandLookup")) {
										brandCodesMap.putAll(braneCodeMap);
									} else if (entityName
											.equalsIgnoreCase("ProductCategory")) {
										productCategoryCodesMap
												.putAll(braneCodeMap);
									} else if (entityName
											.equalsIgnoreCase("ProductCatalogLookup")) {
										modelCodesMap.putAll(braneCodeMap);
									}
								}
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Counting in finally means a failed or malformed lookup still counts as done,
					// so one bad response cannot stop the list from being built.
					brandsLookupCompletedCount = brandsLookupCompletedCount + 1;

					if (brandsLookupCount == brandsLookupCompletedCount) {
						setKCListAdapter();
						// Both counters go back to zero, so the next round starts clean.
						brandsLookupCount = 0;
						brandsLookupCompletedCount = 0;
					}
				}

			}

			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int value) {

			}
		};
		// Runs on the shared pool of AsyncTaskManager, so the brand, category and model lookups
		// can overlap.
		GenericSearchEntityResultsAsyncTaskPost asyncTaskPost = new GenericSearchEntityResultsAsyncTaskPost(
				(AppCompatActivity) getActivity(), bundle, asyncTaskListener);
		asyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

	}

	/**
	 * Starts a code lookup for each of the first three facets that carries values and has the
	 * expected name. If it starts none, it builds the list at once; otherwise the last finishing
	 * lookup does.
	 */
	private void getBrandModelCategoryValues(FacetResponse[] facetResponses) {
		// Counters and maps are reset, so names from an earlier result set are not mixed in.
		brandsLookupCount = 0;
		brandsLookupCompletedCount = 0;
		brandCodesMap = new HashMap<>();
		productCategoryCodesMap = new HashMap<>();
		modelCodesMap = new HashMap<>();
		// Facets are read by position, so at least three must be present: brandCodes first,
		// categoryCodes second, modelCodes third. With fewer facets no lookup starts.
		if (facetResponses.length > 2) {
			if (facetResponses[0] != null && facetResponses[0].getName() != null &&
					facetResponses[0].getValues() != null && facetResponses[0].getValues().size() > 0) {
				if (facetResponses[0].getName() != null && facetResponses[0].getName()
						.equalsIgnoreCase("brandCodes")) {
					// The keys of the facet's value map are the codes.
					Set<String> brandValues = facetResponses[0].getValues().keySet();
					String brandValue = "";
					// Keys are joined with commas in set order, so {B1, B2} becomes "B1,B2".
					for (String brand : brandValues) {
						if (brandValue.isEmpty()) {
							brandValue = brand;
						} else {
							brandValue = brandValue + "," + brand;
						}
					}
					if (brandValue != null && brandValue.length() > 0) {
						// Raised before the request starts, so the completion handler compares
						// against a count that already includes this lookup.
						brandsLookupCount++;
						getBrandCodes("BrandLookup", brandValue);
					}
				}
			}
			// Category lookup, under the same conditions as the brand lookup but at position 1.
			if (facetResponses[1] != null && facetResponses[1].getName() != null &&
					facetResponses[1].getValues() != null && facetResponses[1].getValues().size() > 0) {
				if (facetResponses[1].getName() != null && facetResponses[1].getName()
						.equalsIgnoreCase("categoryCodes")) {
					Set<String> categoryValues = facetResponses[1].getValues().keySet();
					String categoryValue = "";
					for (String category : categoryValues) {
						if (categoryValue.isEmpty()) {
							categoryValue = category;
						} else {
							categoryValue = categoryValue + "," + category;
						}
					}
					if (categoryValue != null && categoryValue.length() > 0) {
						brandsLookupCount++;
						getBrandCodes("ProductCategory", categoryValue);
					}
				}
			}
			// Model lookup, at position 2.
			if (facetResponses[2] != null && facetResponses[2].getName() != null &&
					facetResponses[2].getValues() != null && facetResponses[2].getValues().size() > 0) {
				if (facetResponses[2].getName() != null && facetResponses[2].getName()
						.equalsIgnoreCase("modelCodes")) {
					Set<String> modelValues = facetResponses[2].getValues().keySet();
					String modelValue = "";
					for (String model : modelValues) {
						if (modelValue.isEmpty()) {
							modelValue = model;
						} else {
							modelValue = modelValue + "," + model;
						}
					}
					if (modelValue != null && modelValue.length() > 0) {
						brandsLookupCount++;
						getBrandCodes("ProductCatalogLookup", modelValue);
					}
				}
			}
		}
		// Either there were fewer than three facets or none matched, so the list is built from raw
		// codes.
		if (brandsLookupCount == 0) {
			setKCListAdapter();
		}
	}

	/**
	 * Builds the label map and the result list, then positions the list selection.
	 */
	protected void setKCListAdapter() {
		// Nothing to show before the first results arrive.
		if (kcResultList == null) {
			return;
		}
		// Rebuilt on every call from resultAttr, mapping each attribute name to its label.
		labelsMap = new HashMap<>();
		if (resultAttr != null) {
			for (int j = 0; j < resultAttr.length; j++) {
				labelsMap.put(resultAttr[j].getName(), resultAttr[j].getLabel());
			}
		}
		String jsonResult = null;
		try {
			// The card layout (header, body and footer keys) comes from the kc_result_card.json
			// asset and is read in one piece using available() as the size.
			InputStream myInput = KnowledgeCenterSpecs.getInstance()
					.getActivityInstance().getAssets().open("kc_result_card.json");
			int size = myInput.available();
			byte[] buffer = new byte[size];
			myInput.read(buffer);
			myInput.close();
			jsonResult = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();

		}
		Gson gson = new Gson();

		// If the asset could not be read, jsonResult stays null, Gson returns null, and
		// makeKCListForAdapter then leaves the list unchanged.
		DisplayKeys displayKeys = gson.fromJson(jsonResult, DisplayKeys.class);
		String entityName = KnowledgeCenterSpecs.getInstance().getEntiityName();
		// The smart block name for the current entity is stored in the shared holder and also
		// given to the adapter as the list type.
		CouchbaseHandler couchbaseHandler = CouchbaseHandler.getInstance();
		String sbName = couchbaseHandler.getSBNameFromEntityName(entityName);
		CDBOfflineDataHolder.getInstance().setSelectedSBName(sbName);

		makeKCListForAdapter(labelsMap, sbName, displayKeys);
		searchResultContainer.setVisibility(View.VISIBLE);

		// The selection step depends on the page size: 50 for summary start-up manual sources, 20
		// otherwise.
		if (AccessControlManager.getInstance().isFeatureIncluded(
				KnowledgeCenterSpecs.getInstance().getActivityInstance(),
				"KC_SUMMERY_START_UP")
				&& (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS") || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS"))
				&& !extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false)) {
			// Example with pages of 50: 70 rows selects the end of the list. 120 rows sets
			// mFocusedIndex to 70 and selects 68. Fewer than 50 keeps the earlier mFocusedIndex.
			if (kcResultList.size() > 50 && kcResultList.size() < 100) {
				listViewResults.setSelection(kcResultList.size());
			} else if (kcResultList.size() >= 50) {
				mFocusedIndex = kcResultList.size() - 50;
				listViewResults.setSelection(mFocusedIndex - 2);
			} else {
				listViewResults.setSelection(mFocusedIndex);
			}
		} else {
			// Example with pages of 20: 30 rows selects row 30, the end. 60 rows sets
			// mFocusedIndex to 40 and selects 38, two rows above the first row of the newest page.
			// 10 rows selects mFocusedIndex, 0 at first.
			if (kcResultList.size() > 20 && kcResultList.size() < 40) {
				listViewResults.setSelection(kcResultList.size());
			} else if (kcResultList.size() >= 20) {
				mFocusedIndex = kcResultList.size() - 20;
				listViewResults.setSelection(mFocusedIndex - 2);
			} else {
				listViewResults.setSelection(mFocusedIndex);
			}
		}
		listViewResults.setDivider(null);
		listViewResults.setDividerHeight(0);
		// Long-pressing a row opens the context menu for the list.
		registerForContextMenu(listViewResults);
	}


    /**
     * Turns each HomeList row into a KCResultsListModel, filling fields from named attributes, a
     * details line from resultAttr and a summary and title from the display keys, then sets a new
     * adapter. The labels map, the display keys and kcResultList must all be non-null, or nothing
     * changes.
     */
    private void makeKCListForAdapter(HashMap<String, String> masterIdsList, String listType, DisplayKeys displayKeys) {


        if (kcResultList != null && displayKeys != null && masterIdsList != null) {


            // The existing list object is cleared and refilled, so nothing holding it keeps rows
            // from an earlier build.
            if (kcObjectsList != null) {
                kcObjectsList.clear();
            } else {

                kcObjectsList = new ArrayList<>();
            }


            // Header, body and footer keys from the card asset. Only header and body are used
            // below.
            List<Key> displayKeyHeader = displayKeys.getHeader();
            List<Key> displayKeyBody = displayKeys.getBody();
            List<Key> displayKeyFooter = displayKeys.getFooter();
            //To append all the attributes to the Object list

            for (int m = 0; m < kcResultList.size(); m++) {

                // Null rows are skipped, so they get no model.
                if (kcResultList.get(m) == null)
                    continue;
                Attributes[] modellAttributesArray = kcResultList.get(m).getAttributes();

                KCResultsListModel kcListModel = new KCResultsListModel();

                // Attribute names are compared ignoring case. Each branch copies one value into
                // the model.
                for (int i = 0; i < modellAttributesArray.length; i++) {

                    if (modellAttributesArray[i].getName().equalsIgnoreCase("contentType")) {

                        kcListModel.setContentType(modellAttributesArray[i].getValue());
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("accessURL")) {

                        kcListModel.setAccessUrl(modellAttributesArray[i].getValue());
                        // A URL containing "/guidedMap/retrieve" marks the row as a guided map. A
                        // null URL leaves the flag unset.
                        if (modellAttributesArray[i].getValue() != null) {
                            if (modellAttributesArray[i].getValue().contains("/guidedMap/retrieve")) {
                                kcListModel.setGuidedMap(true);
                            } else {
                                kcListModel.setGuidedMap(false);
                            }
                        }
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("brand_strings")) {

                        kcListModel.setBrand(modellAttributesArray[i].getValue());
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("addlTitle_string")) {


                        if (modellAttributesArray[i].getValue() != null) {

                            // HTML in the additional title is reduced to plain text.
                            kcListModel.setAdditionalTitle(String.valueOf(Html.fromHtml(modellAttributesArray[i].getValue())));
                        }

                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("indexProcessType")) {

                        kcListModel.setIndexProcessType(modellAttributesArray[i].getValue());
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("master_Id")) {

                        kcListModel.setMaster_Id(modellAttributesArray[i].getValue());
                        kcListModel.setId(modellAttributesArray[i].getValue());
                        // The same value is used as master id and list id, and download status is
                        // 1 when the id is in offlineIdsList, otherwise 0.
                        if (isRecordDownloaded(modellAttributesArray[i].getValue())) {

                            kcListModel.setDownloadStatus(1);
                        } else
                            kcListModel.setDownloadStatus(0);


                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("documentTypes")) {

                        kcListModel.setDocumentType(modellAttributesArray[i].getValue());
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("categoryCodes")) {

                        // Category codes are stored raw and also in the taxonomy map under
                        // "categoryCodes", with names resolved where the lookup map has them.
                        kcListModel.setCategoryCodes(modellAttributesArray[i].getValue());
                        if (kcListModel.getTaxonomyMap() == null) {
                            kcListModel.setTaxonomyMap(new HashMap<>());
                        }
                        kcListModel.getTaxonomyMap().put(modellAttributesArray[i].getName(),
                                getNamesForCodes(modellAttributesArray[i].getName(), modellAttributesArray[i].getValue()));

                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("overallRating")) {
                        // Debug log of the rating value.
                        Log.d("TAG", "makeKCListForAdapter: overAllRating " + modellAttributesArray[i].getValue());

                        kcListModel.setOverallRating(modellAttributesArray[i].getValue());
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("printable")) {

                        kcListModel.setPrintable(modellAttributesArray[i].getValue());
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("cachePath")) {

                        kcListModel.setCachePath(modellAttributesArray[i].getValue());
                    }
                    else if (modellAttributesArray[i].getName().equalsIgnoreCase("models")) {

                        kcListModel.setModels(modellAttributesArray[i].getValue());
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("brandNames")) {

                        kcListModel.setBrandNames(modellAttributesArray[i].getValue());
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("categoryCodes")) {

                        kcListModel.setCategoryCodes(modellAttributesArray[i].getValue());
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("categoryNames")) {

                        kcListModel.setCategoryNames(modellAttributesArray[i].getValue());
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("modelCodes")) {
                        // Model codes are stored only when non-null, and resolved into the
                        // taxonomy map like category codes.
                        if (modellAttributesArray[i].getValue() != null) {
                            kcListModel.setModelCodes(modellAttributesArray[i].getValue());
                            if (kcListModel.getTaxonomyMap() == null) {
                                kcListModel.setTaxonomyMap(new HashMap<>());
                            }
                            kcListModel.getTaxonomyMap().put(modellAttributesArray[i].getName(),
                                    getNamesForCodes(modellAttributesArray[i].getName(), modellAttributesArray[i].getValue()));
                        }
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("brandCodes") && modellAttributesArray[i].getValue() != null) {

                        // Brand codes are handled the same way, but the null check is part of the
                        // branch test.
                        kcListModel.setBrandCodes(modellAttributesArray[i].getValue());

                        if (kcListModel.getTaxonomyMap() == null) {
                            kcListModel.setTaxonomyMap(new HashMap<>());
                        }
                        kcListModel.getTaxonomyMap().put(modellAttributesArray[i].getName(),
                                getNamesForCodes(modellAttributesArray[i].getName(), modellAttributesArray[i].getValue()));


                    }

                }

                //To add all the facets to object's facet list
                FacetResponse[] facetResponseArray = kcResultList.get(0).getFacets();
                // Every model gets the facet names of the first result row, not of its own row.
                ArrayList<String> facets = new ArrayList<>();
                for (int j = 0; facetResponseArray != null && j < facetResponseArray.length; j++) {

                    facets.add(facetResponseArray[j].getName());
                }
                kcListModel.setFacets(facets);


                // Names of attributes to leave out of the details line, read from
                // skip_attributes.properties. contains is a substring test on the whole property
                // string.
                String skip_attr = CommonUtilities.getInstance().getPropertyValueFromProperties(getActivity(), "skip_attributes.properties", "skip_attr");

                // Collected as "Label:value | " parts in the order of the row's attributes.
                String resultDetails = "";
                for (int j = 0; j < modellAttributesArray.length; j++) {

                    for (int k = 0; resultAttr != null && k < resultAttr.length; k++) {

                        if (modellAttributesArray[j].getName().equalsIgnoreCase(resultAttr[k].getName())) {

                            if (resultAttr[k].getActive().equalsIgnoreCase("Y") && !resultAttr[k].getHidden().equalsIgnoreCase("Y")) {

                                // An attribute is added only when it is in resultAttr, active "Y",
                                // not hidden "Y", not in the skip list and has a value.
                                if (!skip_attr.contains(modellAttributesArray[j].getName()) && modellAttributesArray[j].getValue() != null) {

                                    resultDetails = resultDetails + getResultAttaributeValue(resultAttr[k], modellAttributesArray[j].getName(), modellAttributesArray[j].getValue()) + " | ";

                                    // Written after each added part, trimming the trailing
                                    // separator. For example "Brand:B1 | " (11 characters) trims
                                    // to 10 and keeps the first 9, "Brand:B1 ".
                                    kcListModel.setResultDetails(resultDetails.trim().substring(0, resultDetails.length() - 2));
                                }
                            }

                        }
                    }
                }


                //To add all the body Attributes in Result SUmmary from Display keys
                for (int j = 0; j < displayKeyBody.size(); j++) {

                    for (int k = 0; k < modellAttributesArray.length; k++) {

                        if (displayKeyBody.get(j).getKey().equalsIgnoreCase(modellAttributesArray[k].getName()) && modellAttributesArray[k].getValue() != null) {
                            // Each body key that matches a non-null attribute overwrites the
                            // summary, so the last matching body key wins.
                            kcListModel.setResultSummary(getNamesForCodes(modellAttributesArray[k].getName(), modellAttributesArray[k].getValue()));
                        }

                    }
                }

                //Adding Title
                for (int j = 0; j < displayKeyHeader.size(); j++) {

                    // The title comes from a header key, master_Title or title. The last match in
                    // attribute order wins.
                    for (int k = 0; k < modellAttributesArray.length; k++) {

                        if ((displayKeyHeader.get(j).getKey().equalsIgnoreCase(modellAttributesArray[k].getName()) && modellAttributesArray[k].getValue() != null)
                                || (modellAttributesArray[k].getName().equalsIgnoreCase("master_Title") && modellAttributesArray[k].getValue() != null)
                                || (modellAttributesArray[k].getName().equalsIgnoreCase("title")) && modellAttributesArray[k].getValue() != null) {

                            if (modellAttributesArray[k].getValue() != null) {


                                // HTML markup is removed from the title.
                                kcListModel.setTitle(Html.fromHtml(modellAttributesArray[k].getValue()).toString());

                            }
                        }

                    }
                }

                //Adding Source to KC List
                for (int j = 0; j < displayKeyHeader.size(); j++) {

                    // The last non-empty "source" attribute is used. The outer loop only repeats
                    // the same scan once per header key.
                    for (int k = 0; k < modellAttributesArray.length; k++) {

                        // Empty values are skipped, so a row without a real source keeps null.
                        if (modellAttributesArray[k].getName().equalsIgnoreCase("source") && modellAttributesArray[k].getValue() != null && !modellAttributesArray[k].getValue().isEmpty()) {

                            kcListModel.setSource(modellAttributesArray[k].getValue());
                        }
                    }
                }
                //Adding downloadable to KC List
                for (int j = 0; j < displayKeyHeader.size(); j++) {

                    // The downloadable flag is copied the same way as source.
                    for (int k = 0; k < modellAttributesArray.length; k++) {

                        if (modellAttributesArray[k].getName().equalsIgnoreCase("downloadable") && modellAttributesArray[k].getValue() != null && !modellAttributesArray[k].getValue().isEmpty()) {

                            kcListModel.setDownloadable(modellAttributesArray[k].getValue());

                        }

                    }
                }

                //Adding Id to ListModel
                if (kcListModel.getId() == null) {

                    // A fallback id is needed only when no master_Id was found: "masterId" first,
                    // then "id" if still null.
                    for (int i = 0; i < modellAttributesArray.length; i++) {

                        if (modellAttributesArray[i].getName().equalsIgnoreCase("masterId") && modellAttributesArray[i].getValue() != null && !modellAttributesArray[i].getValue().isEmpty())

                            kcListModel.setId(modellAttributesArray[i].getValue());

                        // "id" is used only if "masterId" did not already set the id, even when it
                        // comes later in the array.
                        if (modellAttributesArray[i].getName().equalsIgnoreCase("id") && modellAttributesArray[i].getValue() != null && !modellAttributesArray[i].getValue().isEmpty() && kcListModel.getId() == null)

                            kcListModel.setId(modellAttributesArray[i].getValue());


                    }

                }


                // Models are added in the order of kcResultList, and null rows add nothing.
                kcObjectsList.add(kcListModel);

            }
            //To pass the kcObjectsList to adapter class
            {
                // A new adapter on every build. When the adapter reports a finished download, the
                // record id goes into offlineIdsList and the rows are redrawn.
                globalSearchResultsAdapter = new KCSearchResultsAdapter((AppCompatActivity) getActivity(), typeFace, kcObjectsList, listType, new UpdateListener() {
                    @Override
                    public void updateFinished(Object result) {
                        if (result != null && offlineIdsList != null) {
                            offlineIdsList.add(String.valueOf(result));
                            globalSearchResultsAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
            // Setting a new adapter resets the list's own scroll position, which is why
            // setKCListAdapter sets the selection afterwards.
            listViewResults.setAdapter(globalSearchResultsAdapter);

        }


    }

    /**
     * @param attributeName
     * @param code
     * @return name of brand,category, etc..
     */

    private String getNamesForCodes(String attributeName, String code) {

        // Only brandCodes, categoryCodes and modelCodes are translated, each with its own map. Any
        // other attribute, or an empty map, returns the code unchanged.
        if (attributeName != null && attributeName.equalsIgnoreCase("brandCodes"))
            if (brandCodesMap != null && brandCodesMap.size() > 0) {
                String nameFromCodes;
                // A comma list is translated code by code, and codes missing from the map stay as
                // they are. For example "B1,B9" with only B1 to Brand One gives "Brand One,B9".
                if (code.contains(",")) {
                    // Split without trimming, so a token such as " B2" with a leading space does
                    // not match the key "B2".
                    String[] values = code.split(",");
                    if (values != null && values.length > 0) {
                        for (int i = 0; i < values.length; i++) {
                            if (brandCodesMap.containsKey(values[i]))
                                values[i] = brandCodesMap.get(values[i]);
                        }
                    }
                    nameFromCodes = TextUtils.join(",", values);
                } else {
                    // A single code becomes its name if known, otherwise itself.
                    nameFromCodes = brandCodesMap.containsKey(code) ? brandCodesMap.get(code) : code;
                }
                return nameFromCodes;
            } else {
                return code;
            }

        else if (attributeName != null && attributeName.equalsIgnoreCase("categoryCodes"))
            if (productCategoryCodesMap != null && productCategoryCodesMap.size() > 0) {
                // Category codes follow the same rules as brand codes.
                String nameFromCodes;
                if (code.contains(",")) {
                    String[] values = code.split(",");
                    if (values != null && values.length > 0) {
                        for (int i = 0; i < values.length; i++) {
                            if (productCategoryCodesMap.containsKey(values[i]))
                                values[i] = productCategoryCodesMap.get(values[i]);
                        }
                    }
                    nameFromCodes = TextUtils.join(",", values);
                } else {
                    nameFromCodes = productCategoryCodesMap.containsKey(code) ? productCategoryCodesMap.get(code) : code;
                }
                return nameFromCodes;
            } else {
                return code;
            }

        else if (attributeName != null && attributeName.equalsIgnoreCase("modelCodes"))
            if (modelCodesMap != null && modelCodesMap.size() > 0) {
                // Model codes follow the same rules too.
                String nameFromCodes;
                if (code.contains(",")) {
                    String[] values = code.split(",");
                    if (values != null && values.length > 0) {
                        for (int i = 0; i < values.length; i++) {
                            if (modelCodesMap.containsKey(values[i]))
                                values[i] = modelCodesMap.get(values[i]);
                        }
                    }
                    nameFromCodes = TextUtils.join(",", values);
                } else {
                    nameFromCodes = modelCodesMap.containsKey(code) ? modelCodesMap.get(code) : code;
                }
                return nameFromCodes;
            } else {
                return code;
            }
        else {
            // Attribute names outside the three code attributes pass through untouched.
            return code;
        }
    }

    /**
     * Builds one "label:value" part of the details line: the label is localized from the
     * attribute's label code, and the value is a catalog name or a translated code.
     */
    private String getResultAttaributeValue(ResultAttribute resultAttribute, String key, String value) {
        String newKeyValue = key;

        // A blank key or missing definition returns the key itself, with no label and no value.
        if (key == null || key.trim().isEmpty() || resultAttribute == null)
            return newKeyValue;

        // CATALOG display types with a reference catalog show the catalog name for the value, for
        // example a type code shown as its catalog entry.
        if (value != null && !value.trim().isEmpty() && resultAttribute.getDisplayType() != null && resultAttribute.getDisplayType().equalsIgnoreCase("CATALOG") && resultAttribute.getDisplayReference() != null) {
            String attrName = LocalizationHelper.getInstance().getLocaleString(resultAttribute.getLabelCode(), resultAttribute.getLabel());
            String attrValue = CatalogUtils.getInstance().getNameFromCatalog((AppCompatActivity) getActivity(), resultAttribute.getDisplayReference(), value);

            return attrName + ":" + attrValue;
        } else {
            // Other attributes go through getNamesForCodes, which changes only brand, category and
            // model codes.
            String attrName = LocalizationHelper.getInstance().getLocaleString(resultAttribute.getLabelCode(), resultAttribute.getLabel());
            String attrValue = getNamesForCodes(key, value);
            return attrName + ":" + attrValue;
        }

    }

    /**
     * Finds the first document whose "id" equals the given id, ignoring case, and reports whether
     * Couchbase counts it as downloaded for docType. No match, or an empty or null list, gives
     * false.
     */
    private boolean isRecordDownloaded(List<com.couchbase.lite.Document> docList, String id, String docType) {

        boolean result = false;
        if (docList != null && docList.size() > 0) {

            for (int i = 0; i < docList.size(); i++) {

                // Every document must carry an "id" property, because toString is called on it.
                String idFromDoc = docList.get(i).getProperty("id").toString();
                boolean isDownloaded = CouchbaseHandler.getInstance().isSBDocumentDownloaded(docList.get(i), docType);
                if (idFromDoc.equalsIgnoreCase(id)) {

                    if (isDownloaded)
                        return true;
                    else
                        return false;
                }

            }
        }

        return result;
    }

    /**
     * Offline check used while building the list: true only when the id is in offlineIdsList,
     * false for a null id or before the list exists.
     */
    private boolean isRecordDownloaded(String id) {
        if (id != null && offlineIdsList != null) {
            if (offlineIdsList.contains(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only changes the button's text color to the action bar field color; the button stays
     * clickable.
     */
    private void disableView(Button view) {
        view.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.kc_action_bar_fields_color));


    }





    /**
     * Builds the view and all of its listeners, gathers the offline ids, and then starts the first
     * search either from the stored attributes or after fetching them. The order matters: the
     * views and extras must be set before the first response arrives, because its handlers read
     * them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;

        // Tablets use a separate layout in which the filter panel sits beside the list instead of
        // in a drawer.
        if (Utils.getInstance().isTablet(getActivity()))
            view = inflater.inflate(R.layout.kc_global_search_results_tab_layout, container, false);
        else
            view = inflater.inflate(R.layout.kc_global_search_results_layout, container, false);


        // Icon glyphs on the buttons are drawn with the ccmize.ttf font from the assets.
        typeFace = Typeface.createFromAsset(KnowledgeCenterSpecs.getInstance().getActivityInstance().getAssets(), "fonts/ccmize.ttf");
        // The database helper belongs to the hosting activity, so attribute and favourite data are
        // shared with it.
        mydbhelper = GlobalSearchResultDisplayActivity.getInstance().getMyDBHelper();
        searchResultContainer = (LinearLayout) view.findViewById(R.id.searchResultContainer);
        txt_no_of_records = (TextView) view.findViewById(R.id.txt_no_of_records);
        hideSummary = (CheckBox) view.findViewById(R.id.hideSummary);
        hideMetaData = (CheckBox) view.findViewById(R.id.hideMetaData);
        index_open_icon=(TextView) view.findViewById(R.id.kc_index_open_icon);
        index_open_icon.setTypeface(typeFace);

        bottom_bar_search_icon=(TextView) view.findViewById(R.id.kc_bottom_bar_search_icon);
        bottom_bar_search_icon.setTypeface(typeFace);

        bottomBar = (View) view.findViewById(R.id.bottomBar);

        ll_polygon = (FrameLayout) view.findViewById(R.id.ll_polygon);

        textClrFilter = (TextView) view.findViewById(R.id.textClrFilter);
        selectedFilterLayout = (LinearLayout) view.findViewById(R.id.selectedFilterLayout);
        filtersLayout = (FlexboxLayout) view.findViewById(R.id.filtersLayout);
        clearAllFiltersLayout = (LinearLayout) view.findViewById(R.id.clearAllFiltersLayout);

        ll_kc_main = (LinearLayout) view.findViewById(R.id.ll_kc_main);
        kc_container=(LinearLayout)view.findViewById(R.id.kc_container);
        kcFilterBackArrow = (TextView) view.findViewById(R.id.kc_left_back_arrow);
        drawer_layout = (DrawerLayout) view.findViewById(R.id.drawer_layout);


        kcFilterBackArrow.setTypeface(typeFace);

        // The back press may detach the fragment, so getActivity() is checked again before the
        // transition is set.
        index_open_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                if (getActivity() != null)
                    getActivity().overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });
        // Collects Couchbase documents for the offline ids: with no smart block name all three
        // blocks are read, a non-manual block also adds both manual blocks, and a manual block
        // also adds the knowledge center block.
        List<com.couchbase.lite.Document> docs = null;
        String sbName = CouchbaseHandler.getInstance().getSBNameFromEntityName(KnowledgeCenterSpecs.getInstance().getEntiityName());
        docs = CouchbaseHandler.getInstance().getSBDocuments(sbName);
        // For example, with sbName "sb_operatormanuals" the list is its own documents plus those
        // of sb_knowledge_center.
        if (sbName == null)
            docs = addAllDocs(docs);
        else if (sbName != null && (!sbName.equalsIgnoreCase("sb_operatormanuals") && !sbName.equalsIgnoreCase("sb_workshopmanuals"))) {
            docs = addDocs("sb_operatormanuals", docs);
            docs = addDocs("sb_workshopmanuals", docs);
        }
        else if (sbName != null)
            docs = addDocs("sb_knowledge_center", docs);
        // Only documents with a non-null "id" add an entry. The ids are kept as strings.
        offlineIdsList = new ArrayList<>();
        if (docs != null && !docs.isEmpty()) {
            for (com.couchbase.lite.Document doc : docs) {
                if (doc != null) {
                    if (doc.getProperty("id") != null)
                        offlineIdsList.add(String.valueOf(doc.getProperty("id")));
                }
            }
        }


        // The index icon is dimmed and the search icon marked selected, showing that the search
        // tab is active.
        index_open_icon.setTextColor(getResources().getColor(R.color.bottom_bar_disable_color));
        bottom_bar_search_icon.setTextColor(getResources().getColor(R.color.bottom_bar_selected_color));
        bottom_bar_search_icon.setSelected(true);

        // Recently viewed offline items of "Knowledge_offline" are loaded here.
        OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
        offlineDataModelList = offlineDataHelper.getRecentsForSB(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "Knowledge_offline");
        // Both hide settings live in the USER_PREF preferences and default to false when unset.
        SharedPreferences sharedPreference = KnowledgeCenterSpecs.getInstance().getActivityInstance().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
        boolean customerCodeIsABC = sharedPreference.getBoolean("IS_HIDE_SUMMARY", false);
        boolean customerCodeIsF05 = sharedPreference.getBoolean("IS_HIDE_META_DATA", false);

        // One client flag reads the same preference again, which gives the same value as the
        // general case.
        boolean customerCodeIsABCRepeat = false;
        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
            customerCodeIsABCRepeat = sharedPreference.getBoolean("IS_HIDE_SUMMARY", false);
        } else {
            customerCodeIsABCRepeat = customerCodeIsABC;
        }

        // Under the client flag tested here, summaries are hidden by default when the preference
        // has never been saved.
        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_ELECTROLUX_CLIENT"))
            customerCodeIsABCRepeat = sharedPreference.getBoolean("IS_HIDE_SUMMARY", true);


        // Setting the checked state before the listener is attached means the initial value does
        // not trigger a save or an adapter call.
        hideSummary.setChecked(customerCodeIsABCRepeat);
        hideSummary.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // The choice is saved and pushed to the adapter, which must already exist,
                        // so the boxes are only usable after the first results arrive.
                        CommonUtilities.getInstance().savePreference(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "IS_HIDE_SUMMARY", b);
                        globalSearchResultsAdapter.updateShowSummary(b);
                        listViewResults.invalidate();
                    }
                }
        );
        // The metadata box works the same way with IS_HIDE_META_DATA.
        hideMetaData.setChecked(customerCodeIsF05);
        hideMetaData.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        CommonUtilities.getInstance().savePreference(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "IS_HIDE_META_DATA", b);
                        globalSearchResultsAdapter.updateShowMetadata(b);
                        listViewResults.invalidate();
                    }
                }
        );


        ll_refine_search_icon = (LinearLayout) view.findViewById(R.id.ll_refine_search_icon);
        refineSearchIcon = (TextView) view.findViewById(R.id.txt_refine_search_icon);
        refineSearchIcon.setTypeface(typeFace);
        // One client flag swaps the refine icon for a filter glyph.
        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
            refineSearchIcon.setText(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_SEARCH_RESULTS_FILTER_IMAGE));
        }
        btnRateResults = (TextView) view.findViewById(R.id.btnRateResults);
        // A new view always starts in keyword mode with page 1.
        isFrmFacetSearch = false;
        listViewResults = (ListView) view.findViewById(R.id.listViewResults);
        mPdiPageIndex = 1;
        btnRateResults.setTypeface(typeFace);
        mSearckKey = "";

        // Without arguments, extras, the search key and the flags keep their defaults.
        if (getArguments() != null) {
            extras = getArguments();
            mSearckKey = getArguments().getString("search_text");
            isFromGlobalSearch = getArguments().getBoolean("isFromGlobalSearch");
            // The isFavourite argument is an int where 1 means favourite and anything else means
            // not.
            if (getArguments().getInt("isFavourite") == 1) {
                isFavourite = true;
            } else {
                isFavourite = false;
            }
            // The global search database is opened only for searches that came from global search,
            // and only then is it updated by the favourite button.
            if (isFromGlobalSearch) {
                myGSdbhelper = new MyDataBaseHelper(getActivity());
            }
        }

        // The bottom bar is shown only for operator or workshop manual sources under the summary
        // start-up feature, outside work items.
        if (!extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false) && AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP") && (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS") || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS"))) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }

        txt_sb_name = (TextView) view.findViewById(R.id.txt_sb_name);
        txt_sb_img = (TextView) view.findViewById(R.id.txt_sb_img);
        txt_sb_img.setTypeface(typeFace);

        // Localized block title, with "Knowledge Center" as the fallback.
        if (LocalizationHelper.getInstance().getLabelDisplayValue("KNOWLEDGE_CNTR") != null)
            txt_sb_name.setText(LocalizationHelper.getInstance().getLabelDisplayValue("KNOWLEDGE_CNTR"));
        else
            txt_sb_name.setText("Knowledge Center");

        // The search box, back arrow and favourite button belong to the custom view of the hosting
        // activity's action bar, not to this fragment's layout.
        actionBar = GlobalSearchResultDisplayActivity.getInstance().getSupportActionBar();
        Button back_arrow = (Button) actionBar.getCustomView().findViewById(R.id.back_arrow);
        searchEditText = (EditText) actionBar.getCustomView().findViewById(R.id.searchfield);
        dummyView = (TextView) actionBar.getCustomView().findViewById(R.id.dummyView);

        searchEditText.setTextColor(getResources().getColor(R.color.search_edittext_color));

        Button clearTxt = (Button) actionBar.getCustomView().findViewById(R.id.button_clear_txt);
        back_arrow.setTextColor(getResources().getColor(R.color.action_bar_back_arrow_color));
        clearTxt.setTextColor(getResources().getColor(R.color.action_bar_clear_text_color));
        // The clear button appears only when there is a search key.
        if (mSearckKey != null && !mSearckKey.isEmpty()) {
            clearTxt.setVisibility(View.VISIBLE);
        }

        // Receives results from the filter fragment: the results, total count and selected maps
        // replace the current state, the page index goes to 0, and the list is rebuilt from the
        // first row.
        onFragmentInteractionListener = new KCFilterFragment.OnFragmentInteractionListener() {
            @Override
            public void onSearchActionPerformed(Bundle bundle) {
                // On phones the filter sits in a drawer, which closes when the filter reports
                // from_search true.
                if (drawer_layout != null && bundle.containsKey("from_search")) {
                    if (bundle.getBoolean("from_search")) {
                        drawer_layout.closeDrawer(Gravity.START, true);
                    }
                }
                // Marks facet mode even when the bundle below lacks results, so later scrolling
                // uses the facet branch.
                isFrmFacetSearch = true;
                // All four keys must be present, or nothing else changes.
                if (bundle.containsKey("SEARCH_RES_JSON") && bundle.containsKey("RESULT_COUNT") && bundle.containsKey("SEL_FACET_MAP") && bundle.containsKey("SEL_QUERY_MAP")) {

                    // The results arrive as JSON and are parsed into a list of HomeList.
                    kcResultList = (ArrayList<HomeList>) new Gson().fromJson(bundle.getString("SEARCH_RES_JSON"), new TypeToken<List<HomeList>>() {
                    }.getType());
                    // The array copy keeps searchList in step with the new list.
                    searchList = new HomeList[kcResultList.size()];
                    searchList = kcResultList.toArray(searchList);

                    selectedFacetName = bundle.getString("FACET_NAME");
                    selectedFacetValue = bundle.getString("FACET_VALUE");
                    // The count is shown as received, before parsing.
                    txt_no_of_records.setText("Records " + bundle.getString("RESULT_COUNT"));

                    // A count that does not parse keeps the previous total.
                    try {
                        totalNumRecors = Long.parseLong(bundle.getString("RESULT_COUNT").trim());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Facets for the next filter screen come from the first row of the filtered
                    // results.
                    facetResponsArr = kcResultList.get(0).getFacets();
                    // The maps are parsed using the runtime class of the current field, so
                    // selFacetMap must not be null when this runs.
                    selFacetMap = (HashMap<String, String>) new Gson().fromJson(bundle.getString("SEL_FACET_MAP"), selFacetMap.getClass());
                    selQueryMap = (HashMap<String, String>) new Gson().fromJson(bundle.getString("SEL_QUERY_MAP"), selQueryMap.getClass());
                    selQueryAttrList = (ArrayList<String>) new Gson().fromJson(bundle.getString("SEL_QUERY_ATTR_LIST"), selQueryAttrList.getClass());

                    // A null facet map after parsing hides the chip row instead of rebuilding it.
                    if (selFacetMap != null)
                        updateSelectedFilters(selFacetMap, selQueryMap);
                    else {
                        selectedFilterLayout.setVisibility(View.GONE);
                    }

                    // Page index 0 makes the next response take the filter branch of
                    // globalSearchListener1 and sets where onScroll starts counting.
                    mPdiPageIndex = 0;
                    listViewResults.smoothScrollToPosition(0);
                    refineSearchIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.white));
                    // A first row without attributes means the filter found nothing. The list is
                    // emptied and the first failure message, if sent, is shown.
                    if (kcResultList.get(0).getAttributes() == null) {
                        kcResultList.clear();
                        updateAdapter(kcResultList);
                        if (bundle.containsKey("failure_meta")) {
                            // The failure meta arrives as JSON inside the bundle.
                            ResponseMeta responseMeta = new Gson().fromJson(bundle.getString("failure_meta"), ResponseMeta.class);
                            if (responseMeta != null && responseMeta.getAppMessages() != null && responseMeta.getAppMessages().size() > 0) {
                                CommonUtilities.getInstance().showDialog(getActivity(), null, getString(com.selvimex.androidutils.R.string.PF_INFO), responseMeta.getAppMessages().get(0).getShortDesc(), getString(com.selvimex.androidutils.R.string.PF_OK), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Confirming the dialog hides the list and shows zero
                                        // records.
                                        listViewResults.setVisibility(View.INVISIBLE);
                                        txt_no_of_records.setText("Records " + "0");
                                    }
                                });
                            }
                        }
                    } else {
                        // Otherwise the list is rebuilt and made visible again in case a prior
                        // empty result hid it.
                        updateAdapter(kcResultList);
                        listViewResults.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        // On phones the refine icon opens the drawer, blocks clicks on the results and loads a
        // fresh filter fragment. On tablets it toggles the side panel.
        refineSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Utils decides phone or tablet here and in the other handlers, so each layout
                // gets its matching filter behavior.
                if (!Utils.getInstance().isTablet(getActivity())) {
                    drawer_layout.openDrawer(Gravity.START, true);
                    searchResultContainer.setClickable(false);
                    ll_kc_main.setVisibility(View.VISIBLE);
                    movetoFragment(onFragmentInteractionListener);
                } else if (ll_kc_main.getVisibility() == View.VISIBLE) {
                    // Hiding the side panel does not restore the refine icon; the back arrow does
                    // that.
                    ll_kc_main.setVisibility(View.GONE);

                } else if (ll_kc_main.getVisibility() == View.GONE) {
                    ll_kc_main.setVisibility(View.VISIBLE);
                    ll_refine_search_icon.setVisibility(View.GONE);
                    kcFilterBackArrow.setVisibility(View.VISIBLE);
                    movetoFragment(onFragmentInteractionListener);
                }
            }
        });

        // Closes the filter on either layout and shows the refine icon again.
        kcFilterBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tablets hide the side panel; phones re-enable clicks on the results and close
                // the drawer.
                if (Utils.getInstance().isTablet(getActivity())) {
                    ll_kc_main.setVisibility(View.GONE);
                    ll_refine_search_icon.setVisibility(View.VISIBLE);
                } else {
                    searchResultContainer.setClickable(true);
                    drawer_layout.closeDrawer(Gravity.START, true);
                    ll_refine_search_icon.setVisibility(View.VISIBLE);
                }

            }
        });

        // The keyword chips are built inside layout_dynamic_keywords_display of the action bar.
        buttonFavourite = (Button) actionBar.getCustomView().findViewById(R.id.button_favourite);
        final LinearLayout main = (LinearLayout) actionBar.getCustomView().findViewById(R.id.layout_dynamic_keywords_display);
        main.setGravity(Gravity.CENTER_VERTICAL);
        searchEditText.setVisibility(View.GONE);
        main.setVisibility(View.VISIBLE);
        CXBranding.getInstance().setDynamicLayoutBGColor(KnowledgeCenterSpecs.getInstance().getActivityInstance(), main);
        buttonFavourite.setTypeface(typeFace);
        // With a search key the chip bar takes 0.8 of the width next to the favourite button.
        // Without one a placeholder view is shown and the favourite button is hidden.
        if (mSearckKey != null && !mSearckKey.isEmpty()) {
            dummyView.setVisibility(View.GONE);
            main.setVisibility(View.VISIBLE);
            buttonFavourite.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams commentsLayoutParamsParent = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, (float) 0.8);
            main.setLayoutParams(commentsLayoutParamsParent);

        } else {
            dummyView.setVisibility(View.VISIBLE);
            main.setVisibility(View.GONE);
            buttonFavourite.setVisibility(View.GONE);
            LinearLayout.LayoutParams commentsLayoutParamsParent = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, (float) 1.0);
            main.setLayoutParams(commentsLayoutParamsParent);
        }
        // The icon starts from the isFavourite argument.
        if (isFavourite) {
            buttonFavourite.setText(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_ICON_FAVOURITE));
            buttonFavourite.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.favorite_icon_selected_color));
        } else {
            buttonFavourite.setText(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_ICON_NOT_FAVOURITE));
            buttonFavourite.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.favorite_icon_color));
        }
        // Each tap flips the state and writes it to the local database. Searches from global
        // search also write it to the global search database under "Knowledge Center".
        buttonFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFavourite) {
                    buttonFavourite.setText(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_ICON_NOT_FAVOURITE));
                    buttonFavourite.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.favorite_icon_color));
                    setFavourite(false);
                    if (isFromGlobalSearch) {
                        myGSdbhelper.setFavourite(mSearckKey, "Knowledge Center", 0);
                    }
                } else {
                    buttonFavourite.setText(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_ICON_FAVOURITE));
                    buttonFavourite.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.favorite_icon_selected_color));
                    setFavourite(true);
                    if (isFromGlobalSearch) {
                        myGSdbhelper.setFavourite(mSearckKey, "Knowledge Center", 1);
                    }
                }

            }
        });
        // A horizontally scrolling row holds one chip per token.
        final HorizontalScrollView innerChild = new HorizontalScrollView(KnowledgeCenterSpecs.getInstance().getActivityInstance());
        innerChild.setHorizontalScrollBarEnabled(false);
        final LinearLayout innerLinearLayout = new LinearLayout(KnowledgeCenterSpecs.getInstance().getActivityInstance());

        // Tokenizing: under one client flag the whole key is one chip, a key with quotes goes
        // through the helper that keeps quoted phrases together, and otherwise whitespace splits
        // it. For example "pump valve" becomes two chips.
        if (mSearckKey != null && !mSearckKey.isEmpty()) {
            if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT"))
                splitted = new String[]{mSearckKey};
            else if (mSearckKey.contains("\""))
                splitted = CommonUtilities.getInstance().getSearchKeyTokensArray(mSearckKey);
            else
                splitted = mSearckKey.split("\\s+");

            // Each chip is a rounded layout with the token text and a close glyph, colored by the
            // branding helper.
            for (int i = 0; i < splitted.length; i++) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                linearParams.setMargins(5, 0, 20, 0);
                final LinearLayout layout = new LinearLayout(KnowledgeCenterSpecs.getInstance().getActivityInstance());
                // The index doubles as the view id, so the close handler knows which token to
                // drop.
                layout.setId(i);
                layout.setLayoutParams(linearParams);
                layout.setBackgroundColor(getResources().getColor(R.color.search_keyword_bg_color));
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.setPadding(5, 5, 5, 5);
                layout.setBackgroundResource(R.drawable.kc_round_corner_global_search);
                CXBranding.getInstance().setDynamicKeyWordsBGColor(KnowledgeCenterSpecs.getInstance().getActivityInstance(), layout);
                //setting text
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 5, 5, 5);
                final TextView text = new TextView(KnowledgeCenterSpecs.getInstance().getActivityInstance());
                text.setText(splitted[i]);
                text.setGravity(Gravity.CENTER);
                text.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.search_keyword_color));
                CXBranding.getInstance().setDynamicKeyWordsTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance(), text);
                text.setLayoutParams(params);
                //setting the close icon
                final TextView closePop = new TextView(KnowledgeCenterSpecs.getInstance().getActivityInstance());
                closePop.setText(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_ICON_CLOSE_CIRCLE));
                closePop.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.gray));
                closePop.setTypeface(typeFace);
                closePop.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.search_keyword_cross_color));
                CXBranding.getInstance().setDynamicKeyWordsTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance(), closePop);
                closePop.setGravity(Gravity.CENTER);
                closePop.setLayoutParams(params);
                // Closing a chip drops its token, rebuilds the key from the remaining tokens and
                // either leaves the results screen or searches again from page 1.
                closePop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // These flags are reset so the keyword screen does not treat the next
                        // search as a quick search or an applied product filter.
                        extras.putBoolean("PRODUCTFILTER_DONE", false);
                        extras.putBoolean("IS_QUICK_SEARCH", false);
                        // The slot is nulled instead of removed, so the ids of the other chips
                        // still match their indexes.
                        splitted[layout.getId()] = null;
                        innerLinearLayout.removeView(layout);
                        // Rebuilt with a leading space per token, so ["pump", null, "seal"] gives
                        // " pump seal", trimmed further down.
                        mSearckKey = "";
                        for (int i = 0; i < splitted.length; i++) {
                            if (splitted[i] != null) {
                                mSearckKey = mSearckKey + " " + splitted[i];
                            }
                        }
                        // With no chips left there is nothing to search.
                        if (innerLinearLayout.getChildCount() == 0) {
                            if (isFromGlobalSearch) {
                                // finally makes sure this activity finishes even if starting the
                                // global search screen throws.
                                try {
                                    Intent newIntent = new Intent(getActivity(), com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type_of_search", "global_search");
                                    newIntent.putExtras(bundle);
                                    startActivity(newIntent);
                                } finally {
                                    getActivity().finish();
                                }
                            } else {
                                // Non-global searches replace this fragment with the keyword
                                // screen, carrying the same extras.
                                searchEditText.setText("");
                                main.setVisibility(View.GONE);
                                dummyView.setVisibility(View.GONE);
                                KCSearchKeyWordsFragment kcSearchKeyWordsFragment = new KCSearchKeyWordsFragment();
                                kcSearchKeyWordsFragment.setArguments(extras);
                                getFragmentManager().beginTransaction().replace(R.id.display_result, kcSearchKeyWordsFragment).commit();
                            }
                        } else {
                            // The trimmed key decides whether the favourite icon is on: a known
                            // key reads its stored flag, and a new key is saved as not favourite.
                            if (mSearckKey != null && !mSearckKey.isEmpty()) {
                                mSearckKey = mSearckKey.trim();
                                int isFav;
                                if (mydbhelper.isExist(mSearckKey)) {
                                    isFav = mydbhelper.isFavourite(mSearckKey);
                                } else {
                                    mydbhelper.saveKeyWord(mSearckKey.trim(), 0);
                                    isFav = 0;
                                }

                                if (isFav == 0) {
                                    isFavourite = false;
                                    buttonFavourite.setText(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_ICON_NOT_FAVOURITE));
                                    buttonFavourite.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.favorite_icon_color));
                                } else {
                                    isFavourite = true;
                                    buttonFavourite.setText(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_ICON_FAVOURITE));
                                    buttonFavourite.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.favorite_icon_selected_color));
                                }

                            }
                            // The narrowed key searches from page 1, so the response replaces the
                            // current list.
                            mPdiPageIndex = 1;
                            getSearchData();
                        }
                    }
                });
                layout.addView(text);
                layout.addView(closePop);
                // Tapping a chip opens the search for editing: global searches reopen the global
                // screen with the key, others fill the search box and show the keyword fragment.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isFromGlobalSearch) {
                            try {
                                Intent newIntent = new Intent(getActivity(), com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("type_of_search", "global_search");
                                bundle.putString("mSearckKey", mSearckKey);
                                newIntent.putExtras(bundle);
                                startActivity(newIntent);
                            } finally {
                                getActivity().finish();
                            }
                        } else {
                            searchEditText.setText(mSearckKey);
                            searchEditText.setSelection(mSearckKey.length());
                            main.setVisibility(View.GONE);
                            dummyView.setVisibility(View.GONE);
                            KCSearchKeyWordsFragment kcSearchKeyWordsFragment = new KCSearchKeyWordsFragment();
                            extras.putBoolean("IS_QUICK_SEARCH", false);
                            extras.putBoolean("IS_QUICK_SEARCH", false);
                            kcSearchKeyWordsFragment.setArguments(extras);
                            getFragmentManager().beginTransaction().replace(R.id.display_result, kcSearchKeyWordsFragment).commit();
                        }
                    }
                });
                // Chips are added in token order.
                innerLinearLayout.addView(layout);
            }

            innerLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
            innerChild.addView(innerLinearLayout);
            // The scroll row goes into the action bar chip container.
            main.addView(innerChild);
        } else {
            // Without a key, a padded empty layout keeps the bar's height.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            linearParams.setMargins(0, 0, 0, 0);
            LinearLayout spacing = new LinearLayout(KnowledgeCenterSpecs.getInstance().getActivityInstance());
            spacing.setLayoutParams(linearParams);
            spacing.setOrientation(LinearLayout.HORIZONTAL);
            spacing.setGravity(Gravity.CENTER_VERTICAL);
            spacing.setPadding(35, 35, 35, 35);
            innerLinearLayout.addView(spacing);

            innerLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
            main.addView(innerLinearLayout);

        }
        // Tapping the chip bar does the same as tapping a chip, and also resets the product filter
        // and quick search flags.
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFromGlobalSearch) {
                    try {
                        Intent newIntent = new Intent(getActivity(), com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type_of_search", "global_search");
                        bundle.putString("mSearckKey", mSearckKey);
                        newIntent.putExtras(bundle);
                        startActivity(newIntent);
                    } finally {
                        getActivity().finish();
                    }
                } else {
                    extras.putBoolean("PRODUCTFILTER_DONE", false);
                    extras.putBoolean("IS_QUICK_SEARCH", false);
                    if (mSearckKey != null) {
                        searchEditText.setText(mSearckKey);
                        searchEditText.setSelection(mSearckKey.length());
                    }
                    main.setVisibility(View.GONE);
                    dummyView.setVisibility(View.GONE);
                    KCSearchKeyWordsFragment kcSearchKeyWordsFragment = new KCSearchKeyWordsFragment();
                    kcSearchKeyWordsFragment.setArguments(extras);
                    getFragmentManager().beginTransaction().replace(R.id.display_result, kcSearchKeyWordsFragment).commit();
                }
            }
        });
        // The placeholder shown when there is no key behaves like the chip bar.
        dummyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFromGlobalSearch) {
                    try {
                        Intent newIntent = new Intent(getActivity(), com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type_of_search", "global_search");
                        bundle.putString("mSearckKey", mSearckKey);
                        newIntent.putExtras(bundle);
                        startActivity(newIntent);
                    } finally {
                        getActivity().finish();
                    }
                } else {
                    extras.putBoolean("PRODUCTFILTER_DONE", false);
                    extras.putBoolean("IS_QUICK_SEARCH", false);
                    if (mSearckKey != null) {
                        searchEditText.setText(mSearckKey);
                        searchEditText.setSelection(mSearckKey.length());
                    }
                    main.setVisibility(View.GONE);
                    dummyView.setVisibility(View.GONE);
                    KCSearchKeyWordsFragment kcSearchKeyWordsFragment = new KCSearchKeyWordsFragment();
                    kcSearchKeyWordsFragment.setArguments(extras);
                    getFragmentManager().beginTransaction().replace(R.id.display_result, kcSearchKeyWordsFragment).commit();
                }
            }
        });

        back_arrow.setTypeface(typeFace);
        clearTxt.setTypeface(typeFace);

        // Clearing the text always opens the keyword fragment with an empty box, even for global
        // searches.
        clearTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEditText.setText("");
                main.setVisibility(View.GONE);
                dummyView.setVisibility(View.GONE);
                KCSearchKeyWordsFragment kcSearchKeyWordsFragment = new KCSearchKeyWordsFragment();
                extras.putBoolean("IS_QUICK_SEARCH", false);
                kcSearchKeyWordsFragment.setArguments(extras);
                getFragmentManager().beginTransaction().replace(R.id.display_result, kcSearchKeyWordsFragment).commit();
            }
        });
        // Leaving clears the shared product filter model before the activity closes, so the next
        // search starts without it.
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalFilterDetails.getInstance().setGlobalFilterModel(null);
                KnowledgeCenterSpecs.getInstance().getActivityInstance().finish();
            }
        });
        // Starts loading the feedback form definition.
        btnRateResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchFeedBackForm();
            }
        });

        // Any editor action, not only search, re-runs the search from page 1 with the typed text.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                mSearckKey = searchEditText.getText().toString();
                mPdiPageIndex = 1;
                getSearchData();
                // Returning false lets the system go on with its default handling of the action.
                return false;
            }
        });

        // Attributes are fetched from the server under one client flag or when the result or facet
        // attributes were never stored. Otherwise they are read locally. Both routes end in a
        // search.
        if (getArguments() != null) {
            // without saved attributes (or for AGCO) the attributes are fetched first
            if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")
                    || (!mydbhelper.isEntityDefAttributesSaved(KnowledgeCenterSpecs.getInstance().getEntiityName())
                    || !mydbhelper.isFacetAttrSaved(KnowledgeCenterSpecs.getInstance().getEntiityName()))) {
                // Without login, the locator-without-login feature asks for the entity named in
                // knowledge_entity_type.properties through /generic/entityDefinition, except for
                // one client that uses the current entity with useEntityDefination.
                if (!CommonUtilities.getInstance().isLogeedin(KnowledgeCenterSpecs.getInstance().getActivityInstance())) {
                    com.torlenex.Attributes attributes = new com.torlenex.Attributes(attributesListener);
                    Bundle bundle = new Bundle();
                    if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN") && !Utils.getInstance().isAClient("KEA")) {
                        bundle.putString("entityName", CommonUtilities.getInstance().getPropertyValueFromProperties(KnowledgeCenterSpecs.getInstance().getMainActivityInstance(), "knowledge_entity_type.properties", "searchentity"));
                        bundle.putBoolean("with_out_login", true);
                        bundle.putString("with_out_login_entity_url", "/generic/entityDefinition");
                    } else {
                        bundle.putString("entityName", KnowledgeCenterSpecs.getInstance().getEntiityName());
                        bundle.putBoolean("with_out_login", false);
                        if (Utils.getInstance().isAClient("KEA"))
                            bundle.putBoolean("useEntityDefination", true);
                    }
                    attributes.getAttributes(KnowledgeCenterSpecs.getInstance().getActivityInstance(), bundle);
                } else {
                    // Signed-in users need a connection. Without one the dialog is shown and no
                    // search starts.
                    if (ConnectionManager.getInstance().isInternetAvailable(KnowledgeCenterSpecs.getInstance().getActivityInstance())) {
                        com.torlenex.Attributes attributes = new com.torlenex.Attributes(attributesListener);
                        Bundle bundle = new Bundle();
                        bundle.putString("entityName", KnowledgeCenterSpecs.getInstance().getEntiityName());
                        attributes.getAttributes(KnowledgeCenterSpecs.getInstance().getActivityInstance(), bundle);
                    } else {
                        showNoInternetConnectionDialog();
                    }
                }
            } else {
                // Stored definitions are used and the search starts at once.
                resultAttr = mydbhelper.getResultDefAttributes(KnowledgeCenterSpecs.getInstance().getEntiityName());
                facetAttrs = mydbhelper.getFacetAttributes(KnowledgeCenterSpecs.getInstance().getEntiityName());
                // The summary start-up manual sources send the saved search_request JSON instead
                // of a keyword search.
                if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP") && (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS") || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) && !extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false)) {
                    getSearchData(extras.get("search_request").toString());
                } else {
                    getSearchData();
                }

            }
        }

        // Paging happens in onScroll, so the listener is set after the first search is requested.
        listViewResults.setOnScrollListener(this);

        // A tap passes the row view along so its summary, details and title texts can be read.
        listViewResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                handleListViewClick(view, position);
            }
        });


        // The refine icon is hidden without the refine feature, for summary start-up sources
        // (including guided solutions) outside work items, and for service manuals under the
        // client flag tested below.
        if (!AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_REFINE_SEARCH")) {
            refineSearchIcon.setVisibility(View.GONE);
        }

        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP") && (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS") || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS") || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_GUIDED_SOLUTIONS")) && !extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false)) {
            refineSearchIcon.setVisibility(View.GONE);
        }
        // The rate button is hidden for the same summary start-up sources and for everything under
        // that client flag.
        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP") && !extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false) && (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS") || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS") || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_GUIDED_SOLUTIONS")))
            btnRateResults.setVisibility(View.GONE);
        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_ELECTROLUX_CLIENT")) {
            btnRateResults.setVisibility(View.GONE);
            if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_SERVICE_MANUALS"))
                refineSearchIcon.setVisibility(View.GONE);
        }

        // Localized checkbox labels are applied last, after the checkboxes exist.
        displayLocaleLabels(view);
        // Registers for page download events; onDestroyView removes the listener again.
        adddownloadPageListener();
        return view;
    }





    /**
     * Builds a new filter fragment from the current facets, attributes, selections, key and total
     * count, and puts it in kc_container, replacing any earlier one. With neither facet attributes
     * nor facets it only shows a toast.
     */
    private void movetoFragment(KCFilterFragment.OnFragmentInteractionListener listener) {
        // The listener goes in through the constructor, so the filter can hand its results back to
        // this fragment.
        KCFilterFragment mKCFilterFragment = new KCFilterFragment(listener);
        Bundle args = new Bundle();
        // Take the facets from the first result, if any (a failed search has none), when none are known yet
        if (facetResponsArr == null && kcResultList != null && !kcResultList.isEmpty() && kcResultList.get(0).getFacets() != null && kcResultList.get(0).getFacets().length > 0) {
            facetResponsArr = kcResultList.get(0).getFacets();
        }
        // True only for a non-empty facet array.
        boolean canFacetLoad = (facetResponsArr != null && facetResponsArr.length > 0) ? true : false;
        // Known facet attributes alone are enough, in which case the facet JSON is the text
        // "null".
        if ((facetAttrs != null && facetAttrs.size() > 0) || canFacetLoad) {
            args.putString("FACET_RES_JSON", new Gson().toJson(facetResponsArr).toString());
            args.putString("SEARCH_KEY", mSearckKey);
            args.putString("RESULT_ATTR_ARRAY", new Gson().toJson(resultAttr));
            args.putString("FACET_ATTR_ARRAY", new Gson().toJson(facetAttrs));
            args.putString("KEY_WORD", mSearckKey);
            args.putString("SEL_FACET_MAP", new Gson().toJson(selFacetMap));
            args.putString("SEL_QUERY_MAP", new Gson().toJson(selQueryMap));
            args.putString("SEL_QUERY_ATTR_LIST", new Gson().toJson(selQueryAttrList));
            // The count is sent as text.
            args.putString("TOTAL_COUNT", "" + totalNumRecors);
            args.putString("ENTITY_NAME", KnowledgeCenterSpecs.getInstance().getEntiityName());
            // KC locator without login
            if (!CommonUtilities.getInstance().isLogeedin(KnowledgeCenterSpecs.getInstance().getActivityInstance())) {
                if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {
                    if (Utils.getInstance().isAClient("KEA")) { // only for the KEA client
                        args.putBoolean("isSearchEntityResults", true);
                        args.putBoolean("isNotLogedIn", true);
                    }
                }
            }
            // The commit replaces the fragment in kc_container, so the filter always shows the
            // latest state.
            mKCFilterFragment.setArguments(args);
            getFragmentManager().beginTransaction()
                    .replace(R.id.kc_container,
                            mKCFilterFragment).commit();
        } else {
            // Shown after every search response that left no facets and no facet attributes.
            Toast.makeText(getActivity(), " Cannot load Filter !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the tapped row's attributes and opens it by indexProcessType: Book and 3DView load an
     * index, PartsCatalog opens the parts screen, and other values fetch the record before
     * opening. Without indexProcessType the document type decides.
     */
    private void handleListViewClick(View view, int position) {
        final TextView summaryTxtVw, detailsTxtVw, titleTxtVw;
        summaryTxtVw = view.findViewById(R.id.kcResultSummary);
        detailsTxtVw = view.findViewById(R.id.kcResultDetails);
        titleTxtVw = view.findViewById(R.id.kcResultTitle);
        // Clears the shared knowledge item, so a compound document from an earlier tap is not
        // shown again.
        MZDataController.getInstance().setKnowledgeItem(null);
        // The position indexes kcResultList and kcObjectsList alike, so both must be in the same
        // order.
        final HomeList itemSelected = kcResultList.get(position);
        Attributes attrObjs[] = itemSelected.getAttributes();
        String masterId = null;
        String doctype = null;
        String accessUrl = null;
        String contentType = null;
        String source = null;

        String indexProcessType = null;
        // Unlike makeKCListForAdapter, this switch is case-sensitive, so a name such as
        // "AccessURL" is ignored here.
        for (int i = 0; i < attrObjs.length; i++) {
            String strAttrName, strAttrVal;
            strAttrName = attrObjs[i].getName();
            strAttrVal = attrObjs[i].getValue();
            switch (strAttrName) {
                case "accessURL":
                    accessUrl = strAttrVal;
                    break;
                case "master_Id":
                    masterId = strAttrVal;
                    // The field copy is what getIndexHtml and later screens use, so it must be set
                    // before those calls.
                    this.masterId = strAttrVal;
                    break;
                case "contentType":
                    contentType = strAttrVal;
                    break;
                case "source":
                    source = strAttrVal;
                    break;
                case "documentTypes":
                    doctype = strAttrVal;
                    break;
                case "title":
                    this.docTitle = strAttrVal;
                    break;
                case "indexProcessType":
                    this.docIndexProcessType = strAttrVal;
                    indexProcessType = strAttrVal;
                    break;
                case "externalId":
                    this.externalId = strAttrVal;
                    break;
            }
        }

        // Example: "Book" loads the index page, "PartsCatalog" opens the parts screen with the
        // externalId, and "Video" takes the retrieve path below.
        if (indexProcessType != null) {
            if (indexProcessType.equalsIgnoreCase("Book")) {
                getIndexHtml(this.masterId, indexProcessType, kcObjectsList.get(position));
            } else {
                if (indexProcessType.equalsIgnoreCase("3DView")) {
                    getIndexHtml(this.masterId, indexProcessType, kcObjectsList.get(position));
                } else if (indexProcessType.equalsIgnoreCase("PartsCatalog")) {
                    // The intent action is the package name, and the target activity is named as a
                    // string in that package.
                    Intent mIntent = new Intent(getActivity().getPackageName());
                    mIntent.setClassName(getActivity().getPackageName(), "com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity");
                    Bundle bundle = new Bundle();
                    bundle.putString("isFrom", "Recents");
                    bundle.putString("partId", externalId);
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                } else {
                    // Final copies let the asynchronous listener use the values after this method
                    // returns.
                    final String finalMasterId = masterId;
                    final String finalContentType = contentType;
                    final String finalSource = source;
                    // Opens the record with the item returned by /kb/retrieve, passing its access
                    // URL on to handleTopic.
                    AsyncTaskListener listener = new AsyncTaskListener() {
                        @Override
                        public void OnTaskStarted() {
                        }

                        @Override
                        public void OnTaskCompleted(MizeResponse mizeResponse) {
                            // Only a successful status with items continues. Anything else just
                            // does nothing.
                            if (mizeResponse != null &&
                                    mizeResponse.getMeta() != null &&
                                    mizeResponse.getMeta().getStatus() != null &&
                                    mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (mizeResponse.getItems() != null) {
                                    // Items are round-tripped through Gson to get typed knowledge
                                    // items, and only the first is used.
                                    KnowledgeItem[] mKOObectArr = Utils.getInstance().getGson().fromJson(
                                            Utils.getInstance().getGson().toJson(mizeResponse.getItems()), KnowledgeItem[].class);

                                    if (mKOObectArr != null && mKOObectArr.length > 0) {
                                        if (mKOObectArr[0] != null) {
                                            // The first item's JSON is stored in MZDataController
                                            // for the screens opened next.
                                            MZDataController.getInstance().setDomObjJSonString(new Gson().toJson(mKOObectArr[0]));
                                            if (mKOObectArr[0] != null) {
                                                if (mKOObectArr[0].getAccessUrl() != null) {
                                                    // Without login the content is fetched through the public retrieve endpoint
                                                    if (!CommonUtilities.getInstance().isLogeedin(KnowledgeCenterSpecs.getInstance().getActivityInstance())
                                                            && AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {
                                                        // Without login under the locator feature, only URLs
                                                        // containing "s3/retrieve" open, rewritten to
                                                        // "cpretrieve". For example "/s3/retrieve?id=5"
                                                        // becomes "/cpretrieve?id=5".
                                                        if (mKOObectArr[0].getAccessUrl().contains("s3/retrieve")) {
                                                            String cpReferecce = mKOObectArr[0].getAccessUrl().replace("s3/retrieve", "cpretrieve");
                                                            handleTopic(mKOObectArr[0], view, finalMasterId, "0",
                                                                    cpReferecce, finalContentType, finalSource, itemSelected, kcObjectsList.get(position));
                                                        }
                                                    } else {
                                                        handleTopic(mKOObectArr[0], view, finalMasterId, "0",
                                                                mKOObectArr[0].getAccessUrl(), finalContentType, finalSource, itemSelected, kcObjectsList.get(position));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }


                        @Override
                        public void OnTaskInProgress(int i) {
                        }
                    };

                    // No request is made for a row without master_Id.
                    if (this.masterId != null) {
                        Bundle requestParams = new Bundle();
                        // KC locator without login
                        if (!CommonUtilities.getInstance().isLogeedin(KnowledgeCenterSpecs.getInstance().getActivityInstance())) {

                            if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {
                                requestParams.putString("URL", "/kb/cpretrieve");
                            } else {
                                requestParams.putString("URL", "/kb/retrieve");
                            }
                        } else {
                            requestParams.putString("URL", "/kb/retrieve");
                        }
                        // The record id goes in an "id" header of a GET, on the public endpoint
                        // when not signed in under the locator feature.
                        requestParams.putString("REQUEST_TYPE", "GET");
                        Map<String, String> headers = new HashMap<>();
                        headers.put("id", this.masterId);
                        GenericAsyncTask mGenericAsyncTask =
                                new GenericAsyncTask((AppCompatActivity) getActivity(), requestParams, headers, listener, false);
                        mGenericAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        } else if (doctype != null) {
            // Document types OM and WSM open as index pages without a process type.
            if (doctype.equalsIgnoreCase("OM") || doctype.equalsIgnoreCase("WSM")) {
                getIndexHtml(this.masterId, null, kcObjectsList.get(position));
            } else {
                // Other rows open directly with their own access URL and a download status of "0".
                handleTopic(null, view, masterId, "0", accessUrl, contentType, source, itemSelected, kcObjectsList.get(position));
            }
        }

    }

    /**
     * Requests an access token from the token service and, once it arrives, opens WebViewActivity
     * with the 3D image URL, record details and the token.
     */
    private void load3DImage(KnowledgeItem mKOObj) {
        // Base URL of the app's own service, passed to the viewer.
        String baseURL = CommonUtilities.getInstance().getBaseURL(KnowledgeCenterSpecs.getInstance().getActivityInstance());
        KnowledgeItemAdditionalInfo kcInfo = mKOObj.getKcInfo();
        Bundle args = new Bundle();
        // The 3D image URL comes from the item's kc info, so the caller checks that it is present.
        args.putString("ACCESS_URL", kcInfo.getImage3dUrl());
        args.putString("KC_RECORD_TITLE", mKOObj.getTitle());
        // A missing type is sent as an empty string.
        if (mKOObj.getType() != null) {
            args.putString("CONTENT_TYPE", mKOObj.getType());
        } else {
            args.putString("CONTENT_TYPE", "");
        }
        args.putString("SOURCE_TYPE", mKOObj.getSource());
        args.putString("KC_SB_TYPE", "KO");
        args.putString("BASE_URL", baseURL);
        args.putString("SELECTED_RECORD_ID", String.valueOf(mKOObj.getId()));
        args.putString("WEBVIEW_TITLE", mKOObj.getTitle());
        args.putBoolean("IS_KO", true);
        // These three fields hold values from the last tapped row.
        args.putString("master_EntityId", masterId);
        args.putString("documentTypes", documentTypes);
        args.putString("docTitle", docTitle);
        args.putString("indexProcessType", kcInfo.getIndexProcessType());
        // The token request is a form-encoded client credentials post to the service URL set next.
        Bundle argsForAccessToken = new Bundle();
        argsForAccessToken.putString("POST_DATA", "client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=client_credentials&scope=data:write data:read viewables:read");
        argsForAccessToken.putString("SERVICE_URL", "https://developer.api.autodesk.com/authentication/v1/authenticate");
        new GetAccessTokenTask(((AppCompatActivity) getActivity()), argsForAccessToken, new GetAccessTokenTaskListener() {
            @Override
            public void onGetAccessTokenTaskStarted() {

            }

            @Override
            public void onGetAccessTokenTaskProgress(int progress) {

            }

            @Override
            public void onGetAccessTokenTaskCompleted(String response) {
                try {
                    // The response is parsed as JSON. Any parse error is logged and no screen
                    // opens.
                    JSONObject jsonObject = new JSONObject(response);
                    // The viewer starts only when the response holds an access_token.
                    if (jsonObject.has("access_token")) {
                        if (jsonObject.getString("access_token") != null) {
                            Intent intent = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), WebViewActivity.class);
                            // The token is added to the same args bundle, so the viewer receives
                            // it with the other details.
                            args.putString("access_token", jsonObject.getString("access_token"));
                            intent.putExtras(args);
                            startActivity(intent);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).execute();
    }

    /**
     * Records the view in recents, works out the download status, and picks a viewer: a downloaded
     * file, a guided list or the web view. mKOObj may be null when called without a server fetch.
     */
    private void handleTopic(KnowledgeItem mKOObj, View view, String masterId,
                             String downloadStatus, String selected_accessUrl, String selected_contentType,
                             String selected_source, HomeList mHomeListObj, KCResultsListModel mLastSearchListModel1) {
        final TextView summaryTxtVw, detailsTxtVw, titleTxtVw;
        summaryTxtVw = view.findViewById(R.id.kcResultSummary);
        detailsTxtVw = view.findViewById(R.id.kcResultDetails);
        titleTxtVw = view.findViewById(R.id.kcResultTitle);

        // Offline support: look up the download status of the record
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "USE_COUCHDB")) {
            // With the Couchbase feature, the passed download status is replaced by one found in
            // the local documents.
            CouchbaseHandler mCouchbaseHandler = CouchbaseHandler.getInstance();
            String sbName = mCouchbaseHandler.getSBNameFromEntityName(KnowledgeCenterSpecs.getInstance().getEntiityName());
            List<com.couchbase.lite.Document> dodumentList = mCouchbaseHandler.getSBDocuments(sbName);
            List<com.couchbase.lite.Document> listofAll = null;
            String recID = null;
            String dStatus = null;
            // The same block choice as in onCreateView decides which documents are searched.
            if (sbName == null) {
                listofAll = addAllDocs(dodumentList);
            } else if (sbName != null && (!sbName.equalsIgnoreCase("sb_operatormanuals")) && (!sbName.equalsIgnoreCase("sb_workshopmanuals"))) {
                listofAll = addDocs("sb_operatormanuals", dodumentList);
                listofAll = addDocs("sb_workshopmanuals", listofAll);

            } else {
                listofAll = addDocs("sb_knowledge_center", dodumentList);
            }

            // The first document with a matching id sets status "1" when its downloadStatus is
            // "Success" (any case), otherwise "2". With no match the status ends as "0".
            if (masterId != null && listofAll != null) {
                for (int i = 0; i < listofAll.size(); i++) {
                    // Every document is expected to hold an "id" record.
                    recID = mCouchbaseHandler.getCouchDBManager().getRecord(listofAll.get(i), "id").toString();
                    if (mCouchbaseHandler.getCouchDBManager().getRecord(listofAll.get(i), "downloadStatus") != null) {
                        dStatus = mCouchbaseHandler.getCouchDBManager().getRecord(listofAll.get(i), "downloadStatus").toString();
                    }
                    if (recID.equals(masterId)) {
                        System.out.println("saved Id  IF------------> " + recID);
                        if ("Success".equalsIgnoreCase(dStatus)) {
                            downloadStatus = "1";
                        } else {
                            downloadStatus = "2";
                        }
                        break;
                    } else {
                        // Set for each non-matching document, so after a full scan without a match
                        // the status is "0".
                        downloadStatus = "0";
                    }
                }
            }
        }
        // Every opened record is saved as a recent view, with the row as JSON and the URL and
        // entity name.
        OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
        offlineDataHelper.saveOrUpdateToRecents(KnowledgeCenterSpecs.getInstance().getActivityInstance(), selected_accessUrl, KnowledgeCenterSpecs.getInstance().getEntiityName(), OfflineDataConstants.ACTION_ENUM.ACTION_VIEW.getActionCode(), new Gson().toJson(mHomeListObj), "", "");

        // Stored in fields because AsynkTaskClass reads them later, on its background thread.
        this.selected_contentType = selected_contentType;
        this.selected_accessUrl = selected_accessUrl;
        // Texts are taken from the tapped row's views, so they match what the user saw.
        String summaryText = summaryTxtVw.getText().toString();
        String detailsText = detailsTxtVw.getText().toString();
        String titleText = titleTxtVw.getText().toString();
        // With this feature, records from the source tested below are downloaded and opened in an
        // outside app rather than the web view.
        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_KC_SUPPORT_DOCSHARE_WITHOUT_WEBVIEW")) {
            if (selected_source.equalsIgnoreCase("docushare")) {
                // The octet-stream content type counts as unsupported, and a dialog is shown
                // instead.
                if (this.selected_contentType != null && !this.selected_contentType.equalsIgnoreCase("application/octet-stream")) {
                    new AsynkTaskClass<>(KnowledgeCenterSpecs.getInstance().getActivityInstance()).execute();
                } else {
                    showDialog_fileNotSupported();
                }
            } else {
                // Guided map URLs open the guided list when that feature is on.
                if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                        "ENABLE_GUIDED_MAP") && selected_accessUrl.contains("/guidedMap/retrieve")) {
                    getGuidedList(masterId, titleText);
                } else {
                    openInWebView(mKOObj, titleText, selected_accessUrl, selected_contentType, selected_source, masterId, downloadStatus, summaryText, detailsText, mLastSearchListModel1);
                }
            }
        } else {
            // Without the feature, a null URL skips the guided map test and goes to the web view.
            if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "ENABLE_GUIDED_MAP") && selected_accessUrl != null && selected_accessUrl.contains("/guidedMap/retrieve")) {
                getGuidedList(masterId, titleText);
            } else {
                openInWebView(mKOObj, titleText, selected_accessUrl, selected_contentType, selected_source, masterId, downloadStatus, summaryText, detailsText, mLastSearchListModel1);
            }
        }
    }

    /**
     * Fetches the record by id, then opens either the 3D viewer or the index page. The index page
     * is downloaded and its links collected by DownloadImageTask.
     */
    private void getIndexHtml(String master_EntityId, String indexProcessType, KCResultsListModel kcResultsListModel) {
        AsyncTaskListener listener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                // Only a successful status with items goes on; otherwise nothing opens.
                if (mizeResponse != null &&
                        mizeResponse.getMeta() != null &&
                        mizeResponse.getMeta().getStatus() != null &&
                        mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (mizeResponse.getItems() != null) {
                        // Only the first returned item is used.
                        KnowledgeItem[] mKOObectArr = Utils.getInstance().getGson().fromJson(
                                Utils.getInstance().getGson().toJson(mizeResponse.getItems()), KnowledgeItem[].class);
                        if (mKOObectArr != null && mKOObectArr.length > 0) {
                            // The first element is stored as the current document JSON.
                            MZDataController.getInstance().setDomObjJSonString(new Gson().toJson(mKOObectArr[0]));
                            if (mKOObectArr != null && mKOObectArr.length > 0) {

                                // A 3DView item with an image URL goes to the 3D viewer and skips
                                // the index page.
                                if (mKOObectArr[0] != null && indexProcessType != null && indexProcessType.equalsIgnoreCase("3DView")) {
                                    if (mKOObectArr[0].getKcInfo() != null && mKOObectArr[0].getKcInfo().getImage3dUrl() != null) {
                                        load3DImage(mKOObectArr[0]);
                                        return;
                                    }
                                }
                                if (mKOObectArr[0] != null && mKOObectArr[0].getIndexUrl() != null) {
                                    // The page URL is the knowledge index base URL followed by the
                                    // item's index path.
                                    String imageURL = CommonUtilities.getInstance().getKnowledgeDocIndexURL(getActivity()) + mKOObectArr[0].getIndexUrl();
                                    // The task receives the row model so the summary screen can
                                    // use it.
                                    new DownloadImageTask(mKOObectArr[0], kcResultsListModel).execute(imageURL);


                                }
                            }
                        }

                    }
                }
            }


            @Override
            public void OnTaskInProgress(int i) {
            }
        };

        // No request without an id. The endpoint choice matches handleListViewClick.
        if (master_EntityId != null) {
            Bundle requestParams = new Bundle();
            // KC locator without login
            if (!CommonUtilities.getInstance().isLogeedin(KnowledgeCenterSpecs.getInstance().getActivityInstance())) {

                if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {
                    requestParams.putString("URL", "/kb/cpretrieve");
                } else {
                    requestParams.putString("URL", "/kb/retrieve");
                }
            } else {
                requestParams.putString("URL", "/kb/retrieve");
            }
            requestParams.putString("REQUEST_TYPE", "GET");
            Map<String, String> headers = new HashMap<>();
            headers.put("id", master_EntityId);
            GenericAsyncTask mGenericAsyncTask =
                    new GenericAsyncTask((AppCompatActivity) getActivity(), requestParams, headers, listener, false);
            mGenericAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }









	/**
	 * Builds one bundle of record details and starts either the compound document screen or the
	 * web view. Both are started for result code 2222, except the compound path that first
	 * downloads the compound JSON.
	 */
	private void openInWebView(KnowledgeItem item, String contentName, String contentURL, String contentType,
							   final String documentSource, String Id,
							   String koStatus, String summaryText, String details,KCResultsListModel model) {

		// Save KO status to Preference, to be used later
		CommonUtilities
				.getInstance()
				.savePreference(
						(KnowledgeCenterSpecs.getInstance()
								.getActivityInstance()),
						"SELECTED_KO_STATUS", koStatus);

		// Base URL for the viewer to resolve relative paths.
		String baseUrl = CommonUtilities
				.getInstance()
				.getBaseURL(
						(KnowledgeCenterSpecs.getInstance()
								.getActivityInstance()));

		// Keys read by the viewer: ACCESS_URL, KC_RECORD_TITLE, CONTENT_TYPE and others below.
		Bundle contentBundle = new Bundle();
		contentBundle.putString("ACCESS_URL", contentURL);
		contentBundle.putString("KC_RECORD_TITLE",contentName );

		// A null content type is sent as an empty string.
		if (contentType != null)
			contentBundle.putString("CONTENT_TYPE", contentType);
		else
			contentBundle.putString("CONTENT_TYPE", "");

		// Facet names, source, category, model and brand data come from the row model built in
		// makeKCListForAdapter.
		contentBundle.putStringArrayList("FacetArray",
				model.getFacets());

		contentBundle.putString("source",
				model.getSource());

		// SOURCE_TYPE is the source passed in, while "source" above comes from the row model.
		contentBundle.putString("SOURCE_TYPE", documentSource);

		contentBundle.putString("KC_SB_TYPE",
				"KO");
		contentBundle.putString("BASE_URL", baseUrl);
		// The record id given by the caller, which may differ from the master_EntityId field sent
		// below.
		contentBundle.putString("SELECTED_RECORD_ID", Id);

		// The row texts shown in the list, so the viewer can repeat them.
		contentBundle.putString("SUMMARY_TEXT", summaryText);
		contentBundle.putString("RESULTS_DETAILS",details);

		// cachePath is added only when the item, its kc info and its path are present, so readers must
		// treat the key as optional.
		if(item != null && item.getKcInfo() != null && item.getKcInfo().getCachePath() != null){
			contentBundle.putString("cachePath",item.getKcInfo().getCachePath());
		}

		// Under this client flag the title is always the record name, even when null. Otherwise a
		// null name falls back to the localized block name.
		if (AccessControlManager
				.getInstance()
				.isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
						"FEATURE_ELECTROLUX_CLIENT")) {
			contentBundle.putString("WEBVIEW_TITLE", contentName);
		} else {
			if (contentName != null)
				contentBundle.putString("WEBVIEW_TITLE",
						contentName);
			else
				contentBundle
						.putString(
								"WEBVIEW_TITLE",
								LocalizationHelper
										.getInstance()
										.getLocaleString(
												KnowledgeCenterSpecs
														.getInstance()
														.getSmartBlockLocaleCode(),
												KnowledgeCenterSpecs
														.getInstance()
														.getSmartBlockName()));
		}

		// Marks the content as a knowledge object for the viewer.
		contentBundle.putBoolean("IS_KO", true);

		//passes masterEntityId
		contentBundle.putString("master_EntityId", masterId);
		// The document type also picks the entity type name sent with it.
		contentBundle.putString("documentTypes", model.getDocumentType());
		contentBundle.putString("categoryCodes", model.getCategoryCodes());
		contentBundle.putString("entityTypeName", KnowledgeCenterSpecs.getInstance().getEntityNameByDocType(model.getDocumentType()));
		contentBundle.putString("categoryNames", model.getCategoryNames());
		contentBundle.putString("modelCodes", model.getModelCodes());
		contentBundle.putString("models", model.getModels());
		contentBundle.putString("brandCodes", model.getBrandCodes());
		contentBundle.putString("brandNames", model.getBrandNames());
		// docTitle and docIndexProcessType are fields from the last tapped row.
		contentBundle.putString("docTitle", docTitle);
		contentBundle.putString("serviceUrl", "/generic/searchResults");
		contentBundle.putString("indexProcessType", docIndexProcessType);
		// Resolved names of brand, category and model codes, sent as JSON when present.
		if(model.getTaxonomyMap() != null){
			Gson gson = new Gson();
			contentBundle.putString("taxonomyDetails", gson.toJson(model.getTaxonomyMap()));}

		// The printable flag as text.
		contentBundle.putString("isprintable", model.getPrintable());

		// The compound document path applies only to a top-level item (no parent id) whose index
		// process type matches "CompoundManifest" in any letter case. The shared knowledge item is
		// set to this item before either compound launch, for the compound screen to show.
		if (item != null && item.getParentId() == null
				&& docIndexProcessType != null && docIndexProcessType.equalsIgnoreCase("CompoundManifest")) {
			// The compound screen reads this item from MZDataController rather than from the
			// bundle.
			MZDataController.getInstance().setKnowledgeItem(item);

			// With the entity JSON present, BookDownloadHandler gets the intent and the JSON and
			// the method returns without starting anything itself.
			if (item != null && item.getKcInfo() != null && item.getKcInfo().getEntityAsJson() != null) {
				Intent compundDocIntent = new Intent(
						KnowledgeCenterSpecs.getInstance().getActivityInstance(), KCCompoundDocActivity.class);
				compundDocIntent.putExtras(contentBundle);
				BookDownloadHandler.getInstance().downloadCompoundDocJson(model,
						compundDocIntent, KnowledgeCenterSpecs.getInstance().getActivityInstance(),
						item.getKcInfo().getEntityAsJson(), item.getType(),null);
				return;

			} else {
				// Without entity JSON the compound screen opens at once.
				Intent compoundDocument = new Intent(
						KnowledgeCenterSpecs.getInstance().getActivityInstance(), KCCompoundDocActivity.class);
				compoundDocument.putExtras(contentBundle);
				// Request code 2222 makes onActivityResult refresh the offline ids and rebuild the
				// list when the user returns.
				startActivityForResult(compoundDocument, 2222);
			}
		}else {
			// Every record that is not a compound manifest opens in WebViewActivity.
			Intent openWebViewIntent = new Intent(KnowledgeCenterSpecs
					.getInstance().getActivityInstance(),
					WebViewActivity.class);

			openWebViewIntent.putExtras(contentBundle);
			startActivityForResult(openWebViewIntent, 2222);
		}
	}

	/**
	 * File not supported dialog.
	 */
	private void showDialog_fileNotSupported() {

		// Uses the localized info, file-not-supported and OK strings.
		CommonUtilities.getInstance().showDialog(KnowledgeCenterSpecs.getInstance().getActivityInstance(), null,
				KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(R.string.KC_INFO),
				KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(R.string.KC_FILE_NOT_SUPPORTED),
				KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(R.string.KC_OK));

		return;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Registers a listener in the static SaveWebPageService list. When a page finishes saving,
	 * isDownloaded is set and the rows are redrawn, so download marks update.
	 */
	private void adddownloadPageListener() {
		downloadListener = new WebPageDownLoadListener() {

			@Override
			public void onWebPageDownloadStarted() {
				// Reset when a new download starts.
				isDownloaded = false;
				System.out
						.println("\"Download Started, Please wait a while ...");
			}

			@Override
			public void onWebPageDownloadProgress(Integer progress) {
			}

			@Override
			public void onWebPageDownloadCompleted(boolean isSaved) {
				System.out.println("Download Completed, and Saved Web Page.");
				// The adapter may not exist yet if no results have been shown.
				isDownloaded = true;
				if (globalSearchResultsAdapter != null)
					globalSearchResultsAdapter.notifyDataSetChanged();

			}
		};
		SaveWebPageService.addListener(downloadListener);
	}

	/**
	 * Writes the favourite flag of the current key to the local database and keeps the field in
	 * step.
	 */
	private void setFavourite(boolean isFavourite) {
		if (isFavourite) {
			mydbhelper.setFavourite(mSearckKey, 1);
		} else {
			mydbhelper.setFavourite(mSearckKey, 0);
		}
		this.isFavourite = isFavourite;
	}

	/**
	 * No internet connection dialog.
	 */
	public void showNoInternetConnectionDialog() {

		// Shown whenever a search or attribute fetch is skipped for lack of a connection.
		CommonUtilities
				.getInstance()
				.showDialog(
						(KnowledgeCenterSpecs.getInstance()
								.getActivityInstance()),
						null,
						(KnowledgeCenterSpecs.getInstance()
								.getActivityInstance()
								.getString(R.string.KC_INFO)),
						(KnowledgeCenterSpecs.getInstance()
								.getActivityInstance()
								.getString(R.string.KC_NETWORK_MSG)),
						(KnowledgeCenterSpecs.getInstance()
								.getActivityInstance()
								.getString(R.string.KC_OK)));
	}

	/**
	 * Replaces the selected facet map and searches again. The chips pass the field itself, so the
	 * assignment keeps the same map.
	 */
	private void getSearchData(HashMap<String, String> selFacetMap) {
		this.selFacetMap = selFacetMap;

		getSearchData();
	}

	/**
	 * Keyword or facet search with the current key, attributes and selections, for the page in
	 * mPdiPageIndex. The response goes to globalSearchListener1.
	 */
	private void getSearchData() {

		// Without a connection only the dialog is shown; the page index already set by the caller
		// is kept.
		if (!ConnectionManager.getInstance().isInternetAvailable(
				KnowledgeCenterSpecs.getInstance().getActivityInstance())) {

			showNoInternetConnectionDialog();
			return;
		}

		// A new search object on every call, each with the same listener.
		GloabalSearch globalSearch = new GloabalSearch(
				mSearckKey, resultAttr,
				facetAttrs, selFacetMap, selQueryMap,
				selQueryAttrList, globalSearchListener1);
		Bundle data = new Bundle();
		data.putString("entityName", KnowledgeCenterSpecs.getInstance()
				.getEntiityName());
		// Page 1 here makes the response replace the list.
		data.putInt("pageIndex", mPdiPageIndex);
		// Brand, category, model and serial filters come from the fragment arguments, so
		// getArguments() must be non-null.
		data.putString("brandString", getArguments().getString(
				"brandString"));
		data.putString("categoryString", getArguments().getString(
				"categoryString"));
		data.putString("modelString", getArguments().getString(
				"modelString"));
		data.putString("productserialnumberString", getArguments()
				.getString("productserialnumberString"));

		// Kept in a field so onScroll can send the same flag with later pages.
		isFromKcProdSrlLookup = getArguments().getBoolean(
				"IS_FROM_KC_PRDT_SRL_LOOKUP");
		data.putBoolean("IS_FROM_KC_PRDT_SRL_LOOKUP", getArguments()
				.getBoolean("IS_FROM_KC_PRDT_SRL_LOOKUP"));

		// Without login under the locator feature, one client searches entity results, and the
		// others use /generic/searchEntityResults with the feature flag off.
		if(!CommonUtilities
				.getInstance().isLogeedin((KnowledgeCenterSpecs.getInstance()
						.getActivityInstance())) && AccessControlManager
				.getInstance()
				.isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
						"FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {

			if (Utils.getInstance().isAClient("KEA")) {

				data.putBoolean("isSearchEntityResults", true);
				data.putBoolean("isNotLogedIn", true);
			} else {

				data.putBoolean("isFeatureFlag", false);
				data.putString("offlineServiceURL",
						"/generic/searchEntityResults");

				data.putBoolean("isSearchEntityResults", true);
				data.putBoolean("isNotLogedIn", true);
			}
		}

		// The serial number flag is sent only when this feature is on.
		if (AccessControlManager
				.getInstance()
				.isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
						"FEATURE_PRODUCTFILTER_PRODUCT_SERIAL_NUMBER_INCLUDE")) {
			isproductfilter_productserial_include = true;
			data.putBoolean("productfilter_product_serial_include",
					isproductfilter_productserial_include);
		}

		if(AccessControlManager
				.getInstance()
				.isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
						"FEATURE_AGCO_CLIENT")){
			data.putBoolean("isAGCOFeatureFlag", true);
		}
		// For the tenant code tested here, searches match on the "title" attribute.
		if (CXBranding.getInstance().getCxCloudConfigSource() != null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null &&
				CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {
			data.putString("ATT_SEARCH_NAME", "title");
		}
		//Flag used to send documentTypes as per role
		if (AccessControlManager
				.getInstance()
				.isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
						"FEATURE_ELECTROLUX_CLIENT")
				&& KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_SERVICE_MANUALS")) {
			// Pages of 5 for service manuals under this client flag, matching the fixed count of 5
			// shown by the listener.
			data.putInt("pageSize", 5);
			// Users with INTERNAL_GROUP access get the document types "SF,ISF,ITT", others "SF".
			if (AccessControlManager
					.getInstance()
					.isAccessAllowed(KnowledgeCenterSpecs
									.getInstance()
									.getActivityInstance(),
							"INTERNAL_GROUP", null, null)) {

				data.putString("documentTypes", "SF,ISF,ITT");

			} else {
				data.putString("documentTypes", "SF");
			}

		}
		// Runs with the hosting activity; the third argument is true here.
		globalSearch.getSearchResult(
				GlobalSearchResultDisplayActivity.getInstance(), data, true);
	}

	/**
	 * Maps the item source to a document type code, ignoring case. An unknown source returns null.
	 */
	private String getDocumentTypeValue() {

		if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_ENERGY_GUIDES"))) {
			return ("EG");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_INTERNAL_SERVICE_FLASHES"))) {
			return ("ISF");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_OWNER_GUIDE"))) {
			return ("OG");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_PRODUCT_SPECIFICATION_SHEETS"))) {
			return ("PS");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_SERVICE_FLASH"))) {
			return ("SF");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_SERVICE_FLASH"))) {
			return ("SF");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_SERVICE_NEWS"))) {
			return ("SN");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_SERVICE_TIPS"))) {
			return ("ST");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_TECH_DATA_SHEET"))) {
			return ("TD");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_TRAINING"))) {
			return ("TR");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_USER_INTERFACE_GUIDES"))) {
			return ("UIG");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_USER_INTERFACE_INSTRUCTIONS"))) {
			return ("UII");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_WIRE_DIAGRAMS"))) {
			return ("WD");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_VIDEOS"))) {
			return ("VI");
		} else if ((KnowledgeCenterSpecs.getInstance().getItemSrc()
				.equalsIgnoreCase("SB_SERVICE_MANUALS"))) {
			return ("WSM");
		}
		return null;
	}

	/**
	 * Disables the refine icon and shows the first app message. meta must have a non-null message
	 * list when it is non-null.
	 */
	public void handleFailureCase(ResponseMeta meta) {

		refineSearchIcon.setEnabled(false);
		refineSearchIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.white));

		// Only the first message's short description is shown.
		if(meta != null && meta.getAppMessages().size() > 0) {
			CommonUtilities.getInstance().showDialog(KnowledgeCenterSpecs.getInstance().getActivityInstance(), null,
					KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(R.string.KC_INFO),
					meta.getAppMessages().get(0).getShortDesc(),
					KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(R.string.KC_OK));
		}
	}



	/**
	 * Requests the next page when the last row comes into view while the list is moving down.
	 * Facet results and keyword results use separate previous-position fields and build different
	 * requests.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						 int totalItemCount) {
		// To show the Paginated the deatils of the record based on search
		// criteria
		if (isFrmFacetSearch) {
			int boolFlag = 0;
			// The end is reached when the visible range touches the last row, for example rows 15
			// to 19 of 20 (15 + 5 >= 20).
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				boolFlag = 1;
			}
			// The highest page index allowed to advance, from loaded rows per page size. With 20
			// rows the limit is 1, so page 1 moves to 2; with 40 rows the limit is 2.
			int mLimit = totalItemCount / 20;
			// Summary start-up manual sources use pages of 50, so 100 rows give a limit of 2.
			if (AccessControlManager.getInstance()
					.isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
							"KC_SUMMERY_START_UP") && (
					(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) || (
							KnowledgeCenterSpecs.getInstance().getItemSrc()
									.equalsIgnoreCase("SB_WORKSHOPMANUALS"))) && !extras
					.getBoolean("IS_IT_FROM_WORK_ITEMS", false)) {
				mLimit = totalItemCount / 50;
			}
			if (boolFlag != 0) {
				if (totalItemCount > 0) {
					// Only a change of first visible row counts, so repeated callbacks at the same
					// position add no request.
					if (prevVisibleItemFS != firstVisibleItem) {
						// Only downward movement asks for more.
						if (prevVisibleItemFS < firstVisibleItem) {
							// went down
							if (mPdiPageIndex <= mLimit) {
								// Raised before the request, so the response is treated as a later
								// page and appended.
								mPdiPageIndex++;
								if (ConnectionManager.getInstance().isInternetAvailable(
										KnowledgeCenterSpecs.getInstance().getActivityInstance())) {
									if (AccessControlManager.getInstance().isFeatureIncluded(
											KnowledgeCenterSpecs.getInstance()
													.getActivityInstance(), "KC_SUMMERY_START_UP")
											&& (
											(KnowledgeCenterSpecs.getInstance().getItemSrc()
													.equalsIgnoreCase("SB_OPERATORMANUALS")) || (
													KnowledgeCenterSpecs.getInstance().getItemSrc()
															.equalsIgnoreCase(
																	"SB_WORKSHOPMANUALS"))) && !extras
											.getBoolean("IS_IT_FROM_WORK_ITEMS", false)) {
										// Summary start-up sources page through the saved request
										// JSON.
										getSearchData(extras.get("search_request").toString());
									} else {


										GloabalSearch gloabalSearch = new GloabalSearch(mSearckKey,
												resultAttr, facetAttrs, selFacetMap, selQueryMap,
												selQueryAttrList, globalSearchListener1);
										final Bundle bundle = new Bundle();
										bundle.putString("entityName",
												KnowledgeCenterSpecs.getInstance().getEntiityName());
										bundle.putInt("pageIndex", mPdiPageIndex);
										// The facet selection from the filter result goes with
										// each page.
										bundle.putString("FACET_NAME", selectedFacetName);
										bundle.putString("FACET_VALUE", selectedFacetValue);
										if (AccessControlManager.getInstance().isFeatureIncluded(
												KnowledgeCenterSpecs.getInstance()
														.getActivityInstance(),
												"FEATURE_PRODUCTFILTER_PRODUCT_SERIAL_NUMBER_INCLUDE")) {
											bundle.putBoolean("productfilter_product_serial_include",
													true);
										}

										if (!CommonUtilities.getInstance().isLogeedin(
												KnowledgeCenterSpecs.getInstance()
														.getActivityInstance()) && AccessControlManager
												.getInstance().isFeatureIncluded(
														KnowledgeCenterSpecs.getInstance()
																.getActivityInstance(),
														"FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {
											// Guests under the locator feature use
											// /generic/guestSearch.
											bundle.putBoolean("isFeatureFlag", true);
											bundle.putString("offlineServiceURL",
													"/generic/guestSearch");
										}
										if (AccessControlManager.getInstance().isFeatureIncluded(
												KnowledgeCenterSpecs.getInstance()
														.getActivityInstance(),
												"FEATURE_AGCO_CLIENT")) {
											bundle.putBoolean("isAGCOFeatureFlag", true);
										}
										if (CXBranding.getInstance().getCxCloudConfigSource() != null && CXBranding
												.getInstance().getCxCloudConfigSource()
												.getTenantCode() != null && CXBranding.getInstance()
												.getCxCloudConfigSource().getTenantCode()
												.equalsIgnoreCase("kcma")) {
											bundle.putString("ATT_SEARCH_NAME", "title");
										}
										String documentType = "SF,ISF,ITT";
										if (AccessControlManager.getInstance().isFeatureIncluded(
												KnowledgeCenterSpecs.getInstance()
														.getActivityInstance(),
												"FEATURE_ELECTROLUX_CLIENT") && KnowledgeCenterSpecs
												.getInstance().getItemSrc()
												.equalsIgnoreCase("SB_SERVICE_MANUALS")) {
											if (AccessControlManager.getInstance()
													.isAccessAllowed(
															KnowledgeCenterSpecs.getInstance()
																	.getActivityInstance(),
															"INTERNAL_GROUP", null, null)) {
												bundle.putString("documentTypes", documentType);
											} else {
												bundle.putString("documentTypes", "SF");
											}
											// Service manuals under the client flag use pages of 5
											// and the role-based document types.
											bundle.putInt("pageSize", 5);
										}

										// The third argument is true in facet mode.
										gloabalSearch.getSearchResult(
												KnowledgeCenterSpecs.getInstance()
														.getActivityInstance(), bundle, true);
									}
								} else {
									// Offline, the page index has already been raised, and only
									// the dialog is shown.
									showNoInternetConnectionDialog();
								}
							}
						}
						// Updated after any change, up or down, so the next comparison uses the
						// latest position.
						prevVisibleItemFS = firstVisibleItem;
					}
				}
			}
		} else {
			// Keyword mode: same end and limit checks, with prevVisibleItem.
			int boolFlag = 0;
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				boolFlag = 1;
			}
			int mLimit = totalItemCount / 20;
			if (AccessControlManager.getInstance()
					.isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
							"KC_SUMMERY_START_UP") && (
					(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) || (
							KnowledgeCenterSpecs.getInstance().getItemSrc()
									.equalsIgnoreCase("SB_WORKSHOPMANUALS"))) && !extras
					.getBoolean("IS_IT_FROM_WORK_ITEMS", false)) {
				mLimit = totalItemCount / 50;
			}
			if (boolFlag != 0) {
				if (totalItemCount > 0) {
					if (prevVisibleItem != firstVisibleItem) {
						if (prevVisibleItem < firstVisibleItem) {
							// went down
							if (mPdiPageIndex <= mLimit) {
								mPdiPageIndex++;
								if (AccessControlManager.getInstance().isFeatureIncluded(
										KnowledgeCenterSpecs.getInstance().getActivityInstance(),
										"KC_SUMMERY_START_UP") && (
										(KnowledgeCenterSpecs.getInstance().getItemSrc()
												.equalsIgnoreCase("SB_OPERATORMANUALS")) || (
												KnowledgeCenterSpecs.getInstance().getItemSrc()
														.equalsIgnoreCase("SB_WORKSHOPMANUALS")))
										&& !extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false)) {
									// The summary start-up and My Products routes page through the
									// saved request JSON.
									getSearchData(extras.get("search_request").toString());
								} else if (extras.getBoolean("isFromMyProducts", false)) {
									getSearchData(extras.get("search_request").toString());
								} else {


									final GloabalSearch gloabalSearch = new GloabalSearch(mSearckKey,
											resultAttr, facetAttrs, selFacetMap, selQueryMap,
											selQueryAttrList, globalSearchListener1);
									final Bundle bundle = new Bundle();


									// Guests under one client flag use the guest search service.
									if (!CommonUtilities.getInstance().isLogeedin(
											KnowledgeCenterSpecs.getInstance()
													.getActivityInstance()) && AccessControlManager
											.getInstance().isFeatureIncluded(
													KnowledgeCenterSpecs.getInstance()
															.getActivityInstance(),
													"FEATURE_TRIMBLE_CLIENT")) {
										bundle.putBoolean("isFeatureFlag", true);
										bundle.putString("offlineServiceURL", "/generic/guestSearch");
									}

									if (AccessControlManager.getInstance().isFeatureIncluded(
											KnowledgeCenterSpecs.getInstance()
													.getActivityInstance(),
											"FEATURE_AGCO_CLIENT")) {
										bundle.putBoolean("isAGCOFeatureFlag", true);
									}

                                    if (AccessControlManager.getInstance().isFeatureIncluded(
                                            KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                                            "FEATURE_ELECTROLUX_CLIENT") && KnowledgeCenterSpecs.getInstance().getItemSrc()
                                            .equalsIgnoreCase("SB_SERVICE_MANUALS")) {
                                        String documentType = "SF,ISF,ITT";
                                        if (AccessControlManager.getInstance()
                                                .isAccessAllowed(
                                                        KnowledgeCenterSpecs.getInstance()
                                                                .getActivityInstance(),
                                                        "INTERNAL_GROUP", null, null)) {
                                            bundle.putString("documentTypes", documentType);
                                        } else {
                                            bundle.putString("documentTypes", "SF");
                                        }
                                        bundle.putInt("pageSize", 5);
                                    }

									// Under the locator feature one client searches entity results
									// while the others use guest search.
									if (!CommonUtilities.getInstance().isLogeedin(
											KnowledgeCenterSpecs.getInstance()
													.getActivityInstance()) && AccessControlManager
											.getInstance().isFeatureIncluded(
													KnowledgeCenterSpecs.getInstance()
															.getActivityInstance(),
													"FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {
										// the KEA client searches entity results when not logged in
										if (Utils.getInstance().isAClient("KEA")) {
											bundle.putBoolean("isSearchEntityResults", true);
											bundle.putBoolean("isNotLogedIn", true);
										} else {
											bundle.putBoolean("isFeatureFlag", true);
											bundle.putString("offlineServiceURL",
													"/generic/guestSearch");
										}
									}
									bundle.putString("entityName",
											KnowledgeCenterSpecs.getInstance().getEntiityName());
									bundle.putInt("pageIndex", mPdiPageIndex);
									// Carries the serial lookup flag stored by getSearchData.
									bundle.putBoolean("IS_FROM_KC_PRDT_SRL_LOOKUP",
											isFromKcProdSrlLookup);
									if (CXBranding.getInstance().getCxCloudConfigSource() != null && CXBranding
											.getInstance().getCxCloudConfigSource()
											.getTenantCode() != null && CXBranding.getInstance()
											.getCxCloudConfigSource().getTenantCode()
											.equalsIgnoreCase("kcma")) {
										bundle.putString("ATT_SEARCH_NAME", "title");
									}
									// The third argument is false in keyword mode.
									gloabalSearch.getSearchResult(
											KnowledgeCenterSpecs.getInstance()
													.getActivityInstance(), bundle, false);
								}
							}
						}
						// Stored after any change of position in keyword mode.
						prevVisibleItem = firstVisibleItem;
					}
				}
			}
		}
	}

	/**
	 * Request code 2448 brings filter results, 9001 a feedback result, and 2222 a return from a
	 * viewer.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Filter results are applied as in onSearchActionPerformed, but only with RESULT_OK and
		// all four keys present.
		if (requestCode == 2448) {
			if (resultCode == Activity.RESULT_OK) {
				if (null != data) {
					isFrmFacetSearch = true;
					if (data.hasExtra("SEARCH_RES_JSON") && data.hasExtra("RESULT_COUNT") && data
							.hasExtra("SEL_FACET_MAP") && data.hasExtra("SEL_QUERY_MAP")) {
						// Replaces all rows with the filtered set.
						kcResultList = new Gson().fromJson(
								data.getExtras().getString("SEARCH_RES_JSON"),
								new TypeToken<List<HomeList>>() {
								}.getType());
						searchList = new HomeList[kcResultList.size()];
						searchList = kcResultList.toArray(searchList);
						selectedFacetName = data.getExtras().getString("FACET_NAME");
						selectedFacetValue = data.getExtras().getString("FACET_VALUE");
						txt_no_of_records.setText("Records " + data.getExtras().getString("RESULT_COUNT"));
						// A count that fails to parse keeps the previous total.
						try {
							totalNumRecors = Long
									.parseLong(data.getExtras().getString("RESULT_COUNT").trim());
						} catch (Exception e) {
							e.printStackTrace();
						}

						// The runtime class of each current field is used to parse its JSON, so
						// those fields must be non-null here.
						selFacetMap = new Gson()
								.fromJson(data.getExtras().getString("SEL_FACET_MAP"), selFacetMap.getClass());
						selQueryMap = new Gson()
								.fromJson(data.getExtras().getString("SEL_QUERY_MAP"), selQueryMap.getClass());
						selQueryAttrList = new Gson()
								.fromJson(data.getExtras().getString("SEL_QUERY_ATTR_LIST"),
										selQueryAttrList.getClass());

						// A null facet map hides the chip row.
						if (selFacetMap != null) {
							updateSelectedFilters(selFacetMap, selQueryMap);
						} else {
							selectedFilterLayout.setVisibility(View.GONE);
						}
						// Rebuilt before the page index is set to 0.
						updateAdapter(kcResultList);
						mPdiPageIndex = 0;
						listViewResults.smoothScrollToPosition(0);
						refineSearchIcon.setTextColor(KnowledgeCenterSpecs.getInstance()
								.getActivityInstance().getResources().getColor(R.color.white));
					}
				}
			}
		} else if (requestCode == 9001) {
			// A submitted feedback form hides the rate button for the rest of this view.
			if (resultCode == Activity.RESULT_OK) {
				if (data != null && data.hasExtra("IS_FORM_SUBMITTED")) {
					if (data.getExtras().getBoolean("IS_FORM_SUBMITTED")) {
						btnRateResults.setVisibility(View.INVISIBLE);
					}
				}
			}
		}else if (requestCode==2222){
			System.out.println("@@@tester refreshing the adapter");
			// Downloads may have changed while the viewer was open, so the offline ids are
			// reloaded before the rows are rebuilt.
			updateOfflineDownloadList();
			if(null!=kcResultList){
				updateAdapter(kcResultList);
			}

		}
	}

	/**
	 * Builds the chip labels and keys from the selected facets, date range and text query, then
	 * shows the chips, or hides the row when there are none.
	 */
	private void updateSelectedFilters(HashMap<String, String> selFacetMap,
									   HashMap<String, String> selQueryMap) {
		ArrayList<String> selFiltersValues = new ArrayList<String>();
		ArrayList<String> selFiltersAttr = new ArrayList<String>();

		// Chips follow the order of facetAttrs, so a selected facet not listed there gets no chip.
		for (String attr : facetAttrs) {
			if (selFacetMap.containsKey(attr)) {
				String value = selFacetMap.get(attr);
				// document types show the catalog name of the selected value
				if (attr.equalsIgnoreCase("documentTypes")) {
					// Document types show the catalog name from "Knowledge_Type". For example the
					// label "Type" and a code give "Type: " followed by the catalog name.
					selFiltersValues.add(labelsMap.get(attr) + ": " + CatalogUtils.getInstance()
							.getNameFromCatalog(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "Knowledge_Type", value));
				} else {
					// Other facets show the label and raw value, for example "Brand: B1".
					selFiltersValues.add(labelsMap.get(attr) + ": " + selFacetMap.get(attr));
				}
				selFiltersAttr.add(attr);
			}
		}
		// One "Date Filter" chip covers either end of the range.
		if (selQueryMap.containsKey("START_DATE") || selQueryMap.containsKey("END_DATE")) {
			selFiltersValues.add("Date Filter");
			selFiltersAttr.add("DATE_FILTER");
		}
		// The query text itself becomes the chip label.
		if (selQueryMap.containsKey("SEARCH_QUERY")) {
			selFiltersValues.add(selQueryMap.get("SEARCH_QUERY"));
			selFiltersAttr.add("SEARCH_QUERY");
		}
		// The chips are drawn without starting a search.
		if (selFiltersValues.size() > 0) {
			selectedFilterLayout.setVisibility(View.VISIBLE);
			showSelectedFilters(selFiltersAttr, selFiltersValues, false);
		} else {
			selectedFilterLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the list from the given rows using the card asset. Any exception is logged and
	 * leaves the list as it was.
	 */
	private void updateAdapter(ArrayList<HomeList> kcResultList) {
		if (null != kcResultList) {
			try {
				// The asset is read through the common helper.
				String inputStreamRead = CommonUtilities.getInstance()
						.getJsonFromLoaddedAssets(getActivity(), "kc_result_card.json");
				DisplayKeys displayKeys = new Gson().fromJson(inputStreamRead, DisplayKeys.class);
				String sbName = CouchbaseHandler.getInstance().getSBNameFromEntityName(
						KnowledgeCenterSpecs.getInstance().getEntiityName());
				CDBOfflineDataHolder.getInstance().setSelectedSBName(sbName);
				// labels of the result attributes, keyed by attribute name
				if (labelsMap == null && resultAttr != null) {
					// Built only when missing, so a map from setKCListAdapter is reused.
					labelsMap = new HashMap<String, String>();
					for (int i = 0; i < resultAttr.length; i++) {
						labelsMap.put(resultAttr[i].getName(), resultAttr[i].getLabel());
					}
				}
				// The rows come from the kcResultList field, not from the parameter.
				makeKCListForAdapter(labelsMap, sbName, displayKeys);
			} catch (Exception e) {
				com.couchbase.lite.util.Log.e("ERROR - AE", "" + e.toString());
			}
		}
	}

	/**
	 * Replaces the checkbox texts when a localized label exists; otherwise the layout text stays.
	 */
	private void displayLocaleLabels(View v) {

		if (LocalizationHelper.getInstance().
				getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_HIDE_SUMMARY)) != null) {
			hideSummary.setText(LocalizationHelper.getInstance().
					getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_HIDE_SUMMARY)));
		}

		if (LocalizationHelper.getInstance().
				getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_HIDE_META_DATA)) != null) {
			hideMetaData.setText(LocalizationHelper.getInstance().
					getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_HIDE_META_DATA)));

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Cleared so a later visit does not show a stale download state.
		isDownloaded = false;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isDownloaded = false;
		// Removes the listener from the static registry, so it no longer refers to this fragment
		// after the view is gone.
		SaveWebPageService.removeListener(downloadListener);
	}


    /**
     * @param searchJson serialized SearchRequest; when it parses, the current page index is applied
     *                   and the page size defaults to 50
     */
    public void getSearchData(String searchJson) {
        // Sends the saved SearchRequest JSON for the current page and routes the response to
        // globalSearchListener1.
        Gson gson = new Gson();
        SearchRequest searchRequest = null;
        // Stays 1 when the JSON is null or fails to parse.
        int searchPageSize = 1;
        if (searchJson != null) {
            try {
                searchRequest = gson.fromJson(searchJson, SearchRequest.class);
                // The stored request's page index is replaced by the current one.
                searchRequest.setPageIndex(mPdiPageIndex);
                // A request without a page size uses 50, which also goes into the JSON sent.
                if (searchRequest != null && searchRequest.getPageSize() != null) {
                    searchPageSize = searchRequest.getPageSize();
                } else {
                    searchPageSize = 50;
                    searchRequest.setPageSize(50);
                }
            } catch (Exception e) {
                // A parse failure is logged and the original JSON is sent unchanged.
                e.printStackTrace();
            }
        }
        Bundle params = new Bundle();
        // A parsed request is written back to JSON so the new page index and size are sent.
        if (searchRequest != null) {
            try {
                Gson gson1 = new Gson();
                searchJson = gson1.toJson(searchRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        params.putString("postString", searchJson);
        params.putInt("pageIndex", mPdiPageIndex);
        // The page size also goes beside the JSON for the task manager.
        params.putInt("pageSize", searchPageSize);
        AsyncTaskListener mAsyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // Handing the response to the shared listener keeps page merging and filter
                // refresh the same as for keyword search.
                globalSearchListener1.onSearchTaskCompleted(response);
            }

            @Override
            public void OnTaskInProgress(int progressPercent) {

            }

            @Override
            public void OnTaskStarted() {

            }
        };
        // Started with the current activity and the parameter bundle.
        GlobalSearchAsyncTaskManager gsatm = new GlobalSearchAsyncTaskManager(KnowledgeCenterSpecs.getInstance().getActivityInstance(), params, mAsyncTaskListener);
        gsatm.execute();
    }


    /**
     * Loads the guided list for the given record and opens it. recordId is mandatory,
     * parendTitleTxt is optional.
     *
     * @param parendTitleTxt optional param
     * @param recordId       mandatory param
     */
    public void getGuidedList(String recordId, String parendTitleTxt) {
        // On success, opens the guided list screen with the first item's children as JSON. On
        // failure, shows the app messages.
        AsyncTaskListener miz = new AsyncTaskListener() {
            @Override
            public void OnTaskCompleted(MizeResponse generalResponse) {
                if (generalResponse != null) {
                    try {
                        // Success without items, or without children, opens nothing.
                        if (generalResponse.getMeta() != null && generalResponse.getMeta().getStatus() != null && generalResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (generalResponse.getItems() != null) {
                                Gson gson = new Gson();
                                KnowledgeItem[] items = gson.fromJson(gson.toJson(generalResponse.getItems()), KnowledgeItem[].class);
                                if (items != null && items.length > 0) {
                                    List<KnowledgeItem> children = items[0].getChildren();
                                    if (children != null && children.size() > 0) {
                                        Intent intent = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), KCGuidedListActivity.class);
                                        // The children are passed as JSON with the entity name and
                                        // a guided map flag.
                                        intent.putExtra("GUIDED_LIST", gson.toJson(items[0].getChildren()));
                                        intent.putExtra("IS_IT_FROM_GUIDED_MAP", true);
                                        intent.putExtra("entityName", KnowledgeCenterSpecs.getInstance().getEntiityName());
                                        if (parendTitleTxt != null)
                                            intent.putExtra("PARENT_GUIDED_LIST_TITLE", parendTitleTxt);
                                        startActivity(intent);
                                    }
                                }
                            }
                        } else {
                            // A non-success status shows every message of the meta.
                            handleFailureData(generalResponse.getMeta());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int progressPercent) {

            }

            @Override
            public void OnTaskStarted() {

            }
        };

        // No request for a null id.
        if (recordId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("SELECTED_RECORD_ID", recordId);
            KcGuidedListAsyncTaskPost guidedListTask = new KcGuidedListAsyncTaskPost(KnowledgeCenterSpecs.getInstance().getActivityInstance(), bundle, miz);
            guidedListTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        }
    }

    /**
     * Shows all app messages in one dialog, each followed by a newline. Messages "A" and "B"
     * become "A\nB\n".
     */
    public void handleFailureData(ResponseMeta meta) {
        try {

            if (meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
                String appMessageString = "";
                for (int i = 0; i < meta.getAppMessages().size(); i++) {
                    AppMessage appMessage = meta.getAppMessages().get(i);
                    appMessageString = appMessageString + appMessage.getShortDesc() + "\n";
                }
                if (meta != null && meta.getAppMessages().size() > 0) {
                    CommonUtilities.getInstance().showDialog(KnowledgeCenterSpecs.getInstance().getActivityInstance(), null, KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(com.selvimex.androidutils.R.string.MSG_INFO), appMessageString, KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(com.selvimex.androidutils.R.string.MSG_OK));
                }
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reloads offlineIdsList from Couchbase, using the same block choice as onCreateView.
     */
    private void updateOfflineDownloadList() {
        String sbName = CouchbaseHandler.getInstance().getSBNameFromEntityName(KnowledgeCenterSpecs.getInstance().getEntiityName());
        List<com.couchbase.lite.Document> docList = CouchbaseHandler.getInstance().getSBDocuments(sbName);

        // No block name reads all three blocks. A non-manual block adds both manual blocks, and a
        // manual block adds the knowledge center.
        if (sbName == null) {
            docList = addAllDocs(docList);
        } else if (sbName != null && !sbName.equalsIgnoreCase("sb_operatormanuals") && !sbName.equalsIgnoreCase("sb_workshopmanuals")) {
            docList = addDocs("sb_workshopmanuals", addDocs("sb_operatormanuals", docList));
        } else {
            docList = addDocs("sb_knowledge_center", docList);
        }
        // A fresh list, so ids of deleted downloads are dropped.
        offlineIdsList = new ArrayList<>();
        if (docList != null && !docList.isEmpty()) {
            for (int i = 0; i < docList.size(); i++) {
                com.couchbase.lite.Document rev = docList.get(i);
                if (rev != null && rev.getProperty("id") != null)
                    offlineIdsList.add(String.valueOf(rev.getProperty("id")));
            }
        }
    }

    /**
     * Appends operator manuals, workshop manuals and knowledge center documents, in that order, to
     * the given list, or to a new one when it is null.
     */
    public List<com.couchbase.lite.Document> addAllDocs(List<com.couchbase.lite.Document> docList) {

        if (docList == null) docList = new ArrayList<>();
        return addDocs("sb_knowledge_center", addDocs("sb_workshopmanuals", addDocs("sb_operatormanuals", docList)));
    }

    /**
     * Appends the documents stored under sbName to docList (a new list when docList is null).
     */
    public List<com.couchbase.lite.Document> addDocs(String sbName, List<com.couchbase.lite.Document> docList) {
        // The documents are added to the passed list itself when it exists.
        if (docList == null) docList = new ArrayList<>();
        List<com.couchbase.lite.Document> knowldegCenter = CouchbaseHandler.getInstance().getSBDocuments(sbName);
        // A block with no documents adds nothing.
        if (knowldegCenter != null) {
            docList.addAll(knowldegCenter);
        }
        return docList;
    }

    /**
     * Loads an index page and collects its absolute links, rewriting them in the parsed document
     * so each is unique and numbered. The document stays in document2. Any exception is logged and
     * the links found so far are returned.
     */
    private ArrayList<String> getUrlFromHtml(String fileUrl) {
        ArrayList<String> urlArrayList = new ArrayList<>();
        try {
            String htmlUrl = "";
            // Online the page is fetched with the app cookie; offline the same URL is parsed from
            // the local file it points to.
            if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                document2 = Jsoup.connect(fileUrl).header("Cookie", CommonUtilities.getInstance().getAppCookie(getActivity())).get();
            } else {
                document2 = Jsoup.parse(FileUtils.getFile(getActivity(), Uri.parse(fileUrl)), "UTF-8");
            }
            if (document2 != null) {
                // The text of the first "h1.titlebar" is blanked, so the page heading does not
                // repeat the title.
                Elements titleElements = document2.select("h1.titlebar");
                if (titleElements != null && titleElements.size() > 0) {
                    Element element = titleElements.get(0);
                    if (element != null && element.childNodes() != null && element.childNodes().size() > 0) {
                        // The first child must be a text node. Any other kind throws and is caught
                        // below.
                        TextNode textNode = (TextNode) element.childNodes().get(0);
                        if (textNode != null) textNode.text("");
                    }
                }
            }

            // Only link elements inside head are checked.
            Elements headElements = document2 != null ? document2.select("head") : null;
            Elements linkElements = null;
            if (headElements != null) {
                linkElements = headElements.select("link");
                if (linkElements != null) {
                    // point the first matching stylesheet link at the hosted copy
                    for (Element ele : linkElements) {
                        // The first link with the stylesheet name tested here is pointed at the
                        // hosted copy, and the search stops.
                        if (ele.attr("href") != null && ele.attr("href").equalsIgnoreCase("AGCOTopic.v3.css")) {
                            ele.attr("href", "https://cdn.example/styles/Topic.v3.css");
                            break;
                        }
                    }
                }
            }

            // Only anchors with href inside list items are collected.
            Elements elements = document2 != null ? document2.select("li") : null;

            Elements urlElements = null;
            if (elements != null) {
                urlElements = elements.select("a[href]");
            }

            if (urlElements != null && urlElements.size() > 0) {
                for (int i = 0; i < urlElements.size(); i++) {
                    // Only hrefs starting with "http" are kept; relative links stay as they are.
                    if (urlElements.get(i).attr("href").startsWith("http")) {
                        if (!urlArrayList.contains(urlElements.get(i).attr("href"))) {
                            System.out.println("html urls--------------- " + urlElements.get(i).attr("href"));
                            // Each kept link gets a fixed marker and its position appended, so an
                            // href H at position 2 becomes H, the marker, then 2. The same value
                            // replaces the link's href.
                            urlArrayList.add(urlElements.get(i).attr("href") + "_balu_" + i);
                            htmlUrl = urlElements.get(i).attr("href") + "_balu_" + i;
                            urlElements.get(i).attr("href", htmlUrl);
                            urlElements.get(i).attr("style", "text-decoration:none");
                            // The position also becomes the element id, and underlining is turned
                            // off.
                            urlElements.get(i).attr("id", i + "");
                        }
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty when the page failed to load or had no absolute list links.
        return urlArrayList;
    }

    /**
     * Localized title for the known item sources, ignoring case. Other sources return the raw
     * source value, and a null source returns null.
     */
    private String getLocalizationString() {
        String title = null;
        if (KnowledgeCenterSpecs.getInstance().getItemSrc() != null) {
            if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("sb_Faults")) {
                title = LocalizationHelper.getInstance().getLocaleString(getString(R.string.KC_Label_Fault_Codes), getString(R.string.fault_codes));
            } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) {
                title = LocalizationHelper.getInstance().getLocaleString(getString(R.string.KC_Label_Operator_Manuals), getString(R.string.operator_manuals));
            } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("sb_ServiceBulletins")) {
                title = LocalizationHelper.getInstance().getLocaleString(getString(R.string.KC_Label_serviceBulletin), getString(R.string.service_bulletins));
            } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {
                title = LocalizationHelper.getInstance().getLocaleString(getString(R.string.KC_Label_Workshop_Manuals), getString(R.string.workshop_manuals));
            } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("sb_assembly_instructions")) {
                title = LocalizationHelper.getInstance().getLocaleString(getString(R.string.KC_Label_Assembly_Instructions), getString(R.string.assembly_instructions));
            } else {
                title = KnowledgeCenterSpecs.getInstance().getItemSrc();
            }
        }
        return title;
    }

    /**
     * Points the shared knowledge-center settings at the given activity and sets the entity name.
     * The soft keyboard is hidden first.
     */
    public void initKCCommonMethods(AppCompatActivity mActivity) {
        CommonUtilities.getInstance();
        CommonUtilities.hideSoftKeyboard(mActivity);
        KnowledgeCenterSpecs.getInstance().activityInstance = mActivity;
        KnowledgeCenterSpecs.getInstance().mainActivityInstance = mActivity;
        KnowledgeCenterSpecs.getInstance().setEntiityName();
    }


    /**
     * Closes the dialog only when it exists and is showing.
     */
    private void closeProgressbar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows a non-cancelable loading dialog with the localized wait message.
     */
    public void showProgressDialog() {
        // A new dialog on each call, replacing the field.
        progressDialog = new ProgressDialog(getActivity());
        String dynamicText = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
        if (dynamicText == null) {
            progressDialog.setMessage("Loading Please wait...");
        } else {
            progressDialog.setMessage(dynamicText);
        }
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        // Not shown when the activity is finishing.
        if (!getActivity().isFinishing() && progressDialog != null)
            progressDialog.show();

    }

    /**
     * Fetches the applicable feedback form definition, wraps it in a VocForm with the user and
     * entity details, and opens VOCFormActivity in mode 4.
     */
    private void launchFeedBackForm() {
        final Gson gson1 = new Gson();
        AsyncTaskListener listener3 = new AsyncTaskListener() {
            @Override
            public void OnTaskCompleted(MizeResponse generalResponse) {
                // Needs a non-null meta and a first item, or the form does not open.
                if (generalResponse != null && generalResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && generalResponse.getItems().get(0) != null) {
                    String formDefinitionJson = gson1.toJson(generalResponse.getItems().get(0));
                    FormDefinition formDefinition = gson1.fromJson(formDefinitionJson, FormDefinition.class);
                    VocForm vocForm = new VocForm();
                    FormInstance formInstance = new FormInstance();
                    formInstance.setFormDefinition(formDefinition);
                    vocForm.setFormInstance(formInstance);
                    // The form is typed as "Knowledge".
                    vocForm.setType("Knowledge");


                    // User id, email and name come from the session; the email is used as the
                    // login id too.
                    userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
                    if (userSessionInfo != null) {
                        // The session id must be numeric.
                        vocForm.setUserId(Long.parseLong(userSessionInfo.getId()));
                        vocForm.setEmail(userSessionInfo.getEmail());
                        vocForm.setLoginId(userSessionInfo.getEmail());
                        vocForm.setUserName(userSessionInfo.getName());
                    }

                    // An entity id in the extras must also be numeric.
                    if (extras.containsKey("master_EntityId")) {
                        String entityIdFromExtras = extras.getString("master_EntityId");
                        vocForm.setEntityId(Long.parseLong(entityIdFromExtras));
                    }

                    vocForm.setEntityType("Knowledge");
                    vocForm.setEntityCode("Document");
                    vocForm.setEntityType("Knowledge");

                    // The form and the localized action type and title go in as extras.
                    Intent intent = new Intent(getActivity(), VOCFormActivity.class);
                    intent.putExtra("VOC_FORM_RESP", gson1.toJson(vocForm));
                    intent.putExtra("ACTION_TYPE", LocalizationHelper.getInstance().getLocaleString(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(com.selvimex.androidutils.R.string.VOC_FB), KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(com.selvimex.androidutils.R.string.feedback_label)));
                    intent.putExtra("ACTION_TITLE", LocalizationHelper.getInstance().getLocaleString(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(com.selvimex.androidutils.R.string.VOC_FB), KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(com.selvimex.androidutils.R.string.feedback_label)));
                    intent.putExtra("MODE", 4);
                    startActivity(intent);
                }
            }

            @Override
            public void OnTaskInProgress(int progressPercent) {

            }

            @Override
            public void OnTaskStarted() {

            }
        };

        try {
            // The request names the feedback form category with inspection type "Knowledge".
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("formCategory", LocalizationHelper.getInstance().getLocaleString(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(com.selvimex.androidutils.R.string.VOC_FB), KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(com.selvimex.androidutils.R.string.feedback_label)));
            jsonObject1.put("inspectionType", "Knowledge");
            JSONObject jsonObject2 = new JSONObject();
            // Asks the server to hold a lock on the entity with "Y".
            jsonObject2.put("holdLock", "Y");
            jsonObject1.put("entityLockInfo", jsonObject2);
            String postString = jsonObject1.toString();
            Bundle bundle = new Bundle();
            bundle.putString("URL", "/form/definition/applicableForm");
            bundle.putString("postString", postString);
            GenericPostDataAsyncTaskPost getApplicableFormDefTask = new GenericPostDataAsyncTaskPost(KnowledgeCenterSpecs.getInstance().getActivityInstance(), bundle, listener3);
            // Runs on the shared thread pool.
            getApplicableFormDefTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            // A JSON error is logged and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Draws one chip per selected filter plus a clear chip, and wires their close and clear
     * actions. With isSearch true it also searches again with what is left.
     */
    private void showSelectedFilters(final ArrayList<String> filterKeys, final ArrayList<String> selFiltersValues, boolean isSearch) {
        // All chips are redrawn from the lists each time.
        filtersLayout.removeAllViews();
        // The extra last item is the "clear filter" chip
        for (int i = 0; i <= selFiltersValues.size(); i++) {
            // The extra last pass builds the clear chip with null key and value.
            final String finalFilterKey;
            final String finalFilterValue;
            if (i == selFiltersValues.size()) {
                finalFilterKey = null;
                finalFilterValue = null;
            } else {
                finalFilterKey = filterKeys.get(i);
                finalFilterValue = selFiltersValues.get(i);
            }
            // Each chip comes from selected_filter_item_layout.
            LinearLayout filtersList = (LinearLayout) getLayoutInflater().inflate(R.layout.selected_filter_item_layout, null);
            filtersList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout layoutFilterParent = (LinearLayout) filtersList.findViewById(R.id.ll_parent);
            TextView textView = (TextView) filtersList.findViewById(R.id.textFilterValue);
            TextView textClrFilter = (TextView) filtersList.findViewById(R.id.textClearFilter);
            // The clear chip uses white text and the localized clear-filter label.
            if (i == selFiltersValues.size()) {
                textView.setTextColor(getActivity().getResources().getColor(R.color.white));

                textClrFilter.setTextColor(getActivity().getResources().getColor(R.color.white));
                textView.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.LOCALE_LABEL_CLEAR_FILTER), getString(R.string.LABEL_CLEAR_FILTER)));
            } else {
                // Only the part after the first colon is shown, so "Brand: B1" shows " B1".
                if (selFiltersValues.get(i).contains(":")) {
                    String[] paramsSeperated = selFiltersValues.get(i).split(":");
                    textView.setText(paramsSeperated[1]);
                } else {
                    textView.setText(selFiltersValues.get(i));
                }
            }

            // A chip's close button removes its key and value from the lists and the facet map,
            // clears the query map, and redraws with a new search.
            textClrFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selFacetMap.remove(finalFilterKey);
                    filterKeys.remove(finalFilterKey);
                    selFiltersValues.remove(finalFilterValue);
                    // Any one chip's close clears the whole query map, dropping date and text
                    // queries too.
                    selQueryMap.clear();
                    selQueryAttrList.remove(finalFilterValue);
                    listViewResults.setVisibility(View.VISIBLE);
                    showSelectedFilters(filterKeys, selFiltersValues, true);
                }
            });
            // The clear chip's background marks it apart from the filter chips.
            if (i == selFiltersValues.size()) {
                layoutFilterParent.setBackground(getActivity().getResources().getDrawable(R.drawable.secondary_shaped_corners_selection_bg));
                filtersList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The clear chip empties all selections and the rows, then searches again
                        // without filters.
                        selFacetMap.clear();
                        selQueryMap.clear();
                        selQueryAttrList.clear();
                        selectedFilterLayout.setVisibility(View.GONE);
                        kcResultList.clear();
                        listViewResults.setVisibility(View.VISIBLE);
                        getSearchData(selFacetMap);
                    }
                });
            }
            filtersLayout.addView(filtersList);
        }
        // Sets the clear label on the field view, not on the chip's local view of the same name.
        textClrFilter.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.LOCALE_LABEL_CLEAR_FILTER), getString(R.string.LABEL_CLEAR_FILTER)));
        // This handler clears only the facet and query maps and searches again from page 1. The
        // attribute list is kept.
        clearAllFiltersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selFacetMap.clear();
                selQueryMap.clear();
                selectedFilterLayout.setVisibility(View.GONE);
                // Clearing all restarts from page 1, so the response replaces the list.
                mPdiPageIndex = 1;
                getSearchData(selFacetMap);
            }
        });
        // After a chip is removed the search runs again, and the row is hidden when no facets are
        // left.
        if (isSearch) {
            if (selFacetMap.size() == 0) {
                selectedFilterLayout.setVisibility(View.GONE);
            }
            getSearchData(selFacetMap);
        }
    }

    /**
     * Scroll state changes are not used; paging is handled in onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    
    /**
     * Downloads an index page in the background, shows a loading dialog, then opens
     * KCIndexWebViewActivity on its first link. The link list and the page text go to static
     * fields of KCSummeryListFragment.
     */
    public class DownloadImageTask<T> extends MZAsyncCoroutine<T, ArrayList<String>, ArrayList<String>> {

        /**
         * Owned by this task, apart from the fragment's own dialog.
         */
        private ProgressDialog progressDialog;
        private KnowledgeItem KnowledgeItem;

        public DownloadImageTask(KnowledgeItem KnowledgeItem, KCResultsListModel kcResultsListModel) {
            this.KnowledgeItem = KnowledgeItem;
            // Stored in a static field of KCSummeryListFragment when the task is created, before
            // it runs.
            KCSummeryListFragment.kcResultsListModel = kcResultsListModel;
        }

        @Override
        protected ArrayList<String> doInBackground(T... urls) {
            // The first argument is the page URL as a String.
            return getUrlFromHtml((String) urls[0]);
        }

        @Override
        protected void onPreExecute() {
            // Uses the localized loading text, or "Loading Please wait..." as a fallback.
            progressDialog = new ProgressDialog(getActivity());
            String loading_plswait_text=LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
            if(loading_plswait_text==null){
            progressDialog.setMessage("Loading Please wait...");
            }
            else{
                progressDialog.setMessage(loading_plswait_text);
            }
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            // Not shown when the activity is finishing.
            if(!getActivity().isFinishing())
            {
            if (progressDialog != null) {
                progressDialog.show();
            }
            }

        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            try {
                // Dismissed only while the activity is alive.
                if (progressDialog != null&& !getActivity().isFinishing()) {
                    progressDialog.dismiss();
                }

                // An empty link list opens nothing.
                if (result != null && result.size() > 0) {
                    Intent intent = new Intent(getActivity(), KCIndexWebViewActivity.class);
                    ConnectionManager.getInstance().isInternetAvailable(getActivity());
                    intent.putExtra("masterId", masterId);
                    // Screens opened from the activity section get the localized source title;
                    // others get the item title.
                    if(extras.containsKey("isFromActivitySction") && extras.getBoolean("isFromActivitySction") ){
                        intent.putExtra("title", getLocalizationString());
                    }else {
                        intent.putExtra("LABEL_TITLE", KnowledgeItem.getTitle());
                    }
                    /*
                     * With the feature enabled, the base URL is stripped and relative
                     * paths are sent; otherwise the full URLs are sent.
                     */
                    if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FEATURE_UPGRADE_SB_KNOWLEDGE")) {
                        // With this feature, links containing the base URL are made relative and
                        // trimmed, and other links are dropped. The first remaining link becomes
                        // inner_url.
                        ArrayList<String> finalList = new ArrayList<String>();
                        if(result!=null && result.size()>0){
                            for (int i = 0; i < result.size(); i++){
                                String relativeUrl = null;
                                // The base URL is read again for each link.
                                if (result.get(i).contains(CommonUtilities.getInstance().getBaseURL(getActivity()))) {
                                    relativeUrl = result.get(i).replace(CommonUtilities.getInstance().getBaseURL(getActivity()), "");
                                }
                                if (relativeUrl != null) {
                                    finalList.add(relativeUrl.trim());
                                }
                            }
                        }
                        // The link list goes to the next screen through a static field as JSON.
                        KCSummeryListFragment.LIST_OF_URLS = Utils.getInstance().getGson().toJson(finalList);
                        // If no link contained the base URL the list is empty, get(0) throws, and
                        // the catch below logs it, so nothing opens.
                        intent.putExtra("inner_url", finalList.get(0));
                    } else {
                        // Without the feature, the full link list is passed and the first link
                        // opens.
                        KCSummeryListFragment.LIST_OF_URLS = Utils.getInstance().getGson().toJson(result);
                        intent.putExtra("inner_url", result.get(0));
                    }
                    // The whole parsed page goes on as text through another static field.
                    if (document2 != null) {
                        KCSummeryListFragment.DOCUMENT = document2.toString();
                    }
                    // The item id is added when known.
                    if (KnowledgeItem != null) {
                        if (KnowledgeItem.getId() != null) {
                            intent.putExtra("item_id", KnowledgeItem.getId().toString());
                        }
                    }
                    startActivity(intent);
                } else {
                    // Only offline does an empty result show a message asking for a new download.
                    if (!ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "Unable to Open,please download again..", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
     /**
      * Downloads the selected record to a fixed file under the app's external download folder,
      * then offers apps that can view it. It reads the record URL and content type from the
      * fragment fields set in handleTopic.
      */
     private class AsynkTaskClass<T> extends MZAsyncCoroutine<T,Void,String> {
         private ProgressDialog dialog;
         String contentAsString;

         public AsynkTaskClass(AppCompatActivity activity) {
             // The dialog is built in the constructor, so it needs the activity at creation.
             dialog = new ProgressDialog(activity);
         }

         @Override
         protected void onPreExecute() {
             // Non-cancelable while the download runs.
             dialog.setMessage("Downloading file, please wait...");
             dialog.setCancelable(false);
             dialog.show();

         }

         @Override
         protected String doInBackground(T... args) {
             InputStream is = null;
             try {
                 // Base URL from the knowledge service properties, followed by the record's URL
                 // path.
                 String bu = KnowledgeCenterSpecs.getInstance().kc_service_properties.getProperty("base.url");
                 // For example base "https" host plus "/kb/file/7" gives one absolute address.
                 URL url = new URL(bu + selected_accessUrl);
                 HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                 // Read timeout 10 s, connect timeout 15 s.
                 conn.setReadTimeout(10000);
                 conn.setConnectTimeout(15000);
                 conn.setRequestMethod("GET");
                 conn.setDoInput(true);
                 conn.connect();
                 // Reading the response code makes the request complete before the stream is
                 // opened.
                 conn.getResponseCode();
                 is = conn.getInputStream();

                 // Files go to the Files folder under the app's external "download" directory.
                 File file = new File(KnowledgeCenterSpecs.getInstance().getActivityInstance().getExternalFilesDir("/download") + "/Files");

                 // A fixed file name, so every download replaces the previous one.
                 final File docusharefile = new File(file, "docusharefile");
                 if (docusharefile.exists()) {
                     docusharefile.delete();
                 }

                 // Creating the directory
                 if (file.mkdirs() || file.isDirectory()) {
                     // The streams are declared outside try so finally can close them.
                     InputStream inputt = null;
                     BufferedInputStream input = null;
                     FileOutputStream output = null;
                     try {

                         int count;
                         inputt = conn.getInputStream();

                         // A 5 KB buffered wrapper around the connection stream.
                         input = new BufferedInputStream(inputt, 5 * 1024);

                         // Writes to the same path that onPostExecute opens.
                         output = new FileOutputStream(file + "/" + "docusharefile");

                         // Data is copied in 1 KB chunks.
                         byte data[] = new byte[1024];

                         // Reads until end of stream (-1), writing only the bytes read each time.
                         while ((count = inputt.read(data)) !=
                                 -1) {
                             // writing data to file
                             output.write(data, 0, count);
                         }

                         // closing streams
                         input.close();
                         // Closed here on success and again quietly in finally.
                         output.close();
                         inputt.close();
                         conn.disconnect();

                     } catch (Exception e) {
                         e.printStackTrace();
                     } finally {
                         // Quiet closes in finally release the streams and connection even after
                         // an error.
                         Utils.closeQuietly(output);
                         Utils.closeQuietly(input);
                         Utils.closeQuietly(inputt);
                         conn.disconnect();
                     }
                 }

                 // The first stream from the connection is closed as well.
                 if (is != null) {
                     is.close();
                 }
             } catch (IOException e) {
                 e.printStackTrace();
             }

             // The returned text is not used by onPostExecute, which opens the file by path.
             return contentAsString;
         }

         @Override
         protected void onPostExecute(String contentAsString) {
             // Dismissed only if still showing.
             if (dialog.isShowing()) {
                 dialog.dismiss();
             }

             // The same path the download wrote to.
             File file = new File(KnowledgeCenterSpecs.getInstance().getActivityInstance().getExternalFilesDir("/download") + "/Files/docusharefile");
             try {
                 Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                 // The file is shared through the app's FileProvider with authority package name +
                 // ".provider", typed with the record's content type.
                 intent.setDataAndType(FileProvider.getUriForFile(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                         KnowledgeCenterSpecs.getInstance().getActivityInstance().getPackageName() + ".provider", file), selected_contentType);

                 // NO_HISTORY keeps the viewer out of the back stack once the user leaves it; the
                 // viewer may read the file through the app's FileProvider.
                 intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                 // A chooser lets the user pick the viewer.
                 Intent j = Intent.createChooser(intent, "Choose to open");
                 // If an app can open the type the chooser is titled "Choose to open"; otherwise a
                 // chooser titled "No App found" is shown.
                 if (intent.resolveActivity(KnowledgeCenterSpecs.getInstance()
                         .getActivityInstance().getPackageManager()) != null) {
                     startActivity(j);
                 } else {
                     // An ActivityNotFoundException from either start is caught and ignored, so no
                     // error message is shown.
                     startActivity(Intent.createChooser(intent, "No App found"));
                 }
             } catch (ActivityNotFoundException e) {
             }

         }
     }
}
