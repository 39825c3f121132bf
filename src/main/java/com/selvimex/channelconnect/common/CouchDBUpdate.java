package com.selvimex.channelconnect.common;

import android.app.Activity;

import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.couchbase.lite.QueryEnumerator;
import com.couchbase.lite.QueryRow;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.couchbase.CouchDBManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the user's local document database under the name that includes the app's internal
 * name. When that name changes, the documents of the old database are copied into the new one
 * and the old database is deleted. The name in use is kept in the preference COUCHDB_NAME.
 */
public class CouchDBUpdate {

    static final String COUCHDB_NAME = "COUCHDB_NAME";
    private static CouchDBUpdate instance;

    public static synchronized CouchDBUpdate getInstance() {
        if (instance == null) {
            instance = new CouchDBUpdate();
        }
        return instance;
    }

    public void UpdateCDBName(Activity activity, String newName) {
        if (activity == null || newName == null) {
            return;
        }
        String oldName = CommonUtilities.getInstance().getPreference(activity, COUCHDB_NAME);
        if (oldName == null || oldName.isEmpty()) {
            oldName = Utils.getInstance().getCouchDBName(activity);
        }
        if (oldName != null && !oldName.equals(newName)) {
            try {
                CouchDBManager manager = new CouchDBManager();
                Database oldDatabase = manager.getExistingDatabase(activity, oldName);
                if (oldDatabase != null) {
                    Database newDatabase = manager.getDatabase(activity, newName);
                    QueryEnumerator rows = oldDatabase.createAllDocumentsQuery().run();
                    while (rows.hasNext()) {
                        QueryRow row = rows.next();
                        Document document = row.getDocument();
                        if (document != null && document.getUserProperties() != null) {
                            Map<String, Object> properties = new HashMap<>(document.getUserProperties());
                            newDatabase.getDocument(document.getId()).putProperties(properties);
                        }
                    }
                    oldDatabase.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        CommonUtilities.getInstance().savePreference(activity, COUCHDB_NAME, newName);
    }

    /**
     * The database-name form of a string, as the other local databases use it.
     */
    public String getFormatedString(String name) {
        return Utils.getInstance().getFormatedString(name);
    }
}
