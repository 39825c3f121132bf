package com.selvimex.dywidgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.uimodel.MZMetaField;

import org.json.JSONObject;

/**
 * A form widget built from one meta field. getView builds its view; indexId keeps view ids
 * unique when the same field is shown more than once.
 */
public abstract class MZDynamicView {

    protected MZMetaField fieldObj;

    public abstract View getView(int indexId) throws UIException;

    /**
     * Localized label of the field: the code looked up with the first intl text as fallback.
     */
    static String getLabelText(MZMetaField field) {
        if (field == null || field.getLabel() == null) {
            return "";
        }
        String intl = field.getLabel().getIntl() != null ? MZDomainUtils.getDispValue(field.getLabel().getIntl(), 0) : null;
        if (field.getLabel().getCode() != null) {
            return LocalizationHelper.getInstance().getLocaleString(field.getLabel().getCode(), intl != null ? intl : field.getLabel().getCode());
        }
        return intl != null ? intl : "";
    }

    /**
     * The domain path of the field: its mapModalKey, else the "mapModalKey" attribute.
     */
    static String getMapKey(MZMetaField field) {
        if (field.getMapModalKey() != null) {
            return field.getMapModalKey();
        }
        return MZDomainUtils.getValueFrmAttrs("mapModalKey", field.getAttrs());
    }

    /**
     * Editable unless the screen is in view mode or the field has readOnly=Y.
     */
    static boolean isEditable(AppCompatActivity context, MZMetaField field) {
        String readOnly = MZDomainUtils.getValueFrmAttrs("readOnly", field.getAttrs());
        if (readOnly != null && readOnly.equalsIgnoreCase("Y")) {
            return false;
        }
        return !(context instanceof MZBaseDyActivity) || ((MZBaseDyActivity) context).MODE != MZBaseDyActivity.VIEW_MODE_CONSTATNT;
    }

    /**
     * Writes value at key into the activity's domain JSON and marks the screen dirty.
     */
    static void updateDomValue(AppCompatActivity context, MZDomainUtils domUtils, String key, String value) {
        if (key == null || !(context instanceof MZBaseDyActivity)) {
            return;
        }
        MZBaseDyActivity activity = (MZBaseDyActivity) context;
        try {
            String dom = activity.domObjJSonString != null ? activity.domObjJSonString : "{}";
            activity.domObjJSonString = domUtils.setValueAndRetUpdateJSON(key, value, new JSONObject(dom), activity.templateJSONObject).toString();
            domUtils.setDomainObjectAndUpdate(activity.domObjJSonString);
            MZBaseDyActivity.isDataChangeDetected = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Vertical layout that starts with the field's label.
     */
    static LinearLayout newFieldLayout(AppCompatActivity context, MZMetaField field) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad / 2, pad, pad / 2);
        TextView label = new TextView(context);
        label.setText(getLabelText(field));
        layout.addView(label);
        return layout;
    }

    /**
     * Error text for the key from the activity's error map, or null.
     */
    static String getErrorText(AppCompatActivity context, String key) {
        if (key == null || !(context instanceof MZBaseDyActivity) || ((MZBaseDyActivity) context).getErrorMsgMap() == null) {
            return null;
        }
        com.selvimex.domain.appmsg.AppMessage msg = ((MZBaseDyActivity) context).getErrorMsgMap().get(MZDomainUtils.getUpdatedErrorMapKey(key));
        if (msg == null) {
            msg = ((MZBaseDyActivity) context).getErrorMsgMap().get(key);
        }
        return msg != null ? msg.getShortDesc() : null;
    }
}
