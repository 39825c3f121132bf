/*
 * Exchanges the bundle's ticket value for a MizeResponse<UserSessionInfo> through
 * AuthenicateManagerImpl.loginWithSSO, inside a NoProgressAysncTakManager whose pre- and
 * post-execute steps are used unchanged.
 */
package com.selvimex.channelconnect.asynctaskpost;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.NoProgressAysncTakManager;
import com.selvimex.authenticateapi.AuthenicateManagerImpl;
import com.selvimex.domain.MizeResponse;

import models.UserSessionInfo;

public class LoginWithSSOAsyncTaskPost<T> extends NoProgressAysncTakManager<T> {

    public LoginWithSSOAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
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
        MizeResponse<UserSessionInfo> loginDomain = null;
        try {

            // context is inherited from the superclass, because this class declares no field of
            // its own. A missing ticket key passes null.
            loginDomain = new AuthenicateManagerImpl().loginWithSSO(context, bundle.getString("ticket"));
        } catch (Exception e) {
            Log.e("" + String.valueOf(ForgotPasswordAsyncTaskPost.class), "Exception:" + e.toString());
            e.printStackTrace();
        }
        return loginDomain;
    }
}
