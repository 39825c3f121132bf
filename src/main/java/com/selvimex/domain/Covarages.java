/*
 * Read-only coverage term: name, duration with its unit name, list price, code and target policy
 * id, all held as strings. Duration and price must be parsed by callers, and nothing here checks
 * their format.
 */
package com.selvimex.domain;

import java.io.Serializable;

public class Covarages implements Serializable {

    private String term_IntlName;
    private String term_Duration;
    private String term_DurationUOMName;
    private String termAmount_ListPrice;
    private String term_Code;
    private String term_ToPolicyId;

    public String getTerm_IntlName() {
        return term_IntlName;
    }

    public String getTerm_Duration() {
        return term_Duration;
    }

    public String getTerm_DurationUOMName() {
        return term_DurationUOMName;
    }

    public String getTermAmount_ListPrice() {
        return termAmount_ListPrice;
    }

    public String getTerm_Code() {
        return term_Code;
    }

    public String getTerm_ToPolicyId() {
        return term_ToPolicyId;
    }
}
