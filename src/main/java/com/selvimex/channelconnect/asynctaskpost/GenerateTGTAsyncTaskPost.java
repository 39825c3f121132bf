/*
 * Requests a TGT through AuthenicateManagerImpl.generateTGT inside a NoProgressAysncTakManager.
 * The bundle's username and password values become parameters of the same names, and the resulting
 * MizeResponse<String> is the task result. The pre- and post-execute overrides only call the
 * superclass.
 */
package com.selvimex.channelconnect.asynctaskpost;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.NoProgressAysncTakManager;
import com.selvimex.authenticateapi.AuthenicateManagerImpl;
import com.selvimex.domain.MizeResponse;

import java.util.HashMap;
import java.util.Map;

public class GenerateTGTAsyncTaskPost<T> extends NoProgressAysncTakManager<T> {

    AppCompatActivity context;

    public GenerateTGTAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
        // The activity is also kept so that it can be passed to generateTGT.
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
            // A missing bundle key puts a null value into the map rather than skipping the entry.
            parameters.put("username", bundle.getString("username"));
            parameters.put("password", bundle.getString("password"));

            loginDomain = new AuthenicateManagerImpl().generateTGT(context, parameters);
        } catch (Exception e) {
            Log.e("" + String.valueOf(GenerateTGTAsyncTaskPost.class), "Exception:" + e.toString());
            e.printStackTrace();
        }
        return loginDomain;
    }
}
