/*
 * Runs one user lookup on the AsyncTaskManager background thread. It picks the path, builds a
 * query map, sends both through the shared ServiceManager, and turns the reply's data into a
 * MizeResponse with JSONParser. Both constructors only forward to the base class; the second also
 * passes the progress-bar flag.
 */
package com.selvimex.channelconnect.activity;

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
 * GET the user of the bundle's "userId" (as query id): from the bundle's "URL" when given
 * ("/user" for customer logins), else from /user/retrieve. items[0] = User. Any failure yields
 * null.
 */
public class GetUserDetailsAsyncTaskPost extends AsyncTaskManager {

    static final String USER_URL = "/user/retrieve";

    public GetUserDetailsAsyncTaskPost(Activity context, Bundle data, AsyncTaskListener listener) {
        super(context, data, listener);
    }

    public GetUserDetailsAsyncTaskPost(Activity context, Bundle data, AsyncTaskListener listener, boolean hideProgressBar) {
        super(context, data, listener, hideProgressBar);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            // With a null bundle or no "URL" entry the path falls back to USER_URL, so a caller
            // without a bundle still reaches /user/retrieve.
            String url = bundle != null && bundle.getString("URL") != null ? bundle.getString("URL") : USER_URL;
            Map<String, String> query = new HashMap<>();
            // Without a userId the query map stays empty and no id parameter is sent.
            if (bundle != null && bundle.getString("userId") != null) {
                query.put("id", bundle.getString("userId"));
            }
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(url, "GET", query, null);
            return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
