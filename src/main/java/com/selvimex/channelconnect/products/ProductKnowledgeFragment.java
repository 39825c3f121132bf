/*
 * Lists Related_KnowledgeItems records whose modelCodes equal the product's model, through the
 * search page of ProductSectionListFragment.
 */
package com.selvimex.channelconnect.products;

import com.selvimex.domain.product.Product;

import org.json.JSONArray;

/**
 * Knowledge items written for the product's model.
 */
public class ProductKnowledgeFragment extends ProductSectionListFragment {

    @Override
    String getEntityName() {
        return "Related_KnowledgeItems";
    }

    @Override
    JSONArray getCriteria(Product product) throws Exception {
        // A null model is sent as an empty string by criterion.
        return new JSONArray().put(criterion("modelCodes", product.getModel(), "EQ"));
    }
}
