/*
 * Runs the BOM item retrieval on the background thread of AsyncTaskManager. It takes the JSON body
 * from the bundle, POSTs it through ServiceManager and parses the reply into a MizeResponse, which
 * becomes the task's result.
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

/**
 * Retrieves a BOM item with its parts: POSTs the bundle's PARTS_CATALOG_PART_DETAILS_POST_DATA
 * (the BomItem JSON) to /epc/bomItem/retrieve; items[0].bomItemToParts holds the parts. Any
 * failure yields null.
 */
public class PartsCatalogPartDetailsTaskManager extends AsyncTaskManager {

    static final String PART_DETAILS_RETRIEVE_URL = "/epc/bomItem/retrieve";

    public PartsCatalogPartDetailsTaskManager(AppCompatActivity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            String postData = bundle != null ? bundle.getString("PARTS_CATALOG_PART_DETAILS_POST_DATA") : null;
            // No payload means no network call and a null result.
            if (postData == null) {
                return null;
            }
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(PART_DETAILS_RETRIEVE_URL,
                    "POST", null, postData);
            return new JSONParser<>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            // An exception from the call or from parsing, including one caused by a null reply, is
            // printed and also ends in null.
            e.printStackTrace();
        }
        return null;
    }
}
