/*
 * Runs an attributes lookup for a bundle by starting an AttributesAsyncTaskManager with itself as
 * the task listener, then hands the finished response to its AttributesListener. Start and
 * progress callbacks are ignored, and hideProgress only chooses which task manager constructor is
 * used.
 */
package com.torlenex;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

public class Attributes implements AsyncTaskListener {
    /**
     * Stays false when the one-argument constructor is used.
     */
    boolean hideProgress;
    AttributesListener attributesListener;

    @Override
    public void OnTaskStarted() {
    }

    @Override
    public void OnTaskInProgress(int progress) {
    }

    public Attributes(AttributesListener attributesListener) {
        this.attributesListener = attributesListener;
    }


    public Attributes(AttributesListener attributesListener, boolean hideProgress) {
        this.attributesListener = attributesListener;
        this.hideProgress = hideProgress;
    }


    /**
     * gets list  of search attributes for a given entityname
     */


    public void getAttributes(Activity activity, Bundle bundle) {
        // When hideProgress is false, the three-argument constructor is used, so the task
        // manager's own default applies.
        if (hideProgress) {
            AttributesAsyncTaskManager<String> attrbutes = new AttributesAsyncTaskManager<String>(activity, bundle, this, hideProgress);
            attrbutes.execute();
        } else {
            AttributesAsyncTaskManager<String> attrbutes = new AttributesAsyncTaskManager<String>(activity, bundle, this);
            attrbutes.execute();
        }


    }

    @Override
    public void OnTaskCompleted(MizeResponse response) {
        // The response is passed on unchanged; a null listener given at construction throws a
        // NullPointerException here.
        attributesListener.onAttributesTaskCompleted(response);

    }


}
