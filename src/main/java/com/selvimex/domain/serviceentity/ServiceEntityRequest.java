/*
 * Groups the product lines and part lines of a request in two lists. Both lists are held by
 * reference. Either list stays null until it is set, and each has a matching getter and setter.
 */
package com.selvimex.domain.serviceentity;

import java.io.Serializable;
import java.util.List;

public class ServiceEntityRequest implements Serializable {

    private List<ServiceEntityRequestProduct> product;
    private List<ServiceEntityRequestPart> parts;

    public List<ServiceEntityRequestProduct> getProduct() {
        return product;
    }

    public void setProduct(List<ServiceEntityRequestProduct> product) {
        this.product = product;
    }

    public List<ServiceEntityRequestPart> getParts() {
        return parts;
    }

    public void setParts(List<ServiceEntityRequestPart> parts) {
        this.parts = parts;
    }
}
