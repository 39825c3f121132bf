/*
 * Describes a file attached to an entity. The id, type, owning entity id, name and url are
 * read-only, while the entity name and the include-in-report mark can only be set.
 */
package com.selvimex.domain.common;

import java.io.Serializable;

public class EntityAttachment implements Serializable {

    private Long id;
    private String type;
    /**
     * The attachment's own id is a Long, but the owning entity's id is held as text.
     */
    private String entityId;
    private String name;
    private String url;
    private String entityName;
    private String isIncludeInReport;

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setIsIncludeInReport(String isIncludeInReport) {
        this.isIncludeInReport = isIncludeInReport;
    }
}
