/*
 * Background task that fetches search attributes for the bundle's "entityName" from the search
 * manager that SearchFactory provides. It inherits the connectivity check, the view toggling and
 * the listener callbacks from InBoxAsyncTaskManager.
 */
package com.torlenex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.searchapi.MZSearchManager;
import com.selvimex.searchapi.SearchFactory;

import java.util.HashMap;
import java.util.Map;

public class InBoxAttributesAsyncTaskManager<T> extends InBoxAsyncTaskManager<T> {
    Activity context;
    AsyncTaskListener listener;


    Bundle bundle;

    public InBoxAttributesAsyncTaskManager(Activity context,
                                           Bundle bundle, AsyncTaskListener listener, ProgressBar progressBar, TextView countView) {
        super(context, bundle, listener, progressBar, countView);
        // doInBackground reads this.bundle, so it must be set here.
        this.context = context;
        this.bundle = bundle;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected MizeResponse doInBackground(T... params) {
        MZSearchManager mzSearchManager;
        try {
            mzSearchManager = SearchFactory.getMZSearchManager();
            // The map has a single key. For example, a bundle with entityName "X" gives
            // {entityType=X}. A missing key gives a null value.
            Map<String, String> searchParams = new HashMap<String, String>();
            String entityQualifiedName = bundle.getString("entityName");
            searchParams.put("entityType", entityQualifiedName);
            return mzSearchManager.getSearchAttributes(searchParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    @Override
    public void onPostExecute(final MizeResponse result) {
        // The base restores the views and notifies the listener.
        super.onPostExecute(result);


    }


}
