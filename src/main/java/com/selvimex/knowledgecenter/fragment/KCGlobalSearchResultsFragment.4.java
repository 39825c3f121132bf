package com.selvimex.knowledgecenter.fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.torlenex.AttributesListener;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.productfilter.GlobalFilterDetails;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.search.FacetResponse;
import com.selvimex.globalsearch.db.MyDataBaseHelper;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.knowledgecenter.adapter.KCSearchResultsAdapter;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.knowledgecenter.db.KCDataBaseHelper;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.offlinedataapi.OfflineDataModel;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the knowledge center search results with keyword chips, filters and favourites.
 */
public class KCGlobalSearchResultsFragment extends Fragment implements AbsListView.OnScrollListener {

    Bundle extras;
    KCSearchResultsAdapter globalSearchResultsAdapter;
    String selectedFacetName, selectedFacetValue;
    String mSearckKey;

    HomeList[] searchList;
    FacetResponse[] facetResponsArr;
    List<String> facetAttrs;
    ResultAttribute[] resultAttr;
    CheckBox hideSummary, hideMetaData;
    TextView txt_no_of_records;
    Long totalNumRecors;
    ListView listViewResults;
    LinearLayout searchResultContainer;
    private ArrayList<HomeList> kcResultList;
    private LinearLayout selectedFilterLayout;
    private FlexboxLayout filtersLayout;
    private LinearLayout ll_kc_main, clearAllFiltersLayout, kc_container;
    FrameLayout ll_polygon;
    public DrawerLayout drawer_layout;
    private TextView textClrFilter;
    private TextView kcFilterBackArrow;
    TextView refineSearchIcon, btnRateResults, bottom_bar_search_icon, index_open_icon;
    LinearLayout ll_refine_search_icon;
    protected int mPdiPageIndex;
    ActionBar actionBar;
    Button buttonFavourite;
    boolean isFavourite;
    private boolean isFromGlobalSearch;
    private MyDataBaseHelper myGSdbhelper;
    private KCDataBaseHelper mydbhelper;
    TextView txt_sb_name, txt_sb_img;
    View bottomBar;
    EditText searchEditText;
    TextView dummyView;
    KCFilterFragment.OnFragmentInteractionListener onFragmentInteractionListener;

    public Typeface typeFace;
    HashMap<String, String> selFacetMap;
    HashMap<String, String> selQueryMap;
    ArrayList<String> selQueryAttrList;
    String[] splitted;
    boolean isFrmFacetSearch;

    ArrayList<String> offlineIdsList;
    List<OfflineDataModel> offlineDataModelList;
    AttributesListener attributesListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;

        if (Utils.getInstance().isTablet(getActivity()))
            view = inflater.inflate(R.layout.kc_global_search_results_tab_layout, container, false);
        else
            view = inflater.inflate(R.layout.kc_global_search_results_layout, container, false);


        // Icon glyphs on the buttons and labels are stored as text, so they only render with this
        // font applied.
        typeFace = Typeface.createFromAsset(KnowledgeCenterSpecs.getInstance().getActivityInstance().getAssets(), "fonts/ccmize.ttf");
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

        index_open_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is checked again before the transition because the back press may
                // already have detached this fragment.
                getActivity().onBackPressed();
                if (getActivity() != null)
                    getActivity().overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });
        List<com.couchbase.lite.Document> docs = null;
        String sbName = CouchbaseHandler.getInstance().getSBNameFromEntityName(KnowledgeCenterSpecs.getInstance().getEntiityName());
        docs = CouchbaseHandler.getInstance().getSBDocuments(sbName);
        // This chooses which offline documents to collect ids from. With no source name for the
        // entity, all documents are added. For a source other than the two manual sources, both
        // manual sources are added. For either manual source, the knowledge center documents are
        // added instead.
        if (sbName == null)
            docs = addAllDocs(docs);
        else if (sbName != null && (!sbName.equalsIgnoreCase("sb_operatormanuals") && !sbName.equalsIgnoreCase("sb_workshopmanuals"))) {
            docs = addDocs("sb_operatormanuals", docs);
            docs = addDocs("sb_workshopmanuals", docs);
        }
        else if (sbName != null)
            docs = addDocs("sb_knowledge_center", docs);
        // The ids are rebuilt on every view creation. A document with no "id" property is skipped,
        // and ids are kept as strings whatever their stored type.
        offlineIdsList = new ArrayList<>();
        if (docs != null && !docs.isEmpty()) {
            for (com.couchbase.lite.Document doc : docs) {
                if (doc != null) {
                    if (doc.getProperty("id") != null)
                        offlineIdsList.add(String.valueOf(doc.getProperty("id")));
                }
            }
        }


        // The search tab is the one marked selected on the bottom bar, and the index tab is shown
        // disabled.
        index_open_icon.setTextColor(getResources().getColor(R.color.bottom_bar_disable_color));
        bottom_bar_search_icon.setTextColor(getResources().getColor(R.color.bottom_bar_selected_color));
        bottom_bar_search_icon.setSelected(true);

        OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
        offlineDataModelList = offlineDataHelper.getRecentsForSB(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "Knowledge_offline");
        SharedPreferences sharedPreference = KnowledgeCenterSpecs.getInstance().getActivityInstance().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
        boolean customerCodeIsABC = sharedPreference.getBoolean("IS_HIDE_SUMMARY", false);
        boolean customerCodeIsF05 = sharedPreference.getBoolean("IS_HIDE_META_DATA", false);

        // This resolves the initial "hide summary" state. The preference is read the same way
        // under the first client flag and otherwise. Under the second client flag, a missing
        // preference defaults to true, so the summary starts hidden until the user unchecks it.
        boolean customerCodeIsABCRepeat = false;
        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
            customerCodeIsABCRepeat = sharedPreference.getBoolean("IS_HIDE_SUMMARY", false);
        } else {
            customerCodeIsABCRepeat = customerCodeIsABC;
        }

        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_ELECTROLUX_CLIENT"))
            customerCodeIsABCRepeat = sharedPreference.getBoolean("IS_HIDE_SUMMARY", true);


        // The checkbox is set before its listener is attached, so restoring the saved state
        // neither writes the preference nor touches the adapter.
        hideSummary.setChecked(customerCodeIsABCRepeat);
        hideSummary.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Each toggle is persisted first and then pushed to the adapter. The
                        // adapter must already exist by the time the user can tap.
                        CommonUtilities.getInstance().savePreference(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "IS_HIDE_SUMMARY", b);
                        globalSearchResultsAdapter.updateShowSummary(b);
                        listViewResults.invalidate();
                    }
                }
        );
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
        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
            refineSearchIcon.setText(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_SEARCH_RESULTS_FILTER_IMAGE));
        }
        btnRateResults = (TextView) view.findViewById(R.id.btnRateResults);
        isFrmFacetSearch = false;
        listViewResults = (ListView) view.findViewById(R.id.listViewResults);
        mPdiPageIndex = 1;
        btnRateResults.setTypeface(typeFace);
        mSearckKey = "";

        // extras is only assigned here. The checks on extras below therefore expect the fragment
        // to have been given arguments.
        if (getArguments() != null) {
            extras = getArguments();
            mSearckKey = getArguments().getString("search_text");
            isFromGlobalSearch = getArguments().getBoolean("isFromGlobalSearch");
            // "isFavourite" is an int flag, and only 1 means favourite. A missing key reads as 0.
            if (getArguments().getInt("isFavourite") == 1) {
                isFavourite = true;
            } else {
                isFavourite = false;
            }
            // The global-search database helper exists only for global-search launches. Every
            // write to it below is guarded by the same flag.
            if (isFromGlobalSearch) {
                myGSdbhelper = new MyDataBaseHelper(getActivity());
            }
        }

        // The bottom bar shows only when all of these hold: the launch is not from work items,
        // KC_SUMMERY_START_UP is included, and the item source is one of the two manual sources.
        if (!extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false) && AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP") && (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS") || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS"))) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }

        txt_sb_name = (TextView) view.findViewById(R.id.txt_sb_name);
        txt_sb_img = (TextView) view.findViewById(R.id.txt_sb_img);
        txt_sb_img.setTypeface(typeFace);

        if (LocalizationHelper.getInstance().getLabelDisplayValue("KNOWLEDGE_CNTR") != null)
            txt_sb_name.setText(LocalizationHelper.getInstance().getLabelDisplayValue("KNOWLEDGE_CNTR"));
        else
            txt_sb_name.setText("Knowledge Center");

        actionBar = GlobalSearchResultDisplayActivity.getInstance().getSupportActionBar();
        Button back_arrow = (Button) actionBar.getCustomView().findViewById(R.id.back_arrow);
        searchEditText = (EditText) actionBar.getCustomView().findViewById(R.id.searchfield);
        dummyView = (TextView) actionBar.getCustomView().findViewById(R.id.dummyView);

        searchEditText.setTextColor(getResources().getColor(R.color.search_edittext_color));

        Button clearTxt = (Button) actionBar.getCustomView().findViewById(R.id.button_clear_txt);
        back_arrow.setTextColor(getResources().getColor(R.color.action_bar_back_arrow_color));
        clearTxt.setTextColor(getResources().getColor(R.color.action_bar_clear_text_color));
        if (mSearckKey != null && !mSearckKey.isEmpty()) {
            clearTxt.setVisibility(View.VISIBLE);
        }

        // This receives results from the filter fragment. The bundle is only applied when it
        // carries the result JSON, the count and both selection maps.
        onFragmentInteractionListener = new KCFilterFragment.OnFragmentInteractionListener() {
            @Override
            public void onSearchActionPerformed(Bundle bundle) {
                // On phones the filter drawer is closed once a search is run from it.
                // drawer_layout is checked for null because the tablet layout may not contain one.
                if (drawer_layout != null && bundle.containsKey("from_search")) {
                    if (bundle.getBoolean("from_search")) {
                        drawer_layout.closeDrawer(Gravity.START, true);
                    }
                }
                isFrmFacetSearch = true;
                if (bundle.containsKey("SEARCH_RES_JSON") && bundle.containsKey("RESULT_COUNT") && bundle.containsKey("SEL_FACET_MAP") && bundle.containsKey("SEL_QUERY_MAP")) {

                    kcResultList = (ArrayList<HomeList>) new Gson().fromJson(bundle.getString("SEARCH_RES_JSON"), new TypeToken<List<HomeList>>() {
                    }.getType());
                    searchList = new HomeList[kcResultList.size()];
                    searchList = kcResultList.toArray(searchList);

                    selectedFacetName = bundle.getString("FACET_NAME");
                    selectedFacetValue = bundle.getString("FACET_VALUE");
                    // The label shows the count string exactly as received. The parsed value below
                    // is only updated when the string parses as a long; otherwise the previous
                    // total is kept.
                    txt_no_of_records.setText("Records " + bundle.getString("RESULT_COUNT"));

                    try {
                        totalNumRecors = Long.parseLong(bundle.getString("RESULT_COUNT").trim());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The first result entry carries the facets for the whole response, so the
                    // list is expected to hold at least one entry.
                    facetResponsArr = kcResultList.get(0).getFacets();
                    selFacetMap = (HashMap<String, String>) new Gson().fromJson(bundle.getString("SEL_FACET_MAP"), selFacetMap.getClass());
                    selQueryMap = (HashMap<String, String>) new Gson().fromJson(bundle.getString("SEL_QUERY_MAP"), selQueryMap.getClass());
                    selQueryAttrList = (ArrayList<String>) new Gson().fromJson(bundle.getString("SEL_QUERY_ATTR_LIST"), selQueryAttrList.getClass());

                    if (selFacetMap != null)
                        updateSelectedFilters(selFacetMap, selQueryMap);
                    else {
                        selectedFilterLayout.setVisibility(View.GONE);
                    }

                    // Facet results reset the page index to 0, while keyword searches in this
                    // fragment start at 1.
                    mPdiPageIndex = 0;
                    listViewResults.smoothScrollToPosition(0);
                    refineSearchIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.white));
                    // A first entry without attributes means the search returned no records. The
                    // list is emptied, and if failure details came back, the first app message is
                    // shown. Confirming the message hides the list and shows a count of 0.
                    if (kcResultList.get(0).getAttributes() == null) {
                        kcResultList.clear();
                        updateAdapter(kcResultList);
                        if (bundle.containsKey("failure_meta")) {
                            ResponseMeta responseMeta = new Gson().fromJson(bundle.getString("failure_meta"), ResponseMeta.class);
                            if (responseMeta != null && responseMeta.getAppMessages().size() > 0) {
                                CommonUtilities.getInstance().showDialog(getActivity(), null, getString(com.selvimex.androidutils.R.string.PF_INFO), responseMeta.getAppMessages().get(0).getShortDesc(), getString(com.selvimex.androidutils.R.string.PF_OK), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        listViewResults.setVisibility(View.INVISIBLE);
                                        txt_no_of_records.setText("Records " + "0");
                                    }
                                });
                            }
                        }
                    } else {
                        updateAdapter(kcResultList);
                        listViewResults.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        refineSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On phones the filter opens in the drawer and the results are made non-clickable
                // behind it. On tablets the same icon toggles the inline filter panel. Opening the
                // panel swaps the icon for the back arrow.
                if (!Utils.getInstance().isTablet(getActivity())) {
                    drawer_layout.openDrawer(Gravity.START, true);
                    searchResultContainer.setClickable(false);
                    ll_kc_main.setVisibility(View.VISIBLE);
                    movetoFragment(onFragmentInteractionListener);
                } else if (ll_kc_main.getVisibility() == View.VISIBLE) {
                    ll_kc_main.setVisibility(View.GONE);

                } else if (ll_kc_main.getVisibility() == View.GONE) {
                    ll_kc_main.setVisibility(View.VISIBLE);
                    ll_refine_search_icon.setVisibility(View.GONE);
                    kcFilterBackArrow.setVisibility(View.VISIBLE);
                    movetoFragment(onFragmentInteractionListener);
                }
            }
        });

        // This undoes whatever the refine icon opened: it hides the tablet panel, or closes the
        // phone drawer and makes the results clickable again. Either way it restores the refine
        // icon.
        kcFilterBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        buttonFavourite = (Button) actionBar.getCustomView().findViewById(R.id.button_favourite);
        final LinearLayout main = (LinearLayout) actionBar.getCustomView().findViewById(R.id.layout_dynamic_keywords_display);
        main.setGravity(Gravity.CENTER_VERTICAL);
        searchEditText.setVisibility(View.GONE);
        main.setVisibility(View.VISIBLE);
        CXBranding.getInstance().setDynamicLayoutBGColor(KnowledgeCenterSpecs.getInstance().getActivityInstance(), main);
        buttonFavourite.setTypeface(typeFace);
        if (mSearckKey != null && !mSearckKey.isEmpty()) {
            dummyView.setVisibility(View.GONE);
            main.setVisibility(View.VISIBLE);
            buttonFavourite.setVisibility(View.VISIBLE);
            // With a keyword, the chip area takes 0.8 of the action bar width so the favourite
            // button fits beside it. Without one, the area wraps its content at weight 1.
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
        if (isFavourite) {
            buttonFavourite.setText(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_ICON_FAVOURITE));
            buttonFavourite.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.favorite_icon_selected_color));
        } else {
            buttonFavourite.setText(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_ICON_NOT_FAVOURITE));
            buttonFavourite.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.favorite_icon_color));
        }
        buttonFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon and colour are flipped before the state is stored. The global-search
                // table gets 1 or 0 for the current key under the "Knowledge Center" type.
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
        // The chips sit in a horizontal scroller without a scrollbar, so long keys can be scrolled
        // rather than wrapped.
        final HorizontalScrollView innerChild = new HorizontalScrollView(KnowledgeCenterSpecs.getInstance().getActivityInstance());
        innerChild.setHorizontalScrollBarEnabled(false);
        final LinearLayout innerLinearLayout = new LinearLayout(KnowledgeCenterSpecs.getInstance().getActivityInstance());

        // This splits the key into chips. Under the client flag the whole key is one chip. A key
        // containing a double quote goes through the shared tokenizer. Otherwise it is split on
        // runs of whitespace, so "brake  pad" gives two chips.
        if (mSearckKey != null && !mSearckKey.isEmpty()) {
            if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT"))
                splitted = new String[]{mSearckKey};
            else if (mSearckKey.contains("\""))
                splitted = CommonUtilities.getInstance().getSearchKeyTokensArray(mSearckKey);
            else
                splitted = mSearckKey.split("\\s+");

            for (int i = 0; i < splitted.length; i++) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                linearParams.setMargins(5, 0, 20, 0);
                final LinearLayout layout = new LinearLayout(KnowledgeCenterSpecs.getInstance().getActivityInstance());
                // Each chip's view id is its index into splitted, so the close handler can null
                // out exactly that token. Removed chips leave a null slot rather than shifting the
                // array, so the ids of the remaining chips stay valid.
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
                closePop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        extras.putBoolean("PRODUCTFILTER_DONE", false);
                        extras.putBoolean("IS_QUICK_SEARCH", false);
                        // This nulls this chip's slot and drops its view. The key is then rebuilt
                        // from the remaining non-null tokens. For example, ["brake","pad","wear"]
                        // with "pad" closed gives " brake wear", which is trimmed further down to
                        // "brake wear".
                        splitted[layout.getId()] = null;
                        innerLinearLayout.removeView(layout);
                        mSearckKey = "";
                        // Each kept token is added with a leading space, so the rebuilt key always
                        // starts with a space until it is trimmed in the non-empty branch below.
                        for (int i = 0; i < splitted.length; i++) {
                            if (splitted[i] != null) {
                                mSearckKey = mSearckKey + " " + splitted[i];
                            }
                        }
                        // Closing the last chip leaves no keyword. From global search, the global
                        // search screen is restarted. Otherwise the keyword entry fragment
                        // replaces the results.
                        if (innerLinearLayout.getChildCount() == 0) {
                            if (isFromGlobalSearch) {
                                // The finally block finishes this activity even if starting the
                                // new one throws.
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
                                searchEditText.setText("");
                                main.setVisibility(View.GONE);
                                dummyView.setVisibility(View.GONE);
                                KCSearchKeyWordsFragment kcSearchKeyWordsFragment = new KCSearchKeyWordsFragment();
                                kcSearchKeyWordsFragment.setArguments(extras);
                                getFragmentManager().beginTransaction().replace(R.id.display_result, kcSearchKeyWordsFragment).commit();
                            }
                        } else {
                            // With keywords left, the rebuilt key's favourite state is looked up
                            // in the local keyword table. A key not yet stored is saved as
                            // non-favourite (0), so the star always matches the key about to be
                            // searched.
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
                            // The page index goes back to 1 so the new key's results are fetched
                            // from the first page.
                            mPdiPageIndex = 1;
                            getSearchData();
                        }
                    }
                });
                layout.addView(text);
                layout.addView(closePop);
                // Tapping a chip edits the full key, not just that token. From global search it
                // relaunches that screen with the key. Otherwise the keyword entry fragment opens
                // with the key prefilled and the cursor at the end.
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
                innerLinearLayout.addView(layout);
            }

            innerLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
            innerChild.addView(innerLinearLayout);
            main.addView(innerChild);
        } else {
            // With no key, an empty padded spacer still fills the keyword area, so the action bar
            // keeps its height and stays tappable.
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
        // The keyword area and the placeholder view behave the same way: each returns to keyword
        // entry with the current key. Both reset the product-filter and quick-search flags first.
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
                    // mSearckKey can be null when the "search_text" argument is missing, so the
                    // text field is only filled when a key exists.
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

        // Clearing the text always returns to keyword entry with an empty field.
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
        // The shared global filter is cleared before the activity finishes, so the next knowledge
        // center search starts without it.
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalFilterDetails.getInstance().setGlobalFilterModel(null);
                KnowledgeCenterSpecs.getInstance().getActivityInstance().finish();
            }
        });
        btnRateResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchFeedBackForm();
            }
        });

        // Any editor action runs a fresh search from page 1 with the typed text. Returning false
        // leaves the event unconsumed, so the default handling for the action still runs.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                mSearckKey = searchEditText.getText().toString();
                mPdiPageIndex = 1;
                getSearchData();
                return false;
            }
        });

        // Attributes are fetched again when the client flag is set or when either the entity
        // definition or the facet attributes are not yet stored for this entity. Otherwise the
        // stored ones are used and the search runs right away.
        if (getArguments() != null) {
            // without saved attributes (or for AGCO) the attributes are fetched first
            if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")
                    || (!mydbhelper.isEntityDefAttributesSaved(KnowledgeCenterSpecs.getInstance().getEntiityName())
                    || !mydbhelper.isFacetAttrSaved(KnowledgeCenterSpecs.getInstance().getEntiityName()))) {
                // Without login, the entity name and endpoint depend on the without-login feature
                // and the client check. With login, the fetch needs a network connection; if there
                // is none, only the no-connection dialog is shown.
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
                resultAttr = mydbhelper.getResultDefAttributes(KnowledgeCenterSpecs.getInstance().getEntiityName());
                facetAttrs = mydbhelper.getFacetAttributes(KnowledgeCenterSpecs.getInstance().getEntiityName());
                // On the summary start-up path for the manual sources, the search replays the
                // request passed in "search_request", so that extra must be present there.
                if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP") && (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS") || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) && !extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false)) {
                    getSearchData(extras.get("search_request").toString());
                } else {
                    getSearchData();
                }

            }
        }

        listViewResults.setOnScrollListener(this);

        listViewResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                handleListViewClick(view, position);
            }
        });


        // These visibility rules only hide controls and never show them again. Any one matching
        // rule keeps the refine icon or the rate button hidden.
        if (!AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_REFINE_SEARCH")) {
            refineSearchIcon.setVisibility(View.GONE);
        }

        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP") && (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS") || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS") || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_GUIDED_SOLUTIONS")) && !extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false)) {
            refineSearchIcon.setVisibility(View.GONE);
        }
        // The rate button is hidden on the summary start-up path, for the manual and
        // guided-solution sources, when the launch is not from work items.
        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP") && !extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false) && (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS") || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS") || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_GUIDED_SOLUTIONS")))
            btnRateResults.setVisibility(View.GONE);
        // Under this client flag the rate button is always hidden. The refine icon is hidden only
        // for the service-manual source.
        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_ELECTROLUX_CLIENT")) {
            btnRateResults.setVisibility(View.GONE);
            if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_SERVICE_MANUALS"))
                refineSearchIcon.setVisibility(View.GONE);
        }

        displayLocaleLabels(view);
        adddownloadPageListener();
        return view;
    }

}
