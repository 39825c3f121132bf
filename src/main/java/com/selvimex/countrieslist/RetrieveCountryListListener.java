package com.selvimex.countrieslist;

import com.selvimex.domain.MizeResponse;

/**
 * Receives the country list (items = Country{name, code, code3}).
 */
public interface RetrieveCountryListListener {
    void onRetrieveAllCountriesAsList(MizeResponse mizeResponse);
}
