/*
 * Requests an ST through AuthenicateManagerImpl.generateST inside a NoProgressAysncTakManager. The
 * bundle's service and location values become the service and url parameters, and the resulting
 * MizeResponse<String> is the task result. The pre- and post-execute overrides only call the
 * superclass.
 */
package com.selvimex.channelconnect.asynctaskpost;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.NoProgressAysncTakManager;
import com.selvimex.authenticateapi.AuthenicateManagerImpl;
import com.selvimex.domain.MizeResponse;

import java.util.HashMap;
import java.util.Map;

public class GenerateSTAsyncTaskPost<T> extends NoProgressAysncTakManager<T> {

    Context context;

    public GenerateSTAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
        // The activity is also kept as a Context so that it can be passed to generateST.
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(MizeResponse responseDomain) {
        super.onPostExecute(responseDomain);
    }

    @Override
    protected MizeResponse doInBackground(T... params) {
        MizeResponse<String> loginDomain = null;
        try {
            Map<String, String> parameters = new HashMap<>();
            // The bundle keys differ from the parameter names: location is sent as url. A missing
            // key puts a null value into the map.
            parameters.put("service", bundle.getString("service"));
            parameters.put("url", bundle.getString("location"));
            loginDomain = new AuthenicateManagerImpl().generateST(context, parameters);
        } catch (Exception e) {
            Log.e("" + String.valueOf(ForgotPasswordAsyncTaskPost.class), "Exception:" + e.toString());
            e.printStackTrace();
        }
        return loginDomain;
    }
}
