/*
 * Posts encoded JSON from the bundle's POST_DATA to the image PDF retrieve endpoint in the
 * background, parses the reply into a domain response and passes it to a
 * PdfDownloadAsyncTaskListener. onPreExecute checks for any connected network and shows a
 * non-cancelable spinner; offline it cancels and shows a localized toast. onPostExecute closes the
 * spinner before calling the listener.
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
import com.selvimex.androidutils.print.PdfDownloadAsyncTaskListener;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

public class PartsCatalogDownloadAsyncTaskPost <T> extends MZAsyncCoroutine<T, Integer, MizeResponse> {

    AppCompatActivity context;
    Bundle bundle;
    PdfDownloadAsyncTaskListener downloadAsyncTaskListener;

    private ProgressDialog progressDialog;
    /**
     * Defaults to false, so the spinner shows unless this flag is set from within the package
     * before execution.
     */
    boolean hideProgress;


    public PartsCatalogDownloadAsyncTaskPost(AppCompatActivity context, Bundle bundle, PdfDownloadAsyncTaskListener downloadAsyncTaskListener) {
        this.context = context;
        this.bundle = bundle;
        this.downloadAsyncTaskListener = downloadAsyncTaskListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (isInternetConnectionAvailable()) {
            if (! hideProgress && ! context.isFinishing()){
                showProgressDialog(context);
            }

        } else {
            cancel(true);
            Toast.makeText(this.context.getApplicationContext(), LocalizationCommonMessages.getInstance().getLocalised_plzcheck_inet_con(), Toast.LENGTH_SHORT).show();
        }
    }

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
    protected MizeResponse doInBackground(T... tArr) {

        // The JSON is encoded by CommonUtilities before sending; getString gives null when the key
        // is absent.
        String postString = bundle.getString("POST_DATA");

        postString = CommonUtilities.getInstance().getEncodedJson(postString);

        try {
            // Any exception from the request or the parsing is printed and turns into a null
            // result for the listener.
            MZNetworkResponse nwResponse = ServiceManager.getInstance().getNetworkResponse("/epc/ePCImagePdf/retrieve", "POST", null, postString);
            return new JSONParser<>().covertJsonToDomain(nwResponse.getData());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(MizeResponse result) {
        super.onPostExecute(result);
        // The spinner is closed before the listener runs, so a listener that starts its own dialog
        // does not overlap this one.
        if(! hideProgress) {
            closeProgressDialog();
        }

        // The listener must handle a null result, which the background step returns on any
        // failure.
        downloadAsyncTaskListener.onDownloadCompleted(result);
    }

    private void showProgressDialog(AppCompatActivity context) {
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

    public void closeProgressDialog() {
        // Does nothing when no dialog was created or the activity is finishing.
        if (progressDialog != null && ! context.isFinishing()) {
            progressDialog.dismiss();
        }
    }
}
