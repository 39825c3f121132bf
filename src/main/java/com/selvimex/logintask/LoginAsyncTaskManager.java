package com.selvimex.logintask;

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
 * POSTs the credentials of the bundle (loginId, password, deviceUID, deviceOS, deviceName) as a
 * JSON body to /login. The server answers with the user session in items[0] and opens the
 * session cookie. Any failure yields null.
 */
public class LoginAsyncTaskManager extends AsyncTaskManager {

    static final String LOGIN_URL = "/login";

    public LoginAsyncTaskManager(Activity context, Bundle data, AsyncTaskListener listener) {
        super(context, data, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            JSONObject body = new JSONObject();
            if (bundle != null) {
                for (String key : new String[]{"loginId", "password", "deviceUID", "deviceOS", "deviceName"}) {
                    if (bundle.getString(key) != null) {
                        body.put(key, bundle.getString(key));
                    }
                }
            }
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(LOGIN_URL, "POST", null, null,
                    new StringEntity(body.toString(), "UTF-8"));
            return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
