/*
 * Describes a location item by a type code, a list of LocatorIntls names and a list of Address
 * wrappers, all behind getters only.
 */
package com.selvimex.domain.locator;

import java.io.Serializable;
import java.util.List;

public class LocationItem implements Serializable {

    private String typeCode;
    private List<LocatorIntls> intl;
    private List<Address> addresses;

    public String getTypeCode() {
        return typeCode;
    }

    public List<LocatorIntls> getIntl() {
        return intl;
    }

    public List<Address> getAddresses() {
        return addresses;
    }
}
