/*
 * Describes an application label with a code, name and description, and can hold a list of labels
 * of the same type.
 */
package com.selvimex.domain.localization;

import java.io.Serializable;
import java.util.List;

public class ApplicationLabelEntity implements Serializable {

    private String code;
    /**
     * applicationLabels has only a setter, so the nested labels cannot be read back through this
     * class.
     */
    private List<ApplicationLabelEntity> applicationLabels;
    private String name;
    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setApplicationLabels(List<ApplicationLabelEntity> applicationLabels) {
        this.applicationLabels = applicationLabels;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
