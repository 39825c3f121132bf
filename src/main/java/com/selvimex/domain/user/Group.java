/*
 * Holds a named user group. The name is its only state and has both a getter and a setter.
 */
package com.selvimex.domain.user;

import java.io.Serializable;

public class Group implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
