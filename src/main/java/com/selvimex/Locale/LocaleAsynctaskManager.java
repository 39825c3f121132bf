package com.selvimex.Locale;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * GET /locale/retrieve: the tenant's locales (items = Locale list). Any failure yields null.
 */
public class LocaleAsynctaskManager extends AsyncTaskManager {

    static final String LOCALE_URL = "/locale/retrieve";

    public LocaleAsynctaskManager(Activity context, Bundle data, AsyncTaskListener listener) {
        super(context, data, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(LOCALE_URL, "GET", null, null);
            return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
