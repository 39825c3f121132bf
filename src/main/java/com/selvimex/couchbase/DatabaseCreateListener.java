package com.selvimex.couchbase;

import com.couchbase.lite.Database;

/**
 * Result of creating (or opening) a local database: the database, or the server's error.
 */
public interface DatabaseCreateListener {
    void onSuccess(Database database);

    void onFailure(DatabaseErrorModel databaseError);
}
