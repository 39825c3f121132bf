/*
 * Wraps a list of catalog names. The setter keeps the given list itself, so later changes to that
 * list show through the getter.
 */
package com.selvimex.domain.catalog;

import java.io.Serializable;
import java.util.List;

public class CatalogNamesArray implements Serializable {

    private List<String> catalogNames;

    public List<String> getCatalogNames() {
        return catalogNames;
    }

    public void setCatalogNames(List<String> catalogNames) {
        this.catalogNames = catalogNames;
    }
}
