package com.torlenex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

/**
 * Keeps the views and bundle values of the latest request so they can be handed back with its
 * response.
 */
public class InBoxAttributes implements AsyncTaskListener {
    String itemSrcWQName;
    ProgressBar progressBar;
    TextView countView;
    InBoxAttributesListener attributesListener;
    String prodSerialNum = "", attributeName = "";

    @Override
    public void OnTaskStarted() {
    }

    @Override
    public void OnTaskInProgress(int progress) {
    }

    public InBoxAttributes(InBoxAttributesListener attributesListener) {
        this.attributesListener = attributesListener;
    }


    /**
     * gets list  of search attributes for a given entityname
     */


    public void getAttributes(Activity activity, Bundle bundle, ProgressBar progressBar, TextView countView) {
        // These fields are replaced on every call, so a call made before an earlier one completes
        // makes both completions report the later request's views and values.
        this.countView = countView;
        this.progressBar = progressBar;
        // Missing keys yield null, which replaces the empty-string defaults.
        itemSrcWQName = bundle.getString("entityName");
        prodSerialNum = bundle.getString("prodSerialNum");
        attributeName = bundle.getString("attributeName");
        InBoxAttributesAsyncTaskManager<String> attrbutes = new InBoxAttributesAsyncTaskManager<String>(activity, bundle, this, progressBar, countView);
        attrbutes.execute();


    }

    @Override
    public void OnTaskCompleted(MizeResponse response) {
        attributesListener.onAttributesTaskCompleted(response, progressBar, countView, itemSrcWQName, attributeName, prodSerialNum);

    }


}
