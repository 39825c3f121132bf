package com.selvimex.couchbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selvimex.mediapackage.MediaPackageTest;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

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

    @Test
    public void loginCreatesTheDatabaseOnTheSyncServer() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123");
        CouchbaseHandler handler = CouchbaseHandler.getInstance();
        host.until(h -> handler.isDataBaseCreated(), 60000);

        String db = handler.getCouchDBSyncURL();
        assertEquals("412", call("PUT", db, "sync:sync123", null)[0]);
        assertTrue(call("PUT", db, "sync:sync123", null)[1].contains("file_exists"));
        assertEquals("401", call("PUT", db + "x", "sync:wrong", null)[0]);
    }
}
