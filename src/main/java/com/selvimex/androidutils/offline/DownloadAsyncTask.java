/*
 * Runs one download as an MZAsyncCoroutine whose result is a DownloadDataModel, and hands that
 * result to the Download_Listener given at construction once the background step returns. The
 * constructor only stores its arguments; nothing reads them until the coroutine runs.
 */
package com.selvimex.androidutils.offline;

import android.content.Context;

import com.selvimex.MZAsyncCoroutine;

/**
 * T is the type of the arguments given to doInBackground; progress values are Integers and the
 * result is a DownloadDataModel.
 */
public class DownloadAsyncTask<T> extends MZAsyncCoroutine<T, Integer, DownloadDataModel> {

    String type;
    String selectedItemId;
    String urlToDownload;
    String selectedBrand;
    String selectedItemContentType;
    String selectedResultSummaryText;
    String selectedResultDetailsText;
    Object selected_ViewHolder;
    Download_Listener download_Listener;
    Context context;

    public DownloadAsyncTask(Context context, String typ, String selectedItemId, String urlToDownload,String brand,
                             String selectedItemContentType, String selectedResultSummaryText,
                             String selectedResultDetailsText, Download_Listener download_Listener){
        this.context = context;
        this.type = typ;
        this.selectedItemId = selectedItemId;
        this.urlToDownload = urlToDownload;
        this.selectedBrand = brand;
        this.selectedItemContentType = selectedItemContentType;
        this.selectedResultSummaryText = selectedResultSummaryText;
        this.selectedResultDetailsText = selectedResultDetailsText;
        this.download_Listener = download_Listener;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(DownloadDataModel downloadDataModel) {
        super.onPostExecute(downloadDataModel);

        // The listener is called without a null check, so the constructor must receive a non-null
        // Download_Listener; it gets whatever doInBackground returned, which may be null.
        download_Listener.onDownloadCompleted(downloadDataModel);
    }

    @Override
    protected DownloadDataModel doInBackground(T... params) {
        DownloadService downloadHTMLHelper = new DownloadService();
        return null;
    }
}
