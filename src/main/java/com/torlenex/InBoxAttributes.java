package com.torlenex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

/**
 * Keeps the views and bundle values of each request so they can be handed back with its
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
        // Each call keeps its views and values in its own listener instance, so a call made
        // before an earlier one completes does not change what the earlier completion reports.
        InBoxAttributes request = new InBoxAttributes(attributesListener);
        request.countView = countView;
        request.progressBar = progressBar;
        // Missing keys yield null, which replaces the empty-string defaults.
        request.itemSrcWQName = bundle.getString("entityName");
        request.prodSerialNum = bundle.getString("prodSerialNum");
        request.attributeName = bundle.getString("attributeName");
        InBoxAttributesAsyncTaskManager<String> attrbutes = new InBoxAttributesAsyncTaskManager<String>(activity, bundle, request, progressBar, countView);
        attrbutes.execute();


    }

    @Override
    public void OnTaskCompleted(MizeResponse response) {
        attributesListener.onAttributesTaskCompleted(response, progressBar, countView, itemSrcWQName, attributeName, prodSerialNum);

    }


}
