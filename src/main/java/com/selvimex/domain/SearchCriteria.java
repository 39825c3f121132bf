/*
 * One search criterion with an id, a display name, a value and a field, all mutable. The id is a
 * boxed Long, so an unset id reads as null rather than zero.
 */
package com.selvimex.domain;

import java.io.Serializable;

public class SearchCriteria implements Serializable {

    private Long id;
    private String name;
    private String value;
    private String field;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }
}
