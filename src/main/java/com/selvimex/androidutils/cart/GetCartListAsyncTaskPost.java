/*
 * Fetches the cart list in three steps: onPreExecute reads the service URL from the bundle and
 * swaps the count view for the progress bar, doInBackground sends a GET to that URL and parses the
 * reply into a MizeResponse, and onPostExecute restores the views and hands the result to the
 * listener.
 */
package com.selvimex.androidutils.cart;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

@SuppressWarnings("UnusedDeclaration")
public class GetCartListAsyncTaskPost extends AsyncTaskManager {
    Bundle bundle = null;
    public AsyncTaskListener listener = null;
    AppCompatActivity context = null;
    ProgressBar progressBar = null;
    TextView countView = null;

    /**
     * Set only by onPreExecute; while it is null, doInBackground skips the request and returns
     * null.
     */
    String serviceURL = null;

    public GetCartListAsyncTaskPost(AppCompatActivity context, Bundle bundle,
            AsyncTaskListener listener, TextView countView,
            ProgressBar progressBar) {
        super(context, bundle, listener);
        this.bundle = bundle;
        this.context = context;
        this.listener = listener;
        this.progressBar = progressBar;
        this.countView = countView;


    }

    @Override
    public void onPostExecute(MizeResponse result) {
        // Runs whether or not a URL was found, so the listener also receives null when nothing was
        // fetched or parsing failed.
        progressBar.setVisibility(View.GONE);
        if (countView != null) {
            countView.setVisibility(View.VISIBLE);
        }
        listener.OnTaskCompleted(result);

    }

    @Override
    protected void onPreExecute() {
        // Both checks are needed because getString on a missing key gives null; only a real URL
        // shows the spinner.
        if (bundle != null && bundle.getString("CART_SERVICE_URL") != null) {
            serviceURL = bundle.getString("CART_SERVICE_URL");
            progressBar.setVisibility(View.VISIBLE);
            if (countView != null) {
                countView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {


        if (serviceURL != null) {
            try {
                MZNetworkResponse mzNetworkResponse = null;
                mzNetworkResponse = ServiceManager.getInstance().getNetworkResponse(serviceURL,"GET", null, null);

                JSONParser<MizeResponse> jp = new JSONParser<MizeResponse>();
                // Any failure, JSON syntax or otherwise, is printed and falls through to the null
                // return.
                return jp.covertJsonToDomain(mzNetworkResponse.getData());

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }
}
