/*
 * Shows one knowledge-center topic in a WebView, or in a PDF view when the topic is a downloaded
 * PDF, and adds menu actions for attachments and comments, feedback, favourites and taxonomy
 * around it. A topic link comes in through the launching intent. It is loaded from the app server
 * with the stored session cookie when the device is online, or from a downloaded copy when it is
 * offline. Previous and next buttons step through the index's URL list by moving the static
 * position held in KCIndexWebViewActivity, and link clicks inside the page update that same
 * position. Server calls run as async tasks whose listeners store their results in fields, which
 * later menu actions read.
 */
package com.selvimex.knowledgecenter.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FavouritesHelper;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.genericform.VOCFormActivity;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.webview.KCTaxonomyScreen;
import com.selvimex.androidutils.webview.KcAttachmentsAndCommentsAsyncTaskPost;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.common.UpdateListener;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.attachmentandcomments.KCGlobalAttachmentAndComment;
import com.selvimex.domain.form.FormDefinition;
import com.selvimex.domain.form.FormInstance;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.domain.voc.VocForm;
import com.selvimex.domain.voc.VocSummary;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.favourites.FavouriteListner;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.common.BookDownloadHandler;
import com.selvimex.knowledgecenter.common.KCResultsListModel;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.knowledgecenter.fragment.KCSummeryListFragment;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Shares mutable static state with KCIndexWebViewActivity: listOfUrls, currentPosition and
 * inner_url are read and written both here and there. Changing how either side indexes that list
 * affects both screens.
 */
public class KCResultDisplayWebViewActivity extends AppCompatActivity {

    private static final String TAG = KCResultDisplayWebViewActivity.class.getSimpleName();
    /**
     * Record id taken from the intent's "item_id" extra. It names the download directory used for
     * offline files, and it is the entity id sent for taxonomy and visit logging.
     */
    private String selectedID;
    WebView webview;
    Button kc_result_open, prevIcon, nextIcon;
    TextView txtLoading, text_webView_actionbar_title, txt_back_arrow, txt_global_search_icon, txt_close_icon, icon_download;
    /**
     * Drives which favourite menu item is shown; only the favourite listener sets it, after which
     * the menu is rebuilt.
     */
    public boolean isFavorite = false;
    /**
     * Favourite record id returned by the favourites lookup; it is sent back when the user
     * unfavourites, so it stays null until that lookup answers.
     */
    String strId = null;
    Typeface typeFace;
    /**
     * Parsed attachment and comment entries from the last successful fetch.
     * moveToGlobalAttachmentsAndComments launches nothing while this is still null.
     */
    KCGlobalAttachmentAndComment[] kcGlobalAttachmentAndCommentArray;
    Intent intent;
    /**
     * Knowledge item for the open record, seeded from MZDataController's stored JSON in onCreate
     * and replaced by the /kb/retrieve result; passed on as "KOITEM".
     */
    KnowledgeItem selectedKOItem;
    /**
     * Visit summary from /vocsummary/visit. It is set to null when that call fails or returns no
     * items, so the attachments screen then gets no "voc_summary" extra.
     */
    private VocSummary vocSummaryItem;
    /**
     * Read once in onCreate. It decides the offline file layout: a flat file per topic inside the
     * record directory, or a per-file directory that is listed for its HTML or PDF child.
     */
    private boolean zipDownloadEnabled;
    /**
     * Taken from a static field of KCSummeryListFragment rather than from the intent, so it is
     * null unless that fragment set it. Download, the downloaded check and visit logging all do
     * nothing while it is null.
     */
    KCResultsListModel kcResultsListModel;
    CookieManager cookieManager;
    /**
     * Session cookie without its "Cookie: " prefix. It is set only when a base URL exists and is
     * reapplied to every same-host link the page navigates to.
     */
    String cookieString;
    /**
     * Header map passed to loadUrl so the first request to the server carries the cookie even
     * before the cookie store is synced; it stays null when there is no base URL.
     */
    Map<String, String> cookieMap;
    FrameLayout fr_download;
    /**
     * Points at the launching intent's own extras bundle and is modified in place (entityName,
     * master_EntityId, isFrom, id) before it is handed to the favourites helper.
     */
    private Bundle extras;
    /**
     * Shown instead of the WebView only when a local PDF is opened; openFile switches the
     * visibility of both views.
     */
    private PDFView pdfViewer;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        // Besides closing this screen, finishes the index and global-search screens through their
        // static references, so going back skips them.
        if(KCIndexWebViewActivity.kcIndexWebViewActivity != null)
            KCIndexWebViewActivity.kcIndexWebViewActivity.finish();
        if(GlobalSearchResultDisplayActivity.globalSearchResultDisplayActivity != null)
            GlobalSearchResultDisplayActivity.globalSearchResultDisplayActivity.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Requests attachments and comments for a record id; the id is cut at its first '-' before
     * sending. The listener only stores the parsed array in kcGlobalAttachmentAndCommentArray.
     */
    private void getKnowledgeItemAttachmentsAndComments(String id) {
        AsyncTaskListener taskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // Every level of the response is checked for null before the status is compared,
                // so a failed or partial response leaves the stored array as it was.
                if(response != null && response.getMeta() != null &&
                        response.getMeta().getStatus() != null &&
                        response.getMeta().getStatus().equalsIgnoreCase("SUCCESS") &&
                        response.getItems() != null) {
                    Gson gson = new Gson();
                    String json = gson.toJson(response.getItems());
                    kcGlobalAttachmentAndCommentArray = gson.fromJson(json,
                            KCGlobalAttachmentAndComment[].class);
                    if(kcGlobalAttachmentAndCommentArray != null && kcGlobalAttachmentAndCommentArray.length > 0) {
                        KCGlobalAttachmentAndComment comAttachments = kcGlobalAttachmentAndCommentArray[0];
                        if(comAttachments != null) {
                            if((comAttachments.getComments() == null || comAttachments.getComments().size() <= 0)
                                    && (comAttachments.getAttachments() != null && comAttachments.getAttachments().size() > 0)) {

                            }
                        }
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int percentage) {

            }
        };
        if(id != null) {
            // For example "4512-3" is sent as "4512"; an id without '-' is sent unchanged.
            id = id.split("-")[0];
            Bundle bundle = new Bundle();
            bundle.putString("SELECTED_RECORD_ID", id);
            KcAttachmentsAndCommentsAsyncTaskPost asyncTaskPost = new
                    KcAttachmentsAndCommentsAsyncTaskPost(KCResultDisplayWebViewActivity.this,
                    bundle, taskListener);
            // Runs on the shared pool from AsyncTaskManager; the listener callback is where the
            // result lands, so nothing after this line can rely on the array being filled.
            asyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(com.selvimex.androidutils.R.menu.menu_kcwebview_activity, menu);
        MenuItem menu_attachment_comments = menu.findItem(com.selvimex.androidutils.R.id.menu_attachment_comments);
        MenuItem menu_feedback = menu.findItem(com.selvimex.androidutils.R.id.menu_feedback);
        MenuItem menu_feedback_list = menu.findItem(com.selvimex.androidutils.R.id.menu_feedback_list);
        MenuItem menuItemfavourite = menu.findItem(com.selvimex.androidutils.R.id.menu_favourite);
        MenuItem menuItemunfavourite = menu.findItem(com.selvimex.androidutils.R.id.menu_unfavourite);

        // The favourite items are switched only when the document-level favourites privilege is
        // granted; otherwise both keep the visibility the menu resource gives them.
        if (AccessControlManager.getInstance().isAccessAllowed(KCResultDisplayWebViewActivity.
                this, "ENABLE_FAVOURITES_AT_DOCUMENT_LVL", null, null)) {
            if (isFavorite) {
                menuItemfavourite.setVisible(false);
                menuItemunfavourite.setVisible(true);
            } else {
                menuItemfavourite.setVisible(true);
                menuItemunfavourite.setVisible(false);
            }
        }
        // Attachments and comments and the feedback list need the server, so they are hidden
        // offline; feedback itself stays available because launchFeedBackForm has an offline path.
        if(ConnectionManager.getInstance().isInternetAvailable(KCResultDisplayWebViewActivity.this)) {
            menu_attachment_comments.setVisible(true);
            menu_feedback_list.setVisible(true);
        } else {
            menu_attachment_comments.setVisible(false);
            menu_feedback_list.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if(item.getItemId() == com.selvimex.androidutils.R.id.menu_attachment_comments) {
            getGlobalAttachmentsAndCommentsForBook();
            return true;
        } else if(item.getItemId() == com.selvimex.androidutils.R.id.menu_feedback) {
            launchFeedBackForm();
            return true;
        } else if(item.getItemId() == com.selvimex.androidutils.R.id.menu_feedback_list) {
            launchFeedBackList();
            return true;
        } else if (item.getItemId() == com.selvimex.androidutils.R.id.menu_favourite) {
            FavouritesHelper.getInstance().doFavourite(this, extras, favouriteListner);
            return true;
        } else if (item.getItemId() == com.selvimex.androidutils.R.id.menu_unfavourite) {
            // The unfavourite call needs the favourite record id (strId) set by the earlier
            // favourites lookup, plus a marker saying the request comes from this screen.
            extras.putString("isFrom", "WebViewActivity");
            extras.putString("id", strId);
            FavouritesHelper.getInstance().doUnfavourite(this, extras, favouriteListner);
            return true;
        } else if (item.getItemId() == com.selvimex.androidutils.R.id.menu_taxonomy_list){
            launchTaxonomy();
            return true;
        }
        // Unmatched items are also reported as handled, after the superclass has already been
        // given the event.
        return true;
    }

    /**
     * Opens the taxonomy screen for this record. getIntent().getExtras() is used without a null
     * check, so the activity is expected to be started with extras.
     */
    private void launchTaxonomy() {
        Intent taxonomyIntent = new Intent(this, KCTaxonomyScreen.class);
        taxonomyIntent.putExtra("masterEntityId",selectedID);
        if (getIntent().getExtras().containsKey("taxonomyDetails")) {
            taxonomyIntent.putExtra("taxonomyDetails", getIntent().getExtras().getString("taxonomyDetails"));
        }
        startActivity(taxonomyIntent);
    }

    /**
     * Starts the attachments and comments screen through an implicit action. It does nothing if no
     * fetch has filled the array yet.
     */
    private void moveToGlobalAttachmentsAndComments() {
        if(kcGlobalAttachmentAndCommentArray != null) {
            Intent i = new Intent("com.selvimex.global_attachments_comments_activity");
            i.putExtra("IS_KO", true);
            if(kcGlobalAttachmentAndCommentArray.length > 0){
                i.putExtra("KNOWLEDGE_ITEM", new Gson().toJson(kcGlobalAttachmentAndCommentArray));
            } else {
                KCGlobalAttachmentAndComment att = new KCGlobalAttachmentAndComment();
                kcGlobalAttachmentAndCommentArray = new KCGlobalAttachmentAndComment[1];
                kcGlobalAttachmentAndCommentArray[0] = att;
                i.putExtra("KNOWLEDGE_ITEM", new Gson().toJson(kcGlobalAttachmentAndCommentArray));
            }
            if(selectedKOItem != null) {
                i.putExtra("KOITEM", new Gson().toJson(selectedKOItem));
            }
            if(vocSummaryItem != null) {
                i.putExtra("voc_summary", new Gson().toJson(vocSummaryItem));
            }
            // Limiting the intent to this app's package keeps the action from resolving to another
            // app's activity.
            i.setPackage(KCResultDisplayWebViewActivity.this.getPackageName());
            startActivity(i);
        }
    }

    /**
     * Opens the feedback form. Online, it asks the server which form applies and builds a VocForm
     * around the first definition returned. Offline, it reuses the VocForm stored locally for the
     * feedback type; with no stored form, nothing opens.
     */
    private void launchFeedBackForm() {
        if(ConnectionManager.getInstance().isInternetAvailable(this)) {
            final Gson getGson = new Gson();
            AsyncTaskListener taskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    // getMeta() and getStatus() are called without null checks here, unlike the
                    // other listeners in this class.
                    if (response != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (response.getItems() != null && response.getItems().size() > 0 && response.getItems().get(0) != null) {
                            String str = getGson.toJson(response.getItems().get(0));
                            FormDefinition formInstance = getGson.fromJson(str, FormDefinition.class);

                            VocForm vocForm = new VocForm();
                            FormInstance form = new FormInstance();
                            form.setFormDefinition(formInstance);
                            vocForm.setFormInstance(form);
                            vocForm.setType("Knowledge");
                            UserSessionInfo usr = CommonUtilities.getInstance().getUserSessionInfo(KCResultDisplayWebViewActivity.this);
                            if(usr != null){
                                // The user id string goes through Long.parseLong, so it has to be
                                // a plain decimal number for this step to succeed.
                                vocForm.setUserId(Long.parseLong(usr.getId()));
                                vocForm.setEmail(usr.getEmail());
                                vocForm.setLoginId(usr.getEmail());
                                vocForm.setUserName(usr.getName());
                            }
                            // master_EntityId is present when onCreate found "item_id" in the
                            // extras and copied it; without it the form is sent with no entity id.
                            if(extras.containsKey("master_EntityId")) {
                                vocForm.setEntityId(Long.parseLong(extras.getString("master_EntityId")));
                            }
                            vocForm.setEntityType("Knowledge");

                            Intent i = new Intent(KCResultDisplayWebViewActivity.this, VOCFormActivity.class);
                            i.putExtra("VOC_FORM_RESP", getGson.toJson(vocForm));
                            i.putExtra("ACTION_TYPE", LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(com.selvimex.androidutils.R.string.VOC_FB)));
                            i.putExtra("ACTION_TITLE", LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(com.selvimex.androidutils.R.string.VOC_FB)));
                            i.putExtra("MODE", 4);
                            startActivity(i);
                        }
                    }
                }

                @Override
                public void OnTaskInProgress(int percentage) {

                }
            };

            try {
                // The request asks the server for the applicable feedback form definition: the
                // category is the localized feedback label, the inspection type is "Knowledge",
                // and a hold-lock flag of "Y" is nested under entityLockInfo.
                JSONObject holdLock = new JSONObject();
                holdLock.put("holdLock", "Y");

                JSONObject inputJSON = new JSONObject();
                inputJSON.put("formCategory", LocalizationHelper.getInstance().getLabelDisplayValue(getResources().
                        getString(com.selvimex.androidutils.R.string.VOC_FB)));
                inputJSON.put("inspectionType", "Knowledge");
                inputJSON.put("entityLockInfo", holdLock);
                String PostData = inputJSON.toString();
                Bundle bundle = new Bundle();
                bundle.putString("URL", "/form/definition/applicableForm");
                bundle.putString("postString", PostData);
                GenericPostDataAsyncTaskPost gAsync = new GenericPostDataAsyncTaskPost(this, bundle, taskListener);
                // JSON building sits inside the try because JSONObject.put declares JSONException;
                // any failure is only printed, and no form opens.
                gAsync.executeOnExecutor(AsyncTaskManager.THREAD_POOL_EXECUTOR);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            // The offline form is read from the local store under the feedback meta storage name
            // plus "_DOMAIN_OBJECT", which has to have been saved earlier while online.
            OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
            String response = offlineDataHelper.getEntityFromDB(this, Utils.getInstance().
                    getMetaStorageName(this,"SB_FEEDBACK")+"_DOMAIN_OBJECT");
            if (response != null) {
                Gson gson = new Gson();
                // The stored form is reused as is, with only the entity id, entity type and, when
                // the intent carries KC_RECORD_TITLE, the entity code replaced.
                VocForm vocform = gson.fromJson(response, VocForm.class);
                if(extras.containsKey("master_EntityId")) {
                    vocform.setEntityId(Long.parseLong(extras.getString("master_EntityId")));
                }
                vocform.setEntityType("Knowledge");
                // Use the record title as the entity code when available
                if(getIntent().getExtras().containsKey("KC_RECORD_TITLE")
                        && getIntent().getExtras().get("KC_RECORD_TITLE") !=null){
                    vocform.setEntityCode(getIntent().getExtras().get("KC_RECORD_TITLE").toString());
                }
                Intent i = new Intent(this, VOCFormActivity.class);
                i.putExtra("VOC_FORM_RESP", gson.toJson(vocform));
                i.putExtra("ACTION_TYPE", LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.VOC_FB),
                        getResources().getString(R.string.feedback_label)));
                i.putExtra("ACTION_TITLE", LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.VOC_FB),
                        getResources().getString(R.string.feedback_label)));
                i.putExtra("MODE", 4);
                startActivity(i);
            }
        }
    }

    /**
     * Builds a lookup search for feedback already given on this record and opens the generic
     * lookup result screen with it. The screen reads knowledgecenter.db and the
     * feedbacksearchlist.json asset for its layout.
     */
    private void launchFeedBackList() {
        SearchRequest searchRequest =new SearchRequest();
        final List<SearchRequestAttribute> searchRequestAttributeList = new ArrayList<SearchRequestAttribute>();
        SearchRequestAttribute searchRequestAttribute = new SearchRequestAttribute();
        searchRequestAttribute.setName("search_text");
        // An empty search text with CONTAINS places no text filter on the results, so only the two
        // EQ attributes narrow them.
        searchRequestAttribute.setValue("");
        searchRequestAttribute.setCondition("CONTAINS");
        searchRequestAttributeList.add(searchRequestAttribute);

        SearchRequestAttribute searchRequestAttribute1 = new SearchRequestAttribute();
        searchRequestAttribute1.setName("master_EntityType");
        searchRequestAttribute1.setValue("Knowledge");
        searchRequestAttribute1.setCondition("EQ");
        searchRequestAttributeList.add(searchRequestAttribute1);

        SearchRequestAttribute searchRequestAttribute2 = new SearchRequestAttribute();
        searchRequestAttribute2.setName("master_EntityId");
        // If master_EntityId is missing, the attribute is still added with EQ but with no value
        // set.
        if(extras.containsKey("master_EntityId")) {
            searchRequestAttribute2.setValue(extras.getString("master_EntityId").toString());
        }
        searchRequestAttribute2.setCondition("EQ");
        searchRequestAttributeList.add(searchRequestAttribute2);

        searchRequest.setAttributes(searchRequestAttributeList);
        // Users in the "company" group for the knowledge center search the VocForm entity; all
        // others search VocFormUser.
        if(CommonUtilities.getInstance().getGroupName(KCResultDisplayWebViewActivity.this,
                "sb_knowledge_center").equalsIgnoreCase("company")) {
            searchRequest.setEntityName("VocForm");
        } else {
            searchRequest.setEntityName("VocFormUser");
        }


        Intent intent = new Intent(KCResultDisplayWebViewActivity.this,
                LookupSearchResultDisplayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type_of_search", "lookup_search");
        bundle.putString("search_request", new Gson().toJson(searchRequest));
        bundle.putString("dbName", "knowledgecenter.db");
        bundle.putString("json_name", CommonUtilities.getInstance().
                getJsonFromLoaddedAssets(KCResultDisplayWebViewActivity.this, "feedbacksearchlist.json"));
        bundle.putString("sb_name", "Feedback List");
        intent.putExtras(bundle);
        // The lookup screen is started for a result with request code 19023.
        startActivityForResult(intent, 19023);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppTheme();
        setContentView(R.layout.activity_kcresult_display_web_view);
        // Held as a field because later menu actions read and extend the same bundle; it has to be
        // set before anything else in onCreate uses it.
        extras = getIntent().getExtras();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setCustomView(R.layout.kc_index_webview_action_bar);
        actionBar.setDisplayShowCustomEnabled(true);

        //Retrieving IDS
        txt_back_arrow = (TextView) actionBar.getCustomView().findViewById(R.id.text_backarrow_Image);
        txt_back_arrow.setTypeface(typeFace);
        text_webView_actionbar_title = (TextView) actionBar.getCustomView().findViewById(R.id.text_webView_actionbar_title);
        txt_global_search_icon = (TextView) actionBar.getCustomView().findViewById(R.id.txt_global_search_icon);
        txt_close_icon = (TextView) actionBar.getCustomView().findViewById(R.id.txt_close_icon);
        icon_download = (TextView) actionBar.getCustomView().findViewById(R.id.icon_download);
        fr_download = (FrameLayout) actionBar.getCustomView().findViewById(R.id.fr_download);
        txt_close_icon.setTypeface(typeFace);
        icon_download.setTypeface(typeFace);
        pdfViewer=(PDFView)findViewById(R.id.pdfViewer);
        txt_close_icon.setVisibility(View.VISIBLE);
        txt_global_search_icon.setVisibility(View.GONE);
        txt_back_arrow.setVisibility(View.GONE);
        // The download button is hidden offline because downloading a book needs the server.
        if(ConnectionManager.getInstance().isInternetAvailable(this)) {
            fr_download.setVisibility(View.VISIBLE);
        } else {
            fr_download.setVisibility(View.GONE);
        }

        // Read before any content is loaded, because getFileName, getHtmlData, getLocalPath and
        // getOfflineUrl all branch on it.
        zipDownloadEnabled = AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_ZIP_DOWNLOAD");

        //Setting Branding
        CXBranding.getInstance().setActionBarTitleColor(KCResultDisplayWebViewActivity.this, text_webView_actionbar_title);
        CXBranding.getInstance().setActionBarBackArrowColor(KCResultDisplayWebViewActivity.this, txt_global_search_icon);
        CXBranding.getInstance().setActionBarBackArrowColor(KCResultDisplayWebViewActivity.this, txt_close_icon);
        CXBranding.getInstance().setActionBarBackArrowColor(KCResultDisplayWebViewActivity.this, txt_back_arrow);
        CXBranding.getInstance().setActionBarColor(KCResultDisplayWebViewActivity.this, actionBar.getCustomView());

        //Retrieve intent and load data
        intent = getIntent();
        txtLoading = (TextView) findViewById(R.id.txtLoading);
        selectedID = intent.getStringExtra("item_id");
        String innerUrl;
        innerUrl = intent.getStringExtra("inner_url");
        // Can be null when the list fragment has not set its static model; later code checks it
        // before use.
        kcResultsListModel = KCSummeryListFragment.kcResultsListModel;

        // With no KC_TITLE extra, the title comes from BookDownloadHandler's localization lookup
        // instead.
        if(getIntent().hasExtra("KC_TITLE") && getIntent().getStringExtra("KC_TITLE") != null) {
            text_webView_actionbar_title.setText(getIntent().getStringExtra("KC_TITLE"));
        } else {
            text_webView_actionbar_title.setText(BookDownloadHandler.getInstance().getLocalizationString(KCResultDisplayWebViewActivity.this));
        }

        try {
            // Only the part before "_balu_" is used as the URL; for example "/kb/t1.html_balu_4"
            // becomes "/kb/t1.html". Anything thrown here is caught and printed, and innerUrl
            // keeps its previous value.
            if (innerUrl.indexOf("_balu_") != -1) {
                String[] urlarr = innerUrl.split("_balu_");
                innerUrl = urlarr[0];
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        webview = (WebView) findViewById(R.id.kc_result_display_webview);
        prevIcon = (Button) findViewById(R.id.prevIcon);
        prevIcon.setTypeface(typeFace);
        nextIcon = (Button) findViewById(R.id.nextIcon);
        nextIcon.setTypeface(typeFace);

        // currentPosition is the index's static position in listOfUrls; at 0 there is no previous
        // topic, so the button is hidden.
        if (KCIndexWebViewActivity.currentPosition == 0) {
            prevIcon.setVisibility(View.GONE);
        }
        // At the last index there is no next topic; for a list of 5, position 4 hides the next
        // button.
        if (KCIndexWebViewActivity.listOfUrls != null && KCIndexWebViewActivity.currentPosition == KCIndexWebViewActivity.listOfUrls.size() - 1) {
            nextIcon.setVisibility(View.GONE);
        }
        // JavaScript, DOM storage and app cache are enabled for server pages; wide viewport is off
        // with overview mode on, and pinch zoom works without on-screen controls.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient());
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(false);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(false);
        webview.getSettings().setSupportZoom(true);

        // A knowledge item saved earlier in MZDataController becomes the initial selectedKOItem.
        // Parse errors are printed and leave the field null.
        String domObjStr = MZDataController.getInstance().getDomObjJSonString();
        if (domObjStr != null && !domObjStr.trim().isEmpty()) {
            try {
                KnowledgeItem item = Utils.getInstance().getGson().fromJson(domObjStr, KnowledgeItem.class);
                if (item != null) {
                    selectedKOItem = item;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        //Cookies for view
        String baseURL = CommonUtilities.getInstance().getBaseURL(this);
        if(baseURL != null) {
            // Session cookies are cleared first, and then the stored app cookie is set for the
            // base URL and synced. This way the WebView sends only the app's session when it loads
            // server pages.
            CookieSyncManager.createInstance(this);
            cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieString = getCookie();
            cookieManager.setCookie(baseURL, cookieString);
            CookieSyncManager.getInstance().sync();

            // The same cookie also goes out as an explicit request header on loadUrl calls that
            // pass cookieMap.
            cookieMap = new HashMap<>();
            cookieMap.put("Cookie", cookieString);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Online, PDFs are wrapped in the PDF viewer URL with the path encoded, and other links
        // are made absolute against the base URL by getServerUrl.
        if (ConnectionManager.getInstance().isInternetAvailable(this)) {

            // The check is a substring test, so any URL containing ".pdf" anywhere, including in a
            // query, goes to the PDF viewer.
            if (innerUrl.contains(".pdf")) {
                String url = CommonUtilities.getInstance().getPDFViewerBaseUrl(KCResultDisplayWebViewActivity.this) + CommonUtilities.getInstance().getEncodedURL(innerUrl);
                webview.loadUrl(url, cookieMap);
            } else {
                webview.loadUrl(getServerUrl(innerUrl), cookieMap);
            }
        } else {
            // The offline branch reads the raw extra again, with any "_balu_" suffix still on it;
            // getHtmlData and getOfflineUrl strip that marker themselves.
            innerUrl = intent.getStringExtra("inner_url");


            if(zipDownloadEnabled) {
                if(innerUrl != null && !innerUrl.isEmpty()) {
                    String fileUrl = getHtmlData(innerUrl);
                    if(fileUrl != null) {
                        // ".xlsx" is tested before ".xls" because contains(".xls") is also true
                        // for ".xlsx" names; ".doc" likewise also matches ".docx".
                        if(fileUrl.contains(".pdf")) {
                            openFile(fileUrl, "pdf");
                        } else if(fileUrl.contains(".xlsx")) {
                            openFile(fileUrl, "xlsx");
                        } else if(fileUrl.contains(".xls")) {
                            openFile(fileUrl, "xls");
                        } else if(fileUrl.contains(".doc")) {
                            openFile(fileUrl, "doc");
                        } else {
                            webview.loadUrl(fileUrl);
                        }
                    } else {
                        webview.loadUrl(fileUrl);
                    }
                }

            } else {
                String fileUrl = getOfflineUrl(innerUrl);
                if(fileUrl != null && !fileUrl.isEmpty()) {
                    webview.loadUrl(fileUrl.toString());
                }
            }
        }

        kc_result_open = (Button) findViewById(R.id.kc_result_open);
        kc_result_open.setTypeface(typeFace);

        kc_result_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes only this screen, with the reverse slide animation, without the extra
                // finishing done in onBackPressed.
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });

        txt_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txt_close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Except for URLs containing "Expires", the index resolves the clicked URL to a
                // list position. inner_url is stored as the URL plus "_balu_" plus that position,
                // so the index and the prev/next buttons follow in-page navigation.
                if (!url.contains("Expires") && KCIndexWebViewActivity.kcIndexWebViewActivity != null) {
                    KCIndexWebViewActivity.currentPosition = KCIndexWebViewActivity.kcIndexWebViewActivity.getCurrentPositionFromSearchResults(url);
                    KCIndexWebViewActivity.inner_url = url + "_balu_" + KCIndexWebViewActivity.currentPosition;
                }

                // The cookie is attached only to links on the same host as the base URL, so the
                // session is not sent to other sites.
                if(isBaseUrlHost(url)) {
                    if(cookieString != null && !cookieString.isEmpty()) {
                        cookieManager.setCookie(url, cookieString);
                    }
                    webview.loadUrl(url, cookieMap);
                } else {
                    webview.loadUrl(url);
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading label is shown when each page starts loading and hidden when it
                // finishes; openFile also hides it for local PDFs.
                txtLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                txtLoading.setVisibility(View.GONE);
            }
        });

        prevIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Decrements the shared position; for example from 1 to 0, which also hides
                    // the previous button.
                    if (KCIndexWebViewActivity.currentPosition >= 1) {
                        --KCIndexWebViewActivity.currentPosition;
                        if (KCIndexWebViewActivity.currentPosition == 0) {
                            prevIcon.setVisibility(View.GONE);
                        }
                        // The bounds and null checks keep the list read inside range; when they
                        // fail, the position is still decremented but nothing loads.
                        if (KCIndexWebViewActivity.currentPosition >= 0 && KCIndexWebViewActivity.listOfUrls != null &&
                                KCIndexWebViewActivity.listOfUrls.size() > KCIndexWebViewActivity.currentPosition &&
                                KCIndexWebViewActivity.listOfUrls.get(KCIndexWebViewActivity.currentPosition) != null) {
                            KCIndexWebViewActivity.inner_url = KCIndexWebViewActivity.listOfUrls.get(KCIndexWebViewActivity.currentPosition);
                            nextIcon.setVisibility(View.VISIBLE);
                            String strUrl = KCIndexWebViewActivity.listOfUrls.get(KCIndexWebViewActivity.currentPosition);
                            // Entries in listOfUrls can carry the "_balu_" suffix; only the part
                            // before it is loaded.
                            if (strUrl.indexOf("_balu_") != -1) {
                                String[] urlarr = strUrl.split("_balu_");
                                strUrl = urlarr[0];
                            }
                            // The same online and offline loading rules as in onCreate are applied
                            // to the newly selected entry.
                            if (ConnectionManager.getInstance().isInternetAvailable(KCResultDisplayWebViewActivity.this)) {
                                if (strUrl.contains(".pdf")) {
                                    String url = CommonUtilities.getInstance().getPDFViewerBaseUrl(KCResultDisplayWebViewActivity.this) + CommonUtilities.getInstance().getEncodedURL(strUrl);
                                    webview.loadUrl(url, cookieMap);
                                } else {
                                    webview.loadUrl(getServerUrl(strUrl), cookieMap);
                                }
                            } else {
                                // Offline loading depends on the files downloaded under
                                // selectedID, the record this screen opened with.
                                if(zipDownloadEnabled) {
                                    String fileUrl = getHtmlData(strUrl);
                                    if(fileUrl != null) {
                                        if(fileUrl.contains(".pdf")) {
                                            openFile(fileUrl, "pdf");
                                        } else if(fileUrl.contains(".xlsx")) {
                                            openFile(fileUrl, "xlsx");
                                        } else if(fileUrl.contains(".xls")) {
                                            openFile(fileUrl, "xls");
                                        } else if(fileUrl.contains(".doc")) {
                                            openFile(fileUrl, "doc");
                                        } else {
                                            webview.loadUrl(fileUrl);
                                        }
                                    } else {
                                        webview.loadUrl(fileUrl);
                                    }
                                } else {
                                    String fileUrl = getOfflineUrl(strUrl);
                                    webview.loadUrl(fileUrl);
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        nextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position advances only while it is below the last index, so repeated taps at
                // the end keep it at size - 1.
                if (KCIndexWebViewActivity.listOfUrls != null &&
                        KCIndexWebViewActivity.currentPosition < KCIndexWebViewActivity.listOfUrls.size() - 1) {
                    ++KCIndexWebViewActivity.currentPosition;
                }
                // Reaching the last index hides the next button; for a list of 3, a move from 1 to
                // 2 hides it.
                if (KCIndexWebViewActivity.listOfUrls != null && KCIndexWebViewActivity.currentPosition == KCIndexWebViewActivity.listOfUrls.size()-1) {
                    nextIcon.setVisibility(View.GONE);
                }
                // The load is guarded separately from the increment, so it also reloads the
                // current entry when the position could not advance.
                if (KCIndexWebViewActivity.listOfUrls != null && KCIndexWebViewActivity.currentPosition < KCIndexWebViewActivity.listOfUrls.size() &&
                        KCIndexWebViewActivity.listOfUrls.get(KCIndexWebViewActivity.currentPosition) != null) {
                    KCIndexWebViewActivity.inner_url = KCIndexWebViewActivity.listOfUrls.get(KCIndexWebViewActivity.currentPosition);
                    prevIcon.setVisibility(View.VISIBLE);
                    String strUrl = KCIndexWebViewActivity.listOfUrls.get(KCIndexWebViewActivity.currentPosition);
                    if (strUrl.indexOf("_balu_") != -1) {
                        String[] urlarr = strUrl.split("_balu_");
                        strUrl = urlarr[0];
                    }
                    if (ConnectionManager.getInstance().isInternetAvailable(KCResultDisplayWebViewActivity.this)) {
                        if (strUrl.contains(".pdf")) {
                            String url = CommonUtilities.getInstance().getPDFViewerBaseUrl(KCResultDisplayWebViewActivity.this) + CommonUtilities.getInstance().getEncodedURL(strUrl);
                            webview.loadUrl(url);
                        } else {
                            webview.loadUrl(getServerUrl(strUrl), cookieMap);
                        }
                    } else {
                        if(zipDownloadEnabled) {
                            String fileUrl = getHtmlData(strUrl);
                            if(fileUrl != null) {
                                if(fileUrl.contains(".pdf")) {
                                    openFile(fileUrl, "pdf");
                                } else if(fileUrl.contains(".xlsx")) {
                                    openFile(fileUrl, "xlsx");
                                } else if(fileUrl.contains(".xls")) {
                                    openFile(fileUrl, "xls");
                                } else if(fileUrl.contains(".doc")) {
                                    openFile(fileUrl, "doc");
                                } else {
                                    webview.loadUrl(fileUrl);
                                }
                            } else {
                                webview.loadUrl(fileUrl);
                            }
                        } else {
                            String fileUrl = getOfflineUrl(strUrl);
                            webview.loadUrl(fileUrl);
                        }
                    }
                }
            }
        });

        icon_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no list model, the download button does nothing. On completion the model is
                // marked with status 1 and the icon switches to the done glyph.
                if(kcResultsListModel != null) {
                    BookDownloadHandler.getInstance().downloadBook(KCResultDisplayWebViewActivity.this,
                            kcResultsListModel, new UpdateListener() {
                                @Override
                                public void updateFinished(Object status) {
                                    kcResultsListModel.setDownloadStatus(1);
                                    icon_download.setText(R.string.ICON_DOWNLOAD_DONE);
                                }
                            });
                }
            }
        });

        // The icon's first state reflects whether the book's document already exists in the local
        // store.
        if (isBookDownloaded()) {
            icon_download.setText(R.string.ICON_DOWNLOAD_DONE);
        } else {
            icon_download.setText(R.string.ICON_DOWNLOAD);
        }

        // The intent's own extras are turned into the favourites request: the entity name is set,
        // and master_EntityId is copied from item_id for the favourites, feedback and
        // feedback-list calls.
        extras.putString("entityName", "UserActionLog");
        if(extras.containsKey("item_id")) {
            extras.putString("master_EntityId",extras.getString("item_id"));
        }
        // The answer arrives in favouriteListner, which sets isFavorite and strId and rebuilds the
        // menu.
        FavouritesHelper.getInstance().getFavouriteList(this, extras, favouriteListner);
        // Logs a visit to this record and stores the returned summary for the attachments screen.
        downloadViewsAndRatings();
    }

    private void setAppTheme() {
        CXBranding.getInstance().setAppTheme(KCResultDisplayWebViewActivity.this, R.style.BlueActionBarTheme);
    }

    /**
     * A topic link as the index hands it over: with the base URL stripped (the upgraded knowledge and the index's
     * own clicks) it is a path on the app server, which the web view loads from there.
     */
    private String getServerUrl(String url) {
        return url.startsWith("/") ? CommonUtilities.getInstance().getBaseURL(this) + url : url;
    }

    /**
     * Compares only host names, ignoring case, so scheme, port and path are not considered. A null
     * base URL, a null URL or a URL without a host gives false.
     */
    private boolean isBaseUrlHost(String url) {
        String baseURL = CommonUtilities.getInstance().getBaseURL(this);
        if (baseURL == null || url == null) {
            return false;
        }
        String baseHost = Uri.parse(baseURL).getHost();
        String host = Uri.parse(url).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(host);
    }

    /**
     * Reads the saved app cookie from the "USER_PREF" preferences. It returns an empty string when
     * nothing is stored.
     */
    private String getCookie() {
        String cookie = "";
        SharedPreferences prefs = this.getSharedPreferences("USER_PREF",MODE_PRIVATE);
        if (prefs != null) {
            cookie = prefs.getString("app_cookie", "");
            // A stored value such as "Cookie: SESSION=ab12" becomes "SESSION=ab12", the form
            // CookieManager.setCookie and the header map expect.
            if (cookie != null && cookie.startsWith("Cookie: ")) {
                cookie = cookie.substring("Cookie: ".length());
            }
        }
        return cookie;
    }


    /**
     * PDFs are rendered in-app from a content URI; every other type is passed to Utils.openFile
     * with the WebView left visible.
     */
    private void openFile(String url, String str) {
        if(str.equalsIgnoreCase("pdf")) {
            pdfViewer.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
            String filePath=url;
            // Encoded spaces are turned back into real ones, because the string is used as a file
            // system path, not a URL.
            if(filePath !=null && filePath.contains("%20")) {
                filePath = filePath.replaceAll("%20", " ");
            }
            File file = new File(filePath.trim());
            // The authority is the app package plus ".provider", so a FileProvider with that
            // authority has to cover the downloaded files' directory, or getUriForFile throws.
            Uri u1 = FileProvider.getUriForFile(KCResultDisplayWebViewActivity.this,
                    getApplicationContext().getPackageName() + ".provider", file);
            pdfViewer.fromUri(u1)
                    .enableSwipe(true) // allows to block changing pages using swipe
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .enableAnnotationRendering(false)
                    .password(null)
                    .scrollHandle(null)
                    .enableAntialiasing(true)
                    .spacing(5)
                    .load();
            txtLoading.setVisibility(View.GONE);
        } else {
            pdfViewer.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
            Utils.getInstance().openFile(KCResultDisplayWebViewActivity.
                    this,url, str);
        }

    }

    /**
     * Resolves the downloaded copy of the given URL, rewriting image and stylesheet
     * references of HTML pages to local paths.
     */

    private String getHtmlData(String url) {

        try {
            if (url != null && url.contains("_balu_") && url.contains("_balu_")) {
                String[] urlarr = url.split("_balu_");
                url = urlarr[0];
            }
            String sbType = CouchbaseHandler.getInstance().
                    getSBTypeNameFromSBSrc(KnowledgeCenterSpecs.getInstance().getItemSrc());
            // The local copy lives in the output directory for this record (selectedID) under the
            // topic's file name, as getFileName derives it.
            String fullPath = CouchbaseHandler.getInstance().getOutputDirectoryPath(sbType,
                    selectedID, webview.getContext()) + getFileName(url);
            // Document files are returned as plain paths without rewriting
            if (url.contains(".pdf") || url.contains(".doc") || url.contains(".docx")
                    || url.contains(".xlsx") || url.contains(".xls")) {
                return fullPath;
            }
            // The HTML page is parsed as UTF-8 from disk so its references can be rewritten before
            // it is written back.
            File input = new File(fullPath);
            Document doc = Jsoup.parse(input, "UTF-8");
            Element link;
            Elements links = doc.getElementsByTag("img");
            for (int i = 0; i < links.size(); i++) {
                link = links.get(i);
                String image = link.attr("src");
                // Each image is pointed at the same-named file in the record's directory.
                // getFileName strips query strings and, for base-URL links, the leading path.
                if (image != null && getFileName(image) != null) {
                    String srcFullPath = CouchbaseHandler.getInstance().getOutputDirectoryPath(sbType, selectedID, webview.getContext()) + getFileName(image);
                    // Shared images are taken from the SB type directory
                    if (image.contains("logo") || image.contains("Thumbup_on") || image.contains("Thumbdown_on")) {
                        srcFullPath = CouchbaseHandler.getInstance().getSBTypeDirectory(sbType, webview.getContext()) + "/" + getFileName(image);
                    }
                    link.attr("src", srcFullPath);
                }
            }
            // Stylesheet and other link hrefs are all pointed at the type-level directory, shared
            // across records, not at the record's own directory.
            Elements scriptLinks = doc.getElementsByTag("link");
            for (int i = 0; i < scriptLinks.size(); i++) {
                link = scriptLinks.get(i);
                String scriptFileName = link.attr("href");
                String fileName = getFileName(scriptFileName);
                String srcFullPath = CouchbaseHandler.getInstance().getSBTypeDirectory(sbType, webview.getContext()) + "/" + fileName;
                link.attr("href", srcFullPath);
            }
            // The edited page overwrites the downloaded file, and the return value is the loadable
            // local path that saveEditedHtml builds.
            return saveEditedHtml(doc.html(), fullPath);
        } catch (IOException e) {
            e.printStackTrace();
            // When reading or writing fails, the URL is returned with its "_balu_" suffix removed,
            // and callers load that instead.
            return url;
        }
    }

    private String getFileName(String filePath) {
        String fileName = null;
        // contains() is called with the base URL as its argument, so a base URL is needed here for
        // the method to return.
        if (filePath.contains(CommonUtilities.getInstance().getBaseURL(this))) {
            int index = filePath.lastIndexOf("/");
            if (index > 0) {
                fileName = filePath.substring(index, filePath.length());
                if(zipDownloadEnabled) {
                    fileName = fileName.replaceAll("[/]", "");
                } else {
                    fileName = fileName.replaceAll("[.html/]", "");
                }
                System.out.println("jdoe file name ===" + fileName);
            }
        } else {
            fileName = getDLFileName(filePath);
        }
        return fileName;
    }

    /**
     * Takes the last path segment and drops any query. "a/b/c.pdf?v=2" gives "c.pdf", and
     * "a/b/?id=42" gives "42" from after the last '='. "a/b/" gives the URL's hashCode as a
     * decimal string.
     */
    public String getDLFileName(String url) {
        String fileName;
        if (url != null) {
            fileName = url.substring(url.lastIndexOf('/') + 1);
            // Fall back to the hash when the URL ends in a slash
            if (fileName.trim().length() == 0) {
                fileName = String.valueOf(url.hashCode());
            }
            if (fileName.contains("?")) {
                String temp = fileName.substring(0, fileName.indexOf("?"));
                // A segment that begins with "?" has no name before the query, so the value after
                // the last '=' is used as the name instead.
                if (temp.equals("") && fileName.contains("?")) {
                    String temp1 = fileName.substring(fileName.lastIndexOf('=') + 1);
                    if (temp1 != null) {
                        fileName = temp1;
                    }
                } else {
                    fileName = temp;
                }
            }
        } else {
            fileName = null;
        }
        return fileName;
    }

    /**
     * Replaces any existing file at the path with the given text. It is synchronized on the
     * activity, so two rewrites in this screen never interleave. getBytes() encodes with the
     * platform default charset.
     */
    private synchronized String saveEditedHtml(String htmlString, String filePath) throws IOException {
        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }

        f.createNewFile();
        FileOutputStream out = new FileOutputStream(f);
        out.write(htmlString.getBytes());
        out.flush();
        out.close();
        return getLocalPath(f.getAbsolutePath());
    }

    private String getLocalPath(String filePath) {
        if (filePath != null) {
            if(zipDownloadEnabled) {
                return "file://" + filePath;
            } else {
                // Otherwise the argument is treated as a directory, and its first child whose name
                // contains ".html" or ".pdf" decides the result.
                File parentFile = new File(filePath);
                File[] children = parentFile.listFiles();
                if (children != null) {
                    for (int i = 0; i < children.length; i++) {
                        if (children[i].getName().contains(".html")) {
                            // The child name is appended without a separator, so the directory
                            // path has to end with one for the URL to point inside it.
                            return "file://" + filePath + children[i].getName();
                        } else if (children[i].getName().contains(".pdf")) {
                            // A PDF is opened straight into the PDF view, and null is returned so
                            // callers have no URL to load for it.
                            openFile(filePath + children[i].getName(), "pdf");
                            return null;
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * Finds the offline copy of a link for the current record: "page.html_balu_3" is split to
     * "page.html" and then turned into a local name by getFileName.
     */
    private String getOfflineUrl(String fileName) {
        String arr[] = new String[1];
        if (fileName.contains("_balu_")) {
            arr = fileName.split("_balu_");
        } else {
            arr[0] = fileName;
        }
        fileName = getFileName(arr[0]);
        if (arr != null && fileName != null) {
            String sbType = CouchbaseHandler.getInstance().getSBTypeNameFromSBSrc(KnowledgeCenterSpecs.getInstance().getItemSrc());
            // Two candidate locations are built: fullPath uses the file name itself as the
            // directory key, and filePath is the file inside the record's directory.
            String fullPath = CouchbaseHandler.getInstance().getOutputDirectoryPath(sbType, fileName, this);
            String filePath = CouchbaseHandler.getInstance().getOutputDirectoryPath(sbType, selectedID, this) + fileName;
            // Zip mode uses the flat file inside the record directory. The other mode lists the
            // per-file directory for its HTML or PDF child.
            if(zipDownloadEnabled) {
                return getLocalPath(filePath);
            } else {
                return getLocalPath(fullPath);
            }
        }
        return null;
    }

    /**
     * Returns the server path for the current list entry. "view?path=kb12_balu_2" gives "kb12";
     * entries without "_balu_" are returned whole. A null list or an out-of-range position is
     * caught, and the method returns null.
     */
    private String getPathForCurrentURL() {
        String path = null;
        try {
            path = KCIndexWebViewActivity.listOfUrls.get(KCIndexWebViewActivity.currentPosition);
            if (path != null && path.indexOf("_balu_") != -1) {
                String[] urlarr = path.split("_balu_");
                path = urlarr[0];
                // Only the text after the first '=' and before any second one is kept; "x=a=b"
                // gives "a".
                String arr[] = path.split("=");
                if(arr[0] != null && arr.length > 1) {
                    path = arr[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Fetches the knowledge item for the current topic from /kb/retrieve. It then opens the
     * attachments and comments screen with whatever array is stored at that point.
     */
    private void getGlobalAttachmentsAndCommentsForBook() {
        AsyncTaskListener taskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if(response != null && response.getMeta() != null &&
                        response.getMeta().getStatus() != null) {
                    if(response.getMeta().getStatus().equalsIgnoreCase("SUCCESS") &&
                            response.getItems() != null) {
                        Gson gson = new Gson();
                        String json = gson.toJson(response.getItems());
                        // The same JSON items are parsed twice: once as knowledge items, to
                        // refresh selectedKOItem and the copy shared through MZDataController, and
                        // once as attachment and comment entries.
                        KnowledgeItem[] kos = gson.fromJson(json, KnowledgeItem[].class);
                        if(kos != null && kos.length > 0) {
                            selectedKOItem = kos[0];
                            MZDataController.getInstance().setDomObjJSonString(new Gson().toJson(selectedKOItem));
                        }

                        // Replaces the stored array on every successful response, including an
                        // empty one, which moveToGlobalAttachmentsAndComments then pads with one
                        // blank entry.
                        kcGlobalAttachmentAndCommentArray = gson.fromJson(json,
                                KCGlobalAttachmentAndComment[].class);
                    }
                    // Reached for any response with a status, successful or not; after a failure
                    // it launches with the previous array, or does nothing if there is none.
                    moveToGlobalAttachmentsAndComments();
                }
            }

            @Override
            public void OnTaskInProgress(int percentage) {

            }
        };
        // With no resolvable path, no request is made and the menu tap has no effect.
        String url = getPathForCurrentURL();
        if(url != null) {
            Bundle bundle = new Bundle();
            Map<String, String> params = new HashMap<>();
            params.put("path", url);
            bundle.putString("REQUEST_TYPE", "GET");
            // Sent as a GET with "path" as its only parameter, on the platform AsyncTask pool
            // instead of AsyncTaskManager's.
            bundle.putString("URL", "/kb/retrieve");
            GenericAsyncTask asyncTask = new GenericAsyncTask(this, bundle, params,
                    taskListener, false);
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Shared by the initial favourites lookup and by the favourite and unfavourite actions, so
     * each answer resets the menu state.
     */
    final FavouriteListner favouriteListner = new FavouriteListner() {
        @Override
        public void onFavourateListSuccess(HomeList[] homeLists, boolean isFavourite, String id) {
            // isFavorite becomes the negation of the callback's isFavourite argument.
            // onCreateOptionsMenu shows the unfavourite item only when isFavorite is true, and
            // invalidateOptionsMenu makes it run again.
            if (isFavourite) {
                isFavorite = false;
            } else {
                isFavorite = true;
            }
            strId = id;
            invalidateOptionsMenu();
        }

        @Override
        public void onFailure(List<AppMessage> appMessageList) {

        }
    };

    /**
     * True only when a list model exists and the local store has a document for its master id
     * under the source type mapped from its document type.
     */
    private boolean isBookDownloaded() {
        boolean isBookDownloaded = false;
        if (kcResultsListModel != null) {
            if (CouchbaseHandler.getInstance().getDocumentIfExist(kcResultsListModel.getMaster_Id(),
                    KnowledgeCenterSpecs.getInstance().getSBSRC(kcResultsListModel.getDocumentType())) != null) {
                isBookDownloaded = true;
            }
        }
        return isBookDownloaded;
    }

    /**
     * Logs a visit to the record and keeps the returned summary. It is skipped when there is no
     * list model, because the title is sent as the entity code.
     */
    private void downloadViewsAndRatings() {
        if (kcResultsListModel != null) {
            Bundle bundle = new Bundle();
            bundle.putString("URL", "/vocsummary/visit");
            bundle.putString("REQUEST_TYPE", "POST");
            HashMap<String, String> hashMap = new HashMap<>();
            // selectedID is sent through String.valueOf, so a missing item_id is sent as the text
            // "null".
            hashMap.put("entityId", String.valueOf(selectedID));
            hashMap.put("entityCategory", "Manuals");
            hashMap.put("entityCode", kcResultsListModel.getTitle());
            hashMap.put("entitySubCategory", "KO");
            hashMap.put("entityType", "Knowledge");

            String json = new Gson().toJson(hashMap);
            bundle.putString("postString", json);
            System.out.println("service tag post: " + json);
            new GenericAsyncTask(this, bundle, new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {
                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    VocSummary vocSummary = null;
                    if (response != null && response.getMeta() != null && response.getItems() != null) {
                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            String json = new Gson().toJson(response.getItems());
                            VocSummary[] vocsummaryArray = new Gson().fromJson(json, VocSummary[].class);
                            vocSummary = vocsummaryArray[0];
                            Log.d("TAG", "OnTaskCompleted: " + vocSummary.toString());
                        }
                    }
                    // Assigned on every completion, so a failed call clears any summary from an
                    // earlier call.
                    vocSummaryItem = vocSummary;
                }

                @Override
                public void OnTaskInProgress(int percentage) {

                }
            }).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        }
    }

}
