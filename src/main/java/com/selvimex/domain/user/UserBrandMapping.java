/*
 * Ties together a brand, a product category and a model, held as BrandItem, ProductCategory and
 * Product. All three fields are read-only, and nothing in this class sets them.
 */
package com.selvimex.domain.user;

import com.selvimex.domain.brand.BrandItem;
import com.selvimex.domain.product.Product;
import com.selvimex.domain.product.ProductCategory;
import java.io.Serializable;

public class UserBrandMapping implements Serializable {

    private BrandItem brand;
    private ProductCategory category;
    private Product model;

    public BrandItem getBrand() {
        return brand;
    }

    public ProductCategory getCategory() {
        return category;
    }

    public Product getModel() {
        return model;
    }
}
