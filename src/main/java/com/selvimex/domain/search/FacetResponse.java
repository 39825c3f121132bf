/*
 * One facet of a search response: its name, and a map from each facet value to a Long count. Both
 * are stored and returned by reference.
 */
package com.selvimex.domain.search;

import java.io.Serializable;
import java.util.Map;

public class FacetResponse implements Serializable {

    private String name;
    private Map<String,Long> values;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String,Long> getValues() {
        return values;
    }

    public void setValues(Map<String,Long> values) {
        this.values = values;
    }
}
