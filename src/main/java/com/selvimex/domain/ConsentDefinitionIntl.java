/*
 * One language's name, text and agreement wording for a consent definition; there are getters
 * only, so values stay null unless deserialization sets them.
 */
package com.selvimex.domain;

import java.io.Serializable;

public class ConsentDefinitionIntl implements Serializable {

    private String name;
    private String text;
    private String agreement;

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getAgreement() {
        return agreement;
    }
}
