/*
 * Listener for a save task: one call when it starts, integer progress updates, and a final call
 * with the MizeResponse.
 */
package com.selvimex.channelconnect.asynctaskpost;

import com.selvimex.domain.MizeResponse;

/**
 * Callbacks of AttachmentsAndCommentsSaveTask.
 */
public interface AttachmentsAndCommentsSaveTaskListener {
    void onAttachmentsAndCommentsSaveTaskStarted();

    void onAttachmentsAndCommentsSaveTaskProgress(int progress);

    void onAttachmentsAndCommentsSaveTaskCompleted(MizeResponse mizeResponse);
}
