/*
 * Adapts the generic AsyncTaskListener callbacks to an AttachmentAndCommentsTaskListener.
 * getAttachmentAndComments runs an AttachmentAndCommentsTaskManager with this object as its
 * listener, and each started, progress and completed callback goes to the matching method of the
 * listener given at construction.
 */
package com.selvimex.channelconnect.asynctaskpost;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

public class AttachmentAndCommentsTask implements AsyncTaskListener {

    /**
     * Receives every forwarded callback; if it is null, each callback throws NullPointerException.
     */
    AttachmentAndCommentsTaskListener attachmentAndCommentsTaskListener;

    public AttachmentAndCommentsTask(AttachmentAndCommentsTaskListener attachmentAndCommentsTaskListener) {
        this.attachmentAndCommentsTaskListener = attachmentAndCommentsTaskListener;
    }

    public void getAttachmentAndComments(AppCompatActivity appCompatActivity, Bundle bundle) {
        // Each call builds and executes its own manager instance.
        new AttachmentAndCommentsTaskManager(appCompatActivity, bundle, this).execute();
    }

    @Override
    public void OnTaskStarted() {
        attachmentAndCommentsTaskListener.onAttachmentAndCommentsTaskStarted();
    }

    @Override
    public void OnTaskInProgress(int progress) {
        attachmentAndCommentsTaskListener.onAttachmentAndCommentsTaskProgress(progress);
    }

    @Override
    public void OnTaskCompleted(MizeResponse response) {
        attachmentAndCommentsTaskListener.onAttachmentAndCommentsTaskCompleted(response);
    }
}
