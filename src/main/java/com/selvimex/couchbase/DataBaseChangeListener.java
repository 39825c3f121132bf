package com.selvimex.couchbase;

import com.couchbase.lite.Database;

/**
 * Told about every change of a local database (CouchDBManager.addDBChangeListener).
 */
public interface DataBaseChangeListener {
    void onDataBaseChanged(Database database, Database.ChangeEvent event);
}
