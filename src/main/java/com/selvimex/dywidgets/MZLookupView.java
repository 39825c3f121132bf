/*
 * Shows a looked-up value that the user replaces by searching an entity. A tap on an editable
 * field registers this view with the activity and starts LookupSearchResultDisplayActivity for a
 * result. The chosen row comes back as JSON to setSelectedItem. getRowValue picks the
 * lookupValueKey attribute from it, and setValue shows that value and writes it to the domain
 * path.
 */
package com.selvimex.dywidgets;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.uimodel.MZMetaField;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Read-only value with a lookup search behind it. A tap opens the lookup search of the
 * "lookupEntity" attribute; the picked row comes back through MZActivity_Edit_SO.onActivityResult.
 */
public class MZLookupView extends MZDynamicView {
    /**
     * Request code the activity matches in its result handling to route the row here.
     */
    public static final int LOOKUP_REQUEST_CODE = 1201;
    protected final AppCompatActivity mzContext;
    protected final MZMetaField fieldObj;
    protected final MZDomainUtils domUtils;
    protected final String mapKey;
    protected TextView valueText;

    public MZLookupView(AppCompatActivity mzContext, MZMetaField fieldObj, MZDomainUtils domUtils) {
        this.mzContext = mzContext;
        this.fieldObj = fieldObj;
        this.domUtils = domUtils;
        this.mapKey = getMapKey(fieldObj);
    }

    @Override
    public View getView(int indexId) throws UIException {
        if (fieldObj == null) {
            throw new UIException("field cannot be null");
        }
        LinearLayout layout = newFieldLayout(mzContext, fieldObj);
        valueText = new TextView(mzContext);
        valueText.setId(indexId);
        valueText.setTag(fieldObj);
        String value = mapKey != null ? domUtils.getValue(mapKey) : null;
        valueText.setText(value == null || value.equalsIgnoreCase("null") ? "" : value);
        valueText.setHint("\uD83D\uDD0D");
        layout.addView(valueText);
        // A read-only field gets no tap handler and only shows its value.
        if (isEditable(mzContext, fieldObj)) {
            valueText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLookup();
                }
            });
        }
        return layout;
    }

    protected void openLookup() {
        // Registering first lets the activity find this view when the search result comes back.
        if (mzContext instanceof MZBaseDyActivity) {
            ((MZBaseDyActivity) mzContext).curLookupView = this;
        }
        try {
            // With no lookupEntity the value is null, and org.json's put then leaves entityName
            // out of the request.
            String entityName = MZDomainUtils.getValueFrmAttrs("lookupEntity", fieldObj.getAttrs());
            JSONObject request = new JSONObject();
            request.put("entityName", entityName);
            // the lookup screen puts its keyword into the request's search_text attribute
            request.put("attributes", new JSONArray().put(new JSONObject().put("name", "search_text").put("condition", "CONTAINS")));
            Intent intent = new Intent(mzContext, LookupSearchResultDisplayActivity.class);
            intent.putExtra("type_of_search", "lookup_search");
            intent.putExtra("entityName", entityName);
            intent.putExtra("search_request", request.toString());
            if (mzContext instanceof MZBaseDyActivity) {
                // the screen heads its results with sb_name: the block's name, as the section lookups pass it
                intent.putExtra("sb_name", Utils.getInstance().getSBNameByNameOrCode(mzContext, ((MZBaseDyActivity) mzContext).SB_NAME));
            }
            // Any JSON error is printed and no search screen opens.
            mzContext.startActivityForResult(intent, LOOKUP_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Value of the named attribute of a returned row ({"attributes":[{"name","value"}]}); with no
     * name or no match, the first attribute's value.
     */
    protected static String getRowValue(JSONObject row, String name) {
        // For {"attributes":[{"name":"code","value":"A1"},{"name":"desc","value":"Pen"}]}, name
        // "DESC" gives "Pen" and name "x" gives "A1"; a row without attributes is read by the
        // top-level key instead.
        JSONArray attrs = row.optJSONArray("attributes");
        if (attrs == null || attrs.length() == 0) {
            return name != null ? row.optString(name, null) : null;
        }
        // A null name skips the loop and takes the first attribute's value.
        for (int i = 0; name != null && i < attrs.length(); i++) {
            JSONObject attr = attrs.optJSONObject(i);
            if (attr != null && name.equalsIgnoreCase(attr.optString("name"))) {
                return attr.optString("value", null);
            }
        }
        return attrs.optJSONObject(0) != null ? attrs.optJSONObject(0).optString("value", null) : null;
    }

    /**
     * Takes the row JSON returned by the lookup ("item_selected").
     */
    public void setSelectedItem(String itemJson) {
        if (itemJson == null) {
            return;
        }
        try {
            // Unparsable JSON is printed and leaves the shown value as it was.
            setValue(getRowValue(new JSONObject(itemJson), MZDomainUtils.getValueFrmAttrs("lookupValueKey", fieldObj.getAttrs())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getValue() {
        return valueText != null ? valueText.getText().toString() : null;
    }

    public void setValue(String value) {
        if (valueText != null) {
            // Null shows as empty text, but the domain receives null.
            valueText.setText(value != null ? value : "");
        }
        updateDomValue(mzContext, domUtils, mapKey, value);
    }
}
