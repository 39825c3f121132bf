package com.selvimex.couchbase;

import com.couchbase.lite.Document;

/**
 * Told about every change of one document (CouchDBManager.addDocumentChangeListener).
 */
public interface DocumentChangeListener {
    void onDocumentChangeListener(Document document, Document.ChangeEvent event);
}
