package com.selvimex.localizationlabels;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.localizationapi.MZLocalizationManager;
import com.selvimex.localizationapi.MZLocalizationManagerImpl;

/**
 * Posts the label or message request of the bundle ("postString", the code list JSON that
 * CacheHandler also sends) to the localization service. An mtype containing "message" (any
 * case) asks for messages, any other for labels. The locale, when given, is put into the
 * request as "locale" unless the request already names one.
 */
public class LabelAsyncTaskManager extends AsyncTaskManager {

    private final String mtype;
    private final String locale;

    public LabelAsyncTaskManager(Activity context, Bundle data, AsyncTaskListener listener, String mtype, String locale) {
        super(context, data, listener);
        this.mtype = mtype;
        this.locale = locale;
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            String postString = bundle != null ? bundle.getString("postString") : null;
            org.json.JSONObject request = postString != null && !postString.trim().isEmpty()
                    ? new org.json.JSONObject(postString) : new org.json.JSONObject();
            if (locale != null && !request.has("locale")) {
                request.put("locale", locale);
            }
            MZLocalizationManager manager = MZLocalizationManagerImpl.getMZLocalizationManager();
            if (mtype != null && mtype.toLowerCase().contains("message")) {
                return manager.getLocalizationMessages(request.toString());
            }
            return manager.getLocalizationLabels(request.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
