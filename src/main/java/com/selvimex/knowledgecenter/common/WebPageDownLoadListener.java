package com.selvimex.knowledgecenter.common;

/**
 * Progress callbacks of SaveWebPageService while it saves a web page for offline use.
 */
public interface WebPageDownLoadListener {

    void onWebPageDownloadStarted();

    void onWebPageDownloadProgress(Integer progress);

    void onWebPageDownloadCompleted(boolean isSaved);
}
