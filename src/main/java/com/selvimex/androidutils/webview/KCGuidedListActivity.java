/*
 * Shows the steps of a guided map as a numbered list and opens a tapped step in WebViewActivity.
 * onCreate parses the step list from the launching intent into childItems and builds "n. title"
 * rows from it. Taps go to openStep, which records the tapped index in currentPosition before
 * starting the web view. The running screen is published through the static instance, set in
 * onCreate and cleared in onDestroy, so other screens can read childItems and currentPosition
 * while it is alive.
 */
package com.selvimex.androidutils.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.search.KnowledgeItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The steps of a guided map ("GUIDED_LIST", a JSON array of KnowledgeItem). Tapping a step opens
 * it in WebViewActivity in guided-map mode; the web view then moves through childItems with
 * currentPosition (prev/next) and finishes this screen on back.
 */
public class KCGuidedListActivity extends AppCompatActivity {

    /**
     * Null until onCreate runs and again after this screen is destroyed, so callers of getInstance
     * must check for null.
     */
    private static KCGuidedListActivity instance;

    public int currentPosition;
    public List<KnowledgeItem> childItems = new ArrayList<>();

    public static KCGuidedListActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // An intent without extras is treated like an empty bundle, so every lookup below simply
        // returns null.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        try {
            // A missing or malformed list leaves childItems empty, and the screen then shows no
            // rows.
            KnowledgeItem[] items = new Gson().fromJson(extras.getString("GUIDED_LIST"), KnowledgeItem[].class);
            if (items != null) {
                childItems = new ArrayList<>(Arrays.asList(items));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getSupportActionBar() != null) {
            if (extras.getString("PARENT_GUIDED_LIST_TITLE") != null) {
                getSupportActionBar().setTitle(extras.getString("PARENT_GUIDED_LIST_TITLE"));
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        List<String> titles = new ArrayList<>();
        // Numbering starts at 1 and follows list order, e.g. steps titled Setup and Test give "1.
        // Setup" and "2. Test". A null step or title still gets its number with empty text, so row
        // positions stay equal to childItems indices.
        for (int i = 0; i < childItems.size(); i++) {
            KnowledgeItem item = childItems.get(i);
            titles.add((i + 1) + ". " + (item != null && item.getTitle() != null ? item.getTitle() : ""));
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openStep(position);
            }
        });
        setContentView(listView);
    }

    private void openStep(int position) {
        KnowledgeItem item = childItems.get(position);
        // A step with no access URL opens nothing and leaves currentPosition unchanged.
        if (item == null || item.getAccessUrl() == null) {
            return;
        }
        currentPosition = position;
        String baseUrl = CommonUtilities.getInstance().getBaseURL(this);
        Bundle bundle = new Bundle();
        // relative, as the web viewer puts BASE_URL before it (and loads a youtube.com URL as it is)
        bundle.putString("ACCESS_URL", item.getAccessUrl());
        bundle.putString("KC_RECORD_TITLE", item.getTitle());
        bundle.putString("WEBVIEW_TITLE", item.getTitle());
        bundle.putString("CONTENT_TYPE", item.getType() != null ? item.getType() : "");
        bundle.putString("SOURCE_TYPE", item.getSource());
        bundle.putString("BASE_URL", baseUrl);
        // The id is sent as text, or null when the step has none.
        bundle.putString("SELECTED_RECORD_ID", item.getId() != null ? item.getId().toString() : null);
        bundle.putString("entityName", getIntent().getStringExtra("entityName"));
        bundle.putBoolean("IS_KO", true);
        bundle.putBoolean("IS_IT_FROM_GUIDED_MAP", true);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared reference is cleared only if it still points here, so a newer instance
        // created before this one is destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
    }
}
