package com.selvimex.common;

/**
 * Told when a download or refresh has finished; the argument is its result (may be null).
 */
public interface UpdateListener {
    void updateFinished(Object result);
}
