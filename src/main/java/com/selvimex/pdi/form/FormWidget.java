package com.selvimex.pdi.form;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Base of the PDI form widgets: each widget lays its label and input out in _layout, the view the
 * form places in its section.
 */
public abstract class FormWidget {

    protected final Context _context;
    protected final String _property;
    public LinearLayout _layout;

    public FormWidget(Context context, String property) {
        _context = context;
        _property = property;
        _layout = new LinearLayout(context);
        _layout.setOrientation(LinearLayout.VERTICAL);
        _layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
