/*
 * Asks the search manager from SearchFactory for the search attributes of one entity type, with
 * the bundle's entityType as the only search parameter. Any exception is printed and the method
 * returns null.
 */
package com.selvimex.common;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.searchapi.SearchFactory;

import java.util.HashMap;
import java.util.Map;

/** Fetches the search attributes (saved search definition) of the bundle's "entityType". */
public class GetAttributesAsyncTaskPost extends AsyncTaskManager {

    public GetAttributesAsyncTaskPost(Activity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            Map<String, String> searchParams = new HashMap<>();
            searchParams.put("entityType", bundle.getString("entityType"));
            return SearchFactory.getMZSearchManager().getSearchAttributes(searchParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
