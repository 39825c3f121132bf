/*
 * Links a subscription id to a ContextDefinition and a BulkRequest.
 */
package com.selvimex.domain.notification;

import com.selvimex.domain.voc.ContextDefinition;
import java.io.Serializable;

public class NotificationSubscription implements Serializable {

    /**
     * id is write-only here: it can be set but not read back through this class.
     */
    private Long id;
    private ContextDefinition contextDefinition;
    /**
     * bulkRequest is stored by reference, so setting an id on a BulkRequest shared with other
     * subscriptions changes it for all of them.
     */
    private BulkRequest bulkRequest;

    public void setId(Long id) {
        this.id = id;
    }

    public ContextDefinition getContextDefinition() {
        return contextDefinition;
    }

    public void setContextDefinition(ContextDefinition contextDefinition) {
        this.contextDefinition = contextDefinition;
    }

    public BulkRequest getBulkRequest() {
        return bulkRequest;
    }

    public void setBulkRequest(BulkRequest bulkRequest) {
        this.bulkRequest = bulkRequest;
    }
}
