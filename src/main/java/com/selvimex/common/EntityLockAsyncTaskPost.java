/*
 * AsyncTaskManager subclass whose background step sends the JSON given at construction as a UTF-8
 * StringEntity to the URL stored under "URL" in the bundle, and parses the reply into a
 * MizeResponse. Any exception is logged and yields null.
 */
package com.selvimex.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import org.apache.http.entity.StringEntity;

/**
 * POSTs a lock acquire or release request (JSON) to the bundle's "URL".
 */
public class EntityLockAsyncTaskPost extends AsyncTaskManager {
    /**
     * The request body, fixed at construction and read on the background thread.
     */
    private final String postJson;

    public EntityLockAsyncTaskPost(AppCompatActivity context, String postJson, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
        this.postJson = postJson;
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            // The URL comes from the bundle given to the constructor, so it must be set there
            // before execute.
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(bundle.getString("URL"), "POST",
                    null, null, new StringEntity(postJson, "UTF-8"));
            return new JSONParser<>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
