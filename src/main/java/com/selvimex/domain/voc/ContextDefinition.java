/*
 * Holds the context of a form for one entity: the entity's id, a list of ContextField entries, and
 * switches for product and knowledge-type notifications. The entityId can only be set, while the
 * list and both switches have getters and setters. VocForm holds one of these as its
 * contextDefinition.
 */
package com.selvimex.domain.voc;

import java.io.Serializable;
import java.util.List;

public class ContextDefinition implements Serializable {

    private Long entityId;
    private List<ContextField> contextFields;
    /**
     * The switches are strings, not booleans, so the code that reads them decides which values
     * mean on.
     */
    private String enableProductNotifications;
    private String enableKnowledgeTypeNotifications;

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public List<ContextField> getContextFields() {
        return contextFields;
    }

    public void setContextFields(List<ContextField> contextFields) {
        this.contextFields = contextFields;
    }

    public String getEnableProductNotifications() {
        return enableProductNotifications;
    }

    public void setEnableProductNotifications(String enableProductNotifications) {
        this.enableProductNotifications = enableProductNotifications;
    }

    public String getEnableKnowledgeTypeNotifications() {
        return enableKnowledgeTypeNotifications;
    }

    public void setEnableKnowledgeTypeNotifications(String enableKnowledgeTypeNotifications) {
        this.enableKnowledgeTypeNotifications = enableKnowledgeTypeNotifications;
    }
}
