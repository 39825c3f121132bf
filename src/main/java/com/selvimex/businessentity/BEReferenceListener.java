/*
 * Declares the started and completed callbacks of a reference lookup; completion carries the
 * parsed response.
 */
package com.selvimex.businessentity;

import com.selvimex.domain.MizeResponse;

/**
 * Callbacks of RetrieveBEReference.
 */
public interface BEReferenceListener {
    void onBEReferenceTaskStarted();

    void onBEReferenceTaskCompleted(MizeResponse mizeResponse);
}
