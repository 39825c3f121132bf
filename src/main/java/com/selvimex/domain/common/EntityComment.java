/*
 * Holds a comment on an entity. Its type and text can be read and set; the entity name, first
 * extra info and entity id can only be set; the last editor and edit date can only be read.
 */
package com.selvimex.domain.common;

import java.io.Serializable;

public class EntityComment implements Serializable {

    private String commentType;
    private String comments;
    private String entityName;
    private String additionalInfo1;
    /**
     * The entity id is an Integer here, while EntityActivity and UserActionLog use Long. Copying
     * an id across needs a conversion that fails or wraps outside the int range.
     */
    private Integer entityId;
    private String updatedByUser;
    private String updatedDate;
    // Carried through the copies from GlobalComment: the author (who may edit or delete it) and the
    // edit/delete mark the save request sends.
    private Integer createdBy;
    private String createdByUser;
    private String createdDate;
    private String action;

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setAdditionalInfo1(String additionalInfo1) {
        this.additionalInfo1 = additionalInfo1;
    }

    public void setEntityId(Integer entityId) {
        this.entityId = entityId;
    }

    public String getUpdatedByUser() {
        return updatedByUser;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }
}
