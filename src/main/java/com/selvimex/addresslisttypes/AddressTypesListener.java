package com.selvimex.addresslisttypes;

import com.selvimex.domain.MizeResponse;

/**
 * Receives the address types (items = the AddressType catalog).
 */
public interface AddressTypesListener {
    void onListOfAddressTypes(MizeResponse mizeResponse);
}
