package com.selvimex.appproperties;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.MizeResponse;

/**
 * GET /app/properties; items[0] is the app properties object. The answer goes to the listener
 * through the usual task routing (a session expiry never reaches it).
 */
public class AppPropertiesTask {

    public static final String APP_PROPERTIES_URL = "/app/properties";

    private final AppPropertiesTaskListener listener;

    public AppPropertiesTask(AppPropertiesTaskListener listener) {
        this.listener = listener;
    }

    public void getAppProperties(AppCompatActivity activity, Bundle bundle) {
        getAppProperties(activity, bundle, false);
    }

    /** bundle may hold a different "URL"; hideProgress leaves out the spinner. */
    public void getAppProperties(AppCompatActivity activity, Bundle bundle, boolean hideProgress) {
        Bundle extra = new Bundle();
        if (bundle != null) {
            extra.putAll(bundle);
        }
        if (extra.getString("URL") == null) {
            extra.putString("URL", APP_PROPERTIES_URL);
        }
        extra.putString("REQUEST_TYPE", "GET");
        new GenericAsyncTask(activity, extra, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                if (listener != null) {
                    listener.onRetrieveAppProperties(result);
                }
            }
        }, hideProgress).execute();
    }
}
