package com.selvimex.channelconnect.products;

import com.selvimex.domain.product.Product;

import org.json.JSONArray;

/**
 * Products related to the shown one (RelatedProducts of its model). The argument master_Id, when
 * given, narrows the search to the relations of that product record.
 */
public class ProductAccessoriesFragment extends ProductSectionListFragment {

    @Override
    String getEntityName() {
        return "RelatedProducts";
    }

    @Override
    JSONArray getCriteria(Product product) throws Exception {
        JSONArray criteria = new JSONArray().put(criterion("master_Model", product.getModel(), "EQ"));
        if (getArguments() != null && getArguments().getString("master_Id") != null) {
            criteria.put(criterion("master_Id", getArguments().getString("master_Id"), "EQ"));
        }
        return criteria;
    }
}
