package models;

import java.util.List;

/**
 * The "result" of a place-details answer: the place name and its address components.
 */
public class AutoPopulateAddresses {

    private String name;
    private List<AddressComponents> address_components;

    public String getName() {
        return name;
    }

    public List<AddressComponents> getAddress_components() {
        return address_components;
    }
}
