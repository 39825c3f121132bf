/*
 * Exposes a status code that nothing in this class assigns.
 */
package com.selvimex.domain.product;

import java.io.Serializable;

public class ProductRegistration implements Serializable {

    private String statusCode;

    public String getStatusCode() {
        return statusCode;
    }
}
