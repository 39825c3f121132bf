/*
 * Has no setters, so its fields stay null unless deserialization fills them. Per-language texts
 * live in intls, and isAcceptanceRequired is held as a string, not a boolean.
 */
package com.selvimex.domain;

import java.io.Serializable;
import java.util.List;

public class ConsentDefinition implements Serializable {

    private String code;
    private String status;
    private String isAcceptanceRequired;
    private List<ConsentDefinitionIntl> intls;

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getIsAcceptanceRequired() {
        return isAcceptanceRequired;
    }

    public List<ConsentDefinitionIntl> getIntls() {
        return intls;
    }
}
