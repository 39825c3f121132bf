/*
 * Category with an id, a code that callers can set, and a list of ProductCategoryIntl entries that
 * carry its names. The list is stored and returned by reference, not copied.
 */
package com.selvimex.domain.product;

import java.io.Serializable;
import java.util.List;

public class ProductCategory implements Serializable {

    private Long id;
    private String categoryCode;
    private List<ProductCategoryIntl> intls;

    public Long getId() {
        return id;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public List<ProductCategoryIntl> getIntls() {
        return intls;
    }

    public void setIntls(List<ProductCategoryIntl> intls) {
        this.intls = intls;
    }
}
