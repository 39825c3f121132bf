/*
 * Holds a country's name, its code and a second code in code3. Only code3 can be set; the other
 * two are read-only.
 */
package com.selvimex.domain.common;

import java.io.Serializable;

public class Country implements Serializable {

    private String name;
    private String code;
    private String code3;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getCode3() {
        return code3;
    }

    public void setCode3(String code3) {
        this.code3 = code3;
    }
}
