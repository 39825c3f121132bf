/*
 * Holds a label code and its list of Intl entries, each pairing a name with a locale.
 */
package com.selvimex.domain.form;

import java.io.Serializable;
import java.util.List;

public class Label implements Serializable {

    private String code;
    private List<Intl> intl;

    public String getCode() {
        return code;
    }

    public List<Intl> getIntl() {
        return intl;
    }
}
