package com.selvimex.androidutils.lookupsearch;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * POSTs a lookup SearchRequest ("postString", with its pageIndex/pageSize) to the generic search.
 * "isSearchEntityResults" selects the search-entity-results service instead of the plain results;
 * users that are not logged in ("with_out_login") use "with_out_login_service_url" when it is set.
 * The body always goes as UTF-8 JSON, which covers "isUTFFormat".
 */
public class LookUpSearchAsyncTaskPost extends AsyncTaskManager {

    public static final String SEARCH_RESULTS_URL = "/generic/searchResults";
    public static final String SEARCH_ENTITY_RESULTS_URL = "/generic/searchEntityResults";

    public LookUpSearchAsyncTaskPost(Activity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            String url = bundle.getBoolean("isSearchEntityResults", false) ? SEARCH_ENTITY_RESULTS_URL : SEARCH_RESULTS_URL;
            String guestUrl = bundle.getString("with_out_login_service_url");
            if (bundle.getBoolean("with_out_login", false) && guestUrl != null && !guestUrl.trim().isEmpty()) {
                url = guestUrl;
            }
            String content = bundle.getString("postString");
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(url, "POST", null,
                    content != null ? content : "");
            return new JSONParser<>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
