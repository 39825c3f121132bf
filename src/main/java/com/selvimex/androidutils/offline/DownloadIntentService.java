/*
 * Downloads content for offline use, working from the document-name list held by
 * CDBOfflineDataHolder. For each name it fetches the matching Couchbase documents. It skips any
 * document already downloaded for its id and type, and any checked while there is no internet
 * connection. It starts one thread per remaining document that has an accessURL. Each thread
 * passes the document's content, contentType and doc_source, together with the base URL, app
 * cookie and output folder, to DownloadHelper, which does the download and saving; the threads are
 * neither joined nor tracked.
 */
package com.selvimex.androidutils.offline;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.couchbase.lite.Document;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchbaseHandler;

import java.util.List;

public class DownloadIntentService extends Service {


    /**
     * Returning null refuses binding, so the service is used only through startService.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * onStartCommand runs on the main thread, so the document scan holds it until every download
     * thread has been started. START_NOT_STICKY means the system does not recreate the service if
     * it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startDownloading();
        return START_NOT_STICKY;
    }

    /**
     * Offline Downloads
     */
    private void startDownloading() {

        List<String> sbDocNameList = CDBOfflineDataHolder.getInstance().getSbNames();

        // A null name list means there is nothing to download, and the method ends without work.
        if (sbDocNameList != null) {
            for (int i = 0; i < sbDocNameList.size(); i++) {
                List<Document> sbDocs = CouchbaseHandler.getInstance().getSBDocuments(sbDocNameList.get(i).toString());
                // Documents are processed only when the Couchbase manager exists, because every
                // record read below goes through it.
                if (sbDocs != null && sbDocs.size() > 0 && CouchbaseHandler.getInstance().getCouchDBManager() != null) {
                    for (int j = 0; j < sbDocs.size(); j++) {
                        Document doc = sbDocs.get(j);

                        String RecordID = null;
                        String contentType = null;

                        if (CouchbaseHandler.getInstance().getCouchDBManager().getRecord(doc, "id") != null) {
                            // Slashes in the id become underscores, so an id a/b becomes a_b. This
                            // form is used both for the downloaded check and for the output
                            // folder.
                            RecordID = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(doc, "id").toString().replace("/", "_");
                        }
                        if (CouchbaseHandler.getInstance().getCouchDBManager().getRecord(doc, "type") != null) {
                            contentType = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(doc, "type").toString();
                        }

                        /*Download only if the doc is not downloaded already*/
                        if(RecordID != null && contentType != null && !CouchbaseHandler.getInstance().isDocumentContentDownloaded(this, RecordID, contentType) &&
                                ConnectionManager.getInstance().isInternetAvailable(this)){

                            // Requires a non-null accessURL record; documents without one are only
                            // logged.
                            if (CouchbaseHandler.getInstance().getCouchDBManager().getRecord(doc, "accessURL") != null && RecordID != null) {
                                /*Download data and store it into specific folder*/
                                DownloadHelper downloadHelper = new DownloadHelper();
                                String accessUrl = null;
                                if (CouchbaseHandler.getInstance().getCouchDBManager().getRecord(doc, "accessURL") != null) {
                                    accessUrl = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(doc, "accessURL").toString();
                                }
                                // These copies are needed because RecordID, contentType and
                                // accessUrl are assigned more than once, so the anonymous Runnable
                                // cannot capture them. doc is assigned once per iteration and is
                                // used directly.
                                String finalType = contentType;
                                String finalRecordId = RecordID;
                                String finalUrl = accessUrl;
                                Thread downloadApi = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // A document without a content record is skipped
                                            // without any log.
                                            if (doc != null && CouchbaseHandler.getInstance().getCouchDBManager().getRecord(doc, "content") != null) {
                                                // This contentType is a new local holding the
                                                // document's contentType record, separate from the
                                                // type record passed on as finalType.
                                                Object contentType = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(doc, "contentType");
                                                Object content = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(doc, "content");
                                                Object docSource = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(doc, "doc_source");

                                                // All three records must be present; otherwise the
                                                // thread ends without downloading.
                                                if(contentType != null && content != null && docSource != null) {
                                                    DownloadDataModel downloadDataModel = downloadHelper.initDownloadAndSaveData(DownloadIntentService.this,
                                                            CommonUtilities.getInstance().getBaseURL(DownloadIntentService.this),
                                                            CommonUtilities.getInstance().getAppCookie(DownloadIntentService.this),
                                                            CouchbaseHandler.getInstance().getOutputDirectoryPath(finalType, finalRecordId.replace("/", "_"), DownloadIntentService.this),
                                                            finalUrl, null, null, contentType.toString(),
                                                            content.toString(), docSource.toString(), finalRecordId, finalType);
                                                    // Prints the model's id key and download status to
                                                    // standard output.
                                                    System.out.println("offline@ downloaded " + downloadDataModel.getKcOfflineDataModel().getIdKey() + ": " + downloadDataModel.getDownloadStatus());
                                                }
                                            }
                                        } catch (Exception exception) {
                                            // A failure is printed and ends only this document's
                                            // thread; other documents' threads carry on.
                                            exception.printStackTrace();
                                        }
                                    }
                                });
                                // Each qualifying document gets its own thread, so downloads run
                                // concurrently with no cap on their number.
                                downloadApi.start();
                            } else {
                                Log.e("Home frag sync---", "offline url or Record ID is null....");
                            }
                        }
                    }
                }
            }
        }

    }

}
