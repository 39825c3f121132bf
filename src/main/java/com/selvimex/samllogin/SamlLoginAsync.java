/*
 * Builds a URL-encoded form from the assertion, the relay state and every non-null bundle entry,
 * then posts it without following redirects. It collects the name=value part of each Set-Cookie
 * header in the reply. doInBackground fills failureReason on either failure path, and
 * onPostExecute reads it: it reports success when a cookie string came back and failure otherwise.
 */
package com.selvimex.samllogin;

import android.content.Context;
import android.os.Bundle;

import com.selvimex.kotlinmodule.CoroutineAsyncManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Posts the SAML (or OpenID) assertion returned by the sign-in page to the backend's sign-in
 * service as a form (SAMLResponse, RelayState and the device fields of the bundle). The backend
 * answers with the session cookie, which is handed to the listener as "name=value;".
 */
public class SamlLoginAsync<T> extends CoroutineAsyncManager<T, Void, String> {

    private final Context context;
    private final String url;
    private final String samlResponse;
    private final String relayState;
    private final SamlLoginListener listener;
    private final Bundle bundle;
    /**
     * Set only when doInBackground returns null, either because no cookie arrived or because an
     * exception was thrown.
     */
    private String failureReason;

    public SamlLoginAsync(Context context, String url, String samlResponse, String relayState, SamlLoginListener listener, Bundle bundle) {
        this.context = context;
        this.url = url;
        this.samlResponse = samlResponse;
        this.relayState = relayState;
        this.listener = listener;
        this.bundle = bundle;
    }

    @Override
    protected String doInBackground(T... params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            appendField(form, "SAMLResponse", samlResponse);
            appendField(form, "RelayState", relayState);
            if (bundle != null) {
                // Every non-null bundle value is sent as text through String.valueOf, after
                // SAMLResponse and RelayState.
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    if (value != null) {
                        appendField(form, key, String.valueOf(value));
                    }
                }
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Redirects are not followed, so the Set-Cookie headers of this reply are read even
            // when it is a redirect, not those of the redirect target.
            connection.setInstanceFollowRedirects(false);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            StringBuilder cookie = new StringBuilder();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // HttpURLConnection's header map holds the status line under a null key, so that
                // key is skipped.
                if (header.getKey() != null && header.getKey().equalsIgnoreCase("Set-Cookie")) {
                    for (String value : header.getValue()) {
                        // Keeps only the part before the first semicolon. Example: SESSION=abc;
                        // Path=/; HttpOnly becomes SESSION=abc;, and a second cookie X=1 makes the
                        // result SESSION=abc;X=1;.
                        cookie.append(value.split(";")[0]).append(";");
                    }
                }
            }
            // No cookie counts as failure whatever the status code, and the code is kept in the
            // reason.
            if (cookie.length() == 0) {
                failureReason = "No session cookie (HTTP " + code + ")";
                return null;
            }
            return cookie.toString();
        } catch (Exception e) {
            e.printStackTrace();
            failureReason = e.toString();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Skips null values and puts & only between fields. Example: SAMLResponse a b followed by
     * RelayState r gives SAMLResponse=a+b&RelayState=r, since URLEncoder turns a space into +.
     */
    private static void appendField(StringBuilder form, String key, String value) throws Exception {
        if (value == null) {
            return;
        }
        if (form.length() > 0) {
            form.append('&');
        }
        form.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }

    @Override
    protected void onPostExecute(String authToken) {
        if (authToken != null) {
            listener.onSamlLoginSuccess(authToken, relayState);
        } else {
            listener.onSamlLoginFailure(failureReason);
        }
    }
}
