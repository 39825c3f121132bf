package com.selvimex.catalogs;

import com.selvimex.domain.MizeResponse;

/**
 * Receives the catalogs asked for (items = CatalogItem list).
 */
public interface RetrieveCatalogListListener {
    void onRetrieveAllCatalogsAsList(MizeResponse mizeResponse);
}
