package com.selvimex.mediapackage;

import java.util.List;

public class MediaPackageDownloadModel {

    private String mediaPackageId;
    private String mediaPackageName;
    private String mediaPackagePath;
    private String bundleString;
    private int prDownloadId;
    private boolean installCompleted;
    private List<MediaPackageDocumentsModel> mediaPackageDocumentsModel;

    public String getMediaPackageId() {
        return mediaPackageId;
    }

    public void setMediaPackageId(String mediaPackageId) {
        this.mediaPackageId = mediaPackageId;
    }

    public String getMediaPackageName() {
        return mediaPackageName;
    }

    public void setMediaPackageName(String mediaPackageName) {
        this.mediaPackageName = mediaPackageName;
    }

    public String getMediaPackagePath() {
        return mediaPackagePath;
    }

    public void setMediaPackagePath(String mediaPackagePath) {
        this.mediaPackagePath = mediaPackagePath;
    }

    public String getBundleString() {
        return bundleString;
    }

    public void setBundleString(String bundleString) {
        this.bundleString = bundleString;
    }

    public int getPrDownloadId() {
        return prDownloadId;
    }

    public void setPrDownloadId(int prDownloadId) {
        this.prDownloadId = prDownloadId;
    }

    public boolean isInstallCompleted() {
        return installCompleted;
    }

    public void setInstallCompleted(boolean installCompleted) {
        this.installCompleted = installCompleted;
    }

    public List<MediaPackageDocumentsModel> getMediaPackageDocumentsModel() {
        return mediaPackageDocumentsModel;
    }

    public void setMediaPackageDocumentsModel(List<MediaPackageDocumentsModel> mediaPackageDocumentsModel) {
        this.mediaPackageDocumentsModel = mediaPackageDocumentsModel;
    }
}
