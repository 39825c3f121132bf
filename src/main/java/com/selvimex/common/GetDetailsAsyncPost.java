package com.selvimex.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.Constants;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches one record for SBNavUtils: GET the bundle's "SERVICE_URL" with the entity id as "id".
 * Boards that put no SERVICE_URL in the bundle (service order and the other default boards) use
 * the service order retrieve service.
 */
public class GetDetailsAsyncPost extends AsyncTaskManager {
    private final String entityId;

    public GetDetailsAsyncPost(AppCompatActivity context, String entityId, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
        this.entityId = entityId;
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            String url = bundle != null ? bundle.getString("SERVICE_URL") : null;
            if (url == null || url.trim().isEmpty()) {
                url = Constants.URL_SERVICEORDER_RETRIVE;
            }
            Map<String, String> query = new HashMap<>();
            query.put("id", entityId);
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(url, "GET", query, "");
            return new JSONParser<>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
