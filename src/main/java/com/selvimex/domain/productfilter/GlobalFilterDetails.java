/*
 * Keeps one shared filter state: an eagerly built instance returned by getInstance carries a
 * GlobalFilterModel, a clear-immediately flag that starts false, and a map of selected facets with
 * string keys and values. All callers read and write the same fields, and no method synchronizes
 * access.
 */
package com.selvimex.domain.productfilter;

import java.util.HashMap;

public class GlobalFilterDetails {

	public static GlobalFilterDetails instance=new GlobalFilterDetails();
	private GlobalFilterModel globalFilterModel;
	boolean isClearFilterImmediately = false;
	private HashMap<String, String> selFacetMap =new HashMap<String, String>();
	
	
	private GlobalFilterDetails(){
	
	}

	public static GlobalFilterDetails getInstance() {
		return instance;
	}

	public GlobalFilterModel getGlobalFilterModel() {
		return globalFilterModel;
	}

	public void setGlobalFilterModel(GlobalFilterModel globalFilterModel) {
		this.globalFilterModel = globalFilterModel;
	}

	public boolean isClearFilterImmediately() {
		return isClearFilterImmediately;
	}

	public void setClearFilterImmediately(boolean isClearFilterImmediately) {
		this.isClearFilterImmediately = isClearFilterImmediately;
	}

	public HashMap<String, String> getSelFacetMap() {
		return selFacetMap;
	}

	/**
	 * Replaces the map outright, so a reference obtained earlier from getSelFacetMap no longer
	 * tracks the stored state.
	 */
	public void setSelFacetMap(HashMap<String, String> selFacetMap) {
		this.selFacetMap = selFacetMap;
	}

	
	
	
}
