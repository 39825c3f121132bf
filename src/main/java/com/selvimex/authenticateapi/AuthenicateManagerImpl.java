package com.selvimex.authenticateapi;

import android.content.Context;

import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.networkmanager.MZNetworkManager;
import com.selvimex.networkmanager.MZNetworkRequest;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.networkmanager.NetworkFactory;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import models.UserSessionInfo;

/**
 * SSO login over the CAS REST protocol: a ticket-granting ticket from the SSO server, a service
 * ticket from that ticket, then the app server opens the session for the service ticket.
 */
public class AuthenicateManagerImpl {

    public static final String TICKETS_PATH = "/v1/tickets";
    public static final String SSO_LOGIN_URL = "/sso/login";
    private static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";

    /**
     * POSTs username and password as a form to &lt;SSO URL&gt;/v1/tickets. On 201 items[0] is the
     * ticket-granting ticket URL from the Location header.
     */
    public MizeResponse<String> generateTGT(Context context, Map<String, String> parameters) {
        MZNetworkManager networkManager = NetworkFactory.getNetworkManager();
        String ssoURL = networkManager.getSSOURL();
        if (ssoURL == null) {
            throw new IllegalStateException("No SSO URL for the selected instance");
        }
        while (ssoURL.endsWith("/")) {
            ssoURL = ssoURL.substring(0, ssoURL.length() - 1);
        }
        MZNetworkResponse response = networkManager.processRequest(formPost(ssoURL + TICKETS_PATH, parameters));
        String tgt = "201".equals(response.getStatusCode()) ? response.getHeader("Location") : null;
        return ticketResponse(response, tgt);
    }

    /**
     * POSTs the service (parameter "service") as a form to the ticket-granting ticket URL
     * (parameter "url"). On 200 items[0] is the service ticket, the response body.
     */
    public MizeResponse<String> generateST(Context context, Map<String, String> parameters) {
        Map<String, String> form = new HashMap<>();
        form.put("service", parameters.get("service"));
        MZNetworkResponse response = NetworkFactory.getNetworkManager().processRequest(formPost(parameters.get("url"), form));
        String ticket = "200".equals(response.getStatusCode()) && response.getData() != null ? response.getData().trim() : null;
        return ticketResponse(response, ticket);
    }

    /** GETs /sso/login?ticket=...; the app server opens the session and answers the session info. */
    public MizeResponse<UserSessionInfo> loginWithSSO(Context context, String ticket) {
        MZNetworkResponse response = ServiceManager.getInstance()
                .getNetworkResponse(SSO_LOGIN_URL, "GET", Collections.singletonMap("ticket", ticket), null);
        return new JSONParser<UserSessionInfo>().covertJsonToDomain(response.getData());
    }

    private static MZNetworkRequest formPost(String url, Map<String, String> fields) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        MZNetworkRequest request = new MZNetworkRequest();
        request.setServiceURL(url);
        request.setRequestType("POST");
        request.setContentType(FORM_CONTENT_TYPE);
        request.setContent(body.toString());
        return request;
    }

    /** SUCCESS with the ticket as the only item, else FAILURE without items. */
    private static MizeResponse<String> ticketResponse(MZNetworkResponse response, String ticket) {
        ResponseMeta meta = new ResponseMeta();
        meta.setStatusCode(response.getStatusCode());
        MizeResponse<String> result = new MizeResponse<>();
        result.setMeta(meta);
        if (ticket != null && !ticket.isEmpty()) {
            meta.setStatus("SUCCESS");
            result.setItems(Collections.singletonList(ticket));
        } else {
            meta.setStatus("FAILURE");
        }
        return result;
    }
}
