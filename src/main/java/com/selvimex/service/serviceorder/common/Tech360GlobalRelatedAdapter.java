/*
 * Renders each HomeList as a card whose content is built at bind time from a JSON description of
 * display keys. populateRow parses that JSON into main and sub key lists and picks the item's
 * attribute values for the main keys. It passes them as a SearchCardData map to getListItemLayout,
 * which lays out two values side by side or one key/value row per entry, then appends a trailing
 * view chosen by entityName. onBindViewHolder swaps the new card into the holder's container in
 * place of the previous one. The two setter helpers apply optional color and size strings to a
 * TextView and ignore empty or unparseable input.
 */
package com.selvimex.service.serviceorder.common;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvimex.domain.globalsearch.Key;
import com.selvimex.domain.globalsearch.LookUpSearchDisplayKeys;
import com.selvimex.domain.globalsearch.SearchCardData;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.service.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Tech360GlobalRelatedAdapter extends RecyclerView.Adapter<Tech360GlobalRelatedAdapter.PartInfoRelatedHolder> {

    private AppCompatActivity activity;
    private ArrayList<HomeList> productSerialList;
    /**
     * Key under which populateRow stores the picked values and getListItemLayout reads them back.
     */
    public final String LABEL_MAIN = "main";
    public final String LABEL_SUB = "sub";
    /**
     * populateRow needs jsonString to parse into a LookUpSearchDisplayKeys with a non-null main
     * key list. entityName selects the trailing view in getListItemLayout.
     */
    String jsonString, entityName;

    public Tech360GlobalRelatedAdapter(AppCompatActivity activity, ArrayList<HomeList> productSerialList, String jsonString, String entityName) {
        this.activity = activity;
        this.productSerialList = productSerialList;
        this.jsonString = jsonString;
        this.entityName = entityName;
    }

    @NonNull
    @Override
    public PartInfoRelatedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_partsrecycler_results, parent, false);
        return new PartInfoRelatedHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PartInfoRelatedHolder holder, int position) {
        View view =  populateRow(holder.itemView, position);
        // A recycled holder still has the card from its last bind, so that card is removed before
        // the new one is added. Without this, cards would stack in the same row.
        if (holder.cardView != null) holder.mainLayout.removeView(holder.cardView);
        holder.cardView = view;
        holder.mainLayout.addView(view);

    }

    @Override
    public int getItemCount() {
        return productSerialList.size();
    }

    class PartInfoRelatedHolder extends RecyclerView.ViewHolder {

        LinearLayout mainLayout;

        /**
         * The generated card currently attached to mainLayout, or null before the holder's first
         * bind.
         */
        View cardView;

        private View itemView;

        public PartInfoRelatedHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            mainLayout = (LinearLayout) itemView.findViewById(R.id.mainHomeListLayout);
        }
    }

    private View populateRow(View row, int position) {

        // The JSON is parsed again on every bind, so each row works on its own key lists.
        LookUpSearchDisplayKeys keysObj = new Gson().fromJson(jsonString, LookUpSearchDisplayKeys.class);

        List<Key> mainList = keysObj.getMain();
        List<Key> subList = keysObj.getSub();
        SearchCardData dataObject = new SearchCardData();
        HashMap<String, java.util.Map<String, String>> mapData = new HashMap<>();
        HashMap<String, String> keyValue = new HashMap<>();
        HashMap<String, String> subkeyValue = new HashMap<>();

        // For each main key, store the matching attribute value under the sub key at the same index (or the attribute name)
        HomeList homeList = productSerialList.get(position);
        Attributes[] attributes = homeList.getAttributes();
        // For each main key, the first attribute whose name matches it (ignoring case) supplies
        // the value. With main [partNo, desc], sub [Part, Description] and only partNo = A1
        // present, keyValue becomes {Part: A1}, and desc adds nothing. A non-empty sub list must
        // be at least as long as the main list, or subList.get(j) throws.
        for (int j = 0; j < mainList.size(); j++) {
            for (int i = 0; i < attributes.length; i++) {
                if (mainList.get(j).getKey().equalsIgnoreCase(attributes[i].getName())) {
                    if(subList != null && subList.size() > 0)
                        keyValue.put(subList.get(j).getKey(), attributes[i].getValue());
                    else
                        keyValue.put(attributes[i].getName(), attributes[i].getValue());

                    break;
                }
            }
        }
        // Only the main entry is filled, and getListItemLayout reads nothing else from the card
        // data.
        mapData.put(LABEL_MAIN, keyValue);
        dataObject.setCardData(mapData);

        return getListItemLayout(activity, dataObject);
    }

    public LinearLayout getListItemLayout(AppCompatActivity activity, SearchCardData searchCardData) {
        // Overwrites the adapter's activity field with the argument, so later binds inflate with
        // whichever activity was last passed here.
        this.activity = activity;
        LinearLayout mainLayout = new LinearLayout(activity);
        java.util.Map<String, String> mainKeyValues = searchCardData.getCardData().get(LABEL_MAIN);
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.setBackgroundColor(Color.WHITE);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(mainLayoutParams);


        LinearLayout.LayoutParams keyValueParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        keyValueParams.setMargins(20, 5, 20, 5);

        RelativeLayout mainRl = new RelativeLayout(activity);
        LinearLayout.LayoutParams mainRlParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Exactly two values are shown side by side; otherwise each key/value pair gets its own row

        List<String> mapKeyNameList = new ArrayList<>(mainKeyValues.keySet());
        // Keys come from a HashMap, so their order is not fixed, and both branches walk them from
        // last to first. With exactly two keys, index 1 goes on the left and index 0 on the right
        // as a single line, both vertically centered in one RelativeLayout.
        if (mapKeyNameList.size() == 2) {
            for (int i = mapKeyNameList.size() - 1; i >= 0; i--) {
                TextView text = new TextView(activity);
                text.setText(mainKeyValues.get(mapKeyNameList.get(i).toString()));

                if (i == 1) {
                    RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(10, 10, 10, 10);
                    textViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    textViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    text.setLayoutParams(textViewParams);
                } else {
                    RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(10, 10, 10, 10);
                    textViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    textViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    text.setLayoutParams(textViewParams);
                    text.setSingleLine(true);
                }
                mainRl.addView(text);
            }
            mainLayout.addView(mainRl);
        } else {
            // With zero keys no rows are added. With one key, or three or more, each pair inflates
            // item_tech360_info with black 15sp sans-serif key and value text.
            for (int i = mapKeyNameList.size() - 1; i >= 0; i--) {
                // Inflated without a parent, so the layout attributes on the XML root are not
                // applied; addView on mainLayout supplies the row's layout parameters.
                View view = activity.getLayoutInflater().inflate(R.layout.item_tech360_info, null);

                TextView tv_key = view.findViewById(R.id.key_txt);
                tv_key.setText(mapKeyNameList.get(i).toString());
                tv_key.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                tv_key.setTextColor(activity.getResources().getColor(R.color.black));
                tv_key.setTextSize(15);

                TextView tv_value = view.findViewById(R.id.value_txt);
                tv_value.setText(mainKeyValues.get(mapKeyNameList.get(i).toString()));
                tv_value.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                tv_value.setTextColor(activity.getResources().getColor(R.color.black));
                tv_value.setTextSize(15);

                mainLayout.addView(view);
            }
        }

        LinearLayout.LayoutParams end_layout_Params = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        end_layout_Params.setMargins(10,5,0, 5);
        // A name equal to RelatedStockItem (ignoring case) gets an empty white full-width layout
        // at the end. Every other entity name, null included, gets an empty black 14sp text view
        // with the 20/5 margins from keyValueParams.
        if (entityName != null && entityName.equalsIgnoreCase("RelatedStockItem")) {
            LinearLayout endLayout = new LinearLayout(activity);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            endLayout.setOrientation(LinearLayout.VERTICAL);
            endLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            endLayout.setLayoutParams(llp);
            mainLayout.addView(endLayout);
        } else {
            //这个else里面已经没有数据了
            TextView messagetextView = new TextView(activity);
            messagetextView.setText("");
            messagetextView.setTextColor(Color.BLACK);
            messagetextView.setTextSize(14);
            messagetextView.setLayoutParams(keyValueParams);
            mainLayout.addView(messagetextView);
        }

        return mainLayout;

    }

    public void setTextColorToTextViewText(TextView view, String color) {
        // A null or empty color leaves the text color unchanged. A string that Color.parseColor
        // rejects throws IllegalArgumentException, which is caught and printed.
        if (!isEmptyOrNull(color)) {
            try {
                view.setTextColor(Color.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setFontSizeToTextView(TextView view, String fontSize) {
        // The value is parsed as a float and applied in sp, the unit of setTextSize(float). A
        // non-numeric string is caught and printed, and the size stays unchanged.
        if (!isEmptyOrNull(fontSize)) {
            try {
                view.setTextSize(Float.parseFloat(fontSize));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only null and the zero-length string count as empty; a string of spaces is treated as a
     * value.
     */
    private boolean isEmptyOrNull(String string) {
        return (string == null || string.equals(""));
    }

}
