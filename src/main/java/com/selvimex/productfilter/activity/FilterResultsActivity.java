/*
 * Reads the caller's search state from JSON extras: facets, result attributes, facet attributes
 * and the prior selections. It builds two lists that share facetALLRespArray and selectedIndex:
 * the facet-name list and the value list. Picking a value or clearing sends the selections through
 * getSearchResultsUpdateFacets. Its callback replaces the facets, count and results and refreshes
 * both lists. Apply writes the results back only after at least one rerun has stored
 * searchResults.
 */
package com.selvimex.productfilter.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.globalsearch.GloabalSearch;
import com.globalsearch.GlobalSearchListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.androidutils.R;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.search.FacetResponse;
import com.selvimex.productfilter.adapters.FacetResultsListAdapter;
import com.selvimex.productfilter.common.ProductFilterConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Refines a global search by facets. The left list holds the facets of the current results, the
 * right one the values of the selected facet with their counts. Choosing a value (or clearing one)
 * reruns the search with the selected facets; "Apply" returns the results and the selections
 * (SEARCH_RES_JSON, RESULT_COUNT, SEL_FACET_MAP, SEL_QUERY_MAP, SEL_QUERY_ATTR_LIST) to the caller.
 */
public class FilterResultsActivity extends AppCompatActivity implements ProductFilterConstants {

    /**
     * Points at the live activity so other classes can reach it through getInstance. It is set in
     * onCreate and cleared in onDestroy.
     */
    private static FilterResultsActivity instance;

    /** The facets of the latest results, in server order. */
    public FacetResponse[] facetALLRespArray;

    private FacetResultsListAdapter valuesAdapter;
    private ArrayAdapter<String> namesAdapter;
    private final List<String> facetNames = new ArrayList<>();
    private TextView resultCountTxt;
    /**
     * Index into facetALLRespArray of the facet whose values are shown. It is re-resolved by name
     * after each search, because the facet order can change.
     */
    private int selectedIndex = 0;

    private String searchKey, entityName;
    private ResultAttribute[] resultAttr;
    private List<String> facetAttrs;
    private HashMap<String, String> selFacetMap = new HashMap<>();
    private HashMap<String, String> selQueryMap = new HashMap<>();
    private ArrayList<String> selQueryAttrList = new ArrayList<>();
    private List<HomeList> searchResults;
    private String resultCount;

    public static FilterResultsActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_filter_results);
        Gson gson = new Gson();
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // Uses the KEY_WORD extra when present, otherwise SEARCH_KEY.
        searchKey = extras.getString(KEY_WORD, extras.getString(SEARCH_KEY));
        entityName = extras.getString("ENTITY_NAME");
        resultCount = extras.getString(TOTAL_COUNT, "0");
        facetALLRespArray = gson.fromJson(extras.getString(FACET_RES_JSON), FacetResponse[].class);
        resultAttr = gson.fromJson(extras.getString(RESULT_ATTR_ARRAY), ResultAttribute[].class);
        facetAttrs = gson.fromJson(extras.getString(FACET_ATTR_ARRAY), new TypeToken<List<String>>() {
        }.getType());
        HashMap<String, String> facets = gson.fromJson(extras.getString(SEL_FACET_MAP), new TypeToken<HashMap<String, String>>() {
        }.getType());
        HashMap<String, String> queries = gson.fromJson(extras.getString(SEL_QUERY_MAP), new TypeToken<HashMap<String, String>>() {
        }.getType());
        ArrayList<String> queryAttrs = gson.fromJson(extras.getString(SEL_QUERY_ATTR_LIST), new TypeToken<ArrayList<String>>() {
        }.getType());
        // A missing or unparsable selection extra keeps the empty collections created at
        // declaration, so later put and clear calls never meet null.
        if (facets != null) selFacetMap = facets;
        if (queries != null) selQueryMap = queries;
        if (queryAttrs != null) selQueryAttrList = queryAttrs;

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        resultCountTxt = (TextView) findViewById(R.id.txt_filter_result_count);
        resultCountTxt.setText(resultCount);

        ListView namesList = (ListView) findViewById(R.id.facet_names_list);
        namesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, facetNames);
        namesList.setAdapter(namesAdapter);
        namesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                // Only switches which facet's values are shown. No search runs until a value is
                // picked.
                valuesAdapter.updateResultsList(position, facetALLRespArray);
            }
        });

        ListView valuesList = (ListView) findViewById(R.id.facet_values_list);
        valuesAdapter = new FacetResultsListAdapter(this, hasFacets() ? facetALLRespArray : null, 0,
                selFacetMap, selQueryMap, this, typeFace);
        valuesList.setAdapter(valuesAdapter);
        valuesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's tag holds the facet value. It is stored under the current
                // facet's name, so a facet holds at most one selected value and a new pick
                // replaces the old one.
                Object value = view.getTag();
                if (value != null && hasFacets()) {
                    selFacetMap.put(facetALLRespArray[selectedIndex].getName(), value.toString());
                    getSearchResultsUpdateFacets(selFacetMap, selQueryMap);
                }
            }
        });
        // Fills the names list from the facets passed in, before any search has run.
        updateFacetNames();

        ((Button) findViewById(R.id.btn_filter_clear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops only the facet selections; the query selections in selQueryMap are still
                // sent with the rerun.
                selFacetMap.clear();
                getSearchResultsUpdateFacets(selFacetMap, selQueryMap);
            }
        });
        ((Button) findViewById(R.id.btn_filter_apply)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // searchResults is set only by a successful rerun. With none, the activity
                // finishes without setResult, so the caller gets RESULT_CANCELED and keeps its old
                // results.
                if (searchResults != null) {
                    Gson gson = new Gson();
                    Intent data = new Intent();
                    data.putExtra(SEARCH_RES_JSON, gson.toJson(searchResults));
                    data.putExtra(RESULT_COUNT, resultCount);
                    data.putExtra(SEL_FACET_MAP, gson.toJson(selFacetMap));
                    data.putExtra(SEL_QUERY_MAP, gson.toJson(selQueryMap));
                    data.putExtra(SEL_QUERY_ATTR_LIST, gson.toJson(selQueryAttrList));
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if a newer instance has not replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private boolean hasFacets() {
        return facetALLRespArray != null && facetALLRespArray.length > 0;
    }

    private void updateFacetNames() {
        facetNames.clear();
        if (hasFacets()) {
            for (FacetResponse facet : facetALLRespArray) {
                facetNames.add(facet.getName());
            }
        }
        namesAdapter.notifyDataSetChanged();
    }

    /** Position of the facet with this name among all facets of the latest results, or -1. */
    public int getActualPositionOfSelectedIndex(String facetName) {
        if (facetALLRespArray != null) {
            for (int i = 0; i < facetALLRespArray.length; i++) {
                if (facetALLRespArray[i] != null && facetALLRespArray[i].getName() != null
                        && facetALLRespArray[i].getName().equalsIgnoreCase(facetName)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Reruns the search with the given facet and query selections and refreshes both lists. */
    public void getSearchResultsUpdateFacets(HashMap<String, String> selFacets, HashMap<String, String> selQueries) {
        // The facet name is captured before the search so the same facet can be found again in the
        // new results. An index past the end of the array gives null, which later falls back to
        // index 0.
        final String selectedFacetName = hasFacets() && selectedIndex < facetALLRespArray.length
                ? facetALLRespArray[selectedIndex].getName() : null;
        GloabalSearch search = new GloabalSearch(searchKey, resultAttr, facetAttrs, selFacets, selQueries,
                selQueryAttrList, new GlobalSearchListener() {
            @Override
            public void onSearchTaskStarted() {
            }

            @Override
            public void onSearchTaskCompleted(MizeResponse response) {
                // A missing or non-SUCCESS reply is ignored, and the lists keep their previous
                // contents.
                if (response == null || response.getMeta() == null || !"SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
                    return;
                }
                Gson gson = new Gson();
                // The items are round-tripped through Gson to turn the generic items into HomeList
                // objects. No items gives an empty array and an empty result list.
                HomeList[] results = response.getItems() != null
                        ? gson.fromJson(gson.toJson(response.getItems()), HomeList[].class) : new HomeList[0];
                searchResults = Arrays.asList(results);
                resultCount = String.valueOf(response.getMeta().getTotalRecords());
                resultCountTxt.setText(resultCount);
                // Facets are read from the first result only. With no results, facets become null,
                // which empties the names list.
                facetALLRespArray = results.length > 0 ? results[0].getFacets() : null;
                updateFacetNames();
                int index = getActualPositionOfSelectedIndex(selectedFacetName);
                // Example: if the facets were [Brand, Color] with Color selected, and the new
                // facets are [Size, Color], the name match gives index 1. If Color has gone, the
                // index becomes 0.
                selectedIndex = index >= 0 ? index : 0;
                valuesAdapter.updateResultsList(selectedFacetName, hasFacets() ? facetALLRespArray : null);
            }
        });
        Bundle params = new Bundle();
        params.putString("entityName", entityName);
        // Each rerun asks for the first page.
        params.putInt("pageIndex", 1);
        search.getSearchResult(this, params, false);
    }
}
