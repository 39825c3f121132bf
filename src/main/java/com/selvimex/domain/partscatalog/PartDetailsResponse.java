/*
 * Gathers details for one part: the Part, a reference, an item type, a quantity string, comments,
 * child parts through BomItemToPart, the part's BomItem, a substitute flag and a single
 * BomItemToPart link.
 */
package com.selvimex.domain.partscatalog;

import java.io.Serializable;
import java.util.List;

public class PartDetailsResponse implements Serializable {

    private Part part;
    private String reference;
    private String partItemType;
    private String quantity;
    /**
     * comments uses this package's Comment type, unlike BomItem and Part, which use EntityComment.
     */
    private List<Comment> comments;
    private List<BomItemToPart> childParts;
    private BomItem partBomItem;
    /**
     * isPartSubstitute is a primitive boolean, so it is false when unset; because its getter is
     * getIsPartSubstitute, JavaBeans introspection sees property isPartSubstitute rather than
     * partSubstitute.
     */
    private boolean isPartSubstitute;
    private BomItemToPart bomItemToPart;

    public Part getPart() {
        return part;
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

    public String getQuantity() {
        return quantity;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public List<BomItemToPart> getChildParts() {
        return childParts;
    }

    public BomItem getPartBomItem() {
        return partBomItem;
    }

    public boolean getIsPartSubstitute() {
        return isPartSubstitute;
    }

    public BomItemToPart getBomItemToPart() {
        return bomItemToPart;
    }
}
