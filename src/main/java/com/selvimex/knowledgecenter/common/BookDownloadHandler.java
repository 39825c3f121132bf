/*
 * Downloads knowledge-center documents for offline use, and opens a book's index page with the
 * links it lists. downloadBook goes through getIndexUrl, which asks the server for the item and
 * picks one of three routes from the reply: it hands an index URL to DownloadHtmlManager and then
 * fetches the cached-book zip, or it fetches compound JSON and then a zip, or it fetches a zip
 * straight away. DownloadZipAsyncTask downloads and unpacks that zip and records the item in
 * Couchbase. loadIndexFile resolves an index page, online or from local storage, and OpenBookTask
 * parses it and starts KCIndexWebViewActivity. One shared instance holds the zip progress dialog,
 * the parsed index page and the master id, so a later step reads what an earlier one wrote.
 */
package com.selvimex.knowledgecenter.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.offline.DownloadHTMLHelper;
import com.selvimex.androidutils.offline.DownloadHtmlManager;
import com.selvimex.androidutils.offline.DownloadListener;
import com.selvimex.androidutils.offline.DownloadService;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.UpdateListener;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.activity.KCIndexWebViewActivity;
import com.selvimex.knowledgecenter.fragment.KCSummeryListFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import models.UserSessionInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

/**
 * Handles downloading books for offline viewing, with the download status shown on the UI,
 * and parses a book's index HTML to collect the URLs of the book for viewing.
 */

public class BookDownloadHandler {
    /**
     * Parsed index page, written by getUrlFromHtml on a background thread and read by
     * OpenBookTask.onPostExecute, which hands its serialized HTML to KCSummeryListFragment. It
     * holds the page from the most recent parse, with the title and link rewrites applied.
     */
    org.jsoup.nodes.Document htmlDocument;
    /**
     * Recreated on every DownloadFilesTask call for the activity passed in, and used there to
     * fetch the compound JSON attachment.
     */
    BitmapManager bitmapManager;
    /**
     * Zip download dialog, set by setupDialog each time a DownloadZipAsyncTask starts. The task's
     * progress methods and onPostExecute reach it through this field, so with two zip downloads at
     * once both update the dialog that was created last.
     */
    Dialog dialog = null;
    /**
     * Set by downloadBook from the list model's id and sent by OpenBookTask as the "masterId"
     * extra, so an opened book carries the id of the last book whose download started here.
     */
    String masterId;
    /**
     * Dismissed by closeProgressbar once the index download completes; the dialogs of
     * downloadFileTask and OpenBookTask are their own fields, not this one.
     */
    private ProgressDialog progressDialog;
    /**
     * Created eagerly when the class loads, so every caller shares the fields above.
     */
    public static BookDownloadHandler instance = new BookDownloadHandler();
    private OkHttpClient client = new OkHttpClient();

    // Private constructor
    private BookDownloadHandler() {}

    // Public method to get singleton instance
    public static BookDownloadHandler getInstance() {
        return instance;
    }

    /**
     * Starts the offline download for a search result and ignores a null model. masterId comes
     * from getId, while the server lookup in getIndexUrl uses getMaster_Id.
     */
    public void downloadBook(AppCompatActivity mActivity, KCResultsListModel kcResultsListModel, UpdateListener updateListener) {
        if (kcResultsListModel != null) {
            masterId = kcResultsListModel.getId();
            getIndexUrl(mActivity, kcResultsListModel, updateListener);
        }
    }

    /**
     * Opens a book's index page. Online, it fetches the item to learn its index URL; offline, it
     * builds a local file path from the stored Couchbase document; in both cases OpenBookTask
     * parses the page. A null item_id does nothing, and offline without a document id nothing
     * happens either.
     */
    public void loadIndexFile(AppCompatActivity mActivity, String item_id, Document selectedDoc){
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                // Only a SUCCESS status with items goes on. The items are turned back into JSON
                // and read as KnowledgeItem[], which maps the generic response onto the typed
                // model, and only the first item is used.
                if(result!=null && result.getMeta()!=null && result.getMeta().getStatus()!=null && result.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && result.getItems()!=null){
                    Gson json=Utils.getInstance().getGson();
                    String jsonTo=json.toJson(result.getItems());
                    KnowledgeItem[] knowledgeItem=json.fromJson(jsonTo,KnowledgeItem[].class);
                    if(knowledgeItem!=null && knowledgeItem.length>0 && knowledgeItem[0]!=null && knowledgeItem[0].getIndexUrl()!=null){
                        // The server's relative index URL is appended to the knowledge document
                        // base URL, giving the absolute page that getUrlFromHtml fetches with the
                        // app cookie.
                        String indexurl= CommonUtilities.getInstance().getKnowledgeDocIndexURL(mActivity)+knowledgeItem[0].getIndexUrl();
                        new OpenBookTask( mActivity, selectedDoc).execute(
                                indexurl);
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int result) {
            }
        };

        if(item_id != null) {
            Bundle bundleParams = new Bundle();
            // A user who is not logged in gets the cpretrieve endpoint when
            // FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN is on; every other case, including all
            // logged-in users, uses retrieve.
            if (!CommonUtilities.getInstance().isLogeedin(mActivity) && AccessControlManager.getInstance().isFeatureIncluded(mActivity, "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {
                bundleParams.putString("URL", "/kb/cpretrieve");
            } else {
                bundleParams.putString("URL", "/kb/retrieve");
            }
            bundleParams.putString("REQUEST_TYPE", "GET");

            Map<String, String> entity = new HashMap<>();
            entity.put("id", item_id);

            // getUrlFromHtml checks connectivity again to decide whether to fetch the string as a
            // URL or read it as a local file. The two checks must agree for the string passed on
            // to be handled as the kind it is.
            if (ConnectionManager.getInstance().isInternetAvailable(mActivity)) {
                GenericAsyncTask loadTheCatelog = new GenericAsyncTask(mActivity, bundleParams, entity, asyncTaskListener, false);
                loadTheCatelog.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else{
                if(selectedDoc!=null && selectedDoc.getProperty("id")!=null){

                    // getPathOfHtml returns an empty string when no local index exists.
                    // OpenBookTask still runs, the parse finds no links, and because the device is
                    // offline the user sees the "download again" toast.
                    String html = getPathOfHtml(mActivity,selectedDoc.getProperty("id").toString());
                    new OpenBookTask(mActivity, selectedDoc).execute(
                            html);
                }
            }
        }
    }

    /**
     * Looks the item up by master id and picks a download route from the first returned item. An
     * index URL means an HTML book download followed by the cached-book zip. Compound JSON in
     * kcInfo means that JSON is saved first and then the zip at cachePath is fetched. A cachePath
     * with a process type other than Book means the zip alone. An item matching none of these
     * starts no download, but its JSON is still stored below.
     */
    public void getIndexUrl(AppCompatActivity mActivity, KCResultsListModel kcResultsListModel,UpdateListener updateListener) {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                if (result != null && result.getMeta() != null && result.getMeta().getStatus() != null
                        && result.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && result.getItems() != null) {
                    Gson json = Utils.getInstance().getGson();
                    String jsonTo = json.toJson(result.getItems());
                    KnowledgeItem[] knowledgeItem=json.fromJson(jsonTo,KnowledgeItem[].class);
                    if(knowledgeItem!=null && knowledgeItem.length>0) {
                        if(knowledgeItem[0]!=null && knowledgeItem[0].getIndexUrl()!=null) {
                            // For OM and WSM documents the selected brand becomes the localized
                            // manual-type label. It is passed to DownloadHtmlManager and, in
                            // saveToCouch, becomes the folder of a non-compound item. Other types
                            // keep whatever brand the model already had.
                            if (kcResultsListModel.getDocumentType() != null && kcResultsListModel.getDocumentType().equalsIgnoreCase("OM")) {
                                kcResultsListModel.setSelectedBrand(mActivity.getString(R.string.operator_manuals));
                            } else if (kcResultsListModel.getDocumentType() != null && kcResultsListModel.getDocumentType().equalsIgnoreCase("WSM")) {
                                kcResultsListModel.setSelectedBrand(mActivity.getString(R.string.workshop_manuals));
                            }

                            // showProgressbar is true here, so startDownloadingRecord builds no
                            // dialog of its own. retrieveCacheBooks runs only when the HTML
                            // download reports completion, which keeps the zip fetch after the
                            // index download.
                            startDownloadingRecord(mActivity, kcResultsListModel, CommonUtilities.getInstance().getKnowledgeDocIndexURL(mActivity) + knowledgeItem[0].getIndexUrl(),true, new UpdateListener() { // Retrieve cache book
                                @Override
                                public void updateFinished(Object obj) {
                                    closeProgressbar();
                                    retrieveCacheBooks(mActivity, kcResultsListModel,updateListener);
                                }
                            });
                        }else if(knowledgeItem[0]!=null && knowledgeItem[0].getKcInfo()!=null && knowledgeItem[0].getKcInfo().getEntityAsJson()!=null) { // get compund json and extract zip from cachepath
                            // A null intent is passed, so downloadFileTask opens no viewer and
                            // only reports back through the listener, after writing the JSON file
                            // and setting its text on the model as entity JSON.
                            downloadCompoundDocJson(kcResultsListModel,null, mActivity,knowledgeItem[0].getKcInfo().getEntityAsJson(), knowledgeItem[0].getType(), new UpdateListener() {
                                @Override
                                public void updateFinished(Object obj) {
                                    // A zip download follows only when kcInfo also carries a
                                    // cachePath; otherwise the route ends once the JSON is saved,
                                    // and the caller's listener is not called.
                                    if(knowledgeItem[0].getKcInfo().getCachePath()!=null){
                                        new DownloadZipAsyncTask(mActivity, knowledgeItem[0].getKcInfo().getCachePath(), kcResultsListModel,updateListener).execute();

                                    }
                                }
                            });

                        }else if (knowledgeItem[0]!=null && knowledgeItem[0].getKcInfo()!=null && knowledgeItem[0].getKcInfo().getCachePath() != null && knowledgeItem[0].getKcInfo().getIndexProcessType()!=null && !knowledgeItem[0].getKcInfo().getIndexProcessType().equalsIgnoreCase("Book")){
                            // indexProcessType must be present and not Book; a null process type,
                            // or Book with a cachePath, falls through with no download.
                            new DownloadZipAsyncTask(mActivity, knowledgeItem[0].getKcInfo().getCachePath(), kcResultsListModel,updateListener).execute();
                        }
                        
                    }

                    // Stored under the master id for every successful response with items,
                    // whichever branch ran or if none did, so the raw retrieve result for this
                    // item can be read again from the controller.
                    MZDataController.getInstance().getKnowledgeRetrieveObjListMap().put(kcResultsListModel.getMaster_Id()+"",jsonTo);// stored the knowldgeItem object in controller
                }
            }

            @Override
            public void OnTaskInProgress(int result) {
            }
        };

        // Without a master id no request is sent and the caller's listener is never notified.
        if(kcResultsListModel.getMaster_Id() != null) {
            Bundle bundleParams = new Bundle();
            bundleParams.putString("URL", "/kb/retrieve");
            bundleParams.putString("REQUEST_TYPE", "GET");

            Map<String, String> entity = new HashMap<>();
            entity.put("id", kcResultsListModel.getMaster_Id());

            GenericAsyncTask kcRetrive = new GenericAsyncTask(mActivity, bundleParams, entity, asyncTaskListener, false);
            kcRetrive.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Hands an index URL and the result's metadata to DownloadHtmlManager, and calls
     * updateListener when that download reports completion, whether it succeeded or not. When
     * showProgressbar is false, a non-cancelable dialog is built here and shown when the download
     * starts; when it is true, no dialog is made here. Nothing happens if the URL or the model is
     * null. The session's locale must be available, because its codes are read before the download
     * begins.
     */
    public void startDownloadingRecord(AppCompatActivity mActivity, KCResultsListModel kcResultsListModel, String indexUrl, boolean  showProgressbar, UpdateListener updateListener) {
            if (indexUrl != null && kcResultsListModel != null ) {
            Typeface myTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/ccmize.ttf");
                Dialog dialog;
                if(showProgressbar) {
                    dialog = null;
                }else{
                    dialog = new Dialog(mActivity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                    dialog.getWindow().setBackgroundDrawable(colorDrawable);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.custom_progress_dialog);

                    LayoutInflater myInflarter = dialog.getLayoutInflater();
                    View dialogView = myInflarter.inflate(R.layout.custom_progress_dialog, null);
                    TextView progressCloseButton = (TextView) dialog.findViewById(R.id.custm_progress_close);
                    TextView mTxtMsg = (TextView) dialog.findViewById(R.id.custm_progress_bar_count);
                    TextView mProgressTitle = (TextView) dialog.findViewById(R.id.custm_progress_msg);
                    ProgressBar mProgress = (ProgressBar) dialog.findViewById(R.id.custm_progress_bar);
                    progressCloseButton.setTypeface(myTypeface);

                    mProgressTitle.setText(LocalizationHelper.getInstance().getLocaleString(mActivity.getResources().getString(R.string.Label_downloading_pls_wait), "Downloading Please Wait"));

                    // The close button dismisses the dialog and force-stops the download service
                    // when an instance exists and is reported running. If the completion callback
                    // still fires afterwards, its isShowing check keeps it from dismissing a
                    // second time.
                    progressCloseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            DownloadService downloadService = DownloadHtmlManager.getInstance().getDownloadService();
                            if (downloadService != null && isServiceRunning(mActivity, DownloadService.class)) {
                                downloadService.forceStopService();
                            }
                        }
                    });
                }
                // A final copy lets the anonymous listener below capture the dialog, which is null
                // when showProgressbar is true.
                Dialog finalDialog = dialog;

                UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(mActivity);
                String languageCode2= userSessionInfo.getLocale().getLanguageCode2();
                String countryCode2= userSessionInfo.getLocale().getCountryCode2();
                // The record type is derived from the configured entity name, not from this
                // result's document type.
                String type = CouchbaseHandler.getInstance().getSBTypeValueFromEntityName(KnowledgeCenterSpecs.getInstance().getEntiityName());
                Bundle metaData = new Bundle();
                metaData.putString("indexProcessType", kcResultsListModel.getIndexProcessType());
                metaData.putString("entityTypeName", KnowledgeCenterSpecs.getInstance().getEntiityName());
                metaData.putString("categoryCodes", kcResultsListModel.getCategoryCodes());
                metaData.putString("categoryNames", kcResultsListModel.getCategoryNames());
                metaData.putString("modelCodes", kcResultsListModel.getModelCodes());
                metaData.putString("models", kcResultsListModel.getModels());
                metaData.putString("brandCodes", kcResultsListModel.getBrandCodes());
                metaData.putString("brandNames", kcResultsListModel.getBrandNames());
                metaData.putString("overallRating", kcResultsListModel.getOverallRating());
                DownloadHtmlManager.getInstance().download(mActivity, kcResultsListModel.getTitle(), type, kcResultsListModel.getMaster_Id(),indexUrl,kcResultsListModel.getSelectedBrand(),kcResultsListModel.getContentType(),kcResultsListModel.getResultSummary(), kcResultsListModel.getResultDetails(), null, showProgressbar, metaData, new DownloadListener() {
                    @Override
                    public void onDownloadStarted() {
                        // Showing the dialog is posted to the UI thread, so it works whichever
                        // thread the start callback arrives on.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(finalDialog!=null) {
                                    finalDialog.show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onDownloadProgress(Integer integer) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }

                    // Always returns false and passes fileAddedObj through to the listener. Unlike
                    // the start callback, the dismissal here is not posted to the UI thread.
                    @Override
                    public boolean onDownloadCompleted(boolean success, Object fileAddedObj) {

                        if (success) {
                            System.out.println("KCDL...DOWNLD FINISH....... :)");
                        }

                        if(finalDialog != null && finalDialog.isShowing()) {
                                finalDialog.dismiss();
                        }

                        if(updateListener!=null){
                            updateListener.updateFinished(fileAddedObj);
                        }
                        return false;
                    }
                });
            }
    }

    /**
     * Asks the server for the book's cached zip and downloads it from the first item's presigned
     * URL, with the request holding an entity lock (holdLock Y) on the master id. A non-SUCCESS
     * reply goes to the common failure handler. A success without items or without a presigned URL
     * ends silently, and the caller's listener is never called.
     */
    private void retrieveCacheBooks(AppCompatActivity mActivity, KCResultsListModel kcResultsListModel, UpdateListener updateListener) {
        if(kcResultsListModel!=null && kcResultsListModel.getMaster_Id()!=null){
            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

                @Override
                public void OnTaskStarted() {
                }

                @Override
                public void OnTaskCompleted(MizeResponse result) {
                    if (result != null && result.getMeta() != null && result.getMeta().getStatus() != null && result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        KnowledgeItem[] knowledgeItem =null;
                        if (result.getItems() != null) {
                            Gson json = new Gson();

                            String jsonTo = json.toJson(result.getItems());
                            if (jsonTo != null) {
                                knowledgeItem = json.fromJson(jsonTo, KnowledgeItem[].class);

                                if(knowledgeItem!=null && knowledgeItem.length>0 && knowledgeItem[0].getPreSignedUrl()!=null){
                                    // The zip task still picks its route from the model's process
                                    // type, so for a Book item this URL is downloaded as given and
                                    // unpacked with unPackZipFile.
                                    new DownloadZipAsyncTask(mActivity,knowledgeItem[0].getPreSignedUrl(), kcResultsListModel,updateListener).execute();
                                }
                            }
                        }
                    }else if(result!=null){
                        Utils.getInstance().handleFailureData(mActivity, result.getMeta());
                    }
                }

                @Override
                public void OnTaskInProgress(int result) {
                }
            };

            // A JSONException while building the body is only logged, and no request is sent.
            JSONObject params = new JSONObject();

            try {
                params.put("id", kcResultsListModel.getMaster_Id());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("holdLock", "Y");
                params.put("entityLockInfo", jsonObject);

                Bundle bundleParams = new Bundle();
                bundleParams.putString("URL", "/knowledge/retrieveCachebooks");
                bundleParams.putString("postString", params.toString());
                bundleParams.putString("REQUEST_TYPE", "POST");

                GenericAsyncTask kcRetrive = new GenericAsyncTask(mActivity, bundleParams, asyncTaskListener);
                kcRetrive.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public entry for a direct zip download; it starts the task with executeOnExecutor on the
     * thread pool rather than through execute.
     */
    public void downloadZip(AppCompatActivity activity,String url, KCResultsListModel kcResultsListModel,UpdateListener updateListener){
        new DownloadZipAsyncTask(activity,url,kcResultsListModel,updateListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }




    /**
     * Downloads zipURLpath to mzFileName.zip in the document type's directory and reports percent
     * progress to the task. For compound downloads the directory is named by the document type
     * directly; otherwise the type is first mapped through its SBSRC to a type name, and that name
     * must match the directory unPackZipFile reads. A stale zip of the same name is deleted first.
     * A failed transfer deletes the partial file and returns normally, so the unpack step that
     * follows has no complete file to read.
     */
    private void downloadZipFile(AppCompatActivity mActivity, String zipURLpath, final String mzFileName,DownloadZipAsyncTask downloadZipAsyncTask, boolean isCompoundApi) {

        String SBTypeName="";
        if(isCompoundApi){
            SBTypeName =downloadZipAsyncTask.kcResultsListModel.getDocumentType();
        }else{
            String sbSRC = KnowledgeCenterSpecs.getInstance().getSBSRC(downloadZipAsyncTask.kcResultsListModel.getDocumentType());
            SBTypeName = CouchbaseHandler.getInstance().getSBTypeNameFromSBSrc(sbSRC);
        }
        File sbTypeDir = CouchbaseHandler.getInstance().getSBTypeDirectory(SBTypeName, mActivity);
        String zipFileName=mzFileName+".zip";
        File zipFile=new File(sbTypeDir+"/"+zipFileName);
        if(zipFile.exists()){
            zipFile.delete();
        }

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(zipURLpath).build();
        if (!sbTypeDir.exists()) {
            sbTypeDir.mkdirs();
        }
        Response response = null;
        FileOutputStream fileOutputStream = null;
        try {
            response = client.newCall(request).execute();
                // contentLength is -1 when the server sends no length, and then no progress is
                // reported; the value is cast to int, so the percentage math relies on a size
                // below 2 GB.
                int fileLength=(int)response.body().contentLength();

                InputStream inputStream =response.body().byteStream();
                File zip=new File(sbTypeDir,zipFileName);

                if(!zip.exists()){
                    zip.createNewFile();
                }
                fileOutputStream= new FileOutputStream(zip);

                // Reads 32 KB at a time. With a 2,000,000-byte body, after 500,000 bytes
                // total*100/fileLength gives 25, shown as 25 %; total is a long, so total*100 does
                // not overflow for file sizes that fit the int cast.
                byte[] data=new byte[32*1024];
                long total=0;
                int count=0;
                while((count=inputStream.read(data))!=-1){
                    total+=count;
                    if(fileLength>0){
                        downloadZipAsyncTask.publishProgress((int)(total*100/fileLength));
                    }
                    fileOutputStream.write(data,0,count);
                }
                response.body().close();
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
                Log.d("###offline ", "zip downloaded...");
        } catch(Exception e){
            e.printStackTrace();
            zipFile.delete();
        } finally {
            Utils.closeQuietly(fileOutputStream);
            if (response != null) Utils.closeQuietly(response.body());
        }
    }



    /**
     * Resolves an entry's name under destinationDir and throws IOException if its canonical path
     * leaves that directory. For destinationDir /d/book, the entry "img/a.png" gives
     * /d/book/img/a.png and passes, while "../other/a.png" resolves to /d/other/a.png and is
     * rejected. An entry that resolves to /d/book itself also fails, because the check requires
     * the trailing separator.
     */
    public static File newFile(File destinationDir, ZipEntry zipEntry) throws IOException {
        File destFile = new File(destinationDir, zipEntry.getName());

        String destDirPath = destinationDir.getCanonicalPath();
        String destFilePath = null;
        destFilePath = destFile.getCanonicalPath();
        if (!destFilePath.startsWith(destDirPath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
        }
        return destFile;
    }


    /**
     * Unpacks id.zip from the directory named by the raw document type into a folder named after
     * the zip, keeping entry paths inside it. A FileNotFoundException, such as when the zip is not
     * in this directory, falls back to unPackZipFile, which reads from the SBSRC-mapped directory.
     * The zip is deleted in finally whatever happened, and part of the result is settled there:
     * true when unpacking finished, false after a ZipException or any other error.
     */
    private boolean unPackZipFileCDM(AppCompatActivity mActivity, final String zipName, DownloadZipAsyncTask downloadZipAsyncTask) {
        String docType = downloadZipAsyncTask.kcResultsListModel.getDocumentType();
        boolean isUnpacked = false;
        FileInputStream fileInputStream = null;
        FileOutputStream fos = null;
        ZipFile zipFile = null;
        try {
            File sbTypeDir = CouchbaseHandler.getInstance().getSBTypeDirectory(docType, mActivity);
            if (!sbTypeDir.exists()) {
                sbTypeDir.mkdirs();
            }
            fileInputStream = new FileInputStream(sbTypeDir + "/" + zipName + ".zip");
            // Opened only for size(), the entry count that serves as the denominator of the unpack
            // percentage.
            zipFile = new ZipFile(sbTypeDir + "/" + zipName + ".zip");
            ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
            ZipEntry zipEntry = null;
            byte buffer[] = new byte[1024];
            int count=0;
            File toDir = new File(sbTypeDir + "/" + zipName);
            // count includes directory entries, but progress is published only after file entries;
            // the 6th entry of 24 reports 100*6/24 = 25.
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                count++;
                File newFile=newFile(toDir,zipEntry);
                if (!zipEntry.isDirectory()) {
                    File parent = newFile.getParentFile();
                    if (!parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("Failed to create directory " + parent);
                    }
                    fos = new FileOutputStream(newFile);
                    int len;
                    // read returns -1 at the end of the current entry, so each output file gets
                    // only its own entry's bytes.
                    while ((len = zipInputStream.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    downloadZipAsyncTask.unZipProgress((100*count)/zipFile.size());
                    fos.close();
                }else{
                    // Directory entries are created even when empty, so the extracted tree mirrors
                    // the archive.
                    if (!newFile.isDirectory() && !newFile.mkdirs()) {
                        throw new IOException("Failed to create directory " + newFile);
                    }
                }

                zipInputStream.closeEntry();
            }
            zipInputStream.closeEntry();
            zipInputStream.close();
            // isUnpacked lets the finally block confirm success after the zip is removed; the true
            // returned here stands even if that delete fails.
            isUnpacked = true;
            return true;
        }catch (FileNotFoundException fle){
            return unPackZipFile(mActivity,zipName,downloadZipAsyncTask);
        }catch (ZipException ze){
            ze.printStackTrace();
        }catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally {
            Utils.closeQuietly(fos);
            Utils.closeQuietly(fileInputStream);
            Utils.closeQuietly(zipFile);
            // The directory is computed again because the sbTypeDir from the try block is out of
            // scope here. The zip is removed whether unpacking succeeded or not, so a failed
            // unpack needs a fresh download.
            File sbTypeDir = CouchbaseHandler.getInstance().getSBTypeDirectory(docType, mActivity);
            boolean isdeleteSuccess = FileUtils.deleteFile(new File(sbTypeDir + "/" + zipName + ".zip"));
            if (isdeleteSuccess && isUnpacked) {
                return true;
            }
        }
    return false;
    }

    /**
     * Unpacks id.zip from the SBSRC-mapped type directory into a folder named after the zip,
     * flattening each entry to its last path segment with getDLFileName. A file that already
     * exists is kept and its entry's data is skipped, so among entries with the same last segment
     * only the first is written. The zip is removed in finally. The result is true once every
     * entry is processed and false after any error.
     */
    private boolean unPackZipFile(AppCompatActivity mActivity, final String zipName, DownloadZipAsyncTask downloadZipAsyncTask) {
        String docType = downloadZipAsyncTask.kcResultsListModel.getDocumentType();
        String sbSRC = KnowledgeCenterSpecs.getInstance().getSBSRC(docType);
        String SBTypeName = CouchbaseHandler.getInstance().getSBTypeNameFromSBSrc(sbSRC);
        boolean isUnpacked = false;
        ZipFile zipFile = null;
        try {
            File sbTypeDir = CouchbaseHandler.getInstance().getSBTypeDirectory(SBTypeName, mActivity);
            if (!sbTypeDir.exists()) {
                sbTypeDir.mkdirs();
            }
            FileInputStream fileInputStream = new FileInputStream(sbTypeDir + "/" + zipName + ".zip");
            zipFile = new ZipFile(sbTypeDir + "/" + zipName + ".zip");
            ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
            ZipEntry zipEntry = null;
            byte buffer[] = new byte[1024];
            int count=0;

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                count++;
                // Created inside the loop, so the folder exists before the first write even when
                // the archive starts with a file entry; later iterations find it already there.
                File outputDir = new File(sbTypeDir + "/" + zipName);
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }
                if (!zipEntry.isDirectory()) {
                    // The entry "book/img/a.png" is written as a.png in the output folder, and the
                    // entry "docs/page.html?v=2" as page.html.
                    String name = getDLFileName(zipEntry.getName());
                    File dlFile = new File(outputDir + "/" + name);
                    if (!dlFile.exists()) {
                        FileOutputStream fos = new FileOutputStream(outputDir + "/" + name);
                        int len;

                        while ((len = zipInputStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        // Progress is reported only for files actually written, so skipped
                        // existing files leave the bar unchanged.
                        downloadZipAsyncTask.unZipProgress((100*count)/zipFile.size());
                        fos.close();
                    }
                }else{
                    zipInputStream.closeEntry();
                }

            }
            zipInputStream.close();
            isUnpacked = true;
            return true;
        }catch (ZipException ze){
            ze.printStackTrace();
        }catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally {
            Utils.closeQuietly(zipFile);
            File sbTypeDir = CouchbaseHandler.getInstance().getSBTypeDirectory(SBTypeName, mActivity);
            boolean isdeleteSuccess = FileUtils.deleteFile(new File(sbTypeDir + "/" + zipName + ".zip"));
            if (isdeleteSuccess && isUnpacked) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the non-cancelable download dialog, stores it in the shared dialog field that the
     * task's progress methods and onPostExecute read, and returns it for onPreExecute to show. The
     * typeface comes from the assets of the activity held by KnowledgeCenterSpecs, not from
     * mActivity.
     */
    private Dialog setupDialog(AppCompatActivity mActivity, DownloadZipAsyncTask downloadZipAsyncTask){
        dialog= new Dialog(mActivity);
        Typeface myTypeface = Typeface.createFromAsset(KnowledgeCenterSpecs.getInstance().getActivityInstance().getAssets(), "fonts/ccmize.ttf");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_progress_dialog);
        LayoutInflater myInflarter = dialog.getLayoutInflater();
        View dialogView = myInflarter.inflate(R.layout.custom_progress_dialog, null);
        TextView progressCloseButton = (TextView) dialog.findViewById(R.id.custm_progress_close);
        TextView mTxtMsg = (TextView) dialog.findViewById(R.id.custm_progress_bar_count);
        TextView mProgressTitle = (TextView) dialog.findViewById(R.id.custm_progress_msg);
        ProgressBar mProgress = (ProgressBar) dialog.findViewById(R.id.custm_progress_bar);
        progressCloseButton.setTypeface(myTypeface);
        // The close button acts only while the dialog is showing: it cancels the task with
        // interruption allowed and then dismisses the dialog.
        progressCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialog.isShowing()){
                    downloadZipAsyncTask.cancel(true);
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * Reduces a path or URL to a file name. "a/b/report.pdf?x=1" gives "report.pdf".
     * "a/b/?file=42" gives "42", the text after the last '='. "a/b/" has an empty last segment and
     * gives the decimal hash code of the whole string. A null input returns null.
     */
    public String getDLFileName(String url){
        String name = null;
        if (url != null) {
             name = url.substring(url.lastIndexOf('/') + 1);
            if(name.trim().length() == 0) {
                name = String.valueOf(url.hashCode());
            }
            if(name.contains("?")){
                String aa = name.substring(0,name.indexOf("?"));
                if(aa.equals("") && name.contains("?")){
                    name = name.substring(name.lastIndexOf('=') + 1);
                }else{
                    name = aa;
                }
            }
        }
        return name;
    }

    /**
     * Matches running services by class name. On recent Android versions getRunningServices lists
     * only the caller's own services.
     */
    public boolean isServiceRunning(AppCompatActivity mActivity, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a key from a name and the session locale. "Guide A/B" with en and US becomes "Guide
     * A/B || en_US"; slashes and commas then become underscores and spaces are removed, giving
     * "GuideA_B||en_US".
     */
    private String getFormattedFilename(AppCompatActivity mActivity,String filename) {
        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(mActivity);
        return (filename + " || " + userSessionInfo.getLocale().getLanguageCode2() + "_" + userSessionInfo.getLocale().getCountryCode2()).replaceAll("[/,]", "_").trim().replace(" ","");
    }

    /**
     * Acts only on the outer progressDialog field, and does nothing when it is null or already
     * hidden.
     */
    private void closeProgressbar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    
    /**
     * Writes the Couchbase record that marks the item as downloaded, keyed by the model's id in
     * the store named by its document type's SBSRC. The folder is "compound" for CompoundManifest
     * items and for non-Book items with a cachePath, and the selected brand otherwise. Optional
     * metadata fields are put into the map only when they are non-null. DownloadZipAsyncTask calls
     * this only after a successful unpack while online.
     */
    private void saveToCouch(AppCompatActivity mActivity, KCResultsListModel kcResultsListModel) {
        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(mActivity);
        String languageCode2= userSessionInfo.getLocale().getLanguageCode2();
        String countryCode2= userSessionInfo.getLocale().getCountryCode2();

        String id = kcResultsListModel.getId();
        ArrayList folderString = new ArrayList<String>();
        if(kcResultsListModel.getIndexProcessType() != null && kcResultsListModel.getIndexProcessType().equalsIgnoreCase("CompoundManifest")){
            folderString.add("compound");
        }else if(kcResultsListModel.getIndexProcessType() != null && !kcResultsListModel.getIndexProcessType().equalsIgnoreCase("Book") && kcResultsListModel.getCachePath() != null && !kcResultsListModel.getCachePath().isEmpty()){
            folderString.add("compound");
        }else{
            folderString.add(kcResultsListModel.getSelectedBrand());
        }

        Map<String, Object> kcMap = new HashMap<>();
        kcMap.put("id", id);
        kcMap.put("title", kcResultsListModel.getTitle());
        kcMap.put("doc_source", kcResultsListModel.getResultDetails());
        kcMap.put("accessURL", kcResultsListModel.getAccessUrl());
        kcMap.put("contentType", kcResultsListModel.getContentType());
        kcMap.put("content", kcResultsListModel.getResultSummary());
        kcMap.put("brand_strings", kcResultsListModel.getSelectedBrand());
        kcMap.put("entityasjson", kcResultsListModel.getEntityAsJsonData());
        kcMap.put("folders",folderString);
        kcMap.put("product_strings", "");
        kcMap.put("master_Id", kcResultsListModel.getMaster_Id());
        kcMap.put("indexProcessType", kcResultsListModel.getIndexProcessType());
        kcMap.put("documentTypes", kcResultsListModel.getDocumentType());
        kcMap.put("loginId", "");
        kcMap.put("offlineFileUrl", kcResultsListModel.getOfflineUrl());
        kcMap.put("timeStamp", DownloadHTMLHelper.getCurrentDateandTime());
        kcMap.put("downloadStatus", "Success");
        kcMap.put("source", kcResultsListModel.getSource());
        kcMap.put("FacetArray", kcResultsListModel.getFacets());
        // When both taxonomy forms exist, the string form is put second and overwrites the map
        // form.
        if(kcResultsListModel.getTaxonomyMap()!=null){
            kcMap.put("taxonomyDetails", new Gson().toJson(kcResultsListModel.getTaxonomyMap()));
        }
        if(kcResultsListModel.getTaxonomyMapString()!=null){
            kcMap.put("taxonomyDetails", kcResultsListModel.getTaxonomyMapString());
        }
        if(kcResultsListModel.getEntityName()!=null){
            kcMap.put("entityTypeName", kcResultsListModel.getEntityName());
        }
        if(kcResultsListModel.getCategoryNames()!=null){
            kcMap.put("categoryNames", kcResultsListModel.getCategoryNames());
        }
        if(kcResultsListModel.getModelCodes()!=null){
            kcMap.put("modelCodes", kcResultsListModel.getModelCodes());
        }
        if(kcResultsListModel.getModels()!=null){
            kcMap.put("models", kcResultsListModel.getModels());
        }
        if(kcResultsListModel.getBrandCodes()!=null){
            kcMap.put("brandCodes", kcResultsListModel.getBrandCodes());
        }
        if(kcResultsListModel.getBrandNames()!=null){
            kcMap.put("brandNames", kcResultsListModel.getBrandNames());
        }
        if(kcResultsListModel.getOverallRating()!=null){
            kcMap.put("overallRating", kcResultsListModel.getOverallRating());
        }
        if(kcResultsListModel.getCategoryCodes()!=null){
            kcMap.put("categoryCodes", kcResultsListModel.getCategoryCodes());
        }
        String sbSRC = KnowledgeCenterSpecs.getInstance().getSBSRC(kcResultsListModel.getDocumentType());
        String SBTypeName = CouchbaseHandler.getInstance().getSBTypeNameFromSBSrc(sbSRC);
        kcMap.put("type", SBTypeName);
        // An existing document with this id is updated; otherwise a new one is created, so
        // repeated downloads of the same item update one record instead of adding another.
        com.couchbase.lite.Document docWIthId = CouchbaseHandler.getInstance().getDocumentIfExist(id, KnowledgeCenterSpecs.getInstance().getSBSRC(kcResultsListModel.getDocumentType()));
        if(docWIthId != null) {
            CouchbaseHandler.getInstance().updateDocument(docWIthId, kcMap);
        } else {
            CouchbaseHandler.getInstance().createKCDocument(mActivity, kcMap);
        }
    }

        /*
        * Jsoup HTML parsing to get the URLs from the index.html,
        * fetched online or read from the downloaded file
        * */
    private ArrayList<String> getUrlFromHtml(AppCompatActivity mActivity, String path) {

        // Returns the links collected; a network or parse error is logged and returns whatever was
        // gathered before it, usually an empty list.
        ArrayList<String> list = new ArrayList<String>();
        try {

            // Online, the path is fetched as a URL with the app cookie; offline, it is read from a
            // file URI as UTF-8. The parsed page is kept in htmlDocument for OpenBookTask.
            if(ConnectionManager.getInstance().isInternetAvailable(mActivity)){
                htmlDocument = Jsoup.connect(path).header("Cookie", CommonUtilities.getInstance().getAppCookie(mActivity)).get();
            }else{
                htmlDocument = Jsoup.parse(FileUtils.getFile(mActivity, Uri.parse(path)), "UTF-8");

            }


            if(htmlDocument!=null){
                // The first text node of the first h1.titlebar is blanked. If that first child is
                // not a text node, the cast throws and the generic catch ends parsing with an
                // empty list.
                Elements titleServiceBulletine = htmlDocument.select("h1.titlebar");
                if(titleServiceBulletine!=null && titleServiceBulletine.size()>0) {
                    Element e = titleServiceBulletine.get(0);
                    if(e!=null && e.childNodes()!=null && e.childNodes().size()>0) {
                        TextNode textNode = (TextNode) e.childNodes().get(0);
                        if (textNode != null) {
                            textNode.text("");
                        }
                    }
                }
                Elements htmlHead = null;
                Elements links =null;

                htmlHead = htmlDocument.select("head");
                if (htmlHead != null) {
                    links = htmlHead.select("link");
                }

                if (links != null) {
                    for (Element link : links) {
                        // Only the first head link whose href equals the named stylesheet,
                        // ignoring case, is repointed to a fixed absolute stylesheet URL; the loop
                        // stops at that match.
                        if (link.attr("href") != null && link.attr("href").equalsIgnoreCase("AGCOTopic.v3.css")) {
                            link.attr("href", "https://styles-cdn.example/styles/topic.v3.css");
                            break;
                        }
                    }
                }
                // Only anchors inside list items are considered, and only hrefs starting with
                // "http" are kept; relative links stay as they are.
                Elements liElements = htmlDocument.select("li");
                Elements urlElement = new Elements();
                if(liElements!=null){
                    urlElement = liElements.select("a[href]");
                }

                if (urlElement != null && urlElement.size() > 0) {
                    for (int i = 0; i < urlElement.size(); i++) {
                        if (!(urlElement.get(i).attr("href").startsWith("http")) ) {
                            continue;
                        }
                        if (urlElement.get(i).attr("href").startsWith("http") && !list.contains(urlElement.get(i).attr("href"))) {
                            System.out.println("html urls--------------- " + urlElement.get(i).attr("href"));
                            // Each kept href gets a fixed marker and the anchor's index appended,
                            // in both the list and the page, and the anchor gets that index as its
                            // id and loses its underline. For the anchor at index 3, the list
                            // entry is its href followed by the marker and 3, and its id becomes
                            // "3". The index counts every anchor, so skipped relative links still
                            // use up numbers.
                            list.add(urlElement.get(i).attr("href") + "_balu_" + i);
                            String value = urlElement.get(i).attr("href") + "_balu_" + i;
                            urlElement.get(i).attr("href", value);
                            urlElement.get(i).attr("style", "text-decoration:none");
                            urlElement.get(i).attr("id", ""+i);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Chooses the viewer title from the configured item source. Unknown sources get the general
     * knowledge-center label, and a null item source returns null, which becomes a null "title"
     * extra.
     */
    public String getLocalizationString(AppCompatActivity mActivity){
        if(KnowledgeCenterSpecs.getInstance().getItemSrc()!=null) {
            if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("sb_Faults")) {
                return LocalizationHelper.getInstance().getLocaleString(mActivity.getString(R.string.KC_Label_Fault_Codes), mActivity.getString(R.string.fault_codes));
            } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) {
                return LocalizationHelper.getInstance().getLocaleString(mActivity.getString(R.string.KC_Label_Operator_Manuals), mActivity.getString(R.string.operator_manuals));
            } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("sb_ServiceBulletins")) {
                return LocalizationHelper.getInstance().getLocaleString(mActivity.getString(R.string.KC_Label_serviceBulletin), mActivity.getString(R.string.service_bulletins));
            } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {
                return LocalizationHelper.getInstance().getLocaleString(mActivity.getString(R.string.KC_Label_Workshop_Manuals), mActivity.getString(R.string.workshop_manuals));
            } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("sb_assembly_instructions")) {
                return LocalizationHelper.getInstance().getLocaleString(mActivity.getString(R.string.KC_Label_Assembly_Instructions), mActivity.getString(R.string.assembly_instructions));
            } else {
                return LocalizationHelper.getInstance().getLocaleString(mActivity.getString(R.string.KC_LABEL_KNOWLEDGE_CENTER), mActivity.getString(R.string.Knowlege_center));
            }
        }else {
            return null;
        }
    }
    /**
     * Prepares the shared KnowledgeCenterSpecs for a screen: both activity references point at
     * mActivity, and a non-null entity type code sets the item source before setEntiityName is
     * called.
     */
    public void initKCCommonMethods(AppCompatActivity mActivity, String entityTypeName) {
        CommonUtilities.getInstance().hideSoftKeyboard(mActivity);
        KnowledgeCenterSpecs.getInstance().activityInstance = mActivity;
        KnowledgeCenterSpecs.getInstance().mainActivityInstance = mActivity;
        if(entityTypeName!=null){
            setSBName(entityTypeName);
            KnowledgeCenterSpecs.getInstance().setEntiityName();
        }
    }
    

    /**
     * Maps an item-source name to its short document type and stores the lowercase source in
     * KnowledgeCenterSpecs. Unknown names return an empty string and leave itemSrc unchanged, and
     * a null title throws.
     */
    private String getDocumentType(String title) {

        String type = "";
        if (title.equalsIgnoreCase("sb_workshopmanuals")) {
            KnowledgeCenterSpecs.getInstance().itemSrc = "sb_workshopmanuals";
            type = "WSM";
        } else if (title.equalsIgnoreCase("sb_operatormanuals")) {
            KnowledgeCenterSpecs.getInstance().itemSrc = "sb_operatormanuals";
            type = "OM";
        } else if (title.equalsIgnoreCase("sb_assembly_instructions")) {
            KnowledgeCenterSpecs.getInstance().itemSrc = "sb_assembly_instructions";
            type = "AI";
        } else if (title.equalsIgnoreCase("sb_faults")) {
            KnowledgeCenterSpecs.getInstance().itemSrc = "sb_faults";
            type = "FT";
        }
        return type;
    }

    /**
     * Only WSM and OM change itemSrc; any other code leaves it as it was, and the argument is
     * returned unchanged.
     */
    private String setSBName(String sbName) {
        if (sbName.equalsIgnoreCase("WSM")) {
            KnowledgeCenterSpecs.getInstance().itemSrc = "sb_workshopmanuals";
        } else if (sbName.equalsIgnoreCase("OM")) {
            KnowledgeCenterSpecs.getInstance().itemSrc = "sb_operatormanuals";
        }
        return sbName;
    }
    
    public String getPathOfHtml(AppCompatActivity mActivity,String resultPageId) {
        String path = "";
        if(resultPageId!=null) {

            Document document = CouchbaseHandler.getInstance().getDocumentIfExist(resultPageId, KnowledgeCenterSpecs.getInstance().getItemSrc());
            String dirName = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "id").toString().replaceAll("[/, ]", "_");
            String type = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "type").toString();

            String filePath = CouchbaseHandler.getInstance().getOutputDirectoryPath(document, type, dirName, mActivity);
            if (document != null && document.getProperty("KC_MEDIA_PACK_DB_NAME") != null && document.getProperty("KC_MEDIA_PACK_DB_PATH") != null && document.getProperty("offlineFileUrl") != null) {

                path = "file://" + filePath;
            }else if (getLocalPath(mActivity, filePath)!=null) {
                path = getLocalPath(mActivity, filePath);
            }
        }
        return path;
    }

    /**
     * With FEATURE_ZIP_DOWNLOAD, the index is taken to be filePath plus "index.html" without
     * checking the disk; otherwise the first listed file whose name contains "index.html" is used.
     * Names are appended directly, so filePath must already end with a separator. Returns null
     * when the directory is missing, is empty or has no match.
     */
    private String getLocalPath(AppCompatActivity mActivity,String filePath){
        if(filePath!=null){
            if(AccessControlManager.getInstance().isFeatureIncluded(mActivity, "FEATURE_ZIP_DOWNLOAD")){
                return "file://" + filePath + "index.html";
            }
            File[] files= new File(filePath).listFiles();
            if(files!=null)
            for(int i=0; i<files.length;i++){
                if(files[i].getName().contains("index.html")){
                    return "file://"+filePath+files[i].getName();
                }
            }
        }
        return null;
    }

    /**
     * Downloads a compound document's JSON into the type's directory under the last path segment
     * of attchmentToGrab, so "docs/x/manifest.json" is saved as manifest.json. A null attachment
     * path does nothing, and the listener is never called.
     */
    public void downloadCompoundDocJson(KCResultsListModel kcResultsListModel, Intent intent, AppCompatActivity mActivity, String attchmentToGrab, String type, UpdateListener updateListener) {
        Log.d("offline ", "attchmentToGrab@ == " + attchmentToGrab);
        if (attchmentToGrab != null) {
            String fileName = attchmentToGrab.substring(attchmentToGrab.lastIndexOf("/") + 1, attchmentToGrab.length());
            new downloadFileTask<>(kcResultsListModel, intent, mActivity, attchmentToGrab, type, fileName, updateListener).execute();
        }
    }


    /**
     * Background task that saves the compound JSON file and returns its text. With an intent, it
     * also publishes the parsed KnowledgeItem and the model, then starts the viewer with request
     * code 2222. With a listener, it sets the text on the model and reports it. Its spinner dialog
     * is its own field, separate from the outer progressDialog.
     */
    class downloadFileTask<T> extends MZAsyncCoroutine<T, Void, String> {
        private ProgressDialog progressDialog;
        File toPath;
        String url,fileName,type;
        Intent webViewActivity;
        AppCompatActivity context;
        UpdateListener updateListener;
        KCResultsListModel kcResultsListModel;

        public downloadFileTask(KCResultsListModel kcResultsListModel,Intent webViewActivity, AppCompatActivity context,String url, String type, String fileName, UpdateListener updateListener) {
            this.webViewActivity = webViewActivity;
            this.context = context;
            this.updateListener = updateListener;
            this.kcResultsListModel = kcResultsListModel;
            this.type = type;
            this.url = url;
            this.fileName = fileName;
        }

        @Override
        protected String doInBackground(T... strings) {
            String   url_redirect = CommonUtilities.getInstance().getBaseURL(context) + "/knowledge/s3/retrieve?path="+url;

            File sbTypeDir = CouchbaseHandler.getInstance().getSBTypeDirectory(type, context);
            if (!sbTypeDir.exists()) {
                sbTypeDir.mkdirs();
            }

           // The type directory is created first so the file can be written there; the result is
           // null when the fetch fails.
           return DownloadFilesTask(context,url,  sbTypeDir, fileName);
        }

        @Override
        protected void onPreExecute() {
            if(context!=null && !context.isFinishing())
            showProgressDialog(context);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // With no intent, the response is not parsed into a KnowledgeItem and no activity
            // starts.
            if(webViewActivity != null) {
                KnowledgeItem outputItem = null;
                if(response!=null && response.length() > 0){
                    Gson json=Utils.getInstance().getGson();
                    outputItem =json.fromJson(response,KnowledgeItem.class);
                    MZDataController.getInstance().setKnowledgeItem(outputItem);
                }
                if(kcResultsListModel!=null){
                    kcResultsListModel.setEntityAsJsonData(response);
                    KnowledgeCenterSpecs.getInstance().setKcResultsListModel(kcResultsListModel);
                }

                if (progressDialog != null && !context.isFinishing() && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                context.startActivityForResult(webViewActivity, 2222);
            }
            // The listener receives the raw text, which is null after a failed download;
            // kcResultsListModel must be non-null on this path.
            if(updateListener!=null){
                kcResultsListModel.setEntityAsJsonData(response);
                updateListener.updateFinished(response);
            }
            // Also runs after the intent branch; the isShowing check skips a dialog that has
            // already been dismissed.
            if (progressDialog != null && !context.isFinishing() && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * Shows a non-cancelable spinner with the localized loading text, or a fixed English
         * message when no localized text is set.
         */
        public  void showProgressDialog(Activity mActivity) {
            if(mActivity != null) {
                progressDialog = new ProgressDialog(mActivity);

                String msg = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
                if(msg == null){
                    progressDialog.setMessage("Loading Please wait...");
                }else{
                    progressDialog.setMessage(msg);
                }
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                if (mActivity != null && !mActivity.isFinishing() && progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }
    }

    /**
     * Fetches the attachment through BitmapManager by splitting attchmentToGrab at its last '/',
     * so "a/b/c.json" becomes folder "a/b" and name "c.json". It writes the bytes to
     * directory/fileName and returns them as text decoded with the default charset. Each line gets
     * a trailing "\n", so text without a final newline gains one. Returns null when no bytes come
     * back or on any error, including a path with no '/', where substring(0, -1) throws.
     */
    public String DownloadFilesTask(AppCompatActivity activity, String attchmentToGrab, File directory, String fileName) {
        String res =null;
         try {
            bitmapManager = new BitmapManager(activity);
            FileAttachment fileattach = bitmapManager.downloadBitmapWithFolder(attchmentToGrab.substring(attchmentToGrab.lastIndexOf("/") + 1),attchmentToGrab.substring(0,attchmentToGrab.lastIndexOf("/")));
            File file = new File(directory, fileName);
            int fileCreated = 0;
            fileCreated = file.createNewFile() ? 1 : 0;
            if (fileattach != null && fileattach.getInputStream() != null ) {
                FileOutputStream copy = new FileOutputStream(file);
                copy.write(fileattach.getInputStream());
                copy.close();
                InputStream inputStream = new ByteArrayInputStream(fileattach.getInputStream());
                StringBuffer stringBuffer = new StringBuffer();
                BufferedReader bufferedReader = null;
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line;

                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line + "\n");
                }
                inputStream.close();
                return stringBuffer.toString();

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    private boolean isFileExist(Context activity, String type, String fileName){
        File sbTypeDir = CouchbaseHandler.getInstance().getSBTypeDirectory(type, activity);
        File file = new File(sbTypeDir + "/" + fileName);
        return file.exists();
    }

    /**
     * Follows redirects with the app cookie and returns the final URL. A request that throws
     * returns the original url, and a null or empty url returns null. DownloadZipAsyncTask uses it
     * to turn the server's retrieve endpoint into the address the zip is downloaded from.
     */
    public String _getRedirectUrl(Context ctx, String url) {
        String redirectUrl = null;
        Connection.Response response=null;
        if (url != null && !url.isEmpty()) {
            try {
                response = Jsoup.connect(url).header("Cookie", CommonUtilities.getInstance().getAppCookie(ctx)).followRedirects(true).ignoreContentType(true).execute();
            }catch (Exception e){
                Log.d("offline ", "excep  "+e.getMessage());
                e.printStackTrace();
                redirectUrl = url;
            }
            if(response!=null) {
                redirectUrl = String.valueOf(response.url());
                Log.d("offline ", "url_redirect " + redirectUrl);
            }
        }
        return redirectUrl;
    }

    /**
     * Downloads one item's zip, unpacks it into the local store and reports the result to the
     * listener, showing progress in the shared dialog. Compound items (CompoundManifest, or any
     * non-Book process type with a cachePath) treat url as a cache path, resolve it through the
     * server and unpack with unPackZipFileCDM. All other items download url as given and unpack
     * with unPackZipFile.
     */
    public class DownloadZipAsyncTask<T> extends MZAsyncCoroutine<T, Void, Boolean>{
        String url;
        Dialog mDialog;
        AppCompatActivity mActivity;
        KCResultsListModel kcResultsListModel;
        UpdateListener mUpdateListener;

        private ProgressBar mProgressBar;
        private TextView mProgressText;
        private TextView mProgressTitle;

        public DownloadZipAsyncTask(AppCompatActivity activity,String url, KCResultsListModel kcResultsListModel,UpdateListener updateListener) {
            this.url = url;
            this.kcResultsListModel = kcResultsListModel;
            this.mActivity = activity;
            this.mUpdateListener = updateListener;
        }

        @Override
        protected void onPreExecute() {
            setupDialog(mActivity, this).show();
        }

        @Override
        protected Boolean doInBackground(T... voids) {
            boolean cdm = false;
            // The same two conditions are tested again after the download to choose the unpacker.
            // They must stay in step, so that the directory downloadZipFile writes is the one the
            // chosen unpacker reads.
            if(kcResultsListModel!=null && kcResultsListModel.indexProcessType!=null && kcResultsListModel.getIndexProcessType().equalsIgnoreCase("CompoundManifest")){
                cdm = true;
                String   url_redirect = CommonUtilities.getInstance().getBaseURL(mActivity) + "/knowledge/s3/retrieve?cachePath="+url;
                // url is replaced by the resolved address, and onPostExecute stores that address
                // as the offline URL.
                url = _getRedirectUrl(mActivity,url_redirect);
            }else if(kcResultsListModel!=null && kcResultsListModel.indexProcessType!=null && !kcResultsListModel.getIndexProcessType().equalsIgnoreCase("Book") && kcResultsListModel.getCachePath() != null && !kcResultsListModel.getCachePath().isEmpty()){
                cdm = true;
                String   url_redirect = CommonUtilities.getInstance().getBaseURL(mActivity) + "/knowledge/s3/retrieve?cachePath="+url;
                url = _getRedirectUrl(mActivity,url_redirect);
            }
            // getId, not getMaster_Id, names the zip file and the folder it unpacks into.
            String name = kcResultsListModel.getId();
            // downloadZipFile returns nothing, so a failed download shows up only when the
            // unpacker cannot read the zip and returns false.
            downloadZipFile(mActivity, url, name,this, cdm);
            if(kcResultsListModel!=null && kcResultsListModel.indexProcessType!=null && kcResultsListModel.getIndexProcessType().equalsIgnoreCase("CompoundManifest")) {
                boolean result = unPackZipFileCDM(mActivity, name, this);
                if(result) {
                    System.out.println("kcdev: UNZIP SUCCESSFUL");
                }
                return result;
            }else if(kcResultsListModel!=null && kcResultsListModel.indexProcessType!=null && !kcResultsListModel.getIndexProcessType().equalsIgnoreCase("Book") && kcResultsListModel.getCachePath() != null && !kcResultsListModel.getCachePath().isEmpty()) {
                boolean result = unPackZipFileCDM(mActivity, name, this);
                if(result) {
                    System.out.println("kcdev: UNZIP SUCCESSFUL");
                }
                return result;
            }else {
                boolean result = unPackZipFile(mActivity, name, this);
                if(result) {
                    System.out.println("kcdev: UNZIP SUCCESSFUL");
                }
                return result;
            }
        }

        /**
         * Byte progress does not come through here; publishProgress and unZipProgress below update
         * the dialog directly.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            System.out.println("kcdl"+values);
        }

        /**
         * The offline URL is set whatever the result, but the Couchbase record is written only for
         * a successful unpack while online. The listener receives the Boolean result, and the
         * shared dialog is dismissed last.
         */
        @Override
        protected void onPostExecute(Boolean aVoid) {
            super.onPostExecute(aVoid);
            kcResultsListModel.setOfflineUrl(url);
            if(aVoid && ConnectionManager.getInstance().isInternetAvailable(mActivity)){
                saveToCouch(mActivity, kcResultsListModel);
            }
            if(mUpdateListener!=null) {
                mUpdateListener.updateFinished(aVoid);
            }
            if(dialog!=null){
                dialog.dismiss();
            }
        }

        /**
         * Called from the download loop on the worker thread and posted to the UI thread. The
         * views are looked up once from the shared dialog and cached in this task.
         */
        public void publishProgress(final int progress) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mProgressBar==null)
                        mProgressBar = (ProgressBar) dialog.findViewById(R.id.custm_progress_bar);
                    if(mProgressText==null)
                        mProgressText = (TextView) dialog.findViewById(R.id.custm_progress_bar_count);
                    if(mProgressTitle==null)
                        mProgressTitle = (TextView) dialog.findViewById(R.id.custm_progress_msg);
                    mProgressTitle.setText(LocalizationHelper.getInstance().getLocaleString(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.Label_downloading_pls_wait), "Downloading ...."));
                    System.out.println("kcdl"+progress);
                    mProgressText.setText(progress + " %");
                    mProgressBar.setProgress(progress);

                }
            });
        }

        /**
         * Switches the dialog to the unpack phase: the bar is rescaled to 0–100, the percentage
         * text is cleared and the title shows the localized preparing-offline text.
         */
        public void unZipProgress(final int progress) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mProgressBar==null)
                        mProgressBar = (ProgressBar) dialog.findViewById(R.id.custm_progress_bar);
                    if(mProgressText==null)
                        mProgressText = (TextView) dialog.findViewById(R.id.custm_progress_bar_count);
                    if(mProgressTitle==null)
                        mProgressTitle = (TextView) dialog.findViewById(R.id.custm_progress_msg);
                    mProgressBar.setMax(100);
                    mProgressBar.setProgress(progress);
                    mProgressText.setText("");
                    mProgressTitle.setText(LocalizationHelper.getInstance().getLocaleString(mActivity.getString(R.string.locale_preparing_offline), "Preparing Offline"));
                    System.out.println("kcdl unzip "+progress);
                }
            });
        }
    }

    /**
     * Parses the index HTML in the background and opens its URLs in KCIndexWebViewActivity.
     */

    public class OpenBookTask<T> extends MZAsyncCoroutine<T, ArrayList<String>, ArrayList<String>> {

        private ProgressDialog progressDialog;
        private AppCompatActivity mActivity;
        private  Document selectedDoc;
        /**
         * selectedDoc may be null; it only supplies the item id and taxonomy extras.
         */
        public OpenBookTask(AppCompatActivity mActivity, com.couchbase.lite.Document selectedDoc) {
            this.mActivity = mActivity;
            this.selectedDoc=selectedDoc;
        }

        @Override
        protected ArrayList<String> doInBackground(T... strings) {
            // strings[0] is an index URL online or a file path offline; getUrlFromHtml decides
            // which by connectivity, not by looking at the string.
            return getUrlFromHtml(mActivity, (String) strings[0]);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(mActivity);
            String msg = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
            if(msg == null){
                progressDialog.setMessage("Loading Please wait...");
            }else{
                progressDialog.setMessage(msg);
            }
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            // The dialog is shown only when the activity is not finishing; onPostExecute dismisses
            // it under the same check.
            if(!mActivity.isFinishing() && progressDialog!=null)
                progressDialog.show();
        }

        /**
         * Starts KCIndexWebViewActivity when links were found. The link list and the rewritten
         * page go through KCSummeryListFragment's static fields, and the first link becomes
         * "inner_url". With no links, a toast appears only when offline; any error is logged and
         * nothing opens.
         */
        @Override
        protected void onPostExecute(ArrayList<String> list) {
            try {
                if (progressDialog != null && !mActivity.isFinishing()) {
                    progressDialog.dismiss();
                }
                if (list != null && list.size()>0) {
                    Intent intent = new Intent(mActivity, KCIndexWebViewActivity.class);
                    boolean isOnline = ConnectionManager.getInstance().isInternetAvailable(mActivity);

                    intent.putExtra("masterId", masterId);
                    intent.putExtra("title", getLocalizationString(mActivity));

                    // With FEATURE_UPGRADE_SB_KNOWLEDGE, each link is made relative by removing
                    // the app base URL or, if that is absent, a fixed second host; links
                    // containing neither are dropped. If none match, urlList is empty, get(0)
                    // throws, and the catch leaves the activity unstarted.
                    if (AccessControlManager.getInstance().isFeatureIncluded(mActivity, "FEATURE_UPGRADE_SB_KNOWLEDGE")) {

                        ArrayList urlList = new ArrayList<String>();
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                String url_redirect = null;
                                if(list.get(i).contains(CommonUtilities.getInstance().getBaseURL(mActivity))){
                                    url_redirect = list.get(i).replace(CommonUtilities.getInstance().getBaseURL(mActivity), "");
                                }else if(list.get(i).contains("https://dev.portal.example")){
                                    url_redirect = list.get(i).replace("https://dev.portal.example", "");
                                }

                                if(url_redirect!=null) {
                                   urlList.add(url_redirect.trim());
                                }
                            }
                        }
                        // The list is serialized as a JSON array and goes through a static field
                        // rather than the intent.
                        KCSummeryListFragment.LIST_OF_URLS = Utils.getInstance().getGson().toJson(urlList);
                        intent.putExtra("inner_url", (String) urlList.get(0));
                    }else{
                        KCSummeryListFragment.LIST_OF_URLS = Utils.getInstance().getGson().toJson(list);
                        intent.putExtra("inner_url", list.get(0));


                    }
                    if (htmlDocument != null) {
                        // Passes the page from the most recent getUrlFromHtml as HTML text, with
                        // its blanked title and rewritten links.
                        KCSummeryListFragment.DOCUMENT = htmlDocument.toString();
                    }

                    if(selectedDoc!=null && selectedDoc.getProperty("id")!=null){
                        intent.putExtra("item_id",selectedDoc.getProperty("id").toString());
                    }

                    if(selectedDoc!=null && selectedDoc.getProperty("taxonomyDetails")!=null){
                        intent.putExtra("taxonomyDetails",selectedDoc.getProperty("taxonomyDetails").toString());
                    }

                    mActivity.startActivity(intent);
                }else{
                    if (!ConnectionManager.getInstance().isInternetAvailable(mActivity)) {
                        Toast.makeText(mActivity,"Unable to Open,please download again..",Toast.LENGTH_SHORT).show();
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
