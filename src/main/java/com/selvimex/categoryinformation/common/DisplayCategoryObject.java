/*
 * Bundles what one category display needs: a list of card items, a list of grid items, a list of
 * sections, and four strings for colors and description post data. It is a plain mutable bean, and
 * each accessor reads or replaces a single field.
 */
package com.selvimex.categoryinformation.common;

import java.util.LinkedList;

public class DisplayCategoryObject
{

	/**
	 * The three lists start null explicitly, the same as the Java default, so getters return null
	 * until a setter runs and callers must check before iterating.
	 */
	private LinkedList<CategoryPanelCardItem> categoryPanelCardList = null;
	private LinkedList<CategoryPanelGridItem> categoryPanelGrid = null;
	private LinkedList<CategorySection> categorySectionsList = null;
	private String headerTextColor;
	private String favIconColorUnSelected;
	private String favIconColorSelected;
	private String descriptionPostData;
	
	public String getFavIconColorSelected()
	{
		return favIconColorSelected;
	}

	public void setFavIconColorSelected(String favIconColorSelected)
	{
		this.favIconColorSelected = favIconColorSelected;
	}

	public String getDescriptionPostData()
	{
		return descriptionPostData;
	}

	public void setDescriptionPostData(String descriptionPostData)
	{
		this.descriptionPostData = descriptionPostData;
	}

	public String getFavIconColorUnSelected()
	{
		return favIconColorUnSelected;
	}

	public void setFavIconColorUnSelected(String favIconColorUnSelected)
	{
		this.favIconColorUnSelected = favIconColorUnSelected;
	}

	public String getHeaderTextColor()
	{
		return headerTextColor;
	}

	public void setHeaderTextColor(String headerTextColor)
	{
		this.headerTextColor = headerTextColor;
	}

	/**
	 * Returns the stored list, not a copy, so changes made through it are seen by every holder of
	 * this object.
	 */
	public LinkedList<CategoryPanelCardItem> getCategoryPanelCardList()
	{
		return categoryPanelCardList;
	}

	public void setCategoryPanelCardList(LinkedList<CategoryPanelCardItem> categoryPanelCardList)
	{
		this.categoryPanelCardList = categoryPanelCardList;
	}

	public LinkedList<CategoryPanelGridItem> getCategoryPanelGrid()
	{
		return categoryPanelGrid;
	}

	public void setCategoryPanelGrid(LinkedList<CategoryPanelGridItem> categoryPanelGrid)
	{
		this.categoryPanelGrid = categoryPanelGrid;
	}

	public LinkedList<CategorySection> getCategorySectionsList()
	{
		return categorySectionsList;
	}

	public void setCategorySectionsList(LinkedList<CategorySection> categorySectionsList)
	{
		this.categorySectionsList = categorySectionsList;
	}

}
