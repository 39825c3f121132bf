/*
 * Holds one body string, readable only through getBody.
 */
package com.selvimex.domain.notification;

import java.io.Serializable;

public class NotificationDefinition implements Serializable {

    private String body;

    public String getBody() {
        return body;
    }
}
