/*
 * Names one authorization of a work queue by a text type and a numeric id, both read-only.
 */
package com.selvimex.domain.common;

import java.io.Serializable;

public class WorkQueueAuth implements Serializable {

    private String authType;
    private Long authId;

    public String getAuthType() {
        return authType;
    }

    public Long getAuthId() {
        return authId;
    }
}
