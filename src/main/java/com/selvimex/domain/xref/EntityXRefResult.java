/*
 * Holds one cross-reference result: a code and a name, both of which can only be read.
 */
package com.selvimex.domain.xref;

import java.io.Serializable;

public class EntityXRefResult implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
