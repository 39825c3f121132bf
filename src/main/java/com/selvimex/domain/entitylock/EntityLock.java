/*
 * Describes a lock on one entity, identified by id, type and code, together with a lock token, the
 * user holding it, a lock date and the holdLock and lockAction strings. Every value except
 * entityId is plain text, so dates and the other strings are neither parsed nor checked here.
 */
package com.selvimex.domain.entitylock;

import java.io.Serializable;

public class EntityLock implements Serializable {

    private Long entityId;
    private String entityType;
    private String entityCode;
    /**
     * lockToken has only a getter, so it starts null and changes only through direct field access.
     */
    private String lockToken;
    private String lockedByUser;
    private String lockDate;
    /**
     * holdLock and lockAction have setters but no getters, so they can be written but not read
     * back through this class.
     */
    private String holdLock;
    private String lockAction;

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public String getLockToken() {
        return lockToken;
    }

    public String getLockedByUser() {
        return lockedByUser;
    }

    public void setLockedByUser(String lockedByUser) {
        this.lockedByUser = lockedByUser;
    }

    public String getLockDate() {
        return lockDate;
    }

    public void setLockDate(String lockDate) {
        this.lockDate = lockDate;
    }

    public void setHoldLock(String holdLock) {
        this.holdLock = holdLock;
    }

    public void setLockAction(String lockAction) {
        this.lockAction = lockAction;
    }
}
