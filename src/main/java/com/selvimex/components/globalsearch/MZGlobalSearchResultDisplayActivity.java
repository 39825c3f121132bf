/*
 * Abstract search screen. onCreate builds its views in code from the intent extras, search sends
 * the typed text to the server on a background task, and showResults turns each returned HomeList
 * into one text row of the list. The two lists results and rows are filled together, so a row's
 * list position is also the index of its HomeList, which onItemClick hands to the subclass's
 * showDetails. A static field points at the live instance, and onDestroy clears it only while it
 * still refers to this one.
 */
package com.selvimex.components.globalsearch;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.androidutils.R;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen of one smart block. Extras: entityName (the search entity), sb_name (title),
 * type_of_search, INBOX_JSON (the inbox definition), search_text (initial text) and
 * IS_QUICK_SEARCH (search it at once). The typed text is searched with POST
 * /generic/searchResults (search_text CONTAINS); tapping a result calls showDetails, which each
 * smart block implements to open its record.
 */
public abstract class MZGlobalSearchResultDisplayActivity extends AppCompatActivity {

    /**
     * Sent as pageSize together with pageIndex 0; this screen never asks for a later page.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * Set in onCreate to the newest instance.
     */
    public static MZGlobalSearchResultDisplayActivity mzGlobalSearchResultDisplayActivity;
    public ProgressDialog prDialog;

    /**
     * Same length and order as rows; onItemClick relies on that.
     */
    private final List<HomeList> results = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    /**
     * Wraps the rows list itself, so changing rows and calling notifyDataSetChanged refreshes the
     * list.
     */
    private ArrayAdapter<String> adapter;
    private TextView emptyView;
    private String entityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mzGlobalSearchResultDisplayActivity = this;
        // Without extras, every lookup below reads from an empty Bundle and gets null or false
        // instead of failing.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        entityName = extras.getString("entityName");
        if (getSupportActionBar() != null) {
            if (extras.getString("sb_name") != null) {
                getSupportActionBar().setTitle(extras.getString("sb_name"));
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        prDialog = new ProgressDialog(this);
        prDialog.setMessage(getString(R.string.gs_loading));
        prDialog.setCancelable(false);

        // 8 dp converted to pixels for the padding.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        EditText search = new EditText(this);
        search.setSingleLine(true);
        search.setHint(R.string.gs_search_hint);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action, including the Enter key, runs the search and is consumed;
                // the trimmed text is sent even when it is empty.
                search(v.getText().toString().trim());
                return true;
            }
        });
        root.addView(search);
        emptyView = new TextView(this);
        emptyView.setText(R.string.gs_no_results);
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDetails(results.get(position));
            }
        });
        // Height 0 with weight 1 gives the list all the space left below the search field and the
        // empty text.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // The initial text is only filled in; the search runs at once only when IS_QUICK_SEARCH is
        // true.
        if (extras.getString("search_text") != null) {
            search.setText(extras.getString("search_text"));
            if (extras.getBoolean("IS_QUICK_SEARCH", false)) {
                search(extras.getString("search_text").trim());
            }
        }
    }

    /** Opens the record behind a tapped result. */
    public abstract void showDetails(HomeList homeList);

    private void search(String text) {
        // The body looks like
        // {"entityName":"Asset","pageIndex":"0","pageSize":"50","attributes":[{"name":"search_text","value":"pump","condition":"CONTAINS"}]};
        // the numbers travel as strings.
        JsonObject request = new JsonObject();
        request.addProperty("entityName", entityName);
        request.addProperty("pageIndex", "0");
        request.addProperty("pageSize", String.valueOf(PAGE_SIZE));
        JsonArray attributes = new JsonArray();
        JsonObject searchText = new JsonObject();
        searchText.addProperty("name", "search_text");
        searchText.addProperty("value", text);
        searchText.addProperty("condition", "CONTAINS");
        attributes.add(searchText);
        request.add("attributes", attributes);
        Bundle bundle = new Bundle();
        bundle.putString("URL", "/generic/searchResults");
        bundle.putString("REQUEST_TYPE", "POST");
        bundle.putString("postString", request.toString());
        // Each search starts its own task. If several overlap, each completion rebuilds the lists,
        // so the one that finishes last is shown.
        new GenericAsyncTask(this, bundle, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                showResults(response);
            }
        }, false).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    private void showResults(MizeResponse response) {
        // Cleared first, so a failed or empty reply leaves an empty list and shows the no-results
        // text.
        results.clear();
        rows.clear();
        if (response != null && response.getMeta() != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())
                && response.getItems() != null) {
            Gson gson = new Gson();
            // Items are passed through Gson twice to map whatever type they have onto HomeList.
            HomeList[] items = gson.fromJson(gson.toJson(response.getItems()), HomeList[].class);
            for (HomeList item : items) {
                // Null items are skipped in both lists, which keeps their indexes aligned.
                if (item == null) continue;
                results.add(item);
                StringBuilder sb = new StringBuilder();
                if (item.getAttributes() != null) {
                    for (Attributes attribute : item.getAttributes()) {
                        // Attributes with a null name or value, or with a name ending in Id, are
                        // left out. Example: master_Name=Pump, master_CustomerId=7 and Status=Open
                        // give "Name: Pump" and "Status: Open" on two lines. An item with no
                        // attributes left still gets an empty row.
                        if (attribute.getName() == null || attribute.getValue() == null || attribute.getName().endsWith("Id")) continue;
                        if (sb.length() > 0) sb.append('\n');
                        sb.append(attribute.getName().replaceFirst("^master_", "")).append(": ").append(attribute.getValue());
                    }
                }
                rows.add(sb.toString());
            }
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog that is still showing is dismissed along with its activity.
        if (prDialog != null && prDialog.isShowing()) {
            prDialog.dismiss();
        }
        // Cleared only while it still refers to this instance, so a newer screen keeps its
        // reference.
        if (mzGlobalSearchResultDisplayActivity == this) {
            mzGlobalSearchResultDisplayActivity = null;
        }
    }
}
