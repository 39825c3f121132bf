/*
 * Adapts a list of HomeList records for a ListView. Each record becomes card data, and a
 * PartInfoGlobalRelatedAdapter builds the row view from it. The display keys are parsed once from
 * the JSON given to the constructor, and the same list, labels and JSON are handed to that card
 * builder. For each row, the record's attributes are matched against the main and sub keys and
 * stored under the keys' labels.
 */
package com.selvimex.partinformation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.domain.globalsearch.Key;
import com.selvimex.domain.globalsearch.LookUpSearchDisplayKeys;
import com.selvimex.domain.globalsearch.SearchCardData;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ListView form of PartInfoGlobalRelatedAdapter: each HomeList becomes the same search card,
 * with the main and sub display keys of the JSON mapped to their labels.
 */
public class PartRelatedAdapter extends BaseAdapter {

    private final AppCompatActivity activity;
    private final ArrayList<HomeList> homeLists;
    private final HashMap<String, String> labelNamesMap;
    private final LookUpSearchDisplayKeys displayKeys;
    private final PartInfoGlobalRelatedAdapter cardBuilder;

    public PartRelatedAdapter(AppCompatActivity activity, ArrayList<HomeList> homeLists,
                              HashMap<String, String> labelNamesMap, String jsonString, String entityName) {
        this.activity = activity;
        this.homeLists = homeLists;
        this.labelNamesMap = labelNamesMap;
        // Parsed once with Gson; if parsing yields null, getView passes empty main and sub maps.
        this.displayKeys = new Gson().fromJson(jsonString, LookUpSearchDisplayKeys.class);
        this.cardBuilder = new PartInfoGlobalRelatedAdapter(activity, homeLists, labelNamesMap, jsonString, entityName);
    }

    @Override
    public int getCount() {
        return homeLists != null ? homeLists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return homeLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Card data holds two groups under the keys main and sub, each a map from label to value.
        Map<String, Map<String, String>> cards = new HashMap<String, Map<String, String>>();
        Attributes[] attributes = homeLists.get(position).getAttributes();
        cards.put("main", cardValues(displayKeys != null ? displayKeys.getMain() : null, attributes));
        cards.put("sub", cardValues(displayKeys != null ? displayKeys.getSub() : null, attributes));
        SearchCardData searchCardData = new SearchCardData();
        searchCardData.setCardData(cards);
        return cardBuilder.getListItemLayout(activity, searchCardData);
    }

    /** For each key, the first attribute of that name (any case), stored under the key's label. */
    private Map<String, String> cardValues(List<Key> keys, Attributes[] attributes) {
        Map<String, String> values = new HashMap<String, String>();
        if (keys == null || attributes == null) {
            return values;
        }
        for (Key key : keys) {
            for (Attributes attr : attributes) {
                // Attribute names match keys ignoring case, and only the first match counts. For
                // example, key partCode with label Part Code and attribute PARTCODE=A1 gives {Part
                // Code=A1}. A key with no label in labelNamesMap is stored under null.
                if (key.getKey().equalsIgnoreCase(attr.getName())) {
                    values.put(labelNamesMap.get(key.getKey()), attr.getValue());
                    break;
                }
            }
        }
        return values;
    }
}
