package com.selvimex.common;

/** Result of an attachment upload: the raw body, its text and whether it succeeded. */
public interface AttachmentUploadListener {

    void onUploadCompleted(byte[] responseBody, String response, boolean success);
}
