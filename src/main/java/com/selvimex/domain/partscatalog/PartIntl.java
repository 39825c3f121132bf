/*
 * Holds a name that callers can read and replace, alongside an id that has only a getter.
 */
package com.selvimex.domain.partscatalog;

import java.io.Serializable;

public class PartIntl implements Serializable {

    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
