/*
 * Starts an address-type fetch through AddressTypeAsyncTaskManager and hands the finished response
 * straight to an AddressTypesListener. Start and progress callbacks are ignored.
 */
package com.selvimex.addresslisttypes;

import android.app.Activity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

/**
 * this class fetch the list of address types from the server
 */
public class RetrieveAddressTypes implements AsyncTaskListener {

    AddressTypesListener adressListener;

    public RetrieveAddressTypes(AddressTypesListener adressListener) {
        this.adressListener = adressListener;
    }

    public void getListOfAddressTypes(Activity activity) {
        AddressTypeAsyncTaskManager localeAsynctaskManager = new AddressTypeAsyncTaskManager(activity, null, this);
        localeAsynctaskManager.execute();
    }

    @Override
    public void OnTaskStarted() {

    }

    @Override
    public void OnTaskInProgress(int progress) {

    }

    /**
     * The response is forwarded unchanged, null included, and nothing is cached.
     */
    @Override
    public void OnTaskCompleted(MizeResponse objMizeResponse) {
        adressListener.onListOfAddressTypes(objMizeResponse);
    }
}
