package com.selvimex.partscatalog.asynctask;

/**
 * Callbacks of GetAccessTokenTask; the completed callback gets the raw response body.
 */
public interface GetAccessTokenTaskListener {
    void onGetAccessTokenTaskStarted();

    void onGetAccessTokenTaskProgress(int progress);

    void onGetAccessTokenTaskCompleted(String response);
}
