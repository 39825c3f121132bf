/*
 * Plain holder for a search definition: the parameter array, service URL, display keys in two
 * forms and the entity name. It has only getters and setters, with no validation or defaults.
 */
package com.selvimex.common;

import com.selvimex.domain.globalsearch.LookUpSearchDisplayKeys;

public class GenericSearchDefn {

    /**
     * Stored and returned as the same array reference, so a caller that changes the array also
     * changes what this definition holds.
     */
    private LookupParam[] searchParams;
    private String serviceURL; // search service details
    private GSDisplayKey displayKeys;
    private String entityName;
    private LookUpSearchDisplayKeys searchDisplayKeys;

    public LookUpSearchDisplayKeys getSearchDisplayKeys() {
        return searchDisplayKeys;
    }

    public void setSearchDisplayKeys(LookUpSearchDisplayKeys searchDisplayKeys) {
        this.searchDisplayKeys = searchDisplayKeys;
    }


    public String getServiceURL() {
        return serviceURL;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    public LookupParam[] getSearchParams() {
        return searchParams;
    }

    public void setSearchParams(LookupParam[] searchParams) {
        this.searchParams = searchParams;
    }

    public GSDisplayKey getDisplayKeys() {
        return displayKeys;
    }

    public void setDisplayKeys(GSDisplayKey displayKeys) {
        this.displayKeys = displayKeys;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

}
