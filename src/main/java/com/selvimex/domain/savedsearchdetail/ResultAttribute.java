/*
 * Read-only description of one column of search results. It holds a name, type, label and label
 * code, display type and reference, alignment, and flags for hidden, active, sortable and
 * searchable. A nested AddlAttribute adds one display string.
 */
package com.selvimex.domain.savedsearchdetail;

import java.io.Serializable;

public class ResultAttribute implements Serializable {

    private String name;
    private String type;
    private String label;
    /**
     * The flag-like values are strings rather than booleans, so callers compare them as text and
     * must handle null before comparing.
     */
    private String hidden;
    private String active;
    private String sortable;
    private String searchable;
    private String alignment;
    private String labelCode;
    private String displayType;
    private String displayReference;
    private AddlAttribute addlAttribute;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getHidden() {
        return hidden;
    }

    public String getActive() {
        return active;
    }

    public String getSortable() {
        return sortable;
    }

    public String getSearchable() {
        return searchable;
    }

    public String getAlignment() {
        return alignment;
    }

    public String getLabelCode() {
        return labelCode;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getDisplayReference() {
        return displayReference;
    }

    public AddlAttribute getAddlAttribute() {
        return addlAttribute;
    }

    public static class AddlAttribute implements Serializable {
        private String display;

        public String getDisplay() {
            return display;
        }
    }
}
