/*
 * Holds the values of one link entry as ten strings plus an optional list of further
 * LinkAttributeValue objects, giving a nested structure of the same type. Every method only gets
 * or sets one field, with no checks or conversion.
 */
package com.selvimex.categoryinformation.common;

import java.util.LinkedList;

public class LinkAttributeValue
{
	private String documentTypes;
	private String source;
	/**
	 * The underscored field names carry into the accessors, so bean-style mappers see property
	 * names such as weblinkgroup_strings and master_Id.
	 */
	private String weblinkgroup_strings;
	private String categoryCodes;
	private String categoryNames;
	private String title;
	private String id;
	private String master_Id;
	private String master_Title;
	private String accessURL;
	
	public String getMaster_Title()
	{
		return master_Title;
	}
	public void setMaster_Title(String master_Title)
	{
		this.master_Title = master_Title;
	}
	
	public String getDocumentTypes()
	{
		return documentTypes;
	}
	public void setDocumentTypes(String documentTypes)
	{
		this.documentTypes = documentTypes;
	}
	public String getTitle()
	{
		return title;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public String getAccessURL()
	{
		return accessURL;
	}
	public void setAccessURL(String accessURL)
	{
		this.accessURL = accessURL;
	}
	public String getSource()
	{
		return source;
	}
	public void setSource(String source)
	{
		this.source = source;
	}
	public String getWeblinkgroup_strings()
	{
		return weblinkgroup_strings;
	}
	public void setWeblinkgroup_strings(String weblinkgroup_strings)
	{
		this.weblinkgroup_strings = weblinkgroup_strings;
	}
	public String getCategoryCodes()
	{
		return categoryCodes;
	}
	public void setCategoryCodes(String categoryCodes)
	{
		this.categoryCodes = categoryCodes;
	}
	public String getCategoryNames()
	{
		return categoryNames;
	}
	public void setCategoryNames(String categoryNames)
	{
		this.categoryNames = categoryNames;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMaster_Id()
	{
		return master_Id;
	}
	public void setMaster_Id(String master_Id)
	{
		this.master_Id = master_Id;
	}
	/**
	 * Declared among the methods but an ordinary instance field; it stays null until
	 * setValueLinkedList runs. Its entries are of this same class, so a walk over nested values
	 * must stop at null lists.
	 */
	private LinkedList<LinkAttributeValue> valueLinkedList;
	public LinkedList<LinkAttributeValue> getValueLinkedList()
	{
		return valueLinkedList;
	}
	public void setValueLinkedList(LinkedList<LinkAttributeValue> valueLinkedList)
	{
		this.valueLinkedList = valueLinkedList;
	}
}
