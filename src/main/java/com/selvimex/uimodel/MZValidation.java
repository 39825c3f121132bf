/*
 * One validation rule: the field key it checks, a formula, a severity and a short description.
 */
package com.selvimex.uimodel;

import java.io.Serializable;

public class MZValidation implements Serializable {

    private String fieldKey;
    private String formula;
    /**
     * An Integer, so it is null when the JSON omits it.
     */
    private Integer severity;
    private String shortDesc;

    public String getFieldKey() {
        return fieldKey;
    }

    public String getFormula() {
        return formula;
    }

    public Integer getSeverity() {
        return severity;
    }

    public String getShortDesc() {
        return shortDesc;
    }
}
