package com.selvimex.elasticsearch;

/**
 * Progress and result of an Elasticsearch call; the result is the response body, or null when
 * the call failed.
 */
public interface ElasticRespListener {

    void OnTaskStarted();

    void OnTaskInProgress(int percent);

    void OnTaskCompleted(String response);
}
