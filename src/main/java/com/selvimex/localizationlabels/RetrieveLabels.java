package com.selvimex.localizationlabels;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

/**
 * Runs the label task and hands the server response back to the listener
 * together with the requested message type.
 */
public class RetrieveLabels implements AsyncTaskListener {

    public RetrieveLabelListListener labelListListener;
    String mtype;

    public RetrieveLabels(RetrieveLabelListListener labelListListener){
        this.labelListListener = labelListListener;
    }
    /**
     * Invokes the RetrieveLabels Async task
     * @param mApplicationContext calling activity
     * @param mtype message type
     */
    public void getListOfLabels(Activity mApplicationContext, Bundle bundleInstance1, String mtype, String locale) {
        // Stored on the instance so OnTaskCompleted can pass the message type back with the
        // response. Each task gets its own listener holding its own type, so a completion reports
        // the type of the call that started it.
        this.mtype = mtype;
        RetrieveLabels callListener = new RetrieveLabels(labelListListener);
        callListener.mtype = mtype;
        LabelAsyncTaskManager task = new LabelAsyncTaskManager(mApplicationContext,
                bundleInstance1,callListener,mtype,locale);
        task.execute();

    }
    @Override
    public void OnTaskCompleted(MizeResponse response) {
        // Reports the response together with the type saved by getListOfLabels.
        labelListListener.onRetrieveAllLabelsAsList(response,mtype);
    }

    @Override
    public void OnTaskInProgress(int status) {

    }

    @Override
    public void OnTaskStarted() {

    }
}
