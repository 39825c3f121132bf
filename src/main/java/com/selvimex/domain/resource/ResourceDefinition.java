/*
 * Resource record whose id and status can be read and set. Its code can only be read, its
 * BusinessEntity can only be set, and its attachment and calendar lists can only be read.
 */
package com.selvimex.domain.resource;

import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.common.EntityAttachment;
import java.io.Serializable;
import java.util.List;

public class ResourceDefinition implements Serializable {

    private Long id;
    private String code;
    private String status;
    private BusinessEntity businessEntity;
    private List<EntityAttachment> attachments;
    /**
     * The getter returns the list as stored, so callers must handle null when iterating, and edits
     * made through it change this object.
     */
    private List<ResourceDefinitionCalendar> calendars;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setBusinessEntity(BusinessEntity businessEntity) {
        this.businessEntity = businessEntity;
    }

    public List<EntityAttachment> getAttachments() {
        return attachments;
    }

    public List<ResourceDefinitionCalendar> getCalendars() {
        return calendars;
    }
}
