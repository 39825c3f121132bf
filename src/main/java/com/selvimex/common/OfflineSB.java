package com.selvimex.common;

/**
 * One service board of the offline settings JSON: whether it is available offline ("yes"/"no"),
 * where its data is downloaded from and which attachment type it keeps.
 */
public class OfflineSB {
    private String sbSrcName;
    private String offlineEnabled;
    private String downloadUrl;
    private String entityAttachmentType;

    public String getSbSrcName() {
        return sbSrcName;
    }

    public String getOfflineEnabled() {
        return offlineEnabled;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getEntityAttachmentType() {
        return entityAttachmentType;
    }
}
