/*
 * Describes one pick list entry: an item id and type, two BigDecimal quantities, and references to
 * a Part, a Product or a ServicePolicyToTerm plan. Amount and serial details come from two nested
 * classes. Callers set the core fields through setters. The amount and the serial list have only
 * getters here, so they stay null unless filled by other means. PickListItemAmount keeps its money
 * values as strings, and PickListItemSerial pairs a numeric id with a code.
 */
package com.selvimex.domain.partscatalog;

import com.selvimex.domain.product.Product;
import com.selvimex.domain.servicepolicy.ServicePolicyToTerm;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PickListItem implements Serializable {

    private Long itemId;
    private String itemType;
    /**
     * Both quantities are BigDecimal, so compare them with compareTo: equals also compares scale
     * and treats 1.0 and 1.00 as unequal.
     */
    private BigDecimal itemQty;
    private BigDecimal partQty;
    private Part part;
    private Product product;
    private ServicePolicyToTerm plan;
    private PickListItemAmount amount;
    private List<PickListItemSerial> pickListItemSerials;

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public BigDecimal getItemQty() {
        return itemQty;
    }

    public void setItemQty(BigDecimal itemQty) {
        this.itemQty = itemQty;
    }

    public BigDecimal getPartQty() {
        return partQty;
    }

    public void setPartQty(BigDecimal partQty) {
        this.partQty = partQty;
    }

    public Part getPart() {
        return part;
    }

    public void setPart(Part part) {
        this.part = part;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public ServicePolicyToTerm getPlan() {
        return plan;
    }

    public void setPlan(ServicePolicyToTerm plan) {
        this.plan = plan;
    }

    public PickListItemAmount getAmount() {
        return amount;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this item.
     */
    public List<PickListItemSerial> getPickListItemSerials() {
        return pickListItemSerials;
    }

    /**
     * Every amount here is a string, so any arithmetic on it must parse it first.
     */
    public static class PickListItemAmount implements Serializable {
        private String requestedAmount;
        private String adjustedAmount;
        private String handlingAmount;
        private String totalAmount;
        private String totalAdjustedAmount;

        public String getRequestedAmount() {
            return requestedAmount;
        }

        public String getAdjustedAmount() {
            return adjustedAmount;
        }

        public String getHandlingAmount() {
            return handlingAmount;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getTotalAdjustedAmount() {
            return totalAdjustedAmount;
        }
    }

    public static class PickListItemSerial implements Serializable {
        private Long itemProdId;
        private String itemProdCode;

        public Long getItemProdId() {
            return itemProdId;
        }

        public String getItemProdCode() {
            return itemProdCode;
        }
    }
}
