/*
 * Posts a domain JSON string to the endpoint named by the "URL" key of the bundle that
 * AsyncTaskManager keeps, and parses the reply into a MizeResponse on a background thread. The
 * constructor passes the activity, bundle and listener to the base class. Any exception is logged
 * and yields null.
 */
package com.selvimex.warrantyclaims.asynctask;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

public class GenericSaveAsyncTaskPost extends AsyncTaskManager {

    private ServiceEntity serviceEntity;
    private final Activity sListener;
    private final String domainJsonStr;

    public GenericSaveAsyncTaskPost(Activity sListener,Bundle bundle, String domainJsonStr, AsyncTaskListener appTaskListener) {
        super(sListener, bundle, appTaskListener);
        this.sListener = sListener;
        this.domainJsonStr = domainJsonStr;
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {
        return getProductDetails();
    }

    private MizeResponse getProductDetails() {
        try {
            // Malformed domain JSON throws here, before any request is sent, and ends in the null
            // return.
            serviceEntity = new Gson().fromJson(domainJsonStr, ServiceEntity.class);
            // There is no default endpoint, unlike WarrantyDetailsAsyncPost, so the caller must
            // put "URL" in the bundle.
            String endUrl = bundle.getString("URL");
            String TARGET_URL = endUrl;
            MZNetworkResponse networkResponse;

            // No query parameters; the body is domainJsonStr exactly as given, not the parsed
            // entity.
            networkResponse = ServiceManager.getInstance().getNetworkResponse(TARGET_URL,
                    "POST", null, domainJsonStr);
            return new JSONParser<>().covertJsonToDomain(networkResponse.getData());

        } catch (Exception e) {
            // String.valueOf keeps a null exception message from failing the log call; it logs
            // "null".
            Log.e("Exception", String.valueOf(e.getMessage()));
            return null;
        }
    }
}
