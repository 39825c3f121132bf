/*
 * Builds search result cards for related records: each row's attributes are matched against main
 * and sub display keys parsed from a JSON string, relabelled through labelNamesMap, and turned
 * into a view tree built in code. onBindViewHolder clears the holder's container and adds the card
 * returned by populateRow. populateRow collects the matched values into main and sub maps inside a
 * SearchCardData and hands it to getListItemLayout. Main values become a header line or a
 * left/right pair; sub values become a comma-joined description or, for the RelatedStockItem
 * entity, a list of label/value rows.
 */
package com.selvimex.partinformation.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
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
import com.selvimex.partscatalog.R;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartInfoGlobalRelatedAdapter
        extends RecyclerView.Adapter<PartInfoGlobalRelatedAdapter.PartInfoRelatedHolder> {
    /**
     * These keys name the two maps in the card data; getListItemLayout reads them back with the
     * same literal strings, so the values must stay in step.
     */
    public final String LABEL_MAIN = "main";
    public final String LABEL_SUB = "sub";

    private AppCompatActivity activity;
    private ArrayList<HomeList> productSerialList;
    /**
     * Maps an attribute key, exactly as it appears in the display keys, to the label shown on the
     * card; a key with no entry yields a null label.
     */
    private HashMap<String, String> labelNamesMap;
    String entityName;
    /**
     * JSON text holding the main and sub display keys, parsed again for every row that is bound.
     */
    String jsonString;


    public PartInfoGlobalRelatedAdapter(AppCompatActivity activity,
                                        ArrayList<HomeList> productSerialList,
                                        HashMap<String, String> labelNamesMap,
                                        String jsonString, String entityName) {
        this.activity = activity;
        this.productSerialList = productSerialList;
        this.labelNamesMap = labelNamesMap;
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
        // Removing the old views first keeps a recycled holder from stacking cards from earlier
        // positions.
        holder.mainLayout.removeAllViews();
        holder.mainLayout.addView(populateRow(holder.itemView, position));
    }

    @Override
    public int getItemCount() {
        return productSerialList.size();
    }

    class PartInfoRelatedHolder extends RecyclerView.ViewHolder {
        private View itemView;
        LinearLayout mainLayout;

        public PartInfoRelatedHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            mainLayout = itemView.findViewById(R.id.mainHomeListLayout);
        }
    }

    private View populateRow(View view, int position) {
        // Gson turns the JSON into the key lists on each call; the main list is used without a
        // null check, so it must be present, while the sub list may be null or empty.
        LookUpSearchDisplayKeys lookUpSearchDisplayKeys = new Gson().fromJson(jsonString, LookUpSearchDisplayKeys.class);
        List<Key> mainkeys = lookUpSearchDisplayKeys.getMain();
        List<Key> subkeys = lookUpSearchDisplayKeys.getSub();
        SearchCardData searchCardData = new SearchCardData();
        Map<String, Map<String, String>> searchCards = new HashMap<>();
        Map<String, String> mainCardData = new HashMap<String, String>();
        Map<String, String> subCardData = new HashMap<String, String>();

        Attributes[] attr = productSerialList.get(position).getAttributes();
        // For each main key the first attribute whose name matches ignoring case wins and the
        // inner loop stops. Values land under their label, so two keys sharing a label, or two
        // unmapped keys sharing the null label, keep only the later value.
        for (int j = 0; j < mainkeys.size(); j++) {
            for (int i = 0; i < attr.length; i++) {
                if (mainkeys.get(j).getKey().equalsIgnoreCase(attr[i].getName())) {
                    mainCardData.put(labelNamesMap.get(mainkeys.get(j).getKey()), attr[i].getValue());
                    break;
                }
            }
        }
        if (null != subkeys && subkeys.size() > 0) {
            for (int j = 0; j < subkeys.size(); j++) {
                for (int i = 0; i < attr.length; i++) {
                    if (subkeys.get(j).getKey().equalsIgnoreCase(attr[i].getName())) {
                        subCardData.put(labelNamesMap.get(subkeys.get(j).getKey()), attr[i].getValue());
                        break;
                    }
                }
            }
        }
        searchCards.put(LABEL_MAIN, mainCardData);
        searchCards.put(LABEL_SUB, subCardData);
        searchCardData.setCardData(searchCards);
        return getListItemLayout(activity, searchCardData);
    }

    public LinearLayout getListItemLayout(AppCompatActivity activity, SearchCardData search_card_data) {
        // Replaces the adapter's stored activity with the one passed in, which later rows then
        // use.
        this.activity = activity;
        LinearLayout linear = new LinearLayout(activity);
        Map<String, Map<String, String>> searchCardData = search_card_data.getCardData();
        Map<String, String> mainList = searchCardData.get("main");
        Map<String, String> subList = searchCardData.get("sub");
        LinearLayout.LayoutParams linear_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        linear.setBackgroundColor(Color.WHITE);
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setLayoutParams(linear_1);

        LinearLayout.LayoutParams textLeftMarginLP1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textLeftMarginLP1.setMargins(20, 5, 20, 5);

        RelativeLayout relative = new RelativeLayout(activity);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // The keys come from a HashMap, so their order is the map's iteration order, not the order
        // of the display keys.
        List<String> mainList_new = new ArrayList<String>(mainList.keySet());
        // With exactly two main values the loop runs k = 1 then k = 0: the key at index 1 is
        // aligned left and may wrap, the key at index 0 is aligned right on one line, both centred
        // vertically in one RelativeLayout. Any other count, zero included, stacks each value as
        // its own bold 17sp teal line.
        if (mainList_new.size() == 2) {
            for (int k = (mainList_new.size() - 1); k >= 0; k--) {
                TextView addListItem_kv = new TextView(activity);
                addListItem_kv.setText(mainList.get(mainList_new.get(k)));
                if (k == 1) {
                    RelativeLayout.LayoutParams linear_2 = new RelativeLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linear_2.setMargins(10, 10, 10, 10);
                    linear_2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    linear_2.addRule(RelativeLayout.CENTER_VERTICAL);
                    addListItem_kv.setLayoutParams(linear_2);
                    addListItem_kv.setPadding(10, 10, 15, 10);
                } else {
                    RelativeLayout.LayoutParams linear_2 = new RelativeLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linear_2.setMargins(10, 10, 10, 10);
                    linear_2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    linear_2.addRule(RelativeLayout.CENTER_VERTICAL);
                    addListItem_kv.setLayoutParams(linear_2);
                    addListItem_kv.setPadding(15, 10, 10, 10);
                    addListItem_kv.setSingleLine(true);
                }
                relative.addView(addListItem_kv);
            }

            linear.addView(relative);
        } else {
            for (int k = (mainList_new.size() - 1); k >= 0; k--) {
                TextView addListItem_kv = new TextView(activity);
                String value = mainList.get(mainList_new.get(k));
                addListItem_kv.setText(value);
                addListItem_kv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                addListItem_kv.setTextColor(Color.rgb(14, 147, 180));
                addListItem_kv.setTextSize(17f);
                addListItem_kv.setLayoutParams(textLeftMarginLP1);
                linear.addView(addListItem_kv);
            }
        }

        List<String> descList_new = new ArrayList<String>(subList.keySet());
        String descStr = "";
        LinearLayout.LayoutParams textLeftMarginLP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        textLeftMarginLP.setMargins(10, 5, 0, 5);
        // A null entityName or any entity other than RelatedStockItem gets a single description
        // line; RelatedStockItem, matched ignoring case, gets one row per sub value.
        if (null == entityName || !entityName.equalsIgnoreCase("RelatedStockItem")) {
            // Walking the keys backward, the first non-empty value starts the string and each
            // later non-empty value is appended after a comma. For keys [A, B, C] with values x,
            // empty and y this gives y at k = 2, skips B, then y, x at k = 0.
            for (int k = (descList_new.size() - 1); k >= 0; k--) {
                // With exactly one key its value is taken as is, even if null or empty, and the
                // loop ends.
                if (descList_new.size() == 1) {
                    descStr = subList.get(descList_new.get(k));
                    break;
                } else {
                    if (descStr != null && !descStr.isEmpty()) {
                        if (descList_new.get(k) != null) {
                            String val = subList.get(descList_new.get(k).toString());
                            if (val != null && !val.isEmpty()) {
                                descStr += ", ";
                                descStr += subList.get(descList_new.get(k).toString());
                            }
                        }
                    } else if (descList_new.get(k) != null) {
                        // A null value from the map can land here; the next value, empty or not,
                        // then replaces it through this same branch.
                        descStr = subList.get(descList_new.get(k).toString());
                    }
                }
            }
            // The single-key case or a trailing null can leave descStr null; it is then shown as
            // empty text.
            if (descStr == null) {
                descStr = "";
            }
            TextView addListItem_desc = new TextView(activity);
            addListItem_desc.setText(descStr);
            addListItem_desc.setTextColor(Color.BLACK);
            addListItem_desc.setTextSize(14f);
            addListItem_desc.setLayoutParams(textLeftMarginLP1);
            linear.addView(addListItem_desc);
        } else {
            LinearLayout mainLayer = new LinearLayout(activity);
            LinearLayout.LayoutParams linear_main_layer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mainLayer.setOrientation(LinearLayout.VERTICAL);
            mainLayer.setBackgroundColor(Color.parseColor("#ffffff"));
            mainLayer.setLayoutParams(linear_main_layer);
            for (int k = (descList_new.size() - 1); k >= 0; k--) {
                // Linear Layout for Key : Value
                LinearLayout linearKeyVal = new LinearLayout(activity);
                // Row ids are the key index, so they are unique within one card but repeat across
                // cards.
                linearKeyVal.setId(k);
                LinearLayout.LayoutParams linearKeyParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 2
                );
                linearKeyVal.setOrientation(LinearLayout.HORIZONTAL);
                linearKeyVal.setLayoutParams(linearKeyParam);

                TextView descListItem_desc = new TextView(activity);
                descListItem_desc.setText(descList_new.get(k));
                // Label and value share the same zero-width, weight-1 params, so each takes half
                // the row width.
                descListItem_desc.setLayoutParams(textLeftMarginLP);

                // The first row drawn (k = size - 1) gets 14 px top padding and the last (k = 0)
                // 14 px bottom padding, others 7 on both sides; with one key, k is both, and the
                // first test wins, giving 14 top and 7 bottom.
                if (k == (descList_new.size() - 1)) {
                    descListItem_desc.setPadding(15, 14, 0, 7);
                } else if (k == 0) {
                    descListItem_desc.setPadding(15, 7, 0, 14);
                } else {
                    descListItem_desc.setPadding(15, 7, 0, 7);
                }
                setTextColorToTextViewText(descListItem_desc, "#95979A");
                setFontSizeToTextView(descListItem_desc, "14.0");
                linearKeyVal.addView(descListItem_desc);

                TextView subListItem_desc = new TextView(activity);
                String strKey = "";
                // The label shows the key itself, while the value is looked up under the trimmed
                // key; a null or blank key shows empty text.
                if (descList_new.get(k) != null) {
                    strKey = descList_new.get(k).toString();
                }
                if (!strKey.trim().equalsIgnoreCase("")) {
                    subListItem_desc.setText(subList.get(strKey.trim()));
                } else {
                    subListItem_desc.setText("");
                }
                subListItem_desc.setLayoutParams(textLeftMarginLP);
                if (k == (descList_new.size() - 1)) {
                    subListItem_desc.setPadding(0, 14, 15, 7);
                } else if (k == 0) {
                    subListItem_desc.setPadding(0, 7, 15, 14);
                } else {
                    subListItem_desc.setPadding(0, 7, 15, 7);
                }
                subListItem_desc.setTypeface(null, Typeface.BOLD);
                // Values wrap to at most two lines unless the
                // SEARCH_CARD_DESC_VALUE_WITH_SINGLE_LINE_AND_ELLIPSIZE feature is on for this
                // activity, which cuts them to one line ending in an ellipsis.
                subListItem_desc.setMaxLines(2);
                if (AccessControlManager.getInstance().isFeatureIncluded(activity, "SEARCH_CARD_DESC_VALUE_WITH_SINGLE_LINE_AND_ELLIPSIZE")) {
                    subListItem_desc.setEllipsize(TextUtils.TruncateAt.END);
                    subListItem_desc.setMaxLines(1);
                }

                setTextColorToTextViewText(subListItem_desc, "#5C5E60");
                setFontSizeToTextView(subListItem_desc, "14.0");
                linearKeyVal.addView(subListItem_desc);

                mainLayer.addView(linearKeyVal);

            }
            linear.addView(mainLayer);
        }
        return linear;
    }

    /**
     * Null or empty color strings leave the view untouched; a string Color.parseColor rejects is
     * logged and the color stays as it was.
     */
    public void setTextColorToTextViewText(TextView tv, String colorStr) {
        if (!isEmptyOrNull(colorStr)) {
            try {
                tv.setTextColor(Color.parseColor(colorStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the size as sp; empty input is skipped and an unparsable number is logged without
     * changing the size.
     */
    public void setFontSizeToTextView(TextView tv, String fontSize) {
        if (!isEmptyOrNull(fontSize)) {
            try {
                tv.setTextSize(Float.parseFloat(fontSize));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only null and the empty string count; whitespace-only strings are treated as present.
     */
    private boolean isEmptyOrNull(String str) {
        if (str == null || str.equals("")) {
            return true;
        }
        return false;
    }

}
