package com.selvimex.androidutils.print;

import com.selvimex.domain.MizeResponse;

/**
 * Receives the server's answer to a PDF generate/retrieve request.
 */
public interface PdfDownloadAsyncTaskListener {

    void onDownloadCompleted(MizeResponse mizeResponse);
}
