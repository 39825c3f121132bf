/*
 * Has the same shape as ServiceEntityProvider, but for the party making the request: an id, a
 * code, a type code, a name and an EntityAddress. Each is set one by one and stored by reference,
 * and no getters are declared.
 */
package com.selvimex.domain.serviceentity;

import com.selvimex.domain.common.EntityAddress;
import java.io.Serializable;

public class ServiceEntityRequester implements Serializable {

    private Long requesterId;
    private String code;
    private String typeCode;
    private String name;
    private EntityAddress address;

    public void setRequesterId(Long requesterId) {
        this.requesterId = requesterId;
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
