/*
 * Sends a JSON body to an Elasticsearch URL with an authenticated POST off the main thread.
 * onPreExecute cancels when there is no connection and otherwise notifies the listener.
 * doInBackground writes the body as UTF-8 with a Basic Authorization header and reads the response
 * only on status 200. onPostExecute gives the listener that body, or null. readStream joins the
 * response lines into one string.
 */
package com.selvimex.elasticsearch;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.selvimex.MZAsyncCoroutine;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.LocalizationCommonMessages;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.codec.binary.Base64;

public class PostElasticDataAsyncTask<T> extends MZAsyncCoroutine<T,Void,String> {
    private ProgressDialog progressDialog;
    Context context;
    String elasticPOSTURL, userName, password, postData;
    ElasticRespListener respListener;

    public PostElasticDataAsyncTask(Context context, String elasticPOSTURL, String userName, String password, String postData, ElasticRespListener respListener) {
        this.context = context;
        this.elasticPOSTURL = elasticPOSTURL;
        this.userName = userName;
        this.password = password;
        this.postData = postData;
        this.respListener = respListener;
    }

    @Override
    protected void onPreExecute() {
        if (ConnectionManager.getInstance().isInternetAvailable(context)) {
            respListener.OnTaskStarted();
        } else {
            // Unlike the GET task, an offline cancel shows no toast and does not call
            // OnTaskStarted.
            cancel(true);
        }

    }

    @Override
    protected void onPostExecute(String string) {
        // The listener gets null for any non-200 status or IOException, so it cannot tell the two
        // apart.
        respListener.OnTaskCompleted(string);
    }

    @Override
    protected String doInBackground(T... strings) {

        HttpURLConnection connection = null;
        String content = null;
        try {
            elasticPOSTURL = elasticPOSTURL;
                URL reqURL = new URL(elasticPOSTURL);
                connection = (HttpURLConnection) reqURL.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");

                String credentials  = userName + ":" + password;
                String encodedData = new String(Base64.encodeBase64( credentials.getBytes() ) );

                connection.setRequestProperty("Authorization",
                        "Basic " + encodedData);

                // Closing the writer in finally flushes the buffered body before getResponseCode
                // sends the request. Without the close, part of the JSON could be lost.
                Writer writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
                try {
                    writer.write(postData);
                } finally {
                    writer.close();
                }

                // Non-200 responses are not read at all, which differs from the GET task, where
                // the error stream is returned.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    content = readStream(connection.getInputStream());
                    Log.v("Elastic Resp", content);
                }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return content;
    }

    private void showProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        String msg = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
        if (msg == null) {
            progressDialog.setMessage("Loading Please wait...");
        } else {
            progressDialog.setMessage(msg);
        }
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog cannot be dismissed by the user, so it stays on screen until code dismisses
        // it.
        progressDialog.setCancelable(false);
        if(progressDialog != null) {
            progressDialog.show();
        }
    }
    /**
     * Lines are joined without separators, so "a\nb" becomes "ab". That is harmless for JSON but
     * would change text bodies. If an IOException occurs, the text read so far is returned, and
     * the reader is closed in either case.
     */
    private String readStream(InputStream is) {
        StringBuffer sb = new StringBuffer();
        BufferedReader bufferedReader = null;

        try {
            bufferedReader = new BufferedReader(new InputStreamReader(is));
            String strLine;
            while ((strLine = bufferedReader.readLine()) != null) {
                sb.append(strLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }
}
