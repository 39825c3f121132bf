/*
 * Starts a background DateAsynTaskManager run for an Activity and passes its finished response
 * straight to the listener given at construction; the start and progress callbacks do nothing.
 */
package com.selvimex.dateformat;

import android.app.Activity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

public class RetreiveDateFormat implements AsyncTaskListener {
    /**
     * Receives every completed response and is set once in the constructor.
     */
    RetreiveDateFormatListener dateListener;
    public RetreiveDateFormat(RetreiveDateFormatListener listener){
        this.dateListener=listener;
    }
    public void getDateFormat(Activity activity){
        DateAsynTaskManager asyncTaskmanger=new DateAsynTaskManager(activity,null,RetreiveDateFormat.this);
        asyncTaskmanger.execute();
    }
    /**
     * isDialogHidden is passed to the task unchanged; the one-argument overload leaves it out.
     */
    public void getDateFormat(Activity activity,boolean isDialogHidden){
        DateAsynTaskManager asyncTaskmanger=new DateAsynTaskManager(activity,null,RetreiveDateFormat.this,isDialogHidden);
        asyncTaskmanger.execute();
    }
    @Override
    public void OnTaskStarted() {

    }

    @Override
    public void OnTaskInProgress(int value) {

    }

    @Override
    public void OnTaskCompleted(MizeResponse response) {
        dateListener.OnDateFormatTaskCompleted(response);
    }
}
