/*
 * Service entity record with an id, code, status, type, category, creation date and status code, a
 * requester and a provider, and a list of service requests. Entity status, requester, provider and
 * service requests can be read and set. Type, category and creation date can only be set, and id,
 * code and status code can only be read.
 */
package com.selvimex.domain.serviceentity;

import java.io.Serializable;
import java.util.List;

public class ServiceEntity implements Serializable {

    private Long id;
    private String entityCode;
    private String entityStatus;
    private String entityType;
    private String entityCategory;
    private String createdDate;
    /**
     * statusCode is separate from entityStatus, with its own accessor, and nothing here keeps the
     * two in step.
     */
    private String statusCode;
    private ServiceEntityRequester requester;
    private ServiceEntityProvider provider;
    /**
     * The setter keeps the caller's list, so the caller and this entity share it.
     */
    private List<ServiceEntityRequest> serviceRequests;

    public Long getId() {
        return id;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public String getEntityStatus() {
        return entityStatus;
    }

    public void setEntityStatus(String entityStatus) {
        this.entityStatus = entityStatus;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setEntityCategory(String entityCategory) {
        this.entityCategory = entityCategory;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public ServiceEntityRequester getRequester() {
        return requester;
    }

    public void setRequester(ServiceEntityRequester requester) {
        this.requester = requester;
    }

    public ServiceEntityProvider getProvider() {
        return provider;
    }

    public void setProvider(ServiceEntityProvider provider) {
        this.provider = provider;
    }

    public List<ServiceEntityRequest> getServiceRequests() {
        return serviceRequests;
    }

    public void setServiceRequests(List<ServiceEntityRequest> serviceRequests) {
        this.serviceRequests = serviceRequests;
    }
}
