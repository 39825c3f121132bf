/*
 * Read-only record of a relation between a source entity, given by code and type, and a target
 * entity, given by type, code and id. It also holds a relation type, and a status with a message.
 * No method assigns any field, so all start null.
 */
package com.selvimex.domain.relatedentity;

import java.io.Serializable;

public class Relation implements Serializable {

    private String entityType;
    private String entityCode;
    private Long entityId;
    private String sourceEntityCode;
    private String sourceEntityType;
    private String status;
    private String message;
    private String entityRelationType;

    public String getEntityType() {
        return entityType;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public Long getEntityId() {
        return entityId;
    }

    public String getSourceEntityCode() {
        return sourceEntityCode;
    }

    public String getSourceEntityType() {
        return sourceEntityType;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getEntityRelationType() {
        return entityRelationType;
    }
}
