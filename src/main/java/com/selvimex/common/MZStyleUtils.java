package com.selvimex.common;

import android.graphics.Typeface;
import android.widget.TextView;

import com.selvimex.style.ComponentStyle;

/**
 * Branding shared by the dynamic screens: the ComponentStyle parsed from the BRANDING_JSON extra
 * and the title font loaded from it.
 */
public class MZStyleUtils {
    public static ComponentStyle componentStyle;
    public static Typeface customFont;

    /** Gives the catalog widget's mandatory mark, label and icon the icon/label typeface. */
    public static void loadCatalogStyle(TextView compulsoryText, TextView labelText, TextView iconText, Typeface typeface) {
        if (typeface != null && iconText != null) {
            iconText.setTypeface(typeface);
        }
        Typeface labelFont = customFont;
        if (labelFont != null) {
            if (labelText != null) {
                labelText.setTypeface(labelFont);
            }
            if (compulsoryText != null) {
                compulsoryText.setTypeface(labelFont);
            }
        }
    }
}
