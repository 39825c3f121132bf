/*
 * Holds a name and a description, both readable and writable, with no validation, so null or empty
 * values pass straight through.
 */
package com.selvimex.domain.localization;

import java.io.Serializable;

public class LocaleLabel implements Serializable {

    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
