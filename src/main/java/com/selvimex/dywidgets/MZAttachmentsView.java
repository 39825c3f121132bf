/*
 * Builds a labelled row that shows how many entries the JSON array at the field's domain key
 * holds, and opens the activity's attachments pop-up when the row is tapped. getView creates the
 * text view and calls refresh once. refresh can be called again later to redraw the count after
 * the array changes. On a tap, the view is stored as the activity's curAttachmentsView before the
 * pop-up is launched.
 */
package com.selvimex.dywidgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.uimodel.MZMetaField;

import org.json.JSONArray;

/**
 * Shows how many attachments the domain array at the field's path holds. A tap hands the array
 * to the activity's launchAttachmentsPopUp.
 */
public class MZAttachmentsView extends MZDynamicView {
    private final AppCompatActivity mzContext;
    private final MZMetaField fieldObj;
    private final MZDomainUtils domUtils;
    private final String mapKey;
    private TextView countText;

    public MZAttachmentsView(AppCompatActivity mzContext, MZMetaField fieldObj, MZDomainUtils domUtils) {
        this.mzContext = mzContext;
        this.fieldObj = fieldObj;
        this.domUtils = domUtils;
        // mapKey may be null; then getAttachments returns null and the count shows 0.
        this.mapKey = getMapKey(fieldObj);
    }

    @Override
    public View getView(int indexId) throws UIException {
        if (fieldObj == null) {
            throw new UIException("field cannot be null");
        }
        LinearLayout layout = newFieldLayout(mzContext, fieldObj);
        countText = new TextView(mzContext);
        countText.setId(indexId);
        countText.setTag(fieldObj);
        layout.addView(countText);
        refresh();
        countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mzContext instanceof MZBaseDyActivity) {
                    ((MZBaseDyActivity) mzContext).curAttachmentsView = MZAttachmentsView.this;
                    JSONArray attachments = getAttachments();
                    ((MZBaseDyActivity) mzContext).launchAttachmentsPopUp(attachments != null ? attachments.toString() : "[]");
                }
            }
        });
        return layout;
    }

    public JSONArray getAttachments() {
        try {
            // Any failure in the lookup is swallowed and returns null, the same result as a
            // missing key.
            return mapKey != null ? domUtils.getJSArrayValue(mapKey) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void refresh() {
        // Does nothing until getView has created countText.
        if (countText != null) {
            JSONArray attachments = getAttachments();
            // The fixed prefix is followed by a space and the count: an array of three entries
            // gives 3, and null gives 0.
            countText.setText("\uD83D\uDCCE " + (attachments != null ? attachments.length() : 0));
        }
    }
}
