/*
 * AsyncTaskManager subclass for posting a prepared JSON string; the bundle must be filled before
 * execute because the URL and body are read on the background thread.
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

/**
 * POSTs the bundle's "postString" as a UTF-8 JSON body to its "URL" and hands the parsed envelope
 * to the listener through AsyncTaskManager. Any failure yields null.
 */
public class GenericPostDataAsyncTaskPost extends AsyncTaskManager {

    public GenericPostDataAsyncTaskPost(Activity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    /**
     * The extra flag is handed to AsyncTaskManager unchanged; the three-argument form passes none.
     */
    public GenericPostDataAsyncTaskPost(Activity context, Bundle bundle, AsyncTaskListener listener, boolean hideProgress) {
        super(context, bundle, listener, hideProgress);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            String url = bundle.getString("URL");
            String content = bundle.getString("postString");
            // Without a URL nothing is sent and the result is null, the same as a failure.
            if (url == null) {
                return null;
            }
            // A missing postString is sent as an empty body rather than failing.
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(url, "POST", null, null,
                    new StringEntity(content != null ? content : "", "UTF-8"));
            return new JSONParser<>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
