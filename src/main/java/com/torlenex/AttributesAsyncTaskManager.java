/*
 * Runs the attributes request on the task's background thread, choosing one of two services. A
 * guest call sends a GET with the entity name as its query and parses the answer's body into a
 * MizeResponse. Any other call asks the search manager. Any exception is printed, and the result
 * is then null.
 */
package com.torlenex;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.searchapi.SearchFactory;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the search attributes (saved search definition) of the bundle's "entityName". Users
 * that are not logged in ("with_out_login") ask the public entity definition service named by
 * "with_out_login_entity_url" instead.
 */
public class AttributesAsyncTaskManager<T> extends AsyncTaskManager {

    public AttributesAsyncTaskManager(Activity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    public AttributesAsyncTaskManager(Activity context, Bundle bundle, AsyncTaskListener listener, boolean hideProgress) {
        super(context, bundle, listener, hideProgress);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            String entityName = bundle.getString("entityName");
            String guestUrl = bundle.getString("with_out_login_entity_url");
            // All three conditions must hold. A guest flag with a missing or empty URL falls
            // through to the search manager, as a logged-in call would.
            if (bundle.getBoolean("with_out_login", false) && guestUrl != null && !guestUrl.isEmpty()) {
                Map<String, String> query = new HashMap<>();
                query.put("entityName", entityName);
                MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(guestUrl, "GET", query, "");
                return new JSONParser<>().covertJsonToDomain(response.getData());
            }
            Map<String, String> searchParams = new HashMap<>();
            // The same bundle value goes under "entityType" here but under "entityName" in the
            // guest query.
            searchParams.put("entityType", entityName);
            return SearchFactory.getMZSearchManager().getSearchAttributes(searchParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception. AsyncTaskManagerTest shows that a null result reaches
        // no listener.
        return null;
    }
}
