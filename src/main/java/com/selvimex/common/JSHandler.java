package com.selvimex.common;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Bridge between WebViewActivity and the 3D viewer page (asset 3d_image_urn.html), registered as
 * "JSHandler". jsLoadDocument asks the page to load a document by its URN with an access token.
 */
public class JSHandler {
    private final Activity activity;
    private final WebView webView;

    public JSHandler(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /** Calls the page's loadDocument(token, urn) on the UI thread. */
    @JavascriptInterface
    public void jsLoadDocument(String accessToken, String urn) {
        final String script = "javascript:loadDocument(" + JSONObject.quote(accessToken) + ","
                + JSONObject.quote(urn) + ")";
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }
}
