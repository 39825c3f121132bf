/*
 * Every field, the flags included, is a String holding whatever text the caller sets. Nothing
 * converts or checks the values, and fields that are never set stay null.
 */
package com.selvimex.partscatalog.domain;

/**
 * Request body for a BOM item's image and hotspots: {id, hasAttchmnt, isActive}.
 */
public class PartsCatalogPartImagePost {

    private String id;
    private String hasAttchmnt;
    private String isActive;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHasAttchmnt() {
        return hasAttchmnt;
    }

    public void setHasAttchmnt(String hasAttchmnt) {
        this.hasAttchmnt = hasAttchmnt;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
