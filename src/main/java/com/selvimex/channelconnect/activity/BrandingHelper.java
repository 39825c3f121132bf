package com.selvimex.channelconnect.activity;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Applies branding values to text views: an icon glyph (named string resource of the icon font),
 * a font size in sp and a text colour.
 */
public class BrandingHelper {

    /**
     * The icon name is the name of a string resource holding the glyph; an unknown name is shown as
     * it is. A null name leaves the view unchanged.
     */
    public static void changeBrandIcon(TextView textView, String iconName) {
        if (textView == null || iconName == null || iconName.isEmpty()) {
            return;
        }
        int id = textView.getContext().getResources().getIdentifier(iconName, "string", textView.getContext().getPackageName());
        textView.setText(id != 0 ? textView.getContext().getString(id) : iconName);
    }

    public static void setFontSizeToTextView(TextView textView, String size) {
        if (textView == null || size == null || size.trim().isEmpty()) {
            return;
        }
        try {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(size.trim().replace("sp", "").replace("px", "")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public static void setTextColorToTextViewText(TextView textView, String color) {
        if (textView == null || color == null || color.trim().isEmpty()) {
            return;
        }
        try {
            textView.setTextColor(Color.parseColor(color.trim()));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
