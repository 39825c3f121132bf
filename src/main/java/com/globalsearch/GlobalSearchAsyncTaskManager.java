/*
 * Background step that POSTs a search request body and turns the reply into a MizeResponse. It
 * reads everything from the bundle given to the constructor, normally the one built by
 * GloabalSearch.getSearchResult. That bundle holds "URL", "pageIndex", "pageSize" and
 * "postString". Threading, the progress bar and delivery of the result to the AsyncTaskListener
 * are left to AsyncTaskManager.
 */
package com.globalsearch;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import org.apache.http.entity.StringEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * POSTs a search request ("postString") to the search service ("URL", by default
 * /generic/searchResults). The ints "pageIndex" and "pageSize", when present, go as query
 * parameters. The reply is the page of HomeList rows with meta.totalRecords.
 */
public class GlobalSearchAsyncTaskManager extends AsyncTaskManager {

    /**
     * The default target when the bundle's "URL" is missing or blank.
     */
    public static final String SEARCH_RESULTS_URL = "/generic/searchResults";

    public GlobalSearchAsyncTaskManager(Activity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    /**
     * hideProgressBar is passed straight to the base class. GloabalSearch sets it to
     * !showProgress.
     */
    public GlobalSearchAsyncTaskManager(Activity context, Bundle bundle, AsyncTaskListener listener, boolean hideProgressBar) {
        super(context, bundle, listener, hideProgressBar);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            String url = bundle.getString("URL");
            // A whitespace-only URL counts as missing.
            if (url == null || url.trim().isEmpty()) {
                url = SEARCH_RESULTS_URL;
            }
            Map<String, String> query = new HashMap<>();
            // bundle.get accepts any stored type; String.valueOf turns, for example, int 2 into
            // "2". Keys that are absent are left out, not sent as defaults.
            if (bundle.containsKey("pageIndex")) {
                query.put("pageIndex", String.valueOf(bundle.get("pageIndex")));
            }
            if (bundle.containsKey("pageSize")) {
                query.put("pageSize", String.valueOf(bundle.get("pageSize")));
            }
            // A missing body is sent as an empty UTF-8 entity rather than failing.
            String content = bundle.getString("postString");
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(url, "POST",
                    query.isEmpty() ? null : query, null, new StringEntity(content != null ? content : "", "UTF-8"));
            return new JSONParser<>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
