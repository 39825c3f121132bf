/*
 * Runs one country-list request in AsyncTaskManager's background step and routes the parsed result
 * back through this object's own task callbacks to the RetrieveCountryListListener given at
 * construction. getListOfCountries must run first, because it stores the activity that
 * OnTaskCompleted later needs for saving the preference.
 */
package com.selvimex.countrieslist;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * POST /country/retrieve with the bundle's "json" as body ({"intls":[{"locale":{..}}]}) and hands
 * the response (items = Country{name, code, code3}) to the listener. A successful list is kept as
 * the preference COUNTRY_LIST, where the profile looks up a country by name or code.
 */
public class RetrieveCountries implements AsyncTaskListener {

    static final String COUNTRY_URL = "/country/retrieve";

    RetrieveCountryListListener countryListListener;
    private Activity activity;

    public RetrieveCountries(RetrieveCountryListListener countryListListener) {
        this.countryListListener = countryListListener;
    }

    /**
     * Each call starts a new task and replaces the stored activity, so with two calls in flight
     * both completions save through the later activity.
     */
    public void getListOfCountries(Activity activity, final Bundle bundle) {
        this.activity = activity;
        new AsyncTaskManager(activity, bundle, this) {
            @Override
            protected MizeResponse doInBackground(Void... params) {
                try {
                    String body = bundle != null ? bundle.getString("json") : null;
                    // A null bundle or a missing "json" entry sends an empty JSON object as the
                    // body.
                    MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(COUNTRY_URL, "POST", null, body != null ? body : "{}");
                    return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    @Override
    public void OnTaskStarted() {
    }

    @Override
    public void OnTaskInProgress(int progress) {
    }

    /**
     * The listener is called in every case, null included; only a non-null item list with status
     * SUCCESS, in any letter case, is also saved as JSON.
     */
    @Override
    public void OnTaskCompleted(MizeResponse mizeResponse) {
        if (mizeResponse != null && mizeResponse.getItems() != null && "SUCCESS".equalsIgnoreCase(mizeResponse.getMeta().getStatus())) {
            CommonUtilities.getInstance().savePreference(activity, Constants.COUNTRY_LIST, new Gson().toJson(mizeResponse.getItems()));
        }
        countryListListener.onRetrieveAllCountriesAsList(mizeResponse);
    }
}
