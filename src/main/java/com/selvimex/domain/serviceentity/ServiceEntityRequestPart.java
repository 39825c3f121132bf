/*
 * Holds one requested part: its code and its name, plus a ServiceEntityAmount with that part's
 * quantities and amounts. All fields start null and can only be set.
 */
package com.selvimex.domain.serviceentity;

import java.io.Serializable;

public class ServiceEntityRequestPart implements Serializable {

    private String partCode;
    private String partName;
    private ServiceEntityAmount partAmount;

    public void setPartCode(String partCode) {
        this.partCode = partCode;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public void setPartAmount(ServiceEntityAmount partAmount) {
        this.partAmount = partAmount;
    }
}
