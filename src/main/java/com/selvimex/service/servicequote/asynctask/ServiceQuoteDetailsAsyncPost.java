/*
 * Runs the quote lookup in AsyncTaskManager's background step. The quote id is sent as the id
 * query parameter of a GET, and the JSON reply is parsed into a MizeResponse, which becomes the
 * task's result.
 */
package com.selvimex.service.servicequote.asynctask;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a single service quote by id with a GET request (bundle URL, or /servicequote/retrieve).
 */
public class ServiceQuoteDetailsAsyncPost extends AsyncTaskManager {

    private final String serviceQuoteId;

    public ServiceQuoteDetailsAsyncPost(Activity activity, String serviceQuoteId, Bundle bundle, AsyncTaskListener listener) {
        super(activity, bundle, listener);
        this.serviceQuoteId = serviceQuoteId;
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {
        try {
            // A bundle with a URL key overrides the default path; a null bundle uses the default.
            String url = bundle != null && bundle.containsKey("URL") ? bundle.getString("URL") : "/servicequote/retrieve";
            Map<String, String> params = new HashMap<>();
            params.put("id", serviceQuoteId);
            // The empty body string is not null, so ServiceManager still sets the JSON content
            // type on this GET.
            MZNetworkResponse networkResponse = ServiceManager.getInstance().getNetworkResponse(url, "GET", params, "");
            return new JSONParser<MizeResponse>().covertJsonToDomain(networkResponse.getData());
        } catch (Exception e) {
            Log.e("ServiceQuoteDetails", String.valueOf(e.getMessage()));
            return null;
        }
    }
}
