package com.selvimex.localizationlabels;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

/**
 * This is the wrapper class between the activity and data processing.
 *
 */
public class RetrieveMessages implements AsyncTaskListener {

    public RetrieveMessagesListListener messagesListListener;
    String mtype;

    public RetrieveMessages(RetrieveMessagesListListener messagesListListener){
        this.messagesListListener = messagesListListener;
    }
    /**
     * Invokes the RetrieveMessages Async task
     * @param mApplicationContext calling activity
     * @param mtype message type
     */
    public void getListOfMessages(Activity mApplicationContext, Bundle bundleInstance1, String mtype, String locale) {
        // Stored so OnTaskCompleted can return the message type with the response. Each task
        // reports to its own instance, so a later call does not replace an earlier task's type.
        this.mtype = mtype;
        RetrieveMessages request = new RetrieveMessages(messagesListListener);
        request.mtype = mtype;
        LabelAsyncTaskManager task = new LabelAsyncTaskManager(mApplicationContext,
                bundleInstance1,request,mtype,locale);
        task.execute();

    }

    @Override
    public void OnTaskCompleted(MizeResponse response) {
        // Passes the response on with the type saved by getListOfMessages.
        messagesListListener.onRetrieveAllMessagesAsList(response,mtype);
    }

    @Override
    public void OnTaskInProgress(int status) {

    }

    @Override
    public void OnTaskStarted() {

    }
}
