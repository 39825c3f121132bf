/*
 * Holds one cross-reference criterion: a type and a value, both strings that can only be set.
 */
package com.selvimex.domain.xref;

import java.io.Serializable;

public class EntityXRefCriteria implements Serializable {

    private String type;
    private String value;

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
