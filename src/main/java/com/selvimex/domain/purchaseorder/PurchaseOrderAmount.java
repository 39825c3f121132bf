/*
 * Write-only set of four amounts (requested, adjusted, handling, total adjusted), each kept as a
 * string. No arithmetic or format check happens here, so values are stored exactly as callers pass
 * them.
 */
package com.selvimex.domain.purchaseorder;

import java.io.Serializable;

public class PurchaseOrderAmount implements Serializable {

    private String requestedAmount;
    private String adjustedAmount;
    private String handlingAmount;
    private String totalAdjustedAmount;

    public void setRequestedAmount(String requestedAmount) {
        this.requestedAmount = requestedAmount;
    }

    public void setAdjustedAmount(String adjustedAmount) {
        this.adjustedAmount = adjustedAmount;
    }

    public void setHandlingAmount(String handlingAmount) {
        this.handlingAmount = handlingAmount;
    }

    public void setTotalAdjustedAmount(String totalAdjustedAmount) {
        this.totalAdjustedAmount = totalAdjustedAmount;
    }
}
