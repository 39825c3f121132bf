/*
 * Holds the parts catalog's search database name, search entity names, a BOM status label key,
 * three table header numbers and a shared selected View; only the database name is final.
 */
package com.selvimex.partscatalog.common;

import android.view.View;

public class PartsCatalogConstants {

    public static final String PARTS_CATALOG_GLOBAL_SEARCH_DBNAME = "partsCatalog.db";
    public static String PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH = "KnowledgeEPC";
    public static String PARTS_CATALOG_ENTITY_NAME_GLOBAL_EPCSEARCH = "EPCSearch";
    public static String PARTS_SEARCH_ENTITY_NAME_GLOBAL_SEARCH = "PartSearch";
    public static String LABEL_MASTER_BOM_STATUS_CODE = "master_BomStatusCode";
    public static View selectedView = null;
    public static int PARTS_TABLE_HEADER_ONE = 1;
    public static int PARTS_TABLE_HEADER_TWO = 2;
    public static int PARTS_TABLE_HEADER_THREE = 3;
}
