/*
 * Plain holder for an error reported when a local database can't be created or opened: a short
 * error value and its reason.
 */
package com.selvimex.couchbase;

public class DatabaseErrorModel {

    private String error;
    private String reason;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
