/*
 * Renders a repeatable list field: a header with an add action, then one row for each JSON object
 * in the array stored in the domain data under the field's repeatMapModalKey attribute. Each row
 * shows its 1-based number, the field's title attribute and a summary that pairs comma-separated
 * labels with values read from the row. Tapping add, or a row's summary, tags the view with the
 * actionModalKey and the field and hands it to the host activity's performButtonClick. Deleting a
 * row writes the shortened array back into the activity's domain JSON, rebuilds domUtils from it
 * and redraws every row. getView must run before showItems, because it creates the row container
 * and reads the modal keys.
 */
package com.selvimex.dywidgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MZRepeatableData extends MZDynamicView {

    AppCompatActivity mzContext;
    MZMetaField fieldObj;
    MZDomainUtils domUtils;
    private LayoutInflater mzInfalter;
    private LinearLayout itemsLayout;
    private LinearLayout addItemsLayout;
    private TextView addItem;
    private TextView addItemIcon;
    private final Typeface typeface;
    /**
     * Offset added to each row layout's id; set on every getView call.
     */
    private int indexId;
    /**
     * Array currently shown; delete handlers remove from it by index and serialize it back into
     * the domain data.
     */
    private JSONArray itemsArray;
    private String repeatMapModalKey;
    private final ArrayList<MZMetaAttrs> attrArr;
    private final Map<String, MZMetaAttrs> currFieldAttrMap;
    private String summaryLables;
    private String summaryValues;
    private String displayModalKey;


    public MZRepeatableData(AppCompatActivity mContext, MZMetaField field, MZDomainUtils domUtlis) {
        this.mzContext = mContext;
        this.fieldObj = field;
        this.domUtils = domUtlis;
        // Icon font used for the add icon and for each row's delete button.
        typeface = Typeface.createFromAsset(mzContext.getAssets(), "fonts/ccmize.ttf");
        attrArr = fieldObj.getAttrs();
        this.mzInfalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built once from the field's attributes; getView reads the modal and summary keys from
        // it.
        currFieldAttrMap = MZDomainUtils.getAttrMapFromList(attrArr);
    }

    @Override
    public View getView(int indexId) throws UIException {
        this.indexId = indexId;
        View view = this.mzInfalter.inflate(R.layout.mzrepeatable_data_layout, null);
        itemsLayout = (LinearLayout) view.findViewById(R.id.repeatableItemsLayout);
        addItem = (TextView) view.findViewById(R.id.addItem);
        addItemIcon = (TextView) view.findViewById(R.id.addItemIcon);
        addItemsLayout = (LinearLayout) view.findViewById(R.id.addItemsLayout);
        addItemIcon.setTypeface(typeface);

        // The same color is applied to both the add label and its icon; Color.parseColor throws
        // IllegalArgumentException on an unparseable string, and that propagates out of getView.
        if (MZDomainUtils.getValueFrmAttrs("color", this.fieldObj.getAttrs()) != null) {
            String colorStr = MZDomainUtils.getValueFrmAttrs("color", this.fieldObj.getAttrs());
            addItem.setTextColor(Color.parseColor(colorStr));
            addItemIcon.setTextColor(Color.parseColor(colorStr));
        }

        // With both intl and code, the code is localized with the first intl display value as
        // fallback; with intl only, that display value is used; with code only, the code is its
        // own fallback; with neither, the layout's text stays.
        if ((fieldObj.getLabel().getIntl() != null) && (fieldObj.getLabel().getCode() != null)) {
            addItem.setText(LocalizationHelper.getInstance().getLocaleString(fieldObj.getLabel().getCode(), MZDomainUtils.getDispValue(fieldObj.getLabel().getIntl(), 0)));
        }else{
            if ((fieldObj.getLabel().getIntl() != null)) {
                if (fieldObj.getLabel().getCode() == null) {
                    addItem.setText(MZDomainUtils.getDispValue(fieldObj.getLabel().getIntl(), 0));
                }
            }else{
                if ((fieldObj.getLabel().getCode() != null)) {
                    addItem.setText(LocalizationHelper.getInstance().getLocaleString(fieldObj.getLabel().getCode(), fieldObj.getLabel().getCode()));
                }
            }
        }
        // These keys are re-read on every getView; showItems reads the array under
        // repeatMapModalKey, so they must be set first.
        repeatMapModalKey = MZDomainUtils.getValueFromAttrMap(currFieldAttrMap,"repeatMapModalKey");
        displayModalKey= MZDomainUtils.getValueFromAttrMap(currFieldAttrMap,"displayModalKey");
        summaryLables= MZDomainUtils.getValueFromAttrMap(currFieldAttrMap,"summaryLabels");
        summaryValues= MZDomainUtils.getValueFromAttrMap(currFieldAttrMap,"summaryValues");
        showItems();
        // The handler runs in the host activity, which must be an MZActivity_Edit_SO, or the cast
        // throws ClassCastException.
        addItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String actionModalKey = MZDomainUtils.getValueFrmAttrs("actionModalKey", fieldObj.getAttrs());
                view.setTag(R.id.mzbtn, actionModalKey);
                view.setTag(fieldObj);
                ((MZActivity_Edit_SO)mzContext).performButtonClick(view);
            }
        });
        // The icon forwards to addItem, so both share one handler.
        addItemIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addItem.performClick();
            }
        });
        return view;
    }

    /**
     * Clears and rebuilds every row from domUtils; it is called from getView and after each
     * delete. Any exception is printed and stops the rebuild, leaving only the rows added so far.
     */
    private void showItems(){
        try {
            itemsLayout.removeAllViews();
            itemsArray = (domUtils).getJSArrayValue(repeatMapModalKey);
            if (itemsArray!=null && itemsArray.length()>0) {
                for (int i = 0; i < itemsArray.length(); i++) {
                    JSONObject item = itemsArray.getJSONObject(i);
                    LinearLayout itemLayout = (LinearLayout) mzInfalter.inflate(R.layout.mzrepeatable_layout_item, null);
                    itemLayout.setId(indexId + itemLayout.getId());
                    TextView title = (TextView) itemLayout.findViewById(R.id.item_title);
                    TextView numView = (TextView) itemLayout.findViewById(R.id.itemNum);
                    TextView valueText = (TextView) itemLayout.findViewById(R.id.item_value_text);
                    TextView itemDelete = (TextView) itemLayout.findViewById(R.id.deleteBtn);

                    itemDelete.setTypeface(typeface);
                    // Row numbers are 1-based: the entry at index 0 shows "1".
                    numView.setText(""+(i+1));
                    title.setText(MZDomainUtils.getValueFrmAttrs("title",attrArr));
                    String[] summaryLablesArr = null;
                    // The summary is built only when both summaryLabels and summaryValues are
                    // non-empty; otherwise valueText keeps its layout text.
                    if (summaryLables!=null && !summaryLables.isEmpty()){
                        summaryLablesArr = summaryLables.split(",");
                    }
                    String[] summaryValuesArr = null;
                    if (summaryValues!=null && !summaryValues.isEmpty()){
                        summaryValuesArr = summaryValues.split(",");
                    }
                    if (summaryLablesArr!=null && summaryValuesArr!=null && summaryLablesArr.length>0 && summaryValuesArr.length>0){
                        StringBuilder updatedStr = new StringBuilder("");
                        for (int k = 0; k < summaryLablesArr.length; k++) {
                            String strVal = summaryLablesArr[k];
                            // each label takes the row's value under the key at the same position
                            String str = k < summaryValuesArr.length ? item.optString(summaryValuesArr[k].trim(), null) : null;
                            // Example: labels "Name,Qty", values "name, qty" and row
                            // {"name":"Bolt"} give "Name : Bolt | Qty :  | "; value keys are
                            // trimmed, labels are not, and a trailing " | " remains.
                            updatedStr.append(strVal).append(" : ").append((str !=null)?str:""). append(" | ");
                        }
                        valueText.setText(updatedStr.toString());
                    }
                    // The delete button's id holds the row index, and its handler reads it back to
                    // choose which entry to remove.
                    itemDelete.setId(i);
                    int finalI = i;

                    valueText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String actionModalKey = MZDomainUtils.getValueFrmAttrs("actionModalKey", attrArr);
                            view.setTag(R.id.mzbtn, actionModalKey);
                            view.setTag(fieldObj);
                            // The row index rides on the item_icon tag, so the activity knows
                            // which row was tapped.
                            view.setTag(R.id.item_icon, finalI);
                            ((MZActivity_Edit_SO)mzContext).performButtonClick(view);
                        }
                    });

                    itemDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // JSONArray.remove shifts later entries down; the other rows'
                                // stored indices go stale until showItems rebuilds them below.
                                itemsArray.remove(itemDelete.getId());
                                String jstr = null;
                                // The array is written into a fresh copy of the activity's domain
                                // JSON, shaped by templateJSONObject, and the result replaces the
                                // activity's string.
                                jstr = domUtils.setValueAndRetUpdateJSONArray(repeatMapModalKey, itemsArray.toString(), new JSONObject(((MZBaseDyActivity)mzContext).domObjJSonString), ((MZBaseDyActivity)mzContext).templateJSONObject).toString();
                                ((MZBaseDyActivity)mzContext).domObjJSonString = jstr;
                                // domUtils must be rebuilt from the new JSON before showItems, or
                                // the next getJSArrayValue would reread the old array and the
                                // deleted row would reappear.
                                domUtils = MZDomainUtils.getInstance(jstr);
                                showItems();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    itemsLayout.addView(itemLayout);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
