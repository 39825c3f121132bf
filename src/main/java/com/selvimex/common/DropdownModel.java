/*
 * Code and display-name pair for one dropdown entry; the no-argument constructor leaves both null
 * until the setters are called.
 */
package com.selvimex.common;

/** One dropdown entry: code and display name. */
public class DropdownModel {

    private String code;
    private String name;

    public DropdownModel() {
    }

    public DropdownModel(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
