/*
 * Runs an authenticated GET against an Elasticsearch URL off the main thread. onPreExecute checks
 * connectivity and either shows a progress dialog and notifies the listener, or cancels the task
 * and shows a toast. doInBackground appends a path and query to the URL according to searchType,
 * sends Basic credentials and reads the body. onPostExecute passes the body, or null on failure,
 * to the listener and then dismisses the dialog.
 */
package com.selvimex.elasticsearch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.selvimex.CommonUtilities;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.LocalizationCommonMessages;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

public class GetElasticResponseAsyncTask<T> extends MZAsyncCoroutine<T,Void,String> {
    private ProgressDialog progressDialog;
    Activity context;
    /**
     * This stays false when the nine-argument constructor is used, so by default the dialog is
     * shown.
     */
    boolean hideProgress;
    String elasticGETURL, searchType, userName, password;
    int size;
    boolean hasSize;
    ElasticRespListener respListener;
    Map<String, String> queryParams;

    public GetElasticResponseAsyncTask(Activity context, String elasticGETURL, String searchType, boolean hasSize, int size, String userName, String password, Map<String, String> queryParams, ElasticRespListener respListener) {
        this.context = context;
        this.elasticGETURL = elasticGETURL;
        this.searchType = searchType;
        this.hasSize = hasSize;
        this.size = size;
        this.userName = userName;
        this.password = password;
        this.queryParams = queryParams;
        this.respListener = respListener;
    }

    public GetElasticResponseAsyncTask(Activity context, String elasticGETURL, String searchType, boolean hasSize, int size, String userName, String password, Map<String, String> queryParams, ElasticRespListener respListener,boolean hideProgress) {
        this.context = context;
        this.elasticGETURL = elasticGETURL;
        this.searchType = searchType;
        this.hasSize = hasSize;
        this.size = size;
        this.userName = userName;
        this.password = password;
        this.queryParams = queryParams;
        this.respListener = respListener;
        this.hideProgress=hideProgress;
    }

    @Override
    protected void onPreExecute() {
        if (ConnectionManager.getInstance().isInternetAvailable(context)) {
            if (!context.isFinishing()) {
                this.showProgressDialog(context);
            }
            respListener.OnTaskStarted();
        } else {
            // Cancelling here is meant to skip doInBackground, and the toast is the only feedback.
            // The listener never gets OnTaskStarted in this case.
            cancel(true);
            Toast.makeText(context.getApplicationContext(), LocalizationCommonMessages.getInstance().getLocalised_plzcheck_inet_con(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onPostExecute(String string) {
        // The listener runs before the dialog is dismissed. It receives null when the request
        // threw, and the error body when the status was not 200.
        respListener.OnTaskCompleted(string);
        if(!hideProgress) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected String doInBackground(T... strings) {

        HttpURLConnection connection = null;
        String content = null;
        try {
            // For example, techID "T7" gives URL +
            // "/_search?q=techID:T7&size=1&sort=technician-dateTime:desc", which asks for the
            // single latest location document.
            if(searchType.equalsIgnoreCase("current_location") && queryParams != null) {
                String query = "techID:"+queryParams.get("techID")+"&size=1&sort=technician-dateTime:desc";
                elasticGETURL = elasticGETURL + "/_search?q="+query;
            }
            // The suffix is appended to the field itself, so the URL is rebuilt from a field that
            // already holds the base. The task should therefore run once per instance.
            if (searchType.equalsIgnoreCase("search")) {
                if (queryParams != null) {
                    StringBuilder query;
                    if (hasSize) {
                        query = CommonUtilities.getInstance().addElasticQueryParameters(queryParams,size);
                    } else {
                        query = CommonUtilities.getInstance().addElasticQueryParameters(queryParams);
                    }

                    elasticGETURL = elasticGETURL + "/_search?q=" + query;
                } else {
                    elasticGETURL = elasticGETURL + "/_search";
                }

            }
            // "count" adds only the count endpoint; any queryParams are ignored for this type.
            if (searchType.equalsIgnoreCase("count")) {
                elasticGETURL = elasticGETURL + "/_count";
            }
                URL reqURL = new URL(elasticGETURL);
                connection = (HttpURLConnection) reqURL.openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");

                // The credentials use HTTP Basic: "user:password" is turned into bytes with the
                // platform default charset and Base64-encoded into the Authorization header.
                String credentials  = userName + ":" + password;
                String encodedData = new String(Base64.encodeBase64( credentials.getBytes() ) );

                connection.setRequestProperty("Authorization",
                        "Basic " + encodedData);

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    content = CommonUtilities.getInstance().readStream(connection.getInputStream());
                    Log.v("Elastic Resp", content);
                } else {
                    Log.v("Elastic Resp", connection.getResponseMessage());
                    // On any non-200 status the error stream is read, so callers receive
                    // Elasticsearch's error JSON rather than null and must check the content
                    // themselves.
                    content = CommonUtilities.getInstance().readStream(connection.getErrorStream());
                    Log.v("Elastic Resp", content);
                }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Every exception is only logged, so content stays null and onPostExecute hands null
            // to the listener.
            e.printStackTrace();
        }

        return content;
    }

    private void showProgressDialog(Activity context) {
        progressDialog = new ProgressDialog(context);
        String msg = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
        // When no localised text is loaded, an English fallback message is used.
        if (msg == null) {
            progressDialog.setMessage("Loading Please wait...");
        } else {
            progressDialog.setMessage(msg);
        }
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        // The dialog is built either way but shown only when progress is not hidden and the
        // activity is still alive.
        if(!hideProgress) {
            if (!context.isFinishing() && progressDialog != null) {
                progressDialog.show();
            }
        }
    }
}
