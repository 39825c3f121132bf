/*
 * Starts a login background job and relays its result: onDoLogin builds a LoginAsyncTaskManager
 * with this object as its AsyncTaskListener and executes it.
 */
package com.selvimex.logintask;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

public class LoginTask implements AsyncTaskListener {
    LoginTaskListener loginTaskListener;

    public LoginTask(LoginTaskListener loginTaskListener) {
        this.loginTaskListener = loginTaskListener;
    }

    public void onDoLogin(Activity activity, Bundle bundle) {
        LoginAsyncTaskManager loginAsyncTaskManager = new LoginAsyncTaskManager(activity, bundle, this);
        loginAsyncTaskManager.execute();
    }

    @Override
    public void OnTaskStarted() {

    }

    @Override
    public void OnTaskCompleted(MizeResponse mizeResponse) {
        // Only the completion callback is forwarded; the start and progress hooks are empty, so
        // the listener sees only the final response.
        loginTaskListener.onDoSignInTask(mizeResponse);
    }

    @Override
    public void OnTaskInProgress(int percentage) {

    }
}
