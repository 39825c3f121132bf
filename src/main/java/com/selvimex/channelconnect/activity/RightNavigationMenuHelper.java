/*
 * Process-wide holder for the right drawer: one eagerly created instance whose public fields start
 * null and are set and read directly by callers.
 */
package com.selvimex.channelconnect.activity;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Holds the right navigation drawer of the main shell.
 */
public class RightNavigationMenuHelper {

    private static final RightNavigationMenuHelper instance = new RightNavigationMenuHelper();

    public DrawerLayout mRightDrawerLayout;
    public View rightNavView;

    private RightNavigationMenuHelper() {
    }

    public static RightNavigationMenuHelper getInstance() {
        return instance;
    }
}
