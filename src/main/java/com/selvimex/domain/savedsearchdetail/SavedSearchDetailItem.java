/*
 * Read-only saved search detail: a SearchEntityDefn, an array of ResultAttribute columns, a result
 * definition string and a list of facet attribute names. The array getter returns the stored array
 * itself, so writing to its slots changes this object.
 */
package com.selvimex.domain.savedsearchdetail;

import java.io.Serializable;
import java.util.List;

public class SavedSearchDetailItem implements Serializable {

    private SearchEntityDefn searchEntityDefn;
    private ResultAttribute[] resultAttributes;
    private String resultDefn;
    private List<String> facetAttrs;

    public SearchEntityDefn getSearchEntityDefn() {
        return searchEntityDefn;
    }

    public ResultAttribute[] getResultAttributes() {
        return resultAttributes;
    }

    public String getResultDefn() {
        return resultDefn;
    }

    public List<String> getFacetAttrs() {
        return facetAttrs;
    }
}
