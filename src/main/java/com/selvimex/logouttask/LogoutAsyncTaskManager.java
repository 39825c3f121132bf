package com.selvimex.logouttask;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * POSTs to /logout, which closes the server session of the current cookie. The bundle's string
 * values, if any, go as the JSON body (DoLogOut passes an empty bundle, so the body is {}).
 */
public class LogoutAsyncTaskManager extends AsyncTaskManager {

    static final String LOGOUT_URL = "/logout";

    public LogoutAsyncTaskManager(Activity context, Bundle data, AsyncTaskListener listener) {
        super(context, data, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            JSONObject body = new JSONObject();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    if (bundle.get(key) instanceof String) {
                        body.put(key, bundle.getString(key));
                    }
                }
            }
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(LOGOUT_URL, "POST", null, null,
                    new StringEntity(body.toString(), "UTF-8"));
            return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
