/*
 * Builds a GET query from the bundle and sends it to the fixed productInfo path through
 * ServiceManager. The reply is converted into a MizeResponse with JSONParser. Any exception is
 * printed and the method returns null.
 */
package com.selvimex.common;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks a product up by its model, category and brand: GET /productInfo with every string in
 * the bundle (model, productCategory.categoryCode, brand.code, tenantCode) as a query parameter.
 */
public class GetProductInfoAsyncTaskPost extends AsyncTaskManager {
    public static final String PRODUCT_INFO_URL = "/productInfo";

    public GetProductInfoAsyncTaskPost(Activity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            Map<String, String> query = new HashMap<>();
            // Each String entry of the bundle becomes a query parameter under its own key. Entries
            // of other types, such as ints or nested bundles, are dropped, so numbers must be put
            // into the bundle as strings.
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    query.put(key, (String) value);
                }
            }
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(PRODUCT_INFO_URL, "GET", query, "");
            return new JSONParser<>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
