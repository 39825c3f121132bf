/*
 * Groups display keys into header, body and footer lists of Key; all three have getters only and
 * start null.
 */
package com.selvimex.domain.globalsearch;

import java.io.Serializable;
import java.util.List;

public class DisplayKeys implements Serializable {

    private List<Key> header;
    private List<Key> body;
    private List<Key> footer;

    public List<Key> getHeader() {
        return header;
    }

    public List<Key> getBody() {
        return body;
    }

    public List<Key> getFooter() {
        return footer;
    }
}
