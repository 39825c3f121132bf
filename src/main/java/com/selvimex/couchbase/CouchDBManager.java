/*
 * Wraps a Couchbase Lite Manager to open databases, read and write documents, build type-filtered
 * views and run continuous push and pull replication. Documents are merged property by property
 * through Document.update, so keys that are not named in an update keep their values. When there
 * is no connection, getDocuments also reads raw rows from the database's localdocs SQLite table,
 * copies them into a companion "<name>_local" database and sorts them into four per-instance
 * lists. isLocalCouchDataPrepared stops those lists from being rebuilt on every offline read.
 * deleteDocument resets the flag. Many methods catch their own exceptions and return null, false
 * or zero instead of throwing.
 */
package com.selvimex.couchbase;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.couchbase.lite.DocumentChange;
import com.couchbase.lite.Emitter;
import com.couchbase.lite.Manager;
import com.couchbase.lite.Mapper;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryEnumerator;
import com.couchbase.lite.QueryRow;
import com.couchbase.lite.UnsavedRevision;
import com.couchbase.lite.android.AndroidContext;
import com.couchbase.lite.auth.Authenticator;
import com.couchbase.lite.auth.AuthenticatorFactory;
import com.couchbase.lite.replicator.Replication;
import com.couchbase.lite.storage.Cursor;
import com.couchbase.lite.storage.SQLiteStorageEngine;
import com.couchbase.lite.store.SQLiteStore;
import com.selvimex.androidutils.GalleryUtils;
import com.selvimex.androidutils.networkconnection.ConnectionManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CouchDBManager {
    /**
     * Documents taken from localdocs, sorted by addDocumentToList on their documentTypes value.
     * getLocalDocuments replaces these lists with new ones before a rebuild, so a list handed out
     * earlier keeps its old contents.
     */
    private List<Document> partsCatalogDocs = new ArrayList<>();
    private List<Document> wsmDocs = new ArrayList<>();
    private List<Document> omDocs = new ArrayList<>();
    private List<Document> koDocs = new ArrayList<>();
    /**
     * Time of the last pull event seen. It is static, so every instance's pull listener shares one
     * throttle, and it starts at zero, so the first pull event is always forwarded.
     */
    private static long prevTime;
    private long currTime;
    /**
     * True once the four lists hold the localdocs rows. getLocalDocuments skips the SQLite read
     * while this is true, and deleteDocument sets it back to false when it removes a media-pack
     * document.
     */
    public boolean isLocalCouchDataPrepared = false;

    /**
     * The application's one Manager, shared by every instance. It and the databases it opens stay
     * open for the app's lifetime.
     */
    private static Manager sharedManager;

    /**
     * Builds the application's Manager on the first call and returns that one on every later call.
     * Returns null for a null context or when construction throws.
     */
    public Manager getManager(Context context) {
        Manager manager = null;
        if (context != null) {
            // Locking on the class keeps two threads from each building a Manager and overwriting
            // sharedManager.
            synchronized (CouchDBManager.class) {
                try {
                    // The Manager is rebuilt when the application context it wraps is not the same
                    // object as the caller's, compared by reference. Passing the application
                    // context rather than the caller's context keeps an Activity from being held
                    // by the static field.
                    if (sharedManager == null || ((AndroidContext) sharedManager.getContext()).getWrappedContext() != context.getApplicationContext()) {
                        sharedManager = new Manager(new AndroidContext(context.getApplicationContext()), Manager.DEFAULT_OPTIONS);
                    }
                    manager = sharedManager;
                } catch (Exception e) {
                }
            }
        }
        return manager;
    }

    /**
     * Manager.getDatabase opens the named database and creates it if it is missing. A null Manager
     * or an invalid name raises an exception, which is swallowed, and null is returned.
     */
    public Database getDatabase(Context context, String dbName) {
        Database database = null;
        if (context != null && dbName != null) {
            try {
                database = getManager(context).getDatabase(dbName);
            } catch (Exception e) {
            }
        }
        return database;
    }

    /**
     * Unlike getDatabase, this does not create anything: it returns null when no database of that
     * name exists yet.
     */
    public Database getExistingDatabase(Context context, String dbName) {
        Database database = null;
        if (context != null && dbName != null) {
            try {
                database = getManager(context).getExistingDatabase(dbName);
            } catch (Exception e) {
            }
        }
        return database;
    }

    /**
     * This goes through getDatabase, so counting a name that does not exist creates an empty
     * database and returns 0.
     */
    public int getDocumentCount(Context context, String dbName) {
        int count = 0;
        if (context != null && dbName != null) {
            Database database = this.getDatabase(context, dbName);
            if (database != null) {
                count = database.getDocumentCount();
            }
        }
        return count;


    }

    /**
     * The context is only checked for null and is not otherwise used.
     */
    public int getDocumentCount(Context context, Database database) {
        int count = 0;
        if (context != null && database != null) {
            count = database.getDocumentCount();
        }
        return count;
    }

    /**
     * Database.getDocument returns a Document object even for an unknown ID, so a non-null result
     * does not prove the document was saved. A failed database lookup shows up as a caught
     * exception and a null result.
     */
    public Document getDocument(Context context, String dbName, String docID) {
        Document document = null;
        if (context != null && dbName != null && docID != null) {
            try {
                Database database = this.getDatabase(context, dbName);
                document = database.getDocument(docID);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return document;
    }

    public Document getDocument(Context context, Database database, String docID) {
        Document document = null;
        if (context != null && database != null && docID != null) {
              document = database.getDocument(docID);

        }
        return document;
    }

    /**
     * Each call registers another listener, and every database change is passed on with the
     * database it came from. The callback object is not null-checked.
     */
    public void addDBChangeListener(final Database database, final DataBaseChangeListener dataBaseChangeListener) {
        if (database != null) {
            try {
                database.addChangeListener(new Database.ChangeListener() {
                    @Override
                    public void changed(Database.ChangeEvent event) {
                        dataBaseChangeListener.onDataBaseChanged(database, event);
                    }
                });
            } catch (Exception e) {
                System.out.println("Exception adding database listener: " + e);
            }
        }
    }

    /**
     * This resolves the name through getDatabase, which creates a missing database before it is
     * deleted. A null database throws inside the try, and the error is only printed.
     */
    public void deleteDatabase(Context context, String dbName) {
        try {
            getDatabase(context, dbName).delete();
        } catch (Exception e) {
            System.out.println("Cannot delete database" + e);
        }
    }

    public void deleteDatabase(Context context, Database database) {
        if(database != null) {
            try {
                database.delete();
            } catch (Exception e) {
                System.out.println("Cannot delete database" + e);
            }
        }
    }

    /**
     * Creates a document with a generated ID and saves record as its first revision. A null record
     * returns null, and the unsaved Document object is dropped.
     */
    public Document createDocument(Context context, Database database, Map<String, Object> record) {
        Document document = null;
        if(database != null) {
            try {
                document = database.createDocument();
                if(document != null) {
                    if(record!=null) {
                        document.putProperties(record);
                    } else {
                        document = null;
                    }
                }
            } catch (Exception e) {
            }
        }
        return document;
    }

    /**
     * Uses the given ID when it is non-empty and a generated one otherwise. If a document with
     * that ID already holds a revision, putProperties fails with status 409 and the record is
     * merged into it instead. For example, saved {a:1} plus record {b:2} gives {a:1, b:2}.
     */
    public Document createDocument(final Context context, final Database database, String docID, final Map<String, Object> record) {
        Document document = null;
        if (database != null) {
            try {
                if (docID != null && !docID.isEmpty()) {
                    document = database.getDocument(docID);
                } else {
                    document = database.createDocument();
                }

                if (document != null) {
                    if (record != null) {
                        document.putProperties(record);
                    } else {
                        document = null;
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
                try {
                    // A 409 means the document already exists, so merge the new properties into it
                    if(e instanceof CouchbaseLiteException) {
                        if(((CouchbaseLiteException) e).getCBLStatus()!=null && ((CouchbaseLiteException) e).getCBLStatus().getCode() == 409) {
                            // document is non-null here, because a 409 can only come from
                            // putProperties. update reruns the updater on conflict until the new
                            // revision saves.
                            document.update(new Document.DocumentUpdater() {
                                @Override
                                public boolean update(UnsavedRevision newRevision) {
                                    Map<String, Object> properties = newRevision.getUserProperties();
                                    properties.putAll(record);
                                    newRevision.setUserProperties(properties);
                                    System.out.println("sam updateRecord...");
                                    return true;
                                }
                            });
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }


            }
        }
        return document;
    }

    /**
     * Reads one top-level property from the current revision. It returns null when the key is
     * absent or when either argument is null.
     */
    public Object  getRecord(Document document, String operation) {
        Object record = null;
        if(document != null && operation != null) {
            try {
                record = document.getProperty(operation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return record;
    }

    /**
     * The returned map is the current revision's properties, including the _id and _rev keys, or
     * null for a null document.
     */
    public Map<String, Object> getAllRecordsFromDocument(Document document) {
        Map<String, Object> document1 = null;
        if(document!=null) {
            document1 = document.getProperties();
        }
        return document1;
    }

    /**
     * Removes every key that matches value ignoring case, so "name" removes both "Name" and
     * "NAME". The iterator's remove avoids ConcurrentModificationException. record must not be
     * null, because nothing here catches that.
     */
    public void deleteRecord(Map<String, Object> record, String value) {
        Iterator<Map.Entry<String, Object>> entries = record.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Object> entry = entries.next();
            if (entry.getKey().equalsIgnoreCase(value)) {
                entries.remove();
            }
        }

    }
        /**
         * Writes one key into a new revision and keeps all the other properties. Failures,
         * including a null document, are only printed.
         */
        public void updateRecord(Document document, final String key, final Object value) {
        try {
            document.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {
                    Map<String, Object> properties = newRevision.getUserProperties();
                    properties.put(key, value);
                    newRevision.setUserProperties(properties);
                    return true;
                }
            });
        } catch (Exception e) {
            System.out.println("sam Exception in updating the record: " +e);
        }

    }

    /**
     * Copies the document's current properties into the new revision before setting key, so key
     * overrides any value already stored under it.
     */
    public void addRecord(final Document document, final String key, final Object value) {
        System.out.println("sam addRecord...");
        try {
            document.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {

                    Map<String, Object> properties = newRevision.getUserProperties();
                    properties.putAll(document.getProperties());
                    properties.put(key, value);
                    newRevision.setUserProperties(properties);

                    return true;
                }
            });
        } catch (Exception e) {
            System.out.println("sam Exception in updating the record: " + e);
        }

    }

    /**
     * Keys in newProperties overwrite matching keys, and keys not in newProperties keep their
     * values. Nothing is removed.
     */
    public void updateDocument(Document document, final Map<String, Object> newProperties) {
        try {
            document.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {
                    Map<String, Object> properties = newRevision.getUserProperties();
                    properties.putAll(newProperties);
                    newRevision.setUserProperties(properties);
                    System.out.println("sam updateRecord...");
                    return true;
                }
            });
        } catch (Exception e) {
            System.out.println("sam Exception in updating the record: " +e);
        }

    }

    /**
     * A document that carries a non-empty KC_MEDIA_PACK_DB_PATH and a KC_MEDIA_PACK_ID also has
     * the local document named by its "id" property removed from CouchbaseHandler's database. The
     * prepared flag is cleared so the offline lists are rebuilt. Any exception, including one from
     * a null document, returns false.
     */
    public boolean deleteDocument(Document document) {
        boolean isDeleted = false;
        try {
            if (document != null && document.getProperties() != null
                    && document.getProperties().get("KC_MEDIA_PACK_DB_PATH") != null && !document.getProperties().get("KC_MEDIA_PACK_DB_PATH").toString().isEmpty()
                    && document.getProperties().get("KC_MEDIA_PACK_ID") != null) {
                CouchbaseHandler.getInstance().getCouchDatabase().deleteLocalDocument(document.getProperties().get("id").toString());
                isLocalCouchDataPrepared = false;
            }
            isDeleted = document.delete();
        } catch (Exception e) {
        }
        return isDeleted;
    }

    /**
     * Returns false when the lookup or the delete throws. That covers a null document from
     * getDocument.
     */
    public boolean deleteDocument(Context context, String dbName, String docID) {
        try {
            Document document = this.getDocument(context, dbName, docID);
            return document.delete();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * After registering the listener, this saves a new revision with the current properties
     * unchanged. That write adds a revision, so the document changes immediately.
     */
    public void addDocumentChangeListener(final Document document, final DocumentChangeListener documentChangeListener) {
        try {
            document.addChangeListener(new Document.ChangeListener() {
                @Override
                public void changed(Document.ChangeEvent event) {
                    documentChangeListener.onDocumentChangeListener(document, event);
                    DocumentChange dc = event.getChange();
                    String msg = String.format("New revision added: %s. Conflict: %s", dc.getAddedRevision(), dc.isConflict());
                    System.out.println("sam Document changed: " + msg);

                }
            });

            document.createRevision().save();
        } catch (Exception e) {
            System.out.println("sam Exception in adding document listener: " + e);
        }


    }

    /**
     * Returns at once. The local database, the remote PUT and the listener callback all happen in
     * DatabaseCreateTask.
     */
    public void createNewDatabase(Context context, String serverURL, String dbName, String userName, String password, DatabaseCreateListener databaseCreateListener) {
        new DatabaseCreateTask<Object>(context, serverURL, dbName, userName, password, databaseCreateListener).execute();
    }

    /**
     * The map emits the key name docTypeKey itself, not the document's value, with docTypeValue as
     * the value, for each document whose docTypeKey property equals docTypeValue ignoring case.
     * With key "type" and value "OM", {type:"om"} emits ("type","OM"). The version string "1" must
     * change whenever the map logic changes, or the old index is kept.
     */
    public void createCouchDBView( Database database, final String viewName, final String docTypeKey, final String docTypeValue) {

        try {
            com.couchbase.lite.View viewmy = database.getView(viewName);
            viewmy.setMap(new Mapper() {
                @Override
                public void map(Map<String, Object> map, Emitter emitter) {
                    // The null check must come before toString, because documents without
                    // docTypeKey would otherwise throw inside the indexer.
                    if (docTypeValue != null && map.get(docTypeKey) != null) {
                        if (map != null
                                && docTypeValue.toLowerCase().equalsIgnoreCase(map.get(docTypeKey).toString().toLowerCase())) {
                            emitter.emit(docTypeKey, docTypeValue);
                        }
                    }
                }

            }, "1");
        } catch (Exception e) {
            System.out.println("sam Exception in creating View: " +e);
        }
     }

    /**
     * Runs the view's map without reduce and collects each row's document. When offline and the
     * view name contains one of the four markers, the locally cached documents for that marker are
     * appended. Any exception returns null rather than a partial list.
     */
    public List<Document> getDocuments(Database database, String viewName) {
        List<Document> playersListLocal = new ArrayList<Document>();
        try {
            com.couchbase.lite.View viewPlayers = database.getView(viewName);
            Query queryAll = viewPlayers.createQuery();
            queryAll.setMapOnly(true);
            QueryEnumerator result = queryAll.run();
            Iterator<QueryRow> it = result;

            while (it.hasNext()) {
                QueryRow row = it.next();
                System.out.println("sam Document ID: " + row.getDocumentId());
                playersListLocal.add(row.getDocument());
            }

            // When offline, also include documents stored in the local docs table
            if(!ConnectionManager.getInstance().
                    isInternetAvailable(GalleryUtils.getInstance().getCurrentVisibleActivity())){
                // The markers must match those in getLocalDocuments, which picks a list by the
                // same substrings and in the same order.
                if((viewName!=null && viewName.contains("KC_VIEW")) || viewName.contains("OPERATOR_MANUALS_VIEW")
                        || viewName.contains("WORKSHOP_MANUALS_VIEW") || viewName.contains("PART_CATALOG")) {
                    List<Document> localDocs = getLocalDocuments(database, viewName);
                    if (localDocs != null) {
                        playersListLocal.addAll(localDocs);
                    }
                }
            }
            return playersListLocal;

        } catch (Exception e) {
            System.out.println("sam Exception in fetching documents: " + e);
            return null;
        }

    }

    /**
     * When the flag is false, opens <filesDir>/<dbName>.cblite2/<SQLite file> with a separate
     * storage engine and reads every localdocs row. Each row's json blob is parsed and saved under
     * its "id" into the "<name>_local" database, then sorted into a list. After that, the list
     * matching the view name is returned.
     */
    public List<Document> getLocalDocuments(Database database, String viewName) {
        List<Document> playersListLocal = new ArrayList<Document>();
        Manager m;
        try {
            if(!isLocalCouchDataPrepared) {
                partsCatalogDocs = new ArrayList<>();
                wsmDocs = new ArrayList<>();
                omDocs = new ArrayList<>();
                koDocs = new ArrayList<>();

                SQLiteStorageEngine sqLiteStorageEngine = database.getManager().getContext()
                        .getSQLiteStorageEngineFactory().createStorageEngine();
                Cursor cursor = null;
                try {
                if (!sqLiteStorageEngine.isOpen()) {
                    String filesDir = String.valueOf(database.getManager().getContext().getFilesDir());
                    String dbName = database.getName();
                    java.lang.reflect.Method getStore = Database.class.getDeclaredMethod("getStore");
                    getStore.setAccessible(true);
                    SQLiteStore store = (SQLiteStore) getStore.invoke(database);
                    sqLiteStorageEngine.open(filesDir + "/" + dbName + ".cblite2/" + SQLiteStore.kDBFilename, null);
                }
                cursor = sqLiteStorageEngine.rawQuery("SELECT revid, json FROM localdocs", null);
                // The Manager comes from the visible activity, whose application context matches
                // the shared one, so the same Manager is reused.
                m = getManager(GalleryUtils.getInstance().currentVisibleActivity);
                // Creates the companion database on first use, and later runs reuse it with its
                // earlier documents.
                final Database couchDatabase = m.getDatabase(database.getName() + "_" + "local");

                while (cursor.moveToNext()) {

                    byte[] result = cursor.getBlob(1);
                    final Map body = Manager.getObjectMapper().readValue(result, Map.class);

                    // Each row must carry an "id" property. Without one, the NPE ends the whole
                    // loop, the method returns null and the flag stays false.
                    body.put("_id", body.get("id").toString());
                    final Document document = new Document(couchDatabase, body.get("id").toString());
                    try {
                        // No _rev is given, so a row already saved on an earlier rebuild fails
                        // with 409 and falls through to the merge below.
                        document.putProperties(body);
                        addDocumentToList(body, document);
                    } catch (Exception e) {
                        e.printStackTrace();

                        try {
                            if (e instanceof CouchbaseLiteException) {
                                if (((CouchbaseLiteException) e).getCBLStatus() != null && ((CouchbaseLiteException) e).getCBLStatus().getCode() == 409) {
                                    document.update(new Document.DocumentUpdater() {
                                        @Override
                                        public boolean update(UnsavedRevision newRevision) {
                                            Map<String, Object> properties = newRevision.getUserProperties();
                                            properties.putAll(body);
                                            newRevision.setUserProperties(properties);
                                            return true;
                                        }
                                    });
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        // The document is listed even if the merge failed, so the lists mirror
                        // every parsed row.
                        addDocumentToList(body, document);

                    }

                }
                } finally {
                    // The cursor and the engine are closed even when parsing throws, so the
                    // database file is not left open by this separate handle.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (sqLiteStorageEngine.isOpen()) {
                        sqLiteStorageEngine.close();
                    }
                }
                // Set only after every row was processed, so a failed pass is retried on the next
                // offline read.
                isLocalCouchDataPrepared = true;
            }
            // KC_VIEW is checked first, so a name containing several markers gets the KO list.
            if(viewName!=null && viewName.contains("KC_VIEW")) {
                playersListLocal.addAll(koDocs);
            } else if (viewName.contains("OPERATOR_MANUALS_VIEW")){
                playersListLocal.addAll(omDocs);
            } else if (viewName.contains("WORKSHOP_MANUALS_VIEW")) {
                playersListLocal.addAll(wsmDocs);
            } else if (viewName.contains("PART_CATALOG")) {
                playersListLocal.addAll(partsCatalogDocs);
            }

            return playersListLocal;
        } catch (Exception e) {
            System.out.println("sam Exception in fetching documents: " + e);
            return null;
        }

    }

    /**
     * Documents without documentTypes go to the parts catalog, "OM" and "WSM" (any case) go to
     * their own lists, and every other value goes to the KO list. For example, "wsm" lands in
     * wsmDocs and "XYZ" in koDocs.
     */
    private void addDocumentToList(Map<String, Object> map, Document document) {
        if(map.get("documentTypes")==null) {
            partsCatalogDocs.add(document);
        } else if(map.get("documentTypes").toString().equalsIgnoreCase("OM")) {
            omDocs.add(document);
        } else if(map.get("documentTypes").toString().equalsIgnoreCase("WSM")) {
            wsmDocs.add(document);
        } else {
            koDocs.add(document);
        }

    }

    /**
     * The view serves only to reach its database, so the result is the same as a direct lookup by
     * ID. Null properties mean the ID has no saved revision, and that returns null.
     */
    public Document getDocumentByID(String docID, Database database, String viewName) {
        try {
            com.couchbase.lite.View viewPlayers = database.getView(viewName);
            Query queryAll = viewPlayers.createQuery();
            Database database1 = queryAll.getDatabase();
            Document document = database1.getDocument(docID);
            if (document != null && document.getProperties() != null) {

                return document;
            } else {
                return null;
            }
        } catch (Exception e) {
            System.out.println("sam Exception in fetching documents: " + e);
            return null;
        }

    }

    /**
     * Starts continuous pull and push against the same URL with one basic authenticator, and sends
     * their events to the listener on the UI thread. Each call starts a new pair of replications.
     */
    public void startSync(final AppCompatActivity context, Database database, URL replicUrl, String username, String password, final CouchDBSyncListener couchDBSyncListener) {

        try {
            Replication pull = database.createPullReplication(replicUrl);
            pull.setContinuous(true);
            Replication push = database.createPushReplication(replicUrl);
            push.setContinuous(true);

            Authenticator auth = AuthenticatorFactory.createBasicAuthenticator(username, password);
            push.setAuthenticator(auth);
            pull.setAuthenticator(auth);


            final Replication.ChangeListener p = new Replication.ChangeListener() {
                public void changed(final Replication.ChangeEvent event) {

                    context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only forward pull events spaced more than 10 seconds apart
                                currTime = System.currentTimeMillis();
                                // prevTime is updated on every event, even on dropped ones, so
                                // only events coming more than 10 seconds after the previous event
                                // get through. Events at 0, 4, 12 and 25 seconds forward only 0
                                // and 25.
                                if((currTime - prevTime) > 10000) {
                                    couchDBSyncListener.onPull(event);
                                }
                                prevTime = currTime;
                        }
                    });

                }
            };
            Replication.ChangeListener pu = new Replication.ChangeListener() {
                public void changed(final Replication.ChangeEvent event) {

                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            // Push events are not throttled, and every one is forwarded.
                            couchDBSyncListener.onPush(event);
                        }
                    });

                }
            };
            pull.addChangeListener(p);
            push.addChangeListener(pu);
            pull.start();
            push.start();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
