/*
 * Label of a meta field or section group: a code plus its translations as Intl entries.
 */
package com.selvimex.uimodel;

import com.selvimex.domain.form.Intl;
import java.io.Serializable;
import java.util.List;

public class MZMetaLabel implements Serializable {

    private String code;
    private List<Intl> intl;

    public String getCode() {
        return code;
    }

    public List<Intl> getIntl() {
        return intl;
    }
}
