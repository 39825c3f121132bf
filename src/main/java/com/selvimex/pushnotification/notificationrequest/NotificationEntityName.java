package com.selvimex.pushnotification.notificationrequest;

import java.io.Serializable;
import java.util.List;

/**
 * Body of the notifications count request: the entity names whose unread notifications are
 * counted (all of the user's notifications when empty).
 */
public class NotificationEntityName implements Serializable {

    private List<String> entityNames;

    public List<String> getEntityNames() {
        return entityNames;
    }

    public void setEntityNames(List<String> entityNames) {
        this.entityNames = entityNames;
    }
}
