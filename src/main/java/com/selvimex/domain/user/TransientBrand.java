/*
 * Holds a brand identified only by its code, which can be read and replaced through accessors.
 */
package com.selvimex.domain.user;

import java.io.Serializable;

public class TransientBrand implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
