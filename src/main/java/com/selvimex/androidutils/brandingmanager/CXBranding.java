package com.selvimex.androidutils.brandingmanager;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.selvimex.androidutils.R;
import com.selvimex.domain.cxcloudconfig.Branding;
import com.selvimex.domain.cxcloudconfig.CXCloudConfigSource;

/**
 * The tenant's branding (the "branding" object of the cloud config that the splash or organization
 * screen selects) applied to action bars and search widgets. A colour the tenant does not brand
 * leaves the view as its layout made it; the favourite and hint colours come from the app's own
 * colours because they depend on state.
 */
public class CXBranding {

    private static final CXBranding INSTANCE = new CXBranding();

    private Branding brandingObj;
    private CXCloudConfigSource cxCloudConfigSource;
    private String screenDataJson;

    private CXBranding() {
    }

    public static CXBranding getInstance() {
        return INSTANCE;
    }

    public Branding getBrandingObj() {
        return brandingObj;
    }

    public void setBrandingObj(Branding brandingObj) {
        this.brandingObj = brandingObj;
    }

    public CXCloudConfigSource getCxCloudConfigSource() {
        return cxCloudConfigSource;
    }

    public void setCxCloudConfigSource(CXCloudConfigSource cxCloudConfigSource) {
        this.cxCloudConfigSource = cxCloudConfigSource;
    }

    /** The branded screen data of the current organization; null clears it. */
    public void setScreenDataJson(String screenDataJson) {
        this.screenDataJson = screenDataJson;
    }

    /** The action bar background: the tenant's navigation bar colour. */
    private Integer barColor() {
        return parse(brandingObj != null ? brandingObj.getNavBarColor() : null);
    }

    /** The action bar foreground (title and icons): the tenant's action bar title font colour. */
    private Integer barFontColor() {
        if (brandingObj == null || brandingObj.getActionBarChanges() == null
                || brandingObj.getActionBarChanges().getActionBarTitle() == null) {
            return null;
        }
        return parse(brandingObj.getActionBarChanges().getActionBarTitle().getFontColor());
    }

    private static Integer parse(String color) {
        if (color == null || color.trim().isEmpty()) {
            return null;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void setTextColor(TextView view, Integer color) {
        if (view != null && color != null) {
            view.setTextColor(color);
        }
    }

    private void setBackgroundColor(View view, Integer color) {
        if (view != null && color != null) {
            view.setBackgroundColor(color);
        }
    }

    public void setAppTheme(Activity activity, int themeResId) {
        if (activity != null) {
            activity.setTheme(themeResId);
        }
    }

    public void setActionBarColor(Activity activity, View actionBarView) {
        setBackgroundColor(actionBarView, barColor());
    }

    public void setActionBarTitleColor(Activity activity, TextView titleView) {
        setTextColor(titleView, barFontColor());
    }

    public void setActionBarBackArrowColor(Activity activity, TextView iconView) {
        setTextColor(iconView, barFontColor());
    }

    public void setInfoIconTextColor(Activity activity, TextView iconView) {
        setTextColor(iconView, barFontColor());
    }

    /** A layout shown under the branded action bar takes its colour. */
    public void setDynamicLayoutBGColor(Activity activity, View layout) {
        setBackgroundColor(layout, barColor());
    }

    /** Keyword chips are drawn in the action bar colours. */
    public void setDynamicKeyWordsBGColor(Activity activity, View keywordLayout) {
        setBackgroundColor(keywordLayout, barColor());
    }

    public void setDynamicKeyWordsTextColor(Activity activity, TextView keywordView) {
        setTextColor(keywordView, barFontColor());
    }

    public void setFavouriteIconSelectedColor(Activity activity, TextView favouriteView) {
        if (activity != null && favouriteView != null) {
            favouriteView.setTextColor(ContextCompat.getColor(activity, R.color.favorite_icon_selected_color));
        }
    }

    public void setFavouriteIconUnSelectedColor(Activity activity, TextView favouriteView) {
        if (activity != null && favouriteView != null) {
            favouriteView.setTextColor(ContextCompat.getColor(activity, R.color.favorite_icon_color));
        }
    }

    public void setSearchTxtHintColor(Activity activity, TextView searchView) {
        if (activity != null && searchView != null) {
            searchView.setHintTextColor(ContextCompat.getColor(activity, R.color.actionBarHintColr));
        }
    }

    /** The back arrow of a toolbar, in the branded foreground colour (the app's own colour otherwise). */
    public Drawable getActionBarLeftIcon(Activity activity) {
        Drawable arrow = ContextCompat.getDrawable(activity, R.drawable.abc_ic_ab_back_material);
        if (arrow != null) {
            arrow = arrow.mutate();
            arrow.setColorFilter(foreground(activity), PorterDuff.Mode.SRC_ATOP);
        }
        return arrow;
    }

    public void setOverFlowMenuIcon(Activity activity, MenuItem item) {
        if (item != null && item.getIcon() != null) {
            Drawable icon = item.getIcon().mutate();
            icon.setColorFilter(foreground(activity), PorterDuff.Mode.SRC_ATOP);
            item.setIcon(icon);
        }
    }

    public void setOverFlowMenuIcon(Activity activity, Toolbar toolbar) {
        if (toolbar != null && toolbar.getOverflowIcon() != null) {
            Drawable icon = toolbar.getOverflowIcon().mutate();
            icon.setColorFilter(foreground(activity), PorterDuff.Mode.SRC_ATOP);
            toolbar.setOverflowIcon(icon);
        }
    }

    private int foreground(Activity activity) {
        Integer color = barFontColor();
        return color != null ? color : ContextCompat.getColor(activity, R.color.action_bar_back_arrow_color);
    }
}
