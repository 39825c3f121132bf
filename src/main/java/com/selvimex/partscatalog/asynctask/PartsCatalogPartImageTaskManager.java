package com.selvimex.partscatalog.asynctask;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Retrieves a BOM item with its attachments and hotspot areas: POSTs the bundle's
 * PARTS_CATALOG_PART_IMAGE_POST_DATA ({id, hasAttchmnt, isActive}) to /epc/bomItem/retrieve.
 * The envelope's items[0] is the BomItem. Any failure yields null.
 */
public class PartsCatalogPartImageTaskManager extends AsyncTaskManager {

    static final String PART_IMAGE_RETRIEVE_URL = "/epc/bomItem/retrieve";

    public PartsCatalogPartImageTaskManager(AppCompatActivity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            String postData = bundle != null ? bundle.getString("PARTS_CATALOG_PART_IMAGE_POST_DATA") : null;
            if (postData == null) {
                return null;
            }
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(PART_IMAGE_RETRIEVE_URL,
                    "POST", null, postData);
            return new JSONParser<>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
