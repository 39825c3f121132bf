package com.selvimex.catalogs;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogNamesArray;
import com.selvimex.localizationapi.MZLocalizationManagerImpl;

/**
 * Posts the catalog names to the catalog service (the same request as the cache download) and
 * returns the catalogs (items = CatalogItem list). Any failure yields null.
 */
public class CatalogAsyncTaskManager extends AsyncTaskManager {

    private final CatalogNamesArray catalogNamesArray;

    public CatalogAsyncTaskManager(Activity context, Bundle data, AsyncTaskListener listener, CatalogNamesArray catalogNamesArray) {
        super(context, data, listener);
        this.catalogNamesArray = catalogNamesArray;
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            return MZLocalizationManagerImpl.getMZLocalizationManager().getCatalogs(catalogNamesArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
