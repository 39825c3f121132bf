/*
 * Adapts the generic AsyncTaskListener callbacks to a CheckProductNumberTaskListener.
 * checkProductNumber runs a CheckProductNumberTaskManager with this object as its listener, and
 * each started, progress and completed callback goes to the matching method of the listener given
 * at construction.
 */
package com.selvimex.channelconnect.asynctaskpost;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

public class CheckProductNumberTask implements AsyncTaskListener {

    /**
     * Receives every forwarded callback; if it is null, each callback throws NullPointerException.
     */
    CheckProductNumberTaskListener checkProductNumberTaskListener;

    public CheckProductNumberTask(CheckProductNumberTaskListener checkProductNumberTaskListener) {
        this.checkProductNumberTaskListener = checkProductNumberTaskListener;
    }

    public void checkProductNumber(AppCompatActivity appCompatActivity, Bundle bundle) {
        // Each call builds and executes its own manager instance.
        new CheckProductNumberTaskManager(appCompatActivity, bundle, this).execute();
    }

    @Override
    public void OnTaskStarted() {
        checkProductNumberTaskListener.onCheckProductNumberTaskStarted();
    }

    @Override
    public void OnTaskInProgress(int progress) {
        checkProductNumberTaskListener.onCheckProductNumberTaskProgress(progress);
    }

    @Override
    public void OnTaskCompleted(MizeResponse response) {
        checkProductNumberTaskListener.onCheckProductNumberTaskCompleted(response);
    }
}
