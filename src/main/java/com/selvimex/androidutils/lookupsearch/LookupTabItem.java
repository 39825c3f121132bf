package com.selvimex.androidutils.lookupsearch;

/**
 * One tab of a multi-tab lookup, passed as JSON in "SELECTED_LOOKUP_TAB_ITEM". A non-empty
 * pageSize replaces the lookup's page size; hideSearch keeps the search field disabled.
 */
public class LookupTabItem {

    private String pageSize;
    private boolean hideSearch;

    public String getPageSize() {
        return pageSize;
    }

    public boolean isHideSearch() {
        return hideSearch;
    }

    public void setHideSearch(boolean hideSearch) {
        this.hideSearch = hideSearch;
    }
}
