/*
 * Keeps two SQLite tables. One holds a row per entity with Gson JSON of its result attributes and
 * optional search definition. The other holds a row per (keyword, entity) pair with a favourite
 * flag and last-write time. Entity writes update the existing row and insert only when none
 * matched, so later saves touch only the columns they pass. Keyword methods trim the keyword and
 * map a null entity to "", so the overloads without an entity and calls with a null entity share
 * the same rows.
 */
package com.selvimex.androidutils.lookupsearch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;

/**
 * Local cache of search definitions: the result attributes (and search definition) per entity,
 * and the searched keywords with their favourite flag (per entity, "" when not given).
 */
public class LookupDataBaseHelper extends SQLiteOpenHelper {

    private static final String DEFAULT_DB_NAME = "mize_lookup_search";
    private static final int DB_VERSION = 1;
    protected static final String TABLE_ENTITY_DEF = "entity_def";
    protected static final String TABLE_KEYWORD = "search_keyword";
    protected final Gson gson = new Gson();

    public LookupDataBaseHelper(Context context) {
        this(context, DEFAULT_DB_NAME);
    }

    public LookupDataBaseHelper(Context context, String dbName) {
        // A null or empty name falls back to the default, and ".db" is always appended: "orders"
        // opens orders.db.
        super(context, (dbName == null || dbName.isEmpty() ? DEFAULT_DB_NAME : dbName) + ".db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // entity is the primary key, so each entity has at most one definition row.
        db.execSQL("CREATE TABLE " + TABLE_ENTITY_DEF + " (entity TEXT PRIMARY KEY, result_attrs TEXT, search_defn TEXT, facet_attrs TEXT)");
        // The composite key allows the same keyword once per entity; updated_at takes
        // System.currentTimeMillis on each save or favourite change.
        db.execSQL("CREATE TABLE " + TABLE_KEYWORD + " (keyword TEXT NOT NULL, entity TEXT NOT NULL, favourite INTEGER DEFAULT 0,"
                + " updated_at INTEGER, PRIMARY KEY (keyword, entity))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables, losing cached definitions and keyword history,
        // then recreates them empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ENTITY_DEF);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_KEYWORD);
        onCreate(db);
    }

    public boolean isEntityDefAttributesSaved(String entityName) {
        // True only when the entity's row exists and its result_attrs column is not SQL NULL; a
        // null entity name gives false.
        return readEntityColumn(entityName, "result_attrs") != null;
    }

    public ResultAttribute[] getResultDefAttributes(String entityName) {
        String json = readEntityColumn(entityName, "result_attrs");
        // Null when nothing is stored; otherwise Gson rebuilds the array from the saved JSON.
        return json == null ? null : gson.fromJson(json, ResultAttribute[].class);
    }

    public void saveEntityDefAttributes(String entityName, ResultAttribute[] resultAttributes) {
        saveEntityDefAttributes(entityName, resultAttributes, null);
    }

    public void saveEntityDefAttributes(String entityName, ResultAttribute[] resultAttributes, SearchEntityDefn searchEntityDefn) {
        ContentValues values = new ContentValues();
        values.put("result_attrs", gson.toJson(resultAttributes));
        // Without a definition the column is left out of the values, so updating an existing row
        // keeps its earlier search_defn.
        if (searchEntityDefn != null) {
            values.put("search_defn", gson.toJson(searchEntityDefn));
        }
        writeEntityColumns(entityName, values);
    }

    protected String readEntityColumn(String entityName, String column) {
        if (entityName == null) {
            return null;
        }
        Cursor cursor = getReadableDatabase().query(TABLE_ENTITY_DEF, new String[]{column}, "entity = ?",
                new String[]{entityName}, null, null, null);
        try {
            // Null when no row matches or the column is SQL NULL; the cursor is closed on every
            // path.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    protected void writeEntityColumns(String entityName, ContentValues values) {
        if (entityName == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        // update returns the number of matched rows; zero means the entity is new, and only then
        // is the key column added for the insert.
        if (db.update(TABLE_ENTITY_DEF, values, "entity = ?", new String[]{entityName}) == 0) {
            values.put("entity", entityName);
            db.insert(TABLE_ENTITY_DEF, null, values);
        }
    }

    public boolean isExist(String keyword) {
        return isExist(keyword, "");
    }

    public boolean isExist(String keyword, String entityName) {
        // readFavourite returns null only when no row matches, so any stored flag, 0 included,
        // counts as existing.
        return readFavourite(keyword, entityName) != null;
    }

    public void saveKeyWord(String keyword, int favourite) {
        saveKeyWord(keyword, "", favourite);
    }

    public void saveKeyWord(String keyword, String entityName, int favourite) {
        if (keyword == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("keyword", keyword.trim());
        values.put("entity", entityName == null ? "" : entityName);
        values.put("favourite", favourite);
        values.put("updated_at", System.currentTimeMillis());
        // CONFLICT_REPLACE rewrites a row with the same trimmed keyword and entity, so saving
        // again overwrites its favourite flag and updated_at.
        getWritableDatabase().insertWithOnConflict(TABLE_KEYWORD, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 1 when the keyword is a favourite, else 0. */
    public int isFavourite(String keyword) {
        return isFavourite(keyword, "");
    }

    public int isFavourite(String keyword, String entityName) {
        Integer favourite = readFavourite(keyword, entityName);
        // Unknown keywords read as 0, the same as non-favourites.
        return favourite == null ? 0 : favourite;
    }

    public void setFavourite(String keyword, int favourite) {
        setFavourite(keyword, "", favourite);
    }

    public void setFavourite(String keyword, String entityName, int favourite) {
        if (keyword == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("favourite", favourite);
        values.put("updated_at", System.currentTimeMillis());
        int rows = getWritableDatabase().update(TABLE_KEYWORD, values, "keyword = ? AND entity = ?",
                new String[]{keyword.trim(), entityName == null ? "" : entityName});
        // No row matched, so the keyword is inserted with this flag; saveKeyWord applies the same
        // null-entity mapping.
        if (rows == 0) {
            saveKeyWord(keyword.trim(), entityName, favourite);
        }
    }

    private Integer readFavourite(String keyword, String entityName) {
        if (keyword == null) {
            return null;
        }
        Cursor cursor = getReadableDatabase().query(TABLE_KEYWORD, new String[]{"favourite"}, "keyword = ? AND entity = ?",
                new String[]{keyword.trim(), entityName == null ? "" : entityName}, null, null, null);
        try {
            // The boxed result lets null mean no row, distinct from a stored 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : null;
        } finally {
            cursor.close();
        }
    }
}
