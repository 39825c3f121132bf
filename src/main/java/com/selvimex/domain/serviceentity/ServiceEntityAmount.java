/*
 * Holds one amount record as four strings: the actual quantity and the adjusted, requested and
 * requested-total amounts. Values are stored as given, without parsing or checks. Only setters are
 * declared.
 */
package com.selvimex.domain.serviceentity;

import java.io.Serializable;

public class ServiceEntityAmount implements Serializable {

    /**
     * This is a string, not a number, so a caller must parse it before doing any arithmetic with
     * it.
     */
    private String actualQty;
    private String adjustedAmount;
    private String requestedAmount;
    private String requestedTotalAmount;

    public void setActualQty(String actualQty) {
        this.actualQty = actualQty;
    }

    public void setAdjustedAmount(String adjustedAmount) {
        this.adjustedAmount = adjustedAmount;
    }

    public void setRequestedAmount(String requestedAmount) {
        this.requestedAmount = requestedAmount;
    }

    public void setRequestedTotalAmount(String requestedTotalAmount) {
        this.requestedTotalAmount = requestedTotalAmount;
    }
}
