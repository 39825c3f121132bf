/*
 * One name/value condition of a search request; condition and criteriaCondition are write-only
 * strings, and their accepted values are not checked here.
 */
package com.selvimex.domain;

import java.io.Serializable;

public class SearchRequestAttribute implements Serializable {

    private String name;
    private String value;
    private String condition;
    private String criteriaCondition;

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

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setCriteriaCondition(String criteriaCondition) {
        this.criteriaCondition = criteriaCondition;
    }
}
