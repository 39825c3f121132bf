/*
 * Holds the five text columns that LocatorDBManager writes to recent_locations, one field per
 * column. created_at is added by the manager and is not kept here.
 */
package com.selvimex.locator.db;

/** One location the user opened from a locator result, stored by LocatorDBManager. */
public class RecentLocations {
    /**
     * Coordinates are kept as strings and stored unparsed in TEXT columns.
     */
    private String srcLattitude;
    private String srcLongitude;
    private String destLocation;
    private String categoryValue;
    /**
     * Written to type_of_locator as is; a field left unset is stored as NULL in the row.
     */
    private String typeOfLocator;

    public String getSrcLattitude() {
        return srcLattitude;
    }

    public void setSrcLattitude(String srcLattitude) {
        this.srcLattitude = srcLattitude;
    }

    public String getSrcLongitude() {
        return srcLongitude;
    }

    public void setSrcLongitude(String srcLongitude) {
        this.srcLongitude = srcLongitude;
    }

    public String getDestLocation() {
        return destLocation;
    }

    public void setDestLocation(String destLocation) {
        this.destLocation = destLocation;
    }

    public String getCategoryValue() {
        return categoryValue;
    }

    public void setCategoryValue(String categoryValue) {
        this.categoryValue = categoryValue;
    }

    public String getTypeOfLocator() {
        return typeOfLocator;
    }

    public void setTypeOfLocator(String typeOfLocator) {
        this.typeOfLocator = typeOfLocator;
    }
}
