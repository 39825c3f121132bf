/*
 * Holds one name string, readable only through getName.
 */
package com.selvimex.domain.locator;

import java.io.Serializable;

public class LocatorIntls implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
