/*
 * Ties a form instance to a status and a locale. The id and formInstance are read-only, the status
 * can be read and set, and the locale can only be set.
 */
package com.selvimex.domain.entityform;

import com.selvimex.domain.form.FormInstance;
import java.io.Serializable;

public class EntityForm implements Serializable {

    private Long id;
    private String status;
    /**
     * This field uses the localization Locale rather than com.selvimex.domain.common.Locale; the
     * two types are not interchangeable.
     */
    private com.selvimex.domain.localization.Locale locale;
    private FormInstance formInstance;

    public Long getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLocale(com.selvimex.domain.localization.Locale locale) {
        this.locale = locale;
    }

    public FormInstance getFormInstance() {
        return formInstance;
    }
}
