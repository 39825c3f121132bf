/*
 * Runs the delete request as an AsyncTaskManager. The constructor keeps the
 * NotificationsDeleteList, and doInBackground turns it into JSON, posts it to URL through
 * ServiceManager and parses the reply data into a MizeResponse.
 */
package com.selvimex.pushnotification.notificationsdelete;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.pushnotification.notificationrequest.NotificationsDeleteList;
import com.selvimex.servicemanager.ServiceManager;

/**
 * POST /notification/delete with the NotificationsDeleteList as JSON body: deletes the listed notifications. Any failure yields null.
 */
public class NotificationsDeleteTaskManager extends AsyncTaskManager {

    static final String URL = "/notification/delete";
    private final NotificationsDeleteList request;

    public NotificationsDeleteTaskManager(AppCompatActivity context, Bundle data, AsyncTaskListener listener, NotificationsDeleteList request) {
        super(context, data, listener);
        this.request = request;
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            String body = new JSONParser<Object>().convertDomainToJson(request);
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(URL, "POST", null, body);
            return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when serialization, the post or parsing threw. PushNotificationActivity
        // treats a null response as no change and neither lowers the count nor reloads.
        return null;
    }
}
