/*
 * Holds a policy term identified by its code, plus a list of intls entries that each carry a term
 * name. The intls list has a getter but no setter, so nothing in this class fills it.
 */
package com.selvimex.domain.servicepolicy;

import java.io.Serializable;
import java.util.List;

public class ServicePolicyTerm implements Serializable {

    private String code;
    private List<ServicePolicyTermIntl> intls;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ServicePolicyTermIntl> getIntls() {
        return intls;
    }

    /**
     * This class is static, so an instance can be created and serialized without an enclosing
     * ServicePolicyTerm.
     */
    public static class ServicePolicyTermIntl implements Serializable {
        private String termName;

        public String getTermName() {
            return termName;
        }
    }
}
