/*
 * Holds the settings of one HTTP request in mutable fields: the target URL, the body text and its
 * content type, the method (GET unless set), and headers added one at a time.
 */
package com.selvimex.networkmanager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request for {@link MZNetworkManager#processRequest(MZNetworkRequest)}. The service URL
 * is absolute, or a path relative to the base URL of the selected instance.
 */
public class MZNetworkRequest {

    private String serviceURL;
    private String content;
    private String contentType;
    private String requestType = "GET";
    /**
     * Insertion-ordered, so headers keep the order in which setDefaultHeader added them. Setting
     * the same name again replaces its value in its original position.
     */
    private final Map<String, String> defaultHeaders = new LinkedHashMap<>();

    public MZNetworkRequest() {
    }

    public String getServiceURL() {
        return serviceURL;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    /**
     * Returns the field itself rather than a copy, so changes made through the returned map change
     * this request.
     */
    public Map<String, String> getDefaultHeaders() {
        return defaultHeaders;
    }

    public void setDefaultHeader(String name, String value) {
        defaultHeaders.put(name, value);
    }
}
