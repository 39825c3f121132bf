/*
 * Looks up business entities by reference on a background thread: doInBackground builds a query
 * map from the inherited bundle, sends it as a GET through the shared ServiceManager and parses
 * the reply data into a MizeResponse with JSONParser.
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
 * GET /businessentity/reference: the business entities whose reference matches the bundle's criteria (items = BusinessEntity list).
 * Every entry of the bundle goes into the query string. Any failure yields null.
 */
public class BEReferenceAsyncTaskManager extends AsyncTaskManager {

    static final String URL = "/businessentity/reference";

    public BEReferenceAsyncTaskManager(Activity context, Bundle data, AsyncTaskListener listener) {
        super(context, data, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            Map<String, String> query = new HashMap<>();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    if (bundle.get(key) != null) {
                        // String.valueOf turns any value type into text, so an int 7 is sent as
                        // "7"; keys holding null are skipped rather than sent as the text "null".
                        query.put(key, String.valueOf(bundle.get(key)));
                    }
                }
            }
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(URL, "GET", query, null);
            // A null response throws here and, like a parse failure, ends in the catch.
            return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
