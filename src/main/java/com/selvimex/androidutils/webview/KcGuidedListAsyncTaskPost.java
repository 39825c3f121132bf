/*
 * Fetches one guided map in the background. It sends a GET with the record id as the "id" query
 * parameter and returns the parsed MizeResponse, or null when anything throws.
 */
package com.selvimex.androidutils.webview;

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
 * GETs a guided map (/guidedMap/retrieve?id=SELECTED_RECORD_ID); items[0].children holds its
 * steps.
 */
public class KcGuidedListAsyncTaskPost extends AsyncTaskManager {

    public static final String GUIDED_MAP_URL = "/guidedMap/retrieve";

    public KcGuidedListAsyncTaskPost(Activity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            Map<String, String> query = new HashMap<>();
            // A null bundle throws here and, like any other failure in this block, ends in a null
            // result.
            query.put("id", bundle.getString("SELECTED_RECORD_ID"));
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(GUIDED_MAP_URL, "GET", query, null);
            // Only the body is used; the response's status code is not checked here.
            return new JSONParser<>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
