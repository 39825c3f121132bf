/*
 * Declares the started and completed callbacks of a child-entity lookup; completion carries the
 * parsed response.
 */
package com.selvimex.businessentity;

import com.selvimex.domain.MizeResponse;

/**
 * Callbacks of RetrieveChildBusinessEntity.
 */
public interface ChildBEListener {
    void onChildBETaskStarted();

    void onChildBETaskCompleted(MizeResponse mizeResponse);
}
