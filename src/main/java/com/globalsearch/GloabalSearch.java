/*
 * Builds the JSON request for a keyword search and sends it through GlobalSearchAsyncTaskManager,
 * passing task start and completion to the GlobalSearchListener. The constructor fixes the search
 * key, free-text list, query and facet maps and the result and facet attribute lists.
 * getSearchResult adds per-call input from a Bundle: paging, one facet, one selected attribute,
 * product filter strings and the service choice. buildRequest joins all of these into one
 * "attributes" array of criteria, each joined with "and". The shared GlobalFilterDetails filter is
 * added too. When that filter is marked to clear immediately, building a request empties it, so
 * building has a side effect on shared state.
 */
package com.globalsearch;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvimex.AsyncTaskListener;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.productfilter.GlobalFilterDetails;
import com.selvimex.domain.productfilter.GlobalFilterModel;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.productfilter.common.ProductFilterConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A keyword search over one entity (POST /generic/searchResults), narrowed by the selected facets
 * and query values. The reply is one page of HomeList rows, each with its attributes and the
 * facets of the whole result.
 *
 * Request: {entityName, pageIndex, pageSize, attributes:[{name,value,condition,criteriaCondition}],
 * resultDefn:{attributes:[result attributes]}, facetAttrs:[names]}.
 */
public class GloabalSearch {

    /**
     * Used when the bundle carries no "pageSize".
     */
    public static final int DEFAULT_PAGE_SIZE = 20;
    /**
     * Chosen only when isSearchEntityResults is set and the offline URL is not used. Otherwise the
     * task manager falls back to its own default URL.
     */
    private static final String SEARCH_ENTITY_RESULTS_URL = "/generic/searchEntityResults";
    /** Product filter values of the request bundle and the attribute each one narrows. */
    private static final String[][] PRODUCT_FILTERS = {
            {"brandString", "brandCodes"},
            {"categoryString", "categoryCodes"},
            {"modelString", "modelCodes"},
            {"productserialnumberString", "productSerialNumbers"}};

    /**
     * Trimmed before use. When null or blank it adds no criterion.
     */
    private final String searchKey;
    private final ResultAttribute[] resultAttributes;
    private final List<String> facetAttrs;
    /**
     * Each non-blank entry becomes an "IN" criterion named by its key.
     */
    private final HashMap<String, String> selFacetMap;
    /**
     * May hold START_DATE/END_DATE, which become a single updatedDate range. May hold
     * SEARCH_QUERY, which is sent as search_text. All other entries become "CONTAINS" criteria.
     */
    private final HashMap<String, String> selQueryMap;
    /**
     * Each non-blank entry adds its own search_text CONTAINS criterion, next to the one from
     * searchKey.
     */
    private final List<String> selQueryAttrList;
    private final GlobalSearchListener listener;

    public GloabalSearch(String searchKey, ResultAttribute[] resultAttributes, List<String> facetAttrs,
                         HashMap<String, String> selFacetMap, HashMap<String, String> selQueryMap,
                         List<String> selQueryAttrList, GlobalSearchListener listener) {
        this.searchKey = searchKey;
        this.resultAttributes = resultAttributes;
        this.facetAttrs = facetAttrs;
        this.selFacetMap = selFacetMap;
        this.selQueryMap = selQueryMap;
        this.selQueryAttrList = selQueryAttrList;
        this.listener = listener;
    }

    /**
     * Runs the search described by the bundle: entityName, pageIndex, pageSize (20 by default),
     * optional FACET_NAME/FACET_VALUE, SELECTED_ATTR_NAME/SELECTED_ATTR_TYPE_VAL and product filter
     * strings. offlineServiceURL (with isFeatureFlag) or isSearchEntityResults pick another service.
     */
    public void getSearchResult(Activity activity, Bundle bundle, boolean showProgress) {
        Bundle params = new Bundle();
        // The page values go both into the JSON body and, through params, into the task manager's
        // query string.
        int pageIndex = bundle.getInt("pageIndex", 0);
        int pageSize = bundle.getInt("pageSize", DEFAULT_PAGE_SIZE);
        params.putString("postString", buildRequest(activity, bundle, pageIndex, pageSize).toString());
        params.putInt("pageIndex", pageIndex);
        params.putInt("pageSize", pageSize);
        // The offline URL wins only when the feature flag is on and the URL is present. When
        // neither branch applies, no "URL" key is set and the task uses its default search URL.
        if (bundle.getBoolean("isFeatureFlag", false) && bundle.getString("offlineServiceURL") != null) {
            params.putString("URL", bundle.getString("offlineServiceURL"));
        } else if (bundle.getBoolean("isSearchEntityResults", false)) {
            params.putString("URL", SEARCH_ENTITY_RESULTS_URL);
        }
        // The task's hide flag is the inverse of showProgress.
        new GlobalSearchAsyncTaskManager(activity, params, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
                // With no listener, start and completion are not reported anywhere.
                if (listener != null) {
                    listener.onSearchTaskStarted();
                }
            }

            // Progress updates are ignored.
            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (listener != null) {
                    listener.onSearchTaskCompleted(response);
                }
            }
        }, !showProgress).execute();
    }

    /**
     * Criteria are appended in a fixed order. The order is: search key, free texts, date range,
     * query map, facet map, bundle facet, selected attribute, product filters, global filter. A
     * value given through more than one source is sent once per source.
     */
    private JsonObject buildRequest(Activity activity, Bundle bundle, int pageIndex, int pageSize) {
        JsonObject request = new JsonObject();
        request.addProperty("entityName", bundle.getString("entityName"));
        request.addProperty("pageIndex", pageIndex);
        request.addProperty("pageSize", pageSize);

        JsonArray attributes = new JsonArray();
        // Blank keys are skipped, so whitespace alone never becomes a search_text criterion.
        if (searchKey != null && !searchKey.trim().isEmpty()) {
            attributes.add(criterion("search_text", searchKey.trim(), "CONTAINS"));
        }
        if (selQueryAttrList != null) {
            for (String text : selQueryAttrList) {
                if (text != null && !text.trim().isEmpty()) {
                    attributes.add(criterion("search_text", text.trim(), "CONTAINS"));
                }
            }
        }
        // Must run beside addAll, which skips START_DATE and END_DATE. Because of that, dates are
        // sent only as the RANGE criterion and never as plain CONTAINS values.
        addDateRange(activity, attributes, selQueryMap);
        addAll(attributes, selQueryMap, "CONTAINS");
        // Facet selections use "IN" while typed query values use "CONTAINS".
        addAll(attributes, selFacetMap, "IN");
        // Both name and value must be present. A lone FACET_NAME is dropped.
        if (bundle.getString("FACET_NAME") != null && bundle.getString("FACET_VALUE") != null) {
            attributes.add(criterion(bundle.getString("FACET_NAME"), bundle.getString("FACET_VALUE"), "IN"));
        }
        if (bundle.getString("SELECTED_ATTR_NAME") != null && bundle.getString("SELECTED_ATTR_TYPE_VAL") != null) {
            // The attribute type value must match exactly ("EQ").
            attributes.add(criterion(bundle.getString("SELECTED_ATTR_NAME"), bundle.getString("SELECTED_ATTR_TYPE_VAL"), "EQ"));
        }
        // Example: a bundle "brandString" of " B1,B2 " adds {name:"brandCodes", value:"B1,B2",
        // condition:"IN"}. The value is trimmed but not split.
        for (String[] filter : PRODUCT_FILTERS) {
            String value = bundle.getString(filter[0]);
            if (value != null && !value.trim().isEmpty()) {
                attributes.add(criterion(filter[1], value.trim(), "IN"));
            }
        }
        // May reset the shared global filter; see addGlobalFilter.
        addGlobalFilter(attributes);
        request.add("attributes", attributes);

        // When null, resultDefn is left out of the request entirely. When present, Gson serialises
        // the array as is.
        if (resultAttributes != null) {
            JsonObject resultDefn = new JsonObject();
            resultDefn.add("attributes", new Gson().toJsonTree(resultAttributes));
            request.add("resultDefn", resultDefn);
        }
        // Left out when null. An empty list is still sent as [].
        if (facetAttrs != null) {
            request.add("facetAttrs", new Gson().toJsonTree(facetAttrs));
        }
        return request;
    }

    /**
     * The product filter kept in GlobalFilterDetails (brand, category, model) narrows the search; one
     * set to clear immediately (the catalog search's filter drawer) narrows this request only.
     */
    private static void addGlobalFilter(JsonArray attributes) {
        // Reads the process-wide filter, so every search built while it is set is narrowed by it.
        GlobalFilterModel filter = GlobalFilterDetails.getInstance().getGlobalFilterModel();
        if (filter == null) {
            return;
        }
        // Each pair is attribute name and code. A missing brand, category or model item gives a
        // null code, which the loop below skips.
        String[][] codes = {
                {"brandCodes", filter.getBrandItem() == null ? null : filter.getBrandItem().getCode()},
                {"categoryCodes", filter.getCategoryItem() == null ? null : filter.getCategoryItem().getCategoryCode()},
                {"modelCodes", filter.getModelItem() == null ? null : filter.getModelItem().getModelCode()}};
        for (String[] code : codes) {
            if (code[1] != null && !code[1].trim().isEmpty()) {
                attributes.add(criterion(code[0], code[1].trim(), "IN"));
            }
        }
        // The filter is cleared only after its codes were added. This request is narrowed, but the
        // next search is not, and the flag is reset for later filters.
        if (GlobalFilterDetails.getInstance().isClearFilterImmediately()) {
            GlobalFilterDetails.getInstance().setGlobalFilterModel(null);
            GlobalFilterDetails.getInstance().setClearFilterImmediately(false);
        }
    }

    private static void addAll(JsonArray attributes, Map<String, String> values, String condition) {
        // A null map adds nothing.
        if (values == null) {
            return;
        }
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // matches() needs the whole key to be START_DATE or END_DATE, so a key such as
            // "START_DATE_X" is still sent. Null keys and null or blank values are skipped.
            if (entry.getKey() != null && entry.getValue() != null && !entry.getValue().trim().isEmpty()
                    && !entry.getKey().matches("START_DATE|END_DATE")) {
                // The refine panel's typed text (SEARCH_QUERY) searches the text of the records.
                String name = "SEARCH_QUERY".equals(entry.getKey()) ? "search_text" : entry.getKey();
                attributes.add(criterion(name, entry.getValue().trim(), condition));
            }
        }
    }

    /** The refine panel's START_DATE and END_DATE (in the locale's date format) bound the records' updatedDate. */
    private static void addDateRange(Activity activity, JsonArray attributes, Map<String, String> values) {
        // One bound is enough to add the range. A missing bound becomes a JSON null, because
        // isoDate returns null for null input.
        if (values == null || (values.get("START_DATE") == null && values.get("END_DATE") == null)) {
            return;
        }
        // The range criterion carries a null "value". Its bounds go in inboundValue and
        // outboundValue.
        JsonObject range = criterion("updatedDate", null, "RANGE");
        range.addProperty("inboundValue", isoDate(activity, values.get("START_DATE")));
        range.addProperty("outboundValue", isoDate(activity, values.get("END_DATE")));
        attributes.add(range);
    }

    /**
     * Tries the user's locale date format first, then the app default format. The first one that
     * parses gives a yyyy-MM-dd string. Null input returns null on the first try. Text that
     * neither format parses is returned unchanged, so the server gets the raw panel text.
     */
    private static String isoDate(Activity activity, String shown) {
        for (SimpleDateFormat format : new SimpleDateFormat[]{DateFormatManager.getDateFormatForLocale(activity),
                new SimpleDateFormat(ProductFilterConstants.DEAFULT_DATE_FORMAT, Locale.US)}) {
            try {
                return shown == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(format.parse(shown));
            } catch (ParseException e) {
                // the panel's other format
            }
        }
        return shown;
    }

    /**
     * Every criterion gets criteriaCondition "and". A null value is written as a JSON null, not
     * left out.
     */
    private static JsonObject criterion(String name, String value, String condition) {
        JsonObject criterion = new JsonObject();
        criterion.addProperty("name", name);
        criterion.addProperty("value", value);
        criterion.addProperty("condition", condition);
        criterion.addProperty("criteriaCondition", "and");
        return criterion;
    }
}
