package com.selvimex.androidutils.cart;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.selvimex.domain.partscatalog.PickListTemp;

/**
 * The guest cart, kept on the device: one pick list (as JSON) per tenant code.
 */
public class ProductDetailsDataSource {

    private static final String TABLE = "guest_cart";
    private static ProductDetailsDataSource instance;
    private SQLiteOpenHelper dbHelper;
    private SQLiteDatabase database;

    public static synchronized ProductDetailsDataSource getInstance() {
        if (instance == null) {
            instance = new ProductDetailsDataSource();
        }
        return instance;
    }

    public void createDbHelper(Context context) {
        if (dbHelper == null) {
            dbHelper = new SQLiteOpenHelper(context.getApplicationContext(), "guest_cart.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (tenant TEXT PRIMARY KEY, json TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    public void open() {
        if (database == null || !database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
    }

    /** The stored list of the tenant, or null; a store not opened yet holds none. */
    public PickListTemp getPickList(String tenantCode) {
        if (database == null) {
            return null;
        }
        Cursor cursor = database.query(TABLE, new String[]{"json"}, "tenant = ?", new String[]{String.valueOf(tenantCode)}, null, null, null);
        try {
            return cursor.moveToFirst() ? new Gson().fromJson(cursor.getString(0), PickListTemp.class) : null;
        } finally {
            cursor.close();
        }
    }

    /** The number of lines in the tenant's list. */
    public int getCartCount(String tenantCode) {
        PickListTemp pickList = getPickList(tenantCode);
        return pickList != null && pickList.getListItems() != null ? pickList.getListItems().size() : 0;
    }

    /** Stores a new list; the row id, or -1 on failure. */
    public long addToCartList(String tenantCode, PickListTemp pickList) {
        ContentValues values = new ContentValues();
        values.put("tenant", String.valueOf(tenantCode));
        values.put("json", new Gson().toJson(pickList));
        return database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Replaces the stored list; the number of rows changed. */
    public long updateCartList(String tenantCode, PickListTemp pickList) {
        ContentValues values = new ContentValues();
        values.put("json", new Gson().toJson(pickList));
        return database.update(TABLE, values, "tenant = ?", new String[]{String.valueOf(tenantCode)});
    }
}
