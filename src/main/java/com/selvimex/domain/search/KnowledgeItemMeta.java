/*
 * Represents one named metadata value for a knowledge item and extends the audited base entity. It
 * links the item, a search entity attribute and a user to a name, a value and a source name.
 * Besides its accessors it defines three string status constants.
 */
package com.selvimex.domain.search;

import com.selvimex.domain.auth.User;
import com.selvimex.domain.common.MizeSceEntityAudit;

public class KnowledgeItemMeta extends MizeSceEntityAudit {

	private static final long serialVersionUID = 5652064370747690664L;
	
	/**
	 * These are public constants that other classes can use; no field of this class holds a status
	 * value.
	 */
	public static final  String INDEX_STATUS_RECURRING = "RECURRING";
	public static final  String INDEX_STATUS_INDEX = "INDEX";
	public static final  String INDEX_STATUS_INDEXED = "INDEXED";
	
	private String metaName;
	
	private KnowledgeItem knowledgeItem;
	
	private String value;
	
	/**
	 * A second name string, set independently of metaName; nothing here relates the two.
	 */
	private String sourceMetaName;
	
	private SearchEntityAttribute searchEntityAttribute;
	
	private User user;
	
	public String getMetaName() {
		return metaName;
	}

	public void setMetaName(String metaName) {
		this.metaName = metaName;
	}

	public KnowledgeItem getKnowledgeItem() {
		return knowledgeItem;
	}

	public void setKnowledgeItem(KnowledgeItem knowledgeItem) {
		this.knowledgeItem = knowledgeItem;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getSourceMetaName() {
		return sourceMetaName;
	}

	public void setSourceMetaName(String sourceMetaName) {
		this.sourceMetaName = sourceMetaName;
	}

	public SearchEntityAttribute getSearchEntityAttribute() {
		return searchEntityAttribute;
	}

	public void setSearchEntityAttribute(SearchEntityAttribute searchEntityAttribute) {
		this.searchEntityAttribute = searchEntityAttribute;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
