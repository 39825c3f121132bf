package com.selvimex.androidutils;

/**
 * Result of a biometric / device credential check made through DeviceSecurityUtils.
 */
public interface DeviceSecurityListener {
    void onAuthenticationSuccess(boolean isSuccess, int code, CharSequence message);

    void onBiometricError(int errorCode);
}
