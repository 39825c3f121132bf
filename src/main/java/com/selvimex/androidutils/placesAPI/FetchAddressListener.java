package com.selvimex.androidutils.placesAPI;

/**
 * Receives the place-details answer as text ({"status","result":{"name","address_components"}}),
 * or null when the request failed.
 */
public interface FetchAddressListener {
    void onAddressFetched(String result);
}
