package com.selvimex.androidutils.releaselock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.selvimex.servicemanager.ServiceManager;

/**
 * Sent by CCApplication when the app goes away while a record lock is pending. It posts the stored
 * release request (extras postString and URL; URL defaults to /entitylock/release) in the
 * background and then clears the pending request from the "mize_releaselock_pref" preferences.
 */
public class ForceAppCloseReceiver extends BroadcastReceiver {

    private static final String DEFAULT_RELEASE_URL = "/entitylock/release";

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras == null || extras.getString("postString") == null) {
            return;
        }
        final String postString = extras.getString("postString");
        final String url = extras.getString("URL") != null ? extras.getString("URL") : DEFAULT_RELEASE_URL;
        final PendingResult pendingResult = goAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ServiceManager.getInstance().getNetworkResponse(url, "POST", null, postString);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    SharedPreferences prefs = context.getSharedPreferences("mize_releaselock_pref", Context.MODE_PRIVATE);
                    prefs.edit().remove("title").remove("postString").remove("URL").apply();
                    if (pendingResult != null) {
                        pendingResult.finish();
                    }
                }
            }
        }).start();
    }
}
