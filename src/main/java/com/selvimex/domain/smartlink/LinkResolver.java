/*
 * Pairs a type string with a data string. The type can only be set, while the data can be both set
 * and read back.
 */
package com.selvimex.domain.smartlink;

import java.io.Serializable;

public class LinkResolver implements Serializable {

    private String type;
    private String data;

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
