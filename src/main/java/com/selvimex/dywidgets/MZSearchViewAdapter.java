/*
 * Renders each search result as a card with two main values and up to four label/value sub lines.
 * Which attributes appear is decided by display keys parsed from a JSON string, and labels come
 * from labelNamesMap. For each row, attributes whose names match a main or sub key
 * case-insensitively are gathered into maps keyed by label, and these fill the row's text views; a
 * missing value hides its views.
 */
package com.selvimex.dywidgets;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.androidutils.R;
import com.selvimex.domain.branding.MZLookUpSearchCardProperties;
import com.selvimex.domain.globalsearch.Key;
import com.selvimex.domain.globalsearch.LookUpSearchDisplayKeys;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MZSearchViewAdapter extends ArrayAdapter<HomeList> {

    private AppCompatActivity activity;
    private ArrayList<HomeList> productSerialList;
    private HashMap<String,String> labelNamesMap;
    private int rowLayout;
    private Typeface typeFace;
    String jsonString;
    public MZLookUpSearchCardProperties mzLookUpSearchCardProperties = new MZLookUpSearchCardProperties();

    public MZSearchViewAdapter(AppCompatActivity activity, ArrayList<HomeList> productSerialList, HashMap<String, String> labelNames, String jsonString) {

        super(activity, R.layout.import_lookup_item_layout, productSerialList);
        this.activity = activity;
        rowLayout = R.layout.mz_searchview_item_layout;
        this.productSerialList = productSerialList;
        this.labelNamesMap = labelNames;
        this.jsonString = jsonString;
        typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");

    }

    /**
     * Every call inflates a new row and ignores convertView, so each row is filled from scratch.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater.inflate(rowLayout, parent, false);
        populateRow(rowView, position);

        return rowView;
    }

    private void populateRow(View rowView, final int position) {

        // The display key JSON is parsed again for every row.
        LookUpSearchDisplayKeys lookUpSearchDisplayKeys = new Gson().fromJson(jsonString, LookUpSearchDisplayKeys.class);

        String isExpanded = getValueForAttr(productSerialList.get(position), "isExpanded");

        List<Key> mainList = lookUpSearchDisplayKeys.getMain();
        List<Key> subList = lookUpSearchDisplayKeys.getSub();

        Map<String, String> main = new HashMap<String, String>();

        Map<String, String> sub = new HashMap<String, String>();

        Attributes[] attributes = productSerialList.get(position).getAttributes();
        if (attributes == null) {
            attributes = new Attributes[0];
        }


        // Values are keyed by label, not by attribute name. Two keys sharing a label, or both
        // lacking one, collapse into one entry. Example: with main keys [serialNo, model],
        // serialNo=SN1 labelled "Serial" and model=X labelled "Model", main becomes
        // {"Serial":"SN1","Model":"X"}. Only the first matching attribute per key is taken.
        for (int i = 0; i < mainList.size(); i++ ) {
            for (int a = 0; a < attributes.length; a++) {
                if (mainList.get(i).getKey().equalsIgnoreCase(attributes[a].getName())) {
                    main.put(labelNamesMap.get(mainList.get(i).getKey()), attributes[a].getValue());
                    break;
                }
            }
        }
        if(subList !=null && subList.size()>0){
            for (int i = 0; i < subList.size(); i++ ) {
                for (int a = 0; a < attributes.length; a++) {
                    if (subList.get(i).getKey().equalsIgnoreCase(attributes[a].getName())) {
                        sub.put(labelNamesMap.get(subList.get(i).getKey()), attributes[a].getValue());
                        break;
                    }
                }
            }
        }
        TextView main1 = (TextView) rowView.findViewById(R.id.main1);
        TextView main2 = (TextView) rowView.findViewById(R.id.main2);

        TextView key_sub1 = (TextView) rowView.findViewById(R.id.key_sub1);
        TextView value_sub1 = (TextView) rowView.findViewById(R.id.value_sub1);

        TextView key_sub2 = (TextView) rowView.findViewById(R.id.key_sub2);
        TextView value_sub2 = (TextView) rowView.findViewById(R.id.value_sub2);

        TextView key_sub3 = (TextView) rowView.findViewById(R.id.key_sub3);
        TextView value_sub3 = (TextView) rowView.findViewById(R.id.value_sub3);

        TextView key_sub4 = (TextView) rowView.findViewById(R.id.key_sub4);
        TextView value_sub4 = (TextView) rowView.findViewById(R.id.value_sub4);

        // Text is set only when at least two main and two sub values were collected. Otherwise the
        // row keeps the layout's default text and visibility. For example, two main matches and
        // one sub match sets nothing.
        if (main.size() > 1 && sub.size() > 1) {
            if(main.get(labelNamesMap.get(mainList.get(0).getKey())) != null) {
                main1.setText(main.get(labelNamesMap.get(mainList.get(0).getKey())));
            }
            else{main1.setVisibility(View.GONE);}

            if (main.get(labelNamesMap.get(mainList.get(1).getKey())) != null) {
                main2.setText(main.get(labelNamesMap.get(mainList.get(1).getKey())));
            }
            else {main2.setVisibility(View.GONE);}

            // A sub line needs both a label and a value; the label goes in the key view and the
            // value beside it, otherwise both are hidden.
            if (labelNamesMap.get(subList.get(0).getKey()) != null && sub.get(labelNamesMap.get(subList.get(0).getKey())) != null ) {
                key_sub1.setText(labelNamesMap.get(subList.get(0).getKey()));
                value_sub1.setText(sub.get(labelNamesMap.get(subList.get(0).getKey())));
            }
            else{
                key_sub1.setVisibility(View.GONE);
                value_sub1.setVisibility(View.GONE);
            }

            if (labelNamesMap.get(subList.get(1).getKey()) != null && sub.get(labelNamesMap.get(subList.get(1).getKey())) != null ) {
                key_sub2.setText(labelNamesMap.get(subList.get(1).getKey()));
                value_sub2.setText(sub.get(labelNamesMap.get(subList.get(1).getKey())));
            }
            else{
                key_sub2.setVisibility(View.GONE);
                value_sub2.setVisibility(View.GONE);
            }

            // The size check comes first because the sub key list may hold only two keys; the
            // third and fourth lines are then hidden.
            if (subList.size() > 2 && labelNamesMap.get(subList.get(2).getKey()) != null && sub.get(labelNamesMap.get(subList.get(2).getKey())) != null  ) {
                key_sub3.setText(labelNamesMap.get(subList.get(2).getKey()));
                value_sub3.setText(sub.get(labelNamesMap.get(subList.get(2).getKey())));
            }
            else{
                key_sub3.setVisibility(View.GONE);
                value_sub3.setVisibility(View.GONE);
            }

            if (subList.size() > 3 && labelNamesMap.get(subList.get(3).getKey()) != null && sub.get(labelNamesMap.get(subList.get(3).getKey())) != null  ) {
                key_sub4.setText(labelNamesMap.get(subList.get(3).getKey()));
                value_sub4.setText(sub.get(labelNamesMap.get(subList.get(3).getKey())));
            }
            else{
                key_sub4.setVisibility(View.GONE);
                value_sub4.setVisibility(View.GONE);
            }


        }

    }

    /**
     * Returns the value of the first attribute whose name matches case-insensitively, or null when
     * the item has no attributes or no match.
     */
    private String getValueForAttr(HomeList entityItem, String name) {

        String val = null;
        if (entityItem.getAttributes() != null && entityItem.getAttributes().length > 0) {
            for (Attributes attr : entityItem.getAttributes()) {
                if (attr.getName().equalsIgnoreCase(name)) {

                    val = attr.getValue();
                    break;
                }
            }
        }
        return val;
    }


}
