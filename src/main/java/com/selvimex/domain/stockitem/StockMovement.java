/*
 * Holds a stock movement: its id and status, its stock items, the source location's code and name,
 * and the destination code. The id and status can be read and written. The items and source fields
 * can only be set, and the destination code has no accessor.
 */
package com.selvimex.domain.stockitem;

import java.io.Serializable;
import java.util.List;

public class StockMovement implements Serializable {

    private Long id;
    private String status;
    /**
     * This is typed as List<Object>, so elements of any type are accepted and nothing checks what
     * they are.
     */
    private List<Object> stockItems;
    private String fromLocationCd;
    private String fromLocationBEName;
    private String toLocationCd;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStockItems(List<Object> stockItems) {
        this.stockItems = stockItems;
    }

    public void setFromLocationCd(String fromLocationCd) {
        this.fromLocationCd = fromLocationCd;
    }

    public void setFromLocationBEName(String fromLocationBEName) {
        this.fromLocationBEName = fromLocationBEName;
    }
}
