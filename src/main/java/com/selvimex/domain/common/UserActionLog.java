/*
 * Builds a record of one user action. It holds the action type and subtype, the entity involved
 * (category, type, subtype, id, status, name, reference), the acting user's id, login id and name,
 * and extra details in actionInfo. Apart from id, which can only be read, every field can only be
 * set, so values leave the object through reflection or serialization rather than getters. Each
 * setter writes one field with no checks, so the order of calls does not matter and null is
 * accepted.
 */
package com.selvimex.domain.common;

import java.io.Serializable;

public class UserActionLog implements Serializable {

    /**
     * The log's own id has no setter. It stays null until reflection or deserialization fills it,
     * so code building a new entry cannot assign one.
     */
    private Long id;
    private String actionCategory;
    private String entityCategory;
    private String entityType;
    private Long entityId;
    private String entityStatus;
    private String entitySubType;
    private String entityName;
    private String entityReference;
    private Long userId;
    private String loginId;
    private String userName;
    private String actionType;
    private String actionSubType;
    private UserActionLogAdditionalInfo actionInfo;

    public Long getId() {
        return id;
    }

    public void setActionCategory(String actionCategory) {
        this.actionCategory = actionCategory;
    }

    public void setEntityCategory(String entityCategory) {
        this.entityCategory = entityCategory;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public void setEntityStatus(String entityStatus) {
        this.entityStatus = entityStatus;
    }

    public void setEntitySubType(String entitySubType) {
        this.entitySubType = entitySubType;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setEntityReference(String entityReference) {
        this.entityReference = entityReference;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setActionSubType(String actionSubType) {
        this.actionSubType = actionSubType;
    }

    public void setActionInfo(UserActionLogAdditionalInfo actionInfo) {
        this.actionInfo = actionInfo;
    }
}
