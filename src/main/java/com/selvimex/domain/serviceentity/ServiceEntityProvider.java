/*
 * Holds a provider record: a numeric id, a code, a type code, a name and an EntityAddress. Each
 * value is filled through its own setter, and no getters are declared. The address is stored by
 * reference, so later changes to the passed object show here.
 */
package com.selvimex.domain.serviceentity;

import com.selvimex.domain.common.EntityAddress;
import java.io.Serializable;

public class ServiceEntityProvider implements Serializable {

    private Long providerId;
    private String code;
    private String typeCode;
    private String name;
    private EntityAddress address;

    public void setProviderId(Long providerId) {
        this.providerId = providerId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(EntityAddress address) {
        this.address = address;
    }
}
