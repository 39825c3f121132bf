/*
 * Write-only pair of a numeric item product id and its code, each set through its own setter.
 */
package com.selvimex.domain.purchaseorder;

import java.io.Serializable;

public class PurchaseOrderItemSerial implements Serializable {

    private Long itemProdId;
    private String itemProdCode;

    public void setItemProdId(Long itemProdId) {
        this.itemProdId = itemProdId;
    }

    public void setItemProdCode(String itemProdCode) {
        this.itemProdCode = itemProdCode;
    }
}
