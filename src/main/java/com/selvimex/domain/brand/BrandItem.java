/*
 * Mutable holder of a single brand code string, which stays null until set.
 */
package com.selvimex.domain.brand;

import java.io.Serializable;

public class BrandItem implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
