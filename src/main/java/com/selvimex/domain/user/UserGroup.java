/*
 * Holds two separate Group references. userGroup can only be read and group can only be set;
 * neither field feeds the other.
 */
package com.selvimex.domain.user;

import java.io.Serializable;

public class UserGroup implements Serializable {

    private Group userGroup;
    private Group group;

    public Group getUserGroup() {
        return userGroup;
    }

    public void setGroup(Group group) {
        this.group = group;
    }
}
