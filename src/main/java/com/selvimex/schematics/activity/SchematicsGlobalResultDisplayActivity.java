/*
 * Runs the base global search for schematics and overrides showDetails. The picked row's
 * attributes give the SVG address, title and id, and the address is made absolute against the base
 * URL. One row is then written to es_recents, and WebViewActivity is started with the bundle.
 */
package com.selvimex.schematics.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.components.globalsearch.MZGlobalSearchResultDisplayActivity;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.schematics.db.SchematicsSQLiteHelper;

/**
 * Search of enhanced schematics (search entity KnowledgeSVG). Extras type_of_search, search_text
 * and IS_QUICK_SEARCH (search at once). A result opens its SVG (accessURL) in WebViewActivity and is kept in the recents of schematics.db.
 */
public class SchematicsGlobalResultDisplayActivity extends MZGlobalSearchResultDisplayActivity {

    public static final String ENTITY_NAME = "KnowledgeSVG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so a caller's own entityName is kept and KnowledgeSVG is
        // used only when none was passed.
        if (getIntent().getStringExtra("entityName") == null) {
            getIntent().putExtra("entityName", ENTITY_NAME);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showDetails(HomeList homeList) {
        String accessUrl = null, title = null, id = null;
        if (homeList.getAttributes() != null) {
            // Names match case-insensitively. title and master_Title feed the same variable, so
            // whichever comes later in the list wins.
            for (Attributes attribute : homeList.getAttributes()) {
                if ("accessURL".equalsIgnoreCase(attribute.getName())) accessUrl = attribute.getValue();
                else if ("title".equalsIgnoreCase(attribute.getName()) || "master_Title".equalsIgnoreCase(attribute.getName())) title = attribute.getValue();
                else if ("master_Id".equalsIgnoreCase(attribute.getName())) id = attribute.getValue();
            }
        }
        // A row without accessURL opens nothing and leaves no recent entry.
        if (accessUrl == null) {
            return;
        }
        String baseUrl = CommonUtilities.getInstance().getBaseURL(this);
        Bundle bundle = new Bundle();
        // A value not starting with http, such as /files/a.svg, is prefixed with the base URL. A
        // value starting with http or https is used as is.
        bundle.putString("ACCESS_URL", accessUrl.startsWith("http") ? accessUrl : baseUrl + accessUrl);
        bundle.putString("KC_RECORD_TITLE", title);
        bundle.putString("WEBVIEW_TITLE", title);
        bundle.putString("CONTENT_TYPE", "svg");
        bundle.putString("BASE_URL", baseUrl);
        bundle.putString("SELECTED_RECORD_ID", id);
        // The opened schematic joins the recents of schematics.db (es_recents).
        ContentValues recent = new ContentValues();
        recent.put("access_url", bundle.getString("ACCESS_URL"));
        recent.put("file_name", title);
        recent.put("searched_text", getIntent().getStringExtra("search_text"));
        SchematicsSQLiteHelper helper = new SchematicsSQLiteHelper(this);
        // The recent row is written and the helper closed before the web view is started.
        try {
            helper.getWritableDatabase().insert("es_recents", null, recent);
        } finally {
            helper.close();
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
