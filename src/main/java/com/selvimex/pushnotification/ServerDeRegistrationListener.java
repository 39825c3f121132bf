package com.selvimex.pushnotification;

import com.selvimex.domain.MizeResponse;

/**
 * Callbacks of ServerDeRegistration (push token removal at the backend).
 */
public interface ServerDeRegistrationListener {
    void onServerDeRegistrationStarted();

    void onServerDeRegistrationInProgress();

    void onServerDeRegistrationCompleted(MizeResponse response);
}
