/*
 * Time-off record for a resource. It holds dates in two string forms: startDate and endDate are
 * only readable, and startDt and endDt are settable, with startDt also readable. Start and end
 * times are also held as separate hour and minute integers. The record also holds untyped comment
 * and attachment lists and the owning ResourceDefinition. Id and status can be read and set.
 */
package com.selvimex.domain.resource;

import java.io.Serializable;
import java.util.List;

public class ResourceTimeOff implements Serializable {

    private Long id;
    private String status;
    private String startDate;
    private String endDate;
    private String startDt;
    private String endDt;
    /**
     * These are primitive ints, so an unset hour or minute reads 0, the same as midnight or minute
     * zero. No range check is made on them here.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    /**
     * The elements are typed as Object, so readers must cast them themselves.
     */
    private List<Object> comments;
    private List<Object> attachments;
    private ResourceDefinition resource;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDt() {
        return startDt;
    }

    public void setStartDt(String startDt) {
        this.startDt = startDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setComments(List<Object> comments) {
        this.comments = comments;
    }

    public void setAttachments(List<Object> attachments) {
        this.attachments = attachments;
    }

    public void setResource(ResourceDefinition resource) {
        this.resource = resource;
    }
}
