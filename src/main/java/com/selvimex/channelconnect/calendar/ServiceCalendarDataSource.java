/*
 * Wraps a SQLiteOpenHelper around a single table. Callers must call open before clearTable and
 * close afterwards, because clearTable does nothing while no database is held.
 */
package com.selvimex.channelconnect.calendar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local service calendar of the logged-in user (one row per scheduled event). DoLogOut
 * empties it on logout.
 */
public class ServiceCalendarDataSource {

    static final String DB_NAME = "service_calendar.db";
    static final String TABLE = "service_calendar";

    private final SQLiteOpenHelper dbHelper;
    private SQLiteDatabase database;

    public ServiceCalendarDataSource(Context context) {
        dbHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // IF NOT EXISTS lets onUpgrade run this again without failing when the table
                // already exists.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                        + " (id INTEGER PRIMARY KEY AUTOINCREMENT, entityId TEXT, title TEXT, startDate TEXT, endDate TEXT, data TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onCreate(db);
            }
        };
    }

    public void open() {
        // On first use this creates the database file and table through onCreate.
        database = dbHelper.getWritableDatabase();
    }

    public void clearTable() {
        if (database != null) {
            database.delete(TABLE, null, null);
        }
    }

    public void close() {
        dbHelper.close();
        // Resetting the handle makes a later clearTable a no-op until open is called again.
        database = null;
    }
}
