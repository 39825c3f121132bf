package com.selvimex.warrantyclaims.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local database of the warranty claims search screen (warrantyclaims.db); it holds no tables
 * yet.
 */
public class WarrantyclaimsDatabaseHelper extends SQLiteOpenHelper {

    public WarrantyclaimsDatabaseHelper(Context context) {
        super(context, "warrantyclaims.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
