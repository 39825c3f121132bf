/*
 * Starts document downloads by packing each request into Intent extras for DownloadService. It
 * keeps, in one process-wide instance, the listener and view-holder object of the latest request,
 * and the service reads them back through getDownloadListener and getViewHolderObject. The first
 * download overload also fetches knowledge-base data for the id through GenericAsyncTask and
 * caches the items as JSON in MZDataController. The service registers itself through
 * setDownloadService when it handles a start, so getDownloadService returns null until then. Each
 * download call overwrites the stored listener and object, so a later call replaces what an
 * earlier request would read.
 */
package com.selvimex.androidutils.offline;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.androidutils.Utils;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.UpdateListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.dywidgets.MZDataController;

import java.util.HashMap;
import java.util.Map;

public class DownloadHtmlManager {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static DownloadHtmlManager ourInstance = new DownloadHtmlManager();
    private DownloadListener downloadListener;
    DownloadService mDownloadService;

    public static DownloadHtmlManager getInstance() {
        return ourInstance;
    }

    /**
     * View-holder object of the latest download call; DownloadService reads it through
     * getViewHolderObject when a task starts.
     */
    Object object;

    private DownloadHtmlManager() {
    }

    /**
     * Sends GET /kb/retrieve with the id as the only request parameter. On a response whose meta
     * status equals SUCCESS, ignoring case, it stores the items, serialized to JSON by Gson, in
     * the knowledge-retrieve map under the id. Nothing is sent when id is null, and a failed or
     * non-success response leaves the map unchanged.
     */
    public void kbRetrieveAndSave(AppCompatActivity activity, String id, UpdateListener updateListener){
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // Each link of the chain is null-checked in turn, so a response missing meta or
                // status is handled the same as a failure.
                if(response != null && response.getMeta() != null&& response.getMeta().getStatus() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
                    if(response.getItems()!=null){
                        String gndrListJson = Utils.getInstance().getGson().toJson(response.getItems());
                        // An earlier entry for the same id is replaced by put.
                        MZDataController.getInstance().getKnowledgeRetrieveObjListMap().put(id+"", gndrListJson);
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int progress) {

            }
        };

        if(id!= null) {
            Bundle inBundle = new Bundle();
            inBundle.putString("URL", "/kb/retrieve");
            inBundle.putString("REQUEST_TYPE", "GET");

            Map<String, String> reqParams = new HashMap<>();
            reqParams.put("id", id);
            GenericAsyncTask genericAsyncTask = new GenericAsyncTask(activity, inBundle, reqParams, asyncTaskListener, false);
            // Runs on AsyncTask's shared thread pool, so this method returns at once and the cache
            // is filled later.
            genericAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * context must be an AppCompatActivity because it is cast to one for the knowledge-base
     * request; any other Context throws ClassCastException. The service start does not wait for
     * that request, so the cache entry may arrive after the download begins.
     */
    public void download(Context context, String doctitle, String selectedType, String id, String url, String brand,
                         String selectedItemContentType, String summaryText, String resultDetailsText, Object object,
                         Bundle extras, DownloadListener downloadListener) {

        kbRetrieveAndSave((AppCompatActivity) context, id, null);

        // Stored before the service starts so that DownloadService finds this request's object and
        // listener when it reads them back.
        this.object = object;
        this.downloadListener = downloadListener;

        Bundle downloadExtras = new Bundle();
        downloadExtras.putString("URL", url);
        downloadExtras.putString("TITLE", doctitle);
        downloadExtras.putString("BRAND", brand);
        downloadExtras.putString("SELECTEDRESULTSUMMARY", summaryText);
        downloadExtras.putString("SELECTEDRESULTDETAILS", resultDetailsText);
        downloadExtras.putString("SELECTEDID", id);
        downloadExtras.putString("SELECTEDCONTENTTYPE", selectedItemContentType);
        downloadExtras.putString("SELECTEDTYPE", selectedType);

        // Only keys with non-null values are copied, so the service sees an absent key rather than
        // a null entry for anything the caller left out.
        if (extras != null) {
            if(extras.getString("indexProcessType",null) != null){
                downloadExtras.putString("indexProcessType", extras.getString("indexProcessType"));
            }
            if(extras.getString("taxonomyDetails") != null){
                downloadExtras.putString("taxonomyDetails", extras.getString("taxonomyDetails"));
            }
            if(extras.containsKey("entityTypeName") && extras.getString("entityTypeName") != null){
                downloadExtras.putString("entityTypeName", extras.getString("entityTypeName"));
            }
            if(extras.getString("categoryCodes") != null){
                downloadExtras.putString("categoryCodes", extras.getString("categoryCodes"));
            }
            if(extras.getString("categoryNames") != null){
                downloadExtras.putString("categoryNames", extras.getString("categoryNames"));
            }
            if(extras.getString("modelCodes") != null){
                downloadExtras.putString("modelCodes", extras.getString("modelCodes"));
            }
            if(extras.getString("models") != null){
                downloadExtras.putString("models", extras.getString("models"));
            }
            if(extras.getString("brandCodes") != null){
                downloadExtras.putString("brandCodes", extras.getString("brandCodes"));
            }
            if(extras.getString("brandNames") != null){
                downloadExtras.putString("brandNames", extras.getString("brandNames"));
            }
            if(extras.containsKey("overallRating") && extras.getString("overallRating") != null){
                downloadExtras.putString("overallRating", extras.getString("overallRating"));
            }
            if(extras.containsKey("documentTypes") && extras.getString("documentTypes") != null){
                downloadExtras.putString("documentTypes", extras.getString("documentTypes"));
            }
            if(extras.containsKey("categoryCodes") && extras.getString("categoryCodes") != null){
                downloadExtras.putString("categoryCodes", extras.getString("categoryCodes"));
            }
            if(extras.containsKey("source") && extras.getString("source") != null){
                downloadExtras.putString("source", extras.getString("source"));
            }

            // Copied only when true; the service reads this key with a default of false, so an
            // absent key and false behave alike.
            if (extras.getBoolean("isFromAutoDownload",false)) {
                downloadExtras.putBoolean("isFromAutoDownload", extras.getBoolean("isFromAutoDownload"));
            }
            if(extras.containsKey("FacetArray") && extras.getStringArrayList("FacetArray") != null){
                downloadExtras.putStringArrayList("FacetArray", extras.getStringArrayList("FacetArray"));
            }
            String cachePath = extras.getString("cachePath");
            if (cachePath != null) {
                downloadExtras.putString("cachePath", cachePath);
            }
        }

        // startService delivers the bundle to DownloadService.onStartCommand, which reads these
        // keys into its fields.
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtras(downloadExtras);
        context.startService(intent);
    }

    /**
     * Variant for common-file downloads: it skips the knowledge-base request, adds the COMMONFILES
     * flag and forwards only indexProcessType from extras. Since nothing is cast, any Context
     * works here.
     */
    public void download(Context context, String doctitle, String selectedType, String id, String url, String brand,
                         String selectedItemContentType, String summaryText,
                         String resultDetailsText, Object object, boolean onlyCommonFiles, Bundle extras,
                         DownloadListener downloadListener) {

        this.object = object;
        this.downloadListener = downloadListener;

        Bundle downloadExtras = new Bundle();
        downloadExtras.putString("URL", url);
        downloadExtras.putString("TITLE", doctitle);
        downloadExtras.putString("BRAND", brand);
        downloadExtras.putString("SELECTEDRESULTSUMMARY", summaryText);
        downloadExtras.putString("SELECTEDRESULTDETAILS", resultDetailsText);
        downloadExtras.putString("SELECTEDID", id);
        downloadExtras.putString("SELECTEDCONTENTTYPE", selectedItemContentType);
        downloadExtras.putString("SELECTEDTYPE", selectedType);
        downloadExtras.putBoolean("COMMONFILES", onlyCommonFiles);

        if (extras != null && extras.getString("indexProcessType",null) != null) {
            downloadExtras.putString("indexProcessType", extras.getString("indexProcessType"));
        }

        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtras(downloadExtras);
        context.startService(intent);
    }

    /**
     * Returns the listener of the latest download call, or null before any call.
     */
    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public Object getViewHolderObject() {
        return object;
    }

    /**
     * Called by DownloadService at the start of each onStartCommand, so the reference points to
     * whichever instance handled the latest start.
     */
    public void setDownloadService(DownloadService mDownloadService){
        this.mDownloadService = mDownloadService;
    }

    public DownloadService getDownloadService(){
        return mDownloadService;
    }
}
