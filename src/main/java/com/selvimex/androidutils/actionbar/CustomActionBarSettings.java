package com.selvimex.androidutils.actionbar;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Builds the inbox tabs of a smart block in the support action bar: a tab per fragment, each with
 * a label and an icon-font glyph, that shows its fragment in the block's container.
 */
public class CustomActionBarSettings {

    /** Switches the action bar to tab navigation. */
    public void setDefaultActionBarSettings(ActionBar actionBar) {
        if (actionBar == null) {
            return;
        }
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayShowTitleEnabled(true);
    }

    /**
     * Creates the tab (when null) with the custom view tabLayout: the text view gets text and the
     * icon view the glyph iconText drawn with typeFace.
     */
    public ActionBar.Tab setTabTextAndIcon(Activity activity, ActionBar actionBar, ActionBar.Tab tab, int tabLayout,
                                           int tabLayoutId, int textViewId, int iconViewId, String text,
                                           String iconText, Typeface typeFace) {
        if (tab == null) {
            tab = actionBar.newTab();
        }
        View tabView = LayoutInflater.from(activity).inflate(tabLayout, null);
        View layout = tabView.findViewById(tabLayoutId);
        if (layout == null) {
            layout = tabView;
        }
        TextView textView = (TextView) layout.findViewById(textViewId);
        if (textView != null) {
            textView.setText(text != null ? text : "");
        }
        TextView iconView = (TextView) layout.findViewById(iconViewId);
        if (iconView != null) {
            if (typeFace != null) {
                iconView.setTypeface(typeFace);
            }
            iconView.setText(iconText);
        }
        tab.setCustomView(tabView);
        return tab;
    }

    /**
     * On selection the tab's fragment replaces the content of containerId and the left drawer is
     * closed.
     */
    public ActionBar.Tab setTabListenerForSB(ActionBar.Tab tab, final FragmentManager fragmentManager, final Fragment fragment,
                                             final int containerId, final DrawerLayout drawerLayout,
                                             final ExpandableListView leftDrawerList) {
        tab.setTabListener(new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab selectedTab, FragmentTransaction ignored) {
                if (drawerLayout != null && leftDrawerList != null && drawerLayout.isDrawerOpen(leftDrawerList)) {
                    drawerLayout.closeDrawer(leftDrawerList);
                }
                NavigationHandler.getInstance().navigateToFragment(containerId, fragmentManager,
                        fragmentManager.beginTransaction(), fragment);
            }

            @Override
            public void onTabUnselected(ActionBar.Tab unselectedTab, FragmentTransaction ignored) {
            }

            @Override
            public void onTabReselected(ActionBar.Tab reselectedTab, FragmentTransaction ignored) {
            }
        });
        return tab;
    }

    public void addTabsToActionBar(ActionBar actionBar, ActionBar.Tab tab) {
        if (actionBar != null && tab != null) {
            actionBar.addTab(tab);
        }
    }
}
