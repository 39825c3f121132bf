package com.selvimex.channelconnect.activity;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Holds the left navigation drawer of the main shell: the DrawerLayout, the drawer view and the
 * navigation data downloaded for it (JSON, cleared on logout).
 */
public class NavigationMenuHelper {

    private static final NavigationMenuHelper instance = new NavigationMenuHelper();

    public DrawerLayout mDrawerLayout;
    public View leftNavView;
    public String ElasticNavData;

    private NavigationMenuHelper() {
    }

    public static NavigationMenuHelper getInstance() {
        return instance;
    }
}
