/*
 * Holds what a push notification points at: entity type and id, plus brand code, model and serial
 * number. Type and id can be set and read back, while brand code, model and serial number are only
 * set here.
 */
package com.selvimex.pushnotification.domain;

public class Extra {

    private String entityType;
    private String entityId;
    private String brandCode;
    private String model;
    private String serialNumber;

    public String getEntityType() {
        return entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
