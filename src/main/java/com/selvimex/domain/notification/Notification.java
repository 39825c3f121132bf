/*
 * Holds a notification id and its list of NotificationDefinition entries, each carrying a body
 * string.
 */
package com.selvimex.domain.notification;

import java.io.Serializable;
import java.util.List;

public class Notification implements Serializable {

    private Long id;
    private List<NotificationDefinition> defns;

    public Long getId() {
        return id;
    }

    public List<NotificationDefinition> getDefns() {
        return defns;
    }
}
