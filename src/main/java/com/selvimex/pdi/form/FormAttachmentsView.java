package com.selvimex.pdi.form;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A labelled row of attachment thumbnails of a PDI form. isHidden is set when a hide formula hides
 * the field.
 */
public class FormAttachmentsView extends FormWidget {

    public static boolean isHidden;
    protected final TextView _label;
    protected final LinearLayout imagesLayout;

    public FormAttachmentsView(Context context, String property) {
        super(context, property);
        _label = new TextView(context);
        _label.setText(property);
        imagesLayout = new LinearLayout(context);
        imagesLayout.setOrientation(LinearLayout.HORIZONTAL);
        _layout.addView(_label);
        _layout.addView(imagesLayout);
    }
}
