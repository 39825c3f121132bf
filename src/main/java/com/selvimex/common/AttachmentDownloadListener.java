/*
 * Callbacks DownloadAttachmentAsyncTask calls in order: started, progress, then completed with the
 * attachment, or null on failure.
 */
package com.selvimex.common;

import com.selvimex.domain.FileAttachment;

/**
 * Progress of DownloadAttachmentAsyncTask.
 */
public interface AttachmentDownloadListener {
    void onDownloadStarted();

    void onDownloadProgress(int progress);

    void onDownloadCompleted(FileAttachment fileAttachment);
}
