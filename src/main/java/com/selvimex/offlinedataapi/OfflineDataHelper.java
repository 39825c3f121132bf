/*
 * Keeps two SQLite tables in one database file, opened lazily through a shared helper. One table
 * maps a text key to a JSON string. The other records items per entity type with the time they
 * were last used. Each public method returns early (nothing, null or an empty list) when its
 * Context or key arguments are null. Database exceptions are printed rather than thrown, so
 * callers see a failure only as missing data. Writes replace an existing row on key conflict,
 * which turns each save into an upsert.
 */
package com.selvimex.offlinedataapi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of JSON strings by key (metas, definitions, cached domain objects) and of the
 * recently viewed records per entity type, kept in one SQLite database.
 */
public class OfflineDataHelper {

    private static final String DB_NAME = "mize_offline_data.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_ENTITY = "offline_entity";
    private static final String TABLE_RECENTS = "offline_recents";
    /**
     * Row limit used by the two-argument getRecentsForSB.
     */
    private static final int DEFAULT_RECENTS_LIMIT = 50;

    /**
     * Shared by all instances and created once under the class lock, so every instance works on
     * the same database.
     */
    private static DbHelper dbHelper;

    private static synchronized SQLiteDatabase getDatabase(Context context) {
        if (dbHelper == null) {
            // The application context is kept instead of the caller's, so the static helper does
            // not hold on to an activity.
            dbHelper = new DbHelper(context.getApplicationContext());
        }
        return dbHelper.getWritableDatabase();
    }

    public String getEntityFromDB(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).query(TABLE_ENTITY, new String[]{"json"}, "entity_key = ?",
                    new String[]{key}, null, null, null);
            // Only the first row is read; entity_key is the primary key, so there is at most one.
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public void saveOrUpdateEntityToDB(Context context, String key, String json) {
        if (context == null || key == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("entity_key", key);
            values.put("json", json);
            values.put("updated_at", System.currentTimeMillis());
            // With CONFLICT_REPLACE, a second save under the same entity_key deletes the old row
            // and inserts the new one, so a key holds one JSON string.
            getDatabase(context).insertWithOnConflict(TABLE_ENTITY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeEntityFromDB(Context context, String key) {
        if (context == null || key == null) {
            return;
        }
        try {
            getDatabase(context).delete(TABLE_ENTITY, "entity_key = ?", new String[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records that the item with this id of this entity type was used; a repeat moves it to the top.
     */
    public void saveOrUpdateToRecents(Context context, String id, String type, String action, String selItemJSON,
                                      String createdDate, String updatedDate) {
        // Returns early on a null id or type; both columns are NOT NULL parts of the primary key.
        if (context == null || id == null || type == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("item_id", id);
            values.put("entity_type", type);
            values.put("action", action);
            values.put("json", selItemJSON);
            values.put("created_date", createdDate);
            values.put("updated_date", updatedDate);
            // The access time is stamped on every save, which moves a repeated item to the top,
            // because reads order by accessed_at.
            values.put("accessed_at", System.currentTimeMillis());
            // The primary key is item_id plus entity_type. The same id under two types makes two
            // rows, while repeating both replaces the one row.
            getDatabase(context).insertWithOnConflict(TABLE_RECENTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Removes the item with this id from the recents of this entity type. */
    public void removeSelRecent(Context context, String id, String type) {
        if (context == null || id == null || type == null) {
            return;
        }
        try {
            // Matches both columns, so the same id stored under other entity types is kept.
            getDatabase(context).delete(TABLE_RECENTS, "item_id = ? AND entity_type = ?", new String[]{id, type});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<OfflineDataModel> getRecentsForSB(Context context, String type) {
        return getRecentsForSB(context, type, DEFAULT_RECENTS_LIMIT);
    }

    /** The most recently used items of this entity type, newest first, at most maxResults. */
    public List<OfflineDataModel> getRecentsForSB(Context context, String type, int maxResults) {
        List<OfflineDataModel> recents = new ArrayList<>();
        if (context == null || type == null) {
            return recents;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).query(TABLE_RECENTS, new String[]{"json"}, "entity_type = ?",
                    new String[]{type}, null, null, "accessed_at DESC", String.valueOf(maxResults));
            while (cursor.moveToNext()) {
                OfflineDataModel model = new OfflineDataModel();
                model.setSelItemJSON(cursor.getString(0));
                recents.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recents;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            // DB_VERSION is 1; raising it makes onUpgrade run on existing databases.
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_ENTITY + " (entity_key TEXT PRIMARY KEY, json TEXT, updated_at INTEGER)");
            db.execSQL("CREATE TABLE " + TABLE_RECENTS + " (item_id TEXT NOT NULL, entity_type TEXT NOT NULL, action TEXT,"
                    + " json TEXT, created_date TEXT, updated_date TEXT, accessed_at INTEGER,"
                    + " PRIMARY KEY (item_id, entity_type))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops both tables and recreates them, so all stored JSON and recents are
            // lost rather than carried over.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ENTITY);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENTS);
            onCreate(db);
        }
    }
}
