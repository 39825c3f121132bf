/*
 * Groups a catalog name with its list of CatalogEntryCaches entries. Both are read-only and stay
 * null until reflection or deserialization fills them.
 */
package com.selvimex.domain.catalog;

import java.io.Serializable;
import java.util.List;

public class CatalogItem implements Serializable {

    private String name;
    private List<CatalogEntryCaches> catalogEntryCaches;

    public String getName() {
        return name;
    }

    public List<CatalogEntryCaches> getCatalogEntryCaches() {
        return catalogEntryCaches;
    }
}
