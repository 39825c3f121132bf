/*
 * Collects details of an activity on an entity through setters only: the entity type, code, id and
 * status, notification and assignee data, queue assign and delete marks, a type and subtype, and a
 * date. No getter exists for those values, so they leave the object only through reflection or
 * serialization. The notifications list is the one readable field and has no setter.
 */
package com.selvimex.domain.common;

import com.selvimex.domain.notification.Notification;
import java.io.Serializable;
import java.util.List;

public class EntityActivity implements Serializable {

    private String entityType;
    private String notificationType;
    private String assigneeType;
    private String assigneeCode;
    private String entityCode;
    /**
     * The entity is identified both by a numeric id and by a text code, and nothing here checks
     * that the two match.
     */
    private Long entityId;
    private String type;
    private String subType;
    /**
     * The notify and queue marks are text, not booleans, and are stored exactly as passed, null
     * included.
     */
    private String notify;
    private String isQueueAssign;
    private String isQueueDelete;
    /**
     * The date is plain text; no format is checked or applied here.
     */
    private String date;
    private String entityStatus;
    private List<Notification> notifications;

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setAssigneeType(String assigneeType) {
        this.assigneeType = assigneeType;
    }

    public void setAssigneeCode(String assigneeCode) {
        this.assigneeCode = assigneeCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    public void setIsQueueAssign(String isQueueAssign) {
        this.isQueueAssign = isQueueAssign;
    }

    public void setIsQueueDelete(String isQueueDelete) {
        this.isQueueDelete = isQueueDelete;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEntityStatus(String entityStatus) {
        this.entityStatus = entityStatus;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }
}
