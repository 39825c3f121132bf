package com.selvimex.couchbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selvimex.mediapackage.MediaPackageTest;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import androidx.appcompat.app.AppCompatActivity;

import com.couchbase.lite.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** The offline database and its sync server (the stand-in's /couchdb/), from the login, through the app's classes. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /** Calls the sync server as user:password; answers the status and the body. */
    static String[] call(String method, String url, String user, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String[] {String.valueOf(c.getResponseCode()), new String(in.readAllBytes(), StandardCharsets.UTF_8)};
        }
    }

    static String[] uncheckedGet(String url) {
        try {
            return call("GET", url, "sync:sync123", null);
        } catch (Exception e) {
            return new String[] {"0", String.valueOf(e)};
        }
    }

    /** Logs the dealer in and waits until the app's database is created. */
    private static AppHost loggedIn() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123");
        host.until(h -> CouchbaseHandler.getInstance().isDataBaseCreated(), 60000);
        return host;
    }

    @Test
    public void loginCreatesTheDatabaseOnTheSyncServerAndSyncsBothWays() throws Exception {
        AppHost host = loggedIn();
        CouchbaseHandler handler = CouchbaseHandler.getInstance();

        String db = handler.getCouchDBSyncURL();
        String[] again = call("PUT", db, "sync:sync123", null);
        assertEquals("412", again[0]);
        assertTrue(again[1].contains("file_exists"));
        assertEquals("401", call("PUT", db + "x", "sync:wrong", null)[0]);

        // a document the app saves goes to the server (push)
        Map<String, Object> doc = new HashMap<>();
        doc.put("id", "kc-local");
        doc.put("title", "Saved on the device");
        handler.createKCDocument(host.app(), doc);
        host.until(h -> uncheckedGet(db + "/kc-local")[0].equals("200"), 60000);
        assertTrue(call("GET", db + "/kc-local", "sync:sync123", null)[1].contains("Saved on the device"));

        // a document stored on the server comes to the device (pull)
        assertEquals("201", call("POST", db + "/_bulk_docs", "sync:sync123", "{\"docs\":[{\"_id\":\"kc-server\",\"id\":\"kc-server\","
                + "\"type\":\"KO\",\"title\":\"From the server\",\"accessURL\":\"/knowledge/s3/retrieve?path=desc-mwr.html\","
                + "\"content\":\"page\",\"contentType\":\"html\",\"doc_source\":\"KB\"}]}")[0]);
        host.until(h -> handler.getCouchDatabase().getExistingDocument("kc-server") != null, 60000);
        assertEquals("From the server", handler.getCouchDatabase().getExistingDocument("kc-server").getProperty("title"));
        // a later pull (the app passes on one at most every 10 s) downloads the content of the pulled documents
        Thread.sleep(11000);
        call("POST", db + "/_bulk_docs", "sync:sync123", "{\"docs\":[{\"_id\":\"kc-later\",\"title\":\"Later\"}]}");
        File content = new File(handler.getOutputDirectoryPath("KO", "kc-server", host.app()), "kc-server.html");
        host.until(h -> content.exists(), 60000);
    }

    @Test
    public void theDatabaseOpenedByItsNameIsTheOneTheAppSyncs() throws Exception {
        AppHost host = loggedIn();
        CouchbaseHandler handler = CouchbaseHandler.getInstance();
        Database db = handler.getCouchDatabase();

        // a count or a document by the database's name, from any screen or manager instance, goes through the app's one
        // manager to its open database, opening no other on the same file
        CouchDBManager other = new CouchDBManager();
        assertSame(db.getManager(), other.getManager(host.current()));
        assertSame(db, other.getDatabase(host.app(), db.getName()));
        assertSame(db, other.getDocument(host.current(), db.getName(), "kc-local").getDatabase());
        assertEquals(db.getDocumentCount(), other.getDocumentCount(host.app(), db.getName()));
    }

    @Test
    public void eachKnowledgeBlockLooksUpItsOwnDocumentType() throws Exception {
        AppHost host = loggedIn();
        CouchbaseHandler handler = CouchbaseHandler.getInstance();
        // a store that gives the SR-KO and FRS blocks document types of their own
        handler.couchDBProperties.setProperty("COUCHDB_SB_SR_KO_TYPE_VALUE", "SR_KO");
        handler.couchDBProperties.setProperty("COUCHDB_SB_FRS_TYPE_VALUE", "FRS");
        try {
            handler.mapEntitiesAndSBNames((AppCompatActivity) host.current());
            assertEquals("SR_KO", handler.getSBTypeValueFromEntityName("KnowledgeSRKO"));
            assertEquals("FRS", handler.getSBTypeValueFromEntityName("KnowledgeFRS"));
        } finally {
            handler.couchDBProperties.remove("COUCHDB_SB_SR_KO_TYPE_VALUE");
            handler.couchDBProperties.remove("COUCHDB_SB_FRS_TYPE_VALUE");
            handler.mapEntitiesAndSBNames((AppCompatActivity) host.current());
        }
    }
}
