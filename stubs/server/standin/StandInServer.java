// Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that answers the
// paths the app calls, in the envelope the app's JSONParser reads, doing the work over the data it ships in
// stubs/data (JSON arrays, one file a collection). Login checks the password and opens a session cookie, a search
// filters and pages, a save stores, a retrieve finds by id, a count counts. Files under stubs/data/files are served
// as attachments and documents.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {

    public static final int DEFAULT_PORT = 18080;
    static final String COOKIE = "PLAY_SESSION";

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final Map<String, JsonArray> collections = new ConcurrentHashMap<>();
    final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** Files served for attachments and documents: stubs/data/files, plus what is uploaded or generated. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final Routes routes;

    public StandInServer(int port, File dataDir) throws IOException {
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        if (files != null) {
            for (File f : files) {
                collections.put(f.getName().substring(0, f.getName().length() - 5),
                        JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray());
            }
        }
        File[] stored = new File(dataDir, "files").listFiles(File::isFile);
        if (stored != null) {
            for (File f : stored) {
                this.files.put(f.getName(), Files.readAllBytes(f.toPath()));
            }
        }
        routes = new Routes(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.createContext("/couchdb/", new SyncGateway()::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts a server on the port, waiting (up to ten minutes) while another process still holds it. */
    public static StandInServer startWhenFree(int port, File dataDir) throws IOException {
        long end = System.currentTimeMillis() + 600_000;
        while (true) {
            try {
                StandInServer server = new StandInServer(port, dataDir);
                server.server.start();
                return server;
            } catch (java.net.BindException busy) {
                if (System.currentTimeMillis() > end) {
                    throw busy;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File data = new File(args.length > 1 ? args[1] : "stubs/data");
        new StandInServer(port, data).server.start();
        System.out.println("stand-in server on 127.0.0.1:" + port);
    }

    /** One request, as the routes see it. */
    static class Call {
        String method;
        String path;
        Map<String, String> query = new LinkedHashMap<>();
        String body;
        JsonObject session;
        /** Whether the request carries a session cookie (a guest's carries none). */
        boolean cookie;
        String setCookie;
        String host;
        /** Set by a route that answers other than 200 JSON: status, extra headers, raw bytes. */
        int status = 200;
        Map<String, String> headers = new LinkedHashMap<>();
        byte[] bytes;
        String contentType;

        /** The base URL the client used to reach this server. */
        String base() {
            return "http://" + (host != null ? host : "127.0.0.1");
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.path = exchange.getRequestURI().getPath();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    try {
                        call.query.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                    } catch (IllegalArgumentException badEscape) {
                        call.query.put(pair.substring(0, i), pair.substring(i + 1));
                    }
                }
            }
        }
        try (InputStream in = exchange.getRequestBody()) {
            call.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        call.host = exchange.getRequestHeaders().getFirst("Host");
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && COOKIE.equals(kv[0])) {
                    call.session = sessions.get(kv[1]);
                    call.cookie = true;
                }
            }
        }
        int status = 200;
        String response;
        String contentType = "application/json";
        try {
            JsonElement result = routes.route(call);
            status = call.status;
            response = call.bytes != null ? "" : result == null ? null : result.isJsonPrimitive() ? result.getAsString() : gson.toJson(result);
            if (result != null && result.isJsonPrimitive()) {
                contentType = "text/plain";
            }
            if (response == null && call.bytes == null) {
                status = 404;
                response = gson.toJson(envelope("FAILURE", "404", null, "NOT_FOUND", "No such service: " + call.path));
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            response = gson.toJson(envelope("FAILURE", "500", null, "SERVER_ERROR", String.valueOf(e)));
        }
        if (call.setCookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + call.setCookie + "; Path=/");
        }
        call.headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
        byte[] bytes = call.bytes != null ? call.bytes : response.getBytes(StandardCharsets.UTF_8);
        if (call.bytes != null) {
            exchange.getResponseHeaders().add("Content-Type", call.contentType != null ? call.contentType : "application/octet-stream");
        } else {
            exchange.getResponseHeaders().add("Content-Type", contentType + "; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    String openSession(JsonObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return token;
    }

    void closeSession(Call call) {
        sessions.values().remove(call.session);
    }

    static JsonObject envelope(String status, String statusCode, JsonArray items, String code, String shortDesc) {
        JsonObject meta = new JsonObject();
        meta.addProperty("status", status);
        meta.addProperty("statusCode", statusCode);
        JsonArray messages = new JsonArray();
        if (code != null) {
            JsonObject m = new JsonObject();
            m.addProperty("code", code);
            m.addProperty("shortDesc", shortDesc);
            m.addProperty("msgType", "ERROR");
            messages.add(m);
        }
        meta.add("appMessages", messages);
        meta.addProperty("totalRecords", items == null ? 0 : items.size());
        JsonObject env = new JsonObject();
        env.add("meta", meta);
        env.add("items", items == null ? new JsonArray() : items);
        return env;
    }

    static JsonObject success(JsonArray items) {
        return envelope("SUCCESS", "200", items, null, null);
    }

    static JsonObject success(JsonElement item) {
        JsonArray items = new JsonArray();
        if (item != null) {
            items.add(item);
        }
        return success(items);
    }

    static JsonObject failure(String code, String shortDesc) {
        return envelope("FAILURE", "200", null, code, shortDesc);
    }
}
