/*
 * Holds one contact entry as a type code, a value and an extension value. All three are text that
 * can be read and replaced, and nothing ties the extension to any particular type.
 */
package com.selvimex.domain.common;

import java.io.Serializable;

public class EntityContactDetails implements Serializable {

    private String typeCode;
    private String value;
    private String extValue;

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getExtValue() {
        return extValue;
    }

    public void setExtValue(String extValue) {
        this.extValue = extValue;
    }
}
