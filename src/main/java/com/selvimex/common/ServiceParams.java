/*
 * Plain holder read by MZDropdownController: paramKey names the request field, and modelObject
 * chooses whether modelKey is looked up in the domain object ("self") or the user session
 * ("usersession"), or is sent as it is.
 */
package com.selvimex.common;

/** A request parameter of a catalog service: paramKey, filled from modelObject/modelKey. */
public class ServiceParams {

    private String modelKey;
    private String modelObject;
    private String paramKey;

    public String getModelKey() {
        return modelKey;
    }

    public void setModelKey(String modelKey) {
        this.modelKey = modelKey;
    }

    public String getModelObject() {
        return modelObject;
    }

    public void setModelObject(String modelObject) {
        this.modelObject = modelObject;
    }

    public String getParamKey() {
        return paramKey;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }
}
