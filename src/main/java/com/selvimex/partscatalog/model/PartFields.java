/*
 * Describes one field of a part as a plain bean with a label, a locale code, a mapModelKey string,
 * a current and default value, and textStyle and visibility strings. All values are kept as
 * strings, start null, and are stored unchanged by the setters, with no checking of their content.
 */
package com.selvimex.partscatalog.model;

public class PartFields {
	
	private String				labelName;
	private String				nameLocalCode;	// Locale code, e.g. 'ar', 'de', 'en'
	private String				mapModelKey;
	private String				value;
	/**
	 * defaultValue is kept apart from value, and neither getter falls back to the other, so a
	 * caller that wants the default when value is null must check both.
	 */
	private String				defaultValue;	
	private String				textStyle;
	private String				visibility;


	public String getLabelName() {
		return labelName;
	}
	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}	
	public String getNameLocalCode() {
		return nameLocalCode;
	}
	public void setNameLocalCode(String nameLocalCode) {
		this.nameLocalCode = nameLocalCode;
	}
	public String getMapModelKey() {
		return mapModelKey;
	}
	public void setMapModelKey(String mapModelKey) {
		this.mapModelKey = mapModelKey;
	}		
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public String getTextStyle() {
		return textStyle;
	}
	public void setTextStyle(String textStyle) {
		this.textStyle = textStyle;
	}
	public String getVisibility() {
		return visibility;
	}
	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}


}
