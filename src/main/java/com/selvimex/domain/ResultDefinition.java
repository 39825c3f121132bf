/*
 * Read-only wrapper of a result-attribute array; with no setter, it stays null unless
 * deserialization fills it.
 */
package com.selvimex.domain;

import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import java.io.Serializable;

public class ResultDefinition implements Serializable {

    private ResultAttribute[] attributes;

    public ResultAttribute[] getAttributes() {
        return attributes;
    }
}
