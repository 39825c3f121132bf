/*
 * Runs the retrieval of a catalog's table of contents in the background. doInBackground reads the
 * catalog id from the bundle passed to the AsyncTaskManager constructor and sends it as the id
 * query parameter of a GET through the shared ServiceManager. It then parses the response body
 * into a MizeResponse.
 */
package com.selvimex.partscatalog.asynctask;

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
 * Retrieves a parts catalog's table of contents (GET /epc/retrieve?id=PARTS_CATALOG_ID). The
 * envelope's items[0] is the PartsCatalogTableContents. Any failure yields null.
 */
public class PartsCatalogTableContentsRetrieveTaskManager extends AsyncTaskManager {

    static final String TABLE_CONTENTS_RETRIEVE_URL = "/epc/retrieve";

    public PartsCatalogTableContentsRetrieveTaskManager(AppCompatActivity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            String partsCatalogId = bundle != null ? bundle.getString("PARTS_CATALOG_ID") : null;
            // Without a catalog id no request is sent and the result is null, the same as for a
            // failed call.
            if (partsCatalogId == null) {
                return null;
            }
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("id", partsCatalogId);
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(TABLE_CONTENTS_RETRIEVE_URL,
                    "GET", requestParams, null);
            // A null response or body, a network error and a parse error all land in the catch
            // below and also return null.
            return new JSONParser<>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
