/*
 * Read-only search entity attribute holding a name and a nested AddlAttribute whose only value is
 * a hotspot name. Nothing here assigns either.
 */
package com.selvimex.domain.search;

import java.io.Serializable;

public class SearchEntityAttribute implements Serializable {

    private String name;
    private AddlAttribute addlAttribute;

    public String getName() {
        return name;
    }

    public AddlAttribute getAddlAttribute() {
        return addlAttribute;
    }

    public static class AddlAttribute implements Serializable {
        private String hotspotName;

        public String getHotspotName() {
            return hotspotName;
        }
    }
}
