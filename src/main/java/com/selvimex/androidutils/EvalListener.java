package com.selvimex.androidutils;

/**
 * Result of a script (formula) evaluation.
 */
public interface EvalListener {
    void onResult(String result);

    void onError(String message);
}
