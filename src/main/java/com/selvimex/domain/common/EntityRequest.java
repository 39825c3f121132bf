/*
 * Carries a latitude and a longitude as text that can be read and set. No range or number check is
 * made, so callers must parse them.
 */
package com.selvimex.domain.common;

import java.io.Serializable;

public class EntityRequest implements Serializable {

    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
