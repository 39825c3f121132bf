/*
 * Starts a NotificationsDeleteTaskManager with the caller's Bundle and list of notification IDs.
 * It acts as that manager's AsyncTaskListener and relays started, progress and completed events to
 * a NotificationsDeleteTaskListner. It reads neither the Bundle nor the ID list itself; both go to
 * the manager unchanged.
 */
package com.selvimex.pushnotification.notificationsdelete;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.pushnotification.notificationrequest.NotificationsDeleteList;

public class NotificationsDeleteTask implements AsyncTaskListener {
    NotificationsDeleteTaskListner notificationsDeleteTaskListner;

    public NotificationsDeleteTask(NotificationsDeleteTaskListner notificationsDeleteTaskListner) {
        this.notificationsDeleteTaskListner = notificationsDeleteTaskListner;
    }

    public  void deleteNotifications(AppCompatActivity appCompatActivity, Bundle b,NotificationsDeleteList notificationIDList){
        // Each call starts a new manager, so overlapping calls run as independent delete requests.
        new NotificationsDeleteTaskManager(appCompatActivity,b,this,notificationIDList).execute();
    }

    @Override
    public void OnTaskStarted() {
        notificationsDeleteTaskListner.onNotificationsDeleteTaskStarted();
    }

    @Override
    public void OnTaskInProgress(int percentCompleted) {
        // The percentage is discarded; the listener receives only a progress signal.
        notificationsDeleteTaskListner.onNotificationsDeleteTaskProgress();

    }

    @Override
    public void OnTaskCompleted(MizeResponse mizeResponse) {
        // Passes through the manager's response unchanged, without checking it.
        notificationsDeleteTaskListner.onNotificationsDeleteTaskCompleted(mizeResponse);
    }
}
