/*
 * Shows the Tech 360 screen, where four tab buttons swap fragments into one content frame and a
 * search icon opens a technician lookup. The row picked in the lookup comes back through
 * onActivityResult, and its master_Code value drives a GET to /technician/retrieve. On success the
 * first returned item is stored as JSON in MZDataController, parsed into resourceDefinition and
 * shown in the name field, and then the Summary tab is loaded. resourceDefinition is the state
 * that links this retrieval to the Activity tab, which does nothing until it is set. A static
 * reference to the current instance is kept from onCreate until onDestroy.
 */
package com.selvimex.service.serviceorder.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.Constants;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CCMizeTextView;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.resource.ResourceDefinition;
import com.selvimex.dywidgets.Info360SummaryFragment;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.entityactivity.fragments.EASearchResultFragment;
import com.selvimex.service.R;
import com.selvimex.service.serviceorder.Tech360DashboardFragment;
import com.selvimex.service.serviceorder.Tech360InformationFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tech360ViewActivity extends AppCompatActivity {
    private static final String TAG = "Tech360ViewActivity";
    private Button btnInformation;
    private TextView tv_search_icon;
    private TextView tech_name;
    private Button btnDashboard;
    private Button btnActivity;
    private Button btnSummary;
    private TextView actionbarTitle;
    private CCMizeTextView actionbarNavIcon;
    /**
     * Holds the technician parsed from the last successful retrieve. It is null until one
     * succeeds, and each later success replaces it.
     */
    ResourceDefinition resourceDefinition;
    /**
     * Loaded in onCreate before initViews runs, because initViews applies it to the search icon.
     */
    Typeface typeFace;
    /**
     * Asset file name passed to CommonUtilities; the JSON loaded from it goes to the lookup screen
     * under json_name.
     */
    public  final String LABEL_LOOKUP_SEARCH_CUSTOMER_NO_JSON = "tech360_search_display_keys.json";

    /**
     * Set in onCreate and read through getInstance; it holds null when no instance is live.
     */
    private static Tech360ViewActivity activityInstance;

    /**
     * Returns the most recently created live instance, or null after it has been destroyed.
     */
    public static Context getInstance() {
        return activityInstance;
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only if it still points at this instance, so destroying an older
        // instance cannot wipe a newer one that has already set itself.
        if (activityInstance == this) {
            activityInstance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityInstance = this;
        setContentView(R.layout.tech_360_activity_layout);
        // Resets the shared technician JSON to null, so the screen starts with no technician until
        // a retrieve stores one.
        MZDataController.getInstance().setDomObjJSonString(null);
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");

        // setupActionBar must run first because it assigns actionbarTitle, which the setText below
        // uses.
        setupActionBar();
        initViews();

        actionbarTitle.setText("Tech 360");

    }

    /**
     * Replaces the default action bar content with an inflated custom view whose close icon
     * finishes the activity. It calls methods on getSupportActionBar directly, so the theme must
     * supply an action bar.
     */
    protected void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);

        // Inflated with no parent; the match-parent layout params are given when the view is set
        // as the custom view below.
        View customActionBar = LayoutInflater.from(this).inflate(com.selvimex.androidutils.R.layout.info360_actionbar_layout, null);
        actionbarNavIcon = customActionBar.findViewById(com.selvimex.androidutils.R.id.textClose);
        actionbarTitle = customActionBar.findViewById(com.selvimex.androidutils.R.id.textTitle);

        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(customActionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

        // Branding colors are applied only after the title, close icon and bar view have been
        // looked up.
        CXBranding.getInstance().setActionBarTitleColor(this, actionbarTitle);
        CXBranding.getInstance().setActionBarBackArrowColor(this, actionbarNavIcon);
        CXBranding.getInstance().setActionBarColor(this, customActionBar);

        actionbarNavIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Binds the tab buttons, the search icon and the name field, and wires each click handler.
     */
    private void initViews(){
        btnInformation = (Button)findViewById(R.id.information);
        btnActivity = (Button)findViewById(R.id.activity);
        btnDashboard = (Button)findViewById(R.id.dashboard);
        btnSummary = (Button)findViewById(R.id.summary);
        tv_search_icon = (TextView)findViewById(R.id.tv_search_icon);
        tv_search_icon.setTypeface(typeFace);
        tech_name = (TextView)findViewById(R.id.tech_name);
        tv_search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building or starting the lookup is printed and swallowed, so
                // a failed tap leaves the screen as it was.
                try{
                    // Passes the current text of the name field as the search value; an empty
                    // field gives an empty string.
                    getTechnicianLookup(tech_name.getText().toString().isEmpty()? "" : tech_name.getText().toString());
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        btnSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares its code with the path after a successful retrieve, which also calls
                // loadSummarySection.
                loadSummarySection();
            }
        });
        btnDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab handler first highlights its own button with white text on the
                // prod_hedding_textcolor background, resets the other three to section header text
                // on white, and then puts a new fragment into content_frame_info.
                btnDashboard.setTextColor(getResources().getColor(com.selvimex.androidutils.R.color.white_color));
                btnSummary.setTextColor(getResources().getColor(com.selvimex.androidutils.R.color.section_header_text_color));
                btnInformation.setTextColor(getResources().getColor(com.selvimex.androidutils.R.color.section_header_text_color));
                btnActivity.setTextColor(getResources().getColor(com.selvimex.androidutils.R.color.section_header_text_color));

                btnDashboard.setBackgroundColor(getResources().getColor(com.selvimex.androidutils.R.color.prod_hedding_textcolor));
                btnInformation.setBackgroundColor(getResources().getColor(com.selvimex.androidutils.R.color.white_color));
                btnSummary.setBackgroundColor(getResources().getColor(com.selvimex.androidutils.R.color.white_color));
                btnActivity.setBackgroundColor(getResources().getColor(com.selvimex.androidutils.R.color.white_color));

                // A fresh dashboard fragment is created on every tap and gets no arguments.
                Tech360DashboardFragment tech360DashboardFragment = new Tech360DashboardFragment();

                NavigationHandler.getInstance().
                        navigateToFragment(com.selvimex.androidutils.R.id.content_frame_info, getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), tech360DashboardFragment);
            }
        });
        btnInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnInformation.setTextColor(getResources().getColor(com.selvimex.androidutils.R.color.white_color));
                btnSummary.setTextColor(getResources().getColor(com.selvimex.androidutils.R.color.section_header_text_color));
                btnDashboard.setTextColor(getResources().getColor(com.selvimex.androidutils.R.color.section_header_text_color));
                btnActivity.setTextColor(getResources().getColor(com.selvimex.androidutils.R.color.section_header_text_color));

                btnInformation.setBackgroundColor(getResources().getColor(com.selvimex.androidutils.R.color.prod_hedding_textcolor));
                btnDashboard.setBackgroundColor(getResources().getColor(com.selvimex.androidutils.R.color.white_color));
                btnSummary.setBackgroundColor(getResources().getColor(com.selvimex.androidutils.R.color.white_color));
                btnActivity.setBackgroundColor(getResources().getColor(com.selvimex.androidutils.R.color.white_color));

                // A fresh information fragment is created on every tap and gets no arguments.
                Tech360InformationFragment tech360InformationFragment = new Tech360InformationFragment();

                NavigationHandler.getInstance().
                        navigateToFragment(com.selvimex.androidutils.R.id.content_frame_info, getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), tech360InformationFragment);
            }
        });
        // Reads resourceDefinition, which is assigned only after a technician has been retrieved;
        // until then the tab does nothing.
        btnActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns before any recoloring, so the highlighted tab stays the same while no
                // technician is loaded.
                if (resourceDefinition == null) {
                    return;
                }
                btnActivity.setTextColor(getResources().getColor(com.selvimex.androidutils.R.color.white_color));
                btnDashboard.setTextColor(getResources().getColor(com.selvimex.androidutils.R.color.section_header_text_color));
                btnSummary.setTextColor(getResources().getColor(com.selvimex.androidutils.R.color.section_header_text_color));
                btnInformation.setTextColor(getResources().getColor(com.selvimex.androidutils.R.color.section_header_text_color));

                btnActivity.setBackgroundColor(getResources().getColor(com.selvimex.androidutils.R.color.prod_hedding_textcolor));
                btnDashboard.setBackgroundColor(getResources().getColor(com.selvimex.androidutils.R.color.white_color));
                btnSummary.setBackgroundColor(getResources().getColor(com.selvimex.androidutils.R.color.white_color));
                btnInformation.setBackgroundColor(getResources().getColor(com.selvimex.androidutils.R.color.white_color));

                // The technician id is turned into text by string concatenation and sent as both
                // SELECTED_ID and entityId; the status is passed as it is.
                Bundle configBundle = new Bundle();
                configBundle.putString("entityType", "ActivityUser");
                configBundle.putString("SELECTED_ID", resourceDefinition.getId()+"");
                configBundle.putString("entityId", resourceDefinition.getId()+"");
                configBundle.putString("entityType", "ActivityUser");
                configBundle.putString("entityStatus", resourceDefinition.getStatus());

                EASearchResultFragment searchResultFragment = new EASearchResultFragment();
                NavigationHandler.getInstance().
                        navigateToFragment(com.selvimex.androidutils.R.id.content_frame_info, getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), searchResultFragment,configBundle);

            }
        });

    }
    /**
     * Highlights the Summary tab and opens a new summary fragment with isFromTech360 set to true.
     * It is reached from the Summary tab and after every successful retrieve.
     */
    private void loadSummarySection(){
        btnSummary.setTextColor(getResources().getColor(com.selvimex.androidutils.R.color.white_color));
        btnInformation.setTextColor(getResources().getColor(com.selvimex.androidutils.R.color.section_header_text_color));
        btnDashboard.setTextColor(getResources().getColor(com.selvimex.androidutils.R.color.section_header_text_color));
        btnActivity.setTextColor(getResources().getColor(com.selvimex.androidutils.R.color.section_header_text_color));

        btnSummary.setBackgroundColor(getResources().getColor(com.selvimex.androidutils.R.color.prod_hedding_textcolor));
        btnDashboard.setBackgroundColor(getResources().getColor(com.selvimex.androidutils.R.color.white_color));
        btnInformation.setBackgroundColor(getResources().getColor(com.selvimex.androidutils.R.color.white_color));
        btnActivity.setBackgroundColor(getResources().getColor(com.selvimex.androidutils.R.color.white_color));

        Info360SummaryFragment info360SummaryFragment = new Info360SummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromTech360", true);
        NavigationHandler.getInstance().
                navigateToFragment(com.selvimex.androidutils.R.id.content_frame_info, getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), info360SummaryFragment,bundle);
    }

    /**
     * Opens the lookup screen with a single CONTAINS filter on search_text, starting at page 0.
     * The chosen row comes back through onActivityResult under request code ACTIVITY_REQ_TECH.
     */
    private void getTechnicianLookup(String tech_id) {
        SearchRequest searchRequest = new SearchRequest();
        List<SearchRequestAttribute> listSearchAttrib = new ArrayList<>();
        // The only filter in the request is a CONTAINS match of the typed text against
        // search_text.
        SearchRequestAttribute attribute_connectionId = new SearchRequestAttribute();
        attribute_connectionId.setName("search_text");
        attribute_connectionId.setValue(tech_id);
        attribute_connectionId.setCondition("CONTAINS");
        listSearchAttrib.add(attribute_connectionId);
        searchRequest.setAttributes(listSearchAttrib);

        searchRequest.setEntityName("TechnicianLookup");
        // Page index 0 asks for the first page of results.
        searchRequest.setPageIndex(0L);
        searchRequest.setLoginRequires(true);
        Intent displayIntent = new Intent(Tech360ViewActivity.this, LookupSearchResultDisplayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type_of_search", "lookup_search");
        // The extras give the lookup screen the search type, the database name, the display-key
        // JSON, the sidebar icon glyph and name, and the request itself.
        bundle.putString("dbName", "registration.db");
        bundle.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(Tech360ViewActivity.this,LABEL_LOOKUP_SEARCH_CUSTOMER_NO_JSON));
        bundle.putString("sb_img_font", getResources().getString(R.string.sb_tech_360));
        bundle.putString("sb_name", getString(R.string.sb_tech_360_name));
        // The request is serialized with Gson so it can travel as a string extra.
        bundle.putString("search_request", new Gson().toJson(searchRequest));
        displayIntent.putExtras(bundle);
        startActivityForResult(displayIntent, Constants.ACTIVITY_REQ_TECH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes get only the super call; a cancelled lookup does
        // nothing.
        if (requestCode == Constants.ACTIVITY_REQ_TECH) {
            if (resultCode == RESULT_OK) {
                // item_selected carries the chosen row as HomeList JSON.
                HomeList selectedData = new Gson().fromJson(data.getStringExtra("item_selected"), HomeList.class);

                Log.d(TAG, "" + Utils.getInstance().getGson().toJson(selectedData));

                // Stays empty if no attribute is named master_Code; if several are, the last one
                // wins. For example, attributes [name=X, master_Code=T100] give techCode "T100".
                String techCode = "";
                if (null != selectedData) {
                    Attributes[] attributes = selectedData.getAttributes();
                    for (int i = 0; i < attributes.length; i++) {
                        Attributes attribute = attributes[i];

                        switch (attribute.getName()) {
                            case "master_Code":
                                techCode = attribute.getValue();
                                break;
                        }
                    }
                }

                // Called even when techCode is still empty.
                retrieveTechInfo(techCode);
            }
        }
    }
    /**
     * Asks the server for the technician with the given code and, on success, updates the shared
     * JSON, resourceDefinition, the name field and the Summary tab.
     */
    private void retrieveTechInfo(String techCode) {

        AsyncTaskListener kbRetrieveListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }
            @Override
            public void OnTaskCompleted(MizeResponse result) {
                // The result is applied only when the meta status equals SUCCESS, ignoring case,
                // and items is non-null and non-empty. Any other response leaves the current technician and view
                // unchanged.
                if (result != null) {
                    if(result.getMeta() != null && result.getMeta().getStatus() != null && result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
                        if (result.getItems() != null && !result.getItems().isEmpty()) {
                            // Only the first item is used. It is turned back into JSON so the same
                            // text can be stored in MZDataController and parsed into
                            // resourceDefinition, leaving both with identical data.
                            String kbJsonData = Utils.getInstance().getGson().toJson(result.getItems().get(0));
                            MZDataController.getInstance().setDomObjJSonString(kbJsonData);
                            Log.d(TAG, "kbJsonData " + kbJsonData);
                             resourceDefinition = Utils.getInstance().getGson().fromJson(kbJsonData, ResourceDefinition.class);
                             // Showing the code in the name field means that a later tap on the
                             // search icon searches with this code.
                             tech_name.setText(resourceDefinition.getCode());
                            // Runs after the shared JSON and resourceDefinition are set, so the
                            // new summary fragment is created with the new technician already
                            // stored.
                            loadSummarySection();

                        }
                    }
                }
            }
            @Override
            public void OnTaskInProgress(int progress) {
            }
        };

        // Only a null code skips the request; an empty code is still sent.
        if (null != techCode) {

            Bundle arguments = new Bundle();
            // The code is sent as the request parameter named code on a GET.
            String retrieveUrl = "/technician/retrieve";

            arguments.putString("URL", retrieveUrl);
            arguments.putString("REQUEST_TYPE", "GET");
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("code", techCode);
            GenericAsyncTask genericAsyncTaskList = new GenericAsyncTask(Tech360ViewActivity.this, arguments, requestParams, kbRetrieveListener, false);
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            genericAsyncTaskList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

}
