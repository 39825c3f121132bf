/*
 * Holds the brand code, category code and model of one product in a ServicePlan. These are three
 * independent strings, set through setters and never validated.
 */
package com.selvimex.domain.serviceplan;

import java.io.Serializable;

public class ServicePlanProduct implements Serializable {

    private String brandCode;
    private String categoryCode;
    private String model;

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
