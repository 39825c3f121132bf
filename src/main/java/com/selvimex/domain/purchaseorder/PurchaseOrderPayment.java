/*
 * Holds a payment method string that callers set and this class never reads.
 */
package com.selvimex.domain.purchaseorder;

import java.io.Serializable;

public class PurchaseOrderPayment implements Serializable {

    private String method;

    public void setMethod(String method) {
        this.method = method;
    }
}
