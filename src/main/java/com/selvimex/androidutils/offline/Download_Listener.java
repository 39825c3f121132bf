/*
 * Receives a finished download's model, with its record id and status.
 */
package com.selvimex.androidutils.offline;

public interface Download_Listener {
    void onDownloadCompleted(DownloadDataModel downloadDataModel);
}
