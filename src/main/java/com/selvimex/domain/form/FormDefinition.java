/*
 * Identifies a form definition by form code and version number, with a second temp code and
 * version pair, a status code and the Form it defines.
 */
package com.selvimex.domain.form;

import java.io.Serializable;

public class FormDefinition implements Serializable {

    private String formCode;
    private String versionNumber;
    /**
     * tempFormCode and tempVersionNumber have setters only, so values written here cannot be read
     * back through this class.
     */
    private String tempFormCode;
    private String tempVersionNumber;
    /**
     * statusCode has only a getter and stays null unless set by direct field access.
     */
    private String statusCode;
    private Form form;

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public void setTempFormCode(String tempFormCode) {
        this.tempFormCode = tempFormCode;
    }

    public void setTempVersionNumber(String tempVersionNumber) {
        this.tempVersionNumber = tempVersionNumber;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public Form getForm() {
        return form;
    }

    public void setForm(Form form) {
        this.form = form;
    }
}
