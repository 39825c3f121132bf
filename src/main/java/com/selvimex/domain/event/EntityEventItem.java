/*
 * Describes one item on an entity event: brand code, category code, model, serial number, and a
 * first usage value with its UOM, all kept as strings. Because the usage value is text, any
 * numeric check or conversion happens outside this class.
 */
package com.selvimex.domain.event;

import java.io.Serializable;

public class EntityEventItem implements Serializable {

    private String itemBrandCode;
    private String itemCategoryCode;
    private String itemModel;
    private String itemSerialNo;
    /**
     * The 1 suffix pairs itemUsageValue1 with itemUsageUOM1; keep the two in step when changing
     * either.
     */
    private String itemUsageValue1;
    private String itemUsageUOM1;

    public void setItemBrandCode(String itemBrandCode) {
        this.itemBrandCode = itemBrandCode;
    }

    public void setItemCategoryCode(String itemCategoryCode) {
        this.itemCategoryCode = itemCategoryCode;
    }

    public void setItemModel(String itemModel) {
        this.itemModel = itemModel;
    }

    public void setItemSerialNo(String itemSerialNo) {
        this.itemSerialNo = itemSerialNo;
    }

    public String getItemUsageValue1() {
        return itemUsageValue1;
    }

    public void setItemUsageValue1(String itemUsageValue1) {
        this.itemUsageValue1 = itemUsageValue1;
    }

    public String getItemUsageUOM1() {
        return itemUsageUOM1;
    }

    public void setItemUsageUOM1(String itemUsageUOM1) {
        this.itemUsageUOM1 = itemUsageUOM1;
    }
}
