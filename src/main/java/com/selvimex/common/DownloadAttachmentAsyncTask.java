package com.selvimex.common;

import android.app.Activity;

import com.selvimex.MZAsyncCoroutine;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.domain.FileAttachment;

/**
 * Downloads one attachment (url, file name) on a background thread with BitmapManager and hands
 * the FileAttachment (stream and name; null on failure) to the listener. The "Loading" spinner is
 * shown only when asked for.
 */
public class DownloadAttachmentAsyncTask<T> extends MZAsyncCoroutine<T, Integer, FileAttachment> {
    private final Activity activity;
    private final String url;
    private final String fileName;
    private final AttachmentDownloadListener downloadListener;

    public DownloadAttachmentAsyncTask(Activity activity, String url, String fileName,
                                       AttachmentDownloadListener downloadListener, boolean showProgressbar) {
        this.activity = activity;
        this.url = url;
        this.fileName = fileName;
        this.downloadListener = downloadListener;
        // MZAsyncCoroutine shows its spinner whenever a context is set.
        this.context = showProgressbar ? activity : null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (downloadListener != null) {
            downloadListener.onDownloadStarted();
        }
    }

    @Override
    protected FileAttachment doInBackground(T... params) {
        try {
            return new BitmapManager(activity).downloadBitmap(url, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (downloadListener != null && values != null && values.length > 0) {
            downloadListener.onDownloadProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(FileAttachment fileAttachment) {
        super.onPostExecute(fileAttachment);
        if (downloadListener != null) {
            downloadListener.onDownloadCompleted(fileAttachment);
        }
    }
}
