package com.selvimex.androidutils.brandingmanager;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Branded icons. The icons are glyphs of the app's icon font, each kept as a string resource;
 * the branding names the resource of the glyph to show.
 */
public class BrandingHelper {

    private static final BrandingHelper INSTANCE = new BrandingHelper();

    private BrandingHelper() {
    }

    public static BrandingHelper getInstance() {
        return INSTANCE;
    }

    /** Shows the glyph named iconName in iconView; an unknown name keeps the current icon. */
    public void changeBrandIcon(View iconView, String iconName, Activity activity) {
        if (iconView == null || iconName == null || iconName.trim().isEmpty() || activity == null) {
            return;
        }
        if (iconView instanceof TextView) {
            int resId = activity.getResources().getIdentifier(iconName.trim(), "string", activity.getPackageName());
            if (resId != 0) {
                ((TextView) iconView).setText(resId);
            }
        } else if (iconView instanceof ImageView) {
            int resId = activity.getResources().getIdentifier(iconName.trim(), "drawable", activity.getPackageName());
            if (resId != 0) {
                ((ImageView) iconView).setImageResource(resId);
            }
        }
    }
}
