package com.selvimex.schematics.common;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selvimex.schematics.activity.SchematicsGlobalResultDisplayActivity;

/**
 * Enhanced schematics smart block: remembers the host activity and container and opens the
 * schematics search.
 */
public class SchematicsSpecs {

    private static SchematicsSpecs instance;

    private AppCompatActivity activityInstance;
    private int container_ID;

    public static synchronized SchematicsSpecs getInstance() {
        if (instance == null) {
            instance = new SchematicsSpecs();
        }
        return instance;
    }

    /** Sets the host activity and container that schematics screens return to. */
    public void initCommonFeatures(AppCompatActivity activity, int containerId) {
        activityInstance = activity;
        container_ID = containerId;
    }

    /** Opens the schematics search with an empty quick search (all schematics). */
    public void initSchematicsSpecs(AppCompatActivity activity, int containerId, DrawerLayout drawerLayout, ExpandableListView leftDrawerList) {
        initCommonFeatures(activity, containerId);
        Intent intent = new Intent(activity, SchematicsGlobalResultDisplayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type_of_search", "global_search");
        bundle.putString("search_text", "");
        bundle.putBoolean("IS_QUICK_SEARCH", true);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public AppCompatActivity getActivityInstance() {
        return activityInstance;
    }

    public int getContainer_ID() {
        return container_ID;
    }
}
