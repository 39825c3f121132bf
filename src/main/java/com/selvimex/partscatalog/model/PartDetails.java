/*
 * Holds one part's localized name and value, together with the list of PartFields that describe
 * its individual fields. It is a plain bean: every field starts null, and each setter stores
 * exactly what it is given, keeping the same list reference.
 */
package com.selvimex.partscatalog.model;

import java.util.List;

public class PartDetails {
	
	private String						defaultNameTxt;
	private String						nameLocaleCode;
	private String						value;
	private List<PartFields>			partFields;	
	
	public String getDefaultNameTxt() {
		return defaultNameTxt;
	}

	public void setDefaultNameTxt(String defaultNameTxt) {
		this.defaultNameTxt = defaultNameTxt;
	}	
	
	public String getNameLocaleCode() {
		return nameLocaleCode;
	}

	public void setNameLocaleCode(String nameLocaleCode) {
		this.nameLocaleCode = nameLocaleCode;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	public List<PartFields> getPartFields() {
		return partFields;
	}

	public void setPartFields(List<PartFields> partFields) {
		this.partFields = partFields;
	}
	
	
}
