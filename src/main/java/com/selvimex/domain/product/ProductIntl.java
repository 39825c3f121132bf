/*
 * Holds a single product name, read and replaced through its getter and setter.
 */
package com.selvimex.domain.product;

import java.io.Serializable;

public class ProductIntl implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
