package models;

import java.util.List;

/**
 * One component of a place's address: its text and its types (e.g. "locality",
 * "postal_code").
 */
public class AddressComponents {

    private String long_name;
    private List<String> types;

    public String getLong_name() {
        return long_name;
    }

    public List<String> getTypes() {
        return types;
    }
}
