/*
 * Search attribute whose name, value, condition and value-map model key can be read and set, plus
 * a default value and display format that are only read. The value is a plain string whatever the
 * condition, so any typing or parsing of it is left to callers.
 */
package com.selvimex.domain.search;

import java.io.Serializable;

public class Attributes implements Serializable {

    private String name;
    private String value;
    private String condition;
    private String valueMapModelKey;
    private String defaultValue;
    private String displayFormat;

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

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getValueMapModelKey() {
        return valueMapModelKey;
    }

    public void setValueMapModelKey(String valueMapModelKey) {
        this.valueMapModelKey = valueMapModelKey;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getDisplayFormat() {
        return displayFormat;
    }
}
