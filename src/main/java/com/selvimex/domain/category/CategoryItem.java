/*
 * Carries a single category code that can be read and replaced with no checks on the value.
 */
package com.selvimex.domain.category;

import java.io.Serializable;

public class CategoryItem implements Serializable {

    private String categoryCode;

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }
}
