package com.selvimex.androidutils.lookupsearch;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.androidutils.brandingmanager.CXBranding;

/**
 * Hosts a lookup search. The caller's extras (type_of_search, search_request, dbName, json_name,
 * sb_name, sb_img_font, IS_MULTI_SELECTED_LOOKUP, ...) become the arguments of
 * LookUpSearchResultsFragment, shown in R.id.display_result; the fragment runs the search and sets
 * this activity's result (item_selected, or item_selected_parcelable for multi selection).
 * The action bar carries the custom view with the search field and keyword controls the
 * fragment drives.
 */
public class LookupSearchResultDisplayActivity extends AppCompatActivity {

    private static LookupSearchResultDisplayActivity instance;
    private LookupDataBaseHelper mydbhelper;

    /** The most recently created instance; null before the first onCreate and after it is destroyed. */
    public static LookupSearchResultDisplayActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything else: the fragment and the branding read the activity through it.
        instance = this;
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search_result_disaplay);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.lookup_search_actionbar_layout);
        CXBranding.getInstance().setActionBarColor(this, actionBar.getCustomView());

        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // Keywords and entity definitions are kept per caller database ("support.db",
        // "registration.db", ...); the helper adds the ".db" itself.
        String dbName = extras.getString("dbName");
        if (dbName != null && dbName.endsWith(".db")) {
            dbName = dbName.substring(0, dbName.length() - 3);
        }
        mydbhelper = new LookupDataBaseHelper(this, dbName);

        if (savedInstanceState == null) {
            Bundle args = new Bundle(extras);
            // Callers pass the request as "search_request"; the fragment reads "searchRequest".
            if (!args.containsKey("searchRequest")) {
                args.putString("searchRequest", extras.getString("search_request"));
            }
            LookUpSearchResultsFragment fragment = new LookUpSearchResultsFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.display_result, fragment).commit();
        }
    }

    public LookupDataBaseHelper getMydbhelper() {
        return mydbhelper;
    }

    /** True when at least one row of the current multi-selection lookup is checked. */
    public boolean isPartsSelected() {
        if (LookUpSearchResultsFragment.mCheckedStateMap != null) {
            for (LookupSearchResult result : LookUpSearchResultsFragment.mCheckedStateMap.values()) {
                if (result != null && result.isSelected) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        if (mydbhelper != null) {
            mydbhelper.close();
        }
    }
}
