package com.selvimex.androidutils.placesAPI;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.servicemanager.ServiceManager;

/**
 * Fetches a place's details. The request always goes to the app server: of an absolute URL only
 * the path and query are kept, so the place service configured in google_api_services.properties
 * is answered by the app server. The raw answer is handed to the listener on the main thread.
 */
public class FetchAddressAsyncTask<T> {

    private final AppCompatActivity activity;
    private final String url;
    private final FetchAddressListener listener;

    public FetchAddressAsyncTask(AppCompatActivity activity, String url, FetchAddressListener listener) {
        this.activity = activity;
        this.url = url;
        this.listener = listener;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    result = ServiceManager.getInstance().getNetworkResponse(toServerPath(url), "GET", null, null).getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String answer = result;
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAddressFetched(answer);
                        }
                    });
                }
            }
        }).start();
    }

    /** "https://host/a/b?q" becomes "/a/b?q"; a relative path is kept. */
    static String toServerPath(String url) {
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        return path < 0 ? "/" : url.substring(path);
    }
}
