package com.selvimex.couchbase;

/**
 * Shared by CouchbaseHandler; holds no constants of its own yet.
 */
public interface CouchbaseConstants {
}
