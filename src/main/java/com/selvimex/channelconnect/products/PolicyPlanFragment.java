package com.selvimex.channelconnect.products;

import com.google.gson.Gson;
import com.selvimex.domain.product.Product;

import org.json.JSONArray;

/**
 * The service plans available for the product: AvailablePolicyPlan whose validity covers the
 * product's created date. The product comes from the argument JSON_STRING when given.
 */
public class PolicyPlanFragment extends ProductSectionListFragment {

    @Override
    String getEntityName() {
        return "AvailablePolicyPlan";
    }

    @Override
    JSONArray getCriteria(Product product) throws Exception {
        if (getArguments() != null && getArguments().getString("JSON_STRING") != null) {
            Product fromArgs = new Gson().fromJson(getArguments().getString("JSON_STRING"), Product.class);
            if (fromArgs != null) {
                product = fromArgs;
            }
        }
        JSONArray criteria = new JSONArray();
        criteria.put(criterion("search_text", "", "CONTAINS"));
        criteria.put(criterion("master_StartDate", product.getCreatedDate(), "LE"));
        criteria.put(criterion("master_EndDate", product.getCreatedDate(), "GE"));
        return criteria;
    }
}
