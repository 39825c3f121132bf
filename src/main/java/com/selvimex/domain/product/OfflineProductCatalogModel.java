/*
 * Mutable tree node for a product catalog. Each node carries an id, name, value and field type,
 * plus brand, category and model codes with their names. A node may hold child nodes of the same
 * type in offlineChildList. Every field has a getter and a setter, so a tree is built by creating
 * nodes and attaching child lists. Child lists are stored by reference, so if two nodes share one
 * list they share those children.
 */
package com.selvimex.domain.product;

import java.io.Serializable;
import java.util.List;

public class OfflineProductCatalogModel implements Serializable {

    private String id;
    private String name;
    private String value;
    private String fieldType;
    private String brandCode;
    private String brandName;
    private String categoryCode;
    private String categoryName;
    private String modelCode;
    private String modelName;
    /**
     * Null until set, so code walking the tree must check for null before iterating. A node placed
     * under one of its own descendants makes a recursive walk loop without end.
     */
    private List<OfflineProductCatalogModel> offlineChildList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public List<OfflineProductCatalogModel> getOfflineChildList() {
        return offlineChildList;
    }

    public void setOfflineChildList(List<OfflineProductCatalogModel> offlineChildList) {
        this.offlineChildList = offlineChildList;
    }
}
