/*
 * Builds a plain list screen of payment rows. onCreateView makes the ListView and its adapter over
 * the rows list, then starts the background search. The search callback rebuilds rows and notifies
 * the adapter, so the adapter has to exist before loadPayments runs.
 */
package com.selvimex.service.serviceorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The payments of the order the screen was opened for (extra ENTITY_CODE): POST /generic/searchResults
 * for entity Payment with serviceOrderCode EQ that code, one row per record with its attributes as
 * "name: value" lines. An order not saved yet has no code and no payments.
 */
public class PaymentResultsFragment extends Fragment {

    /**
     * The adapter is backed by this list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        loadPayments();
        return listView;
    }

    private void loadPayments() {
        String orderCode = getActivity().getIntent().getStringExtra("ENTITY_CODE");
        if (orderCode == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("URL", "/generic/searchResults");
        // JSONObject.quote adds the surrounding quotes and escapes the code, so a code containing
        // a quote still stays one JSON string value.
        bundle.putString("postString", "{\"entityName\":\"Payment\",\"pageIndex\":0,\"pageSize\":0,\"loginRequires\":true,\"attributes\":[{\"name\":\"serviceOrderCode\",\"condition\":\"EQ\",\"value\":" + JSONObject.quote(orderCode) + "}]}");
        new GenericPostDataAsyncTaskPost(getActivity(), bundle, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // A missing meta, a non-SUCCESS status or null items leave the current rows as
                // they are. isAdded stops a late reply from touching a fragment that is no longer
                // attached.
                if (response == null || response.getMeta() == null || !"SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())
                        || response.getItems() == null || !isAdded()) {
                    return;
                }
                Gson gson = new Gson();
                // The items are written back to JSON and read as HomeList[] so that each generic
                // record becomes typed attributes.
                HomeList[] homeLists = gson.fromJson(gson.toJson(response.getItems()), HomeList[].class);
                rows.clear();
                for (HomeList homeList : homeLists) {
                    StringBuilder row = new StringBuilder();
                    if (homeList.getAttributes() != null) {
                        for (Attributes attribute : homeList.getAttributes()) {
                            // Null and empty values are dropped. A record with none still adds a
                            // row, an empty one.
                            if (attribute.getValue() != null && !attribute.getValue().isEmpty()) {
                                // Example: amount=50 and mode=Card give a two-line row, amount: 50
                                // then mode: Card, because the line break goes only between
                                // entries.
                                row.append(row.length() > 0 ? "\n" : "").append(attribute.getName()).append(": ").append(attribute.getValue());
                            }
                        }
                    }
                    rows.add(row.toString());
                }
                adapter.notifyDataSetChanged();
            }
        }).execute();
    }
}
