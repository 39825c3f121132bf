package com.selvimex.samllogin;

/**
 * Result of SamlLoginAsync: the session cookie ("PLAY_SESSION=...") on success.
 */
public interface SamlLoginListener {
    void onSamlLoginSuccess(String authToken, String relayState);

    void onSamlLoginFailure(String failureReason);
}
