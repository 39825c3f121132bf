/*
 * Callback pair: a start notice, then the finished attachment's details.
 */
package com.selvimex.androidutils.attachments;

public interface AttachmentListener {
    void onAttachmentFetchingStarted();

    void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails);
}
