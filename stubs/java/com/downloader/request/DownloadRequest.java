// Stand-in for the PRDownloader library (not served by any registry): written from the app's calls.
// The download itself runs in com.downloader.internal.DownloadTask; listeners are called on the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;
import com.downloader.Status;
import com.downloader.internal.ComponentHolder;
import com.downloader.internal.DownloadRequestQueue;

import java.io.File;

public class DownloadRequest {

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Object tag;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int downloadId;
    private long downloadedBytes;
    private long totalBytes;
    private volatile Status status = Status.UNKNOWN;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private volatile OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    public DownloadRequest(DownloadRequestBuilder builder) {
        this.url = builder.url;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
        this.tag = builder.tag;
    }

    public static DownloadRequest find(int downloadId) {
        return DownloadRequestQueue.getInstance().currentRequestMap.get(downloadId);
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        this.onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    /** Replaces the progress listener of a request whose task is already running. */
    public void setOnProgressListenerRunning(OnProgressListener listener) {
        this.onProgressListener = listener;
    }

    public DownloadRequest setOnDownloadListener(OnDownloadListener listener) {
        this.onDownloadListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        this.onDownloadListener = listener;
        DownloadRequestQueue.getInstance().addRequest(this);
        // Ids come from a counter in the queue, while PRDownloader derives the id from the url,
        // directory and file name, so one download keeps the same id.
        return downloadId;
    }

    public String getUrl() {
        return url;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getFileName() {
        return fileName;
    }

    public Object getTag() {
        return tag;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void pause() {
        if (status == Status.RUNNING || status == Status.QUEUED) {
            status = Status.PAUSED;
        }
    }

    public void resume() {
        if (status == Status.PAUSED) {
            DownloadRequestQueue.getInstance().addRequestWithResume(this);
        }
    }

    public void cancel() {
        status = Status.CANCELLED;
        DownloadRequestQueue.getInstance().finish(this);
        if (ComponentHolder.getInstance().getDbHelper() != null) {
            ComponentHolder.getInstance().getDbHelper().remove(downloadId);
        }
        new File(dirPath, fileName + ".temp").delete();
        if (onCancelListener != null) {
            mainHandler.post(() -> onCancelListener.onCancel());
        }
    }

    public void deliverStartOrResume() {
        if (onStartOrResumeListener != null) {
            mainHandler.post(() -> onStartOrResumeListener.onStartOrResume());
        }
    }

    public void deliverProgress(long currentBytes, long total) {
        final OnProgressListener listener = onProgressListener;
        if (listener != null) {
            final Progress progress = new Progress(currentBytes, total);
            mainHandler.post(() -> listener.onProgress(progress));
        }
    }

    public void deliverPause() {
        if (onPauseListener != null) {
            mainHandler.post(() -> onPauseListener.onPause());
        }
    }

    public void deliverComplete() {
        if (onDownloadListener != null) {
            mainHandler.post(() -> onDownloadListener.onDownloadComplete());
        }
    }

    public void deliverError(boolean serverError) {
        status = Status.FAILED;
        if (onDownloadListener != null) {
            mainHandler.post(() -> onDownloadListener.onError(new Error(serverError, !serverError)));
        }
    }
}
