package com.selvimex.categoryinformation.common;

/**
 * One search criterion or display column of a category screen, as configured in the category
 * information JSON: a name, a fixed value, a condition and the model key whose value is used when
 * no fixed value is given (for example "categoryCode").
 */
public class Attribute
{
	private String attributeName;
	private String attributeValue;
	private String attributeCondition;
	private String attributeMapModalKey;

	public String getAttributeName()
	{
		return attributeName;
	}

	public void setAttributeName(String attributeName)
	{
		this.attributeName = attributeName;
	}

	public String getAttributeValue()
	{
		return attributeValue;
	}

	public void setAttributeValue(String attributeValue)
	{
		this.attributeValue = attributeValue;
	}

	public String getAttributeCondition()
	{
		return attributeCondition;
	}

	public void setAttributeCondition(String attributeCondition)
	{
		this.attributeCondition = attributeCondition;
	}

	public String getAttributeMapModalKey()
	{
		return attributeMapModalKey;
	}

	public void setAttributeMapModalKey(String attributeMapModalKey)
	{
		this.attributeMapModalKey = attributeMapModalKey;
	}
}
