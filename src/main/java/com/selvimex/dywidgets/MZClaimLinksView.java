/*
 * Builds a labelled column with one clickable text row per entry of the JSON array at the field's
 * domain key. Each row shows the entry's value under the "displayKey" attribute, falling back to
 * "entityCode". When the entry is not an object, the row shows its plain string. A tap stores this
 * view on an MZBaseDyActivity. When the activity is an MZActivity_Edit_SO, the tapped row is also
 * passed to performButtonClick, with the modal key and row index carried as tags.
 */
package com.selvimex.dywidgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.uimodel.MZMetaField;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row per linked claim in the domain array at the field's path, showing its "displayKey"
 * value. A tap hands the row to the activity's performButtonClick (tag R.id.mzbtn =
 * actionModalKey, R.id.text1 = row index).
 */
public class MZClaimLinksView extends MZDynamicView {
    private final AppCompatActivity mzContext;
    private final MZMetaField fieldObj;
    private final MZDomainUtils domUtils;
    private final String mapKey;

    public MZClaimLinksView(AppCompatActivity mzContext, MZMetaField fieldObj, MZDomainUtils domUtils) {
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
        layout.setId(indexId);
        JSONArray links = null;
        try {
            // Read failures are printed and leave links null, so the layout is returned with no
            // rows.
            links = mapKey != null ? domUtils.getJSArrayValue(mapKey) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String displayKey = MZDomainUtils.getValueFrmAttrs("displayKey", fieldObj.getAttrs());
        // The null check in the loop condition covers a missing array, so no separate branch is
        // needed.
        for (int i = 0; links != null && i < links.length(); i++) {
            JSONObject link = links.optJSONObject(i);
            TextView row = new TextView(mzContext);
            // Example: with displayKey unset, entry {"entityCode":"C1"} shows C1, and an object
            // without that key shows an empty string. A string entry "abc" shows abc.
            row.setText(link == null ? links.optString(i) : link.optString(displayKey != null ? displayKey : "entityCode", ""));
            row.setTag(fieldObj);
            row.setTag(R.id.mzbtn, MZDomainUtils.getValueFrmAttrs("actionModalKey", fieldObj.getAttrs()));
            // The index is stored as a string, for example "2" for the third row.
            row.setTag(R.id.text1, String.valueOf(i));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mzContext instanceof MZBaseDyActivity) {
                        ((MZBaseDyActivity) mzContext).curClaimLinksView = MZClaimLinksView.this;
                    }
                    if (mzContext instanceof MZActivity_Edit_SO) {
                        ((MZActivity_Edit_SO) mzContext).performButtonClick(v);
                    }
                }
            });
            layout.addView(row);
        }
        return layout;
    }
}
