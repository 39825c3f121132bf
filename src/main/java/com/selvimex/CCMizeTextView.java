package com.selvimex;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn with the app's icon font (assets/fonts/ccmize.ttf), used for icon glyphs such as
 * the action-bar close/back arrow and the "add" buttons.
 */
public class CCMizeTextView extends TextView {

    private static Typeface iconTypeface;

    public CCMizeTextView(Context context) {
        super(context);
        applyIconFont(context);
    }

    public CCMizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyIconFont(context);
    }

    public CCMizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyIconFont(context);
    }

    private void applyIconFont(Context context) {
        if (isInEditMode()) {
            return;
        }
        if (iconTypeface == null) {
            try {
                iconTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/ccmize.ttf");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        setTypeface(iconTypeface);
    }
}
