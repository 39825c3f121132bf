/*
 * Holds one card entry as five independent strings, with no validation or derived values; four are
 * fixed at construction and all five can be replaced later through setters.
 */
package com.selvimex.categoryinformation.common;

public class CategoryPanelCardItem
{
	private String defaultNameTxt;
	private String nameLocaleCode;
	private String value;
	private String mapModelKey;
	private String fieldType;
	
	/**
	 * No no-argument constructor exists, so every instance starts from these four arguments,
	 * stored as given even if null; fieldType stays null until setFieldType is called.
	 */
	public CategoryPanelCardItem(String defaultNameTxt, String nameLocaleCode, String value, String mapModelKey) {
		this.defaultNameTxt=defaultNameTxt;
		this.nameLocaleCode=nameLocaleCode;
		this.value=value;
		this.mapModelKey=mapModelKey;
	}
	public String getDefaultNameTxt()
	{
		return defaultNameTxt;
	}
	public void setDefaultNameTxt(String defaultNameTxt)
	{
		this.defaultNameTxt = defaultNameTxt;
	}
	public String getNameLocaleCode()
	{
		return nameLocaleCode;
	}
	public void setNameLocaleCode(String nameLocaleCode)
	{
		this.nameLocaleCode = nameLocaleCode;
	}
	public String getValue()
	{
		return value;
	}
	public void setValue(String value)
	{
		this.value = value;
	}
	public String getMapModelKey()
	{
		return mapModelKey;
	}
	public void setMapModelKey(String mapModelKey)
	{
		this.mapModelKey = mapModelKey;
	}
	public String getFieldType()
	{
		return fieldType;
	}
	public void setFieldType(String fieldType)
	{
		this.fieldType = fieldType;
	}
}
