// Stand-in for the PRDownloader library (not served by any registry): written from the app's calls.
// Downloads for real over HTTP on a background thread; pause/resume restart with a Range header.
package com.downloader;

import android.content.Context;

import com.downloader.database.DbHelper;
import com.downloader.internal.ComponentHolder;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {

    private static PRDownloaderConfig config;

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
        ComponentHolder.getInstance().init(downloaderConfig);
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = DownloadRequest.find(downloadId);
        if (request != null) {
            return request.getStatus();
        }
        // A download with a stored record but no live request was stopped part way.
        DbHelper db = ComponentHolder.getInstance().getDbHelper();
        return db != null && db.find(downloadId) != null ? Status.PAUSED : Status.UNKNOWN;
    }

    public static void pause(int downloadId) {
        DownloadRequest request = DownloadRequest.find(downloadId);
        if (request != null) {
            request.pause();
        }
    }

    public static void resume(int downloadId) {
        DownloadRequest request = DownloadRequest.find(downloadId);
        if (request != null) {
            request.resume();
        }
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = DownloadRequest.find(downloadId);
        if (request != null) {
            request.cancel();
        }
    }
}
