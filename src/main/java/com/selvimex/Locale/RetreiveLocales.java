/*
 * Starts a locale fetch through LocaleAsynctaskManager and passes its callbacks on to a
 * LocaleListener, caching the returned items as JSON in the "LOCALE_LIST" preference.
 * getLocaleList must run before the completion callback, because OnTaskCompleted uses the activity
 * it stores to reach preferences. The cache is written only when no non-empty list is stored yet
 * and the response carries items. The listener hears of completion in every case.
 */
package com.selvimex.Locale;

import android.app.Activity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;

/**
 * this class fetch the list of locales from the server
 */
public class RetreiveLocales implements AsyncTaskListener {

    LocaleListener localeListener;
    Activity activity;


    public RetreiveLocales(LocaleListener localeListener) {
        this.localeListener = localeListener;
    }

    public void getLocaleList(Activity activity) {
        this.activity = activity;
        LocaleAsynctaskManager localeAsynctaskManager = new LocaleAsynctaskManager(activity, null, this);
        localeAsynctaskManager.execute();
    }


    @Override
    public void OnTaskStarted() {
        localeListener.onLocaleTaskStarted();
    }

    @Override
    public void OnTaskInProgress(int progress) {
    }

    @Override
    public void OnTaskCompleted(MizeResponse objMizeResponse) {
        String localeJson;
        {
            // An existing non-empty cached list is kept, so a later response does not overwrite it
            // here.
            if ((CommonUtilities.getInstance().getPreference(activity, "LOCALE_LIST") == null ||
                    CommonUtilities.getInstance().getPreference(activity, "LOCALE_LIST").isEmpty()) &&
                    (objMizeResponse != null && objMizeResponse.getItems() != null)) {
                localeJson = new Gson().toJson(objMizeResponse.getItems());
                CommonUtilities.getInstance().savePreference(activity, "LOCALE_LIST", localeJson);
            }
        }
        // Reached even for a null response or when nothing was cached, so the listener may receive
        // null.
        localeListener.OnLocaleTaskCompleted(objMizeResponse);

    }
}
