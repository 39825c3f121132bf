/*
 * Describes a part for the part package through code, isActive, isKit, uom and type strings; it
 * has setters only and is a separate type from the partscatalog Part.
 */
package com.selvimex.domain.part;

import java.io.Serializable;

public class Part implements Serializable {

    private String code;
    private String isActive;
    private String isKit;
    private String uom;
    private String type;

    public void setCode(String code) {
        this.code = code;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setIsKit(String isKit) {
        this.isKit = isKit;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public void setType(String type) {
        this.type = type;
    }
}
