/*
 * Callbacks for the device's backend push registration: start, progress, and completion with the
 * parsed MizeResponse.
 */
package com.selvimex.pushnotification;

import com.selvimex.domain.MizeResponse;

/**
 * Callbacks of ServerRegistration.
 */
public interface ServerRegistrationListener {
    void onServerRegistrationStarted();

    void onServerRegistrationInProgress();

    void onServerRegistrationCompleted(MizeResponse mizeResponse);
}
