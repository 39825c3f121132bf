/*
 * Loads the sign-in URL in a JavaScript-enabled WebView. After every finished page it runs a
 * script that reads the first SAMLResponse and RelayState elements by name. The script's JSON
 * array comes back through evaluateJavascript. Once the first entry is non-null, the activity
 * returns both values and finishes; pages without that field are ignored and browsing continues.
 */
package com.selvimex.samllogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the identity provider's sign-in page (extra "url"). When the page reaches the form that
 * carries the assertion back (inputs SAMLResponse / RelayState), the values are returned to the
 * caller as the bundle "response" {samlResponse, relayState} with RESULT_OK. Back cancels.
 */
public class SAMLWebview extends AppCompatActivity {

    protected WebView webView;
    protected boolean isOpenIdSelected;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOpenIdSelected = getIntent().getBooleanExtra("isOpenIdSelected", false);
        webView = new WebView(this);
        setContentView(webView);
        // JavaScript must be on for the field-reading script in readAssertion to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                readAssertion(view);
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without a url extra the page stays blank and nothing is ever read.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Reads the assertion fields of the loaded page; nothing happens until they are present.
     */
    protected void readAssertion(WebView view) {
        view.evaluateJavascript("(function(){var s=document.getElementsByName('SAMLResponse');"
                + "var r=document.getElementsByName('RelayState');"
                + "return JSON.stringify([s.length?s[0].value:null,r.length?r[0].value:null]);})()", value -> {
            try {
                String json = value;
                // evaluateJavascript returns the script's string result as a JSON string literal,
                // so it is unwrapped once here. Example: a page whose SAMLResponse is abc and that
                // has no RelayState yields the quoted text ["abc",null]. That unwraps to an array
                // giving samlResponse abc and relayState null.
                if (json != null && json.startsWith("\"")) {
                    json = new org.json.JSONTokener(json).nextValue().toString();
                }
                org.json.JSONArray fields = new org.json.JSONArray(json);
                if (!fields.isNull(0)) {
                    Bundle response = new Bundle();
                    response.putString("samlResponse", fields.getString(0));
                    response.putString("relayState", fields.isNull(1) ? null : fields.getString(1));
                    Intent data = new Intent();
                    data.putExtra("response", response);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the web history; only when no history is left does it cancel
        // and close.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }
}
