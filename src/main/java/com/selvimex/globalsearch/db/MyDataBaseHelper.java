package com.selvimex.globalsearch.db;

import android.content.ContentValues;
import android.content.Context;

import com.selvimex.androidutils.lookupsearch.LookupDataBaseHelper;

import java.util.List;

/**
 * The global-search cache: the lookup cache (result attributes, keywords and favourites per
 * entity) in its own database, plus the facet attributes per entity.
 */
public class MyDataBaseHelper extends LookupDataBaseHelper {

    private static final String DB_NAME = "mize_global_search";

    public MyDataBaseHelper(Context context) {
        super(context, DB_NAME);
    }

    public void saveFacetAttrs(String entityName, List<String> facetAttrs) {
        ContentValues values = new ContentValues();
        values.put("facet_attrs", gson.toJson(facetAttrs));
        writeEntityColumns(entityName, values);
    }
}
