package com.selvimex.channelconnect.asynctaskpost;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Posts the bundle's USER_OBJ. Mode "PERMANANT" saves the whole user (to the bundle's "URL" when
 * given, "/user" for customer logins, else /user/save; items[0] = the saved User). Mode "TEMP"
 * saves only the session's transient locale and brand ({"transientLocale","transientBrand",
 * "extnlLoginId","extnlLoginPwd"}) to /user/transientLocale. Any failure yields null.
 */
public class SaveUserProfileAsyncTaskPost extends AsyncTaskManager {

    static final String SAVE_USER_URL = "/user/save";
    static final String SAVE_TRANSIENT_URL = "/user/transientLocale";

    private final String mode;

    public SaveUserProfileAsyncTaskPost(AppCompatActivity context, String mode, Bundle data, AsyncTaskListener listener) {
        super(context, data, listener);
        this.mode = mode;
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            String url;
            if ("TEMP".equalsIgnoreCase(mode)) {
                url = SAVE_TRANSIENT_URL;
            } else {
                url = bundle.getString("URL") != null ? bundle.getString("URL") : SAVE_USER_URL;
            }
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(url, "POST", null, bundle.getString("USER_OBJ"));
            return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
