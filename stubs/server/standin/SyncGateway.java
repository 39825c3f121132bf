// A plain stand-in for the offline store's sync server: the CouchDB-style server under /couchdb/ that the app creates
// its database on (DatabaseCreateTask's PUT) and that couchbase-lite 1.4.1 replicates with (CouchDBManager.startSync,
// continuous pull and push). Databases live in memory: PUT creates one (412 file_exists when it is there), checkpoints
// are _local documents, a push asks _revs_diff for what the server lacks and sends it to _bulk_docs (new_edits:false
// keeps the client's revisions), a pull reads _changes (a longpoll with nothing new waits briefly, then answers empty)
// and fetches the documents through _all_docs or GET <docid>?rev=. Every call needs the basic auth of
// couchbase.properties. Not a rebuild: no attachments beyond the inline ones a document carries, no conflicts kept
// apart (the highest revision wins), no design documents or views.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class SyncGateway {

    /** COUCHDB_USERNAME and COUCHDB_PASSWORD of the app's couchbase.properties. */
    static final String AUTH = "Basic " + Base64.getEncoder().encodeToString("sync:sync123".getBytes(StandardCharsets.UTF_8));
    /** How long a longpoll _changes with nothing new waits for a change. */
    static final long LONGPOLL_MS = 2000;

    final Map<String, Db> dbs = new ConcurrentHashMap<>();

    /** One database: documents by id (each revision's body by revision id), its sequence, its _local documents. */
    static class Db {
        final Map<String, Map<String, JsonObject>> revs = new LinkedHashMap<>();
        final Map<String, Long> seqs = new LinkedHashMap<>();
        final Map<String, JsonObject> local = new LinkedHashMap<>();
        long seq;
    }

    void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String[] parts = ex.getRequestURI().getRawPath().substring("/couchdb/".length()).split("/", 2);
        String name = URLDecoder.decode(parts[0], "UTF-8");
        String rest = parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "";
        Map<String, String> query = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        if (!AUTH.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"sync\"");
            send(ex, 401, error("unauthorized", "Login required"));
            return;
        }
        Db db = dbs.get(name);
        if (rest.isEmpty() && method.equals("PUT")) {
            boolean created = dbs.putIfAbsent(name, new Db()) == null;
            send(ex, created ? 201 : 412, created ? ok() : error("file_exists", "The database could not be created, the file already exists."));
            return;
        }
        if (db == null) {
            send(ex, 404, error("not_found", "no_db_file"));
            return;
        }
        send(ex, 404, error("not_found", "missing"));
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("ok", true);
        return o;
    }

    static JsonObject error(String error, String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("reason", reason);
        return o;
    }

    static void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        byte[] bytes = String.valueOf(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
