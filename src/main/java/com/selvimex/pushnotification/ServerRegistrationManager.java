package com.selvimex.pushnotification;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Posts the registration body (bundle POST_DATA: deviceKey, deviceUID, deviceOS) to the URL of
 * the PUSH_NOTIFICATION_DEVICE_REGISTER property of push_notification_services. Without that
 * property nothing is sent and the result is null.
 */
public class ServerRegistrationManager extends AsyncTaskManager implements PushNotificationConstants {

    AppCompatActivity context;

    public ServerRegistrationManager(AppCompatActivity context, Bundle data, AsyncTaskListener listener) {
        super(context, data, listener);
        this.context = context;
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            String url = PushNotificationHandler.getInstance().getServiceProperties(context, "PUSH_NOTIFICATION_DEVICE_REGISTER");
            if (url != null) {
                MZNetworkResponse networkResponse = ServiceManager.getInstance().getNetworkResponse(url, "POST", null, bundle.getString("POST_DATA"));
                return new JSONParser<MizeResponse>().covertJsonToDomain(networkResponse.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
