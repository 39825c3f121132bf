package com.selvimex.networkmanager;

import java.util.List;
import java.util.Map;

/**
 * The answer to one request: the HTTP status code as a String ("200"), the body as text and the
 * response headers. A request that never reached the server has a null status code and null data.
 */
public class MZNetworkResponse {

    private final String statusCode;
    private final String data;
    private final Map<String, List<String>> headers;

    public MZNetworkResponse(String statusCode, String data, Map<String, List<String>> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getData() {
        return data;
    }

    /** The first value of a response header, matched ignoring case; null when absent. */
    public String getHeader(String name) {
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (name.equalsIgnoreCase(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                    return entry.getValue().get(0);
                }
            }
        }
        return null;
    }
}
