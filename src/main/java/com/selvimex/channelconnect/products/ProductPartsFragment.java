/*
 * Lists RelatedParts records whose master_Model equals the product's model, using the search and
 * row layout of ProductSectionListFragment.
 */
package com.selvimex.channelconnect.products;

import com.selvimex.domain.product.Product;

import org.json.JSONArray;

/**
 * Parts that fit the product's model.
 */
public class ProductPartsFragment extends ProductSectionListFragment {

    @Override
    String getEntityName() {
        return "RelatedParts";
    }

    @Override
    JSONArray getCriteria(Product product) throws Exception {
        return new JSONArray().put(criterion("master_Model", product.getModel(), "EQ"));
    }
}
