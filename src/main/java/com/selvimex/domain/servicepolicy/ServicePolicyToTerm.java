/*
 * Links an id to one ServicePolicyTerm, which is held by reference. Callers reach the term's code
 * and names through getServicePolicyTerm.
 */
package com.selvimex.domain.servicepolicy;

import java.io.Serializable;

public class ServicePolicyToTerm implements Serializable {

    private Long id;
    private ServicePolicyTerm servicePolicyTerm;

    public void setId(Long id) {
        this.id = id;
    }

    public ServicePolicyTerm getServicePolicyTerm() {
        return servicePolicyTerm;
    }

    public void setServicePolicyTerm(ServicePolicyTerm servicePolicyTerm) {
        this.servicePolicyTerm = servicePolicyTerm;
    }
}
