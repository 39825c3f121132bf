/*
 * One purchase order line: number, name, type and requested quantity as strings, a Product, a Part
 * or a ServicePolicyToTerm plan, an amount and a list of serials. Every field has only a setter,
 * so callers fill the object and it offers no getters of its own.
 */
package com.selvimex.domain.purchaseorder;

import com.selvimex.domain.product.Product;
import com.selvimex.domain.servicepolicy.ServicePolicyToTerm;
import java.io.Serializable;
import java.util.List;

public class PurchaseOrderItem implements Serializable {

    private String number;
    private String name;
    private String type;
    private Product product;
    /**
     * This Part type is com.selvimex.domain.part.Part, written out in full here and in setPart.
     */
    private com.selvimex.domain.part.Part part;
    private ServicePolicyToTerm plan;
    /**
     * The requested quantity is text here, while PickListItem uses BigDecimal quantities, so
     * copying a value between them needs a conversion.
     */
    private String requestedQuantity;
    private PurchaseOrderAmount amount;
    private List<PurchaseOrderItemSerial> itemSerials;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setPart(com.selvimex.domain.part.Part part) {
        this.part = part;
    }

    public void setPlan(ServicePolicyToTerm plan) {
        this.plan = plan;
    }

    public void setRequestedQuantity(String requestedQuantity) {
        this.requestedQuantity = requestedQuantity;
    }

    public void setAmount(PurchaseOrderAmount amount) {
        this.amount = amount;
    }

    public void setItemSerials(List<PurchaseOrderItemSerial> itemSerials) {
        this.itemSerials = itemSerials;
    }
}
