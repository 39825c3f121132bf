/*
 * Wraps a read-only list of EntityComment objects that stays null until reflection or
 * deserialization fills it.
 */
package com.selvimex.domain.common;

import java.io.Serializable;
import java.util.List;

public class MizeExtension implements Serializable {

    private List<EntityComment> comments;

    public List<EntityComment> getComments() {
        return comments;
    }
}
