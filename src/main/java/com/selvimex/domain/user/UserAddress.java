/*
 * Wraps one EntityAddress for a user. The getter and setter pass the same object reference in and
 * out, without copying it.
 */
package com.selvimex.domain.user;

import com.selvimex.domain.common.EntityAddress;
import java.io.Serializable;

public class UserAddress implements Serializable {

    private EntityAddress entityAddress;

    public EntityAddress getEntityAddress() {
        return entityAddress;
    }

    public void setEntityAddress(EntityAddress entityAddress) {
        this.entityAddress = entityAddress;
    }
}
