/*
 * Lists import lookup rows, keeping each row's only state in its "isExpanded" attribute inside the
 * HomeList itself. getView reuses a recycled view, reads that attribute and lets
 * LookupProductSerialAdapter.populateRow fill the main values and, when expanded, the label/value
 * pairs. It then draws the icon glyph in the asset typeface. A tap writes the flipped flag back
 * into the row and calls notifyDataSetChanged, so every row is redrawn from its attributes rather
 * than from view state.
 */
package com.selvimex.androidutils.lookupsearch;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvimex.androidutils.R;
import com.selvimex.domain.globalsearch.LookUpSearchDisplayKeys;
import com.selvimex.domain.home.HomeList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of an import lookup: the main values always, the label/value pairs only while the row's
 * "isExpanded" attribute is "Y". The plus/minus icon flips it; a missing attribute reads as "N".
 */
public class LookUpImportResultsAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<HomeList> serialList;
    private final HashMap<String, String> labelNamesMap;
    private final LookUpSearchDisplayKeys displayKeys;
    private final Typeface typeFace;

    public LookUpImportResultsAdapter(Activity activity, ArrayList<HomeList> serialList, HashMap<String, String> labelNamesMap,
                                      String jsonFileName) {
        this.activity = activity;
        this.serialList = serialList;
        // A null map becomes empty, so populateRow's labels.containsKey and labels.get always have
        // a map to read.
        this.labelNamesMap = labelNamesMap != null ? labelNamesMap : new HashMap<String, String>();
        // Parsed once per adapter; null when no name is given or parsing fails, and populateRow
        // then falls back to the labelled attributes.
        this.displayKeys = LookupProductSerialAdapter.parseDisplayKeys(activity, jsonFileName);
        this.typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");
    }

    @Override
    public int getCount() {
        return serialList.size();
    }

    @Override
    public HomeList getItem(int position) {
        return serialList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView works because populateRow sets the visibility and text of every
        // slot, and the click listener below is replaced on each bind.
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.lookup_import_result_item, parent, false);
        final HomeList item = serialList.get(position);
        // The literal comes first so a null value yields false; "y" in lower case also counts as
        // expanded.
        final boolean expanded = "Y".equalsIgnoreCase(LookupProductSerialAdapter.getValue(item, "isExpanded"));
        // Import rows never reformat times (ampm false), and showSub carries the expanded flag so
        // collapsed rows hide all pairs.
        LookupProductSerialAdapter.populateRow(row, item, labelNamesMap, displayKeys, false, expanded);

        TextView expandIcon = (TextView) row.findViewById(R.id.txt_lookup_expand);
        expandIcon.setTypeface(typeFace);
        expandIcon.setText(activity.getString(expanded ? R.string.ICON_EXPANDABLE_MINUSE : R.string.ICON_EXPANDABLE_PLUSE));
        expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured expanded matches the stored attribute because every flip rebinds
                // through notifyDataSetChanged; setValue adds the attribute when the row lacks it.
                LookupProductSerialAdapter.setValue(item, "isExpanded", expanded ? "N" : "Y");
                notifyDataSetChanged();
            }
        });
        return row;
    }
}
