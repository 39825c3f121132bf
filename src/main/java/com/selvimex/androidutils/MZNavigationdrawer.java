/*
 * Builds an activity's whole content view in code: a DrawerLayout whose main child holds the
 * fragment container and a tap-to-open icon, plus two white side panels of equal fixed width. The
 * constructor installs this layout, then either fills and unlocks each panel or locks it shut,
 * depending on whether a view was passed for that side. Every later call acts on the one
 * drawerLayout built here. The right-side enable and remove methods also show or hide rightNavIcon
 * along with the lock.
 */
package com.selvimex.androidutils;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Builds an activity's content: a drawer layout holding the fragment container (containerId) and
 * a left and a right side panel. Screens put their own views into the panels and lock or unlock
 * them; rightNavIcon, shown on the container while the right panel is enabled, opens it.
 */
public class MZNavigationdrawer {

    private final DrawerLayout drawerLayout;
    private final FrameLayout leftPanel;
    private final FrameLayout rightPanel;
    public View rightNavIcon;

    public MZNavigationdrawer(Activity activity, View leftDrawerView, View rightDrawerView, int containerId) {
        drawerLayout = new DrawerLayout(activity);
        // Converts 300 dp to pixels for the current screen density, so at density 2.0 this is 600
        // px. Both panels use this width, and the icon padding is derived from it.
        int panelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300,
                activity.getResources().getDisplayMetrics());

        FrameLayout content = new FrameLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        // The container gets the caller's id so that fragment transactions can target it by
        // containerId once the content view is set.
        container.setId(containerId);
        content.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView icon = new TextView(activity);
        icon.setText("\u2630");
        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        // A 25th of the panel width is 12 dp on each side, so a 600 px panel gives 24 px; integer
        // division drops any remainder.
        int pad = panelWidth / 25;
        icon.setPadding(pad, pad, pad, pad);
        // Starts hidden because no panel is unlocked yet. It becomes visible only through
        // enableRightNavDrawer.
        icon.setVisibility(View.GONE);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.END);
            }
        });
        rightNavIcon = icon;
        // It is added after the container, so it is drawn above the fragments, pinned to the top
        // end corner.
        content.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // DrawerLayout treats the child without a START or END gravity as the main content and the
        // gravity-tagged children as drawers, so only these two panels can slide.
        drawerLayout.addView(content, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        leftPanel = new FrameLayout(activity);
        leftPanel.setBackgroundColor(Color.WHITE);
        drawerLayout.addView(leftPanel, new DrawerLayout.LayoutParams(panelWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        rightPanel = new FrameLayout(activity);
        rightPanel.setBackgroundColor(Color.WHITE);
        drawerLayout.addView(rightPanel, new DrawerLayout.LayoutParams(panelWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));

        activity.setContentView(drawerLayout);
        // A null view locks that side closed. For the right side this also keeps the icon hidden.
        if (leftDrawerView != null) {
            addLeftNavDrawer(leftDrawerView);
        } else {
            removeLeftNavDrawer();
        }
        if (rightDrawerView != null) {
            addRightNavDrawer(rightDrawerView);
        } else {
            removeRightNavDrawer();
        }
    }

    /**
     * Makes view the only child of panel. A view already in this panel is left untouched. A view
     * held by another parent is detached first, because a view can have only one parent and
     * addView would otherwise throw.
     */
    private static void setPanelContent(FrameLayout panel, View view) {
        if (view.getParent() == panel) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Drops any previous content of the panel before the new view is added, so adding again
        // replaces rather than stacks.
        panel.removeAllViews();
        panel.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Puts the view in the left panel and unlocks it. */
    public void addLeftNavDrawer(View view) {
        setPanelContent(leftPanel, view);
        enableLeftNavDrawer();
    }

    /** Puts the view in the right panel and unlocks it. */
    public void addRightNavDrawer(View view) {
        setPanelContent(rightPanel, view);
        enableRightNavDrawer();
    }

    /**
     * Only changes the lock mode. The left side has no icon to show.
     */
    public void enableLeftNavDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
    }

    public void enableRightNavDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
        rightNavIcon.setVisibility(View.VISIBLE);
    }

    /** Closes the left panel and locks it shut; its content stays for a later enable. */
    public void removeLeftNavDrawer() {
        // Passing false closes the panel without animation before the lock keeps it shut.
        drawerLayout.closeDrawer(Gravity.START, false);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
    }

    /**
     * This is the counterpart of removeLeftNavDrawer and also hides the icon, so the panel cannot
     * be opened by tapping.
     */
    public void removeRightNavDrawer() {
        drawerLayout.closeDrawer(Gravity.END, false);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        rightNavIcon.setVisibility(View.GONE);
    }

    /**
     * Closes with animation but leaves the lock mode unchanged, so the panel can still be opened
     * again.
     */
    public void closeLeftDrawer() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    public void closeRightDrawer() {
        drawerLayout.closeDrawer(Gravity.END);
    }
}
