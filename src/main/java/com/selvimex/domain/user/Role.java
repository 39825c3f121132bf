/*
 * Holds a role identified only by its name, which can be read but not set.
 */
package com.selvimex.domain.user;

import java.io.Serializable;

public class Role implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
