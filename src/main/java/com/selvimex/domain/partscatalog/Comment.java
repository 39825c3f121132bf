/*
 * Describes one comment: its type, its text, the entityId it belongs to, who last updated it and
 * when, all read-only through getters.
 */
package com.selvimex.domain.partscatalog;

import java.io.Serializable;

public class Comment implements Serializable {

    private String commentType;
    private String comments;
    /**
     * entityId is a boxed Long and starts null.
     */
    private Long entityId;
    private String updatedByUser;
    private String updatedDate;

    public String getCommentType() {
        return commentType;
    }

    public String getComments() {
        return comments;
    }

    public Long getEntityId() {
        return entityId;
    }

    public String getUpdatedByUser() {
        return updatedByUser;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }
}
