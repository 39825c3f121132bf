/*
 * Builds a search box, an empty-state label and a list, then loads results once the view exists. A
 * search action stores the trimmed text in the shared EntityActivityUtils and reloads.
 * buildRequest combines the entity id, that text and the shared filters into one search request.
 * Each successful response replaces the list with one text block per record. The search text and
 * filters live in the singleton rather than in the fragment, so a recreated fragment sends the
 * same query.
 */
package com.selvimex.entityactivity.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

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
import com.selvimex.entityactivity.common.EntityActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity (history) of one record. Arguments: entityType (the activity search entity, e.g.
 * ProductSerialActivity, ActivityUser, BomItem), entityId, entityCode, entityStatus. It searches
 * POST /generic/searchResults for the entity's activity records, narrowed by the search text and
 * filters kept in EntityActivityUtils, and lists each record's attributes.
 */
public class EASearchResultFragment extends Fragment {

    /**
     * Only pageIndex "0" is ever requested, with this size, so there is no further paging.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * This list backs the adapter directly; it is changed in place and then notifyDataSetChanged
     * is called.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        root.setPadding(pad, pad, pad, pad);

        final EditText search = new EditText(getActivity());
        search.setSingleLine(true);
        search.setHint(R.string.ea_search_hint);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Restores the text kept in the singleton, so the box matches what buildRequest will send.
        if (EntityActivityUtils.getInstance().getSearchCriteria() != null) {
            search.setText(EntityActivityUtils.getInstance().getSearchCriteria());
        }
        // Any editor action triggers the search, not only IME_ACTION_SEARCH. Blank input is stored
        // as "", which buildRequest then skips.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                EntityActivityUtils.getInstance().setSearchCriteria(v.getText().toString().trim());
                loadActivities();
                return true;
            }
        });
        root.addView(search);

        emptyView = new TextView(getActivity());
        emptyView.setText(R.string.ea_no_activity);
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView);

        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        // A height of 0 with weight 1 lets the list fill the space left below the search box and
        // the label.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts after the view is created, so the adapter and emptyView already exist
        // when showResults runs.
        loadActivities();
    }

    private String buildRequest() {
        // Null arguments become an empty bundle: entityName is then null and no entity-id
        // attribute is added.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        JsonObject request = new JsonObject();
        request.addProperty("entityName", args.getString("entityType"));
        // The paging values are sent as strings, not as JSON numbers.
        request.addProperty("pageIndex", "0");
        request.addProperty("pageSize", String.valueOf(PAGE_SIZE));
        JsonArray attributes = new JsonArray();
        // For example, entityId "42" with search text "pump" produces attributes
        // [{master_EntityId, 42, EQ}, {search_text, pump, CONTAINS}], followed by one EQ entry for
        // each filter.
        if (args.getString("entityId") != null) {
            attributes.add(attribute("master_EntityId", args.getString("entityId"), "EQ"));
        }
        String text = EntityActivityUtils.getInstance().getSearchCriteria();
        if (text != null && !text.isEmpty()) {
            attributes.add(attribute("search_text", text, "CONTAINS"));
        }
        Map<String, String> filters = EntityActivityUtils.getInstance().getSelctedFilters();
        if (filters != null) {
            // Filter entries follow the map's iteration order, each one as an equality condition.
            for (Map.Entry<String, String> filter : filters.entrySet()) {
                attributes.add(attribute(filter.getKey(), filter.getValue(), "EQ"));
            }
        }
        request.add("attributes", attributes);
        return request.toString();
    }

    private static JsonObject attribute(String name, String value, String condition) {
        JsonObject attribute = new JsonObject();
        attribute.addProperty("name", name);
        attribute.addProperty("value", value);
        attribute.addProperty("condition", condition);
        return attribute;
    }

    private void loadActivities() {
        // When the fragment is detached there is no activity to run the task on, so nothing is
        // requested.
        if (getActivity() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("URL", "/generic/searchResults");
        bundle.putString("REQUEST_TYPE", "POST");
        bundle.putString("postString", buildRequest());
        new GenericAsyncTask((AppCompatActivity) getActivity(), bundle, new AsyncTaskListener() {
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
        // A response that arrives after the fragment has been removed is dropped.
        if (!isAdded()) {
            return;
        }
        // Rows are cleared first, so a failed or empty response shows the empty label instead of
        // old rows.
        rows.clear();
        if (response != null && response.getMeta() != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())
                && response.getItems() != null) {
            Gson gson = new Gson();
            // The round trip through Gson turns the generic items into HomeList objects.
            HomeList[] items = gson.fromJson(gson.toJson(response.getItems()), HomeList[].class);
            for (HomeList item : items) {
                if (item == null || item.getAttributes() == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (Attributes attribute : item.getAttributes()) {
                    // Skips empty values and any name ending in "id" in any letter case, such as
                    // master_EntityId. With master_Status=Open and master_Note=Late, the row reads
                    // "Status: Open\nNote: Late".
                    if (attribute.getValue() == null || attribute.getValue().isEmpty() || attribute.getName() == null
                            || attribute.getName().toLowerCase().endsWith("id")) {
                        continue;
                    }
                    if (sb.length() > 0) sb.append('\n');
                    sb.append(attribute.getName().replaceFirst("^master_", "")).append(": ").append(attribute.getValue());
                }
                // A record whose attributes are all skipped still adds an empty row.
                rows.add(sb.toString());
            }
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
