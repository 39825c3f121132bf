/*
 * Posts form-encoded content in the background and hands the raw response string to a
 * GetAccessTokenTaskListener. onPreExecute checks connectivity, shows a spinner unless hidden, and
 * reports the start; doInBackground reads POST_DATA and SERVICE_URL from the bundle; onPostExecute
 * passes the result to the listener and then closes the spinner. Without a connected network the
 * task is cancelled and a localized toast is shown instead of the start callback.
 */
package com.selvimex.partscatalog.asynctask;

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
import com.selvimex.networkmanager.NetworkFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The parameter type T only types the execute arguments, which doInBackground never reads.
 */
public class GetAccessTokenTask<T> extends MZAsyncCoroutine<T, Void, String> {

    AppCompatActivity context;
    GetAccessTokenTaskListener getAccessTokenTaskListener;
    Bundle bundle;
    private ProgressDialog progressDialog;
    /**
     * Copied from the shared CommonUtilities flag at construction, so later changes to that flag
     * do not affect an already-built task; it is public so a caller can change it before
     * execution.
     */
    public boolean hideProgress = false;

    public GetAccessTokenTask(AppCompatActivity context, Bundle bundle, GetAccessTokenTaskListener getAccessTokenTaskListener) {
        this.getAccessTokenTaskListener = getAccessTokenTaskListener;
        this.bundle = bundle;
        this.context = context;

        hideProgress = CommonUtilities.getInstance().hideProgressBar;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isInternetConnectionAvailable()) {
            // The spinner is not shown on a finishing activity, since a dialog attached to a
            // closing window can fail to show.
            if (! hideProgress && ! context.isFinishing()){
                showProgressDialog(context);
            }
            getAccessTokenTaskListener.onGetAccessTokenTaskStarted();
        } else {
            // In the offline branch the listener's start callback is never made.
            cancel(true);
            Toast.makeText(this.context.getApplicationContext(), LocalizationCommonMessages.getInstance().getLocalised_plzcheck_inet_con(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true as soon as any reported network is in the CONNECTED state; with no manager or
     * no network info it returns false.
     */
    private boolean isInternetConnectionAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager != null) {
            NetworkInfo[] activeNetwork = manager.getAllNetworkInfo();
            if (activeNetwork != null) {
                for (int i = 0; i < activeNetwork.length; i++) {
                    if (activeNetwork[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    @Override
    protected String doInBackground(T... params) {
        // A null bundle or missing POST_DATA returns null without a request; a missing SERVICE_URL
        // is passed on as null.
        if(null != bundle) {
            String jsonPostData = bundle.getString("POST_DATA", null);
            String url = bundle.getString("SERVICE_URL", null);
            if (jsonPostData != null) {
                MZNetworkRequest request = new MZNetworkRequest();
                request.setContent(jsonPostData);
                request.setServiceURL(url);
                // The form-encoded type is set both as the request content type and as a default
                // header.
                request.setContentType("application/x-www-form-urlencoded");
                request.setDefaultHeader("Content-Type","application/x-www-form-urlencoded");
                request.setRequestType("POST");
                return NetworkFactory.getNetworkManager().processRequest(request).getData();
            }
        }
        return null;
    }

    /**
     * Reads the stream line by line and joins the lines with no separator, so line breaks are
     * dropped; a read error stops reading and returns what was collected so far.
     */
    private StringBuilder inputStreamToString(InputStream is) {
        String line = "";
        StringBuilder total = new StringBuilder();

        // Wrap a BufferedReader around the InputStream
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));

        // Read response until the end
        try {
            while ((line = rd.readLine()) != null) {
                total.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Return full string
        return total;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The listener runs before the spinner is closed and may receive null.
        getAccessTokenTaskListener.onGetAccessTokenTaskCompleted(s);
        if (! hideProgress) {
            closeProgressDialog();
        }
    }

    public void closeProgressDialog() {
        // Dismissal is skipped when the activity is finishing or no dialog was ever created.
        if (progressDialog != null && ! context.isFinishing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgressDialog(AppCompatActivity context) {
        // Each call creates a new dialog and replaces the stored one; the fixed English text is
        // used only when no localized loading text exists.
        progressDialog = new ProgressDialog(context);
        String localised_loadingplswait_text = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
        if (localised_loadingplswait_text == null) {
            progressDialog.setMessage("Loading Please wait...");
        } else {
            progressDialog.setMessage(localised_loadingplswait_text);
        }
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);

        if(! context.isFinishing() && progressDialog != null) {
            progressDialog.show();
        }
    }
}
