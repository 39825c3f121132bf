/*
 * Shows a contact, stored as JSON text at the field's domain key, as multi-line text, and opens
 * the activity's contact screen on a tap. getView builds the text view and calls refresh. refresh
 * parses the stored text and prints one line per listed key, and it can be called again later to
 * redraw. The tap stores this view on an MZBaseDyActivity and then passes the raw JSON to
 * launchBEContact. That JSON is null when there is no key.
 */
package com.selvimex.dywidgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.uimodel.MZMetaField;

import org.json.JSONObject;

/**
 * Shows the contact object at the field's domain path, one line per key of "displayKeys"
 * (default name, email, phone). A tap hands the contact JSON to the activity's launchBEContact.
 */
public class MZContactView extends MZDynamicView {
    private final AppCompatActivity mzContext;
    private final MZMetaField fieldObj;
    private final MZDomainUtils domUtils;
    private final String mapKey;
    private TextView contactText;

    public MZContactView(AppCompatActivity mzContext, MZMetaField fieldObj, MZDomainUtils domUtils) {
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
        contactText = new TextView(mzContext);
        contactText.setId(indexId);
        contactText.setTag(fieldObj);
        layout.addView(contactText);
        refresh();
        contactText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mzContext instanceof MZBaseDyActivity) {
                    ((MZBaseDyActivity) mzContext).curContactView = MZContactView.this;
                    ((MZBaseDyActivity) mzContext).launchBEContact(getContactJson());
                }
            }
        });
        return layout;
    }

    public String getContactJson() {
        // Returns the stored text without parsing it; the result is null when mapKey is null.
        return mapKey != null ? domUtils.getValue(mapKey) : null;
    }

    /**
     * Re-reads the contact from the domain.
     */
    public void refresh() {
        if (contactText == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        try {
            String json = getContactJson();
            // Text that does not start with "{" (for example, a plain value or an array) is
            // skipped and shows as blank.
            if (json != null && json.trim().startsWith("{")) {
                JSONObject contact = new JSONObject(json);
                String keys = MZDomainUtils.getValueFrmAttrs("displayKeys", fieldObj.getAttrs());
                // Example: displayKeys "name, phone" splits into "name" and " phone", and trim
                // turns the second into "phone".
                for (String key : (keys != null ? keys : "name,email,phone").split(",")) {
                    String value = contact.optString(key.trim(), "");
                    // Missing keys yield "", and the literal text "null" is dropped as well.
                    // Example: {"name":"N1","email":"","phone":"555"} with the default keys shows
                    // N1 and 555 on two lines.
                    if (!value.isEmpty() && !value.equalsIgnoreCase("null")) {
                        // The newline goes only between values, so there is never a leading or
                        // trailing blank line.
                        text.append(text.length() > 0 ? "\n" : "").append(value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        contactText.setText(text.toString());
    }
}
