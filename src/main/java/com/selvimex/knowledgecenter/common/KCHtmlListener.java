package com.selvimex.knowledgecenter.common;

/**
 * Receives the body text fetched by KCGetIndexFileAsyncTaskPost (the book index HTML, or null when
 * the request failed).
 */
public interface KCHtmlListener {

    void onTaskCompleted(String result);
}
