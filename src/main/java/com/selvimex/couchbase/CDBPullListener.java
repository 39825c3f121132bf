package com.selvimex.couchbase;

import com.couchbase.lite.replicator.Replication;

/**
 * Told about pull replication progress, registered with CouchbaseHandler.addPullListener.
 */
public interface CDBPullListener {
    void onPull(Replication.ChangeEvent event);
}
