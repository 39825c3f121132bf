/*
 * Searches ProductAttributes with three EQ criteria taken from the product (model, brand code and
 * category code) through ProductSectionListFragment.
 */
package com.selvimex.channelconnect.products;

import com.selvimex.domain.product.Product;

import org.json.JSONArray;

/**
 * The product's specifications: ProductAttributes of its model, brand and category.
 */
public class ProductSpecificationsFragment extends ProductSectionListFragment {

    @Override
    String getEntityName() {
        return "ProductAttributes";
    }

    @Override
    JSONArray getCriteria(Product product) throws Exception {
        JSONArray criteria = new JSONArray();
        criteria.put(criterion("master_Model", product.getModel(), "EQ"));
        // Brand and category codes prefer the nested object and fall back to the plain code
        // fields; a null code is sent as an empty string.
        criteria.put(criterion("master_BrandCode", product.getBrand() != null ? product.getBrand().getCode() : product.getBrandCode(), "EQ"));
        criteria.put(criterion("master_CategoryCode", product.getProductCategory() != null ? product.getProductCategory().getCategoryCode() : product.getCategoryCode(), "EQ"));
        return criteria;
    }
}
