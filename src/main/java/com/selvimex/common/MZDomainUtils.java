package com.selvimex.common;

import android.app.Activity;
import android.content.Context;

import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.Option;
import com.selvimex.androidutils.Utils;
import com.selvimex.domain.form.Intl;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes a domain object (JSON) by the mapModalKey paths of the dynamic form metadata
 * ("resourceDefinition.code", "items[0].serial.no"), and reads the attributes of form fields.
 * getInstance(json) wraps one document; the static helpers need no document.
 */
public class MZDomainUtils {

    /** getJSType results: a JSON object, a JSON array, anything else. */
    public static final int JS_TYPE_OBJECT = 98;
    public static final int JS_TYPE_ARRAY = 97;
    public static final int JS_TYPE_OTHER = 96;

    private static final Configuration READ_CONF = Configuration.defaultConfiguration()
            .addOptions(Option.SUPPRESS_EXCEPTIONS);

    private static MZDomainUtils instance;

    /** The domain JSON this instance reads. */
    public String domainObject;

    private DocumentContext document;

    private MZDomainUtils(String domainObject) {
        setDomainObjectAndUpdate(domainObject);
    }

    /** Shared instance without a document, for the document-free helpers. */
    public static synchronized MZDomainUtils getInstance() {
        if (instance == null) {
            instance = new MZDomainUtils(null);
        }
        return instance;
    }

    /** A new instance over the given domain JSON. */
    public static MZDomainUtils getInstance(String domainObject) {
        return new MZDomainUtils(domainObject);
    }

    /** Replaces the document and re-parses it. */
    public void setDomainObjectAndUpdate(String domainObject) {
        this.domainObject = domainObject;
        this.document = null;
        if (domainObject != null && !domainObject.trim().isEmpty()) {
            try {
                this.document = JsonPath.using(READ_CONF).parse(domainObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ---- reading the document ----

    /** The value at path as text (objects and arrays as JSON), or null when absent. */
    public String getValue(String key) {
        if (document == null || key == null || key.trim().isEmpty()) {
            return null;
        }
        return toText(document.read(toJsonPath(key)));
    }

    /** The array at path, or null when absent or not an array. */
    public JSONArray getJSArrayValue(String key) {
        if (document == null || key == null || key.trim().isEmpty()) {
            return null;
        }
        return toJSONArray(document.read(toJsonPath(key)));
    }

    /** The value at path in the given object as plain Java (Map, List, String, Number), or null. */
    public Object getAttribute(JSONObject obj, String key) {
        if (obj == null || key == null) {
            return null;
        }
        return JsonPath.using(READ_CONF).parse(obj.toString()).read(toJsonPath(key));
    }

    /** Value at path of the given JSON text, or null. */
    public static String getValueForKey(String key, String json) {
        if (key == null || json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return toText(JsonPath.using(READ_CONF).parse(json).read(toJsonPath(key)));
        } catch (Exception e) {
            return null;
        }
    }

    /** Array at path of the given JSON text, or null. */
    public static JSONArray getJSONArrValueForKey(String key, String json) {
        if (key == null || json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return toJSONArray(JsonPath.using(READ_CONF).parse(json).read(toJsonPath(key)));
        } catch (Exception e) {
            return null;
        }
    }

    /** 98 for a JSON object, 97 for a JSON array, 96 for anything else. */
    public int getJSType(String json) {
        if (json != null) {
            try {
                Object value = new JSONTokener(json).nextValue();
                if (value instanceof JSONObject) {
                    return JS_TYPE_OBJECT;
                }
                if (value instanceof JSONArray) {
                    return JS_TYPE_ARRAY;
                }
            } catch (JSONException e) {
                // not JSON
            }
        }
        return JS_TYPE_OTHER;
    }

    private static String toJsonPath(String key) {
        String k = key.trim();
        return (k.startsWith("$") || k.startsWith("@")) ? k : "$." + k;
    }

    private static String toText(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Map || value instanceof List) {
            return READ_CONF.jsonProvider().toJson(value);
        }
        return String.valueOf(value);
    }

    private static JSONArray toJSONArray(Object value) {
        if (!(value instanceof List)) {
            return null;
        }
        try {
            return new JSONArray(READ_CONF.jsonProvider().toJson(value));
        } catch (JSONException e) {
            return null;
        }
    }

    // ---- writing the document ----

    /**
     * Puts the text value at path into domObj, creating missing objects, arrays and array
     * entries from the same place in template (or empty ones), and returns domObj.
     */
    public JSONObject setValueAndRetUpdateJSON(String key, String value, JSONObject domObj, JSONObject template)
            throws JSONException {
        return putAtPath(key, value, domObj, template);
    }

    /** Puts the array given as JSON text at path into domObj and returns domObj. */
    public JSONObject setValueAndRetUpdateJSONArray(String key, String arrJson, JSONObject domObj)
            throws JSONException {
        return setValueAndRetUpdateJSONArray(key, arrJson, domObj, null);
    }

    public JSONObject setValueAndRetUpdateJSONArray(String key, String arrJson, JSONObject domObj, JSONObject template)
            throws JSONException {
        return putAtPath(key, arrJson != null ? new JSONArray(arrJson) : new JSONArray(), domObj, template);
    }

    private static JSONObject putAtPath(String key, Object value, JSONObject domObj, JSONObject template)
            throws JSONException {
        if (key == null || domObj == null) {
            return domObj;
        }
        List<Object> tokens = parsePath(key);
        if (tokens.isEmpty()) {
            return domObj;
        }
        Object node = domObj;
        Object tmpl = template;
        for (int i = 0; i < tokens.size(); i++) {
            Object token = tokens.get(i);
            boolean last = i == tokens.size() - 1;
            Object nextTmpl = childOf(tmpl, token);
            if (last) {
                if (node instanceof JSONObject && token instanceof String) {
                    ((JSONObject) node).put((String) token, value);
                } else if (node instanceof JSONArray && token instanceof Integer) {
                    padArray((JSONArray) node, (Integer) token, tmpl);
                    ((JSONArray) node).put((Integer) token, value);
                } else {
                    throw new JSONException("Path " + key + " does not match the domain object");
                }
                break;
            }
            Object next = tokens.get(i + 1);
            Object child;
            if (node instanceof JSONObject && token instanceof String) {
                JSONObject obj = (JSONObject) node;
                child = obj.opt((String) token);
                if (!isContainerFor(child, next)) {
                    child = newContainer(nextTmpl, next);
                    obj.put((String) token, child);
                }
            } else if (node instanceof JSONArray && token instanceof Integer) {
                JSONArray arr = (JSONArray) node;
                int index = (Integer) token;
                padArray(arr, index, tmpl);
                child = arr.opt(index);
                if (!isContainerFor(child, next)) {
                    child = newContainer(nextTmpl, next);
                    arr.put(index, child);
                }
            } else {
                throw new JSONException("Path " + key + " does not match the domain object");
            }
            node = child;
            tmpl = nextTmpl;
        }
        return domObj;
    }

    /** "a.b[2].c" or "$.a['b'][2]" as the names and indexes [a, b, 2, c]. */
    private static List<Object> parsePath(String key) {
        List<Object> tokens = new ArrayList<>();
        String k = key.trim();
        if (k.startsWith("$")) {
            k = k.substring(1);
        }
        StringBuilder name = new StringBuilder();
        int i = 0;
        while (i < k.length()) {
            char c = k.charAt(i);
            if (c == '.') {
                if (name.length() > 0) {
                    tokens.add(name.toString());
                    name.setLength(0);
                }
                i++;
            } else if (c == '[') {
                if (name.length() > 0) {
                    tokens.add(name.toString());
                    name.setLength(0);
                }
                int end = k.indexOf(']', i);
                if (end < 0) {
                    end = k.length();
                }
                String inner = k.substring(i + 1, end).trim();
                if (inner.length() >= 2 && (inner.charAt(0) == '\'' || inner.charAt(0) == '"')) {
                    tokens.add(inner.substring(1, inner.length() - 1));
                } else {
                    try {
                        tokens.add(Integer.parseInt(inner));
                    } catch (NumberFormatException e) {
                        tokens.add(inner);
                    }
                }
                i = end + 1;
            } else {
                name.append(c);
                i++;
            }
        }
        if (name.length() > 0) {
            tokens.add(name.toString());
        }
        return tokens;
    }

    private static Object childOf(Object tmpl, Object token) {
        if (tmpl instanceof JSONObject && token instanceof String) {
            return ((JSONObject) tmpl).opt((String) token);
        }
        if (tmpl instanceof JSONArray && token instanceof Integer) {
            // A template array holds one sample entry that stands for every index.
            JSONArray arr = (JSONArray) tmpl;
            return arr.length() == 0 ? null : arr.opt(Math.min((Integer) token, arr.length() - 1));
        }
        return null;
    }

    private static boolean isContainerFor(Object child, Object nextToken) {
        return nextToken instanceof Integer ? child instanceof JSONArray : child instanceof JSONObject;
    }

    /** A copy of the template node when it has the needed kind, else an empty one. */
    private static Object newContainer(Object tmpl, Object nextToken) throws JSONException {
        if (isContainerFor(tmpl, nextToken)) {
            return copy(tmpl);
        }
        return nextToken instanceof Integer ? new JSONArray() : new JSONObject();
    }

    private static void padArray(JSONArray arr, int index, Object arrTmpl) throws JSONException {
        while (arr.length() < index) {
            Object entry = childOf(arrTmpl, arr.length());
            arr.put(entry instanceof JSONObject || entry instanceof JSONArray ? copy(entry) : new JSONObject());
        }
    }

    private static Object copy(Object node) throws JSONException {
        return node instanceof JSONArray ? new JSONArray(node.toString()) : new JSONObject(node.toString());
    }

    // ---- formulas ----

    /**
     * Evaluates a JavaScript condition with the top-level members of the domain object in scope,
     * so "status == 'OPEN'" or "items[0].qty > 5" read the document. False when there is no
     * formula or it does not evaluate to true.
     */
    public boolean evalFormula(Context context, String formula) {
        if (formula == null || formula.trim().isEmpty()) {
            return false;
        }
        String dom = domainObject != null && getJSType(domainObject) == JS_TYPE_OBJECT ? domainObject : "{}";
        String script = "(function(){var __dom=" + dom + ";with(__dom){return (" + formula + ");}})()";
        String result = Utils.getEvaluatedExpressionValue(script);
        return result != null && "true".equalsIgnoreCase(result.trim());
    }

    /** A client validation formula; true means the rule is broken for the current data. */
    public boolean evalValidationsFormula(Activity activity, String formula) {
        return evalFormula(activity, formula);
    }

    // ---- field attributes ----

    /** The value of the attribute with this name (ignoring case), or null. */
    public static String getValueFrmAttrs(String name, List<MZMetaAttrs> attrs) {
        MZMetaAttrs attr = getAttrFromList(name, attrs);
        return attr != null ? attr.getValue() : null;
    }

    /** The formula of the attribute with this name, or null. */
    public static String getFormulaFrmAttrs(String name, List<MZMetaAttrs> attrs) {
        MZMetaAttrs attr = getAttrFromList(name, attrs);
        return attr != null ? attr.getFormula() : null;
    }

    public static MZMetaAttrs getAttrFromList(String name, List<MZMetaAttrs> attrs) {
        if (name == null || attrs == null) {
            return null;
        }
        for (MZMetaAttrs attr : attrs) {
            if (attr != null && name.equalsIgnoreCase(attr.getName())) {
                return attr;
            }
        }
        return null;
    }

    /** Attribute name to value. */
    public static HashMap<String, String> getAttrMap(List<MZMetaAttrs> attrs) {
        HashMap<String, String> map = new HashMap<>();
        if (attrs != null) {
            for (MZMetaAttrs attr : attrs) {
                if (attr != null && attr.getName() != null) {
                    map.put(attr.getName(), attr.getValue());
                }
            }
        }
        return map;
    }

    /** Attribute name to attribute. */
    public static Map<String, MZMetaAttrs> getAttrMapFromList(List<MZMetaAttrs> attrs) {
        Map<String, MZMetaAttrs> map = new LinkedHashMap<>();
        if (attrs != null) {
            for (MZMetaAttrs attr : attrs) {
                if (attr != null && attr.getName() != null) {
                    map.put(attr.getName(), attr);
                }
            }
        }
        return map;
    }

    public static String getValueFromAttrMap(Map<String, MZMetaAttrs> attrMap, String name) {
        if (attrMap == null || name == null) {
            return null;
        }
        MZMetaAttrs attr = attrMap.get(name);
        if (attr == null) {
            for (Map.Entry<String, MZMetaAttrs> e : attrMap.entrySet()) {
                if (name.equalsIgnoreCase(e.getKey())) {
                    attr = e.getValue();
                    break;
                }
            }
        }
        return attr != null ? attr.getValue() : null;
    }

    /** For each child field with an alias: alias to its attribute map. */
    public static HashMap<String, HashMap<String, String>> loadFieldAttrMap(MZMetaField field) {
        HashMap<String, HashMap<String, String>> map = new HashMap<>();
        if (field != null && field.getFieldList() != null) {
            for (MZMetaField child : field.getFieldList()) {
                if (child != null && child.getAlias() != null) {
                    map.put(child.getAlias(), getAttrMap(child.getAttrs()));
                }
            }
        }
        return map;
    }

    /**
     * The error-map key of a mapModalKey path: "items[0].serial.no[1].qty" becomes
     * "items_0_serial_no_1_qty", the form in which validation field keys are stored.
     */
    public static String getUpdatedErrorMapKey(String key) {
        if (key == null) {
            return null;
        }
        String k = key.startsWith("$.") ? key.substring(2) : key;
        return k.replace("].", "_").replace("]", "").replace("[", "_").replace(".", "_");
    }

    /** The name of the entry for the locale id, else the first entry with a name; null if none. */
    public static String getDispValue(List<?> intl, int localeId) {
        if (intl == null) {
            return null;
        }
        for (Object o : intl) {
            if (o instanceof Intl && ((Intl) o).getName() != null && ((Intl) o).getLocale() != null
                    && ((Intl) o).getLocale().getId() == localeId) {
                return ((Intl) o).getName().trim();
            }
        }
        for (Object o : intl) {
            if (o instanceof Intl && ((Intl) o).getName() != null) {
                return ((Intl) o).getName().trim();
            }
        }
        return null;
    }
}
