/*
 * Carries an event on an entity: its name, type, status, event date and start date as strings, the
 * entity request it refers to, a latest entity request, a list of event items and an extension
 * object. Name, type, status, start date and entity request can only be written here, while
 * latestEntityRequest and extension can only be read, so those two are filled only through direct
 * field access.
 */
package com.selvimex.domain.event;

import com.selvimex.domain.common.EntityRequest;
import com.selvimex.domain.common.MizeExtension;
import java.io.Serializable;
import java.util.List;

public class EntityEvent implements Serializable {

    private String eventName;
    private String eventType;
    private String eventStatus;
    private String eventDate;
    private String startDate;
    private EntityRequest entityRequest;
    private EntityRequest latestEntityRequest;
    private List<EntityEventItem> items;
    private MizeExtension extension;

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEntityRequest(EntityRequest entityRequest) {
        this.entityRequest = entityRequest;
    }

    public EntityRequest getLatestEntityRequest() {
        return latestEntityRequest;
    }

    /**
     * Returns the stored list itself, so a caller that adds items changes this event; it is null
     * until setItems runs.
     */
    public List<EntityEventItem> getItems() {
        return items;
    }

    public void setItems(List<EntityEventItem> items) {
        this.items = items;
    }

    public MizeExtension getExtension() {
        return extension;
    }
}
