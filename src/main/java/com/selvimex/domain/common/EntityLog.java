/*
 * Holds one log entry for an entity: its name, code and type, the user it belongs to, and the
 * audit records and work queue histories gathered under it.
 */
package com.selvimex.domain.common;

import com.selvimex.domain.auth.User;

import java.util.ArrayList;
import java.util.List;

public class EntityLog extends MizeSceEntity{
	
	private static final long serialVersionUID = 8235727016165052037L;
	
	private  String entityName;
	
	private String type;
	
	private User user;
	
	
	/**
	 * Starts as an empty list and the getter hands out this same list, so callers add to it
	 * directly; setAudits can replace it, even with null.
	 */
	private List<EntityAudit> audits = new ArrayList<EntityAudit>();
	
	/**
	 * Same as audits: empty at first, shared through the getter, and replaceable by its setter.
	 */
	private List<WorkQueueEntityHistory> workQueueEntityHistories = new ArrayList<WorkQueueEntityHistory>();
	private String entityCode;

	public String getEntityName() {
		return entityName;
	}

	public List<EntityAudit> getAudits() {
		return audits;
	}

	public List<WorkQueueEntityHistory> getWorkQueueEntityHistories() {
		return workQueueEntityHistories;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public void setAudits(List<EntityAudit> audits) {
		this.audits = audits;
	}

	public void setWorkQueueEntityHistories(List<WorkQueueEntityHistory> workQueueEntityHistories) {
		this.workQueueEntityHistories = workQueueEntityHistories;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEntityCode() {
		return entityCode;
	}

	public void setEntityCode(String entityCode) {
		this.entityCode = entityCode;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
