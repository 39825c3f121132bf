/*
 * Describes an item placed on a work queue: the entity it points to, given by type, code and id or
 * by a list of ids with a count, plus who it is assigned to and by whom, its status, source, link
 * type and result. It refers both to a WorkQueueDefinition and to a separate workQueue object, and
 * can carry the entity itself as a plain MizeSceEntity. Every field starts null and is filled only
 * through the setters; audit data comes from MizeSceEntityAudit.
 */
package com.selvimex.domain.common;

import com.selvimex.domain.auth.User;

import java.util.List;

public class WorkQueueEntity extends MizeSceEntityAudit {

	private static final long serialVersionUID = -3725309680746498668L;

	private String entityType;
	private String entityCode;

	/**
	 * Identifies a single entity, while entityIds and entityCount below describe a group; nothing
	 * here keeps the count equal to the list size.
	 */
	private Long entityId;

	private String assigneeType;
	/**
	 * Holds a ServiceSchedule, not any kind of entity; the general entity goes in the entity field
	 * below.
	 */
	private ServiceSchedule serviceEntity;
	private String status;
	private Long entityCount;
	private List<Long> entityIds;
	private String source;
	private User user;
	private WorkQueueResult result;
	private String linkType;
	private String assignedBy;
	
	/**
	 * Typed as the base MizeSceEntity, so callers must cast to reach subtype fields.
	 */
	private MizeSceEntity entity;

	private WorkQueueDefinition workQueueDefinition;
		
	/**
	 * A String, not a boolean, so callers compare text values, and null means unset.
	 */
	private String isDealer;

	/**
	 * Fully qualified because it comes from com.selvimex.domain.workqueue. It is separate from
	 * workQueueDefinition.
	 */
	private com.selvimex.domain.workqueue.WorkQueue workQueue;

	public com.selvimex.domain.workqueue.WorkQueue getWorkQueue() {
		return workQueue;
	}

	public void setWorkQueue(com.selvimex.domain.workqueue.WorkQueue workQueue) {
		this.workQueue = workQueue;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getEntityCode() {
		return entityCode;
	}

	public void setEntityCode(String entityCode) {
		this.entityCode = entityCode;
	}

	public Long getEntityId() {
		return entityId;
	}

	public void setEntityId(Long entityId) {
		this.entityId = entityId;
	}

	public String getAssigneeType() {
		return assigneeType;
	}

	public void setAssigneeType(String assigneeType) {
		this.assigneeType = assigneeType;
	}

	public ServiceSchedule getServiceEntity() {
		return serviceEntity;
	}

	public void setServiceEntity(ServiceSchedule serviceEntity) {
		this.serviceEntity = serviceEntity;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getEntityCount() {
		return entityCount;
	}

	public void setEntityCount(Long entityCount) {
		this.entityCount = entityCount;
	}

	public List<Long> getEntityIds() {
		return entityIds;
	}

	public void setEntityIds(List<Long> entityIds) {
		this.entityIds = entityIds;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public WorkQueueResult getResult() {
		return result;
	}

	public void setResult(WorkQueueResult result) {
		this.result = result;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}
	
	public String getAssignedBy() {
		return assignedBy;
	}

	public void setAssignedBy(String assignedBy) {
		this.assignedBy = assignedBy;
	}

	public WorkQueueDefinition getWorkQueueDefinition() {
		return workQueueDefinition;
	}

	public void setWorkQueueDefinition(WorkQueueDefinition workQueueDefinition) {
		this.workQueueDefinition = workQueueDefinition;
	}

	public MizeSceEntity getEntity() {
		return entity;
	}

	public void setEntity(MizeSceEntity entity) {
		this.entity = entity;
	}
	
	public String getIsDealer() {
		return isDealer;
	}

	public void setIsDealer(String isDealer) {
		this.isDealer = isDealer;
	}

	/**
	 * Gives static access to the serialization id, so no instance is needed.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
