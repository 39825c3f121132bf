/*
 * Links one EntityAddress to a business entity with a preferred mark. The mark is text rather than
 * a boolean, and both fields are read-only.
 */
package com.selvimex.domain.businessentity;

import com.selvimex.domain.common.EntityAddress;
import java.io.Serializable;

public class BusinessEntityAddress implements Serializable {

    private String isPreferred;
    private EntityAddress entityAddress;

    public String getIsPreferred() {
        return isPreferred;
    }

    public EntityAddress getEntityAddress() {
        return entityAddress;
    }
}
