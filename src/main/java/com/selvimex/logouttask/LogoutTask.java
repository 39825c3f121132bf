/*
 * Runs a sign-out background job and forwards its result: onDoSignout creates a
 * LogoutAsyncTaskManager with this object as the AsyncTaskListener and executes it.
 */
package com.selvimex.logouttask;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

public class LogoutTask implements AsyncTaskListener {
    LogoutTaskListener logoutTaskListener;

    public LogoutTask(LogoutTaskListener logoutTaskListener) {
        this.logoutTaskListener = logoutTaskListener;
    }

    public void onDoSignout(Activity activity, Bundle bundle) {
        LogoutAsyncTaskManager logoutAsyncTaskManager = new LogoutAsyncTaskManager(activity, bundle, this);
        logoutAsyncTaskManager.execute();
    }

    @Override
    public void OnTaskStarted() {

    }

    @Override
    public void OnTaskCompleted(MizeResponse mizeResponse) {
        // Completion is the only callback passed on; the started and in-progress hooks are empty,
        // so the listener just receives the final response.
        logoutTaskListener.onDoLogoutService(mizeResponse);
    }

    @Override
    public void OnTaskInProgress(int percentage) {

    }
}
