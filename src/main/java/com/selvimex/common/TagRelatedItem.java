package com.selvimex.common;

/**
 * One group of the tag related items screen: a service board (sbName, entityName) and the tagged
 * item (itemId, itemName).
 */
public class TagRelatedItem {
    private String itemId;
    private String itemName;
    private String sbName;
    private String entityName;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getSbName() {
        return sbName;
    }

    public void setSbName(String sbName) {
        this.sbName = sbName;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }
}
