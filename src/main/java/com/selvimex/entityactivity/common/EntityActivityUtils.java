package com.selvimex.entityactivity.common;

import java.util.Map;

/**
 * Holds the state of the entity activity search: the facet filters chosen and the search text.
 * Screens clear both before showing a new entity's activity.
 */
public class EntityActivityUtils {

    private static EntityActivityUtils instance;

    private Map<String, String> selctedFilters;
    private String searchCriteria;

    private EntityActivityUtils() {
    }

    public static synchronized EntityActivityUtils getInstance() {
        if (instance == null) {
            instance = new EntityActivityUtils();
        }
        return instance;
    }

    public Map<String, String> getSelctedFilters() {
        return selctedFilters;
    }

    public void setSelctedFilters(Map<String, String> selctedFilters) {
        this.selctedFilters = selctedFilters;
    }

    public String getSearchCriteria() {
        return searchCriteria;
    }

    public void setSearchCriteria(String searchCriteria) {
        this.searchCriteria = searchCriteria;
    }
}
