/*
 * Builds an editable text row bound to one domain path, with its label above and a red error line
 * below. Each edit writes the whole text to the domain JSON and clears the error. setValue goes
 * through the EditText, so its watcher does the write; before getView only the domain is touched.
 * The layout and view fields are protected so MZEditTextWithIcon can move editText into a row with
 * an icon after this getView has run.
 */
package com.selvimex.dywidgets;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.uimodel.MZMetaField;

/**
 * Labelled text field bound to the field's domain path. Typing writes the value back; a field
 * with scan=Y becomes the activity's scan target while focused.
 */
public class MZEditTextWithLable extends MZDynamicView {
    protected AppCompatActivity mzContext;
    protected MZMetaField fieldObj;
    protected MZDomainUtils domUtils;
    protected String mapKey;
    protected LinearLayout layout;
    protected EditText editText;
    protected TextView errorText;

    public MZEditTextWithLable(AppCompatActivity mzContext, MZMetaField fieldObj, MZDomainUtils domUtils) {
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
        layout = newFieldLayout(mzContext, fieldObj);
        editText = new EditText(mzContext);
        editText.setId(indexId);
        editText.setTag(fieldObj);
        String inputType = MZDomainUtils.getValueFrmAttrs("inputType", fieldObj.getAttrs());
        // "number" allows decimal digits; a textarea type allows multiple lines; every other field
        // keeps the default input type.
        if (inputType != null && inputType.equalsIgnoreCase("number")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (fieldObj.getType() != null && fieldObj.getType().equalsIgnoreCase("textarea")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        // Without a key or domUtils the field starts empty.
        String value = mapKey != null && domUtils != null ? domUtils.getValue(mapKey) : null;
        // The text is set before the watcher is attached, so loading the stored value does not
        // write it back or mark the screen dirty.
        editText.setText(value == null || value.equalsIgnoreCase("null") ? "" : value);
        // A read-only field still shows its value but cannot be changed.
        editText.setEnabled(isEditable(mzContext, fieldObj));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke writes the full text and marks the screen changed, then hides any
                // validation message.
                updateDomValue(mzContext, domUtils, mapKey, s.toString());
                setError(null);
            }
        });
        String scan = MZDomainUtils.getValueFrmAttrs("scan", fieldObj.getAttrs());
        // The focus listener is attached only when the field has scan=Y and sits on an
        // MZBaseDyActivity.
        if (scan != null && scan.equalsIgnoreCase("Y") && mzContext instanceof MZBaseDyActivity) {
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ((MZBaseDyActivity) mzContext).setCurEditTextScanView(MZEditTextWithLable.this);
                    }
                }
            });
        }
        layout.addView(editText);
        // The error line is always added but stays hidden while it has no text.
        errorText = new TextView(mzContext);
        errorText.setTextColor(Color.RED);
        layout.addView(errorText);
        setError(getErrorText(mzContext, mapKey));
        return layout;
    }

    public String getValue() {
        // Before getView the value is read from the domain, which needs domUtils when a key is
        // set.
        return editText != null ? editText.getText().toString() : (mapKey != null ? domUtils.getValue(mapKey) : null);
    }

    /**
     * Shows the value and, through the text watcher, writes it to the domain.
     */
    public void setValue(String value) {
        if (editText != null) {
            // Null shows as "", and the watcher then stores "" rather than null.
            editText.setText(value != null ? value : "");
        } else {
            updateDomValue(mzContext, domUtils, mapKey, value);
        }
    }

    public void setError(String message) {
        if (errorText != null) {
            errorText.setText(message != null ? message : "");
            // A null or empty message both hide the line.
            errorText.setVisibility(message != null && !message.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public String getMapKey() {
        return mapKey;
    }
}
