/*
 * Describes an inspection: an id, created and updated dates as strings, the FormInstance it uses,
 * a category, status, type, requestor and the name of who inspected it. The id and both dates can
 * only be read, while category, type, requestor and inspectedBy can only be written, so inspection
 * status and form instance are the only values that can be both set and read through methods.
 */
package com.selvimex.domain.inspection;

import com.selvimex.domain.form.FormInstance;
import java.io.Serializable;

public class InspectionForm implements Serializable {

    /**
     * id is a boxed Long and starts null.
     */
    private Long id;
    private String createdDate;
    private String updatedDate;
    private FormInstance formInstance;
    private String formCategory;
    private String inspectionStatus;
    private String inspectionType;
    private InspectionFormRequestor requestor;
    private String inspectedBy;

    public Long getId() {
        return id;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public FormInstance getFormInstance() {
        return formInstance;
    }

    public void setFormInstance(FormInstance formInstance) {
        this.formInstance = formInstance;
    }

    public void setFormCategory(String formCategory) {
        this.formCategory = formCategory;
    }

    public String getInspectionStatus() {
        return inspectionStatus;
    }

    public void setInspectionStatus(String inspectionStatus) {
        this.inspectionStatus = inspectionStatus;
    }

    public void setInspectionType(String inspectionType) {
        this.inspectionType = inspectionType;
    }

    public void setRequestor(InspectionFormRequestor requestor) {
        this.requestor = requestor;
    }

    public void setInspectedBy(String inspectedBy) {
        this.inspectedBy = inspectedBy;
    }
}
