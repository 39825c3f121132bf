/*
 * Holds a plan record: its id, a status string and the list of ServicePlanProduct entries it
 * covers. The status has a getter but no setter, while the id and the product list can only be
 * set.
 */
package com.selvimex.domain.serviceplan;

import java.io.Serializable;
import java.util.List;

public class ServicePlan implements Serializable {

    private Long id;
    private String status;
    private List<ServicePlanProduct> servicePlanProducts;

    public void setId(Long id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setServicePlanProducts(List<ServicePlanProduct> servicePlanProducts) {
        this.servicePlanProducts = servicePlanProducts;
    }
}
