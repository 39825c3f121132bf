/*
 * Loads a parts catalog's table of contents and hands it to a
 * PartsCatalogTableContentsRetrieveTaskListener. With a connection it starts a
 * PartsCatalogTableContentsRetrieveTaskManager on MizeAsyncTask.THREAD_POOL and passes this object
 * as the AsyncTaskListener, so the manager's callbacks reach the listener. Without one it reads
 * the catalog's stored Couchbase document and builds a SUCCESS response from it.
 */
package com.selvimex.partscatalog.asynctask;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.web.MizeAsyncTask;

import java.lang.reflect.Type;
import java.util.List;

public class PartsCatalogTableContentsRetrieveTask implements AsyncTaskListener {

    PartsCatalogTableContentsRetrieveTaskListener partsCatalogTableContentsRetrieveTaskListener;

    public PartsCatalogTableContentsRetrieveTask(final PartsCatalogTableContentsRetrieveTaskListener partsCatalogTableContentsRetrieveTaskListener) {
        this.partsCatalogTableContentsRetrieveTaskListener = partsCatalogTableContentsRetrieveTaskListener;
    }

    public void getPartsCatalogTableContents(final AppCompatActivity appCompatActivityContext, final Bundle postDataBundle) {
        if(ConnectionManager.getInstance().isInternetAvailable(appCompatActivityContext)) {
            new PartsCatalogTableContentsRetrieveTaskManager(appCompatActivityContext, postDataBundle, this).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
        } else {
            List<Document> sbDocumentList = CouchbaseHandler.getInstance().getSBDocuments("SB_PARTS_CATALOG");
            // The SB_PARTS_CATALOG document list only decides whether the offline path runs; the
            // document itself is then fetched by the bundle's PARTS_CATALOG_ID. If the list is
            // empty, the document is absent or it has no entityData, the listener is never called.
            if(sbDocumentList != null && !sbDocumentList.isEmpty()) {
                String partsCatalogId = postDataBundle.getString("PARTS_CATALOG_ID");
                Document document = CouchbaseHandler.getInstance().getDocumentIfExist(partsCatalogId, "SB_PARTS_CATALOG");
                if(document != null) {
                    if(document.getProperty("entityData") != null) {
                        String entityData = (String) document.getProperty("entityData");
                        // entityData holds a JSON array; read as List<Object>, Gson turns each
                        // element into generic maps, lists, strings, Double numbers or booleans
                        // rather than typed domain objects.
                        Type collectionType = new TypeToken<List<Object>>() {
                        }.getType();
                        List<Object> mizeObject = new Gson().fromJson(entityData, collectionType);
                        MizeResponse mizeResponse = new MizeResponse();
                        ResponseMeta responseMeta = new ResponseMeta();
                        responseMeta.setStatus("SUCCESS");
                        mizeResponse.setItems(mizeObject);
                        mizeResponse.setMeta(responseMeta);
                        partsCatalogTableContentsRetrieveTaskListener.onPartsCatalogTableContentsRetrieveTaskCompleted(mizeResponse);
                    }
                }
            }
        }
    }

    /**
     * Only the online path calls these; the offline path reports completion directly and never
     * reports start or progress.
     */
    @Override
    public void OnTaskStarted() {
        partsCatalogTableContentsRetrieveTaskListener.onPartsCatalogTableContentsRetrieveTaskStarted();
    }

    @Override
    public void OnTaskInProgress(int progress) {
        partsCatalogTableContentsRetrieveTaskListener.onPartsCatalogTableContentsRetrieveTaskProgress(progress);
    }

    @Override
    public void OnTaskCompleted(MizeResponse mizeResponse) {
        partsCatalogTableContentsRetrieveTaskListener.onPartsCatalogTableContentsRetrieveTaskCompleted(mizeResponse);
    }
}
