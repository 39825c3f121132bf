// Stand-in backend (see StandInServer): the paths the app calls and the work each does over the shipped data.
// General rules first (search over any entity, retrieve/save/delete over any collection, lists filtered by the
// query); specific handlers only where a path needs its own logic. Collections are looked up by name ignoring case;
// entities.json maps other names (search entities, paths) onto a collection with a fixed filter.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class Routes {

    /** Paths answered without a session (guest features, login, the data the login screen needs). */
    private static final List<String> PUBLIC = Arrays.asList("/login", "/logout", "/sso/", "/generic/guestSearch",
            "/generic/searchEntityResults", "/generic/entityDefinition", "/kb/cpretrieve", "/localization/", "/locale/",
            "/app/properties", "/clientMeta/", "/user/forgotPassword", "/user/getBECompanyCodes", "/user/getBE",
            "/customer/user/save", "/help/url", "/help/page", "/place/", "/country/retrieve", "/state/retrieve", "/attachment/file",
            "/knowledge/s3/retrieve", "/epc/cachebook");

    private final StandInServer server;
    private final Random random = new Random();
    /** Entity locks by entityType/entityId. */
    private final Map<String, JsonObject> locks = new ConcurrentHashMap<>();
    /** SSO tickets (granting and service) to the user they were issued for. */
    private final Map<String, JsonObject> tickets = new ConcurrentHashMap<>();

    Routes(StandInServer server) {
        this.server = server;
    }

    JsonElement route(StandInServer.Call call) {
        String path = call.path.replaceAll("/+$", "");
        if (path.endsWith("/_search") || path.endsWith("/_count")) {
            return elasticSearch(call, path.endsWith("/_count"));
        }
        if (path.endsWith("/autocomplete/json") || path.endsWith("/details/json")) {
            return places(call, path.endsWith("/autocomplete/json"));
        }
        if (path.startsWith("/sso/")) {
            return sso(call, path);
        }
        if (path.startsWith("/saml/") || path.equals("/openid/signin")) {
            return saml(call, path);
        }
        if (path.equals("/controlbox/optionkey")) {
            return optionKey(call);
        }
        // a request with no session cookie is a guest's, answered as such; a cookie naming no live session has expired
        if (call.session == null && call.cookie && !isPublic(path)) {
            return StandInServer.failure("NO_USER_SESSION", "No user session");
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
                return StandInServer.success(new JsonObject());
            case "/user/passwordPolicy/verify":
                return passwordPolicy(call);
            case "/otp/mfa/generate":
                return generateOtp(call);
            case "/mfa/authenticate":
                return authenticateOtp(call);
            case "/generic/searchResults":
            case "/generic/searchEntityResults":
            case "/generic/guestSearch":
                return search(call, false);
            case "/generic/searchResultsCount":
                return search(call, true);
            case "/generic/searchAttributes":
            case "/generic/entityDefinition":
                return searchAttributes(call);
            case "/localization/labels":
                return byCodes("labels", body(call), "applicationLabels", "code", true);
            case "/localization/messages":
                return byCodes("messages", body(call), "appMessages", "code", true);
            case "/localization/catalogs":
                return byCodes("catalogs", body(call), "catalogNames", "name", false);
            case "/locale/dateFormats":
                return dateFormats(call);
            case "/help/url":
                // a plain path: the app hands the URL on as Gson's JSON text, which escapes "=" and "&"
                return StandInServer.success(new JsonPrimitive(call.base() + "/help/page"));
            case "/help/page":
                return file(call, "help.html", null);
            case "/user/sessionInfo":
                return StandInServer.success(call.session);
            case "/user":
            case "/user/retrieve":
            case "/user/save":
                return "POST".equals(call.method) ? saveUser(call, body(call)) : retrieveUser(call);
            case "/user/transientLocale":
                return transientLocale(call);
            case "/user/forgotPassword":
                return forgotPassword(call);
            case "/user/changePassword":
                return changePassword(call);
            case "/customer/user/save":
                return signup(call);
            case "/attachment/file":
                return file(call, call.query.get("generatedFileName"), call.query.get("fileName"));
            case "/attachment/upload":
                return upload(call);
            case "/knowledge/s3/retrieve":
                return knowledgeFile(call);
            case "/knowledge/retrieveCachebooks":
                return cachebook(call, str(body(call), "id"));
            case "/epc/retrieveCachebooks":
                return epcCachebooks(call);
            case "/epc/cachebook":
                return epcZip(call, call.query.get("id"));
            case "/knowledge/buildURL":
                return buildUrl(call);
            case "/kb/retrieve":
            case "/help/retrieve":
                return call.query.containsKey("path") ? kbByPath(call) : retrieve("kb", call);
            case "/kb/cpretrieve":
                // guests see the public documents only
                return call.query.containsKey("path") ? list("KnowledgePublicDocs", call.query) : retrieve("KnowledgePublicDocs", call);
            case "/kb/updateCommentAttachments":
            case "/entity/update":
                return updateCommentAttachments(call);
            case "/kb/description":
                return description(call);
            case "/vocsummary/visit":
                return visit(call);
            case "/useractionlog/favorites":
                return favorites(call);
            case "/cart/add":
                return cartAdd(call);
            case "/cart/retrieve":
                return StandInServer.success(cart(call));
            case "/cart/retrievePrices":
                return cartPrices(call);
            case "/claim/productInfo":
                return claimProductInfo(call);
            case "/notification/count":
                return notificationCount(call);
            case "/notification/delete":
                return deleteWhere("notification", "id", body(call).getAsJsonArray("notificationIds"));
            case "/device/register": {
                JsonObject device = body(call);
                device.addProperty("userId", str(call.session, "id"));
                deleteWhere("device", "deviceUID", single(str(device, "deviceUID")));
                return save("device", call, device);
            }
            case "/device/deregister":
                return deleteWhere("device", "deviceKey", single(str(body(call), "deviceKey")));
            case "/entitylock/acquire":
                return lock(call, true);
            case "/entitylock/release":
            case "/entitylock/releaseRequest":
            case "/entitylock/releaseNotify":
                return lock(call, false);
            case "/subscription/retrieve":
                return subscription(call.query.getOrDefault("userId", str(call.session, "id")));
            case "/subscription/save":
                return saveSubscription(call);
            case "/subscription/optOut":
                return optOut(call);
            case "/resourceDefinitionbyUser":
                return list("technician", single("email", str(call.session, "email")));
            case "/entityXRef/retrievexref":
                return xref(call);
            case "/generate/pdf":
            case "/epc/ePCImagePdf/retrieve":
                return pdf(call, path.startsWith("/epc"));
            case "/consent/policy":
                return retrieve("consentDefinition", call);
            case "/product/checkProductNumber":
                return list("product", call.query);
            case "/productInfo":
                // a parameter sent empty (an accessory's brand and category) doesn't narrow the lookup
                call.query.values().removeIf(String::isEmpty);
                return list("product", call.query);
            case "/useractionlog/save": {
                // the entry names its category as the held entries of that category do (the favourites list shows it)
                JsonObject action = body(call);
                JsonObject named = find("useractionlog", "entityCategory", str(action, "entityCategory"));
                if (str(action, "entityCategoryName") == null && named != null) {
                    action.addProperty("entityCategoryName", str(named, "entityCategoryName"));
                }
                return save("useractionlog", call, action);
            }
            case "/serviceorder/save": {
                JsonObject order = body(call);
                if ((str(order, "id") == null || str(order, "id").isEmpty()) && str(order, "entityCode") == null) {
                    // a new order takes the code after the held orders' highest (SO-1003, then SO-1004)
                    order.addProperty("entityCode", nextCode("serviceorder", "entityCode"));
                }
                return save("serviceorder", call, order);
            }
            case "/technicianTimeOff/save": {
                // a plain Save posts the request with status "": a new request is a Draft (as the app's new one shows), a stored one keeps its status
                JsonObject timeOff = body(call);
                if (str(timeOff, "status") == null || str(timeOff, "status").isEmpty()) {
                    JsonObject held = find("technicianTimeOff", "id", str(timeOff, "id"));
                    timeOff.addProperty("status", held != null ? str(held, "status") : "Draft");
                }
                return save("technicianTimeOff", call, timeOff);
            }
            case "/inspectionForm/applicableForm":
                return applicableInspectionForm(body(call));
            default:
                break;
        }
        return generic(call, path);
    }

    private static boolean isPublic(String path) {
        for (String p : PUBLIC) {
            if (p.endsWith("/") ? path.startsWith(p) : path.equals(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The general rules: .../retrieve (or a GET of a collection) finds records by id or by the query's fields;
     * .../save, .../add or a POST/PUT to a collection stores; .../delete or DELETE removes. The collection is the
     * path's alias in entities.json, else the segment before the verb, else the last segment.
     */
    private JsonElement generic(StandInServer.Call call, String path) {
        String[] parts = path.substring(1).split("/");
        String verb = parts[parts.length - 1];
        String collection = aliasOf(path);
        boolean verbed = Arrays.asList("retrieve", "save", "delete", "children", "reference", "basicDetails", "byCategory",
                "applicableForm", "request", "auditTrail", "attachmentsAndComments", "retrieveAllNotifications",
                "associateServiceTag", "available", "active", "onboard", "getBE", "getBECompanyCodes", "byEmail")
                .contains(verb) && parts.length > 1;
        if (collection == null) {
            collection = verbed ? parts[parts.length - 2] : verb;
        }
        if (!hasCollection(collection) && !verbed && !"POST".equals(call.method)) {
            return null;
        }
        if ("DELETE".equals(call.method) || verb.equals("delete")) {
            JsonObject request = body(call);
            return str(request, "id") != null ? deleteWhere(collection, "id", single(str(request, "id")))
                    : deleteMatching(collection, request);
        }
        if (verb.equals("save") || verb.equals("associateServiceTag") || verb.equals("onboard") || verb.equals("request")
                || (!verbed && ("POST".equals(call.method) || "PUT".equals(call.method)) && !call.body.trim().isEmpty())) {
            return save(collection, call, body(call));
        }
        if (verb.equals("children")) {
            return list(collection, single("parentId", call.query.get("id")));
        }
        if (call.query.containsKey("id") && !"POST".equals(call.method)) {
            return retrieve(collection, call);
        }
        JsonObject criteria = body(call);
        criteria.remove("entityLockInfo");
        return list(collection, criteria);
    }

    // ---- collections ----

    private boolean hasCollection(String name) {
        return records(name) != null;
    }

    /** The stored array of a collection (ignoring case), null when there is none. */
    private JsonArray stored(String name) {
        for (Map.Entry<String, JsonArray> e : server.collections.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    private JsonObject alias(String name) {
        for (JsonElement e : server.collections.getOrDefault("entities", new JsonArray())) {
            if (name.equalsIgnoreCase(str(e.getAsJsonObject(), "name"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String aliasOf(String name) {
        JsonObject alias = alias(name);
        return alias == null ? null : name;
    }

    /** The records of a collection or alias (alias filter applied); null when neither exists. */
    private List<JsonObject> records(String name) {
        JsonObject alias = alias(name);
        JsonArray all = stored(alias != null ? str(alias, "collection") : name);
        if (all == null) {
            return null;
        }
        List<JsonObject> out = new ArrayList<>();
        synchronized (all) {
            for (JsonElement e : all) {
                if (alias == null || !alias.has("filter") || fieldsMatch(e.getAsJsonObject(), alias.getAsJsonObject("filter"))) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private JsonArray storedFor(String name) {
        JsonObject alias = alias(name);
        String real = alias != null ? str(alias, "collection") : name;
        JsonArray all = stored(real);
        if (all == null) {
            all = new JsonArray();
            server.collections.put(real, all);
        }
        return all;
    }

    /** Equality on every primitive field of the criteria that the record knows (dotted names reach inside). */
    private static boolean fieldsMatch(JsonObject record, JsonObject criteria) {
        for (Map.Entry<String, JsonElement> c : criteria.entrySet()) {
            if (!c.getValue().isJsonPrimitive()) {
                continue;
            }
            String actual = valueOf(record, c.getKey());
            if (actual != null && !actual.equalsIgnoreCase(c.getValue().getAsString())
                    && !Arrays.asList(actual.split("\\s*,\\s*")).contains(c.getValue().getAsString())) {
                return false;
            }
        }
        return true;
    }

    private JsonElement list(String collection, Map<String, String> query) {
        JsonObject criteria = new JsonObject();
        query.forEach(criteria::addProperty);
        return list(collection, criteria);
    }

    private JsonElement list(String collection, JsonObject criteria) {
        List<JsonObject> all = records(collection);
        JsonArray found = new JsonArray();
        if (all != null) {
            for (JsonObject r : all) {
                if (fieldsMatch(r, criteria)) {
                    found.add(r.has("password") ? withoutPassword(r) : r);
                }
            }
        }
        return StandInServer.success(found);
    }

    private JsonElement retrieve(String collection, StandInServer.Call call) {
        String id = call.query.getOrDefault("id", str(body(call), "id"));
        JsonObject record = find(collection, "id", id);
        return record != null ? StandInServer.success(record.has("password") ? withoutPassword(record) : record)
                : StandInServer.failure("NOT_FOUND", "No " + collection + " with id " + id);
    }

    private JsonObject find(String collection, String field, String value) {
        List<JsonObject> all = records(collection);
        if (all != null && value != null) {
            for (JsonObject r : all) {
                if (value.equalsIgnoreCase(valueOf(r, field))) {
                    return r;
                }
            }
        }
        return null;
    }

    private static Map<String, String> single(String key, String value) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put(key, value == null ? "" : value);
        return m;
    }

    private static JsonArray single(String value) {
        JsonArray a = new JsonArray();
        a.add(value);
        return a;
    }

    private JsonElement save(String collection, StandInServer.Call call, JsonObject record) {
        record.remove("entityLockInfo");
        JsonArray all = storedFor(collection);
        synchronized (all) {
            String id = str(record, "id");
            if (id != null && !id.isEmpty()) {
                for (int i = 0; i < all.size(); i++) {
                    if (id.equals(str(all.get(i).getAsJsonObject(), "id"))) {
                        all.set(i, record);
                        return saved(record);
                    }
                }
            } else {
                long next = 1;
                for (JsonElement e : all) {
                    next = Math.max(next, parseLong(str(e.getAsJsonObject(), "id")) + 1);
                }
                record.addProperty("id", next);
            }
            if (call != null && call.session != null && !record.has("createdBy")) {
                record.addProperty("createdBy", str(call.session, "loginId"));
                if (!record.has("loginId")) {
                    // the app names users by their email in what it records (action logs, favourites)
                    record.addProperty("loginId", str(call.session, "email"));
                }
            }
            all.add(record);
        }
        return saved(record);
    }

    /** The code after the highest numbered one the collection's records hold in the field, with its prefix. */
    private String nextCode(String collection, String field) {
        String prefix = "";
        long highest = 0;
        for (JsonObject r : records(collection)) {
            String code = str(r, field);
            String number = code == null ? "" : code.replaceAll("^.*?(\\d+)$", "$1");
            if (!number.isEmpty() && Character.isDigit(number.charAt(0)) && Long.parseLong(number) >= highest) {
                highest = Long.parseLong(number);
                prefix = code.substring(0, code.length() - number.length());
            }
        }
        return prefix + (highest + 1);
    }

    private static JsonObject saved(JsonObject record) {
        JsonObject answer = StandInServer.success(record);
        JsonObject msg = new JsonObject();
        msg.addProperty("code", "SAVE_SUCCESS");
        msg.addProperty("shortDesc", "Saved successfully");
        answer.getAsJsonObject("meta").getAsJsonArray("appMessages").add(msg);
        return answer;
    }

    private JsonElement deleteWhere(String collection, String field, JsonArray values) {
        JsonArray removed = new JsonArray();
        JsonArray all = storedFor(collection);
        synchronized (all) {
            for (int i = all.size() - 1; i >= 0; i--) {
                for (JsonElement v : values == null ? new JsonArray() : values) {
                    if (v.getAsString().equals(valueOf(all.get(i).getAsJsonObject(), field))) {
                        removed.add(all.remove(i));
                        break;
                    }
                }
            }
        }
        return removed.size() > 0 ? StandInServer.success(removed) : StandInServer.failure("NOT_FOUND", "Nothing to delete");
    }

    private JsonElement deleteMatching(String collection, JsonObject criteria) {
        JsonArray ids = new JsonArray();
        List<JsonObject> all = records(collection);
        if (all != null && criteria.size() > 0) {
            for (JsonObject r : all) {
                if (fieldsMatch(r, criteria)) {
                    ids.add(str(r, "id"));
                }
            }
        }
        return deleteWhere(collection, "id", ids);
    }

    // ---- request helpers ----

    private JsonObject body(StandInServer.Call call) {
        JsonObject out = new JsonObject();
        call.query.forEach(out::addProperty);
        if (call.body == null || call.body.trim().isEmpty()) {
            return out;
        }
        String text = call.body.trim();
        if (!text.startsWith("{") && !text.startsWith("[")) {
            form(text).forEach(out::addProperty);
            return out;
        }
        JsonElement parsed = JsonParser.parseString(text);
        if (parsed.isJsonArray()) {
            out.add("items", parsed);
            return out;
        }
        JsonObject obj = parsed.getAsJsonObject();
        call.query.forEach((k, v) -> {
            if (!obj.has(k)) {
                obj.addProperty(k, v);
            }
        });
        return obj;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                out.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                out.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int parse(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * A field of a record: a search row's attribute, a plain field, a dotted path inside objects (arrays take their
     * first element), and for master_X names the plain field x. Arrays of primitives read as comma lists.
     */
    static String valueOf(JsonObject record, String name) {
        if (name == null) {
            return null;
        }
        if (record.has("attributes") && record.get("attributes").isJsonArray()) {
            for (JsonElement a : record.getAsJsonArray("attributes")) {
                if (a.isJsonObject() && name.equals(str(a.getAsJsonObject(), "name"))) {
                    return str(a.getAsJsonObject(), "value");
                }
            }
        }
        JsonElement e = path(record, name);
        if (e == null && name.startsWith("master_") && name.length() > 7) {
            String plain = name.substring(7);
            e = path(record, Character.toLowerCase(plain.charAt(0)) + plain.substring(1));
        }
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonArray()) {
            List<String> values = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive()) {
                    values.add(x.getAsString());
                }
            }
            return String.join(",", values);
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonElement path(JsonObject record, String name) {
        JsonElement cur = record;
        for (String part : name.split("\\.")) {
            while (cur != null && cur.isJsonArray() && cur.getAsJsonArray().size() > 0) {
                cur = cur.getAsJsonArray().get(0);
            }
            if (cur == null || !cur.isJsonObject() || !cur.getAsJsonObject().has(part)) {
                return null;
            }
            cur = cur.getAsJsonObject().get(part);
        }
        return cur;
    }

    // ---- login, session, user ----

    private JsonElement login(StandInServer.Call call) {
        JsonObject request = body(call);
        JsonObject user = checkPassword(str(request, "loginId"), str(request, "password"));
        if (user == null) {
            return StandInServer.failure("INVALID_CREDENTIALS", "Invalid user id or password");
        }
        return openSession(call, user);
    }

    private JsonObject checkPassword(String loginId, String password) {
        JsonObject user = find("users", "loginId", loginId);
        return user != null && str(user, "password") != null && str(user, "password").equals(password) ? user : null;
    }

    private JsonElement openSession(StandInServer.Call call, JsonObject user) {
        JsonObject session = withoutPassword(user);
        call.setCookie = server.openSession(session);
        return StandInServer.success(session);
    }

    private static JsonObject withoutPassword(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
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

    /**
     * SAML sign-in: the identity provider's page (/saml/login, a user/password form whose answer is the form that
     * carries the assertion back), and the app's sign-in services (/saml/signin, /openid/signin) that open a session
     * for a valid assertion.
     */
    private JsonElement saml(StandInServer.Call call, String path) {
        Map<String, String> form = call.body == null ? new LinkedHashMap<>() : form(call.body);
        String html;
        if (path.equals("/saml/login") && "POST".equals(call.method)) {
            JsonObject user = checkPassword(form.get("username"), form.get("password"));
            if (user == null) {
                call.status = 401;
                html = "<p>Invalid user id or password</p>";
            } else {
                // The assertion is a random opaque token kept in tickets, not a signed, base64 XML
                // Response as SAML posts it. Only this server can redeem it, and only once,
                // because the sign-in branch removes it.
                String assertion = "SAML-" + UUID.randomUUID();
                tickets.put(assertion, user);
                html = "<form method='post' action='/saml/signin'><input type='hidden' name='SAMLResponse' value='" + assertion
                        + "'><input type='hidden' name='RelayState' value='app'></form>";
            }
        } else if (path.equals("/saml/login")) {
            html = "<form method='post'><input name='username'><input name='password' type='password'><button>Sign in</button></form>";
        } else {
            JsonObject user = form.get("SAMLResponse") == null ? null : tickets.remove(form.get("SAMLResponse"));
            return user == null ? StandInServer.failure("INVALID_ASSERTION", "The assertion is not valid") : openSession(call, user);
        }
        call.bytes = ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
        call.contentType = "text/html";
        return null;
    }

    /** CAS-style SSO: granting ticket from user/password (201 + Location), service ticket from it, login by it. */
    private JsonElement sso(StandInServer.Call call, String path) {
        Map<String, String> form = call.body == null ? new LinkedHashMap<>() : form(call.body);
        if (path.equals("/sso/v1/tickets")) {
            JsonObject user = checkPassword(form.get("username"), form.get("password"));
            if (user == null) {
                call.status = 401;
                return new JsonPrimitive("Invalid user id or password");
            }
            // Granting tickets stay in tickets for the server's lifetime and never expire, unlike
            // CAS, which ends them under its expiration policy.
            String tgt = "TGT-" + UUID.randomUUID();
            tickets.put(tgt, user);
            call.status = 201;
            call.headers.put("Location", call.base() + "/sso/v1/tickets/" + tgt);
            return new JsonPrimitive(tgt);
        }
        // Any method on a granting ticket's URL issues a service ticket, and no service parameter
        // is needed. CAS issues one only for a POST that names the service, and a DELETE there
        // ends the session.
        if (path.startsWith("/sso/v1/tickets/")) {
            JsonObject user = tickets.get(path.substring("/sso/v1/tickets/".length()));
            if (user == null) {
                call.status = 404;
                return new JsonPrimitive("Unknown ticket");
            }
            String st = "ST-" + UUID.randomUUID();
            tickets.put(st, user);
            return new JsonPrimitive(st);
        }
        if (path.equals("/sso/login")) {
            JsonObject user = call.query.get("ticket") == null ? null : tickets.remove(call.query.get("ticket"));
            return user == null ? StandInServer.failure("INVALID_TICKET", "The service ticket is not valid") : openSession(call, user);
        }
        return null;
    }

    private JsonElement retrieveUser(StandInServer.Call call) {
        String id = call.query.getOrDefault("id", call.query.getOrDefault("userId", str(call.session, "id")));
        JsonObject user = find("users", "id", id);
        return user != null ? StandInServer.success(withoutPassword(user)) : StandInServer.failure("NOT_FOUND", "No user " + id);
    }

    /** Stores the user's profile; the password and login id stay as they are. */
    private JsonElement saveUser(StandInServer.Call call, JsonObject update) {
        String id = str(update, "id") != null ? str(update, "id") : str(call.session, "id");
        JsonObject user = find("users", "id", id);
        if (user == null) {
            return StandInServer.failure("NOT_FOUND", "No user " + id);
        }
        update.remove("entityLockInfo");
        for (Map.Entry<String, JsonElement> e : update.entrySet()) {
            if (!e.getKey().equals("password") && !e.getKey().equals("loginId") && !e.getKey().equals("id")) {
                user.add(e.getKey(), e.getValue());
            }
        }
        if (id.equals(str(call.session, "id"))) {
            update.entrySet().forEach(e -> {
                if (!e.getKey().equals("password")) {
                    call.session.add(e.getKey(), e.getValue());
                }
            });
        }
        return saved(withoutPassword(user));
    }

    private JsonElement transientLocale(StandInServer.Call call) {
        JsonObject request = body(call);
        JsonObject locale = find("locale", "id", str(request, "transientLocale"));
        if (locale == null) {
            return StandInServer.failure("NOT_FOUND", "No locale " + str(request, "transientLocale"));
        }
        call.session.add("transientLocale", locale);
        if (request.has("transientBrand")) {
            call.session.add("transientBrand", request.get("transientBrand"));
        }
        return StandInServer.success(call.session);
    }

    private JsonElement forgotPassword(StandInServer.Call call) {
        JsonObject user = find("users", "loginId", str(body(call), "loginId"));
        if (user == null) {
            return StandInServer.failure("USER_NOT_FOUND", "No user with this login id");
        }
        System.out.println("stand-in server: password reset mail for " + str(user, "loginId") + " to " + str(user, "email"));
        return StandInServer.envelope("SUCCESS", "200", new JsonArray(), "PASSWORD_RESET_SENT",
                "Password reset instructions were sent to " + str(user, "email"));
    }

    private JsonElement changePassword(StandInServer.Call call) {
        JsonObject request = body(call);
        JsonObject user = find("users", "id", str(call.session, "id"));
        if (user == null || !String.valueOf(str(user, "password")).equals(str(request, "oldPassword"))) {
            return StandInServer.failure("INVALID_PASSWORD", "The current password is not correct");
        }
        String fresh = str(request, "newPassword");
        if (fresh == null || fresh.length() < 6) {
            return StandInServer.failure("PASSWORD_POLICY", "The new password must have at least 6 characters");
        }
        user.addProperty("password", fresh);
        user.remove("passwordExpired");
        call.session.remove("passwordExpired");
        return StandInServer.envelope("SUCCESS", "200", new JsonArray(), "PASSWORD_CHANGED", "Password changed");
    }

    /** Self sign-up: a new user whose login id is the email, password from the linked account. */
    private JsonElement signup(StandInServer.Call call) {
        JsonObject user = body(call);
        String login = str(user, "loginId") != null ? str(user, "loginId") : str(user, "email");
        if (login == null || login.trim().isEmpty()) {
            return StandInServer.failure("LOGIN_ID_REQUIRED", "A login id is required");
        }
        if (find("users", "loginId", login) != null) {
            return StandInServer.failure("USER_EXISTS", "A user with this login id already exists");
        }
        user.addProperty("loginId", login);
        // what a login needs, as the other users have it: the tenant's default business entity and role
        JsonObject tenant = find("tenants", "tenantCode", valueOf(user, "tenant.code"));
        JsonObject entity = tenant == null ? null : find("businessentity", "code", str(tenant, "defaultBusinessEntity"));
        if (entity != null && !user.has("businessEntity")) {
            user.add("businessEntity", entity.deepCopy());
            JsonObject role = new JsonObject();
            role.addProperty("name", str(tenant, "defaultRole"));
            user.add("roles", new JsonArray());
            user.getAsJsonArray("roles").add(role);
        }
        // the profile's opt-out, as the other users have it (the profile screen reads it)
        if (user.has("userProfile") && !user.getAsJsonObject("userProfile").has("emailOptOut")) {
            user.getAsJsonObject("userProfile").addProperty("emailOptOut", "N");
        }
        if (!user.has("password")) {
            JsonElement pwd = path(user, "linkedAccounts.confrmPassword");
            user.addProperty("password", pwd != null ? pwd.getAsString() : login);
        }
        for (JsonElement account : user.has("linkedAccounts") ? user.getAsJsonArray("linkedAccounts") : new JsonArray()) {
            account.getAsJsonObject().remove("confrmPassword");
        }
        user.remove("id");
        JsonObject answer = (JsonObject) save("users", null, user);
        answer.getAsJsonArray("items").set(0, withoutPassword(user));
        return answer;
    }

    // ---- search ----

    private JsonElement search(StandInServer.Call call, boolean countOnly) {
        JsonObject request = body(call);
        String entity = str(request, "entityName");
        List<JsonObject> all = entity == null ? null : records(entity);
        if (all == null) {
            return StandInServer.failure("NO_ENTITY", "No searchable entity " + entity);
        }
        List<JsonObject> criteria = new ArrayList<>();
        // criteria the entity names after a field of its records (e.g. a filter panel's FILTERBRAND)
        JsonObject named = alias(entity) != null && alias(entity).has("criteria") ? alias(entity).getAsJsonObject("criteria") : new JsonObject();
        for (String key : new String[]{"attributes", "additionalAttributes", "filters", "selectedFacets"}) {
            if (request.has(key) && request.get(key).isJsonArray()) {
                for (JsonElement c : request.getAsJsonArray(key)) {
                    if (c.isJsonObject()) {
                        JsonObject crit = c.getAsJsonObject().deepCopy();
                        if (str(crit, "name") != null && named.has(str(crit, "name"))) {
                            crit.addProperty("name", named.get(str(crit, "name")).getAsString());
                        }
                        criteria.add(crit);
                    }
                }
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : all) {
            if (matchesAll(r, criteria)) {
                found.add(r);
            }
        }
        List<String> resultNames = names(request.get("resultDefn"));
        found = groupAndSort(found, request);
        int total = found.size();
        int size = "Y".equals(str(request, "skipPageSize")) ? 0 : parse(call.query.getOrDefault("pageSize", str(request, "pageSize")), 0);
        int index = parse(call.query.getOrDefault("pageIndex", str(request, "pageIndex")), 0);
        JsonArray page = new JsonArray();
        if (!countOnly) {
            int from = size > 0 ? Math.max(0, (index > 0 ? index - 1 : 0) * size) : 0;
            int to = size > 0 ? Math.min(total, from + size) : total;
            Map<String, String> formats = formats(request.get("resultDefn"));
            for (int i = from; i < to; i++) {
                JsonObject r = row(found.get(i), resultNames);
                JsonObject alias = alias(entity);
                if (alias != null && alias.has("fields")) {
                    // row attributes the entity names after a field of the record (e.g. a work queue's master_XCode)
                    for (Map.Entry<String, JsonElement> f : alias.getAsJsonObject("fields").entrySet()) {
                        if (resultNames.contains(f.getKey()) && valueOf(found.get(i), f.getKey()) != null) {
                            continue; // a requested result attribute the record holds keeps its own value
                        }
                        JsonObject a = new JsonObject();
                        a.addProperty("name", f.getKey());
                        a.addProperty("value", valueOf(found.get(i), f.getValue().getAsString()));
                        r.getAsJsonArray("attributes").add(a);
                    }
                }
                for (JsonElement a : r.getAsJsonArray("attributes")) {
                    if (formats.containsKey(str(a.getAsJsonObject(), "name"))) {
                        a.getAsJsonObject().addProperty("displayFormat", formats.get(str(a.getAsJsonObject(), "name")));
                    }
                }
                page.add(r);
            }
            JsonArray facets = facets(found, request, entity);
            if (page.size() > 0) {
                page.get(0).getAsJsonObject().add("facets", facets);
            } else if (total == 0 && alias(entity) != null && "FAILURE".equals(str(alias(entity), "noneFound"))) {
                // an entity whose screens read none as a failure (the favourite-status lookup, the knowledge center's
                // results and refine panel, the lookup screen: the failure's message and, with no total, Records 0)
                // answers none as a failure carrying no total
                JsonObject none = StandInServer.failure("NO_RECORDS", "No records found");
                none.getAsJsonObject("meta").remove("totalRecords");
                return none;
            } else if (total == 0 && request.has("facetAttrs")) {
                // no hits: one entry holding the facets and no attributes, as the catalog search reads "no records"
                JsonObject none = new JsonObject();
                none.add("facets", facets);
                page.add(none);
            }
        }
        JsonObject answer = StandInServer.success(page);
        answer.getAsJsonObject("meta").addProperty("totalRecords", total);
        return answer;
    }

    /** Plain criteria are all required; those with criteriaCondition "or" form one group of which one must hold. */
    private static boolean matchesAll(JsonObject record, List<JsonObject> criteria) {
        boolean anyOr = false;
        boolean orHit = false;
        for (JsonObject c : criteria) {
            boolean hit = matches(record, c);
            if ("or".equalsIgnoreCase(str(c, "criteriaCondition"))) {
                anyOr = true;
                orHit |= hit;
            } else if (!hit) {
                return false;
            }
        }
        return !anyOr || orHit;
    }

    private static boolean matches(JsonObject record, JsonObject criterion) {
        String name = str(criterion, "name");
        String value = str(criterion, "value");
        String condition = str(criterion, "condition") == null ? "CONTAINS" : str(criterion, "condition").toUpperCase();
        if (condition.equals("RANGE")) {
            String actual = valueOf(record, name);
            String from = str(criterion, "inboundValue");
            String to = str(criterion, "outboundValue");
            return actual != null && (from == null || compare(actual, from) >= 0) && (to == null || compare(actual, to.length() == 10 ? to + "~" : to) <= 0);
        }
        if (condition.equals("HV")) {
            String actual = valueOf(record, name);
            return actual != null && !actual.isEmpty();
        }
        if (value == null || value.isEmpty()) {
            return true;
        }
        if (name == null || "search_text".equals(name)) {
            return record.toString().toLowerCase().contains(value.toLowerCase());
        }
        String actual = valueOf(record, name);
        if (actual == null) {
            return condition.equals("NIN") || condition.equals("NE");
        }
        List<String> actuals = Arrays.asList(actual.toLowerCase().split("\\s*,\\s*"));
        List<String> wanted = Arrays.asList(value.toLowerCase().replace("\"", "").split("\\s*,\\s*"));
        switch (condition) {
            case "EQ":
            case "EQUALS":
                return actual.equalsIgnoreCase(value) || actuals.contains(value.toLowerCase());
            case "NE":
                return !actual.equalsIgnoreCase(value);
            case "IN":
                return wanted.stream().anyMatch(actuals::contains);
            case "NIN":
                return wanted.stream().noneMatch(actuals::contains);
            case "LE":
                return compare(actual, value) <= 0;
            case "GE":
                return compare(actual, value) >= 0;
            case "LT":
                return compare(actual, value) < 0;
            case "GT":
                return compare(actual, value) > 0;
            case "STARTSWITH":
                return actual.toLowerCase().startsWith(value.toLowerCase());
            default:
                return actual.toLowerCase().contains(value.toLowerCase());
        }
    }

    /** Numbers compare as numbers, anything else (ISO dates) as text. */
    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    /** The names of {attributes:[{name}]} (or its JSON string, or a list of names). */
    private static List<String> names(JsonElement defn) {
        List<String> out = new ArrayList<>();
        if (defn == null || defn.isJsonNull()) {
            return out;
        }
        if (defn.isJsonPrimitive()) {
            try {
                defn = JsonParser.parseString(defn.getAsString());
            } catch (RuntimeException e) {
                return out;
            }
        }
        JsonElement list = defn.isJsonObject() ? defn.getAsJsonObject().get("attributes") : defn;
        if (list != null && list.isJsonArray()) {
            for (JsonElement a : list.getAsJsonArray()) {
                String n = a.isJsonObject() ? str(a.getAsJsonObject(), "name") : a.isJsonPrimitive() ? a.getAsString() : null;
                if (n != null) {
                    out.add(n);
                }
            }
        }
        return out;
    }

    /** The displayFormat of each result attribute that has one; the rows carry it with their value. */
    private static Map<String, String> formats(JsonElement defn) {
        Map<String, String> out = new LinkedHashMap<>();
        JsonElement list = defn != null && defn.isJsonObject() ? defn.getAsJsonObject().get("attributes") : null;
        for (JsonElement a : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
            if (a.isJsonObject() && str(a.getAsJsonObject(), "displayFormat") != null) {
                out.put(str(a.getAsJsonObject(), "name"), str(a.getAsJsonObject(), "displayFormat"));
            }
        }
        return out;
    }

    private static List<JsonObject> groupAndSort(List<JsonObject> found, JsonObject request) {
        List<String> groupBy = names(request.get("groupByAttributes"));
        if (!groupBy.isEmpty()) {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject r : found) {
                StringBuilder key = new StringBuilder();
                for (String g : groupBy) {
                    key.append(valueOf(r, g)).append('|');
                }
                groups.putIfAbsent(key.toString(), r);
            }
            found = new ArrayList<>(groups.values());
        }
        JsonElement sort = request.get("sortAttributes");
        List<String> sortNames = names(sort);
        if (!sortNames.isEmpty()) {
            String first = sortNames.get(0);
            JsonElement s0 = sort.getAsJsonArray().get(0);
            String order = s0.isJsonObject() ? String.valueOf(str(s0.getAsJsonObject(), "sortOrder")) + str(s0.getAsJsonObject(), "order") : "";
            Comparator<JsonObject> byName = Comparator.comparing(r -> String.valueOf(valueOf(r, first)), Routes::compare);
            found.sort(order.toLowerCase().contains("desc") ? byName.reversed() : byName);
        }
        return found;
    }

    /** A search row {attributes:[{name,value}]}: the requested result attributes first, then the record's fields. */
    private static JsonObject row(JsonObject record, List<String> resultNames) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String n : resultNames) {
            values.put(n, valueOf(record, n));
        }
        if (record.has("attributes") && record.get("attributes").isJsonArray()) {
            for (JsonElement a : record.getAsJsonArray("attributes")) {
                values.putIfAbsent(str(a.getAsJsonObject(), "name"), str(a.getAsJsonObject(), "value"));
            }
        } else {
            for (Map.Entry<String, JsonElement> e : record.entrySet()) {
                if (!e.getValue().isJsonObject() && !values.containsKey(e.getKey())) {
                    values.put(e.getKey(), valueOf(record, e.getKey()));
                }
            }
        }
        if (!values.containsKey("master_Id") && values.get("id") != null) {
            values.put("master_Id", values.get("id"));
        }
        JsonArray attrs = new JsonArray();
        values.forEach((n, v) -> {
            JsonObject a = new JsonObject();
            a.addProperty("name", n);
            a.addProperty("value", v);
            attrs.add(a);
        });
        JsonObject row = new JsonObject();
        row.add("attributes", attrs);
        return row;
    }

    /** Counts of each value of the facet attributes (the request's facetAttrs, else the entity definition's). */
    private JsonArray facets(List<JsonObject> found, JsonObject request, String entity) {
        List<String> facetNames = names(request.get("facetAttrs"));
        if (facetNames.isEmpty()) {
            JsonObject defn = find("searchAttributes", "entityType", entity);
            facetNames = defn == null ? facetNames : names(defn.get("facetAttrs"));
        }
        JsonArray out = new JsonArray();
        for (String f : facetNames) {
            Map<String, Long> counts = new LinkedHashMap<>();
            for (JsonObject r : found) {
                String v = valueOf(r, f);
                if (v != null && !v.isEmpty()) {
                    for (String each : v.split("\\s*,\\s*")) {
                        counts.merge(each, 1L, Long::sum);
                    }
                }
            }
            JsonObject facet = new JsonObject();
            facet.addProperty("name", f);
            JsonObject values = new JsonObject();
            counts.forEach(values::addProperty);
            facet.add("values", values);
            out.add(facet);
        }
        return out;
    }

    /**
     * The saved search definition of an entity: from searchAttributes.json when defined, else made from the fields
     * of the entity's records.
     */
    private JsonElement searchAttributes(StandInServer.Call call) {
        JsonObject request = body(call);
        String entity = str(request, "entityType") != null ? str(request, "entityType") : str(request, "entityName");
        JsonObject defn = entity == null ? null : find("searchAttributes", "entityType", entity);
        JsonArray resultAttributes;
        if (defn != null) {
            resultAttributes = defn.getAsJsonArray("resultAttributes");
        } else {
            List<JsonObject> all = entity == null ? null : records(entity);
            if (all == null) {
                return StandInServer.failure("NO_ENTITY", "No searchable entity " + entity);
            }
            Set<String> fields = new LinkedHashSet<>();
            for (JsonObject r : all) {
                for (JsonElement a : row(r, new ArrayList<>()).getAsJsonArray("attributes")) {
                    fields.add(str(a.getAsJsonObject(), "name"));
                }
            }
            resultAttributes = new JsonArray();
            for (String f : fields) {
                JsonObject a = new JsonObject();
                a.addProperty("name", f);
                a.addProperty("type", "STRING");
                a.addProperty("label", f);
                a.addProperty("hidden", "N");
                a.addProperty("active", "Y");
                resultAttributes.add(a);
            }
        }
        JsonObject resultDefn = new JsonObject();
        resultDefn.add("attributes", resultAttributes);
        JsonObject entityDefn = new JsonObject();
        entityDefn.addProperty("entityName", entity);
        entityDefn.add("resultAttributes", resultAttributes);
        entityDefn.addProperty("resultDefn", resultDefn.toString());
        JsonElement criteria = defn != null && defn.has("criteriaAttributes") ? defn.get("criteriaAttributes") : new JsonArray();
        entityDefn.add("criteriaAttributes", criteria);
        JsonElement facets = defn != null && defn.has("facetAttrs") ? defn.get("facetAttrs") : new JsonArray();
        entityDefn.add("facetAttrs", facets);
        JsonObject item = new JsonObject();
        item.add("searchEntityDefn", entityDefn);
        item.add("resultAttributes", resultAttributes);
        item.addProperty("resultDefn", resultDefn.toString());
        item.add("facetAttrs", facets);
        return StandInServer.success(item);
    }

    // ---- localization ----

    /**
     * The records of a collection whose key is among the requested codes (request[listKey] holds codes or {code}
     * objects); all of them when none is asked. Labels and messages follow the request's locale (default en).
     */
    private JsonElement byCodes(String collection, JsonObject request, String listKey, String key, boolean localized) {
        Set<String> codes = new LinkedHashSet<>();
        JsonElement asked = request.has(listKey) ? request.get(listKey) : request.get("items");
        if (asked != null && asked.isJsonArray()) {
            for (JsonElement e : asked.getAsJsonArray()) {
                String c = e.isJsonObject() ? str(e.getAsJsonObject(), key) : e.isJsonPrimitive() ? e.getAsString() : null;
                if (c != null) {
                    codes.add(c);
                }
            }
        }
        String language = request.has("locale") ? (request.get("locale").isJsonObject()
                ? str(request.getAsJsonObject("locale"), "languageCode") : languageOfLocaleId(str(request, "locale"))) : null;
        JsonArray out = new JsonArray();
        Set<String> done = new LinkedHashSet<>();
        for (String pass : language == null || language.equals("en") ? new String[]{"en"} : new String[]{language, "en"}) {
            for (JsonObject r : records(collection)) {
                String code = str(r, key);
                String lang = str(r, "languageCode") == null ? "en" : str(r, "languageCode");
                if ((codes.isEmpty() || codes.contains(code)) && (!localized || lang.equals(pass)) && done.add(code)) {
                    JsonObject copy = r.deepCopy();
                    copy.remove("languageCode");
                    out.add(copy);
                }
            }
        }
        return StandInServer.success(out);
    }

    private String languageOfLocaleId(String id) {
        JsonObject locale = find("locale", "id", id);
        return locale == null ? id : str(locale, "languageCode");
    }

    private JsonElement dateFormats(StandInServer.Call call) {
        JsonObject request = body(call);
        JsonObject locale = request.has("locale") && request.get("locale").isJsonObject() ? request.getAsJsonObject("locale") : new JsonObject();
        JsonObject criteria = new JsonObject();
        if (str(locale, "languageCode") != null) {
            criteria.addProperty("locale.languageCode", str(locale, "languageCode"));
        }
        if (str(locale, "countryCode") != null) {
            criteria.addProperty("locale.countryCode", str(locale, "countryCode"));
        }
        return list("dateFormats", criteria);
    }

    // ---- files and knowledge documents ----

    private JsonElement file(StandInServer.Call call, String generated, String fileName) {
        String name = generated != null ? generated.substring(generated.lastIndexOf('/') + 1) : fileName;
        byte[] bytes = name == null ? null : server.files.get(name);
        if (bytes == null) {
            call.status = 404;
            return StandInServer.failure("FILE_NOT_FOUND", "No file " + name);
        }
        call.bytes = bytes;
        call.contentType = contentType(name);
        call.headers.put("Content-Disposition", "attachment; filename=\"" + (fileName != null ? fileName : name) + "\"");
        return JsonNull.INSTANCE;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".pdf") ? "application/pdf" : n.endsWith(".html") || n.endsWith(".htm") ? "text/html; charset=utf-8"
                : n.endsWith(".css") ? "text/css" : n.endsWith(".svg") ? "image/svg+xml" : n.endsWith(".zip") ? "application/zip"
                : n.endsWith(".json") ? "application/json" : "application/octet-stream";
    }

    private JsonElement upload(StandInServer.Call call) {
        JsonObject request = body(call);
        String fileName = str(request, "fileName");
        String ext = str(request, "fileExtension");
        if (fileName == null || str(request, "content") == null) {
            return StandInServer.failure("UPLOAD_FAILED", "No file to upload");
        }
        String generated = UUID.randomUUID() + (ext != null && !ext.isEmpty() ? "." + ext.replace(".", "") : "");
        server.files.put(generated, Base64.getDecoder().decode(str(request, "content")));
        JsonObject item = new JsonObject();
        item.addProperty("fileName", fileName);
        item.addProperty("generatedFileName", generated);
        item.addProperty("entityId", str(request, "entityId"));
        return StandInServer.success(item);
    }

    /**
     * /knowledge/s3/retrieve: ?path= a stored file (or a document's content as HTML), ?cachePath= the zip of the
     * document(s) cached under that path, ?indexUrl= the HTML index of a book's topics.
     */
    private JsonElement knowledgeFile(StandInServer.Call call) {
        String path = call.query.get("path");
        if (path != null) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (server.files.containsKey(name)) {
                return file(call, name, null);
            }
            JsonObject doc = find("kb", "path", path);
            if (doc != null) {
                return html(call, str(doc, "title"), str(doc, "content"));
            }
        }
        String cachePath = call.query.get("cachePath");
        JsonObject pack = cachePath == null ? null : find("mediaPackages", "path", cachePath);
        if (pack != null) {
            call.bytes = packZip(pack);
            call.contentType = "application/zip";
            return JsonNull.INSTANCE;
        }
        if (cachePath != null) {
            List<JsonObject> docs = new ArrayList<>();
            for (JsonObject d : records("kb")) {
                String c = valueOf(d, "kcInfo.cachePath");
                if ((c != null && c.equals(cachePath)) || String.valueOf(str(d, "path")).startsWith(cachePath + "/")) {
                    docs.add(d);
                }
            }
            if (!docs.isEmpty()) {
                Map<String, JsonObject> children = new LinkedHashMap<>();
                for (JsonObject d : docs) {
                    String manifest = valueOf(d, "kcInfo.entityAsJson");
                    byte[] m = manifest == null ? null : server.files.get(manifest.substring(manifest.lastIndexOf('/') + 1));
                    if (m != null) {
                        manifestChildren(JsonParser.parseString(new String(m, StandardCharsets.UTF_8)).getAsJsonObject(), children);
                    }
                }
                call.bytes = zip(docs, cachePath, children);
                call.contentType = "application/zip";
                return JsonNull.INSTANCE;
            }
        }
        String indexUrl = call.query.get("indexUrl");
        if (indexUrl != null) {
            JsonObject book = find("kb", "indexUrl", indexUrl);
            if (book != null) {
                StringBuilder links = new StringBuilder("<h1 class=\"titlebar\">" + str(book, "title") + "</h1><ul>");
                for (JsonObject d : records("kb")) {
                    if (str(book, "id").equals(str(d, "parentId"))) {
                        links.append("<li class=\"topicref\"><a href=\"").append(call.base()).append("/knowledge/s3/retrieve?path=")
                                .append(str(d, "path")).append("\">").append(str(d, "title")).append("</a></li>");
                    }
                }
                return html(call, str(book, "title"), links + "</ul>");
            }
        }
        call.status = 404;
        return StandInServer.failure("FILE_NOT_FOUND", "No document");
    }

    private JsonElement html(StandInServer.Call call, String title, String content) {
        call.bytes = ("<html><head><title>" + title + "</title></head><body>" + (content == null ? "" : content) + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        call.contentType = "text/html; charset=utf-8";
        return JsonNull.INSTANCE;
    }

    /** The children of a compound document's manifest (nested ones too) that have a path: {path: their kb record}. */
    private void manifestChildren(JsonObject node, Map<String, JsonObject> out) {
        for (JsonElement c : node.has("children") ? node.getAsJsonArray("children") : new JsonArray()) {
            JsonObject doc = find("kb", "id", str(c.getAsJsonObject(), "id"));
            if (str(c.getAsJsonObject(), "path") != null && doc != null) {
                out.put(str(c.getAsJsonObject(), "path"), doc);
            }
            manifestChildren(c.getAsJsonObject(), out);
        }
    }

    private static byte[] page(JsonObject d) {
        return ("<html><head><title>" + str(d, "title") + "</title></head><body>" + String.valueOf(str(d, "content"))
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Each document as <id>/index.html and <id>/document.json; a page stored inside the folder also by its path there;
     * each child of a compound document's manifest by the child's path.
     */
    private static byte[] zip(List<JsonObject> docs, String folder, Map<String, JsonObject> children) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (JsonObject d : docs) {
                byte[] page = page(d);
                zip.putNextEntry(new ZipEntry(str(d, "id") + "/index.html"));
                zip.write(page);
                zip.closeEntry();
                if (String.valueOf(str(d, "path")).startsWith(folder + "/")) {
                    zip.putNextEntry(new ZipEntry(str(d, "path").substring(folder.length() + 1)));
                    zip.write(page);
                    zip.closeEntry();
                }
                zip.putNextEntry(new ZipEntry(str(d, "id") + "/document.json"));
                zip.write(d.toString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            for (Map.Entry<String, JsonObject> child : children.entrySet()) {
                zip.putNextEntry(new ZipEntry(child.getKey()));
                zip.write(page(child.getValue()));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * A media pack in the installer's layout: <name>.zip holds <name>/<name>_docs.zip, which holds the pack's own
     * complete_<id>.json (or delta_<id>.json) and a doc_<id>.json for each kb document listed in its "related",
     * each in the pack's entity group.
     */
    private byte[] packZip(JsonObject pack) {
        String path = str(pack, "path");
        String name = path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf(".zip"));
        ByteArrayOutputStream docs = new ByteArrayOutputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(docs)) {
            zip.putNextEntry(new ZipEntry(str(pack, "subtype").toLowerCase() + "_" + str(pack, "id") + ".json"));
            zip.write(pack.toString().getBytes(StandardCharsets.UTF_8));
            JsonObject group = new JsonObject();
            group.addProperty("id", str(pack, "id"));
            group.addProperty("parentId", str(pack, "parentId"));
            group.addProperty("title", str(pack, "title"));
            if (pack.has("related")) {
                for (JsonElement r : pack.getAsJsonArray("related")) {
                    String id = str(r.getAsJsonObject(), "id");
                    JsonObject doc = find("kb", "id", id).deepCopy();
                    doc.add("entityGroup", group);
                    zip.putNextEntry(new ZipEntry("doc_" + id + ".json"));
                    zip.write(doc.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            zip.finish();
            try (ZipOutputStream outer = new ZipOutputStream(out)) {
                outer.putNextEntry(new ZipEntry(name + "/" + name + "_docs.zip"));
                outer.write(docs.toByteArray());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private String cacheUrl(StandInServer.Call call, JsonObject doc) {
        String cachePath = valueOf(doc, "kcInfo.cachePath");
        return cachePath == null ? null : call.base() + "/knowledge/s3/retrieve?cachePath=" + cachePath;
    }

    private JsonElement cachebook(StandInServer.Call call, String id) {
        JsonObject doc = find("kb", "id", id);
        String url = doc == null ? null : cacheUrl(call, doc);
        if (url == null) {
            return StandInServer.failure("NOT_FOUND", "No offline book for " + id);
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("preSignedUrl", url);
        return StandInServer.success(item);
    }

    /** {catalog id: the URL of its offline zip} for each catalog (epc) of masterIds. */
    private JsonElement epcCachebooks(StandInServer.Call call) {
        JsonObject urls = new JsonObject();
        for (String id : call.query.getOrDefault("masterIds", "").split(",")) {
            if (find("epc", "id", id.trim()) != null) {
                urls.addProperty(id.trim(), call.base() + "/epc/cachebook?id=" + id.trim());
            }
        }
        return urls.size() == 0 ? StandInServer.failure("NOT_FOUND", "No offline catalog") : StandInServer.success(urls);
    }

    /** A catalog's offline zip: its table of contents as <id>.json. */
    private JsonElement epcZip(StandInServer.Call call, String id) {
        JsonObject epc = find("epc", "id", String.valueOf(id));
        if (epc == null) {
            call.status = 404;
            return StandInServer.failure("NOT_FOUND", "No catalog " + id);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(id + ".json"));
            zip.write(epc.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        call.bytes = out.toByteArray();
        call.contentType = "application/zip";
        return JsonNull.INSTANCE;
    }

    /** A download URL for a stored document path; with s3=y in the nested form [[{data:url}]]. */
    private JsonElement buildUrl(StandInServer.Call call) {
        String path = call.query.get("path");
        if (path == null || (find("kb", "path", path) == null && find("mediaPackages", "path", path) == null
                && !server.files.containsKey(path.substring(path.lastIndexOf('/') + 1)))) {
            return StandInServer.failure("NOT_FOUND", "No document at " + path);
        }
        JsonObject pack = find("mediaPackages", "path", path);
        String url = call.base() + "/knowledge/s3/retrieve?" + (pack != null ? "cachePath=" + path : "path=" + path);
        JsonObject item = new JsonObject();
        if ("y".equalsIgnoreCase(call.query.get("s3"))) {
            item.addProperty("data", url);
            JsonArray inner = new JsonArray();
            inner.add(item);
            JsonArray items = new JsonArray();
            items.add(inner);
            return StandInServer.success(items);
        }
        item.addProperty("preSignedUrl", url);
        return StandInServer.success(item);
    }

    /** The knowledge item of a path: the record of that path, else the book whose cached folder holds the topic. */
    private JsonElement kbByPath(StandInServer.Call call) {
        JsonObject doc = find("kb", "path", call.query.get("path"));
        if (doc == null) {
            for (JsonObject book : records("kb")) {
                JsonElement folder = path(book, "kcInfo.cachePath");
                if (folder != null && !folder.isJsonNull() && call.query.get("path").contains(folder.getAsString() + "/")) {
                    return StandInServer.success(book);
                }
            }
        }
        return StandInServer.success(doc);
    }

    /** Stores the comments and attachments sent with a knowledge item, stamping new comments (createdBy: user id). */
    private JsonElement updateCommentAttachments(StandInServer.Call call) {
        JsonObject request = body(call);
        JsonObject doc = find("kb", "id", str(request, "id"));
        if (doc == null) {
            return StandInServer.failure("NOT_FOUND", "No knowledge item " + str(request, "id"));
        }
        JsonArray comments = new JsonArray();
        for (JsonElement c : request.has("comments") ? request.getAsJsonArray("comments") : new JsonArray()) {
            JsonObject comment = c.getAsJsonObject();
            if ("delete".equalsIgnoreCase(str(comment, "action"))) {
                continue;
            }
            comment.remove("action");
            if (!comment.has("createdBy")) {
                comment.addProperty("createdBy", str(call.session, "id"));
                comment.addProperty("createdByUser", str(call.session, "name"));
                comment.addProperty("createdDate", java.time.LocalDateTime.now().withNano(0).toString());
            }
            comments.add(comment);
        }
        doc.add("comments", comments);
        if (request.has("attachments")) {
            doc.add("attachments", request.get("attachments"));
        }
        return saved(doc);
    }

    /** The description page of a product/category: the record whose codes the request names. */
    private JsonElement description(StandInServer.Call call) {
        JsonObject request = body(call);
        request.remove("entityLockInfo");
        JsonElement answer = list("descriptions", request);
        JsonArray items = answer.getAsJsonObject().getAsJsonArray("items");
        return items.size() == 0 ? StandInServer.failure("NOT_FOUND", "No description") : StandInServer.success(items.get(0));
    }

    /** Counts a visit of an entity and answers its summary (visits, rating). */
    private JsonElement visit(StandInServer.Call call) {
        JsonObject request = body(call);
        JsonObject summary = find("vocSummary", "entityId", str(request, "entityId"));
        if (summary == null) {
            summary = new JsonObject();
            summary.addProperty("entityId", str(request, "entityId"));
            summary.addProperty("entityType", str(request, "entityType"));
            summary.addProperty("entityCode", str(request, "entityCode"));
            summary.addProperty("visitCount", 0);
            summary.addProperty("overallRating", 0);
            storedFor("vocSummary").add(summary);
        }
        summary.addProperty("visitCount", parseLong(str(summary, "visitCount")) + 1);
        return StandInServer.success(summary);
    }

    /** A PDF of a record (a BOM and its parts, or any entity) written on the fly and kept as a file. */
    private JsonElement pdf(StandInServer.Call call, boolean fromBody) {
        JsonObject request = fromBody ? body(call) : new JsonObject();
        String id = fromBody ? str(request, "id") : call.query.get("entityId");
        String type = fromBody ? "bomItem" : call.query.getOrDefault("entityType", "");
        JsonObject record = fromBody && request.has("bomItemToParts") ? request : find(type.equalsIgnoreCase("Bom") ? "epc" : type, "id", id);
        if (record == null && !fromBody) {
            record = find("bomItem", "id", id);
        }
        if (record == null) {
            return StandInServer.failure("NOT_FOUND", "No " + type + " " + id);
        }
        List<String> lines = new ArrayList<>();
        lines.add(String.valueOf(str(record, "name") != null ? str(record, "name") : str(record, "code")));
        collectLines(record, lines, 0);
        String generated = "print-" + UUID.randomUUID() + ".pdf";
        String name = (str(record, "code") != null ? str(record, "code") : "document-" + id) + ".pdf";
        server.files.put(generated, Pdf.of(lines));
        JsonObject item = new JsonObject();
        item.addProperty("generatedPdfName", generated);
        item.addProperty("pdfName", name);
        item.addProperty("generatedFileName", generated);
        item.addProperty("fileName", name);
        return StandInServer.success(item);
    }

    private static void collectLines(JsonElement e, List<String> lines, int depth) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                collectLines(x, lines, depth);
            }
        } else if (e.isJsonObject() && lines.size() < 60) {
            JsonObject o = e.getAsJsonObject();
            String code = str(o, "partNumber") != null ? str(o, "partNumber") : str(o, "code");
            String name = str(o, "name") != null ? str(o, "name") : str(o, "description");
            if (depth > 0 && (code != null || name != null)) {
                lines.add(String.join("", java.util.Collections.nCopies(depth, "  ")) + (str(o, "itemReference") != null ? str(o, "itemReference") + "  " : "")
                        + (code != null ? code + "  " : "") + (name != null ? name : "") + (str(o, "quantity") != null ? "  x" + str(o, "quantity") : ""));
            }
            for (Map.Entry<String, JsonElement> c : o.entrySet()) {
                if (!c.getValue().isJsonPrimitive()) {
                    collectLines(c.getValue(), lines, depth + 1);
                }
            }
        }
    }

    // ---- user data: favourites, cart, notifications, subscriptions, locks ----

    private JsonElement favorites(StandInServer.Call call) {
        JsonObject criteria = new JsonObject();
        criteria.addProperty("actionType", "Favorite");
        criteria.addProperty("createdBy", str(call.session, "loginId"));
        // one group a level (the favourite's entityCategory: Knowledge, Web Link, Product, ProductCategory)
        Map<String, JsonArray> levels = new LinkedHashMap<>();
        for (JsonElement f : list("useractionlog", criteria).getAsJsonObject().getAsJsonArray("items")) {
            levels.computeIfAbsent(str(f.getAsJsonObject(), "entityCategory"), k -> new JsonArray()).add(f);
        }
        JsonArray groups = new JsonArray();
        levels.forEach((level, children) -> {
            JsonObject group = new JsonObject();
            group.addProperty("levelCode", level);
            group.add("children", children);
            groups.add(group);
        });
        JsonObject holder = new JsonObject();
        holder.add("children", groups);
        return StandInServer.success(holder);
    }

    /** The user's cart (a pick list), made on first use. */
    private JsonObject cart(StandInServer.Call call) {
        JsonObject cart = find("cart", "createdBy", str(call.session, "loginId"));
        if (cart == null) {
            cart = new JsonObject();
            cart.addProperty("type", "Standard");
            cart.add("listItems", new JsonArray());
            cart.add("pickListLocation", call.session.get("businessEntity"));
            save("cart", call, cart);
        }
        return cart;
    }

    private JsonElement cartAdd(StandInServer.Call call) {
        JsonObject request = body(call);
        JsonObject cart = cart(call);
        JsonArray items = cart.getAsJsonArray("listItems");
        for (JsonElement e : request.has("listItems") ? request.getAsJsonArray("listItems") : new JsonArray()) {
            JsonObject item = e.getAsJsonObject();
            String key = itemKey(item);
            boolean merged = false;
            for (JsonElement x : items) {
                if (itemKey(x.getAsJsonObject()).equals(key)) {
                    x.getAsJsonObject().addProperty("itemQty", parseLong(str(x.getAsJsonObject(), "itemQty")) + Math.max(1, parseLong(str(item, "itemQty"))));
                    merged = true;
                }
            }
            if (!merged) {
                items.add(item);
            }
        }
        cart.addProperty("count", items.size());
        return StandInServer.success(cart);
    }

    private static String itemKey(JsonObject item) {
        return str(item, "itemType") + ":" + valueOf(item, "product.productCode") + ":" + valueOf(item, "part.code") + ":" + valueOf(item, "plan.id");
    }

    /** Prices of a pick list from the parts and products data. */
    private JsonElement cartPrices(StandInServer.Call call) {
        JsonObject request = body(call);
        double total = 0;
        for (JsonElement e : request.has("listItems") ? request.getAsJsonArray("listItems") : new JsonArray()) {
            JsonObject item = e.getAsJsonObject();
            String code = valueOf(item, "part.code") != null ? valueOf(item, "part.code") : valueOf(item, "product.productCode");
            JsonObject priced = find("part", "code", code);
            if (priced == null) {
                priced = find("product", "productCode", code);
            }
            double price = priced == null || str(priced, "price") == null ? 0 : Double.parseDouble(str(priced, "price"));
            long qty = Math.max(1, parseLong(str(item, "partQty") != null ? str(item, "partQty") : str(item, "itemQty")));
            item.addProperty("unitPrice", price);
            item.addProperty("totalPrice", price * qty);
            total += price * qty;
        }
        request.addProperty("totalAmount", total);
        return StandInServer.success(request);
    }

    /** Fills a claim draft's product from the registered product with the serial number it names. */
    private JsonElement claimProductInfo(StandInServer.Call call) {
        JsonObject draft = body(call);
        String serial = valueOf(draft, "serviceRequests.product.serialNumber");
        JsonObject product = find("productSerial", "serialNumber", serial);
        if (product == null) {
            return StandInServer.failure("INVALID_SERIAL", "No product with serial number " + serial);
        }
        JsonObject request = draft.getAsJsonArray("serviceRequests").get(0).getAsJsonObject();
        JsonArray products = new JsonArray();
        products.add(product.deepCopy());
        request.add("product", products);
        return StandInServer.success(draft);
    }

    private JsonElement notificationCount(StandInServer.Call call) {
        JsonObject request = body(call);
        JsonObject counts = new JsonObject();
        long total = 0;
        JsonArray names = request.has("entityNames") && !request.get("entityNames").isJsonNull() ? request.getAsJsonArray("entityNames") : null;
        if (names == null || names.size() == 0) {
            // no entity names: all of the user's notifications
            names = new JsonArray();
            for (JsonElement n : list("notification", single("loginId", str(call.session, "loginId"))).getAsJsonObject().getAsJsonArray("items")) {
                if (!names.contains(n.getAsJsonObject().get("entityName"))) {
                    names.add(n.getAsJsonObject().get("entityName"));
                }
            }
        }
        for (JsonElement n : names) {
            JsonObject criteria = new JsonObject();
            criteria.addProperty("entityName", n.getAsString());
            criteria.addProperty("loginId", str(call.session, "loginId"));
            int c = list("notification", criteria).getAsJsonObject().getAsJsonArray("items").size();
            counts.addProperty(n.getAsString(), c);
            total += c;
        }
        JsonObject answer = StandInServer.success(counts);
        answer.getAsJsonObject("meta").addProperty("totalRecords", total);
        return answer;
    }

    /** The user's subscription; a user who has none gets empty preferences, which the user's first save stores. */
    private JsonElement subscription(String userId) {
        JsonObject subscription = find("subscription", "user.id", userId);
        if (subscription == null) {
            subscription = new JsonObject();
            JsonObject user = new JsonObject();
            user.addProperty("id", userId);
            subscription.add("user", user);
            subscription.add("notificationPreference", new JsonObject());
            subscription.add("subscriptions", new JsonArray());
        }
        return StandInServer.success(subscription);
    }

    /** Stores the user's subscription in place of the record its id names; it stays the session user's (the app's user carries no id). */
    private JsonElement saveSubscription(StandInServer.Call call) {
        JsonObject request = body(call);
        if (valueOf(request, "user.id") == null) {
            JsonObject user = new JsonObject();
            user.addProperty("id", str(call.session, "id"));
            request.add("user", user);
        }
        // a stored subscription's context lists its fields, none when the user picked none
        for (JsonElement subscription : request.has("subscriptions") ? request.getAsJsonArray("subscriptions") : new JsonArray()) {
            JsonObject context = subscription.getAsJsonObject().getAsJsonObject("contextDefinition");
            if (context != null && !context.has("contextFields")) {
                context.add("contextFields", new JsonArray());
            }
        }
        return save("subscription", call, request);
    }

    private JsonElement optOut(StandInServer.Call call) {
        JsonObject subscription = find("subscription", "user.id", str(call.session, "id"));
        if (subscription == null) {
            return StandInServer.failure("NOT_FOUND", "No subscription");
        }
        subscription.getAsJsonObject("notificationPreference").addProperty("notificationType", "");
        subscription.add("subscriptions", new JsonArray());
        return StandInServer.success(subscription);
    }

    /** Acquire: a lock unless another user holds one; release: with the lock token of the holder. */
    private JsonElement lock(StandInServer.Call call, boolean acquire) {
        JsonObject request = body(call);
        String entityId = str(request, "entityId") != null ? str(request, "entityId") : str(request, "entityCode");
        String key = str(request, "entityType") + "/" + entityId;
        String me = str(call.session, "loginId");
        JsonObject held = locks.get(key);
        if (acquire) {
            if (held != null && !me.equals(str(held, "lockedByUser"))) {
                return StandInServer.failure("ENTITY_LOCKED", "The record is locked by " + str(held, "lockedByUser") + " since " + str(held, "lockDate"));
            }
            JsonObject lock = new JsonObject();
            lock.addProperty("entityId", entityId);
            lock.addProperty("entityType", str(request, "entityType"));
            lock.addProperty("entityCode", str(request, "entityCode"));
            lock.addProperty("lockedByUser", me);
            lock.addProperty("lockToken", held != null ? str(held, "lockToken") : UUID.randomUUID().toString());
            lock.addProperty("lockDate", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).toString().replace('T', ' '));
            locks.put(key, lock);
            JsonObject item = new JsonObject();
            item.addProperty("entityLockInfo", lock.toString());
            return StandInServer.success(item);
        }
        if (held == null) {
            return StandInServer.failure("NO_LOCK", "The record is not locked");
        }
        boolean force = call.path.endsWith("releaseNotify");
        if (!force && !me.equals(str(held, "lockedByUser")) && !String.valueOf(str(held, "lockToken")).equals(str(request, "lockToken"))) {
            return StandInServer.failure("ENTITY_LOCKED", "Locked by " + str(held, "lockedByUser"));
        }
        locks.remove(key);
        return StandInServer.success(held);
    }

    /** The IoT control box's option-key form (code=<key>), answered in the box's place: keeps the key; no key is a 400. */
    private JsonElement optionKey(StandInServer.Call call) {
        String code = null;
        for (String pair : call.body.split("&")) {
            if (pair.startsWith("code=")) {
                code = java.net.URLDecoder.decode(pair.substring(5), java.nio.charset.StandardCharsets.UTF_8);
            }
        }
        if (code == null || code.trim().isEmpty()) {
            call.status = 400;
            return StandInServer.failure("NO_OPTION_KEY", "No option key");
        }
        JsonObject key = new JsonObject();
        key.addProperty("code", code);
        storedFor("controlBoxKeys").add(key);
        return StandInServer.success(key);
    }

    /** Cross references of a type: those whose criteria all appear in the request's criteriaList. */
    private JsonElement xref(StandInServer.Call call) {
        JsonObject request = body(call);
        JsonArray results = new JsonArray();
        for (JsonObject x : records("entityXref")) {
            if (!String.valueOf(str(x, "type")).equalsIgnoreCase(str(request, "type"))) {
                continue;
            }
            boolean ok = true;
            for (Map.Entry<String, JsonElement> c : (x.has("criteria") ? x.getAsJsonObject("criteria") : new JsonObject()).entrySet()) {
                boolean found = false;
                for (JsonElement r : request.has("criteriaList") ? request.getAsJsonArray("criteriaList") : new JsonArray()) {
                    found |= c.getKey().equals(str(r.getAsJsonObject(), "type")) && c.getValue().getAsString().equals(str(r.getAsJsonObject(), "value"));
                }
                ok &= found;
            }
            if (ok || "true".equals(str(request, "allCatalog"))) {
                results.addAll(x.getAsJsonArray("resultList"));
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("type", str(request, "type"));
        item.add("resultList", results);
        return StandInServer.success(item);
    }

    // ---- outside services: elastic meta, places ----

    /** Elasticsearch-style lookup: /<index>/<type>/_search?q=field:value AND …, answered from the collection named by the index. */
    private JsonElement elasticSearch(StandInServer.Call call, boolean count) {
        String[] parts = call.path.substring(1).split("/");
        List<JsonObject> all = records(parts[0]);
        String q = call.query.getOrDefault("q", "");
        JsonArray hits = new JsonArray();
        for (JsonObject e : all == null ? new ArrayList<JsonObject>() : all) {
            boolean ok = true;
            for (String term : q.split(" AND ")) {
                String[] kv = term.trim().split(":", 2);
                if (kv.length == 2) {
                    String actual = valueOf(e, kv[0]);
                    String[] range = kv[1].matches("\\[\\S+ TO \\S+\\]") ? kv[1].substring(1, kv[1].length() - 1).split(" TO ") : null;
                    // Each term is an exact, case-insensitive comparison or a numeric range.
                    // Elasticsearch instead analyses the query string and scores full-text
                    // matches, and its hits carry _score, while this answer has no _score, took or
                    // _shards.
                    ok &= actual != null && (range != null ? inRange(actual, range[0], range[1]) : actual.equalsIgnoreCase(kv[1].replace("\"", "")));
                }
            }
            // Only matches up to size (10 when absent) are kept, and the total and the _count
            // answer below count just those. Elasticsearch reports every match in hits.total, and
            // its _count ignores size.
            if (ok && hits.size() < parse(call.query.get("size"), 10)) {
                JsonObject hit = new JsonObject();
                hit.addProperty("_index", parts[0]);
                hit.addProperty("_id", str(e, "id"));
                hit.add("_source", e);
                hits.add(hit);
            }
        }
        JsonObject answer = new JsonObject();
        if (count) {
            answer.addProperty("count", hits.size());
            return answer;
        }
        JsonObject inner = new JsonObject();
        inner.addProperty("total", hits.size());
        inner.add("hits", hits);
        answer.add("hits", inner);
        return answer;
    }

    /** The draft inspection form posted, with the definition of its category and inspection type as its form. */
    private JsonElement applicableInspectionForm(JsonObject draft) {
        for (JsonObject d : records("formDefinition")) {
            if (String.valueOf(str(d, "formCategory")).equals(str(draft, "formCategory"))
                    && String.valueOf(str(d, "inspectionType")).equals(str(draft, "inspectionType"))) {
                JsonObject instance = draft.has("formInstance") ? draft.getAsJsonObject("formInstance") : new JsonObject();
                instance.add("formDefinition", d.deepCopy());
                draft.add("formInstance", instance);
                return StandInServer.success(draft);
            }
        }
        return StandInServer.failure("FORM_NOT_APPLICABLE", "No form applies");
    }

    /** A range term [from TO to] of the query string: numbers compare as numbers. */
    private static boolean inRange(String value, String from, String to) {
        try {
            double v = Double.parseDouble(value);
            return v >= Double.parseDouble(from) && v <= Double.parseDouble(to);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Place lookup in the shape of the maps web service: predictions for the input, details for a place id. */
    private JsonElement places(StandInServer.Call call, boolean autocomplete) {
        // No API key is checked, whereas the Places web service refuses a request without a valid
        // key.
        JsonObject answer = new JsonObject();
        if (autocomplete) {
            String input = call.query.getOrDefault("input", "").toLowerCase();
            JsonArray predictions = new JsonArray();
            for (JsonObject p : records("places")) {
                // A missing or empty input gives ZERO_RESULTS here, whereas the Places
                // autocomplete service rejects a request lacking input as INVALID_REQUEST.
                if (!input.isEmpty() && String.valueOf(str(p, "description")).toLowerCase().contains(input)) {
                    JsonObject pr = new JsonObject();
                    pr.addProperty("description", str(p, "description"));
                    pr.addProperty("place_id", str(p, "place_id"));
                    predictions.add(pr);
                }
            }
            answer.addProperty("status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
            answer.add("predictions", predictions);
            return answer;
        }
        JsonObject place = find("places", "place_id", call.query.getOrDefault("placeid", call.query.get("place_id")));
        answer.addProperty("status", place != null ? "OK" : "NOT_FOUND");
        if (place != null) {
            answer.add("result", place);
        }
        return answer;
    }
}
