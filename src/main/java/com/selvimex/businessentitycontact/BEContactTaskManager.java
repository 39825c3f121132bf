/*
 * Retrieves a business-entity contact on a background thread: doInBackground copies the inherited
 * bundle into a query map, sends a GET through ServiceManager and parses the reply data into a
 * MizeResponse with JSONParser.
 */
package com.selvimex.businessentitycontact;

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
 * GET /beContact/retrieve: a business-entity contact (items[0] = BusinessEntityContact).
 * Every entry of the bundle goes into the query string. Any failure yields null.
 */
public class BEContactTaskManager extends AsyncTaskManager {

    static final String URL = "/beContact/retrieve";

    public BEContactTaskManager(Activity context, Bundle data, AsyncTaskListener listener) {
        super(context, data, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            Map<String, String> query = new HashMap<>();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    if (bundle.get(key) != null) {
                        // Null-valued keys are dropped; every other value is sent as its
                        // String.valueOf text, so an int 3 becomes "3".
                        query.put(key, String.valueOf(bundle.get(key)));
                    }
                }
            }
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(URL, "GET", query, null);
            // A null response throws on getData and, like a parse error, lands in the catch below.
            return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
