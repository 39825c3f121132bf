package com.selvimex.partscatalog.common;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.partscatalog.fragments.PartImageHotSpotFragment;

import org.json.JSONObject;

/**
 * Bridge to the 3D viewer page (object "PartsCatalogJSHandler"): loads a model into the page's
 * loadDocument(token, urn), and passes the part code the page reports for a tapped hotspot (or
 * null) to the hotspot fragment on the UI thread.
 */
public class PartsCatalogJSHandler {

    private final AppCompatActivity activity;
    private final WebView webView;
    private final PartImageHotSpotFragment partImageHotSpotFragment;

    public PartsCatalogJSHandler(AppCompatActivity activity, WebView webView, PartImageHotSpotFragment partImageHotSpotFragment) {
        this.activity = activity;
        this.webView = webView;
        this.partImageHotSpotFragment = partImageHotSpotFragment;
    }

    public void jsLoadDocument(String token, String urn) {
        final String script = "javascript:loadDocument(" + JSONObject.quote(token) + "," + JSONObject.quote(urn) + ")";
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }

    @JavascriptInterface
    public void handleScriptData(final String data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (partImageHotSpotFragment.isAdded()) {
                    partImageHotSpotFragment.handleScriptData(data);
                }
            }
        });
    }
}
