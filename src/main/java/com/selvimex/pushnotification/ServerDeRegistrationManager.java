/*
 * Performs the de-registration request in the background. It reads the POST body from the Bundle
 * and looks up the endpoint under PUSH_NOTIFICATION_DEVICE_DE_REGISTER in the push service
 * properties. It then posts the body through ServiceManager and parses the reply into a
 * MizeResponse. The AsyncTaskManager base class handles result delivery after doInBackground.
 */
package com.selvimex.pushnotification;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.Properties;

public class ServerDeRegistrationManager extends AsyncTaskManager implements PushNotificationConstants {
    AppCompatActivity context;
    public Properties push_notifications_service_properties;

    public ServerDeRegistrationManager(AppCompatActivity context, Bundle data,AsyncTaskListener listener,boolean foregroundService) {
        super(context, data, listener);
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The listener is the ServerDeRegistration that created this manager, so this becomes its
        // listener's started event.
        listener.OnTaskStarted();
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        String POST_DATA = bundle.getString("POST_DATA");
        try {
            String UTS_URL = PushNotificationHandler.getInstance().getServiceProperties(context, "PUSH_NOTIFICATION_DEVICE_DE_REGISTER");
            // When no URL is configured, nothing is sent and null is returned, the same result as
            // when the network call or parsing throws.
            if (UTS_URL != null) {
                MZNetworkResponse networkResponse = ServiceManager.getInstance().getNetworkResponse(UTS_URL, "POST", null, POST_DATA);
                // A null networkResponse would throw here, and the catch below turns that into a
                // null result.
                return new JSONParser<MizeResponse>().covertJsonToDomain(networkResponse.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;

    }

    @Override
    public void onPostExecute(MizeResponse mizeResponse) {
        super.onPostExecute(mizeResponse);

    }
}
