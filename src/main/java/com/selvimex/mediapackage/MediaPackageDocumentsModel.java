package com.selvimex.mediapackage;

public class MediaPackageDocumentsModel {

    private String id;
    private String type;
    private String category;
    private String externalId;
    private String parentMediaPackId;

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getParentMediaPackId() {
        return parentMediaPackId;
    }

    public void setParentMediaPackId(String parentMediaPackId) {
        this.parentMediaPackId = parentMediaPackId;
    }
}
