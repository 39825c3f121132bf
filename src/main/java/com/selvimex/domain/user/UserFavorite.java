/*
 * Holds one favorite entry of a user: its own id, the id and code of the entity it points to, a
 * level code, and child favorites. All fields are read-only.
 */
package com.selvimex.domain.user;

import java.io.Serializable;
import java.util.List;

public class UserFavorite implements Serializable {

    private Long id;
    private Long entityId;
    private String entityCode;
    private String levelCode;
    /**
     * The children are UserFavorite objects too, so favorites nest to any depth. A favorite with
     * no children has a null list, since nothing here sets it.
     */
    private List<UserFavorite> children;

    public Long getId() {
        return id;
    }

    public Long getEntityId() {
        return entityId;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public List<UserFavorite> getChildren() {
        return children;
    }
}
