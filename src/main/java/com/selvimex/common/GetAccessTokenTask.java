/*
 * Posts form-encoded data to a service URL in the background and passes the raw reply string to a
 * listener. onPreExecute checks connectivity first. With a network, it may show a spinner dialog
 * and tells the listener the task has started; without one, it cancels the task and shows a
 * localised toast. doInBackground builds an MZNetworkRequest from POST_DATA and SERVICE_URL in the
 * bundle and sends it through NetworkFactory's manager. onPostExecute hands the string to the
 * listener, then closes the dialog unless progress is hidden.
 */
package com.selvimex.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.networkmanager.MZNetworkRequest;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.networkmanager.NetworkFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GetAccessTokenTask<T> extends MZAsyncCoroutine<T,Void,String> {

    GetAccessTokenTaskListener getAccessTokenTaskListener;
    AppCompatActivity context;
    Bundle bundle;
    private ProgressDialog progressDialog;

    public boolean hideProgress;

    public GetAccessTokenTask( AppCompatActivity context,Bundle bundle, GetAccessTokenTaskListener getAccessTokenTaskListener) {

        this.getAccessTokenTaskListener = getAccessTokenTaskListener;
        this.bundle = bundle;
        this.context = context;
        // Read once at construction; the public field can still be changed before execution to
        // suppress or allow the dialog.
        this.hideProgress = CommonUtilities.getInstance().hideProgressBar;

    }
    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        if (isInternetConnectionAvailable()) {

            // No dialog is built for a finishing activity, so none is attached to a window that is
            // going away.
            if (!hideProgress && !context.isFinishing())
                showProgressDialog(context);
            getAccessTokenTaskListener.onGetAccessTokenTaskStarted();
        }
        else {
            cancel(true);
            Toast.makeText(context.getApplicationContext(), LocalizationCommonMessages.getInstance().getLocalised_plzcheck_inet_con(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns true as soon as any network reports CONNECTED; a missing manager or network array
     * counts as offline.
     */
    private boolean isInternetConnectionAvailable() {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++)
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
            }
        }

        return false;
    }

    protected String doInBackground(T... params)
    {
        if (bundle != null)
        {
            String postdata = bundle.getString("POST_DATA",null);
            String url = bundle.getString("SERVICE_URL",null);
            // Without POST_DATA nothing is sent and the listener receives null.
            if (postdata != null)
            {
                MZNetworkRequest request = new MZNetworkRequest();
                request.setContent(postdata);
                request.setServiceURL(url);
                // The form content type is set both as the request content type and as a default
                // header.
                request.setContentType("application/x-www-form-urlencoded");
                request.setDefaultHeader("Content-Type", "application/x-www-form-urlencoded");
                request.setRequestType("POST");

                MZNetworkResponse response = NetworkFactory.getNetworkManager().processRequest(request);
                return response.getData();
            }
        }

        return null;
    }

    private StringBuilder inputStreamToString(InputStream is) {
        String rLine;
        StringBuilder answer = new StringBuilder();
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));

        try {
            while ((rLine = rd.readLine()) != null) {
                answer.append(rLine);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return answer;
    }

    @Override
    protected void onPostExecute(String response)
    {
        super.onPostExecute(response);

        // The listener runs before the dialog is closed.
        getAccessTokenTaskListener.onGetAccessTokenTaskCompleted(response);

        // With hideProgress set, no dialog was ever shown, so there is nothing to close.
        if (!hideProgress)
            closeProgressDialog();
    }

    public void closeProgressDialog() {

        if (progressDialog != null && !context.isFinishing())
            progressDialog.dismiss();

    }

    /**
     * Each call builds a new dialog and replaces the stored reference, which is the one
     * closeProgressDialog later dismisses.
     */
    public void showProgressDialog(AppCompatActivity context){

        progressDialog = new ProgressDialog(context);

        String localized = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();

        // Falls back to fixed English text when no localised message is loaded.
        if (localized == null)
            progressDialog.setMessage("Loading Please wait...");
        else
            progressDialog.setMessage(localized);

        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the back key cannot dismiss it while the request is running.
        progressDialog.setCancelable(false);

        if (!context.isFinishing() && progressDialog != null)
            progressDialog.show();

    }

}
