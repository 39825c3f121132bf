/*
 * Holds one context entry made of four strings: a name and a value, plus a field key id and a
 * field key value. Each string has a getter and a setter. None of the four is checked or derived
 * from another.
 */
package com.selvimex.domain.voc;

import java.io.Serializable;

public class ContextField implements Serializable {

    private String name;
    private String value;
    private String fieldKeyId;
    private String fieldKeyValue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFieldKeyId() {
        return fieldKeyId;
    }

    public void setFieldKeyId(String fieldKeyId) {
        this.fieldKeyId = fieldKeyId;
    }

    public String getFieldKeyValue() {
        return fieldKeyValue;
    }

    public void setFieldKeyValue(String fieldKeyValue) {
        this.fieldKeyValue = fieldKeyValue;
    }
}
