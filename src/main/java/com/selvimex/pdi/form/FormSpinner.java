/*
 * Builds a form field that shows its property name as a label above a dropdown of the given
 * values, and adds both to the widget's vertical layout.
 */
package com.selvimex.pdi.form;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

/** A labelled choice among the field's values. isHidden is set when a hide formula hides the field. */
public class FormSpinner extends FormWidget {

    public static boolean isHidden;
    protected final TextView _label;
    protected final Spinner spinner;

    public FormSpinner(Context context, String property, List<String> values) {
        super(context, property);
        _label = new TextView(context);
        _label.setText(property);
        spinner = new Spinner(context);
        spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, values));
        _layout.addView(_label);
        _layout.addView(spinner);
    }

    public String getValue() {
        // Returns the selected entry as text, or null when nothing is selected, as happens when
        // the value list is empty.
        return spinner.getSelectedItem() != null ? spinner.getSelectedItem().toString() : null;
    }
}
