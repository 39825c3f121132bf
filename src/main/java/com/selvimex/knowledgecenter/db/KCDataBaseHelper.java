/*
 * Adds facet-attribute storage and a keyword query on top of the base lookup cache. Facets go as a
 * Gson list into the facet_attrs column of the entity's row, and are read back through the same
 * column helpers.
 */
package com.selvimex.knowledgecenter.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;
import com.selvimex.androidutils.lookupsearch.LookupDataBaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The knowledge center's own cache (knowledgecenter.db): result and facet attributes per search
 * entity, and the searched keywords with their favourite flag.
 */
public class KCDataBaseHelper extends LookupDataBaseHelper {

    public KCDataBaseHelper(Context context) {
        super(context, "knowledgecenter");
    }

    public void saveFacetAttrs(String entityName, List<String> facetAttrs) {
        ContentValues values = new ContentValues();
        // The whole list is stored as one JSON string and replaces any earlier value for the
        // entity.
        values.put("facet_attrs", gson.toJson(facetAttrs));
        writeEntityColumns(entityName, values);
    }

    public boolean isFacetAttrSaved(String entityName) {
        // Only checks that the column holds something, so a stored empty list "[]" also counts as
        // saved.
        return readEntityColumn(entityName, "facet_attrs") != null;
    }

    public List<String> getFacetAttributes(String entityName) {
        String json = readEntityColumn(entityName, "facet_attrs");
        // Null means nothing was saved, which callers can tell apart from a saved empty list.
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    /** The stored keywords, favourites first, then the most recently used. */
    public List<String> getKeyWords() {
        List<String> keyWords = new ArrayList<>();
        // Reads only rows whose entity is "", so keywords saved under an entity do not appear
        // here. Favourite 1 sorts before 0.
        Cursor cursor = getReadableDatabase().query(TABLE_KEYWORD, new String[]{"keyword"}, "entity = ?",
                new String[]{""}, null, null, "favourite DESC, updated_at DESC");
        try {
            while (cursor.moveToNext()) {
                keyWords.add(cursor.getString(0));
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return keyWords;
    }
}
