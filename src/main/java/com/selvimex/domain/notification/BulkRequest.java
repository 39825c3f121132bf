/*
 * Holds a primitive long id that can be set but not read through this class.
 */
package com.selvimex.domain.notification;

import java.io.Serializable;

public class BulkRequest implements Serializable {

    private long id;

    public void setId(long id) {
        this.id = id;
    }
}
