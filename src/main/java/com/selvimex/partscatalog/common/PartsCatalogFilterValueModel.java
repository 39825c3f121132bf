package com.selvimex.partscatalog.common;

/**
 * One entry of the brand, category or model filter spinners: the name shown and the code sent.
 */
public class PartsCatalogFilterValueModel {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
