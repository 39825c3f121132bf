/*
 * Resolves a knowledge item id from the launching intent into the screen that should show it, then
 * closes itself. onCreate shows a progress dialog and calls handleNavigationById, which fetches
 * the item; handleNavigation then picks a route from the item's index process type or content
 * type. Book-style items fetch an index page, which is parsed with Jsoup off the main thread and
 * opened in KCIndexWebViewActivity. 3D items first get an access token, guided-map URLs open
 * KCGuidedListActivity, and other items open WebViewActivity. masterId and extras are set at
 * startup and read by every later step, and document2 carries the parsed index page from the
 * background parse to onPostExecute.
 */
package com.selvimex.knowledgecenter.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.webview.KCGuidedListActivity;
import com.selvimex.androidutils.webview.KcGuidedListAsyncTaskPost;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.GetAccessTokenTask;
import com.selvimex.common.GetAccessTokenTaskListener;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.domain.search.KnowledgeItemAdditionalInfo;
import com.selvimex.domain.search.KnowledgeItemMeta;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.knowledgecenter.fragment.KCSummeryListFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

/**
 * Acts as a transient dispatcher: every route that starts another screen also calls finish() on
 * this one, so the user never returns here with Back.
 */
public class KCNavigationActivity extends AppCompatActivity {
    /**
     * Spinner for the first lookup; it is dismissed either just before navigation is handed off or
     * just before the activity finishes on failure.
     */
    ProgressDialog progressDialog;
    /**
     * Intent extras read in onCreate; handleNavigationById and the isHomeChannelCalled check
     * dereference it without a null check, so the launching intent must carry extras.
     */
    private Bundle extras;
    private String docTitle;
    private String documentTypes;
    /**
     * Id of the item being opened, taken from the "masterId" extra and reused as the id parameter
     * of every follow-up request and passed on to the next screen.
     */
    private String masterId;
    /**
     * Written by getUrlFromHtml on the background thread and read later in onPostExecute, which
     * copies its edited HTML into KCSummeryListFragment.DOCUMENT.
     */
    Document document2;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before any content is attached to the window, which is
        // why it comes straight after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();
        extras = getIntent().getExtras();


        // Only starts an asynchronous request, so the preference reset below runs before any
        // response arrives.
        handleNavigationById();
        // The check is on the key's presence, not its value; when present, the saved restore URL,
        // masterId and flag are cleared so they are not replayed, and commit() writes them
        // synchronously.
        if (extras.containsKey("isHomeChannelCalled")) {
            SharedPreferences preferences = getSharedPreferences("USER_PREF", MODE_PRIVATE);
            SharedPreferences.Editor lEditor = preferences.edit();
            lEditor.putString("restore_knowledge_url", "");
            lEditor.putString("masterId","");
            lEditor.putBoolean("isHomeChannelCalled",false);
            lEditor.commit();
        }
    }

    private void handleNavigationById() {
        masterId = extras.getString("masterId");
        // getBoolean returns false when the key is absent, so callers that omit "isFromHelp" get
        // the /kb/retrieve endpoint.
        boolean isFromHelpSection=extras.getBoolean("isFromHelp");
        Bundle requestData = new Bundle();
        if(isFromHelpSection) {
            requestData.putString("URL", "/help/retrieve");
        }else {
            requestData.putString("URL", "/kb/retrieve");
        }
        requestData.putString("REQUEST_TYPE", "GET");
        Map<String, String> params = new HashMap<>();
        // A null masterId is put into the map as is; no check is made before this request.
        params.put("id", masterId);

        AsyncTaskListener listener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeBeanResult) {
                // Starts true and is cleared only once navigation has been handed off; despite its
                // name it only controls dismissing the dialog and finishing, no toast is shown.
                boolean showToast = true;
                try {
                    if (mizeBeanResult != null
                            && mizeBeanResult.getMeta() != null
                            && mizeBeanResult.getMeta().getStatus() != null
                            && mizeBeanResult.getMeta().getStatus().equalsIgnoreCase("SUCCESS")
                            && mizeBeanResult.getItems() != null
                            && mizeBeanResult.getItems().size() > 0) {
                        // Re-serialises the first item and parses it back as KnowledgeItem, so the
                        // rest of the code gets a typed object whatever form the generic response
                        // holds it in.
                        String jsonString = Utils.getInstance().getGson().toJson(mizeBeanResult.getItems().get(0));
                        KnowledgeItem knowledgeItem = Utils.getInstance().getGson().fromJson(jsonString, KnowledgeItem.class);
                        if (knowledgeItem != null && knowledgeItem.getKcInfo() != null) {
                            showToast = false;
                            if(progressDialog!=null && !isFinishing()) {
                                progressDialog.dismiss();
                            }
                            // handleNavigation may start further requests, so this activity stays
                            // open until one of those routes finishes it.
                            handleNavigation(knowledgeItem, knowledgeItem.getKcInfo().getIndexProcessType());
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showToast = true;
                }
                // Reached on non-SUCCESS status, an empty item list, a missing kcInfo or an
                // exception; the activity then closes without showing anything.
                if(showToast && progressDialog!=null && !isFinishing()) {
                    progressDialog.dismiss();
                    finish();
                }
            }

            @Override
            public void OnTaskInProgress(int progress) {

            }
        };
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run in parallel instead of
        // queuing behind other AsyncTasks on the default serial executor.
        new GenericAsyncTask(KCNavigationActivity.this, requestData, params, listener, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Route choice, case-insensitive: indexProcessType "Book" goes to the index page; "3DView"
     * goes to the index request with the 3D flag; any other non-null value re-fetches the item to
     * read its access URL. With a null indexProcessType, content type "OM" or "WSM" goes to the
     * index page and any other non-null type opens the item's own access URL.
     */
    private void handleNavigation(KnowledgeItem item, String indexProcessType) {
        KnowledgeItemAdditionalInfo itemSummary = item.getKcInfo();
        String finalSelcted_id = String.valueOf(item.getId());
        final String finalContentType = item.getType();
        final String finalSourceType = item.getSource();
        if(indexProcessType != null) {
            if(indexProcessType.equalsIgnoreCase("Book")) {
                getIndexHtml(masterId);
            }else if(indexProcessType.equalsIgnoreCase("3DView")) {
                getIndexHtml(masterId, indexProcessType);
            }else {
                AsyncTaskListener listener = new AsyncTaskListener() {
                    @Override
                    public void OnTaskStarted() {

                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse mizeBeanResult) {
                        if (mizeBeanResult != null
                                && mizeBeanResult.getMeta() != null
                                && mizeBeanResult.getMeta().getStatus() != null
                                && mizeBeanResult.getMeta().getStatus().equalsIgnoreCase("SUCCESS")
                                && mizeBeanResult.getItems() != null) {
                            String jsonString = Utils.getInstance().getGson().toJson(mizeBeanResult.getItems());
                            KnowledgeItem knowledgeItems[] = Utils.getInstance().getGson().fromJson(jsonString, KnowledgeItem[].class);
                            // Only the first returned item is used, and only when it carries an
                            // access URL.
                            if (knowledgeItems != null && knowledgeItems.length > 0 && knowledgeItems[0] != null && knowledgeItems[0].getAccessUrl() != null) {
                                // For a user who is not logged in while
                                // FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN is on, only URLs
                                // containing "s3/retrieve" are opened, rewritten to the cpretrieve
                                // form, e.g. "/a/s3/retrieve?id=7" becomes "/a/cpretrieve?id=7";
                                // logged-in users get the URL unchanged.
                                if(!CommonUtilities.getInstance().isLogeedin(KCNavigationActivity.this)
                                        && AccessControlManager.getInstance().isFeatureIncluded(KCNavigationActivity.this, "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {
                                    if (knowledgeItems[0].getAccessUrl().contains("s3/retrieve")) {
                                        String accessUrlJWT = knowledgeItems[0].getAccessUrl().replace("s3/retrieve", "cpretrieve");
                                        handleTopicNavigation(knowledgeItems[0],knowledgeItems[0].getTitle(), finalSelcted_id, "", accessUrlJWT, finalContentType, finalSourceType);
                                    }
                                }else {
                                    handleTopicNavigation(knowledgeItems[0],knowledgeItems[0].getTitle(), finalSelcted_id, "", knowledgeItems[0].getAccessUrl(), finalContentType, finalSourceType);
                                }
                            }
                        }
                    }

                    @Override
                    public void OnTaskInProgress(int progress) {

                    }
                };
                if (masterId != null) {
                    Bundle requestData = new Bundle();
					// Here "this" is the activity, because this code sits in handleNavigation and
					// not inside the listener; anonymous users with the locator feature use the
					// cpretrieve endpoint.
					if((!CommonUtilities.getInstance().isLogeedin(this)
							&& AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN"))){
							requestData.putString("URL", "/kb/cpretrieve");
					}else {
						requestData.putString("URL", "/kb/retrieve");
					}
                    requestData.putString("REQUEST_TYPE", "GET");
                    Map<String, String> params = new HashMap<>();
                    params.put("id", masterId);
                    new GenericAsyncTask(KCNavigationActivity.this, requestData, params, listener, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }else if(finalContentType != null) {
            if (finalContentType.equalsIgnoreCase("OM") ||
                    finalContentType.equalsIgnoreCase("WSM")) {
                getIndexHtml(masterId);
            } else {
                handleTopicNavigation(item,item.getTitle(), finalSelcted_id, "", item.getAccessUrl(), finalContentType, finalSourceType);
            }
        }
    }

    /**
     * Opens the guided list only when ENABLE_GUIDED_MAP is on and the URL contains the guided-map
     * path; otherwise openInWebView is called with contentLabel in its koStatus slot and empty
     * masterID and category, so the "" passed by every caller here means no KO status is saved.
     */
    private void handleTopicNavigation(KnowledgeItem item, String selectedItem,String idValue,String contentLabel
            ,String url,String contentType,String sourceType){
        if(AccessControlManager.getInstance().isFeatureIncluded(this,"ENABLE_GUIDED_MAP")
                && url != null && url.contains("/guidedMap/retrieve")) {
            getGuidedList(idValue,selectedItem);
        }else {
            openInWebView(item,selectedItem, url, contentType, sourceType, idValue, contentLabel, "","");
        }
    }
    /**
     * Passes a null type, so the 3D branch in the listener is never taken from this overload.
     */
    private void getIndexHtml(String masterId) {
        getIndexHtml(masterId, null);
    }

    /**
     * Re-fetches the item by masterId and either hands it to load3DImage or downloads its index
     * page through DownloadImageTask; when masterId is null no request is made.
     */
    private void getIndexHtml(String masterId, final String type) {
        AsyncTaskListener listener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeBeanResult) {
                if (mizeBeanResult != null
                        && mizeBeanResult.getMeta() != null
                        && mizeBeanResult.getMeta().getStatus() != null
                        && mizeBeanResult.getMeta().getStatus().equalsIgnoreCase("SUCCESS")
                        && mizeBeanResult.getItems() != null) {
                    String jsonString = Utils.getInstance().getGson().toJson(mizeBeanResult.getItems());
                    KnowledgeItem knowledgeItems[] = Utils.getInstance().getGson().fromJson(jsonString, KnowledgeItem[].class);
                    if (knowledgeItems != null && knowledgeItems.length > 0) {
                        // The 3D route needs all of: type "3DView", kcInfo present and an
                        // image3dUrl; if any is missing, the code falls through and treats the
                        // item as an index book.
                        if(knowledgeItems[0] != null && type != null && type.equalsIgnoreCase("3DView") && knowledgeItems[0].getKcInfo() != null && knowledgeItems[0].getKcInfo().getImage3dUrl() != null) {
                            load3DImage(knowledgeItems[0]);
                            return;
                        }
                        if (knowledgeItems[0] != null && knowledgeItems[0].getIndexUrl() != null) {
                            // The index base URL and the item's relative index URL are joined with
                            // no separator, so one of them has to supply the slash.
                            String urlValue = CommonUtilities.getInstance().getKnowledgeDocIndexURL(KCNavigationActivity.this) + knowledgeItems[0].getIndexUrl();
                            // Raw DownloadImageTask instance; doInBackground casts its first
                            // argument to String, so only a String URL may be passed to execute.
                            new DownloadImageTask(knowledgeItems[0]).execute(urlValue);
                        }
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int progress) {

            }
        };
        if(masterId != null) {
            Bundle requestData = new Bundle();
			if((!CommonUtilities.getInstance().isLogeedin(this)
							&& AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN"))){
                requestData.putString("URL", "/kb/cpretrieve");
			}else {
				requestData.putString("URL", "/kb/retrieve");
			}
            requestData.putString("REQUEST_TYPE", "GET");
            Map<String, String> params = new HashMap<>();
            params.put("id", masterId);
            new GenericAsyncTask(KCNavigationActivity.this, requestData, params, listener, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    /**
     * Parses the index page in the background and then opens KCIndexWebViewActivity with the
     * page's external link URLs; knowledgeItem supplies the screen title.
     */
    public class DownloadImageTask<T> extends MZAsyncCoroutine<T, ArrayList<String>, ArrayList<String>> {

        KnowledgeItem knowledgeItem;
        public DownloadImageTask(KnowledgeItem knowledgeItem){
            this.knowledgeItem = knowledgeItem;
        }

        /**
         * Separate from the activity's progressDialog field, which it shadows inside this class;
         * this one covers only the download and parse.
         */
        private ProgressDialog progressDialog;
        @Override
        protected ArrayList<String> doInBackground(T... urls) {
            // Only the first argument is used; getUrlFromHtml also stores the parsed page in
            // document2 as a side effect.
            return getUrlFromHtml((String) urls[0]);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(KCNavigationActivity.this);
            String localisedText = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
            if (localisedText == null) {
                progressDialog.setMessage("Loading Please wait...");
            } else {
                progressDialog.setMessage(localisedText);
            }
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            // isFinishing() guards against showing a dialog on an activity that is already
            // closing, which would leak its window.
            if(!isFinishing() && progressDialog != null) {
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            try {
                if (progressDialog != null && !isFinishing()) {
                    progressDialog.dismiss();
                }
                // An empty list means the parse failed or the page has no external links inside li
                // elements; then a toast is shown only when offline, and the finally block closes
                // the activity in every case.
                if (result != null && result.size() > 0) {

                    Intent intent = new Intent(KCNavigationActivity.this, KCIndexWebViewActivity.class);
                    boolean isNetworkAvailable = ConnectionManager.getInstance().isInternetAvailable(KCNavigationActivity.this);
                    // With the "isFromActivitySction" extra set to true, the title comes from
                    // getLocalizationString under the key "title" and may be null; otherwise the
                    // item title goes under "LABEL_TITLE".
                    if (extras.containsKey("isFromActivitySction") && extras.getBoolean("isFromActivitySction")) {
                        intent.putExtra("title", getLocalizationString());
                    } else {
                        intent.putExtra("LABEL_TITLE", knowledgeItem.getTitle());
                    }
                    intent.putExtra("masterId", masterId);

                    if (AccessControlManager.getInstance().isFeatureIncluded(KCNavigationActivity.this, "FEATURE_UPGRADE_SB_KNOWLEDGE")) {
                        ArrayList<String> updatedUrls = new ArrayList();
                        if (result != null && result.size() > 0) {
                            for (int i = 0; i < result.size(); i++) {
                                String resultUrl = null;
                                if (result.get(i).contains(CommonUtilities.getInstance().getBaseURL(KCNavigationActivity.this))) {
                                    resultUrl = result.get(i).replace(CommonUtilities.getInstance().getBaseURL(KCNavigationActivity.this), "");
                                } else if (result.get(i).contains("https://dev-host.example")) {
                                    resultUrl = result.get(i).replace("https://dev-host.example", "");
                                }
                                if (resultUrl != null) {
                                    updatedUrls.add(resultUrl.trim());
                                }
                            }
                        }
                        if (updatedUrls.isEmpty()) {
                            updatedUrls.addAll(result);
                        }
                        // The URL list reaches the next screen through this static field as a JSON
                        // array string, not through the intent; inner_url carries only the first
                        // entry.
                        KCSummeryListFragment.LIST_OF_URLS = Utils.getInstance().getGson().toJson(updatedUrls);
                        intent.putExtra("inner_url", updatedUrls.get(0));
                    } else {
                        KCSummeryListFragment.LIST_OF_URLS = Utils.getInstance().getGson().toJson(result);
                        intent.putExtra("inner_url", result.get(0));
                    }

                    // DOCUMENT receives the edited HTML (blank title, rewritten stylesheet, tagged
                    // links); when no page was parsed, the field keeps whatever value it held
                    // before.
                    if (document2 != null) {
                        KCSummeryListFragment.DOCUMENT = document2.toString();
                    }
                    startActivity(intent);
                } else if (!ConnectionManager.getInstance().isInternetAvailable(KCNavigationActivity.this)) {
                    Toast.makeText(KCNavigationActivity.this, "Unable to Open,please download again..", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // finish() runs in finally, so the activity closes even if building the intent or
                // startActivity throws.
                finish();
            }
        }

    }
    /**
     * koStatus must be non-null because trim() is called on it; a non-blank value is saved as the
     * SELECTED_KO_STATUS preference before the web view opens.
     */
    private void openInWebView(KnowledgeItem item,String contLabel,String fileURL,String contentType,String sourceType,String id,String koStatus,String masterID,String category) {
        if(!koStatus.trim().isEmpty()){
            CommonUtilities.getInstance().savePreference(this,"SELECTED_KO_STATUS",koStatus);
        }
        // Everything the web view needs is passed as extras in one Bundle; the key names are the
        // contract with WebViewActivity.
        String baseURL = CommonUtilities.getInstance().getBaseURL(KCNavigationActivity.this);
        Bundle params = new Bundle();
        params.putString("ACCESS_URL",fileURL);
        params.putString("KC_RECORD_TITLE",contLabel);
        if(contentType != null)
            params.putString("CONTENT_TYPE",contentType);
        else
            params.putString("CONTENT_TYPE","");
        params.putString("SOURCE_TYPE",sourceType);
        params.putString("KC_SB_TYPE","KO");
        params.putString("BASE_URL",baseURL);
        params.putString("SELECTED_RECORD_ID",id);
        params.putString("SUMMARY_TEXT", masterID);
        params.putString("entityTypeName",KnowledgeCenterSpecs.getInstance().getEntityNameByDocType(item.getType()));
        // The category, model and brand values come from Utils.getSearchAttributeValue, which
        // reads the item's metadata by name.
        params.putString("categoryCodes", Utils.getInstance().getSearchAttributeValue(item, "categoryCodes"));
        params.putString("categoryNames",Utils.getInstance().getSearchAttributeValue(item, "categoryNames"));
        params.putString("modelCodes", Utils.getInstance().getSearchAttributeValue(item, "modelCodes"));
        params.putString("models",Utils.getInstance().getSearchAttributeValue(item, "models"));
        params.putString("brandCodes", Utils.getInstance().getSearchAttributeValue(item, "brandCodes"));
        params.putString("brandNames", Utils.getInstance().getSearchAttributeValue(item, "brandNames"));
        params.putString("RESULTS_DETAILS",category);
        // With that client feature on, contLabel is used as the title even when null; otherwise a
        // null label falls back to the localised smart-block name.
        if(AccessControlManager.getInstance().isFeatureIncluded(this,"FEATURE_ELECTROLUX_CLIENT")){
            params.putString("WEBVIEW_TITLE", contLabel);
        }else {
            if (contLabel != null) {
                params.putString("WEBVIEW_TITLE", contLabel);
            } else {
                params.putString("WEBVIEW_TITLE", LocalizationHelper.getInstance().getLocaleString(KnowledgeCenterSpecs.getInstance().getSmartBlockLocaleCode(), KnowledgeCenterSpecs.getInstance().getSmartBlockName()));
            }
        }
        params.putBoolean("IS_KO",true);
        params.putString("master_EntityId",masterId);
        params.putString("documentTypes", item.getType());
        params.putString("docTitle",item.getTitle());
        // Uses this class's own metadata lookup; downloads_key is added only for a non-empty
        // value, so the web view sees the key as absent rather than blank.
        String downloadable = getSearchAttributeValue(item, "downloadable");
        if(downloadable != null && !downloadable.isEmpty()) {
            params.putString("downloads_key",downloadable);
        }
        String summaryText = Utils.getInstance().getSummaryText(item, downloadable);
        // Bundle keeps one value per key, so this replaces the SUMMARY_TEXT put earlier from
        // masterID.
        params.putString("SUMMARY_TEXT", summaryText);
        params.putString("parentId",item.getParentId());
        String indexProcessType = "";
        // indexProcessType stays "" when the item has no kcInfo, so the extra is never null.
        if(item.getKcInfo() != null) {
            indexProcessType = item.getKcInfo().getIndexProcessType();
        }
        params.putString("indexProcessType", indexProcessType);
        params.putString("serviceUrl", "/generic/searchResults");
        Intent intent = new Intent(KCNavigationActivity.this,WebViewActivity.class);
        intent.putExtras(params);
        try {
            startActivity(intent);
        }finally {
            // finish() runs in finally, so the activity closes even if startActivity throws.
            finish();
        }
    }

    /**
     * Returns the value of the first metadata entry whose name equals key ignoring case, e.g. key
     * "downloadable" matches a "Downloadable" entry; returns null for a null item, null or empty
     * metadata, or no match.
     */
    private String getSearchAttributeValue(KnowledgeItem knowledgeItem, String key){
        if(knowledgeItem != null && knowledgeItem.getMetadata() != null && knowledgeItem.getMetadata().size() > 0){
            for(KnowledgeItemMeta searchMetadata:knowledgeItem.getMetadata()){
                if(searchMetadata != null && searchMetadata.getMetaName() != null && searchMetadata.getMetaName().equalsIgnoreCase(key)){
                    return searchMetadata.getValue();
                }
            }
        }
        return null;
    }
    /**
     * Builds the WebViewActivity extras first, then asks for an access token and opens the viewer
     * only after the token arrives; params is captured by the listener and completed there.
     */
    private void load3DImage(KnowledgeItem item) {
        String baseURL = CommonUtilities.getInstance().getBaseURL(KCNavigationActivity.this);
        KnowledgeItemAdditionalInfo itemSummary = item.getKcInfo();
        Bundle params = new Bundle();
        params.putString("ACCESS_URL",itemSummary.getImage3dUrl());
        params.putString("KC_RECORD_TITLE",item.getTitle());
        if(item.getType() != null)
            params.putString("CONTENT_TYPE",item.getType());
        else
            params.putString("CONTENT_TYPE","");
        params.putString("SOURCE_TYPE",item.getSource());
        params.putString("KC_SB_TYPE","KO");
        params.putString("BASE_URL",baseURL);
        params.putString("SELECTED_RECORD_ID",String.valueOf(item.getId()));
        params.putString("WEBVIEW_TITLE", item.getTitle());
        params.putBoolean("IS_KO",true);
        params.putString("master_EntityId",masterId);
        params.putString("documentTypes", item.getType());
        params.putString("docTitle",item.getTitle());
        // The caller has already checked that kcInfo is non-null, which itemSummary relies on here
        // and for the 3D URL above.
        params.putString("indexProcessType", itemSummary.getIndexProcessType());
        Bundle requestParams = new Bundle();
        String postData = "client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=client_credentials&scope=data:write data:read viewables:read";
        requestParams.putString("POST_DATA", postData);
        requestParams.putString("SERVICE_URL", "https://developer.api.autodesk.com/authentication/v1/authenticate");
        GetAccessTokenTask getAccessTokenTask = new GetAccessTokenTask(KCNavigationActivity.this,requestParams,new GetAccessTokenTaskListener() {
            @Override
            public void onGetAccessTokenTaskStarted() {
            }

            @Override
            public void onGetAccessTokenTaskCompleted(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The JSONObject constructor either returns an object or throws, so a null or
                    // malformed body goes to the catch block; without an access_token key no
                    // screen opens, and either way finally closes the activity.
                    if(jsonObject != null && jsonObject.has("access_token") && jsonObject.getString("access_token") != null){
                        Intent intent = new Intent(KCNavigationActivity.this,WebViewActivity.class);
                        // The token is added to the shared params only at this point, so the
                        // viewer always receives it together with the other extras.
                        params.putString("access_token", jsonObject.getString("access_token"));
                        intent.putExtras(params);
                        startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    finish();
                }
            }

            @Override
            public void onGetAccessTokenTaskProgress(int i) {

            }
        });
        getAccessTokenTask.execute();
    }
    /**
     * Posts the record id through KcGuidedListAsyncTaskPost and opens KCGuidedListActivity with
     * the first result's children as JSON; this activity finishes only when that list has at least
     * one child.
     */
    public void getGuidedList(String selectedRecordId,final String parentTitleTxt){

        AsyncTaskListener listener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                try {
                    if(result!=null && result.getMeta()!=null && result.getMeta().getStatus()!=null && result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
                        if(result.getItems() != null){
                            // A fresh Gson converts the untyped items into KnowledgeItem[] through
                            // a JSON round trip; the same instance serialises the children for the
                            // next screen.
                            Gson gson = new Gson();
                            String jsonObj = gson.toJson(result.getItems());
                            if(jsonObj != null) {
                                KnowledgeItem[] guidedListObj = gson.fromJson(jsonObj,KnowledgeItem[].class);
                                if(guidedListObj != null && guidedListObj.length > 0  ) {
                                    List<KnowledgeItem> kcChildItemsList = guidedListObj[0].getChildren();
                                    if(kcChildItemsList != null && kcChildItemsList.size() > 0) {
                                        Intent intent = new Intent(KCNavigationActivity.this, KCGuidedListActivity.class);
                                        intent.putExtra("GUIDED_LIST", gson.toJson(guidedListObj[0].getChildren()));
                                        intent.putExtra("IS_IT_FROM_GUIDED_MAP", true);
                                        intent.putExtra("entityName",KnowledgeCenterSpecs.getInstance().getEntiityName());
                                        if(parentTitleTxt != null) {
                                            intent.putExtra("PARENT_GUIDED_LIST_TITLE", parentTitleTxt);
                                        }
                                        try {
                                            startActivity(intent);
                                        }finally {
                                            finish();
                                        }
                                    }
                                }
                            }
                        }
                    } else if (result != null) {
                        handleFailureData(result.getMeta());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnTaskInProgress(int progress) {

            }
        };
        // With a null id no request is sent and no listener callback runs.
        if(selectedRecordId != null){
            Bundle requestData = new Bundle();
            requestData.putString("SELECTED_RECORD_ID",selectedRecordId);
            new KcGuidedListAsyncTaskPost(this,requestData,listener).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        }
    }
    /**
     * Joins every app message's short description, each followed by a newline, into one info
     * dialog; e.g. messages "A" and "B" give "A\nB\n". A null description is added as the text
     * "null".
     */
    public void handleFailureData(ResponseMeta meta) {
        try {
            if(meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
                String alertMsg = "";
                for (int i = 0; i < meta.getAppMessages().size(); i++) {
                    alertMsg += meta.getAppMessages().get(i).getShortDesc() + "\n";
                }
                if (meta.getAppMessages().size() > 0) {
                    CommonUtilities.getInstance().showDialog(this, null, getString(R.string.MSG_INFO), alertMsg, getString(R.string.MSG_OK));
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Runs on the background thread: online, the page is fetched with the app cookie; offline, the
     * same string is read as a Uri to a local file and parsed as UTF-8. The parsed page is kept in
     * document2 and edited in place, and only absolute links inside li elements are collected.
     */
    private ArrayList<String> getUrlFromHtml(String result) {
        ArrayList<String> urls = new ArrayList<>();
        try {

            if (ConnectionManager.getInstance().isInternetAvailable(KCNavigationActivity.this)) {
                document2 = Jsoup.connect(result)
                        .header("Cookie", CommonUtilities.getInstance().getAppCookie(KCNavigationActivity.this))
                        .get();
            } else {
                document2 = Jsoup.parse(FileUtils.getFile(this, Uri.parse(result)), "UTF-8");


            }

            if(document2 != null) {
                // clear the title bar text to avoid conflicts in sub level navigation
                Elements tags = document2.select("h1.titlebar");
                if(tags!=null && tags.size()>0) {
                    Element aTag = tags.get(0);
                    if(aTag!=null){
                        if(aTag.childNodes()!=null && aTag.childNodes().size()>0){
                            // The cast assumes the heading's first child is text; if it is an
                            // element the ClassCastException lands in the outer catch, and the
                            // method returns an empty list with the page only partly edited.
                            TextNode text = (TextNode) aTag.childNodes().get(0);
                            if(text!=null)
                                text.text("");
                        }
                    }
                }

                // point the local topic stylesheet to the server copy
                Elements links = document2.select("head");
                if (links != null) {
                    links = links.select("link");
                }

                if (links != null) {
                    for (Element aTag : links) {
                        // Only the first link naming that stylesheet is rewritten; the break stops
                        // the loop after it.
                        if (aTag.attr("href") != null && aTag.attr("href").equalsIgnoreCase("AGCOTopic.v3.css")) {
                            aTag.attr("href","https://permalink-cdn.example/styles/Topic.v3.css");
                            break;
                        }
                    }
                }

                Elements links2 = document2.select("li");
                Elements aTags = new Elements();
                if (links2 != null) {
                    // Selects anchors with an href nested anywhere inside li elements, so links
                    // outside lists are ignored.
                    aTags = links2.select("a[href]");
                }
                if (aTags != null && aTags.size() > 0) {
                    // tag each external link with its index so it can be told apart later
                    for (int i = 0; i < aTags.size(); i++) {
                        // Only hrefs starting with "http" are tagged: the fixed marker plus index
                        // i is appended both in the list and in the page, and the anchor gets id i
                        // and no underline. i counts all selected anchors, so if the fourth anchor
                        // (i=3) is the first external one its id is "3".
                        if (aTags.get(i).attr("href").startsWith("http") && !urls.contains(aTags.get(i).attr("href"))) {
                            System.out.println("html urls--------------- " + aTags.get(i).attr("href"));
                            urls.add(aTags.get(i).attr("href") + "_balu_" + i);
                            String href = aTags.get(i).attr("href") + "_balu_" + i;
                            aTags.get(i).attr("href", href);
                            aTags.get(i).attr("style", "text-decoration:none");
                            aTags.get(i).attr("id", "" + i);
                        }
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return urls;
    }
    /**
     * Maps the current item source code, case-insensitively, to a localised label, each branch
     * passing a resource key and a default string; an unknown code is returned as is and a null
     * code gives null.
     */
    private String getLocalizationString() {


        if (KnowledgeCenterSpecs.getInstance().getItemSrc() != null) {
            if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("sb_Faults")) {
                return (LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.knowledgecenter.R.string.KC_Label_Fault_Codes), getString(com.selvimex.knowledgecenter.R.string.fault_codes)));
            } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) {
                return (LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.knowledgecenter.R.string.KC_Label_Operator_Manuals), getString(com.selvimex.knowledgecenter.R.string.operator_manuals)));
            } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("sb_ServiceBulletins")) {
                return (LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.knowledgecenter.R.string.KC_Label_serviceBulletin), getString(com.selvimex.knowledgecenter.R.string.service_bulletins)));
            } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {
                return (LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.knowledgecenter.R.string.KC_Label_Workshop_Manuals), getString(com.selvimex.knowledgecenter.R.string.workshop_manuals)));
            } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("sb_assembly_instructions")) {
                return (LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.knowledgecenter.R.string.KC_Label_Assembly_Instructions), getString(com.selvimex.knowledgecenter.R.string.assembly_instructions)));
            } else {
                return (KnowledgeCenterSpecs.getInstance().getItemSrc());
            }

        }

        return null;

    }
}
