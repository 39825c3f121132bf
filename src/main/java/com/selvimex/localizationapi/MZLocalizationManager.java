/*
 * Declares the three localization downloads. Each returns the server's parsed reply, and the
 * labels and messages calls take an already built JSON body.
 */
package com.selvimex.localizationapi;

import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogNamesArray;

/**
 * Downloads the localized labels, messages and catalogs.
 */
public interface MZLocalizationManager {

    MizeResponse getLocalizationLabels(String postString);

    MizeResponse getLocalizationMessages(String postString);

    MizeResponse getCatalogs(CatalogNamesArray catalogNamesArray);
}
