/*
 * Fetches catalogs for the requested CatalogNamesArray through CatalogAsyncTaskManager and hands
 * the resulting MizeResponse to a RetrieveCatalogListListener. The start and progress callbacks
 * are left empty.
 */
package com.selvimex.catalogs;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogNamesArray;

public class RetrieveCatalogs implements AsyncTaskListener {

    public RetrieveCatalogListListener catalogListListener;

    public RetrieveCatalogs(RetrieveCatalogListListener catalogListListener) {

        this.catalogListListener = catalogListListener;
    }

    public void getListOfCatalogs(Activity activity, Bundle bundle, CatalogNamesArray catalogs) {
        CatalogAsyncTaskManager catalogAsyncTaskManager = new CatalogAsyncTaskManager(activity, bundle, this, catalogs);
        catalogAsyncTaskManager.execute();
    }

    @Override
    public void OnTaskStarted() {

    }

    @Override
    public void OnTaskCompleted(final MizeResponse mizeResponse) {

        // Only completion reaches the listener, with the response unchanged even when it is null
        // or failed.
        catalogListListener.onRetrieveAllCatalogsAsList(mizeResponse);
    }

    @Override
    public void OnTaskInProgress(int progressPercentage) {

    }

}
