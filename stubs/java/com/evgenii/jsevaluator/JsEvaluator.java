// Stand-in for the jsevaluator library (not served): the app only creates and keeps one instance.
package com.evgenii.jsevaluator;

import android.content.Context;

public class JsEvaluator {

    private final Context context;

    public JsEvaluator(Context context) {
        this.context = context;
    }
}
