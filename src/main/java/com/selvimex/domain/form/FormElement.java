/*
 * Holds the base data for a form element: a numeric id, an alias, two rule strings and a protected
 * Label.
 */
package com.selvimex.domain.form;

import java.io.Serializable;

public class FormElement implements Serializable {

    /**
     * id is a primitive long, so an unset element reports 0 rather than null.
     */
    private long id;
    private String alias;
    private String skiprules;
    private String canskiprules;
    protected Label label;

    public long getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public String getSkiprules() {
        return skiprules;
    }

    public void setSkiprules(String skiprules) {
        this.skiprules = skiprules;
    }

    public String getCanskiprules() {
        return canskiprules;
    }

    public Label getLabel() {
        return label;
    }
}
