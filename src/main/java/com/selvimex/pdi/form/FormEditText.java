package com.selvimex.pdi.form;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

/** A labelled text input of a PDI form. isHidden is set when a hide formula hides the field. */
public class FormEditText extends FormWidget {

    public static boolean isHidden;
    protected final TextView _label;
    protected final EditText input;

    public FormEditText(Context context, String property) {
        super(context, property);
        _label = new TextView(context);
        _label.setText(property);
        input = new EditText(context);
        input.setSingleLine(true);
        _layout.addView(_label);
        _layout.addView(input);
    }

    public String getValue() {
        return input.getText().toString();
    }

    public void setValue(String value) {
        input.setText(value);
    }
}
