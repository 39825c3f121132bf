/*
 * Builds a one-field JSON body on the background thread and sends it through the five-argument
 * getNetworkResponse, which takes a request entity instead of a string body. The reply is parsed
 * into a MizeResponse.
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

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * POST /user/forgotPassword with {"loginId"} from the bundle: the server sends the reset mail.
 * Any failure yields null.
 */
public class ForgotPasswordAsyncTaskPost extends AsyncTaskManager {

    static final String FORGOT_PASSWORD_URL = "/user/forgotPassword";

    public ForgotPasswordAsyncTaskPost(Activity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            JSONObject body = new JSONObject();
            // With a null bundle or no loginId entry the value is null; JSONObject.put with null
            // removes the key, so the body becomes {}.
            body.put("loginId", bundle != null ? bundle.getString("loginId") : null);
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(FORGOT_PASSWORD_URL, "POST", null, null,
                    new StringEntity(body.toString(), "UTF-8"));
            return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
