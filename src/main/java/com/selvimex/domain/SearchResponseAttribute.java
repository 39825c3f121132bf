/*
 * Describes one result column of a search: name, type, label and label code, alignment and display
 * type. Flags such as hidden, active, sortable and searchable are strings, not booleans, so any
 * text can be stored. The class has setters only, so nothing here reads the values back.
 */
package com.selvimex.domain;

import java.io.Serializable;

public class SearchResponseAttribute implements Serializable {

    private String name;
    private String type;
    private String label;
    private String hidden;
    private String alignment;
    private String active;
    private String sortable;
    private String searchable;
    private String labelCode;
    private String displayType;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setSortable(String sortable) {
        this.sortable = sortable;
    }

    public void setSearchable(String searchable) {
        this.searchable = searchable;
    }

    public void setLabelCode(String labelCode) {
        this.labelCode = labelCode;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }
}
