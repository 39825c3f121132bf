package com.selvimex.androidutils;

/**
 * Receives the raw response text of Utils#getJSONFromURL (null on failure).
 */
public interface JSONTaskListener {
    void OnTaskCompleted(String response);
}
