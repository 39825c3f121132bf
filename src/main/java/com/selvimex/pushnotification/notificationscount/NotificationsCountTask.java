/*
 * Starts a NotificationsCountManager for the given activity, Bundle and NotificationEntityName. It
 * acts as that manager's AsyncTaskListener and relays started, progress and completed events to a
 * NotificationsCountTaskListener. It builds no request data of its own; the caller's Bundle is
 * passed through unchanged.
 */
package com.selvimex.pushnotification.notificationscount;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.pushnotification.notificationrequest.NotificationEntityName;

public class NotificationsCountTask implements AsyncTaskListener {
    NotificationsCountTaskListener notificationsCountTaskListener;

    public NotificationsCountTask(NotificationsCountTaskListener notificationsCountTaskListener) {
        this.notificationsCountTaskListener = notificationsCountTaskListener;
    }

    public void getNotificationsCount(AppCompatActivity appCompatActivity, Bundle b, NotificationEntityName entityName) {
        // Each call creates and starts its own manager, so repeated calls produce separate
        // requests and separate callback sequences.
        new NotificationsCountManager(appCompatActivity, b, this, entityName).execute();
    }

    @Override
    public void OnTaskStarted() {
        notificationsCountTaskListener.onNotificationsCountTaskStarted();
    }

    @Override
    public void OnTaskInProgress(int percentCompleted) {
        // The percentage argument is dropped; the listener only learns that progress occurred.
        notificationsCountTaskListener.onNotificationsCountTaskProgress();
    }

    @Override
    public void OnTaskCompleted(MizeResponse mizeResponse) {
        // Passes through whatever response the manager delivered, without checking it.
        notificationsCountTaskListener.onNotificationsCountTaskCompleted(mizeResponse);
    }


}
