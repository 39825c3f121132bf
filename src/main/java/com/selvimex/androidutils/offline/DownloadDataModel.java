/*
 * Result of one offline content download: the record's offline model, carrying its id, and a
 * status that DownloadHelper sets to SUCCESS or FAILURE.
 */
package com.selvimex.androidutils.offline;

public class DownloadDataModel {

    private KCOfflineDataModel kcOfflineDataModel;
    private String downloadStatus;

    public KCOfflineDataModel getKcOfflineDataModel() {
        return kcOfflineDataModel;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setKcOfflineDataModel(KCOfflineDataModel kcOfflineDataModel) {
        this.kcOfflineDataModel = kcOfflineDataModel;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
