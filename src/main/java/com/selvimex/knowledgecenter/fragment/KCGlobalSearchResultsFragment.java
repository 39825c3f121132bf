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

public class KCGlobalSearchResultsFragment extends Fragment implements AbsListView.OnScrollListener {

    /**
     * Handles a finished search. It fills the record count, merges the page into kcResultList and
     * picks how the list is refreshed based on mPdiPageIndex.
     */
    final GlobalSearchListener globalSearchListener1 = new GlobalSearchListener() {
        @Override
        public void onSearchTaskStarted() {

        }

        @Override
        public void onSearchTaskCompleted(MizeResponse mizeResponse) {
            // Only a SUCCESS status is treated as data. Any other status with meta goes to
            // handleFailureCase, and a null response or null meta reaches neither branch.
            if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus().
                    equalsIgnoreCase("SUCCESS")) {
                // Cleared first so a response without items leaves no earlier page array behind.
                searchList = null;
                String labelKnowledgeForLandingPg = LocalizationHelper.getInstance().
                        getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_RECORDS));
                // Falls back to the plain "Records" text when the localized label is null or
                // blank.
                if (labelKnowledgeForLandingPg != null && labelKnowledgeForLandingPg.trim().length() != 0) {
                    txt_no_of_records.setText(labelKnowledgeForLandingPg + " " + mizeResponse.getMeta().getTotalRecords());
                } else {

                    txt_no_of_records.setText("Records " + mizeResponse.getMeta().getTotalRecords());
                }
                // With this feature and item source, the label always reads 5 whatever total the
                // server sent. totalNumRecors below still keeps the server total.
                if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_ELECTROLUX_CLIENT")&&
                        KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_SERVICE_MANUALS")){
                    if (labelKnowledgeForLandingPg != null && labelKnowledgeForLandingPg.trim().length() != 0) {
                        txt_no_of_records.setText(labelKnowledgeForLandingPg + " 5");
                    } else {

                        txt_no_of_records.setText("Records 5");
                    }
                }
                // Holds the server total even when the label above shows the fixed count.
                totalNumRecors = mizeResponse.getMeta().getTotalRecords();
                if (mizeResponse.getItems() != null) {
                    // The Gson round trip turns the untyped response items into HomeList objects.
                    String json = new Gson().toJson(mizeResponse.getItems());
                    searchList = new Gson().fromJson(json, HomeList[].class);

                    if (kcResultList == null) {
                        kcResultList = new ArrayList<HomeList>();
                    }
                    // The first page replaces any earlier results
                    if (kcResultList.size() >= 1 && mPdiPageIndex == 1) {
                        kcResultList = new ArrayList<HomeList>();
                    }
                    if (searchList != null && searchList.length > 0) {
                        for (int i = 0; i < searchList.length; i++) {
                            kcResultList.add(searchList[i]);
                        }
                    }

                    // Page 0 also updates the refine icon, which is enabled only when the first
                    // result carries facets. Its text colour is white in every branch, so only the
                    // enabled state differs.
                    if (mPdiPageIndex == 0) {
                        if (kcResultList.get(0).getFacets() != null && kcResultList.get(0).getFacets().length > 0) {
                            refineSearchIcon.setEnabled(true);
                            refineSearchIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.white));
                        } else {
                            refineSearchIcon.setEnabled(false);
                            refineSearchIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.white));
                        }
                        // Active facet, query or attribute filters set the same white colour, so
                        // this does not change the look.
                        if ((selFacetMap != null && selFacetMap.size() > 0)
                                || (selQueryMap != null && selQueryMap.size() > 0)
                                || (selQueryAttrList != null && selQueryAttrList.size() > 0)) {
                            refineSearchIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.white));
                        }

                        // With the lookup-values feature and facets present,
                        // getBrandModelCategoryValues is called in place of setKCListAdapter.
                        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_SHOW_KC_META_DATA_FROM_LOOKUP_VALUES")) {
                            if (kcResultList.get(0).getFacets() != null && kcResultList.get(0).getFacets().length > 0) {
                                getBrandModelCategoryValues(kcResultList.get(0).getFacets());
                            } else {
                                setKCListAdapter();
                            }
                        } else {
                            setKCListAdapter();
                        }

                    } else if (mPdiPageIndex == 1) {
                        // Page 1 makes the same choice as page 0 but leaves the refine icon
                        // untouched.
                        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_SHOW_KC_META_DATA_FROM_LOOKUP_VALUES")) {
                            if (kcResultList.get(0).getFacets() != null && kcResultList.get(0).getFacets().length > 0) {
                                getBrandModelCategoryValues(kcResultList.get(0).getFacets());
                            } else {
                                setKCListAdapter();
                            }
                        } else {
                            setKCListAdapter();
                        }
                    } else {
                        // Pages after 1 only refresh the adapter.
                        setKCListAdapter();
                    }
                } else {
                    // A successful response with no items is routed to the failure handler.
                    if (mizeResponse.getMeta() != null) {
                        handleFailureCase(mizeResponse.getMeta());
                    }
                }
            } else if (mizeResponse != null && mizeResponse.getMeta() != null) {
                handleFailureCase(mizeResponse.getMeta());
            }

            // Runs on every outcome, including a null response.
            movetoFragment(onFragmentInteractionListener);
        }

    };
    ResultAttribute[] resultAttr;
    Bundle extras;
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
    KCSearchResultsAdapter globalSearchResultsAdapter;
    KCSearchResultsDisplayAdapter globalSearchResultsDisplayAdapter;
    List<String> facetAttrs;
    public List<KCResultsListModel> kcObjectsList;
    public List<OfflineSavedDataForDisplay> offlinesavedmetadata;
    ListView listViewResults;
    FacetResponse[] facetResponsArr;
    ProgressBar progbar_download;
    Document document2;
    private boolean isFromKcProdSrlLookup=false;
    private String externalId;
    /**
     * Starts at 1, so the first response replaces kcResultList instead of appending to it.
     */
    protected int mPdiPageIndex = 1;
    View bottomBar;
    boolean isFavourite = true;
    Long totalNumRecors = 0L;
    FrameLayout ll_polygon;
    HashMap<String, String> selFacetMap = new HashMap<String, String>();
    HashMap<String, String> selQueryMap = new HashMap<String, String>();
    ArrayList<String> selQueryAttrList = new ArrayList<String>();
    String selectedFacetName;
    String selectedFacetValue;
    String[] splitted = null;
    String status = null;
    boolean mBound = false;
    boolean isFrmFacetSearch = false;
    /**
     * Page size constant for result paging.
     */
    public final int MAX_NO_OF_RESULTS = 10;
    SaveWebPageService mService;
    TextView btnRateResults;
    public static boolean isDownloaded;
    WebPageDownLoadListener downloadListener;
    private FlexboxLayout filtersLayout;
    String masterId = null;
    String documentTypes = null;
    public Typeface typeFace;
    String docTitle = null;
    private LinearLayout kc_container;
    private String selected_accessUrl = "";
    private String selected_contentType = null;
    String docIndexProcessType = null;
    EditText searchEditText;

    private ArrayList<HomeList> kcResultList;
    HomeList[] searchList;
    List<KCOfflineDataModel> offlineList;
    ArrayList<String> offlineIdsList;
    CheckBox hideMetaData, hideSummary;
    private LinearLayout ll_kc_main;
    private LinearLayout selectedFilterLayout;
    private boolean hideSummaryValue;
    private TextView selectedFilterLabel, textClrFilter;
    protected int mFocusedIndex = 0;

    List<OfflineDataModel> offlineDataModelList;

    KCFilterFragment.OnFragmentInteractionListener onFragmentInteractionListener;
    Map<String, String> brandCodesMap = new HashMap<>();
    Map<String, String> productCategoryCodesMap = new HashMap<>();
    Map<String, String> modelCodesMap = new HashMap<>();

    private HashMap<String, String> labelsMap;
    private int brandsLookupCount = 0;
    private int brandsLookupCompletedCount = 0;

    private LookupDataBaseHelper dbhelper;
    private MyDataBaseHelper myGSdbhelper;
    private KCDataBaseHelper mydbhelper;
    private ProgressDialog progressDialog;
    private boolean isFromGlobalSearch;
    private boolean isproductfilter_productserial_include;
    int prevVisibleItem;
    int prevVisibleItemFS;

    /**
     * Loads the result and facet attribute definitions before searching. Every path that searches
     * stores the attributes first and then calls getSearchData.
     */
    AttributesListener attributesListener = new AttributesListener() {
        @Override
        public void onAttributesTaskStarted() {
        }

        @Override
        public void onAttributesTaskCompleted(MizeResponse response) {
            // For operator and workshop manuals with this feature, when not opened from work
            // items, the attribute response is ignored and the search runs straight from the
            // "search_request" extra.
            if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP") &&
                    (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
                            || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) && !extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false)) {
                // Bundle.get returns null for a missing key, so "search_request" must be in extras
                // or toString throws here.
                getSearchData(extras.get("search_request").toString());
            } else if (extras.getBoolean("isFromMyProducts", false)) {
                // Parse failures are only logged, and the search below still runs. Facet
                // attributes are not read or saved on this path.
                try {
                    if (response != null && response.getItems() != null) {
                        String json = new Gson().toJson(response.getItems());
                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            SavedSearchDetailItem[] savedSearchDetailItem = new Gson().fromJson(json, SavedSearchDetailItem[].class);
                            SearchEntityDefn searchEntityDefn=savedSearchDetailItem[0].getSearchEntityDefn();
                            // Precedence: the definition's resultDefn JSON is used when it has no
                            // result attributes. After that comes the item's own non-empty list,
                            // and last the definition's list.
                            if (searchEntityDefn != null && searchEntityDefn.getResultAttributes() == null) {
                                ResultDefinition metaDefn = new Gson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
                                resultAttr = metaDefn.getAttributes();
                                if (resultAttr != null) {
                                    mydbhelper.saveEntityDefAttributes(KnowledgeCenterSpecs.getInstance().getEntiityName(), resultAttr);
                                }
                            } else if (savedSearchDetailItem[0] != null && savedSearchDetailItem[0].getResultAttributes() != null && savedSearchDetailItem[0].getResultAttributes().length > 0) {
                                resultAttr = savedSearchDetailItem[0].getResultAttributes();
                                if (resultAttr != null) {
                                    mydbhelper.saveEntityDefAttributes(KnowledgeCenterSpecs.getInstance().getEntiityName(), resultAttr);
                                }
                            } else {
                                if (searchEntityDefn != null && searchEntityDefn.getResultAttributes() != null)
                                    resultAttr = searchEntityDefn.getResultAttributes();
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Same requirement as above: the "search_request" extra must be present.
                getSearchData(extras.get("search_request").toString());
            } else {
                // A null response still starts the search, with no attributes loaded.
                if (response != null) {
                    if (response.getItems() != null) {
                        String json = new Gson().toJson(response.getItems());

                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            SavedSearchDetailItem[] savedSearchDetailItem = new Gson().fromJson(json, SavedSearchDetailItem[].class);
                            SearchEntityDefn searchEntityDefn=savedSearchDetailItem[0].getSearchEntityDefn();
                            // A definition without result attributes is parsed from its resultDefn
                            // JSON. Its facet attributes are cached only when non-empty.
                            if (searchEntityDefn!= null && searchEntityDefn.getResultAttributes() == null) {
                                ResultDefinition metaDefn = new Gson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
                                resultAttr = metaDefn.getAttributes();
                                if (resultAttr != null) {
                                    mydbhelper.saveEntityDefAttributes(KnowledgeCenterSpecs.getInstance().getEntiityName(), resultAttr);
                                }

                                if (searchEntityDefn.getFacetAttrs() != null && searchEntityDefn.getFacetAttrs().size() > 0) {
                                    facetAttrs=searchEntityDefn.getFacetAttrs();
                                    mydbhelper.saveFacetAttrs(KnowledgeCenterSpecs.getInstance().getEntiityName(), searchEntityDefn.getFacetAttrs());
                                }
                                getSearchData();
                            } else if (savedSearchDetailItem[0] != null && savedSearchDetailItem[0].getResultAttributes() != null && savedSearchDetailItem[0].getResultAttributes().length > 0) {
                                resultAttr = savedSearchDetailItem[0].getResultAttributes();
                                facetAttrs = savedSearchDetailItem[0].getFacetAttrs();
                                if (resultAttr != null) {
                                    mydbhelper.saveEntityDefAttributes(KnowledgeCenterSpecs.getInstance().getEntiityName(), resultAttr);
                                    // Facet attributes are saved only when result attributes
                                    // exist.
                                    mydbhelper.saveFacetAttrs(KnowledgeCenterSpecs.getInstance().getEntiityName(), savedSearchDetailItem[0].getFacetAttrs());                                   }
                                getSearchData();
                            } else {
                                // When the definition is null and the item has no attributes,
                                // nothing is saved and no search is started.
                                if (searchEntityDefn != null && searchEntityDefn.getResultAttributes() != null) {
                                    resultAttr = searchEntityDefn.getResultAttributes();
                                    if (resultAttr != null) {
                                        mydbhelper.saveEntityDefAttributes(KnowledgeCenterSpecs.getInstance().getEntiityName(), resultAttr);
                                        // Only this branch also writes the attributes to the
                                        // lookup database, together with the definition.
                                        dbhelper.saveEntityDefAttributes(KnowledgeCenterSpecs.getInstance().getEntiityName(), resultAttr, searchEntityDefn);
                                        mydbhelper.saveFacetAttrs(KnowledgeCenterSpecs.getInstance().getEntiityName(), savedSearchDetailItem[0].getFacetAttrs());

                                    }
                                    // The definition's facet list is saved after the item's, and
                                    // only when it is non-empty.
                                    if (searchEntityDefn.getFacetAttrs() != null && searchEntityDefn.getFacetAttrs().size() > 0) {
                                        facetAttrs=searchEntityDefn.getFacetAttrs();
                                        mydbhelper.saveFacetAttrs(KnowledgeCenterSpecs.getInstance().getEntiityName(), searchEntityDefn.getFacetAttrs());
                                    }

                                    getSearchData();
                                }

                            }
                        } else {
                            // A non-SUCCESS status clears the attributes, and no search is
                            // started.
                            resultAttr = null;

                        }
                    }
                } else {
                    getSearchData();
                }


            }
        }


    };

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public KCGlobalSearchResultsFragment() {
    }


}
