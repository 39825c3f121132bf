/*
 * Wraps a single key string, readable only through getKey.
 */
package com.selvimex.domain.globalsearch;

import java.io.Serializable;

public class Key implements Serializable {

    private String key;

    public String getKey() {
        return key;
    }
}
