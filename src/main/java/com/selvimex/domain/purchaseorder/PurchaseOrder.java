/*
 * Purchase order whose id and status are only read, while callers set the creation date, payment,
 * requester and order items. Only the item list can be both read and written.
 */
package com.selvimex.domain.purchaseorder;

import java.io.Serializable;
import java.util.List;

public class PurchaseOrder implements Serializable {

    private Long id;
    private String status;
    private String createdDate;
    private PurchaseOrderPayment payment;
    private PurchaseOrderRequester requester;
    /**
     * The setter keeps the caller's list, not a copy, so later changes to that list show up in
     * this order.
     */
    private List<PurchaseOrderItem> orderItems;

    public Long getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setPayment(PurchaseOrderPayment payment) {
        this.payment = payment;
    }

    public void setRequester(PurchaseOrderRequester requester) {
        this.requester = requester;
    }

    public List<PurchaseOrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<PurchaseOrderItem> orderItems) {
        this.orderItems = orderItems;
    }
}
