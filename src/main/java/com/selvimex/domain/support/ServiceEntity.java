/*
 * Holds a service entity as read-only data: its id, entity code and entity status. Each field has
 * a getter and no setter.
 */
package com.selvimex.domain.support;

import java.io.Serializable;

public class ServiceEntity implements Serializable {

    private Long id;
    private String entityCode;
    private String entityStatus;

    public Long getId() {
        return id;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public String getEntityStatus() {
        return entityStatus;
    }
}
