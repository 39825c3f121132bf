package com.selvimex.common;

/**
 * Callbacks of GetAccessTokenTask; the completed callback gets the raw response body.
 */
public interface GetAccessTokenTaskListener {
    void onGetAccessTokenTaskStarted();

    void onGetAccessTokenTaskCompleted(String response);

    void onGetAccessTokenTaskProgress(int progress);
}
