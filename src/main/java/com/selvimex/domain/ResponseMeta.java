/*
 * Metadata of a response. RetrieveCountries compares status case-insensitively with SUCCESS, while
 * statusCode is a separate string. totalRecords is a boxed Long, so it stays null rather than zero
 * until set.
 */
package com.selvimex.domain;

import com.selvimex.domain.appmsg.AppMessage;

import java.util.List;

public class ResponseMeta {

    private String status;
    private String statusCode;
    private List<AppMessage> appMessages;
    private Long totalRecords;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public List<AppMessage> getAppMessages() {
        return appMessages;
    }

    public void setAppMessages(List<AppMessage> appMessages) {
        this.appMessages = appMessages;
    }

    public Long getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(Long totalRecords) {
        this.totalRecords = totalRecords;
    }
}
