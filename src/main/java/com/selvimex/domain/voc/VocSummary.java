/*
 * Holds an overall rating as a nullable Double, which can be read but not set.
 */
package com.selvimex.domain.voc;

import java.io.Serializable;

public class VocSummary implements Serializable {

    private Double overallRating;

    public Double getOverallRating() {
        return overallRating;
    }
}
