/*
 * One attribute of a meta field or section: a name, a value and an optional formula.
 */
package com.selvimex.uimodel;

import java.io.Serializable;

public class MZMetaAttrs implements Serializable {

    private String name;
    private String value;
    private String formula;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getFormula() {
        return formula;
    }
}
