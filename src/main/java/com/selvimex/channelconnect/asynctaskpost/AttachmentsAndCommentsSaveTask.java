/*
 * Adapts the generic AsyncTaskListener callbacks to an AttachmentsAndCommentsSaveTaskListener.
 * saveAttachmentsAndComments runs an AttachmentsAndCommentsSaveTaskManager with this object as its
 * listener, and each started, progress and completed callback goes to the matching save method of
 * the listener given at construction.
 */
package com.selvimex.channelconnect.asynctaskpost;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.attachmentandcomments.GlobalAttachmentAndCommentsDomain;

public class AttachmentsAndCommentsSaveTask implements AsyncTaskListener {

    /**
     * Receives every forwarded callback; if it is null, each callback throws NullPointerException.
     */
    AttachmentsAndCommentsSaveTaskListener attachmentsAndCommentsSaveTaskListener;

    public AttachmentsAndCommentsSaveTask(AttachmentsAndCommentsSaveTaskListener attachmentsAndCommentsSaveTaskListener) {
        this.attachmentsAndCommentsSaveTaskListener = attachmentsAndCommentsSaveTaskListener;
    }

    public void saveAttachmentsAndComments(AppCompatActivity appCompatActivity,
                                           Bundle bundle, GlobalAttachmentAndCommentsDomain globalAttachmentAndCommentsDomain) {
        // The domain object is handed over as is, and the manager may rewrite its attachments and
        // its KO item's comments and attachments before posting. A new manager is built per call.
        new AttachmentsAndCommentsSaveTaskManager(appCompatActivity, bundle, this, globalAttachmentAndCommentsDomain).execute();
    }

    @Override
    public void OnTaskStarted() {
        attachmentsAndCommentsSaveTaskListener.onAttachmentsAndCommentsSaveTaskStarted();
    }

    @Override
    public void OnTaskInProgress(int progress) {
        attachmentsAndCommentsSaveTaskListener.onAttachmentsAndCommentsSaveTaskProgress(progress);
    }

    @Override
    public void OnTaskCompleted(MizeResponse response) {
        attachmentsAndCommentsSaveTaskListener.onAttachmentsAndCommentsSaveTaskCompleted(response);
    }
}
