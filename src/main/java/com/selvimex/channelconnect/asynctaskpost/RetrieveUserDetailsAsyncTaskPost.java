/*
 * Turns the bundle into query parameters and sends a GET through the shared ServiceManager on the
 * background thread, then parses the reply into a MizeResponse.
 */
package com.selvimex.channelconnect.asynctaskpost;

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
 * GET /user/sessionInfo: the user session of the current cookie (after a SAML / OpenID sign-in),
 * items[0] = UserSessionInfo. The bundle's string values (e.g. deviceType=Mobile) go as query
 * parameters. Any failure yields null.
 */
public class RetrieveUserDetailsAsyncTaskPost extends AsyncTaskManager {

    static final String USER_DETAILS_URL = "/user/sessionInfo";

    public RetrieveUserDetailsAsyncTaskPost(Activity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            Map<String, String> query = new HashMap<>();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    // Only String values are kept; ints, booleans and nulls are skipped, not
                    // converted as String.valueOf does in the other query-building tasks. For
                    // example, {deviceType="Mobile", retry=1} sends only deviceType.
                    if (bundle.get(key) instanceof String) {
                        query.put(key, bundle.getString(key));
                    }
                }
            }
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(USER_DETAILS_URL, "GET", query, "");
            return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
