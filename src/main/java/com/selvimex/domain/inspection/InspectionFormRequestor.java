/*
 * Identifies an inspection requestor by code and type code, both write-only through the setters
 * here.
 */
package com.selvimex.domain.inspection;

import java.io.Serializable;

public class InspectionFormRequestor implements Serializable {

    private String code;
    private String typeCode;

    public void setCode(String code) {
        this.code = code;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
