/*
 * Describes one part price with a currency code, start and end dates, and unit, net and list
 * prices, all behind getters only.
 */
package com.selvimex.domain.part;

import java.io.Serializable;

public class PartPrice implements Serializable {

    private String currencyCode;
    private String startDate;
    private String endDate;
    /**
     * Prices and dates are strings, so any arithmetic or date comparison has to parse them first.
     */
    private String unitPrice;
    private String netPrice;
    private String listPrice;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getNetPrice() {
        return netPrice;
    }

    public String getListPrice() {
        return listPrice;
    }
}
