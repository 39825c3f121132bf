/*
 * Takes no input: the bundle reaches only the base class, and doInBackground requests the same
 * path every time with no query parameters. The two constructors differ only in passing the
 * progress-bar flag. The reply is parsed into a MizeResponse by JSONParser.
 */
package com.selvimex.channelconnect.asynctaskpost;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * GET /locale/retrieve: the locales of the tenant (items = Locale list). Any failure yields null.
 */
public class GetLocaleListAsyncTaskPost extends AsyncTaskManager {

    static final String LOCALE_URL = "/locale/retrieve";

    public GetLocaleListAsyncTaskPost(Activity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    public GetLocaleListAsyncTaskPost(Activity context, Bundle bundle, AsyncTaskListener listener, boolean hideProgress) {
        super(context, bundle, listener, hideProgress);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(LOCALE_URL, "GET", null, "");
            return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
