/*
 * Holds one parts-list row through getters and setters only; it does no validation and keeps the
 * lists and the Part by reference, so a caller that changes a list it passed in also changes the
 * row. Quantity is kept as text rather than a number, so any arithmetic needs parsing first.
 * isCartEnable defaults to false, so a row is not cart-enabled until setIsCartEnable(true) is
 * called.
 */
package com.selvimex.partscatalog.domain;

import com.selvimex.domain.partscatalog.BomItemToPart;
import com.selvimex.domain.partscatalog.Comment;
import com.selvimex.domain.partscatalog.Part;

import java.util.List;

/**
 * One row of the hotspot parts list: the part of a BOM item with its number, type, quantity,
 * hotspot reference, comments and child parts, and whether it may be added to the cart.
 */
public class PartItemCombinedModel {

    private String partNumber;
    private String type;
    /**
     * Quantity is stored as received and may be null or non-numeric; nothing here checks it.
     */
    private String quantity;
    private String reference;
    private String partItemType;
    /**
     * comments and childParts stay null until set, so callers iterating them must check for null
     * first.
     */
    private List<Comment> comments;
    private List<BomItemToPart> childParts;
    private Part part;
    private boolean isCartEnable;

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getPartItemType() {
        return partItemType;
    }

    public void setPartItemType(String partItemType) {
        this.partItemType = partItemType;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public List<BomItemToPart> getChildParts() {
        return childParts;
    }

    public void setChildParts(List<BomItemToPart> childParts) {
        this.childParts = childParts;
    }

    public Part getPart() {
        return part;
    }

    public void setPart(Part part) {
        this.part = part;
    }

    public boolean isCartEnable() {
        return isCartEnable;
    }

    public void setIsCartEnable(boolean isCartEnable) {
        this.isCartEnable = isCartEnable;
    }
}
