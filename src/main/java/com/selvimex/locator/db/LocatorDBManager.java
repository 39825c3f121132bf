/*
 * Keeps a history of locations opened from locator results in a local SQLite table. The helper
 * creates the table on first open and rebuilds it when the version changes. insertRecentLocaion
 * writes one RecentLocations row stamped with the current time.
 */
package com.selvimex.locator.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store of the locations recently opened from locator results (database locator.db, table
 * recent_locations).
 */
public class LocatorDBManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "locator.db";
    private static final String TABLE = "recent_locations";

    public LocatorDBManager(Activity activity) {
        // Schema version 1; raising this number makes the helper call onUpgrade on the next open.
        super(activity, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, src_lattitude TEXT, "
                + "src_longitude TEXT, dest_location TEXT, category_value TEXT, type_of_locator TEXT, created_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table, so every stored recent location is lost before onCreate
        // rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public long insertRecentLocaion(RecentLocations recent) {
        ContentValues values = new ContentValues();
        values.put("src_lattitude", recent.getSrcLattitude());
        values.put("src_longitude", recent.getSrcLongitude());
        values.put("dest_location", recent.getDestLocation());
        values.put("category_value", recent.getCategoryValue());
        values.put("type_of_locator", recent.getTypeOfLocator());
        // created_at is the insert time in epoch milliseconds, set here and not taken from the
        // RecentLocations object.
        values.put("created_at", System.currentTimeMillis());
        SQLiteDatabase db = getWritableDatabase();
        try {
            // Returns the new row id, or -1 when SQLite rejects the insert; the finally block
            // closes the database in both cases.
            return db.insert(TABLE, null, values);
        } finally {
            db.close();
        }
    }
}
