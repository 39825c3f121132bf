package com.selvimex.domain.stockitem;

import java.io.Serializable;

public class StockTransaction implements Serializable {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
