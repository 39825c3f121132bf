package com.selvimex.pushnotification;

/**
 * Names shared by the push-notification classes that implement this interface.
 */
public interface PushNotificationConstants {
    /** Asset properties file with the push service URLs. */
    String PUSH_NOTIFICATION_SERVICES = "push_notification_services";
    /** Key of the de-registration URL in that file. */
    String PUSH_NOTIFICATION_DEVICE_DE_REGISTER = "PUSH_NOTIFICATION_DEVICE_DE_REGISTER";
    /** Preference that holds the registered push token. */
    String PUSH_NOTIFICATION_PREF = "push_notification";
    /** Intent extra carrying a push (or deep-link) payload to the main shell. */
    String JSON_PUSH_EXTRA = "JSON_PUSH_EXTRA";
}
