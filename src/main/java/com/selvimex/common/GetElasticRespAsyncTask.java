/*
 * Fetches one HTTP resource with Basic authentication off the UI thread and returns its body as a
 * String. onPreExecute may show a non-cancelable spinner. doInBackground opens the URL given as
 * the first parameter and reads a 200 reply through readStream. onPostExecute dismisses the
 * spinner before handing the result to the base class, and any other status or an I/O failure
 * yields null.
 */
package com.selvimex.common;

import android.app.ProgressDialog;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.MZAsyncCoroutine;
import com.selvimex.androidutils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GetElasticRespAsyncTask<T> extends
		MZAsyncCoroutine<T, Void, String> {

	private AppCompatActivity context;
	private ProgressDialog progressDialog;
	private String progressMsg;
	/**
	 * Reset to null at the start of each background run, so a non-200 reply or a caught exception
	 * returns null rather than an earlier body.
	 */
	private String server_response;
	private boolean hideProgress;
	public GetElasticRespAsyncTask(AppCompatActivity context,boolean hideProgress,String msg) {
		this.context = context;
		this.hideProgress = hideProgress;
		this.progressMsg = msg;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!hideProgress) {
			this.progressDialog = new ProgressDialog(this.context);
			this.progressDialog.setIndeterminate(false);
			this.progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// A null message falls back to the fixed English text, while an empty string is shown
			// as given.
			if (progressMsg != null) {

				this.progressDialog
						.setMessage(progressMsg);
			} else {
				this.progressDialog.setMessage("Loading please wait...");
			}

			this.progressDialog.setCancelable(false);
			if (!context.isFinishing()) {
				if (this.progressDialog != null)
					this.progressDialog.show();
			}
		}
	}

	@Override
	protected String doInBackground(T... params) {
		server_response = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url;
			Log.v("Elastic URL ", params[0]+"");
			// The first parameter must be a String; any other type throws ClassCastException,
			// which neither catch below handles.
			url = new URL((String) params[0]);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestProperty(
					"Authorization",
					"Basic "
							+ Utils.getBasicAuthenticationEncoding(context,
							"json_user_auth.properties", "USERNAME",
							"PASSWORD"));

			// Only status 200 is read; for example a 404 returns null without reading the error
			// stream.
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

				server_response = readStream(urlConnection.getInputStream());
				Log.v("Elastic Resp", server_response);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return server_response;

	}

	@Override
	protected void onPostExecute(String result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onPostExecute(result);
	}



	/**
	 * Lines are appended with their line terminators removed, so a body of "a\nb" comes back as
	 * "ab", and a read failure returns whatever was read up to that point.
	 */
	private String readStream(InputStream is) {
		BufferedReader reader = null;
		StringBuffer response = new StringBuffer();
		try {
			reader = new BufferedReader(new InputStreamReader(is));
			String line = null;
			while ((line = reader.readLine()) != null) {

				response.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {

			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return response.toString();
	}
}
