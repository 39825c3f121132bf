/*
 * Wraps the FormDefinition of one form instance; the definition is null until setFormDefinition is
 * called.
 */
package com.selvimex.domain.form;

import java.io.Serializable;

public class FormInstance implements Serializable {

    private FormDefinition formDefinition;

    public FormDefinition getFormDefinition() {
        return formDefinition;
    }

    public void setFormDefinition(FormDefinition formDefinition) {
        this.formDefinition = formDefinition;
    }
}
