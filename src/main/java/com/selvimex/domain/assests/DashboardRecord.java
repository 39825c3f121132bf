/*
 * Read-only record of a series name, series publications, brand name, machine type and publication
 * id, all strings; with no setters, its values come from deserialization or reflection.
 */
package com.selvimex.domain.assests;

import java.io.Serializable;

public class DashboardRecord implements Serializable {

    private String seriesName;
    private String seriesPublications;
    private String brandName;
    private String machineType;
    private String publicationID;

    public String getSeriesName() {
        return seriesName;
    }

    public String getSeriesPublications() {
        return seriesPublications;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getMachineType() {
        return machineType;
    }

    public String getPublicationID() {
        return publicationID;
    }
}
