/*
 * Holds a form record for an entity. It stores the entity's id, code and type, the form type and
 * status, the user's id, email, login id and name, the FormInstance and a ContextDefinition. Most
 * fields can only be set. entityType can be both read and set, while status and contextDefinition
 * can only be read, since they have no setters.
 */
package com.selvimex.domain.voc;

import com.selvimex.domain.form.FormInstance;
import java.io.Serializable;

public class VocForm implements Serializable {

    private Long entityId;
    private String entityCode;
    private String entityType;
    private String type;
    private String status;
    /**
     * The user's identity is split over four fields that are set one by one. None of them is
     * derived from another.
     */
    private Long userId;
    private String email;
    private String loginId;
    private String userName;
    private FormInstance formInstance;
    /**
     * This field has no setter, so the class's own methods never fill it, and getContextDefinition
     * returns whatever other code put there, or null.
     */
    private ContextDefinition contextDefinition;

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setFormInstance(FormInstance formInstance) {
        this.formInstance = formInstance;
    }

    public ContextDefinition getContextDefinition() {
        return contextDefinition;
    }
}
