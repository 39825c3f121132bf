/*
 * Handles queued background work: each intent enqueued through enqueWork carries a "request"
 * bundle with URL, postString, REQUEST_TYPE, a ResultReceiver, an id and a mizeresponse flag. Only
 * POST requests are sent. The JSON reply is parsed into a MizeResponse and then either serialised
 * whole with Gson or reduced to its total-record count. The result bundle goes to the receiver
 * under the request id in the finally block, so a caller that supplied a receiver hears back on
 * success, on failure and for other request types.
 */
package com.selvimex.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.gson.Gson;
import com.selvimex.Constants;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import org.apache.http.entity.StringEntity;

public class GenericJobIntentService extends JobIntentService implements Constants{
    private static final String TAG = "CC#" + GenericJobIntentService.class.getName();
    /**
     * Overwritten by each handled intent, so it always refers to the receiver of the current work
     * item.
     */
    ResultReceiver intentServiceListener = null;

    public static void enqueWork(Context ctx, Intent intent) {
        // All work for this service must be enqueued under the same job id.
        enqueueWork(ctx, GenericJobIntentService.class, GENERICJOBINTENRSERVICEJOBID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        if(intent != null && intent.hasExtra("request") && intent.getBundleExtra("request") != null) {

            Bundle bundle = intent.getBundleExtra("request");
            String serviceURL = bundle.getString("URL");
            String content = bundle.getString("postString");
            String reqType = bundle.getString("REQUEST_TYPE");
            intentServiceListener=bundle.getParcelable("intent_service_listener");
            int requestId=bundle.getInt("id");
            // Defaults to false, which selects the record-count reply.
            boolean isMizeResponse = bundle.getBoolean("mizeresponse", false);

            Bundle srcBundle = new Bundle();

            try {
                if (reqType != null && reqType.equalsIgnoreCase("POST")) {
                    MZNetworkResponse response = ServiceManager.getInstance().
                            getNetworkResponse(serviceURL, "POST", null, null, new StringEntity(content, "UTF-8"));
                    JSONParser jsonConverter = new JSONParser<>();
                    MizeResponse mizeResp = jsonConverter.covertJsonToDomain(response.getData());
                    if (isMizeResponse) {
                        Gson gson = new Gson();
                        srcBundle.putString("mizeresponse", gson.toJson(mizeResp));
                    } else {
                        // If meta or its total is missing, recordCount is left out and the
                        // receiver gets a bundle without that key.
                        if (mizeResp != null &&
                                mizeResp.getMeta() != null && mizeResp.getMeta().getTotalRecords() != null) {
                            srcBundle.putLong("recordCount", mizeResp.getMeta().getTotalRecords());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The error flag is the only sign of failure the receiver gets; whatever was
                // already put into the bundle stays there.
                srcBundle.putBoolean("error", true);
            } finally {
                if(intentServiceListener != null) {
                    intentServiceListener.send(requestId, srcBundle);
                }
            }

        }


    }
}
