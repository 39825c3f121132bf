/*
 * Runs the cross-reference POST on the background side of AsyncTaskManager. It sends the bundle's
 * entityXRef text as a UTF-8 body to the bundle's service_url through ServiceManager, and parses
 * the reply into a MizeResponse.
 */
package com.selvimex.entityxref;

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
 * POSTs the cross-reference request ("entityXRef" JSON) to "service_url". The offline variant
 * runs without the progress spinner.
 */
public class EntityXrefAsyncTaskManager extends AsyncTaskManager {

    public EntityXrefAsyncTaskManager(Activity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    public EntityXrefAsyncTaskManager(Activity context, Bundle bundle, AsyncTaskListener listener, boolean offline) {
        super(context, bundle, listener, offline);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            String body = bundle.getString("entityXRef");
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(bundle.getString("service_url"),
                    "POST", null, null, new StringEntity(body != null ? body : "", "UTF-8"));
            return new JSONParser<>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
