/*
 * Carries a response status. The status can be set; the status code, total record count and
 * application messages are read-only.
 */
package com.selvimex.domain.common;

import com.selvimex.domain.appmsg.AppMessage;
import java.io.Serializable;
import java.util.List;

public class Meta implements Serializable {

    private String status;
    private String statusCode;
    /**
     * A null count throws NullPointerException when unboxed into a long, so check it before any
     * arithmetic.
     */
    private Long totalRecords;
    private List<AppMessage> appMessages;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public Long getTotalRecords() {
        return totalRecords;
    }

    public List<AppMessage> getAppMessages() {
        return appMessages;
    }
}
