/*
 * Pairs a partscatalog Part with a list of PartKitItem entries, each naming a part and its
 * quantity.
 */
package com.selvimex.domain.part;

import java.io.Serializable;
import java.util.List;

public class PartKit implements Serializable {

    private com.selvimex.domain.partscatalog.Part part;
    private List<PartKitItem> partKitItems;

    public com.selvimex.domain.partscatalog.Part getPart() {
        return part;
    }

    public List<PartKitItem> getPartKitItems() {
        return partKitItems;
    }
}
