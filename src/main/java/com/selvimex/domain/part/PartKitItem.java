/*
 * Gives one kit line: a partscatalog Part and its quantity.
 */
package com.selvimex.domain.part;

import java.io.Serializable;

public class PartKitItem implements Serializable {

    private com.selvimex.domain.partscatalog.Part part;
    /**
     * partQty is a string, so it must be parsed before any arithmetic.
     */
    private String partQty;

    public com.selvimex.domain.partscatalog.Part getPart() {
        return part;
    }

    public String getPartQty() {
        return partQty;
    }
}
