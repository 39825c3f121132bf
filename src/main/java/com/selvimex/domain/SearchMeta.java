/*
 * Carries the result attribute definitions of a search request; it is write-only and is attached
 * through SearchRequest.setResultDefn.
 */
package com.selvimex.domain;

import java.io.Serializable;
import java.util.List;

public class SearchMeta implements Serializable {

    private List<SearchResponseAttribute> attributes;

    public void setAttributes(List<SearchResponseAttribute> attributes) {
        this.attributes = attributes;
    }
}
