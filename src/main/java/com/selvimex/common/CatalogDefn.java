/*
 * Getter and setter holder for a catalog source: the cross-reference type, the service URL and the
 * parameters sent to it.
 */
package com.selvimex.common;

/** A catalog (dropdown) source: an entity cross-reference type read from serviceURL. */
public class CatalogDefn {

    private String xrefType;
    /**
     * The setter stores the array reference as given and the getter returns that same array.
     */
    private ServiceParams[] serviceParams;
    private String serviceURL;

    public String getXrefType() {
        return xrefType;
    }

    public void setXrefType(String xrefType) {
        this.xrefType = xrefType;
    }

    public ServiceParams[] getServiceParams() {
        return serviceParams;
    }

    public void setServiceParams(ServiceParams[] serviceParams) {
        this.serviceParams = serviceParams;
    }

    public String getServiceURL() {
        return serviceURL;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }
}
