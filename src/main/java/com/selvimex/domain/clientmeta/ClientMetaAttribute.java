/*
 * Carries one read-only text value for a ClientMeta node.
 */
package com.selvimex.domain.clientmeta;

import java.io.Serializable;

public class ClientMetaAttribute implements Serializable {

    private String value;

    public String getValue() {
        return value;
    }
}
