/*
 * Describes one section of a category screen as a mutable bean. It keeps text, code, paging and
 * color settings as strings, a few boolean flags, and lists of Attribute and
 * SearchRequestAttribute entries. Sections nest through childSections, so a whole screen can be
 * held as a tree of these objects. Every method only reads or replaces one field, and nothing is
 * parsed, copied, validated or defaulted. Any rule about which fields go together therefore lives
 * with the code that fills and reads these objects.
 */
package com.selvimex.categoryinformation.common;

import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.smartlink.LinkResolver;

import java.util.LinkedList;
import java.util.List;

public class CategorySection
{

	private String code;
	private String nextScreen;
	private String prevScreen;
	/**
	 * Page size and page number are kept as text and this class never converts them, so a caller
	 * needing arithmetic must parse them and handle null or non-numeric values itself.
	 */
	private String pageSize;
	private String pageNo;
	/**
	 * Primitive flag, so it reads false until set; unlike the String-typed show and addTenantCode
	 * settings below, it can never be null.
	 */
	private boolean disableRightArrow;
	private String localeCode;
	private String name;
	private String value;
	private boolean enable;
	private String defaultNameTxt;
	private String nameLocaleCode;
	private String sectionCode;
	private String fieldType;
	/**
	 * Declared without an access modifier, so classes in this package can read and replace it
	 * directly as well as through getLinkResolver and setLinkResolver.
	 */
	LinkResolver linkResolver;
	private String entityName;
	/**
	 * Typed as List while the other collections are LinkedList, so the setter accepts any List
	 * implementation.
	 */
	private List<SearchRequestAttribute> facetCriteriaAttributes;
	private String mapModelKey;
	private String serviceUrl;
	/**
	 * Kept as a String like the paging fields; no count is computed here.
	 */
	private String totalRecords;
	private String showCountView;
	/**
	 * Child sections of this same type, which makes a section the root of a tree; null until set,
	 * so recursive walks must check for null at each level.
	 */
	private LinkedList<CategorySection> childSections;
	private LinkedList<Attribute> attributes;
	private String favIconColorUnSelected;
	private String favIconColorSelected;
	private String userActions;
	private String userActionCategory;
	/**
	 * The Attribute lists attributes, linkResolverAttributes and displayAttributes are
	 * independent, so each may hold different entries or be null on its own.
	 */
	private LinkedList<Attribute> linkResolverAttributes;
	private String postData;
	private String displayValueColor;
	private String displayLabelColor;
	private LinkedList<Attribute> displayAttributes;
	/**
	 * Unlike the Attribute lists, this one holds SearchRequestAttribute entries.
	 */
	private LinkedList<SearchRequestAttribute> additionalAttributes;
	private String itemAclCode;

	private String headerLineColor;
	private String headerBGColor;
	private String headerTextColor;
	private String headerButtonBGColor;
	private String headerButtonTextColor;
	/**
	 * These three settings and addTenantCode are Strings, not booleans, so each can be null or any
	 * text; interpreting them is left to callers.
	 */
	private String showActionButton;
	private String showCartView;
	private String addTenantCode;
	/**
	 * Because the field name starts with is, the accessors are isDynamicSection and
	 * setDynamicSection, so JavaBeans tools see a property named dynamicSection.
	 */
	private boolean isDynamicSection;
	private String staticCountCondition;
	
	/**
	 * Stored separately from staticCountCondition; the class does not link the two, so setting one
	 * leaves the other unchanged.
	 */
	private String staticCountMapModelKey;

	public String getStaticCountCondition()
	{
		return staticCountCondition;
	}

	public void setStaticCountCondition(String staticCountCondition)
	{
		this.staticCountCondition = staticCountCondition;
	}

	public String getStaticCountMapModelKey()
	{
		return staticCountMapModelKey;
	}

	public void setStaticCountMapModelKey(String staticCountMapModelKey)
	{
		this.staticCountMapModelKey = staticCountMapModelKey;
	}

	public String getAddTenantCode()
	{
		return addTenantCode;
	}

	public void setAddTenantCode(String addTenantCode)
	{
		this.addTenantCode = addTenantCode;
	}

	public String getShowCartView()
	{
		return showCartView;
	}

	public void setShowCartView(String showCartView)
	{
		this.showCartView = showCartView;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to or removing from the result changes
	 * this section; the other list getters behave the same way.
	 */
	public LinkedList<Attribute> getLinkResolverAttributes()
	{
		return linkResolverAttributes;
	}


	public void setLinkResolverAttributes(LinkedList<Attribute> linkResolverAttributes)
	{
		this.linkResolverAttributes = linkResolverAttributes;
	}

	public LinkResolver getLinkResolver()
	{
		return linkResolver;
	}

	public void setLinkResolver(LinkResolver linkResolver)
	{
		this.linkResolver = linkResolver;
	}

	public String getPostData()
	{
		return postData;
	}

	public void setPostData(String postData)
	{
		this.postData = postData;
	}

	public String getDisplayLabelColor()
	{
		return displayLabelColor;
	}

	public void setDisplayLabelColor(String displayLabelColor)
	{
		this.displayLabelColor = displayLabelColor;
	}

	public String getDisplayValueColor()
	{
		return displayValueColor;
	}

	public void setDisplayValueColor(String displayValueColor)
	{
		this.displayValueColor = displayValueColor;
	}

	public LinkedList<Attribute> getDisplayAttributes()
	{
		return displayAttributes;
	}

	public void setDisplayAttributes(LinkedList<Attribute> displayAttributes)
	{
		this.displayAttributes = displayAttributes;
	}

	public LinkedList<SearchRequestAttribute> getAdditionalAttributes()
	{
		return additionalAttributes;
	}

	public void setAdditionalAttributes(LinkedList<SearchRequestAttribute> additionalAttributes)
	{
		this.additionalAttributes = additionalAttributes;
	}

	public String getItemAclCode()
	{
		return itemAclCode;
	}

	public void setItemAclCode(String itemAclCode)
	{
		this.itemAclCode = itemAclCode;
	}

	public boolean isDisableRightArrow()
	{
		return disableRightArrow;
	}

	public void setDisableRightArrow(boolean disableRightArrow)
	{
		this.disableRightArrow = disableRightArrow;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getFavIconColorUnSelected()
	{
		return favIconColorUnSelected;
	}

	public void setFavIconColorUnSelected(String favIconColorUnSelected)
	{
		this.favIconColorUnSelected = favIconColorUnSelected;
	}

	public String getFavIconColorSelected()
	{
		return favIconColorSelected;
	}

	public void setFavIconColorSelected(String favIconColorSelected)
	{
		this.favIconColorSelected = favIconColorSelected;
	}

	public String getPageSize()
	{
		return pageSize;
	}

	public void setPageSize(String pageSize)
	{
		this.pageSize = pageSize;
	}

	public List<SearchRequestAttribute> getFacetCriteriaAttributes()
	{
		return facetCriteriaAttributes;
	}

	public void setFacetCriteriaAttributes(List<SearchRequestAttribute> facetCriteriaAttributes)
	{
		this.facetCriteriaAttributes = facetCriteriaAttributes;
	}

	public String getUserActions()
	{
		return userActions;
	}

	public void setUserActions(String userActions)
	{
		this.userActions = userActions;
	}

	public String getUserActionCategory()
	{
		return userActionCategory;
	}

	public void setUserActionCategory(String userActionCategory)
	{
		this.userActionCategory = userActionCategory;
	}

	public String getTotalRecords()
	{
		return totalRecords;
	}

	public void setTotalRecords(String totalRecords)
	{
		this.totalRecords = totalRecords;
	}

	public String getShowCountView()
	{
		return showCountView;
	}

	public void setShowCountView(String showCountView)
	{
		this.showCountView = showCountView;
	}

	public String getHeaderLineColor()
	{
		return headerLineColor;
	}

	public void setHeaderLineColor(String headerLineColor)
	{
		this.headerLineColor = headerLineColor;
	}

	public String getHeaderBGColor()
	{
		return headerBGColor;
	}

	public void setHeaderBGColor(String headerBGColor)
	{
		this.headerBGColor = headerBGColor;
	}

	public String getHeaderTextColor()
	{
		return headerTextColor;
	}

	public void setHeaderTextColor(String headerTextColor)
	{
		this.headerTextColor = headerTextColor;
	}

	public String getHeaderButtonBGColor()
	{
		return headerButtonBGColor;
	}

	public void setHeaderButtonBGColor(String headerButtonBGColor)
	{
		this.headerButtonBGColor = headerButtonBGColor;
	}

	public String getHeaderButtonTextColor()
	{
		return headerButtonTextColor;
	}

	public void setHeaderButtonTextColor(String headerButtonTextColor)
	{
		this.headerButtonTextColor = headerButtonTextColor;
	}

	public String getShowActionButton()
	{
		return showActionButton;
	}

	public void setShowActionButton(String showActionButton)
	{
		this.showActionButton = showActionButton;
	}

	public LinkedList<Attribute> getAttributes()
	{
		return attributes;
	}

	public void setAttributes(LinkedList<Attribute> attributes)
	{
		this.attributes = attributes;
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

	public String getEntityName()
	{
		return entityName;
	}

	public void setEntityName(String entityName)
	{
		this.entityName = entityName;
	}

	public String getNextScreen()
	{
		return nextScreen;
	}

	public void setNextScreen(String nextScreen)
	{
		this.nextScreen = nextScreen;
	}

	public String getPrevScreen()
	{
		return prevScreen;
	}

	public void setPrevScreen(String prevScreen)
	{
		this.prevScreen = prevScreen;
	}

	public String getPageNo()
	{
		return pageNo;
	}

	public void setPageNo(String pageNo)
	{
		this.pageNo = pageNo;
	}

	public String getSectionCode()
	{
		return sectionCode;
	}

	public void setSectionCode(String sectionCode)
	{
		this.sectionCode = sectionCode;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getLocaleCode()
	{
		return localeCode;
	}

	public void setLocaleCode(String localeCode)
	{
		this.localeCode = localeCode;
	}

	public boolean isEnable()
	{
		return enable;
	}

	public void setEnable(boolean enable)
	{
		this.enable = enable;
	}

	/**
	 * Null until setChildSections runs; an empty list and null both mean no children, but callers
	 * must handle them differently.
	 */
	public LinkedList<CategorySection> getChildSections()
	{
		return childSections;
	}

	/**
	 * Stores the list as given; no parent link is kept, and the class does not check whether the
	 * same section is reachable twice in the tree.
	 */
	public void setChildSections(LinkedList<CategorySection> childSections)
	{
		this.childSections = childSections;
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

	public String getServiceUrl()
	{
		return serviceUrl;
	}

	public void setServiceUrl(String serviceUrl)
	{
		this.serviceUrl = serviceUrl;
	}

	public boolean isDynamicSection()
	{
		return isDynamicSection;
	}

	/**
	 * The parameter shadows the field of the same name, which is why the assignment goes through
	 * this.
	 */
	public void setDynamicSection(boolean isDynamicSection)
	{
		this.isDynamicSection = isDynamicSection;
	}
	
}
