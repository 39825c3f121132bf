/*
 * Record for one serial-numbered product unit. Its identity and catalog fields (id, serial number,
 * status, model, brand and category codes) are read-only here. Usage and position data are written
 * through setters. Usage value and unit of measure can be both read and set, while usage date,
 * latitude, longitude and last position date can only be set.
 */
package com.selvimex.domain.product;

import java.io.Serializable;

public class ProductSerial implements Serializable {

    private Long id;
    private String serialNumber;
    private String statusCode;
    private String model;
    private String brandCode;
    private String categoryCode;
    /**
     * A primitive boolean, so it reads false until something sets it. Nothing in this class sets
     * it.
     */
    private boolean showUomPopup;
    private String uom;
    private String usageValue;
    private String usageDate;
    /**
     * Coordinates are strings, so any numeric check or calculation must parse them first.
     */
    private String latitude;
    private String longitude;
    private String lastPositionDate;

    public Long getId() {
        return id;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getModel() {
        return model;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public boolean isShowUomPopup() {
        return showUomPopup;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public String getUsageValue() {
        return usageValue;
    }

    public void setUsageValue(String usageValue) {
        this.usageValue = usageValue;
    }

    public void setUsageDate(String usageDate) {
        this.usageDate = usageDate;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLastPositionDate(String lastPositionDate) {
        this.lastPositionDate = lastPositionDate;
    }
}
