/*
 * Gives each hotspot panel screen the same flow. onCreate builds a no-records message above a
 * list, takes the action bar title from the subclass and loads the data. The load picks the BOM
 * item from PartsCatalogGlobalResultDisplayActivity's static fields and posts a generic search for
 * the subclass's entity, filtered on that item's code. The result items are converted into
 * HomeList records. Subclasses supply the entity and title, and may replace createAdapter to draw
 * their own rows; by default each record becomes one text row.
 */
package com.selvimex.partscatalog.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.Constants;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.partscatalog.BomItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the hotspot panel screens (accessories, knowledge, standard jobs, defect codes, BOM item
 * attributes). Each lists the records of its entity that belong to the BOM item selected in the
 * catalog, found by a generic search on master_BomCode = the item's code.
 */
public abstract class PartsCatalogPanelActivity extends AppCompatActivity {

    /**
     * Both views are created in onCreate and written by the search callback. txtNoRecords is shown
     * when there is nothing to list and hidden once rows are set.
     */
    protected ListView listView;
    protected TextView txtNoRecords;

    /** Entity searched for this panel. */
    protected abstract String getEntityName();

    /** Title shown in the action bar. */
    protected abstract String getPanelTitle();

    /** The default lists each record as its "name: value" lines; panels may use their own rows. */
    protected ListAdapter createAdapter(List<HomeList> homeLists) {
        // Example: the attributes Code=A12, master_Id=7 and Desc=null give the row "Code: A12".
        // Names starting with master_Id are skipped, as are null names and null values. A record
        // with nothing left still gets an empty row, so the row count equals the record count.
        List<String> rows = new ArrayList<String>();
        for (HomeList homeList : homeLists) {
            StringBuilder row = new StringBuilder();
            if (homeList.getAttributes() != null) {
                for (Attributes attr : homeList.getAttributes()) {
                    if (attr.getName() == null || attr.getValue() == null || attr.getName().startsWith("master_Id")) {
                        continue;
                    }
                    if (row.length() > 0) {
                        row.append('\n');
                    }
                    row.append(attr.getName()).append(": ").append(attr.getValue());
                }
            }
            rows.add(row.toString());
        }
        return new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        txtNoRecords = new TextView(this);
        txtNoRecords.setPadding(20, 20, 20, 20);
        txtNoRecords.setVisibility(View.GONE);
        listView = new ListView(this);
        root.addView(txtNoRecords, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        // The title and the up arrow are set only when the theme provides an action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getPanelTitle());
        }
        // This runs last because the search callback writes to listView and txtNoRecords, which
        // must already exist.
        loadPanelData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadPanelData() {
        // A selected hotspot item takes priority over the catalog's current item. With neither
        // item, or an item without a code, no request is made.
        BomItem bomItem = PartsCatalogGlobalResultDisplayActivity.selectedBomItem != null
                ? PartsCatalogGlobalResultDisplayActivity.selectedBomItem : PartsCatalogGlobalResultDisplayActivity.bomItem;
        if (bomItem == null || bomItem.getCode() == null) {
            showNoRecords();
            return;
        }
        // When offline, the localized connection message takes the place of the no-records text
        // and no search runs.
        if (!ConnectionManager.getInstance().isInternetAvailable(this)) {
            txtNoRecords.setText(LocalizationCommonMessages.getInstance().getLocalised_plzcheck_inet_con());
            txtNoRecords.setVisibility(View.VISIBLE);
            return;
        }
        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setEntityName(getEntityName());
        SearchRequestAttribute attribute = new SearchRequestAttribute();
        attribute.setName(Constants.LABEL_MASTER_BOM_CODE);
        attribute.setValue(bomItem.getCode());
        attribute.setCondition("EQ");
        // The search has a single filter, so an item with code B-100 returns only the records
        // whose master_BomCode is B-100.
        searchRequest.setAttributes(new ArrayList<SearchRequestAttribute>(Arrays.asList(attribute)));
        searchRequest.setSkipPageSize("Y");

        Bundle bundle = new Bundle();
        bundle.putString("URL", "/generic/searchResults?pageIndex=0&pageSize=undefined");
        bundle.putString("REQUEST_TYPE", "POST");
        bundle.putString("postString", new Gson().toJson(searchRequest));
        new GenericAsyncTask(this, bundle, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                // The callback may arrive after the user has left the screen, so a finishing
                // activity is not touched.
                if (isFinishing()) {
                    return;
                }
                List<HomeList> homeLists = new ArrayList<HomeList>();
                // A failed status, absent meta or items, or an empty array all end in the
                // no-records message.
                if (mizeResponse != null && mizeResponse.getMeta() != null && "SUCCESS".equalsIgnoreCase(mizeResponse.getMeta().getStatus())
                        && mizeResponse.getItems() != null) {
                    Gson gson = new Gson();
                    // The items are serialized and parsed again so that whatever objects getItems
                    // holds become HomeList records with their attributes.
                    HomeList[] rows = gson.fromJson(gson.toJson(mizeResponse.getItems()), HomeList[].class);
                    if (rows != null) {
                        homeLists.addAll(Arrays.asList(rows));
                    }
                }
                if (homeLists.isEmpty()) {
                    showNoRecords();
                } else {
                    txtNoRecords.setVisibility(View.GONE);
                    listView.setAdapter(createAdapter(homeLists));
                }
            }
        }).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * Also used when no BOM item is selected, so both cases look the same to the user.
     */
    private void showNoRecords() {
        txtNoRecords.setText(getString(com.selvimex.partscatalog.R.string.pc_no_records_found));
        txtNoRecords.setVisibility(View.VISIBLE);
    }
}
