package com.selvimex.pushnotification;

/**
 * Callbacks of the GCM / Urban Airship token registration in PushNotificationHandler.
 */
public interface GCMRegistrationListener {
    void OnGCMRegistrationTaskStarted();

    void OnGCMRegistrationTaskRunning();

    void OnGCMRegistrationTaskSuccess(String registrationId);

    void OnGCMRegistrationTaskFailure(String reason);
}
