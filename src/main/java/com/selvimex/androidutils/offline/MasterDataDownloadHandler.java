package com.selvimex.androidutils.offline;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.MizeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps single master-data records (claims, parts catalogs, ...) for offline use in the Couchbase
 * store of their search bar (SB_WARRANTY, SB_PARTS_CATALOG, ...). A record is fetched from the
 * download URL that offline_sb_list.json gives the search bar, and stored as a document whose "id"
 * is the record id and whose "entityData" is the fetched items as JSON.
 */
public class MasterDataDownloadHandler {

    private static MasterDataDownloadHandler instance;

    private MasterDataDownloadHandler() {
    }

    public static synchronized MasterDataDownloadHandler getInstance() {
        if (instance == null) {
            instance = new MasterDataDownloadHandler();
        }
        return instance;
    }

    /** True when the search bar of the entity (e.g. "Product" → its SB) is enabled for offline use. */
    public boolean isOfflineEnabledForAsset(Activity activity, String entityName) {
        String sbName = CouchbaseHandler.getInstance().getSBNameFromEntityName(entityName);
        return CouchbaseHandler.getInstance().isOfflineEnableForSB(activity, sbName != null ? sbName : entityName);
    }

    /**
     * GETs &lt;download URL&gt;?id=&lt;id&gt; and stores the record. Unless forced, a record already stored
     * completes at once with its document. Without a download URL the download fails.
     */
    public void downloadSBRecord(final AppCompatActivity activity, final String id, final String sbSrcName,
                                 final DownloadListener listener, boolean isForced) {
        if (!isForced) {
            Document existing = CouchbaseHandler.getInstance().getDocumentIfExist(id, sbSrcName);
            if (existing != null) {
                listener.onDownloadCompleted(true, existing);
                return;
            }
        }
        String downloadUrl = CouchbaseHandler.getInstance().getDownloadUrl(activity, sbSrcName);
        if (downloadUrl == null || downloadUrl.trim().isEmpty()) {
            listener.onDownloadCompleted(false, null);
            return;
        }
        Bundle params = new Bundle();
        params.putString("URL", downloadUrl);
        params.putString("REQUEST_TYPE", "GET");
        Map<String, String> query = new HashMap<>();
        query.put("id", id);
        new GenericAsyncTask(activity, params, query, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
                listener.onDownloadStarted();
            }

            @Override
            public void OnTaskInProgress(int progress) {
                listener.onDownloadProgress(progress);
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                boolean ok = response != null && response.getMeta() != null
                        && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())
                        && response.getItems() != null && !response.getItems().isEmpty();
                if (ok) {
                    saveRecordToCouch(activity, sbSrcName, id, response);
                }
                listener.onDownloadCompleted(ok, response);
            }
        }, true).execute();
    }

    /** Creates or updates the record's document with {id, entityData = items as JSON}. */
    public void saveRecordToCouch(Activity activity, String sbSrcName, String id, MizeResponse response) {
        if (id == null || response == null || response.getItems() == null) {
            return;
        }
        Map<String, Object> properties = new HashMap<>();
        properties.put("entityData", new Gson().toJson(response.getItems()));
        saveDocument(activity, sbSrcName, id, properties);
    }

    /**
     * Creates or updates the record's document with the extra properties, "entityData" = path (the
     * record's JSON file, read back by the offline screens) and "entityMeta" = json (the step status).
     */
    public void saveOrUpdateToCouch(Activity activity, String id, String path, String json, String sbSrcName,
                                    Map<String, Object> extraProperties) {
        Map<String, Object> properties = extraProperties != null ? new HashMap<>(extraProperties) : new HashMap<String, Object>();
        properties.put("entityData", path);
        properties.put("entityMeta", json);
        saveDocument(activity, sbSrcName, id, properties);
    }

    private void saveDocument(Activity activity, String sbSrcName, String id, Map<String, Object> properties) {
        if (id == null) {
            return;
        }
        properties.put("id", id);
        Document document = CouchbaseHandler.getInstance().getDocumentIfExist(id, sbSrcName);
        if (document != null) {
            CouchbaseHandler.getInstance().updateDocument(document, properties);
        } else {
            CouchbaseHandler.getInstance().createOfflineDocument(activity, sbSrcName, properties);
        }
    }
}
