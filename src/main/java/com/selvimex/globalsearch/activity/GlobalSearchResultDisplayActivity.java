/*
 * Builds the search box, a count label and a list in code. search resets all state and requests
 * page 1. When the list is scrolled to its end, the scroll listener requests the next page while
 * fewer rows than totalRecords are shown. A generation counter tags each request, so replies that
 * belong to an older search are ignored. rows (the display text) and found (the items) are
 * appended together, which keeps list positions matching items for taps.
 */
package com.selvimex.globalsearch.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.globalsearch.GloabalSearch;
import com.globalsearch.GlobalSearchListener;
import com.google.gson.Gson;
import com.selvimex.common.SBNavUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyword search inside one smart block (smartBlockToSearch, also sent as extra
 * "selectedSmartBlock"): each search posts to /generic/searchResults for the block's entity
 * (extra "entityName", else the smart block name) and lists the rows page by page, the next page
 * being fetched when the list is scrolled to its end. An optional extra "mSearckKey" starts a search.
 * A tapped row opens its record (master_Id) in the smart block's record screen (SBNavUtils).
 */
public class GlobalSearchResultDisplayActivity extends AppCompatActivity {

    /** The smart block to search, set by the caller before starting the activity. */
    public static String smartBlockToSearch;
    private static GlobalSearchResultDisplayActivity instance;

    /**
     * rows and found are always appended and cleared together, so rows.get(i) describes
     * found.get(i).
     */
    private final List<String> rows = new ArrayList<>();
    private final List<HomeList> found = new ArrayList<>();
    private String smartBlock;
    private ArrayAdapter<String> adapter;
    private TextView countView;
    private String entityName;
    private String searchKey;
    /**
     * The last page loaded successfully (1-based); it changes only on a successful reply.
     */
    private int pageIndex;
    /**
     * Taken from the reply's meta; paging stops once rows.size() reaches it.
     */
    private long totalRecords;
    /**
     * Set by loadPage and cleared only by a reply of the current generation, which blocks
     * duplicate scroll requests.
     */
    private boolean loading;
    /**
     * Raised by each search; a reply that carries an older value is discarded.
     */
    private int searchGeneration;

    /** The most recently created instance, or null before the first onCreate. */
    public static GlobalSearchResultDisplayActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // The extra takes precedence; without it, the static smartBlockToSearch is used.
        smartBlock = extras.getString("selectedSmartBlock", smartBlockToSearch);
        entityName = extras.getString("entityName", smartBlock);
        if (getSupportActionBar() != null && smartBlock != null) {
            getSupportActionBar().setTitle(smartBlock);
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText searchText = new EditText(this);
        searchText.setSingleLine(true);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        countView = new TextView(this);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        layout.addView(searchText);
        layout.addView(countView);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false, so the system handles them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    search(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped item by its master_Id and master_Status; either one is null
                // when the item lacks that attribute.
                new SBNavUtils().openItemFromSB(GlobalSearchResultDisplayActivity.this, smartBlock,
                        value(found.get(position), "master_Id"), 4, value(found.get(position), "master_Status"), new Bundle());
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: page 1 brings 20 of 45 rows; reaching the end loads page 2, and once 45
                // rows are shown it stops. searchKey is null until the first search, so scrolling
                // before then loads nothing.
                if (searchKey != null && !loading && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount && rows.size() < totalRecords) {
                    loadPage(pageIndex + 1);
                }
            }
        });
        String initialKey = extras.getString("mSearckKey");
        // A blank key is ignored, so no search runs on start.
        if (initialKey != null && !initialKey.trim().isEmpty()) {
            searchText.setText(initialKey);
            search(initialKey);
        }
    }

    private void search(String key) {
        // The generation is raised first, so a reply still in flight for the old search is
        // dropped.
        searchGeneration++;
        searchKey = key.trim();
        rows.clear();
        found.clear();
        adapter.notifyDataSetChanged();
        // A total of 0 keeps onScroll from paging until page 1's reply sets the real total.
        totalRecords = 0;
        loadPage(1);
    }

    private void loadPage(final int page) {
        loading = true;
        final int generation = searchGeneration;
        GloabalSearch search = new GloabalSearch(searchKey, null, null, null, null, null, new GlobalSearchListener() {
            @Override
            public void onSearchTaskStarted() {
            }

            @Override
            public void onSearchTaskCompleted(MizeResponse response) {
                // A stale reply returns without touching loading, because the newer search's own
                // request has already set it.
                if (generation != searchGeneration) {
                    return;
                }
                // On failure pageIndex stays the same, so the next scroll to the end asks for the
                // same page again. After page 1 fails, totalRecords stays 0 and scrolling requests
                // nothing.
                loading = false;
                if (response == null || response.getMeta() == null
                        || !"SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
                    if (response != null && response.getMeta() != null && response.getMeta().getAppMessages() != null
                            && !response.getMeta().getAppMessages().isEmpty()) {
                        countView.setText(response.getMeta().getAppMessages().get(0).getShortDesc());
                    }
                    return;
                }
                pageIndex = page;
                totalRecords = response.getMeta().getTotalRecords();
                countView.setText(String.valueOf(totalRecords));
                // A null item list is treated as an empty page.
                HomeList[] items = response.getItems() == null ? new HomeList[0]
                        : new Gson().fromJson(new Gson().toJson(response.getItems()), HomeList[].class);
                for (HomeList item : items) {
                    rows.add(describe(item));
                    found.add(item);
                }
                adapter.notifyDataSetChanged();
            }
        });
        Bundle params = new Bundle();
        params.putString("entityName", entityName);
        params.putInt("pageIndex", page);
        params.putInt("pageSize", GloabalSearch.DEFAULT_PAGE_SIZE);
        search.getSearchResult(this, params, page == 1);
    }

    private static String value(HomeList item, String name) {
        // The first attribute with the name wins; null when none matches or the item has no
        // attributes.
        for (Attributes attribute : item.getAttributes() == null ? new Attributes[0] : item.getAttributes()) {
            if (name.equals(attribute.getName())) {
                return attribute.getValue();
            }
        }
        return null;
    }

    /** One line per row: its attribute values, the title first. */
    private static String describe(HomeList item) {
        StringBuilder text = new StringBuilder();
        Attributes[] attributes = item.getAttributes();
        if (attributes != null) {
            for (Attributes attribute : attributes) {
                if (attribute.getValue() == null || attribute.getValue().isEmpty()) {
                    continue;
                }
                if ("master_Title".equals(attribute.getName())) {
                    // The title is moved to the front whatever its position: [Status=Open,
                    // master_Title=Pump] gives "Pump\nOpen".
                    text.insert(0, attribute.getValue() + (text.length() > 0 ? "\n" : ""));
                } else {
                    text.append(text.length() > 0 ? "\n" : "").append(attribute.getValue());
                }
            }
        }
        return text.toString();
    }
}
