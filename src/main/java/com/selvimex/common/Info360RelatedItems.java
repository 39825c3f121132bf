/*
 * Holds one related-item section as plain mutable fields with getters and setters, and nests
 * further sections through relatedItems so that instances form a tree. No method does more than
 * store or return a field. The getters hand back the stored references, so changing a returned
 * list or array changes this object.
 */
package com.selvimex.common;

import com.selvimex.domain.search.Attributes;
import com.selvimex.domain.smartlink.LinkResolver;

import java.util.ArrayList;
import java.util.LinkedList;

public class Info360RelatedItems {

	private String itemAclCode;
	private String itemDefaultLabel;
	private String itemEntityName;
	private String itemLocaleCode;
	private String itemNewAclCode;

	/**
	 * Kept as a String, so any numeric use must parse it and decide how to treat null or
	 * non-numeric text.
	 */
	private String totalRecords;
	private String itemSectionCode;
	/**
	 * Defaults to false until setLoadDataFromDomObj is called.
	 */
	private boolean loadDataFromDomObj;



	public String getTotalRecords() {
		return totalRecords;
	}

	public void setTotalRecords(String totalRecords) {
		this.totalRecords = totalRecords;
	}

	public String getItemSectionCode() {
		return itemSectionCode;
	}

	public void setItemSectionCode(String itemSectionCode) {
		this.itemSectionCode = itemSectionCode;
	}

	public boolean isLoadDataFromDomObj() {
		return loadDataFromDomObj;
	}

	public void setLoadDataFromDomObj(boolean loadDataFromDomObj) {
		this.loadDataFromDomObj = loadDataFromDomObj;
	}

	public String getRepeatableMapModelKey() {
		return repeatableMapModelKey;
	}

	public void setRepeatableMapModelKey(String repeatableMapModelKey) {
		this.repeatableMapModelKey = repeatableMapModelKey;
	}

	private String repeatableMapModelKey;

	public LinkResolver getLinkResolver() {
		return linkResolver;
	}

	public void setLinkResolver(LinkResolver linkResolver) {
		this.linkResolver = linkResolver;
	}

	/**
	 * This field has no access modifier, so code in com.selvimex.common can read and write it
	 * without the accessors.
	 */
	LinkResolver linkResolver;
	private boolean isSBExist;

	public LinkedList<Attributes> getLinkResolverAttributes() {
		return linkResolverAttributes;
	}

	public void setLinkResolverAttributes(
			LinkedList<Attributes> linkResolverAttributes) {
		this.linkResolverAttributes = linkResolverAttributes;
	}

	private LinkedList<Attributes> linkResolverAttributes;

	/**
	 * Its elements are of this same class, which is what allows nesting. It is null until
	 * setRelatedItems is called, so callers must check it before iterating.
	 */
	private ArrayList<Info360RelatedItems> relatedItems;

	public ArrayList<Info360RelatedItems> getRelatedItems() {
		return relatedItems;
	}

	public void setRelatedItems(ArrayList<Info360RelatedItems> relatedItems) {
		this.relatedItems = relatedItems;
	}

	public boolean isSBExist() {
		return isSBExist;
	}

	public void setSBExist(boolean isSBExist) {
		this.isSBExist = isSBExist;
	}

	public String getItemAclCode() {
		return itemAclCode;
	}

	public void setItemAclCode(String itemAclCode) {
		this.itemAclCode = itemAclCode;
	}

	public String getItemDefaultLabel() {
		return itemDefaultLabel;
	}

	public void setItemDefaultLabel(String itemDefaultLabel) {
		this.itemDefaultLabel = itemDefaultLabel;
	}

	public String getItemEntityName() {
		return itemEntityName;
	}

	public void setItemEntityName(String itemEntityName) {
		this.itemEntityName = itemEntityName;
	}

	public String getItemLocaleCode() {
		return itemLocaleCode;
	}

	public void setItemLocaleCode(String itemLocaleCode) {
		this.itemLocaleCode = itemLocaleCode;
	}

	public String getItemNewAclCode() {
		return itemNewAclCode;
	}

	public void setItemNewAclCode(String itemNewAclCode) {
		this.itemNewAclCode = itemNewAclCode;
	}

	public ArrayList<Attributes> getAttributes() {
		return attributes;
	}

	public void setAttributes(ArrayList<Attributes> attributes) {
		this.attributes = attributes;
	}

	private ArrayList<Attributes> attributes;

	/**
	 * Returns the stored array itself, possibly null, and setFunctions keeps the caller's array
	 * rather than a copy.
	 */
	public String[] getFunctions() {
		return functions;
	}

	public void setFunctions(String[] functions) {
		this.functions = functions;
	}

	private String[] functions;

}
