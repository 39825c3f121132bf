/*
 * Holds _source as a bare Object, so callers must check its type and cast it.
 */
package com.selvimex.domain.cxcloudconfig;

import java.io.Serializable;

public class Hits implements Serializable {

    private Object _source;

    public Object get_source() {
        return _source;
    }
}
