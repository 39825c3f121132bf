/*
 * Start, progress and completion callbacks of a master-data record download.
 */
package com.selvimex.androidutils.offline;

public interface DownloadListener {
    void onDownloadStarted();

    void onDownloadProgress(Integer progress);

    boolean onDownloadCompleted(boolean isSuccess, Object response);
}
