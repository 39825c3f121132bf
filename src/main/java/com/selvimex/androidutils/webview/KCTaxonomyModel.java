/*
 * Holds one header and value string pair with plain getters and setters; nothing is validated or
 * derived.
 */
package com.selvimex.androidutils.webview;

public class KCTaxonomyModel {

    private String header;
    private String value;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
