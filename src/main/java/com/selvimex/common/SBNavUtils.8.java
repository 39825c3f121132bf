package com.selvimex.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.webview.KCResultsListModel;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.resource.ResourceDefinition;
import com.selvimex.domain.resource.ResourceTimeOff;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.web.MizeAsyncTask;
import java.io.File;
import org.json.JSONArray;
import org.json.JSONObject;

public class SBNavUtils {

    String SB_NAME;
    AppCompatActivity mzContext;
    ProgressDialog prDialog ;
    AsyncTaskListener listener;
    public String elasticMetaURL;
    public String elasticBrandingURL;
    public String elasticInboxURL;

    // Caches the meta, branding and inbox definitions locally, then opens the matching screen.
    class LoadMetaAndDetailsCoroutine<T> extends MZAsyncCoroutine<T, Void, Void> {
        Bundle metaBundle = new Bundle();

        public LoadMetaAndDetailsCoroutine(Bundle bundle) {
            metaBundle = bundle;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prDialog = setUIForProgressDialog(prDialog);
            // The dialog is shown only while the activity is not finishing. A failing show() is
            // logged and the task still runs.
            if (prDialog != null && !mzContext.isFinishing()) {
                try {
                    prDialog.show();
                }catch (Exception e){
                    Log.e("ERROR",e.getMessage());
                }
            }
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // When a bundle was passed, this is the same object, so the keys put below are also
            // added to the caller's bundle.
            Bundle outBundle = metaBundle;
            if (metaBundle == null) {
                outBundle = new Bundle();
            }
            String strJson = null;
            strJson = new OfflineDataHelper().getEntityFromDB(mzContext,
                    Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE");
            // This reads the "_COMP_STYLE" key written from the branding source in doInBackground.
            // It may be null when nothing was stored.
            outBundle.putString("BRANDING_JSON", strJson);
            // SB_NAME must be non-null here, because every comparison calls equalsIgnoreCase on
            // it. "SB_STANDARD_JOBS" gets no INBOX_JSON key.
            if (!SB_NAME.equalsIgnoreCase("SB_STANDARD_JOBS")) {
                strJson = new OfflineDataHelper().getEntityFromDB(mzContext,
                        Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_INBOX_JSON");
                outBundle.putString("INBOX_JSON", strJson);
            }

            // A non-null selected entity id takes precedence over both name-based branches below,
            // so IndirectTime and SB_TECHNICIAN are not handled when an id is present.
            if (metaBundle != null && metaBundle.containsKey("SELECTED_ENTITY_ID") && metaBundle.getString("SELECTED_ENTITY_ID") != null) {
                String selectedEntityID = metaBundle.getString("SELECTED_ENTITY_ID");
                String serviceURL = metaBundle.getString("SERVICE_URL");
                outBundle.putString("SELECTED_ENTITY_ID", selectedEntityID);
                outBundle.putString("SERVICE_URL", serviceURL);
                // The "isFromMyProducts" flag only chooses the listener class. Both branches issue
                // the same details request.
                if (metaBundle != null && metaBundle.getBoolean("isFromMyProducts")) {
                    new com.selvimex.common.GetDetailsAsyncPost(mzContext, selectedEntityID, outBundle, new MyProductEntityDetailsTaskListener(metaBundle,prDialog)).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
                }else {
                    new com.selvimex.common.GetDetailsAsyncPost(mzContext, selectedEntityID, outBundle, new EntityDetailsTaskListener(metaBundle,prDialog)).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
                }
            }
            else if (SB_NAME.equalsIgnoreCase("IndirectTime")) {
                // Only the "technician" group, matched case-insensitively, fetches its resource
                // definition first. Every other group, including a missing group name, opens the
                // screen with an empty ResourceTimeOff.
                if (CommonUtilities.getInstance().getGroupName(mzContext) != null && CommonUtilities.getInstance().getGroupName(mzContext).equalsIgnoreCase("technician")) {
                    AsyncTaskListener callback = new AsyncTaskListener() {
                        @Override
                        public void OnTaskStarted() {

                        }

                        @Override
                        public void OnTaskInProgress(int progressInt) {

                        }

                        @Override
                        public void OnTaskCompleted(MizeResponse MizeResponse) {
                            Log.e("1005-RESP", String.valueOf(MizeResponse));

                            try {
                                ResourceTimeOff resourceTimeOff = new ResourceTimeOff();
                                // On a null response, a non-SUCCESS status or an empty item list,
                                // navigation still happens with no resource set. Only an exception
                                // skips it, and that path dismisses the dialog instead.
                                if (MizeResponse != null && MizeResponse.getMeta() != null) {

                                    Gson gson = new Gson();
                                    if (MizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && MizeResponse.getItems() != null && MizeResponse.getItems().size() > 0) {
                                        // Only the first item is used. It is converted through
                                        // JSON because the item's runtime type is not
                                        // ResourceDefinition.
                                        String resDataStr = gson.toJson(MizeResponse.getItems().get(0));
                                        ResourceDefinition resourceDefinition = new Gson().fromJson(resDataStr, ResourceDefinition.class);
                                        resourceTimeOff.setResource(resourceDefinition);
                                    }
                                }
                                moveToNewIndirectTime(resourceTimeOff);
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (prDialog != null && prDialog.isShowing()) {
                                    prDialog.dismiss();
                                }
                            }
                        }
                    };
                    Bundle dataBundle = new Bundle();
                    dataBundle.putString("URL", "/resourceDefinitionbyUser");
                    dataBundle.putString("REQUEST_TYPE", "GET");

                    GenericAsyncTask loginTask = new GenericAsyncTask(mzContext, dataBundle, callback);
                    loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    ResourceTimeOff resourceTimeOff = new ResourceTimeOff();
                    moveToNewIndirectTime(resourceTimeOff);
                }
            } else if (SB_NAME.equalsIgnoreCase("SB_TECHNICIAN")) {
                AsyncTaskListener taskListener = new AsyncTaskListener() {
                    @Override
                    public void OnTaskCompleted(MizeResponse MizeResponse) {
                        try {
                            // Navigation happens only on SUCCESS. An empty item list makes get(0)
                            // throw, which is caught, so nothing opens.
                            if (MizeResponse != null && MizeResponse.getMeta() != null && MizeResponse.getMeta().getStatus() != null && MizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                String businessEntityAsDataStr = new Gson().toJson(MizeResponse.getItems().get(0));
                                BusinessEntity businessEntity = new Gson().fromJson(businessEntityAsDataStr, BusinessEntity.class);

                                ResourceDefinition resourceDefinition = new ResourceDefinition();
                                resourceDefinition.setBusinessEntity(businessEntity);
                                moveToNewTechnician(resourceDefinition);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void OnTaskStarted() {

                    }

                    @Override
                    public void OnTaskInProgress(int progressInt) {

                    }
                };
                Bundle inputBundle = new Bundle();
                // The code and type code come from the business entity of the logged-in session.
                // Both must be non-null objects here, or this throws.
                inputBundle.putString("CODE", (CommonUtilities.getInstance().getUserSessionInfo(mzContext)).getBusinessEntity().getCode());
                inputBundle.putString("TYPE_CODE", (CommonUtilities.getInstance().getUserSessionInfo(mzContext)).getBusinessEntity().getTypeCode());
                inputBundle.putString("URL", "/businessentity/basicDetails");
                GetBusinessEntityAsyncPost getBusinessEntityAsyncPost = new GetBusinessEntityAsyncPost(mzContext, inputBundle, taskListener);
                getBusinessEntityAsyncPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            // This dismisses the dialog once the follow-up requests are started, not when they
            // finish. The listeners receive the same dialog reference.
            if (prDialog != null && prDialog.isShowing() && !mzContext.isFinishing()) {
                prDialog.dismiss();
            }
        }

        @Override
        protected Void doInBackground(T... ts)  {

            // Each of the three lookups stores only the "_source" of the first hit. A missing
            // "total" defaults to -1, which counts as no hits and stores nothing.
            String responseStr = getLocalMeta(mzContext, elasticMetaURL, SB_NAME);
            JSONObject jObj, hitsObj;
            try {
                Log.v("From JSON-SERVER",responseStr);
                // Meta parsing has its own try block, so a bad meta response still lets branding
                // and inbox be stored.
                try {
                    jObj = new JSONObject(responseStr);
                    hitsObj = jObj.getJSONObject("hits");
                    int total = hitsObj.optInt("total", -1);
                    if (total > 0) {
                        JSONArray jsonArray = hitsObj.getJSONArray("hits");
                        JSONObject singleHit = jsonArray.getJSONObject(0);
                        JSONObject metaSource = singleHit.getJSONObject("_source");
                        // Each section is stored under its own key suffix, and only when present.
                        // A missing section leaves any earlier stored value in place.
                        if (metaSource.has("meta-json")) {
                            new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext,
                                    Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON",
                                    metaSource.getJSONObject("meta-json").toString());
                        }
                        if (metaSource.has("catalog-defn")) {
                            new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext,
                                    Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_CATALOG_DEFN",
                                    metaSource.getJSONObject("catalog-defn").toString());
                        }
                        if (metaSource.has("lookup-defn")) {
                            new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext,
                                    Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_LOOKUP_DEFN",
                                    metaSource.getJSONObject("lookup-defn").toString());
                        }
                        if (metaSource.has("multilookup-defn")) {
                            new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext,
                                    Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_MULTI_LOOKUP_DEFN",
                                    metaSource.getJSONObject("multilookup-defn").toString());
                        }

                        if (metaSource.has("genericSearch-defn")) {
                            new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext,
                                    Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_GEN_SEARCH_DEFN",
                                    metaSource.getJSONObject("genericSearch-defn").toString());
                        }
                    }
                } catch (Exception innerExc) {
                    innerExc.printStackTrace();
                }
                // Unlike meta, a failure while parsing branding is caught by the outer block,
                // which also skips the inbox step.
                responseStr = getLocalMeta(mzContext, elasticBrandingURL, SB_NAME);
                Log.v("From JSON-SERVER",responseStr);

                jObj = new JSONObject(responseStr);
                hitsObj = jObj.getJSONObject("hits");
                int total = hitsObj.optInt("total", -1);
                if (total > 0) {
                    JSONArray jsonArray = hitsObj.getJSONArray("hits");
                    JSONObject singleHit = jsonArray.getJSONObject(0);
                    JSONObject metaSource = singleHit.getJSONObject("_source");
                    // The same branding source is stored under both "_COMP_STYLE" and
                    // "_BRANDING_JSON". onPostExecute reads only "_COMP_STYLE".
                    new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext,
                            Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE",
                            metaSource.toString());
                    new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext,
                            Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_BRANDING_JSON",
                            metaSource.toString());
                }

                responseStr = getLocalMeta(mzContext, elasticInboxURL, SB_NAME);
                Log.v("From JSON-SERVER",responseStr);

                // An empty or null inbox response is skipped, so the stored inbox value is kept.
                if(responseStr!=null && !responseStr.isEmpty()){
                    jObj = new JSONObject(responseStr);

                    hitsObj = jObj.getJSONObject("hits");
                    total = hitsObj.optInt("total", -1);
                    if (total > 0) {
                        JSONArray jsonArray = hitsObj.getJSONArray("hits");
                        JSONObject singleHit = jsonArray.getJSONObject(0);
                        JSONObject metaSource = singleHit.getJSONObject("_source");
                        new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext,
                                Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_INBOX_JSON",
                                metaSource.toString());
                    }
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            return null;
        }
    }
    /**
     * Captures the request bundle and progress dialog for the "my products" details callback.
     */
    class MyProductEntityDetailsTaskListener implements AsyncTaskListener {
        Bundle inBundle = null;
        ProgressDialog progressDialog;

        public MyProductEntityDetailsTaskListener(Bundle bundle1, ProgressDialog progressDialog) {
            inBundle = bundle1;
            this.progressDialog = progressDialog;
        }
    }

    /**
     * Downloads a file into the directory for the given type on a background thread, then either
     * opens the web view screen or reports to the update listener, or both.
     */
    class downloadFileTask<T> extends MZAsyncCoroutine<T, Void, String> {
        AppCompatActivity context;
        String url;
        String fn;
        String type;
        Intent webViewActivity;
        File toPath;
        UpdateListener updateListener;
        KCResultsListModel kcResultsListModel;

        public downloadFileTask(KCResultsListModel kcResultsListModel, Intent webViewActivity, AppCompatActivity context, String url, String type, String fn, UpdateListener updateListener) {
            this.webViewActivity = webViewActivity;
            this.context = context;
            this.updateListener = updateListener;
            this.kcResultsListModel = kcResultsListModel;
            this.type = type;
            this.url = url;
            this.fn = fn;
        }
        @Override
        protected String doInBackground(T... ts) {
            String strURL = CommonUtilities.getInstance().getBaseURL(context) + "/knowledge/s3/retrieve?path=" + url;
            File sbDir = CouchbaseHandler.getInstance().getSBTypeDirectory(type, context);
            // Creates the type directory before the download writes into it. The result of mkdirs
            // is not checked.
            if (!sbDir.exists()) {
                sbDir.mkdirs();
            }
            String toFilePath = DownloadFilesTask(context,url, sbDir, fn);
            return toFilePath;
        }

        @Override
        protected void onPostExecute(String toFilePath) {
            super.onPostExecute(toFilePath);
            if (webViewActivity != null) {
                if (toFilePath != null && toFilePath.length() > 0) {
                    // The returned string is parsed as KnowledgeItem JSON, so it must hold JSON
                    // rather than a bare path. A null or empty result skips this step.
                    MZDataController.getInstance().setKnowledgeItem(Utils.getInstance().getGson().fromJson(toFilePath, KnowledgeItem.class));
                }
                if (kcResultsListModel != null) {
                    kcResultsListModel.setEntityAsJsonData(toFilePath);
                    MZDataController.getInstance().setKcResultsListModel(kcResultsListModel);
                }
                // The web view screen is started with request code 2222, and the activity's
                // onActivityResult sees that code when the screen returns.
                context.startActivityForResult(webViewActivity, 2222);
            }
            if (updateListener != null) {
                if (kcResultsListModel != null) {
                    kcResultsListModel.setEntityAsJsonData(toFilePath);
                }
                // The listener is called even when the download returned null.
                updateListener.updateFinished(toFilePath);

            }
        }
    }
}
