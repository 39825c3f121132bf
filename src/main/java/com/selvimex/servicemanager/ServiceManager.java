/*
 * Turns a path, method, query params and optional body into an MZNetworkRequest and hands it to
 * the network manager from NetworkFactory, returning that manager's response unchanged. Both
 * getNetworkResponse forms meet in send, which builds the query string and sets the headers and
 * content type. The other members read the session cookie from the same network manager and load
 * .properties files from the app's assets.
 */
package com.selvimex.servicemanager;

import android.content.Context;

import com.selvimex.networkmanager.MZNetworkRequest;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.networkmanager.NetworkFactory;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Properties;

/**
 * Calls the app server. Paths are relative to the base URL, params go into the query string and
 * bodies are sent as JSON. Synchronous: callers run it in the background.
 */
public class ServiceManager {

    private static final String JSON_CONTENT_TYPE = "application/json; charset=UTF-8";
    private static ServiceManager instance;

    private ServiceManager() {
    }

    public static synchronized ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    public MZNetworkResponse getNetworkResponse(String path, String method, Map<String, String> params, String body) {
        // This form adds no extra headers, and a null body sends no content.
        return send(path, method, params, null, body);
    }

    public MZNetworkResponse getNetworkResponse(String path, String method, Map<String, String> params,
                                                Map<String, String> headers, HttpEntity entity) {
        // The entity is copied into a UTF-8 string so that both overloads send their content the
        // same way.
        String body = null;
        if (entity != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                entity.writeTo(out);
                body = out.toString("UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
                // If the copy fails, an empty response is returned and no request is sent.
                return new MZNetworkResponse(null, null, null);
            }
        }
        return send(path, method, params, headers, body);
    }

    /** The session cookie as a Cookie header value ("PLAY_SESSION=..."); "" when not logged in. */
    public String getCookie() {
        return NetworkFactory.getNetworkManager().getCookie();
    }

    /** Opens assets/&lt;name&gt;, adding ".properties" when the name has no extension; null if absent. */
    public InputStream loadPropertiesFile(Context context, String name) {
        // Only a name already ending in .properties is kept as given. Example: config becomes
        // config.properties, and app.cfg becomes app.cfg.properties.
        String fileName = name.endsWith(".properties") ? name : name + ".properties";
        try {
            return context.getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Loads and closes the stream; null when it can't be read. */
    public Properties getServiceProperties(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        Properties properties = new Properties();
        try {
            properties.load(inputStream);
            return properties;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    private MZNetworkResponse send(String path, String method, Map<String, String> params,
                                   Map<String, String> headers, String body) {
        MZNetworkRequest request = new MZNetworkRequest();
        request.setServiceURL(appendQuery(path, params));
        request.setRequestType(method);
        // Every request asks for JSON; any headers the caller passes are set after this one.
        request.setDefaultHeader("Accept", "application/json");
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.setDefaultHeader(header.getKey(), header.getValue());
            }
        }
        // Content type and content are set only when there is a body, so null sends none, while an
        // empty string still counts as a body.
        if (body != null) {
            request.setContentType(JSON_CONTENT_TYPE);
            request.setContent(body);
        }
        return NetworkFactory.getNetworkManager().processRequest(request);
    }

    private static String appendQuery(String path, Map<String, String> params) {
        // With no params the path is returned unchanged, and a null path stays null.
        if (path == null || params == null || params.isEmpty()) {
            return path;
        }
        StringBuilder url = new StringBuilder(path);
        // Example: /a?x=1 with id 7 gives /a?x=1&id=7, and /a gives /a?id=7. Parameters follow the
        // map's iteration order.
        char separator = path.contains("?") ? '&' : '?';
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.append(separator)
                        .append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // The Java platform must support UTF-8, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
        return url.toString();
    }
}
