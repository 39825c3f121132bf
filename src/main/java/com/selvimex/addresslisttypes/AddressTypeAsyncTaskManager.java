package com.selvimex.addresslisttypes;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogNamesArray;
import com.selvimex.localizationapi.MZLocalizationManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Address types are the "AddressType" catalog: this asks the catalog service for it alone
 * (items = one CatalogItem whose entries are the types). Any failure yields null.
 */
public class AddressTypeAsyncTaskManager extends AsyncTaskManager {

    static final String ADDRESS_TYPE_CATALOG = "AddressType";

    public AddressTypeAsyncTaskManager(Activity context, Bundle data, AsyncTaskListener listener) {
        super(context, data, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            List<String> names = new ArrayList<>();
            names.add(ADDRESS_TYPE_CATALOG);
            CatalogNamesArray catalogNamesArray = new CatalogNamesArray();
            catalogNamesArray.setCatalogNames(names);
            return MZLocalizationManagerImpl.getMZLocalizationManager().getCatalogs(catalogNamesArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
