/*
 * Holds one product line of a request: the unit's serial number and the customer's type code,
 * code, name, reference and address. Only setters are declared, and each stores the value exactly
 * as passed.
 */
package com.selvimex.domain.serviceentity;

import com.selvimex.domain.common.EntityAddress;
import java.io.Serializable;

public class ServiceEntityRequestProduct implements Serializable {

    private String serialNumber;
    /**
     * The four customer strings are independent of each other. Nothing here checks that they
     * describe the same customer.
     */
    private String customerBETypeCode;
    private String customerBECode;
    private String customerBEName;
    private String customerBEReference;
    /**
     * This is held by reference, so changes made later to the passed EntityAddress also appear
     * here.
     */
    private EntityAddress customerAddress;

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setCustomerBETypeCode(String customerBETypeCode) {
        this.customerBETypeCode = customerBETypeCode;
    }

    public void setCustomerBECode(String customerBECode) {
        this.customerBECode = customerBECode;
    }

    public void setCustomerBEName(String customerBEName) {
        this.customerBEName = customerBEName;
    }

    public void setCustomerBEReference(String customerBEReference) {
        this.customerBEReference = customerBEReference;
    }

    public void setCustomerAddress(EntityAddress customerAddress) {
        this.customerAddress = customerAddress;
    }
}
