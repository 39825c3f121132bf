/*
 * Retrieves one business entity on a background thread: doInBackground copies the inherited bundle
 * into a query map, may add the hierarchy flag, sends a GET through ServiceManager and parses the
 * reply data into a MizeResponse with JSONParser.
 */
package com.selvimex.businessentity;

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
 * GET /businessentity/retrieve: a business entity (items[0] = BusinessEntity). Every bundle entry
 * goes into the query string (id or code); a hierarchical request adds isHeirarchical=true so
 * that the entity comes with its children. Any failure yields null.
 */
public class BusinessEntityAsyncTaskManager extends AsyncTaskManager {

    static final String URL = "/businessentity/retrieve";
    /**
     * Stays false unless the four-argument constructor is used, so the three-argument form never
     * sends the flag.
     */
    private boolean isHeirarchical;

    public BusinessEntityAsyncTaskManager(Activity context, Bundle data, AsyncTaskListener listener) {
        super(context, data, listener);
    }

    public BusinessEntityAsyncTaskManager(Activity context, Bundle data, AsyncTaskListener listener, boolean isHeirarchical) {
        super(context, data, listener);
        this.isHeirarchical = isHeirarchical;
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            Map<String, String> query = new HashMap<>();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    if (bundle.get(key) != null) {
                        // Null values are skipped; others become text through String.valueOf, so a
                        // long 12 goes as "12".
                        query.put(key, String.valueOf(bundle.get(key)));
                    }
                }
            }
            // Put after the bundle entries, so it overrides a bundle key of the same name: a
            // bundle holding isHeirarchical=false still sends "true" when the flag is set.
            if (isHeirarchical) {
                query.put("isHeirarchical", "true");
            }
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(URL, "GET", query, null);
            return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
