package com.torlenex;

import com.selvimex.domain.MizeResponse;

/**
 * Result of Attributes.getAttributes: the saved search definition of an entity.
 */
public interface AttributesListener {
    void onAttributesTaskStarted();

    void onAttributesTaskCompleted(MizeResponse response);
}
