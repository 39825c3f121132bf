/*
 * One comment on an entity: text, comment type, the creator as both a numeric id and a user name,
 * the creation date as text, and an action. createdBy is a boxed Integer, so an unset creator
 * reads as null; the date is a plain string with no parsing or format check here. action can only
 * be set.
 */
package com.selvimex.domain.attachmentandcomments;

import java.io.Serializable;

public class GlobalComment implements Serializable {

    private String comments;
    private String commentType;
    private Integer createdBy;
    private String createdByUser;
    private String createdDate;
    private String action;

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedByUser() {
        return createdByUser;
    }

    public void setCreatedByUser(String createdByUser) {
        this.createdByUser = createdByUser;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
