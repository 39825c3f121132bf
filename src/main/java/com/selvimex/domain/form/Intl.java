/*
 * Pairs a name with a Locale; the field uses the domain localization Locale, not java.util.Locale.
 */
package com.selvimex.domain.form;

import java.io.Serializable;

public class Intl implements Serializable {

    private String name;
    private com.selvimex.domain.localization.Locale locale;

    public String getName() {
        return name;
    }

    public com.selvimex.domain.localization.Locale getLocale() {
        return locale;
    }
}
