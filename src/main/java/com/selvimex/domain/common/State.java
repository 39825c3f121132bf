/*
 * Holds a state's name, which is read-only, and its code, which can also be set.
 */
package com.selvimex.domain.common;

import java.io.Serializable;

public class State implements Serializable {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
