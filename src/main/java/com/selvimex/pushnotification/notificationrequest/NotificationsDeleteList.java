package com.selvimex.pushnotification.notificationrequest;

import java.io.Serializable;
import java.util.List;

/**
 * Body of the notifications delete request: the ids of the notifications to delete.
 */
public class NotificationsDeleteList implements Serializable {

    private List<String> notificationIds;

    public List<String> getNotificationIds() {
        return notificationIds;
    }

    public void setNotificationIds(List<String> notificationIds) {
        this.notificationIds = notificationIds;
    }
}
