package com.selvimex.categoryinformation.common;

import java.util.LinkedList;

/**
 * A tile of the category's related-items grid, as configured in the category information JSON.
 * sBExist marks tiles that open a smart block (itemAclCode, e.g. SB_KNOWLEDGE); attributes are the
 * search criteria whose result count the tile shows.
 */
public class CategoryPanelGridItem
{
	private String name;
	private String nameLocaleCode;
	private boolean sBExist;
	private String itemAclCode;
	private String itemEntityName;
	private String headerBGColor;
	private String headerTextColor;
	private LinkedList<Attribute> attributes;

	public String getName()
	{
		return name;
	}

	public String getNameLocaleCode()
	{
		return nameLocaleCode;
	}

	public boolean isSBExist()
	{
		return sBExist;
	}

	public String getItemAclCode()
	{
		return itemAclCode;
	}

	public String getItemEntityName()
	{
		return itemEntityName;
	}

	public String getHeaderBGColor()
	{
		return headerBGColor;
	}

	public String getHeaderTextColor()
	{
		return headerTextColor;
	}

	public LinkedList<Attribute> getAttributes()
	{
		return attributes;
	}
}
