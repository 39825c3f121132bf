/*
 * Base for product-details tabs filled from a generic search: a subclass names the entity and
 * builds criteria from the current product, and this class posts the request, turns the result
 * items back into JSON and renders one text row per item. The adapter is created in onCreateView
 * before search starts; the background step only builds and posts the request, and the listener
 * then replaces the adapter contents on success.
 */
package com.selvimex.channelconnect.products;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.product.Product;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A product-details page listing the records of one search entity related to the shown product:
 * POST /generic/searchResults {"entityName","pageIndex":0,"pageSize":100,"attributes":[..]},
 * the same criteria the tab counts use. Each result row (HomeList attributes) shows its
 * non-empty values joined with " | ".
 */
abstract class ProductSectionListFragment extends Fragment {

    static final String SEARCH_URL = "/generic/searchResults";

    /**
     * Created in each onCreateView; the completion listener writes into the adapter this field
     * holds when the result arrives.
     */
    private ArrayAdapter<String> adapter;

    /** The search entity of the page. */
    abstract String getEntityName();

    /** The search criteria for the product. */
    abstract JSONArray getCriteria(Product product) throws Exception;

    /**
     * Shared criterion builder for subclasses; criterion("master_Model", null, "EQ") gives
     * {"name":"master_Model","value":"","condition":"EQ"}.
     */
    static JSONObject criterion(String name, Object value, String condition) throws Exception {
        JSONObject criterion = new JSONObject();
        criterion.put("name", name);
        criterion.put("value", value == null ? "" : value);
        criterion.put("condition", condition);
        return criterion;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        // Starts with an empty mutable ArrayList so clear and addAll can replace the rows later.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        search();
        return listView;
    }

    private void search() {
        final Product product = ProductDetailsActivity.getInstance() != null ? ProductDetailsActivity.getInstance().getProductObj() : null;
        // Without a product or an attached activity no request is made and the list stays empty.
        if (product == null || getActivity() == null) {
            return;
        }
        AsyncTaskListener listener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // A null response, null items or a non-SUCCESS status leave the current rows as
                // they are.
                if (response != null && response.getItems() != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
                    adapter.clear();
                    // Items are serialized with Gson back to JSON so toRows can read their
                    // attributes without a typed class.
                    adapter.addAll(toRows(new Gson().toJson(response.getItems())));
                }
            }
        };
        new AsyncTaskManager(getActivity(), null, listener, true) {
            @Override
            protected MizeResponse doInBackground(Void... params) {
                try {
                    JSONObject request = new JSONObject();
                    request.put("entityName", getEntityName());
                    request.put("pageIndex", 0);
                    // Only the first page of up to 100 records is requested; records beyond that
                    // are not shown.
                    request.put("pageSize", 100);
                    // getCriteria runs here on the background thread; if it throws, the whole
                    // search yields null.
                    request.put("attributes", getCriteria(product));
                    MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(SEARCH_URL, "POST", null, request.toString());
                    return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    private static List<String> toRows(String itemsJson) {
        List<String> rows = new ArrayList<>();
        try {
            JSONArray items = new JSONArray(itemsJson);
            for (int i = 0; i < items.length(); i++) {
                JSONArray attributes = items.getJSONObject(i).optJSONArray("attributes");
                StringBuilder row = new StringBuilder();
                for (int a = 0; attributes != null && a < attributes.length(); a++) {
                    String value = attributes.getJSONObject(a).optString("value");
                    // optString gives "" for a missing value and "null" for a JSON null, so both
                    // are skipped.
                    if (!value.isEmpty() && !"null".equals(value)) {
                        // Example: attribute values "A", "" and "B" give the row "A | B".
                        row.append(row.length() > 0 ? " | " : "").append(value);
                    }
                }
                // An item with no usable values still adds an empty row, keeping one row per item.
                rows.add(row.toString());
            }
        } catch (Exception e) {
            // A parse error stops the loop; the rows built so far are still returned.
            e.printStackTrace();
        }
        return rows;
    }
}
