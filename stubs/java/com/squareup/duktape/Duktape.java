// Duktape carries only Android native libraries; on the JVM the same calls run on Mozilla Rhino.
package com.squareup.duktape;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

import java.io.Closeable;

public final class Duktape implements Closeable {
    private final Context cx = Context.enter();
    private final Scriptable scope = cx.initStandardObjects();

    public static Duktape create() {
        return new Duktape();
    }

    /** The script's value as Duktape returns it: a String, Double, Boolean, or null. */
    public synchronized Object evaluate(String script) {
        Object value = cx.evaluateString(scope, script, "?", 1, null);
        if (value instanceof Boolean || value instanceof String || value == null || value instanceof Undefined) {
            return value instanceof Undefined ? null : value;
        }
        return value instanceof Number ? (Object) ((Number) value).doubleValue() : Context.toString(value);
    }

    @Override
    public synchronized void close() {
        Context.exit();
    }
}
