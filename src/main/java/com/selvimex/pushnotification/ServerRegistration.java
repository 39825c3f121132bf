/*
 * Registers a device token with the server, following the same steps as de-registration. The key,
 * UID and OS become a JSON POST body in a Bundle, which is handed to a ServerRegistrationManager.
 * This object listens to that manager and relays its start, progress and completion events to the
 * ServerRegistrationListener.
 */
package com.selvimex.pushnotification;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

public class ServerRegistration implements AsyncTaskListener, PushNotificationConstants{
    ServerRegistrationListener serverRegistrationListener;

    public ServerRegistration(ServerRegistrationListener serverRegistrationListener) {
        this.serverRegistrationListener = serverRegistrationListener;
    }

    public void registerTokenWithServer(AppCompatActivity appCompatActivity, String deviceKey, String deviceUid, String deviceOs) {
        // Any null argument ends the call silently, with no request and no callback.
        if (appCompatActivity == null || deviceKey == null || deviceUid == null || deviceOs == null) {
            return;
        }
        String POST_DATA = getConstructedPostData(deviceKey, deviceUid, deviceOs);

        Bundle b = new Bundle();
        b.putString("POST_DATA", POST_DATA);
        // Uses plain execute() rather than the explicit thread-pool executor that de-registration
        // uses.
        new ServerRegistrationManager(appCompatActivity, b, this).execute();
    }

    /**
     * It will construct the Post data for the request.
     *
     * @return POST_DATA as formatted string
     */
    private String getConstructedPostData(String deviceKey, String deviceUid, String deviceOs) {
        String param = "deviceKey";
        String param2 = "deviceUID";
        String param3 = "deviceOS";

        // For example, key "k1", UID "u1" and OS "ios" give
        // {"deviceKey":"k1","deviceUID":"u1","deviceOS":"ios"}.
        return "{\"" + param + "\":\"" + deviceKey + "\",\"" + param2 + "\":\"" + deviceUid + "\",\"" + param3 + "\":\"" + deviceOs + "\"}";


    }

    @Override
    public void OnTaskStarted() {
        serverRegistrationListener.onServerRegistrationStarted();
    }

    @Override
    public void OnTaskInProgress(int percentCompleted) {
        // The percentage is dropped; the listener receives only a progress signal.
        serverRegistrationListener.onServerRegistrationInProgress();
    }

    @Override
    public void OnTaskCompleted(MizeResponse mizeResponse) {
        serverRegistrationListener.onServerRegistrationCompleted(mizeResponse);
    }
}
