/*
 * Holds a stock transaction's id, item code, transaction type and quantity, with the quantity kept
 * as a string. Only the id can be read or set.
 */
package com.selvimex.domain.stockitem;

import java.io.Serializable;

public class StockTransaction implements Serializable {

    private Long id;
    private String itemCode;
    private String transactionType;
    private String quantity;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
