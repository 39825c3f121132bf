/*
 * Name/value pair set only through the constructor; it has no getters or setters.
 */
package com.selvimex.domain;

import java.io.Serializable;

public class Filters implements Serializable {

    private String name;
    private String value;

    public Filters(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
