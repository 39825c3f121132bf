/*
 * Holds a request code that can be read and set, and an entity status that is only read and never
 * assigned here.
 */
package com.selvimex.domain.resourceactivity;

import java.io.Serializable;

public class ResourceActivity implements Serializable {

    private String requestCode;
    private String entityStatus;

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getEntityStatus() {
        return entityStatus;
    }
}
