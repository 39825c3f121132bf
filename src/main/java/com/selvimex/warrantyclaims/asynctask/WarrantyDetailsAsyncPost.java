/*
 * Fetches one warranty claim by id on a background thread. It sends a GET with a single "id"
 * parameter to the bundle's "URL" or to "/claim/retrieve", then parses the reply into a
 * MizeResponse. The search results activity passes an empty bundle, so it always reaches the
 * default endpoint. Any exception is logged and returns null, which that activity's listener
 * checks for and ignores.
 */
package com.selvimex.warrantyclaims.asynctask;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

public class WarrantyDetailsAsyncPost extends AsyncTaskManager {

    private Context sListener;
    private String warrantyclaimId;

    public WarrantyDetailsAsyncPost(AppCompatActivity sListener, String warrantyclaimId, Bundle bundle, AsyncTaskListener appTaskListener) {
        super(sListener, bundle, appTaskListener);
        this.sListener = sListener;
        this.warrantyclaimId = warrantyclaimId;
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {
        return getProductDetails();
    }

    private MizeResponse getProductDetails() {
        try {
            String endUrl;
            // A caller-supplied "URL" overrides the default, so the same task can target another
            // retrieve endpoint.
            if(bundle.containsKey("URL")) {
                endUrl = bundle.getString("URL");
            } else {
                endUrl = "/claim/retrieve";
            }

            String TARGET_URL = endUrl;
            // The claim id is the only parameter sent.
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", warrantyclaimId);
            MZNetworkResponse networkResponse;

            networkResponse = ServiceManager.getInstance().getNetworkResponse(TARGET_URL,
                    "GET", params, "");


            return new JSONParser<>().covertJsonToDomain(networkResponse.getData());

        } catch (Exception e) {
            // Returning null signals failure to the listener in place of a response.
            Log.e("Exception", String.valueOf(e.getMessage()));
            return null;
        }
    }
}
