/*
 * Shows a filter panel for knowledge search results: one spinner per facet the search returned,
 * plus search text, serial range and start and end date fields, and turns the user's choices into
 * a new search. onCreateView restores the facet map, the query map and the search term list from
 * the arguments, builds the spinners through assignFilter, and wires the search, reset and clear
 * buttons. A spinner pick or button press calls getSearchResultsUpdateFacets, whose result reaches
 * facetSearchListener. That listener trims the facets, rebuilds the spinners and hands a bundle of
 * JSON strings to OnFragmentInteractionListener. The selection maps, facetRespArray and the
 * per-spinner guard flags are shared by all these paths, so a change on one path alters what the
 * next search sends.
 */
package com.selvimex.knowledgecenter.fragment;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.globalsearch.GloabalSearch;
import com.globalsearch.GlobalSearchListener;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.search.FacetResponse;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class KCFilterFragment extends Fragment {

    /**
     * Facets currently shown, already stripped of empty ones by loadNonEmptyFacetsFromList and
     * possibly ending with a Sort By facet. It is null when no facet has values, and then
     * assignFilter builds no spinner adapters at all.
     */
    private FacetResponse[] facetRespArray;
    /**
     * Result attributes from the RESULT_ATTR_ARRAY argument; passed to every search and read by
     * getDisplayString to find a facet's label, so it must be loaded before assignFilter first
     * runs.
     */
    private ResultAttribute[] resAttrArray;
    private TextView resetCrossIcon, icon_search,btn_clear;
    Typeface typeface;
    private TextView ttf_calendar_start_icon,ttf_calendar_end_icon;
    private LinearLayout ll_reset, ll_end_date, ll_start_date,ll_clear;
    /**
     * Read from a feature flag in onCreateView before the first facet load, because
     * loadNonEmptyFacetsFromList checks it to decide whether to append the Sort By facet.
     */
    private boolean isSortByFacetEnabled;
    public final String KC_ENTITY_NAME = "Knowledge";
    String entityName;
    /**
     * Search key from the SEARCH_KEY argument, passed unchanged to each search this fragment
     * starts.
     */
    private String mSearckKey="";
    private String selectedFacetName = "";
    private Spinner dropDownCategoryCode, dropDownSortBy, dropDownLaungauage, dropDownDocumentType, spinnerBrandCode, dropDownModelCodes;
    private EditText startDate, endDate, edt_search_result, edt_serial_range;
    /**
     * Scratch list replaced for each facet inside assignFilter; holds that facet's raw value keys
     * in the map's own order before sorting.
     */
    private List<String> keyArr = new ArrayList<>();
    private static final Calendar calendar = Calendar.getInstance();
    /**
     * Facet name to the chosen raw value key, for example languages to de. It is sent with every
     * search and written back to each result bundle as SEL_FACET_MAP.
     */
    HashMap<String, String> selectedFacetsList = new HashMap<>();
    /**
     * Free-field query keyed by SEARCH_QUERY, START_DATE, END_DATE and the serial-range key. The
     * search button rebuilds it from the fields, while reset and clear empty it.
     */
    HashMap<String, String> selectedQueryList = new HashMap<>();
    /**
     * Search terms entered so far. The search button adds a trimmed term only if it is not already
     * present, clear removes the current term, and reset leaves the list as it is.
     */
    ArrayList<String> selQueryAttrList = new ArrayList<>();
    /**
     * The query map as it was passed in; the search button compares against it to decide whether a
     * search is worth starting.
     */
    HashMap<String, String> inQueryList = new HashMap<>();
    /**
     * Facet name to the raw key list aligned with that facet's spinner rows, so performSelection
     * can turn a row position back into a key. Sort By is never stored here; its listener reads
     * the selected row directly.
     */
    HashMap<String, List<String>> facetResFilterList = new HashMap<>();
    /**
     * The facet map as it was passed in, kept as a separate parse so that later changes to
     * selectedFacetsList do not touch it.
     */
    HashMap<String, String> inFacetsList = new HashMap<>();
    /**
     * Sent as pageIndex with every search; nothing in this class changes it from 0.
     */
    int mPdiPageIndex=0;
    /**
     * Date format chosen in onCreateView. Picked dates are formatted with it and typed dates are
     * parsed with it, so the two directions always agree.
     */
    SimpleDateFormat format;
    LinearLayout ll_search;
    private String recentlySearchedQuery;
    List<String> trimFacetList;
    List<String> facetAttrs;
    String[] facetArr;
    /**
     * Total record count from the last successful response, sent as RESULT_COUNT.
     */
    private Long resCount=0L;
    /**
     * Set by the search button and sent as from_search; facetSearchListener resets it after each
     * delivery so later spinner-driven searches report false.
     */
    private boolean isFromSearch=false;

    private TextView kcFilterBackArrow;
    EditText txt_start_date, txt_end_date;
    OnFragmentInteractionListener mListener;
    /**
     * Results of the last successful search, as a fixed-size list view over the response array.
     * After a failed search it holds one empty HomeList that carries only the current facets.
     */
    public List<HomeList> searchResultList;
    /**
     * The fragment's arguments, read again by the restore steps in onCreateView.
     */
    private Bundle bundle;

    /**
     * mListener stays null with this constructor, and every result path here calls mListener, so
     * results can only be delivered when the one-argument constructor supplied it.
     */
    public KCFilterFragment() {

    }

    /**
     * Stores the receiver of result bundles used by both search listeners and by updateFacetLists.
     */
    public KCFilterFragment(OnFragmentInteractionListener listener) {

        this.mListener = listener;

    }

    /**
     * Guard flags, one per spinner. Each is set true just before its spinner gets a new adapter,
     * and the next onItemSelected, which a Spinner fires for its initial or restored selection,
     * only flips it to false. The callback after that is treated as a real user pick. Handling a
     * pick sets all six true again, because the coming search result rebuilds every spinner and
     * each one will fire once more.
     */
    private boolean onViewCreatedCalled = false;
    private boolean onViewCreatedCategoryCodeCalled = false;
    private boolean onViewCreatedModelCodeCalled = false;
    private boolean onViewCreatedDocTypeCalled = false;
    private boolean onViewCreatedlanguageCalled = false;
    private boolean onViewCreatedsortbyCalled = false;


    /**
     * Shows the short description of the first app message in an info dialog; does nothing when
     * the meta is null or carries no messages.
     */
    public void handleFailureCase(ResponseMeta responseMeta){

        if (responseMeta != null && responseMeta.getAppMessages().size() > 0)
            CommonUtilities.getInstance().showDialog(getActivity(), null, getString(R.string.PF_INFO),
                    responseMeta.getAppMessages().get(0)
                            .getShortDesc(), getString(R.string.PF_OK));

    }


    /**
     * Receives results of getSearchResultsUpdateFacets. On success it updates resCount and passes
     * the items to updateFacetLists; on failure it may still deliver a bundle and always rebuilds
     * the spinners.
     */
    final GlobalSearchListener facetSearchListener = new GlobalSearchListener() {
        @Override
        public void onSearchTaskStarted() {
        }

        HomeList[] searchList;

        @Override
        public void onSearchTaskCompleted(MizeResponse response) {
            // Any missing response, meta or status, or a status other than SUCCESS in any case,
            // counts as a failure.
            if (response == null || response.getMeta() == null || response.getMeta().getStatus() == null
                    || !response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                // A bundle goes out only when there is meta to report; with no response or no meta
                // the only effect is rebuilding the spinners.
                if (response != null && response.getMeta() != null) {
                    Bundle bundle = new Bundle();
                    if (searchResultList != null && AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FILTER_CHANGES_BASED_ON_FACET_POSITION"))
                        searchResultList.get(0).setFacets(facetRespArray);
                    // Positions 0 and 1 are the label and blank rows, so the brand entry is
                    // dropped from the reported map when no real brand is picked.
                    if (spinnerBrandCode.getSelectedItemPosition() < 2) {
                        selectedFacetsList.remove("brandCodes");
                    }
                    // The receiver gets a one-element result list whose only content is the
                    // current facet set, so it can still show the filter choices with a count of
                    // 0.
                    searchResultList = new ArrayList<>();
                    HomeList homeList = new HomeList();
                    searchResultList.add(homeList);
                    searchResultList.get(0).setFacets(facetRespArray);
                    bundle.putString("SEARCH_RES_JSON", new Gson().toJson(searchResultList));
                    bundle.putString("SEL_FACET_MAP", new Gson().toJson(selectedFacetsList));
                    bundle.putString("SEL_QUERY_ATTR_LIST", new Gson().toJson(selQueryAttrList));
                    bundle.putString("RESULT_COUNT", "0");
                    bundle.putString("SEL_QUERY_MAP", new Gson().toJson(selectedQueryList));
                    // The failing meta travels as JSON under failure_meta so the receiver can tell
                    // this bundle from a real result.
                    bundle.putString("failure_meta", new Gson().toJson(response.getMeta()));
                    bundle.putBoolean("from_search", isFromSearch);
                    isFromSearch = false;
                    mListener.onSearchActionPerformed(bundle);
                }
                // The spinners get their listeners back, as a successful search rebuilds them.
                assignFilter();
                return;

            }
            searchList = null;
            if (response.getItems() != null) {
                // Items are turned into HomeList objects by writing them to JSON and reading the
                // JSON back as a HomeList array.
                String json = new Gson().toJson(response.getItems());
                searchList = new Gson().fromJson(json, HomeList[].class);
                // Total records from the meta; it ends up as RESULT_COUNT in the bundle built by
                // updateFacetLists.
                resCount = response.getMeta().getTotalRecords();

                if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCALE_LABEL_RECORDS)) != null) {
                    LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCALE_LABEL_RECORDS)).isEmpty();
                }
                // Only reached when items are present; a successful response with null items
                // delivers nothing and leaves the spinners as they were.
                updateFacetLists(searchList);
            }
        }
    };

    /**
     * Listener for the combined facet and query search.
     */
    final GlobalSearchListener querySearchListener = new GlobalSearchListener() {

        @Override
        public void onSearchTaskStarted() {
        }

        HomeList[] searchList;

        @Override
        public void onSearchTaskCompleted(MizeResponse response) {
            // Unlike facetSearchListener, a failed search here delivers no bundle and does not
            // rebuild the spinners.
            if (response == null || response.getMeta() == null || response.getMeta().getStatus() == null
                    || !response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                return;
            }
            searchList = null;
            if (response.getItems() != null) {
                String json = new Gson().toJson(response.getItems());
                searchList = new Gson().fromJson(json, HomeList[].class);
                resCount = response.getMeta().getTotalRecords();

                // With the facet-position flag the current facet set is kept, so spinner rows stay
                // where they were; otherwise the facets of the first result replace it, which
                // needs at least one result.
                if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FILTER_CHANGES_BASED_ON_FACET_POSITION")) {
                    facetRespArray = loadNonEmptyFacetsFromList(facetRespArray);
                } else {
                    facetRespArray = loadNonEmptyFacetsFromList(searchList[0].getFacets());
                }
                searchResultList = new ArrayList<>();
                searchResultList = Arrays.asList(searchList);

                resCount=response.getMeta().getTotalRecords();
                // This bundle carries no from_search or failure_meta entry, and the spinners are
                // not rebuilt on this path.
                Bundle bundle = new Bundle();
                bundle.putString("SEARCH_RES_JSON", new Gson().toJson(searchResultList));
                bundle.putString("SEL_FACET_MAP", new Gson().toJson(selectedFacetsList));
                bundle.putString("SEL_QUERY_ATTR_LIST", new Gson().toJson(selQueryAttrList));
                bundle.putString("RESULT_COUNT", "" + String.valueOf(resCount));
                bundle.putString("SEL_QUERY_MAP", new Gson().toJson(selectedQueryList));
                mListener.onSearchActionPerformed(bundle);
            }
        }
    };


    /**
     * Refreshes the facets from a successful search, rebuilds the spinners and delivers the result
     * bundle; does nothing for a null array.
     */
    private void updateFacetLists(HomeList[] searchList) {
        if (searchList != null) {
            // With the facet-position flag the current facets are filtered again; otherwise the
            // first result's facets are used, so searchList must hold at least one element.
            if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FILTER_CHANGES_BASED_ON_FACET_POSITION"))
                facetRespArray = loadNonEmptyFacetsFromList(facetRespArray);
            else
                facetRespArray = loadNonEmptyFacetsFromList(searchList[0].getFacets());
            searchResultList = new ArrayList<>();
            searchResultList = Arrays.asList(searchList);
            // Rebuilding before the bundle is sent gives every spinner new rows and its listener
            // back, since a handled pick detached the picked spinner's listener.
            assignFilter();
            Bundle bundle = new Bundle();
            // Under the flag the first result is made to carry the filter's own facet set, so the
            // receiver sees the same facets the spinners show.
            if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FILTER_CHANGES_BASED_ON_FACET_POSITION"))
                searchResultList.get(0).setFacets(facetRespArray);
            // A brand spinner at row 0 or 1 means no brand is chosen, so any stored brand key is
            // not reported.
            if (spinnerBrandCode.getSelectedItemPosition() < 2) {
                selectedFacetsList.remove("brandCodes");
            }
            if (searchResultList != null) {
                bundle.putString("SEARCH_RES_JSON", new Gson().toJson(searchResultList));
                bundle.putString("SEL_FACET_MAP", new Gson().toJson(selectedFacetsList));
                bundle.putString("SEL_QUERY_ATTR_LIST", new Gson().toJson(selQueryAttrList));
                bundle.putString("RESULT_COUNT", "" + resCount);
                bundle.putString("SEL_QUERY_MAP", new Gson().toJson(selectedQueryList));
                bundle.putBoolean("from_search", isFromSearch);
                isFromSearch = false;
                mListener.onSearchActionPerformed(bundle);
            }
        }
    }

    /**
     * Arms every guard flag after the view exists, so the first selection callback each spinner
     * fires after layout is swallowed rather than treated as a pick.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreatedCalled = true;
        onViewCreatedCategoryCodeCalled = true;
        onViewCreatedModelCodeCalled = true;
        onViewCreatedDocTypeCalled = true;
        onViewCreatedsortbyCalled = true;
        onViewCreatedlanguageCalled = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.selvimex.knowledgecenter.R.layout.fragment_k_c_filter, container, false);
        // The icon font must be loaded before initializeViews, which applies it to the icon text
        // views.
        typeface = Typeface.createFromAsset(KnowledgeCenterSpecs.getInstance().getActivityInstance().getAssets(), "fonts/ccmize.ttf");
        initializeViews(view);
        bundle = getArguments();
        // The arguments bundle is read without a null check here and later on, so the fragment
        // must be created with arguments.
        entityName = getArguments().getString("ENTITY_NAME", "");
        mSearckKey = getArguments().getString("SEARCH_KEY");
        // FACET_ATTR_ARRAY is a JSON string array; when it is missing facetAttrs stays null and
        // that null is passed to each search.
        facetArr = new Gson().fromJson(getArguments().getString("FACET_ATTR_ARRAY"), String[].class);
        if (facetArr != null) {
            facetAttrs = Arrays.asList(facetArr);
        }


        if (bundle.getString("SEL_FACET_MAP") != null) {
            try {
                // Gson parses into a raw HashMap. The two separate parses give inFacetsList an
                // independent copy, so editing the selection never changes the baseline.
                selectedFacetsList = new Gson().
                        fromJson(bundle.getString("SEL_FACET_MAP"), selectedFacetsList.getClass());
                inFacetsList = new Gson().
                        fromJson(bundle.getString("SEL_FACET_MAP"), selectedFacetsList.getClass());
            } catch (Exception e) {
                // On a parse error only the selection map is reset; inFacetsList keeps whatever it
                // held before.
                e.printStackTrace();
                selectedFacetsList = new HashMap<>();
            }
        }

        if (bundle.getString("SEL_QUERY_MAP") != null) {
            try {
                selectedQueryList = new Gson().
                        fromJson(bundle.getString("SEL_QUERY_MAP"), selectedQueryList.getClass());
                inQueryList = new Gson().
                        fromJson(bundle.getString("SEL_QUERY_MAP"), inQueryList.getClass());

            } catch (Exception e) {
                e.printStackTrace();
                selectedQueryList = new HashMap<>();
            }
        }
        if (selectedQueryList != null && selectedQueryList.size() > 0) {
            // Restores each known query key into its field; keys other than the four handled below
            // are ignored.
            Iterator myVeryOwnIterator = selectedQueryList.entrySet().iterator();

            while (myVeryOwnIterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) myVeryOwnIterator.next();
                String key = entry.getKey();

                if(key.equalsIgnoreCase("master_Serial_Start,master_Serial_End")){
                    edt_serial_range.setText(entry.getValue());

                }else if(key.equalsIgnoreCase("SEARCH_QUERY")){
                    edt_search_result.setText(entry.getValue());

                }else if(key.equalsIgnoreCase("START_DATE")){
                    startDate.setText(entry.getValue());
                }else if(key.equalsIgnoreCase("END_DATE")){
                    endDate.setText(entry.getValue());
                }
            }

        }else{
            // With no stored query the four fields start empty.
            edt_serial_range.setText("");
            edt_search_result.setText("");
            startDate.setText("");
            endDate.setText("");
        }

        if (bundle.getString("SEL_QUERY_ATTR_LIST") != null) {
            try {
                // On a parse error the term list restarts empty.
                selQueryAttrList = new Gson().fromJson(bundle.getString("SEL_QUERY_ATTR_LIST"), selQueryAttrList.getClass());
            } catch (Exception e) {
                e.printStackTrace();
                selQueryAttrList = new ArrayList<>();
            }
        }

        try {
            // When the date-time lookup is null or either lookup throws, dates use the dd/MMM/yyyy
            // pattern in the US locale.
            if (DateFormatManager.getDateTimeFormatForLocale(getActivity()
            ) != null) {
                format = DateFormatManager.getDateFormatForLocale(getActivity());
            } else {
                format = new SimpleDateFormat("dd/MMM/yyyy", Locale.US);
            }
        } catch (Exception e) {
            format = new SimpleDateFormat("dd/MMM/yyyy", Locale.US);
        }
        // Must be read before loadNonEmptyFacetsFromList below, which checks it.
        isSortByFacetEnabled = AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ADD_SORT_BY_FACET_IN_KO_FILTER");
        // A missing FACET_RES_JSON parses to null, which leaves facetRespArray null and the
        // spinners without adapters.
        FacetResponse[] filterList = new Gson().fromJson(bundle.getString("FACET_RES_JSON"), FacetResponse[].class);
        resAttrArray = new Gson().fromJson(bundle.getString("RESULT_ATTR_ARRAY"), ResultAttribute[].class);
        facetRespArray = loadNonEmptyFacetsFromList(filterList);

        ll_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 0 opens the start date picker and code 1 the end date picker.
                showDatePickerDialog(0);
            }
        });

        ll_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(1);
            }
        });

        // Runs only after resAttrArray, facetRespArray and the restored selections are in place,
        // since building the spinners reads all three.
        assignFilter();
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromSearch = true;
                if (selectedQueryList == null) {
                    selectedQueryList = new HashMap<>();

                }
                // The map is rebuilt from scratch each time, so a field the user emptied drops out
                // of the query instead of keeping its old value.
                if (selectedQueryList.size() > 0) {
                    selectedQueryList.clear();
                }
                if (edt_search_result.getText().toString() != null && edt_search_result.getText().toString().trim().length() > 0) {
                    selectedQueryList.put("SEARCH_QUERY", edt_search_result.getText().toString().trim());
                    // A term joins the list only once; recentlySearchedQuery is updated only when
                    // the term is new.
                    if (!selQueryAttrList.contains(edt_search_result.getText().toString().trim())) {
                        selQueryAttrList.add(edt_search_result.getText().toString().trim());
                        recentlySearchedQuery = edt_search_result.getText().toString().trim();
                    }
                }
                // txt_start_date and startDate are the same view, as are the two end date fields,
                // so this reads what the restore step wrote.
                if (!txt_start_date.getText().toString().trim().isEmpty()) {
                    selectedQueryList.put("START_DATE", txt_start_date.getText().toString().trim());
                }
                if (!txt_end_date.getText().toString().trim().isEmpty()) {
                    selectedQueryList.put("END_DATE", txt_end_date.getText().toString().trim());
                }
                if (!edt_serial_range.getText().toString().trim().isEmpty()) {
                    selectedQueryList.put("master_Serial_Start,master_Serial_End", edt_serial_range.getText().toString().trim());
                }
                // A search starts if any query field is filled, if the query differs from the one
                // passed in, or if there are earlier results. For example, with all fields empty,
                // an empty inQueryList and no results yet, nothing is sent.
                if ((selectedQueryList != null && selectedQueryList.size() > 0) || !compareMap(inQueryList, selectedQueryList) || (searchResultList != null && searchResultList.size() > 0))
                    getSearchResultsUpdateFacets(selectedFacetsList, selectedQueryList);
            }


        });

        ll_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both selection maps are emptied and every spinner goes back to its label row;
                // selQueryAttrList is left as it is.
                selectedFacetsList.clear();
                selectedQueryList.clear();
                spinnerBrandCode.setSelection(0);
                dropDownCategoryCode.setSelection(0);
                dropDownModelCodes.setSelection(0);
                dropDownLaungauage.setSelection(0);
                dropDownDocumentType.setSelection(0);
                dropDownSortBy.setSelection(0);
                edt_serial_range.setText("");
                startDate.setText("");
                endDate.setText("");
                edt_search_result.setText("");

                // The emptied maps are sent, so this fetches the unfiltered results; the collected
                // search terms are still passed to the search.
                getSearchResultsUpdateFacets(selectedFacetsList, selectedQueryList);
            }
        });

        // Clear empties only the text and date fields and keeps the facet selections. The query
        // map is emptied too, and the cleared search text leaves the query attribute list.
        if(edt_search_result.getText().toString().isEmpty()||startDate.getText().toString().isEmpty()||endDate.getText().toString().isEmpty()||edt_serial_range.getText().toString().isEmpty()) {
            // The listener is attached only if at least one of the four fields is empty when the
            // view is created; with all four restored from a saved query the clear button gets no
            // listener.
            btn_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edt_serial_range.setText("");
                    startDate.setText("");
                    endDate.setText("");
                    // The term is removed before the field is emptied, since its text is read
                    // here.
                    selQueryAttrList.remove(edt_search_result.getText().toString().trim());
                    edt_search_result.setText("");
                    selectedQueryList.clear();
                    getSearchResultsUpdateFacets(selectedFacetsList, selectedQueryList);
                }
            });
        }
        return view;
    }


    /**
     * Runs a search like getSearchResultsUpdateFacets but reports to querySearchListener, sends no
     * pageSize, and does not copy the entity-result or login flags from the fragment's arguments.
     */
    public void getSearchResultsUpdateFacetsandQuery(HashMap<String, String> selModFacets, HashMap<String, String> selMapQuery) {
        if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            GloabalSearch globalSearch = new GloabalSearch(mSearckKey, resAttrArray, facetAttrs,
                    selModFacets, selMapQuery, selQueryAttrList, querySearchListener);
            Bundle arguments = new Bundle();
            // A blank or missing entity name falls back to Knowledge.
            if (entityName != null && entityName.trim().length() > 0) {
                arguments.putString("entityName", entityName);
            } else {
                arguments.putString("entityName", KC_ENTITY_NAME);
            }

            arguments.putInt("pageIndex", mPdiPageIndex);
            if (AccessControlManager.getInstance()
                    .isFeatureIncluded(getActivity(), "FEATURE_PRODUCTFILTER_PRODUCT_SERIAL_NUMBER_INCLUDE")) {
                arguments.putBoolean("productfilter_product_serial_include", true);
            }

            // A user who is not logged in, with the client feature flag on, is sent to the guest
            // search service path.
            if (!CommonUtilities.getInstance().isLogeedin(getActivity()) && AccessControlManager.getInstance()
                    .isFeatureIncluded(getActivity(), "FEATURE_TRIMBLE_CLIENT")) {
                arguments.putBoolean("isFeatureFlag", true);
                arguments.putString("offlineServiceURL", "/generic/guestSearch");
            }
            if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FEATURE_AGCO_CLIENT")) {
                arguments.putBoolean("isAGCOFeatureFlag", true);
            }

            if (arguments.getBoolean("isSearchEntityResults", false)) {
                arguments.putBoolean("isSearchEntityResults", true);
            }
            if (arguments.getBoolean("isNotLogedIn", false)) {
                arguments.putBoolean("isNotLogedIn", true);
            }
            globalSearch.getSearchResult(getActivity(), arguments, true);

        } else {
            showNoInternetConnectionDialog();
        }

    }

    /**
     * Builds one spinner adapter per facet in facetRespArray, restores each stored selection and
     * attaches a guarded selection listener. Each facet produces two aligned lists: shown rows and
     * raw keys.
     */
    private void assignFilter() {

        if (facetRespArray != null) {
            for (int i = 0; i < facetRespArray.length; i++) {
                // keyArr and trimFacetList are replaced for every facet, so the list put in
                // facetResFilterList belongs to that facet alone.
                keyArr = new ArrayList<>();
                keyArr.addAll(facetRespArray[i].getValues().keySet());
                final List list = new ArrayList<>();
                trimFacetList = new ArrayList<>();
                for (int j = 0; j < keyArr.size(); j++) {
                    // Keys with a null count are skipped in both lists, which keeps the shown rows
                    // and raw keys aligned index for index.
                    if (facetRespArray[i].getValues().get(keyArr.get(j)) != null) {
                        // A row reads display value, dash, count. For example, keys en with 5 and
                        // de with 3 and no catalog display values give rows en-5 and de-3, which
                        // after sorting and the two leading rows become Language, blank, en-5,
                        // de-3, with keys Language, blank, en, de.
                        if (LocalizationHelper.getInstance().getCatalogDisplayValue(keyArr.get(j)) != null) {
                            list.add(LocalizationHelper.getInstance().getCatalogDisplayValue(keyArr.get(j)) + "-" + (facetRespArray[i].getValues().get(keyArr.get(j))));
                        }else {
                            list.add(keyArr.get(j) + "-" + (facetRespArray[i].getValues().get(keyArr.get(j))));
                        }
                        trimFacetList.add((keyArr.get(j)));
                    }
                }

                // Sorted case-insensitively in descending order of the shown rows, each raw key
                // kept at its row's position, then the facet label goes in at 0 and a blank row at
                // 1. That is why real values start at position 2 everywhere else.
                final List shownRows = new ArrayList<>(list);
                final List<String> rowKeys = new ArrayList<>(trimFacetList);
                Collections.sort(list, String.CASE_INSENSITIVE_ORDER.reversed());
                Collections.sort(trimFacetList, (a, b) -> String.CASE_INSENSITIVE_ORDER.reversed()
                        .compare(shownRows.get(rowKeys.indexOf(a)).toString(), shownRows.get(rowKeys.indexOf(b)).toString()));
                // getDisplayString gives the label, so row 0 shows the facet's label rather than
                // its raw name.
                list.add(0, getDisplayString(facetRespArray[i].getName()).toString());
                list.add(1, "");
                trimFacetList.add(0, getDisplayString(facetRespArray[i].getName()).toString());
                trimFacetList.add(1,"");
                // Sort By counts are all 0 from addSortByFacet, so its rows show the raw entry
                // names instead of name-0.
                if (facetRespArray[i].getName().toString().equalsIgnoreCase("Sort By")) {
                    list.clear();
                    list.addAll(trimFacetList);
                }
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                        com.selvimex.knowledgecenter.R.layout.spinner_item, list) {
                    // Every position, the label row included, reports enabled, so rows 0 and 1 can
                    // be picked; performSelection and the Sort By listener handle them.
                    @Override
                    public boolean isEnabled(int position) {
                        if (position == 0) {
                            // The first item holds the facet label as a hint
                            return true;
                        } else {
                            return true;
                        }
                    }

                    // Only the drop-down rows are colored: the label row grey, the rest black.
                    @Override
                    public View getDropDownView(int position, View convertView,
                                                ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        if (position == 0) {
                            // Set the hint text color gray
                            tv.setTextColor(Color.GRAY);
                        } else {
                            tv.setTextColor(Color.BLACK);
                        }
                        return view;
                    }
                };

                // The drop-down uses the same row layout as the closed spinner.
                adapter.setDropDownViewResource(com.selvimex.knowledgecenter.R.layout.spinner_item);

                // Facet names other than the six handled here get no spinner and are not put in
                // facetResFilterList.
                switch (facetRespArray[i].getName()) {
                    case "categoryCodes":
                        // Armed before the adapter is set so the selection callback that follows
                        // is swallowed.
                        onViewCreatedCategoryCodeCalled = true;
                        dropDownCategoryCode.setAdapter(adapter);
                        facetResFilterList.put("categoryCodes", trimFacetList);
                        // The stored raw key is matched case-insensitively against this facet's
                        // keys; if several match, the last one decides the selection.
                        if (selectedFacetsList != null && selectedFacetsList.size() > 0)
                            for (int j = 0; j < trimFacetList.size(); j++) {
                                if (selectedFacetsList.containsKey("categoryCodes") && selectedFacetsList.get("categoryCodes").equalsIgnoreCase(trimFacetList.get(j))) {
                                    dropDownCategoryCode.setSelection(j);
                                }
                            }


                        dropDownCategoryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                // A pick is handled only when this spinner's flag was already
                                // false, meaning its first automatic callback has passed.
                                if (onViewCreatedCategoryCodeCalled == false) {
                                    onViewCreatedCategoryCodeCalled = true;
                                    onViewCreatedCalled = true;
                                    onViewCreatedModelCodeCalled = true;
                                    onViewCreatedDocTypeCalled = true;
                                    onViewCreatedsortbyCalled = true;
                                    onViewCreatedlanguageCalled = true;
                                    // The listener is detached so the search's rebuild cannot fire
                                    // it again; assignFilter attaches a fresh one.
                                    dropDownCategoryCode.setOnItemSelectedListener(null);
                                    performSelection("categoryCodes", position);
                                } else {
                                    onViewCreatedCategoryCodeCalled = false;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        break;
                    case "modelCodes":
                        // Same guard, restore and pick handling as the category spinner, for model
                        // codes.
                        onViewCreatedModelCodeCalled = true;
                        dropDownModelCodes.setAdapter(adapter);
                        facetResFilterList.put("modelCodes", trimFacetList);
                        if (selectedFacetsList != null && selectedFacetsList.size() > 0)
                            for (int j = 0; j < trimFacetList.size(); j++) {
                                if (selectedFacetsList.containsKey("modelCodes") && selectedFacetsList.get("modelCodes").equalsIgnoreCase(trimFacetList.get(j))) {
                                    dropDownModelCodes.setSelection(j);
                                }
                            }


                        dropDownModelCodes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                if (onViewCreatedModelCodeCalled == false) {
                                    onViewCreatedCalled = true;
                                    onViewCreatedModelCodeCalled = true;
                                    onViewCreatedCategoryCodeCalled = true;
                                    onViewCreatedDocTypeCalled = true;
                                    onViewCreatedsortbyCalled = true;
                                    onViewCreatedlanguageCalled = true;
                                    dropDownModelCodes.setOnItemSelectedListener(null);
                                    performSelection("modelCodes", position);

                                } else {
                                    onViewCreatedModelCodeCalled = false;
                                }

                            }



                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        break;
                    case "documentTypes":
                        // Same guard, restore and pick handling as the category spinner, for
                        // document types.
                        onViewCreatedDocTypeCalled = true;
                        dropDownDocumentType.setAdapter(adapter);
                        facetResFilterList.put("documentTypes", trimFacetList);
                        if (selectedFacetsList != null && selectedFacetsList.size() > 0)
                            for (int j = 0; j < trimFacetList.size(); j++) {
                                if (selectedFacetsList.containsKey("documentTypes") && selectedFacetsList.get("documentTypes").equalsIgnoreCase(trimFacetList.get(j))) {
                                    dropDownDocumentType.setSelection(j);
                                }
                            }

                        dropDownDocumentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if (onViewCreatedDocTypeCalled == false) {
                                    onViewCreatedCalled = true;
                                    onViewCreatedModelCodeCalled = true;
                                    onViewCreatedCategoryCodeCalled = true;
                                    onViewCreatedDocTypeCalled = true;
                                    onViewCreatedsortbyCalled = true;
                                    onViewCreatedlanguageCalled = true;
                                    dropDownDocumentType.setOnItemSelectedListener(null);
                                    performSelection("documentTypes", position);

                                } else {
                                    onViewCreatedDocTypeCalled = false;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        break;
                    case "languages":
                        // Same guard, restore and pick handling as the category spinner, for
                        // languages.
                        onViewCreatedlanguageCalled = true;
                        dropDownLaungauage.setAdapter(adapter);
                        facetResFilterList.put("languages", trimFacetList);
                        if (selectedFacetsList != null && selectedFacetsList.size() > 0)
                            for (int j = 0; j < trimFacetList.size(); j++) {
                                if (selectedFacetsList.containsKey("languages") && selectedFacetsList.get("languages").equalsIgnoreCase(trimFacetList.get(j))) {
                                    dropDownLaungauage.setSelection(j);
                                }
                            }

                        dropDownLaungauage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if (onViewCreatedlanguageCalled == false) {
                                    onViewCreatedCalled = true;
                                    onViewCreatedModelCodeCalled = true;
                                    onViewCreatedCategoryCodeCalled = true;
                                    onViewCreatedDocTypeCalled = true;
                                    onViewCreatedsortbyCalled = true;
                                    onViewCreatedlanguageCalled = true;
                                    dropDownLaungauage.setOnItemSelectedListener(null);
                                    performSelection("languages", position);

                                } else {
                                    onViewCreatedlanguageCalled = false;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        break;
                    case "Sort By":
                        // Sort By is not put in facetResFilterList, so its pick is handled below
                        // rather than by performSelection.
                        onViewCreatedsortbyCalled = true;
                        dropDownSortBy.setAdapter(adapter);
                        if (selectedFacetsList != null && selectedFacetsList.size() > 0)
                            for (int j = 0; j < trimFacetList.size(); j++) {
                                if (selectedFacetsList.containsKey("Sort By") && selectedFacetsList.get("Sort By").equalsIgnoreCase(trimFacetList.get(j))) {
                                    dropDownSortBy.setSelection(j);
                                }
                            }

                        dropDownSortBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if (onViewCreatedsortbyCalled == false) {
                                    onViewCreatedCalled = true;
                                    onViewCreatedModelCodeCalled = true;
                                    onViewCreatedCategoryCodeCalled = true;
                                    onViewCreatedDocTypeCalled = true;
                                    onViewCreatedsortbyCalled = true;
                                    onViewCreatedlanguageCalled = true;
                                    dropDownSortBy.setOnItemSelectedListener(null);
                                    // Rows past the label and blank rows are raw catalog entry
                                    // names, stored lowercased under Sort By; the search runs in
                                    // every case, including a pick of row 0 or 1.
                                    if (position > 1) {
                                        selectedFacetsList.put("Sort By", dropDownSortBy.getSelectedItem().toString().toLowerCase());
                                    } else if (searchResultList != null && searchResultList.contains(dropDownSortBy.getSelectedItem())) {
                                        searchResultList.remove(dropDownSortBy.getSelectedItem());
                                    }
                                    getSearchResultsUpdateFacets(selectedFacetsList, selectedQueryList);

                                } else {
                                    onViewCreatedsortbyCalled = false;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        break;
                    case "brandCodes":
                        // The brand spinner's guard is onViewCreatedCalled; it otherwise follows
                        // the same pattern as the others.
                        onViewCreatedCalled = true;
                        spinnerBrandCode.setAdapter(adapter);
                        facetResFilterList.put("brandCodes", trimFacetList);
                        if (selectedFacetsList != null && selectedFacetsList.size() > 0)
                            for (int j = 0; j < trimFacetList.size(); j++) {
                                if (selectedFacetsList.containsKey("brandCodes") && selectedFacetsList.get("brandCodes").equalsIgnoreCase(trimFacetList.get(j))) {
                                    spinnerBrandCode.setSelection(j);
                                }
                            }


                        spinnerBrandCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if (onViewCreatedCalled == false) {
                                    onViewCreatedCalled = true;
                                    onViewCreatedCategoryCodeCalled = true;
                                    onViewCreatedModelCodeCalled = true;
                                    onViewCreatedDocTypeCalled = true;
                                    onViewCreatedsortbyCalled = true;
                                    onViewCreatedlanguageCalled = true;
                                    spinnerBrandCode.setOnItemSelectedListener(null);
                                    performSelection("brandCodes", position);

                                } else {
                                    onViewCreatedCalled = false;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        break;
                }
            }
        }
    }

    /**
     * Whether the selected facets or queries differ from the ones passed in.
     */
    private boolean didChangeFilters() {

        return !compareMap(inFacetsList, selectedFacetsList) || !compareMap(inQueryList, selectedQueryList);

    }

    /**
     * Equal when both are null, or when both are present with the same size and equal entries. For
     * example, an empty map against a null one gives false, and {a=1} against {a=1} gives true.
     */
    public boolean compareMap(Map<String, String> inList, Map<String, String> selList) {
        if (inList == null || selList == null) {
            if (inList == null && selList == null) {
                return true;
            }
            return false;

        } else if (inList.size() != selList.size()) {
            return false;
        }

        if (inList.equals(selList)) {
            return true;
        }

        return false;
    }

    /**
     * Positions 0 and 1 are the label and blank rows and start no search; the spinners are rebuilt
     * instead, which gives the picked one its listener back. For other positions, the raw key at
     * the same index in trimFacetList is stored under the facet name.
     */
    private void performSelection(String facetName, int pos) {
        if (pos > 1) {
            // The row index is read from the facet's key list, so row 3 of the language example
            // stores de. The facet name must have an entry in facetResFilterList.
            selectedFacetsList.put(facetName, facetResFilterList.get(facetName).get(pos));
            getSearchResultsUpdateFacets(selectedFacetsList, selectedQueryList);
        } else {
            assignFilter();
        }
    }

    /**
     * Runs a search with the given facet and query maps, fetching 20 records per page from
     * mPdiPageIndex. Results go to facetSearchListener. Without a connection, a dialog is shown and
     * the spinners are rebuilt, as after a search.
     */
    public void getSearchResultsUpdateFacets(HashMap<String, String> selModFacets, HashMap<String, String> selMapQuery) {

        // Without a connection no search runs, so the dialog is shown and the spinners are rebuilt
        // to give the picked one its listener back.
        if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            GloabalSearch globalSearch = new GloabalSearch(mSearckKey, resAttrArray, facetAttrs,
                    selModFacets, selMapQuery, selQueryAttrList, facetSearchListener);

            Bundle arguments = new Bundle();
            Log.e("ENTITY_NAME", "001");
            if (entityName != null && entityName.trim().length() > 0) {
                arguments.putString("entityName", entityName);
                Log.e("ENTITY_NAME", "002");
                Log.e("ENTITY_NAME", entityName.trim());
            } else {
                Log.e("ENTITY_NAME", "003");
                arguments.putString("entityName", KC_ENTITY_NAME);
            }

            arguments.putInt("pageIndex", mPdiPageIndex);
            // Twenty records per page are requested.
            arguments.putInt("pageSize", 20);
            if (AccessControlManager.getInstance()
                    .isFeatureIncluded(getActivity(), "FEATURE_PRODUCTFILTER_PRODUCT_SERIAL_NUMBER_INCLUDE")) {
                arguments.putBoolean("productfilter_product_serial_include", true);
            }
            if (!CommonUtilities.getInstance().isLogeedin(getActivity()) && AccessControlManager.getInstance()
                    .isFeatureIncluded(getActivity(), "FEATURE_TRIMBLE_CLIENT")) {
                arguments.putBoolean("isFeatureFlag", true);
                arguments.putString("offlineServiceURL", "/generic/guestSearch");

            }
            if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FEATURE_AGCO_CLIENT")) {
                arguments.putBoolean("isAGCOFeatureFlag", true);
            }

            // The entity-result and not-logged-in flags are copied from this fragment's own
            // arguments.
            if (getArguments().getBoolean("isSearchEntityResults", false)) {
                arguments.putBoolean("isSearchEntityResults", true);
            }
            if (getArguments().getBoolean("isNotLogedIn", false)) {
                arguments.putBoolean("isNotLogedIn", true);
            }
            globalSearch.getSearchResult(getActivity(), arguments, true);

        } else {
            showNoInternetConnectionDialog();
            assignFilter();
        }

    }

    private void showNoInternetConnectionDialog() {
        CommonUtilities.getInstance().showDialog(getActivity(), null, getString(R.string.PF_INFO),
                getString(R.string.PF_NETWORK_MSG), getString(R.string.PF_OK));
    }

    /**
     * Opens a date picker for the start (0) or end (1) field; the picked date is written to that
     * field, and the other field's date, when set, bounds the choice.
     */
    private void showDatePickerDialog(final int CODE) {

        // Both pickers open on today's date by default.
        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        if (CODE == 1) {// End Date Dialog Intant.
            final DatePickerDialog picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                    if (CODE == 1) {

                        txt_end_date.setText(getDateForDisplay(year, month, dayOfMonth));

                    }
                    processSearchNApplyRequest();
                }
            }, year, month, day);

            // Only a non-empty text that is not the placeholder start date string is used as a
            // bound.
            if (txt_start_date.getText() != null && txt_start_date.getText().toString().trim().length() > 0
                    && !txt_start_date.getText().toString().trim().equalsIgnoreCase(getString(R.string.startdatestr))) {

                try {

                    String strDate = txt_start_date.getText().toString().trim();
                    Date dateObj = format.parse(strDate);

                    picker.getDatePicker().updateDate(dateObj.getYear(), dateObj.getMonth(), dateObj.getDay());
                    // The end date cannot be set before the start date.
                    picker.getDatePicker().setMinDate(dateObj.getTime());

                } catch (Exception e) {
                    // If the start text does not parse with format, today becomes the earliest
                    // allowed end date.
                    picker.getDatePicker().setMinDate(new Date().getTime());
                }

            }
            picker.show();

        }
        if (CODE == 0) {// Start Date Dialog Instant.
            final DatePickerDialog picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                    if (CODE == 0) {


                        txt_start_date.setText(getDateForDisplay(year, month, dayOfMonth));


                    }

                    processSearchNApplyRequest();
                }
            }, year, month, day);

            // Only a non-empty text that is not the placeholder end date string is used as a
            // bound.
            if (txt_end_date.getText() != null && txt_end_date.getText().toString().trim().length() > 0
                    && !txt_end_date.getText().toString().trim().equalsIgnoreCase(getString(R.string.enddatestr))) {

                try {

                    String strDate = txt_end_date.getText().toString().trim();
                    Date dateObj = format.parse(strDate);
                    // The start date cannot be set after the end date.
                    picker.getDatePicker().setMaxDate(dateObj.getTime());

                } catch (Exception e) {
                    // If the end text does not parse, today becomes the latest allowed start date.
                    picker.getDatePicker().setMaxDate(new Date().getTime());
                }

            }
            picker.show();

        }
    }

    /**
     * Formats a picked year, zero-based month and day with format, the same format used to parse
     * the fields back.
     */
    private String getDateForDisplay(int year, int month, int dayOfMonth) {
        final Calendar cal = Calendar.getInstance();
        // Starting from time 0 fixes the time-of-day fields, so the result depends only on the
        // picked date and not on the moment the picker ran.
        cal.setTimeInMillis(0);
        cal.set(year, month, dayOfMonth);
        Date chosenDate = cal.getTime();

        return format.format(chosenDate);
    }

    /**
     * Finds a facet's label in resAttrArray by its full name or by its name cut at the last
     * underscore, case-insensitively; failing that, getDefaultLable supplies one.
     */
    private Object getDisplayString(String name) {
        String search = name;
        if (resAttrArray != null) {
            // A name such as brand_code_x is also tried as brand_code.
            if (name.contains("_")) {
                int position = name.lastIndexOf('_');
                search = name.substring(0, position);
            }
            int j;
            for (j = 0; j < resAttrArray.length; j++) {
                if (name.equalsIgnoreCase(resAttrArray[j].getName()) ||
                        search.equalsIgnoreCase(resAttrArray[j].getName())) {
                    return resAttrArray[j].getLabel();
                }
            }
            // The cut name goes to getDefaultLable here, so master_entityStatus is looked up as
            // master and keeps that text.
            return getDefaultLable(search);
        }
        // With no result attributes the full name goes to getDefaultLable, so master_entityStatus
        // becomes Status.
        return getDefaultLable(name);
    }

    /**
     * Maps a name to a fixed English label by substring, checked in order; a name that matches
     * none is returned unchanged.
     */
    private String getDefaultLable(String search) {
        String lowerCaseStr = search.toLowerCase();
        if (lowerCaseStr.contains("businessarea")) {
            search = "Business Area";
        } else if (lowerCaseStr.contains("productline")) {
            search = "Product Line";
        } else if (lowerCaseStr.contains("product")) {
            search = "Product Name";
        } else if (lowerCaseStr.contains("resourcetype")) {
            search = "Resource Type";
        } else if (lowerCaseStr.contains("source")) {
            search = "Source";
        } else if (lowerCaseStr.contains("language")) {
            search = "Language";
        } else if (lowerCaseStr.trim().contains("master_entitystatus")) {
            search = "Status";
        } else if (lowerCaseStr.trim().contains("documenttypes")) {
            search = "Document Type";
        }

        return search;
    }

    /**
     * Keeps only facets with at least one value and appends Sort By when enabled. Returns null for
     * null input or when no facet has values, so Sort By alone never makes a non-null result.
     */
    private FacetResponse[] loadNonEmptyFacetsFromList(FacetResponse[] fetchedFacets) {
        ArrayList<FacetResponse> arrRes = new ArrayList<>();
        if (fetchedFacets != null) {
            for (int i = 0; i < fetchedFacets.length; i++) {

                // Each facet's value map must be non-null.
                if (fetchedFacets[i].getValues().size() > 0) {
                    arrRes.add(fetchedFacets[i]);
                }
            }
            if (arrRes.size() > 0) {
                if (isSortByFacetEnabled)
                    arrRes = addSortByFacet(arrRes);
                return arrRes.toArray(new FacetResponse[arrRes.size()]);
            }
        }
        return null;
    }

    /**
     * Appends a Sort By facet whose keys are the entry names of the first KCFeedback catalog item,
     * each with count 0; the list comes back unchanged if it is empty or the catalog has no
     * entries.
     */
    private ArrayList<FacetResponse> addSortByFacet(ArrayList<FacetResponse> arrrRes) {

        try {
            if (arrrRes != null && arrrRes.size() > 0) {
                FacetResponse sortResponse = new FacetResponse();
                List<CatalogItem> catalogItems = null;

                // The catalog is read from the local database through the hosting activity.
                catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("KCFeedback",(AppCompatActivity) getActivity());

                if (catalogItems != null && catalogItems.size() != 0) {

                    if (catalogItems.get(0).getCatalogEntryCaches() != null && catalogItems.get(0).
                            getCatalogEntryCaches().size() > 0) {
                        Map<String, Long> catalogEntries = new HashMap<>();
                        for (int i = 0; i < catalogItems.get(0).getCatalogEntryCaches().size(); i++) {

                            if (catalogItems.get(0).getCatalogEntryCaches().get(i).
                                    getEntryName() != null) {


                                // Entries with a null name are skipped, and duplicate names
                                // collapse into one key.
                                catalogEntries.put(catalogItems.get(0).getCatalogEntryCaches().get(i).getEntryName(),
                                        0L);
                            }
                        }


                        sortResponse.setName("Sort By");
                        sortResponse.setValues(catalogEntries);
                        // Being last in the list, Sort By is the last facet assignFilter builds.
                        arrrRes.add(sortResponse);
                    }

                }
            }
        } catch (Exception e) {
            // Any error while reading the catalog leaves the list without Sort By.
            e.printStackTrace();
        }
        return arrrRes;
    }

    // Initialize views
    private void initializeViews(View view) {
        // Looks up every view this fragment uses and applies the icon font to the icon text views,
        // so typeface must already be set.
        spinnerBrandCode = view.findViewById(com.selvimex.knowledgecenter.R.id.dropdown_brandcode);
        dropDownCategoryCode = view.findViewById(com.selvimex.knowledgecenter.R.id.dropdown_categorycode);
        dropDownModelCodes = view.findViewById(com.selvimex.knowledgecenter.R.id.dropdown_modelcode);
        dropDownDocumentType = view.findViewById(com.selvimex.knowledgecenter.R.id.dropdown_doc_type);
        dropDownLaungauage = view.findViewById(com.selvimex.knowledgecenter.R.id.dropdown_lang);
        dropDownSortBy = view.findViewById(com.selvimex.knowledgecenter.R.id.dropdown_sortby);
        resetCrossIcon = view.findViewById(com.selvimex.knowledgecenter.R.id.icon_resetcross);
        txt_start_date = view.findViewById(com.selvimex.knowledgecenter.R.id.txt_start_date);
        txt_end_date = view.findViewById(com.selvimex.knowledgecenter.R.id.txt_end_date);
        ll_search = view.findViewById(com.selvimex.knowledgecenter.R.id.ll_search);
        ll_start_date = view.findViewById(com.selvimex.knowledgecenter.R.id.ll_start_date);
        ll_end_date = view.findViewById(com.selvimex.knowledgecenter.R.id.ll_end_date);
        resetCrossIcon.setTypeface(typeface);

        icon_search = view.findViewById(com.selvimex.knowledgecenter.R.id.icon_search);
        icon_search.setTypeface(typeface);
        ttf_calendar_start_icon = view.findViewById(com.selvimex.knowledgecenter.R.id.ttf_start_calendar_icon);
        ttf_calendar_start_icon.setTypeface(typeface);
        ttf_calendar_end_icon = view.findViewById(com.selvimex.knowledgecenter.R.id.ttf_end_calendar_icon);
        ttf_calendar_end_icon.setTypeface(typeface);
        ll_reset = view.findViewById(com.selvimex.knowledgecenter.R.id.ll_reset);
        edt_serial_range = view.findViewById(com.selvimex.knowledgecenter.R.id.edt_serial_range);
        // These use the same ids as txt_start_date and txt_end_date, so both pairs of fields point
        // at the same two views.
        startDate = view.findViewById(com.selvimex.knowledgecenter.R.id.txt_start_date);
        endDate = view.findViewById(com.selvimex.knowledgecenter.R.id.txt_end_date);
        edt_search_result = view.findViewById(com.selvimex.knowledgecenter.R.id.edt_search_result);
        btn_clear = view.findViewById(com.selvimex.knowledgecenter.R.id.btn_clear);
        ll_clear = view.findViewById(com.selvimex.knowledgecenter.R.id.ll_clear);


    }

    private void processSearchNApplyRequest() {
        // Picking a date alone does not start a search.
    }

    /**
     * Receives each result bundle: SEARCH_RES_JSON, SEL_FACET_MAP, SEL_QUERY_ATTR_LIST,
     * RESULT_COUNT and SEL_QUERY_MAP, plus from_search and failure_meta on some paths.
     */
    public interface OnFragmentInteractionListener {
        void onSearchActionPerformed(Bundle args);
    }


}
