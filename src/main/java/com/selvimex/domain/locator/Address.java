/*
 * Wraps one EntityAddress; the field has only a getter and starts null.
 */
package com.selvimex.domain.locator;

import com.selvimex.domain.common.EntityAddress;
import java.io.Serializable;

public class Address implements Serializable {

    private EntityAddress entityAddress;

    public EntityAddress getEntityAddress() {
        return entityAddress;
    }
}
