/*
 * Links to one related Product, which is exposed only through a getter.
 */
package com.selvimex.domain.product;

import java.io.Serializable;

public class ProductRelation implements Serializable {

    private Product relatedProduct;

    public Product getRelatedProduct() {
        return relatedProduct;
    }
}
