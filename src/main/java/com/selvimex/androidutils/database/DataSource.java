package com.selvimex.androidutils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvimex.domain.appmsg.AppMessageEntity;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.localization.ApplicationLabelEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cache of the localisation data: labels, messages, catalogs (table "refreshcatalogs") and
 * the locales each user may choose. Every row keeps the item as JSON. Calls reopen the database
 * when it was closed.
 */
public class DataSource {

    private static final String DB_NAME = "mize_localization.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_LABELS = "labels";
    private static final String TABLE_MESSAGES = "messages";
    private static final String TABLE_CATALOGS = "refreshcatalogs";
    private static final String TABLE_USER_LOCALES = "user_locales";

    private final Gson gson = new Gson();
    private final Helper helper;
    private SQLiteDatabase database;

    public DataSource(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    public synchronized void open() {
        if (database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
    }

    public synchronized boolean isOpen() {
        return database != null && database.isOpen();
    }

    public synchronized void close() {
        helper.close();
        database = null;
    }

    private SQLiteDatabase db() {
        open();
        return database;
    }

    /** Empties one of the cache tables (e.g. "refreshcatalogs"). */
    public synchronized void dropTable(String tableName) {
        db().delete(tableName, null, null);
    }

    public synchronized void setLocaleLabels(String type, ApplicationLabelEntity[] labels, Context context) {
        if (labels == null) {
            return;
        }
        List<String> keys = new ArrayList<>();
        List<String> jsons = new ArrayList<>();
        for (ApplicationLabelEntity label : labels) {
            keys.add(label.getCode());
            jsons.add(gson.toJson(label));
        }
        replaceRows(TABLE_LABELS, keys, jsons);
    }

    public synchronized List<ApplicationLabelEntity> getLocaleLabels(Context context) {
        List<ApplicationLabelEntity> labels = new ArrayList<>();
        for (String json : readRows(TABLE_LABELS, null)) {
            labels.add(gson.fromJson(json, ApplicationLabelEntity.class));
        }
        return labels;
    }

    public synchronized void setLocaleMsgs(String key, AppMessageEntity[] messages, Context context) {
        if (messages == null) {
            return;
        }
        List<String> keys = new ArrayList<>();
        List<String> jsons = new ArrayList<>();
        for (AppMessageEntity message : messages) {
            String json = gson.toJson(message);
            keys.add(keyOf(gson.toJsonTree(message), "code", "name"));
            jsons.add(json);
        }
        replaceRows(TABLE_MESSAGES, keys, jsons);
    }

    public synchronized List<AppMessageEntity> getLocaleMgs(Context context) {
        List<AppMessageEntity> messages = new ArrayList<>();
        for (String json : readRows(TABLE_MESSAGES, null)) {
            messages.add(gson.fromJson(json, AppMessageEntity.class));
        }
        return messages;
    }

    public synchronized void setLocaleCatalogs(CatalogItem[] catalogs, Context context) {
        if (catalogs == null) {
            return;
        }
        List<String> keys = new ArrayList<>();
        List<String> jsons = new ArrayList<>();
        for (CatalogItem catalog : catalogs) {
            keys.add(keyOf(gson.toJsonTree(catalog), "name", "catalogName", "code"));
            jsons.add(gson.toJson(catalog));
        }
        replaceRows(TABLE_CATALOGS, keys, jsons);
    }

    public synchronized List<CatalogItem> getLocaleCatalogs(Context context) {
        return toCatalogs(readRows(TABLE_CATALOGS, null));
    }

    /** The stored catalog(s) called catalogName. */
    public synchronized List<CatalogItem> getCatalogs(Context context, String catalogName) {
        return toCatalogs(readRows(TABLE_CATALOGS, catalogName));
    }

    public synchronized void setUserLocales(String userId, String localesJson) {
        if (userId == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("item_key", userId);
        values.put("json", localesJson);
        db().insertWithOnConflict(TABLE_USER_LOCALES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized String getUserLocales(String userId) {
        List<String> rows = readRows(TABLE_USER_LOCALES, userId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<CatalogItem> toCatalogs(List<String> rows) {
        List<CatalogItem> catalogs = new ArrayList<>();
        for (String json : rows) {
            catalogs.add(gson.fromJson(json, CatalogItem.class));
        }
        return catalogs;
    }

    private String keyOf(JsonElement element, String... fields) {
        if (element != null && element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (String field : fields) {
                if (object.has(field) && object.get(field).isJsonPrimitive()) {
                    return object.get(field).getAsString();
                }
            }
        }
        return null;
    }

    private void replaceRows(String table, List<String> keys, List<String> jsons) {
        SQLiteDatabase database = db();
        database.beginTransaction();
        try {
            for (int i = 0; i < jsons.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("item_key", keys.get(i) != null ? keys.get(i) : "#" + i);
                values.put("json", jsons.get(i));
                database.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    private List<String> readRows(String table, String key) {
        List<String> rows = new ArrayList<>();
        Cursor cursor = db().query(table, new String[]{"json"}, key == null ? null : "item_key = ?",
                key == null ? null : new String[]{key}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String table : new String[]{TABLE_LABELS, TABLE_MESSAGES, TABLE_CATALOGS, TABLE_USER_LOCALES}) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (item_key TEXT PRIMARY KEY, json TEXT)");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (String table : new String[]{TABLE_LABELS, TABLE_MESSAGES, TABLE_CATALOGS, TABLE_USER_LOCALES}) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
            onCreate(db);
        }
    }
}
