/*
 * Holds the definition of a search entity as definition strings paired with attribute collections,
 * for criteria, result, additional result, sort and facet settings. Each member is a plain field
 * with accessors. The class does not check that a definition string agrees with the attributes
 * stored beside it. Getters return the stored array or list itself rather than a copy, so a
 * caller's changes are visible to every other holder.
 */
package com.selvimex.domain.savedsearchdetail;

import com.selvimex.domain.SearchRequestAttribute;

import java.util.List;

public class SearchEntityDefn {

	private String criteriaDefn;
	
	private String resultDefn;
	
	/**
	 * Stored as an array, unlike the criteria and sort attributes, which are lists. No field here
	 * is initialised, so each getter returns null until its setter has been called.
	 */
	private ResultAttribute[] resultAttributes;
	
	private String addlResultDefn;
	
	private String sortDefn;
	
	private ResultAttribute[] addlResultAttributes;
	
	private List<SearchRequestAttribute> criteriaAttributes;
	
	private List<SortAttribute> sortAttributes;
	
	/**
	 * Facet settings come in groups: a list of attribute names with a definition string for plain
	 * facets, another list with its string for facet queries, and a lone definition string for
	 * ranges.
	 */
	private List<String> facetAttrs;
	private String facetDefn;
	private List<String> facetQueryAttrs;
	private String facetQueryDefn;
	private String facetRangeDefn;

	public ResultAttribute[] getAddlResultAttributes() {
		return addlResultAttributes;
	}

	public void setAddlResultAttributes(ResultAttribute[] addlResultAttributes) {
		this.addlResultAttributes = addlResultAttributes;
	}

	
	public String getAddlResultDefn() {
		return addlResultDefn;
	}

	public void setAddlResultDefn(String addlResultDefn) {
		this.addlResultDefn = addlResultDefn;
	}

	public List<SearchRequestAttribute> getCriteriaAttributes() {
		return criteriaAttributes;
	}

	public void setCriteriaAttributes(List<SearchRequestAttribute> criteriaAttributes) {
		this.criteriaAttributes = criteriaAttributes;
	}

	public String getCriteriaDefn() {
		return criteriaDefn;
	}

	public void setCriteriaDefn(String criteriaDefn) {
		this.criteriaDefn = criteriaDefn;
	}

	public String getSortDefn() {
		return sortDefn;
	}
	public String getResultDefn() {
		return resultDefn;
	}

	public void setResultDefn(String resultDefn) {
		this.resultDefn = resultDefn;
	}

	public ResultAttribute[] getResultAttributes() {
		return resultAttributes;
	}

	public void setResultAttributes(ResultAttribute[] resultAttributes) {
		this.resultAttributes = resultAttributes;
	}

	public void setSortDefn(String sortDefn) {
		this.sortDefn = sortDefn;
	}

	public List<SortAttribute> getSortAttributes() {
		return sortAttributes;
	}

	public void setSortAttributes(List<SortAttribute> sortAttributes) {
		this.sortAttributes = sortAttributes;
	}

	public List<String> getFacetAttrs() {
		return facetAttrs;
	}

	public void setFacetAttrs(List<String> facetAttrs) {
		this.facetAttrs = facetAttrs;
	}

	public String getFacetDefn() {
		return facetDefn;
	}

	public void setFacetDefn(String facetDefn) {
		this.facetDefn = facetDefn;
	}

	public List<String> getFacetQueryAttrs() {
		return facetQueryAttrs;
	}

	public void setFacetQueryAttrs(List<String> facetQueryAttrs) {
		this.facetQueryAttrs = facetQueryAttrs;
	}

	public String getFacetQueryDefn() {
		return facetQueryDefn;
	}

	public void setFacetQueryDefn(String facetQueryDefn) {
		this.facetQueryDefn = facetQueryDefn;
	}

	public String getFacetRangeDefn() {
		return facetRangeDefn;
	}

	public void setFacetRangeDefn(String facetRangeDefn) {
		this.facetRangeDefn = facetRangeDefn;
	}
}
