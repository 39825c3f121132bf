/*
 * Generic response envelope: a meta block with status and messages, plus an item list whose
 * element type T is chosen by the caller.
 */
package com.selvimex.domain;

import java.util.List;

public class MizeResponse<T> {

    private ResponseMeta meta;
    private List<T> items;

    public MizeResponse() {
    }

    public ResponseMeta getMeta() {
        return meta;
    }

    public void setMeta(ResponseMeta meta) {
        this.meta = meta;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
