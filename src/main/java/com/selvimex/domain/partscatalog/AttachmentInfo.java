/*
 * Ties an item reference to four Double values, x1Cords, y1Cords, x2Cords and y2Cords, all behind
 * getters only.
 */
package com.selvimex.domain.partscatalog;

import java.io.Serializable;

public class AttachmentInfo implements Serializable {

    private String itemReference;
    /**
     * The values are boxed Double, so any of them can be null, and unboxing a null one throws
     * NullPointerException.
     */
    private Double x1Cords;
    private Double y1Cords;
    private Double x2Cords;
    private Double y2Cords;

    public String getItemReference() {
        return itemReference;
    }

    public Double getX1Cords() {
        return x1Cords;
    }

    public Double getY1Cords() {
        return y1Cords;
    }

    public Double getX2Cords() {
        return x2Cords;
    }

    public Double getY2Cords() {
        return y2Cords;
    }
}
