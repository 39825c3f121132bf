/*
 * Offline record identity: idKey holds the record id DownloadHelper sets; brandName has no setter
 * here.
 */
package com.selvimex.androidutils.offline;

public class KCOfflineDataModel {

    private String idKey;
    private String[] brandName;

    public String getIdKey() {
        return idKey;
    }

    public String[] getBrandName() {
        return brandName;
    }

    public void setIdKey(String idKey) {
        this.idKey = idKey;
    }
}
