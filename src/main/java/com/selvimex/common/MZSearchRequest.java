/*
 * Builds the Bundle that starts a search screen: a SearchRequest serialized with Gson, plus the
 * entity name and the ACL code. The longer overload chooses between a product filter and a
 * serial-number filter, and addAttribute adds each non-blank value as an EQ condition. The shared
 * instance holds no state, so calls are independent.
 */
package com.selvimex.common;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the extras that open a global search over an entity for one product: the search
 * request ("search_request", filtered by serial number and, for the knowledge search, by model,
 * brand and category codes), the entity name and the ACL code of the screen.
 */
public class MZSearchRequest {

    private static MZSearchRequest instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized MZSearchRequest getInstance() {
        if (instance == null) {
            instance = new MZSearchRequest();
        }
        return instance;
    }

    public Bundle getSearchReqAndCardFormatData(Activity activity, String aclCode, String entityName, String serialNumber,
                                                boolean loginRequired) {
        // Passing no product codes selects the serial-number filter.
        return getSearchReqAndCardFormatData(activity, aclCode, entityName, serialNumber, null, null, null, loginRequired);
    }

    public Bundle getSearchReqAndCardFormatData(Activity activity, String aclCode, String entityName, String serialNumber,
                                                String modelCodes, String brandCodes, String categoryCodes,
                                                boolean loginRequired) {
        List<SearchRequestAttribute> attributes = new ArrayList<>();
        // Any non-null code selects the product filter, and the serial number is then ignored. If
        // every code given is blank, as with modelCodes "", the request carries no attributes at
        // all.
        boolean byProduct = modelCodes != null || brandCodes != null || categoryCodes != null;
        if (byProduct) {
            addAttribute(attributes, "master_Model", modelCodes);
            addAttribute(attributes, "master_BrandCode", brandCodes);
            addAttribute(attributes, "master_CategoryCode", categoryCodes);
        } else {
            addAttribute(attributes, "master_SerialNumber", serialNumber);
        }
        SearchRequest request = new SearchRequest();
        request.setEntityName(entityName);
        request.setAttributes(attributes);
        // Always asks for the first page.
        request.setPageIndex(0L);
        request.setLoginRequires(loginRequired);

        Bundle bundle = new Bundle();
        bundle.putString("search_request", new Gson().toJson(request));
        bundle.putString("entityName", entityName);
        bundle.putString("launch_sb_name", aclCode);
        return bundle;
    }

    private static void addAttribute(List<SearchRequestAttribute> attributes, String name, String value) {
        // Null and blank values add no condition; a value that is kept is stored untrimmed.
        if (value == null || value.trim().isEmpty()) {
            return;
        }
        SearchRequestAttribute attribute = new SearchRequestAttribute();
        attribute.setName(name);
        attribute.setValue(value);
        attribute.setCondition("EQ");
        attributes.add(attribute);
    }
}
