package com.selvimex.common;

import com.selvimex.domain.entitylock.EntityLock;

/**
 * Result of an entity lock acquire or release.
 */
public interface EntityLockListener {
    void onLockSuccess(EntityLock entityLock);

    void onLockFailure(String message);
}
