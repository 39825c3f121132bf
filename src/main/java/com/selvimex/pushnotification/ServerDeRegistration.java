/*
 * Sends a device de-registration to the server. The device key, UID and OS are packed into a JSON
 * string and stored in a Bundle under "POST_DATA". That Bundle goes to a
 * ServerDeRegistrationManager started on the thread-pool executor. This object serves as that
 * manager's AsyncTaskListener and forwards its start, progress and completion events to the
 * ServerDeRegistrationListener.
 */
package com.selvimex.pushnotification;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

public class ServerDeRegistration implements AsyncTaskListener, PushNotificationConstants{
    ServerDeRegistrationListener serverDeRegistrationListener;

    public ServerDeRegistration(ServerDeRegistrationListener serverDeRegistrationListener) {
        this.serverDeRegistrationListener = serverDeRegistrationListener;
    }

    public void deRegisterTokenWithServer(AppCompatActivity appCompatActivity, String deviceKey, String deviceUid, String deviceOs,boolean foregroundService) {
        // Any null argument ends the call silently, with no request and no listener callback.
        if (appCompatActivity == null || deviceKey == null || deviceUid == null || deviceOs == null) {
            return;
        }
        String POST_DATA = getConstructedPostData(deviceKey, deviceUid, deviceOs);

        Bundle b = new Bundle();
        // The key must match the one ServerDeRegistrationManager reads back in doInBackground.
        b.putString("POST_DATA", POST_DATA);
        // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks rather than
        // queueing behind them on the default serial executor.
        new ServerDeRegistrationManager(appCompatActivity, b, this,foregroundService).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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

        // Values are inserted as they are; for example, key "k1", UID "u1" and OS "android" give
        // {"deviceKey":"k1","deviceUID":"u1","deviceOS":"android"}.
        return "{\"" + param + "\":\"" + deviceKey + "\",\"" + param2 + "\":\"" + deviceUid + "\",\"" + param3 + "\":\"" + deviceOs + "\"}";


    }

    @Override
    public void OnTaskStarted() {
        serverDeRegistrationListener.onServerDeRegistrationStarted();
    }

    @Override
    public void OnTaskInProgress(int percentCompleted) {
        // The percentage is dropped; the listener only learns that work is under way.
        serverDeRegistrationListener.onServerDeRegistrationInProgress();
    }

    @Override
    public void OnTaskCompleted(MizeResponse mizeResponse) {
        serverDeRegistrationListener.onServerDeRegistrationCompleted(mizeResponse);
    }
}
