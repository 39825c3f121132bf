package com.selvimex.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * GETs the bundle's "URL" (the business entity basic details) for the business entity named by
 * "CODE" and "TYPE_CODE", sent as the query parameters code and typeCode.
 */
public class GetBusinessEntityAsyncPost extends AsyncTaskManager {

    public GetBusinessEntityAsyncPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            Map<String, String> query = new HashMap<>();
            query.put("code", bundle.getString("CODE"));
            query.put("typeCode", bundle.getString("TYPE_CODE"));
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(bundle.getString("URL"), "GET", query, "");
            return new JSONParser<>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
