/*
 * Runs the count request as an AsyncTaskManager. The constructor passes context, bundle and
 * listener to the base class and keeps the request. doInBackground serializes that request with
 * JSONParser, posts it to URL through ServiceManager and parses the reply data into a
 * MizeResponse.
 */
package com.selvimex.pushnotification.notificationscount;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.pushnotification.notificationrequest.NotificationEntityName;
import com.selvimex.servicemanager.ServiceManager;

/**
 * POST /notification/count with the NotificationEntityName as JSON body: the number of the user's notifications (meta.totalRecords; items[0] = {entityName: count}). Any failure yields null.
 */
public class NotificationsCountManager extends AsyncTaskManager {

    static final String URL = "/notification/count";
    private final NotificationEntityName request;

    public NotificationsCountManager(AppCompatActivity context, Bundle data, AsyncTaskListener listener, NotificationEntityName request) {
        super(context, data, listener);
        this.request = request;
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            // The JSON body is built from the kept request when the task runs, not when it is
            // constructed.
            String body = new JSONParser<Object>().convertDomainToJson(request);
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(URL, "POST", null, body);
            return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, such as a network error or an unparseable reply.
        return null;
    }
}
