// Stand-in backend (see StandInServer): the paths the app calls and the work each does over the shipped data.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Random;

class Routes {

    private final StandInServer server;
    private final Random random = new Random();

    Routes(StandInServer server) {
        this.server = server;
    }

    JsonElement route(StandInServer.Call call) {
        String path = call.path;
        if (path.endsWith("/_search")) {
            return elasticSearch(call);
        }
        switch (path) {
            case "/login":
                return login(call);
            case "/logout":
                if (call.session != null) {
                    server.closeSession(call);
                }
                return StandInServer.success(new JsonArray());
            case "/sessionTime":
            case "/renewSession":
                return withSession(call, StandInServer.success(new JsonObject()));
            case "/user/passwordPolicy/verify":
                return withSession(call, passwordPolicy(call));
            case "/otp/mfa/generate":
                return withSession(call, generateOtp(call));
            case "/mfa/authenticate":
                return withSession(call, authenticateOtp(call));
            case "/generic/searchResults":
                return search(call, false);
            case "/generic/searchResultsCount":
                return search(call, true);
            default:
                break;
        }
        String[] parts = path.substring(1).split("/");
        if (parts.length == 2 && parts[1].equals("retrieve")) {
            return retrieve(parts[0], call.query.get("id"));
        }
        if (parts.length == 2 && parts[1].equals("save")) {
            return save(parts[0], call);
        }
        if (parts.length == 1 && server.collections.containsKey(parts[0])) {
            return call.query.containsKey("id") ? retrieve(parts[0], call.query.get("id"))
                    : StandInServer.success(server.collections.get(parts[0]));
        }
        return null;
    }

    private JsonElement withSession(StandInServer.Call call, JsonElement answer) {
        return call.session == null ? StandInServer.failure("NO_USER_SESSION", "No user session") : answer;
    }

    private JsonObject body(StandInServer.Call call) {
        if (call.body == null || call.body.trim().isEmpty()) {
            JsonObject fromQuery = new JsonObject();
            call.query.forEach(fromQuery::addProperty);
            return fromQuery;
        }
        return JsonParser.parseString(call.body).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private JsonElement login(StandInServer.Call call) {
        JsonObject request = body(call);
        String loginId = str(request, "loginId");
        String password = str(request, "password");
        for (JsonElement e : server.collections.getOrDefault("users", new JsonArray())) {
            JsonObject user = e.getAsJsonObject();
            if (loginId != null && loginId.equalsIgnoreCase(str(user, "loginId")) && str(user, "password") != null
                    && str(user, "password").equals(password)) {
                JsonObject session = user.deepCopy();
                session.remove("password");
                call.setCookie = server.openSession(session);
                return StandInServer.success(session);
            }
        }
        return StandInServer.failure("INVALID_CREDENTIALS", "Invalid user id or password");
    }

    private JsonElement passwordPolicy(StandInServer.Call call) {
        JsonObject policy = new JsonObject();
        boolean expired = "Y".equals(str(call.session, "passwordExpired"));
        policy.addProperty("passwordPolicy", "Y");
        policy.addProperty("passwordExpired", expired ? "Y" : "N");
        policy.addProperty("passwordChangeRequired", expired ? "Y" : "N");
        return StandInServer.success(policy);
    }

    private JsonElement generateOtp(StandInServer.Call call) {
        String otp = String.format("%06d", random.nextInt(1000000));
        call.session.addProperty("otp", otp);
        System.out.println("stand-in server: one-time password for " + str(call.session, "loginId") + " is " + otp);
        JsonObject answer = new JsonObject();
        answer.addProperty("email", str(call.session, "email"));
        answer.addProperty("mobileNumber", str(body(call), "mobileNumber"));
        return StandInServer.success(answer);
    }

    private JsonElement authenticateOtp(StandInServer.Call call) {
        String expected = str(call.session, "otp");
        if (expected != null && expected.equals(str(body(call), "otp"))) {
            call.session.remove("otp");
            return StandInServer.success(new JsonObject());
        }
        return StandInServer.failure("OTP_VALIDATE_ERROR", "The one-time password is not valid");
    }

    /** Records of a collection are either plain objects or search rows {attributes:[{name,value}]}. */
    private static String valueOf(JsonObject record, String name) {
        if (record.has("attributes") && record.get("attributes").isJsonArray()) {
            for (JsonElement a : record.getAsJsonArray("attributes")) {
                JsonObject attr = a.getAsJsonObject();
                if (name.equals(str(attr, "name"))) {
                    return str(attr, "value");
                }
            }
        }
        return str(record, name);
    }

    private static boolean matches(JsonObject record, JsonObject criterion) {
        String name = str(criterion, "name");
        String value = str(criterion, "value");
        if (value == null || value.isEmpty()) {
            return true;
        }
        String condition = str(criterion, "condition") == null ? "CONTAINS" : str(criterion, "condition").toUpperCase();
        if (name == null || "search_text".equals(name)) {
            return record.toString().toLowerCase().contains(value.toLowerCase());
        }
        String actual = valueOf(record, name);
        if (actual == null) {
            return false;
        }
        switch (condition) {
            case "EQ":
            case "EQUALS":
                return actual.equalsIgnoreCase(value);
            case "IN":
                for (String v : value.split(",")) {
                    if (actual.equalsIgnoreCase(v.trim())) {
                        return true;
                    }
                }
                return false;
            default:
                return actual.toLowerCase().contains(value.toLowerCase());
        }
    }

    private JsonElement search(StandInServer.Call call, boolean countOnly) {
        JsonObject request = body(call);
        JsonArray all = server.collections.getOrDefault(str(request, "entityName"), new JsonArray());
        JsonArray found = new JsonArray();
        for (JsonElement e : all) {
            boolean ok = true;
            if (request.has("attributes") && request.get("attributes").isJsonArray()) {
                for (JsonElement c : request.getAsJsonArray("attributes")) {
                    ok &= matches(e.getAsJsonObject(), c.getAsJsonObject());
                }
            }
            if (ok) {
                found.add(e);
            }
        }
        int size = parse(call.query.getOrDefault("pageSize", str(request, "pageSize")), 0);
        int index = parse(call.query.getOrDefault("pageIndex", str(request, "pageIndex")), 0);
        JsonArray page = found;
        if (!countOnly && size > 0) {
            page = new JsonArray();
            int from = Math.max(0, index > 0 ? (index - 1) * size : 0);
            for (int i = from; i < Math.min(found.size(), from + size); i++) {
                page.add(found.get(i));
            }
        }
        JsonObject answer = StandInServer.success(countOnly ? new JsonArray() : page);
        answer.getAsJsonObject("meta").addProperty("totalRecords", found.size());
        return answer;
    }

    private static int parse(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private JsonElement retrieve(String collection, String id) {
        for (JsonElement e : server.collections.getOrDefault(collection, new JsonArray())) {
            if (id != null && id.equals(str(e.getAsJsonObject(), "id"))) {
                return StandInServer.success(e);
            }
        }
        return StandInServer.failure("NOT_FOUND", "No " + collection + " with id " + id);
    }

    private JsonElement save(String collection, StandInServer.Call call) {
        JsonObject record = body(call);
        JsonArray all = server.collections.computeIfAbsent(collection, k -> new JsonArray());
        synchronized (all) {
            String id = str(record, "id");
            if (id != null) {
                for (int i = 0; i < all.size(); i++) {
                    if (id.equals(str(all.get(i).getAsJsonObject(), "id"))) {
                        all.set(i, record);
                        return StandInServer.success(record);
                    }
                }
            } else {
                record.addProperty("id", String.valueOf(all.size() + 1));
            }
            all.add(record);
        }
        return StandInServer.success(record);
    }

    /** Elasticsearch-style lookup: /<index>/<type>/_search?q=field:value, answered from the collection named by the index. */
    private JsonElement elasticSearch(StandInServer.Call call) {
        String[] parts = call.path.substring(1).split("/");
        JsonArray all = server.collections.getOrDefault(parts[0], new JsonArray());
        String q = call.query.getOrDefault("q", "");
        JsonArray hits = new JsonArray();
        for (JsonElement e : all) {
            boolean ok = true;
            for (String term : q.split(" AND ")) {
                String[] kv = term.trim().split(":", 2);
                if (kv.length == 2) {
                    String actual = str(e.getAsJsonObject(), kv[0]);
                    ok &= actual != null && actual.equalsIgnoreCase(kv[1]);
                }
            }
            if (ok) {
                JsonObject hit = new JsonObject();
                hit.add("_source", e);
                hits.add(hit);
            }
        }
        JsonObject inner = new JsonObject();
        inner.addProperty("total", hits.size());
        inner.add("hits", hits);
        JsonObject answer = new JsonObject();
        answer.add("hits", inner);
        return answer;
    }
}
