package com.selvimex.common;

import android.app.ProgressDialog;

import com.selvimex.domain.MizeResponse;

/**
 * Like AsyncTaskListener, but the completed callback also gets the task's progress dialog so the
 * caller decides when to close it.
 */
public interface ProgressAsyncTaskListener {
    void OnTaskStarted();

    void OnTaskCompleted(MizeResponse response, ProgressDialog progressDialog);

    void OnTaskInProgress(int progress);
}
