package com.selvimex.searchapi;

import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.Map;

/**
 * Generic search calls on the app server.
 */
public class MZSearchManager {

    public static final String SEARCH_RESULTS_COUNT_URL = "/generic/searchResultsCount";
    public static final String SEARCH_ATTRIBUTES_URL = "/generic/searchAttributes";

    MZSearchManager() {
    }

    /** POSTs the search JSON with the paging params (pageIndex, pageSize) as query parameters. */
    public MizeResponse getsearchResultsCount(String searchJson, Map<String, String> params) {
        MZNetworkResponse response = ServiceManager.getInstance()
                .getNetworkResponse(SEARCH_RESULTS_COUNT_URL, "POST", params, searchJson);
        return new JSONParser<>().covertJsonToDomain(response.getData());
    }

    /** GETs the saved search definition of an entity; params hold entityType. */
    public MizeResponse getSearchAttributes(Map<String, String> params) {
        MZNetworkResponse response = ServiceManager.getInstance()
                .getNetworkResponse(SEARCH_ATTRIBUTES_URL, "GET", params, null);
        return new JSONParser<>().covertJsonToDomain(response.getData());
    }
}
