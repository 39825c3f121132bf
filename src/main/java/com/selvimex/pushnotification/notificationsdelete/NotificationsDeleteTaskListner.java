/*
 * Implemented by PushNotificationActivity, which on a SUCCESS completion lowers the notification
 * count and reloads its list.
 */
package com.selvimex.pushnotification.notificationsdelete;

import com.selvimex.domain.MizeResponse;

/**
 * Callbacks of NotificationsDeleteTask.
 */
public interface NotificationsDeleteTaskListner {
    void onNotificationsDeleteTaskStarted();

    void onNotificationsDeleteTaskProgress();

    void onNotificationsDeleteTaskCompleted(MizeResponse mizeResponse);
}
