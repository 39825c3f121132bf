// A plain stand-in for the offline store's sync server: the CouchDB-style server under /couchdb/ that the app creates
// its database on (DatabaseCreateTask's PUT) and that couchbase-lite 1.4.1 replicates with (CouchDBManager.startSync,
// continuous pull and push). Databases live in memory: PUT creates one (412 file_exists when it is there), checkpoints
// are _local documents, a push asks _revs_diff for what the server lacks and sends it to _bulk_docs (new_edits:false
// keeps the client's revisions), a pull reads _changes (a longpoll with nothing new waits up to 30 s for a change, then answers empty)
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class SyncGateway {

    /** COUCHDB_USERNAME and COUCHDB_PASSWORD of the app's couchbase.properties. */
    static final String AUTH = "Basic " + Base64.getEncoder().encodeToString("sync:sync123".getBytes(StandardCharsets.UTF_8));
    /** How long a longpoll _changes with nothing new waits for a change. */
    static final long LONGPOLL_MS = 30000;

    final Map<String, Db> dbs = new ConcurrentHashMap<>();

    /** One database: documents by id (each revision's body by revision id), its sequence, its _local documents. */
    static class Db {
        final Map<String, Map<String, JsonObject>> revs = new LinkedHashMap<>();
        final Map<String, Long> seqs = new LinkedHashMap<>();
        final Map<String, JsonObject> local = new LinkedHashMap<>();
        long seq;
    }

    /** Its own threads, so longpolls waiting here don't hold the server's few. */
    final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "sync-gateway");
        t.setDaemon(true);
        return t;
    });

    void handle(HttpExchange ex) {
        pool.execute(() -> {
            try {
                serve(ex);
            } catch (Exception e) {
                e.printStackTrace();
                ex.close();
            }
        });
    }

    private void serve(HttpExchange ex) throws IOException {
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
        JsonElement answer;
        synchronized (db) {
            answer = route(db, method, rest, query, body);
        }
        send(ex, answer.isJsonObject() && answer.getAsJsonObject().has("error") ? 404
                : method.equals("PUT") || rest.equals("_bulk_docs") ? 201 : 200, answer);
    }

    private JsonElement route(Db db, String method, String rest, Map<String, String> query, JsonElement body) {
        if (rest.startsWith("_local/")) {
            if (method.equals("PUT")) {
                JsonObject doc = body.getAsJsonObject();
                JsonObject old = db.local.get(rest);
                String rev = "0-" + (old == null ? 1 : Integer.parseInt(old.get("_rev").getAsString().substring(2)) + 1);
                doc.addProperty("_id", rest);
                doc.addProperty("_rev", rev);
                db.local.put(rest, doc);
                return saved(rest, rev);
            }
            return db.local.containsKey(rest) ? db.local.get(rest) : error("not_found", "missing");
        }
        switch (rest) {
            case "_changes":
                body.getAsJsonObject().entrySet().forEach(e -> query.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
                return changes(db, query);
            case "_revs_diff": {
                JsonObject diff = new JsonObject();
                for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                    JsonArray missing = new JsonArray();
                    for (JsonElement rev : e.getValue().getAsJsonArray()) {
                        if (!db.revs.getOrDefault(e.getKey(), Map.of()).containsKey(rev.getAsString())) {
                            missing.add(rev);
                        }
                    }
                    if (missing.size() > 0) {
                        JsonObject m = new JsonObject();
                        m.add("missing", missing);
                        diff.add(e.getKey(), m);
                    }
                }
                return diff;
            }
            case "_bulk_docs": {
                boolean newEdits = !body.getAsJsonObject().has("new_edits") || body.getAsJsonObject().get("new_edits").getAsBoolean();
                JsonArray results = new JsonArray();
                for (JsonElement d : body.getAsJsonObject().getAsJsonArray("docs")) {
                    JsonObject doc = store(db, d.getAsJsonObject(), newEdits);
                    results.add(saved(doc.get("_id").getAsString(), doc.get("_rev").getAsString()));
                }
                db.notifyAll();
                return results;
            }
            case "_all_docs": {
                JsonArray rows = new JsonArray();
                for (JsonElement key : body.getAsJsonObject().getAsJsonArray("keys")) {
                    String rev = current(db, key.getAsString());
                    JsonObject row = new JsonObject();
                    row.add("key", key);
                    if (rev == null) {
                        row.addProperty("error", "not_found");
                    } else {
                        row.add("id", key);
                        row.add("doc", shown(db.revs.get(key.getAsString()).get(rev), false));
                    }
                    rows.add(row);
                }
                JsonObject all = new JsonObject();
                all.add("rows", rows);
                return all;
            }
            default: {
                Map<String, JsonObject> revs = db.revs.get(rest);
                JsonObject doc = revs == null ? null : revs.get(query.getOrDefault("rev", current(db, rest)));
                return doc != null ? shown(doc, "true".equals(query.get("revs"))) : error("not_found", "missing");
            }
        }
    }

    /** A stored revision as answered: its history (_revisions) only when asked for. */
    private static JsonObject shown(JsonObject doc, boolean revs) {
        JsonObject copy = doc.deepCopy();
        if (!revs) {
            copy.remove("_revisions");
        }
        return copy;
    }

    /** Stores a revision: the client's own (new_edits false), or the next one after the current revision. */
    private static JsonObject store(Db db, JsonObject doc, boolean newEdits) {
        String id = doc.has("_id") ? doc.get("_id").getAsString() : UUID.randomUUID().toString().replace("-", "");
        doc.addProperty("_id", id);
        Map<String, JsonObject> revs = db.revs.computeIfAbsent(id, k -> new LinkedHashMap<>());
        if (newEdits) {
            String parent = current(db, id);
            String hash = UUID.randomUUID().toString().replace("-", "");
            JsonObject history = new JsonObject();
            JsonArray ids = new JsonArray();
            ids.add(hash);
            if (parent != null && revs.get(parent).has("_revisions")) {
                ids.addAll(revs.get(parent).getAsJsonObject("_revisions").getAsJsonArray("ids"));
            }
            history.addProperty("start", generation(parent) + 1);
            history.add("ids", ids);
            doc.add("_revisions", history);
            doc.addProperty("_rev", generation(parent) + 1 + "-" + hash);
        }
        revs.put(doc.get("_rev").getAsString(), doc);
        db.seqs.put(id, ++db.seq);
        return doc;
    }

    /** The winning revision of a document: the highest generation, then the highest id. */
    private static String current(Db db, String id) {
        String best = null;
        for (String rev : db.revs.getOrDefault(id, Map.of()).keySet()) {
            if (best == null || generation(rev) > generation(best) || generation(rev) == generation(best) && rev.compareTo(best) > 0) {
                best = rev;
            }
        }
        return best;
    }

    private static int generation(String rev) {
        return rev == null ? 0 : Integer.parseInt(rev.substring(0, rev.indexOf('-')));
    }

    /** Documents changed since the given sequence, oldest first; a longpoll with none waits up to 30 s for one. */
    private static JsonObject changes(Db db, Map<String, String> query) {
        String from = query.getOrDefault("since", "0");
        long since = from.matches("\\d+") ? Long.parseLong(from) : 0;
        if ("longpoll".equals(query.get("feed")) && db.seq <= since) {
            try {
                db.wait(LONGPOLL_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        int limit = Integer.parseInt(query.getOrDefault("limit", "1000000"));
        JsonArray results = new JsonArray();
        long last = since;
        for (Map.Entry<String, Long> e : db.seqs.entrySet().stream().sorted(Map.Entry.comparingByValue()).toList()) {
            if (e.getValue() > since && results.size() < limit) {
                String rev = current(db, e.getKey());
                JsonObject change = new JsonObject();
                change.addProperty("seq", e.getValue());
                change.addProperty("id", e.getKey());
                JsonArray revs = new JsonArray();
                JsonObject r = new JsonObject();
                r.addProperty("rev", rev);
                revs.add(r);
                change.add("changes", revs);
                if (db.revs.get(e.getKey()).get(rev).has("_deleted")) {
                    change.addProperty("deleted", true);
                }
                results.add(change);
                last = e.getValue();
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        answer.addProperty("last_seq", last);
        return answer;
    }

    static JsonObject saved(String id, String rev) {
        JsonObject o = ok();
        o.addProperty("id", id);
        o.addProperty("rev", rev);
        return o;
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
