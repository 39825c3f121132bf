/*
 * Bundles a user's notification setup: a record id, the list of subscriptions, a
 * NotificationPreference and the User. The nested NotificationPreference holds a single
 * notification type, a frequency and a list of notification types, all as strings.
 */
package com.selvimex.domain.notification;

import com.selvimex.domain.auth.User;
import java.io.Serializable;
import java.util.List;

public class SubscriptionHelper implements Serializable {

    /** The subscription record's id: kept through the retrieve and save round trip, so the save updates that record. */
    private Long id;
    /**
     * The getter and setter pass the list itself, so a caller's edits change this helper's
     * subscriptions.
     */
    private List<NotificationSubscription> subscriptions;
    private NotificationPreference notificationPreference;
    private User user;

    public List<NotificationSubscription> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(List<NotificationSubscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public NotificationPreference getNotificationPreference() {
        return notificationPreference;
    }

    public User getUser() {
        return user;
    }

    public static class NotificationPreference implements Serializable {
        private String notificationType;
        private String frequency;
        /**
         * notificationTypes has a setter but no getter, while the single notificationType is both
         * readable and writable; the two are set independently and nothing here keeps them
         * consistent.
         */
        private List<String> notificationTypes;

        public String getNotificationType() {
            return notificationType;
        }

        public void setNotificationType(String notificationType) {
            this.notificationType = notificationType;
        }

        public String getFrequency() {
            return frequency;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public void setNotificationTypes(List<String> notificationTypes) {
            this.notificationTypes = notificationTypes;
        }
    }
}
