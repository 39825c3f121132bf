/*
 * Picks the service URL, turns the optional paging values into query parameters, POSTs the JSON
 * body through ServiceManager and converts the reply into a MizeResponse with JSONParser. Any
 * exception is printed and the method returns null.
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

import org.apache.http.entity.StringEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * POSTs a generic search request ("JSON_POST_DATA") to "serviceUrl". Callers leave serviceUrl
 * unset for users that are not logged in, who get the public search service. The ints
 * "pageIndex" and "pageSize", when present, are sent as query parameters.
 */
public class GenericSearchEntityResultsAsyncTaskPost extends AsyncTaskManager {
    public static final String WITHOUT_LOGIN_SERVICE_URL = "/generic/searchEntityResults";

    public GenericSearchEntityResultsAsyncTaskPost(Activity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            String url = bundle.getString("serviceUrl");
            // A serviceUrl that is only whitespace also counts as unset and falls back to the
            // public search path.
            if (url == null || url.trim().isEmpty()) {
                url = WITHOUT_LOGIN_SERVICE_URL;
            }
            Map<String, String> query = new HashMap<>();
            if (bundle.containsKey("pageIndex")) {
                // Reading through bundle.get and String.valueOf accepts any stored type, so an int
                // pageIndex of 2 is sent as "2".
                query.put("pageIndex", String.valueOf(bundle.get("pageIndex")));
            }
            if (bundle.containsKey("pageSize")) {
                query.put("pageSize", String.valueOf(bundle.get("pageSize")));
            }
            String content = bundle.getString("JSON_POST_DATA");
            // An empty query map is passed as null rather than empty. A missing JSON_POST_DATA is
            // sent as an empty UTF-8 body instead of failing.
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(url, "POST",
                    query.isEmpty() ? null : query, null, new StringEntity(content != null ? content : "", "UTF-8"));
            return new JSONParser<>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
