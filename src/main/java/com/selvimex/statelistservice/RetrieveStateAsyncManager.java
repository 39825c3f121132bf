/*
 * Runs the state lookup on a background thread through the AsyncTaskManager base and turns the
 * server's JSON reply into a MizeResponse, giving null on any failure.
 */
package com.selvimex.statelistservice;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * POST /state/retrieve with the bundle's "json" as body ({"code3":..,"intls":[{"locale":{..}}]}):
 * the states of that country (items = State{name, code}). Any failure yields null.
 */
public class RetrieveStateAsyncManager extends AsyncTaskManager {

    static final String STATE_URL = "/state/retrieve";

    public RetrieveStateAsyncManager(Activity context, Bundle data, AsyncTaskListener listener) {
        super(context, data, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            // A null bundle or a missing "json" key falls back to the empty object "{}", so the
            // POST always carries a body.
            String body = bundle != null ? bundle.getString("json") : null;
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(STATE_URL, "POST", null, body != null ? body : "{}");
            // A null response throws here and lands in the catch, so it gives null just like a
            // parse error does.
            return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
