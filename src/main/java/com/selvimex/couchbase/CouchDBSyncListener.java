package com.selvimex.couchbase;

import com.couchbase.lite.replicator.Replication;

/**
 * Progress of the pull and push replications started by CouchDBManager.startSync.
 */
public interface CouchDBSyncListener {
    void onPull(Replication.ChangeEvent event);

    void onPush(Replication.ChangeEvent event);
}
