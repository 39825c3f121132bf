/*
 * Reads the parent row's ID and NUMBER and a JSON payload of sub rows from the fragment arguments.
 * It turns each sub row into multi-line "name: value" text and shows the texts in a plain
 * ArrayAdapter. subRows and the text list are built in the same order, so a tapped position
 * indexes both. The click hands the result to the LookupSearchResultDisplayActivity singleton
 * rather than to getActivity().
 */
package com.selvimex.androidutils.lookupsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selvimex.androidutils.R;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;

import java.util.ArrayList;
import java.util.List;

/**
 * Sub-list of a lookup row with sub sections (arguments ID = the row's master_Id, NUMBER = its
 * master_Number). PARTS_LIST holds the sub rows as HomeList JSON: either an array, or an object
 * whose member named ID is that row's array. A tap returns the sub row in "item_selected", with
 * the parent's ID and NUMBER, and closes the lookup.
 */
public class LookUpSearchSubListResultsFragment extends Fragment {

    /**
     * Kept as a field so the click listener can map a list position back to the full HomeList.
     */
    private final List<HomeList> subRows = new ArrayList<>();

    public LookUpSearchSubListResultsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lookup_sub_list_layout, container, false);
        // Missing arguments act as an empty Bundle: parentId and parentNumber are null and no rows
        // are listed.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String parentId = args.getString("ID");
        final String parentNumber = args.getString("NUMBER");
        ((TextView) view.findViewById(R.id.txt_sub_list_header)).setText(parentNumber);

        // Cleared first so a recreated view does not append a second copy of the rows.
        subRows.clear();
        subRows.addAll(readSubRows(args.getString("PARTS_LIST"), parentId));
        List<String> texts = new ArrayList<>();
        for (HomeList row : subRows) {
            texts.add(describe(row));
        }
        ListView listView = (ListView) view.findViewById(R.id.list_sub_results);
        // One text per row; a sub row without any valued attribute still takes a position, shown
        // as an empty line.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, texts));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent();
                // The whole sub row is serialised with Gson, so the receiver can rebuild a
                // HomeList with all its attributes.
                intent.putExtra("item_selected", new Gson().toJson(subRows.get(position)));
                intent.putExtra("ID", parentId);
                intent.putExtra("NUMBER", parentNumber);
                // Result and finish go to the display activity, so the lookup closes with the sub
                // row as its result.
                LookupSearchResultDisplayActivity.getInstance().setResult(Activity.RESULT_OK, intent);
                LookupSearchResultDisplayActivity.getInstance().finish();
            }
        });
        return view;
    }

    /**
     * Never returns null: blank text, unparseable JSON, a missing ID member, a null parentId with
     * an object payload, or a non-array value all give an empty list. Example: {"A1":[{…},{…}]}
     * with parentId "A1" yields two rows, with "B2" none.
     */
    private static List<HomeList> readSubRows(String json, String parentId) {
        List<HomeList> rows = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) {
            return rows;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            if (element.isJsonObject()) {
                element = parentId != null ? element.getAsJsonObject().get(parentId) : null;
            }
            if (element != null && element.isJsonArray()) {
                HomeList[] parsed = new Gson().fromJson(element, HomeList[].class);
                for (HomeList row : parsed) {
                    // Null entries in the JSON array are skipped, so positions stay aligned with
                    // real rows.
                    if (row != null) {
                        rows.add(row);
                    }
                }
            }
        } catch (Exception e) {
            // Rows are added only after the whole array parses, so a failure leaves the list
            // empty.
            e.printStackTrace();
        }
        return rows;
    }

    /** "name: value" lines of the row's attributes that have a value. */
    private static String describe(HomeList row) {
        StringBuilder text = new StringBuilder();
        if (row.getAttributes() != null) {
            for (Attributes attribute : row.getAttributes()) {
                if (attribute.getValue() != null && !attribute.getValue().isEmpty()) {
                    // A newline goes only between entries, so a single valued attribute gives
                    // "name: value" with no trailing break.
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(attribute.getName()).append(": ").append(attribute.getValue());
                }
            }
        }
        return text.toString();
    }
}
