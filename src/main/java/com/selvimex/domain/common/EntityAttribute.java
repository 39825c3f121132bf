/*
 * Holds one read-only attribute of an entity as a code, a text value and a unit of measure in uom.
 */
package com.selvimex.domain.common;

import java.io.Serializable;

public class EntityAttribute implements Serializable {

    private String code;
    private String value;
    private String uom;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public String getUom() {
        return uom;
    }
}
