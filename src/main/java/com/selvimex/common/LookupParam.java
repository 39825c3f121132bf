package com.selvimex.common;

/**
 * One parameter of a search definition: the request attribute (paramName, paramCondition) and
 * where its value comes from (modelObject "self", "usersession" or "NONE", modelKey), with an
 * optional defaultValue.
 */
public class LookupParam {

    private String paramName;
    private String paramCondition;
    private String modelObject;
    private String modelKey;
    private String defaultValue;

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamCondition() {
        return paramCondition;
    }

    public void setParamCondition(String paramCondition) {
        this.paramCondition = paramCondition;
    }

    public String getModelObject() {
        return modelObject;
    }

    public void setModelObject(String modelObject) {
        this.modelObject = modelObject;
    }

    public String getModelKey() {
        return modelKey;
    }

    public void setModelKey(String modelKey) {
        this.modelKey = modelKey;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
