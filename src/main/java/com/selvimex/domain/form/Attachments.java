/*
 * Describes an attachment by name, url, description, an isIncludeInReport string and a Label.
 */
package com.selvimex.domain.form;

import java.io.Serializable;

public class Attachments implements Serializable {

    private String name;
    private String url;
    private String description;
    /**
     * isIncludeInReport is stored as text, not a boolean, so its accepted values are set by the
     * code that reads it.
     */
    private String isIncludeInReport;
    /**
     * label is protected and has only a getter, so only this class, its package or subclasses can
     * assign it.
     */
    protected Label label;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsIncludeInReport() {
        return isIncludeInReport;
    }

    public void setIsIncludeInReport(String isIncludeInReport) {
        this.isIncludeInReport = isIncludeInReport;
    }

    public Label getLabel() {
        return label;
    }
}
