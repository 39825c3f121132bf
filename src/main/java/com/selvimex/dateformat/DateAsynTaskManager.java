/*
 * Subclass of AsyncTaskManager whose background step builds the locale request from two stored
 * preferences and asks the PDI manager for date formats, returning the parsed response. Any
 * failure yields null instead.
 */
package com.selvimex.dateformat;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.pdimanager.PdiFactory;

import org.json.JSONObject;

/**
 * Fetches the date formats of the current locale: the body is
 * {"locale":{"languageCode":LANG_CODE,"countryCode":COUNTRY_CODE}} from the preferences, the
 * same request the cache download sends. Items are DateFormat entries.
 */
public class DateAsynTaskManager extends AsyncTaskManager {

    public DateAsynTaskManager(Activity context, Bundle data, AsyncTaskListener listener) {
        super(context, data, listener);
    }

    /**
     * Same as the other constructor, but also forwards a hideProgressBar flag to the base class.
     */
    public DateAsynTaskManager(Activity context, Bundle data, AsyncTaskListener listener, boolean hideProgressBar) {
        super(context, data, listener, hideProgressBar);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            JSONObject localeObject = new JSONObject();
            // If either preference comes back null, org.json removes that key instead of writing a
            // null, so the locale object can lack it.
            localeObject.put("languageCode", CommonUtilities.getInstance().getPreference(context, "LANG_CODE"));
            localeObject.put("countryCode", CommonUtilities.getInstance().getPreference(context, "COUNTRY_CODE"));
            JSONObject request = new JSONObject();
            request.put("locale", localeObject);
            return PdiFactory.getMZPDIManager().getUpdatedDateFormat(request.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
