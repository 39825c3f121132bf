/*
 * Opens or creates the local database named dbName and registers it with CouchbaseHandler. It then
 * sends an authenticated PUT to serverURL followed by dbName to create the remote database, and
 * reports the outcome to the listener on the main thread. serverURL is joined by plain
 * concatenation, so it must end with its own path separator. Any 200, 201 or file_exists answer
 * counts as success, and the listener gets the local database.
 */
package com.selvimex.couchbase;

import android.content.Context;

import com.couchbase.lite.Database;
import com.couchbase.lite.support.Base64;
import com.google.gson.Gson;
import com.selvimex.MZAsyncCoroutine;

import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class DatabaseCreateTask<T> extends MZAsyncCoroutine<T, Void, HttpResponse> {

	String dbName;
	Context context;
	String url;
    DatabaseCreateListener databaseCreateListener;
	String username;
	String password;

	public DatabaseCreateTask(Context context, String serverURL, String dbName, String userName, String password, DatabaseCreateListener databaseCreateListener) {
		this.context = context;
		this.dbName = dbName;
		this.url = serverURL;
		this.username = userName;
		this.password = password;
		this.databaseCreateListener = databaseCreateListener;
	}

	@Override
	protected HttpResponse doInBackground(T... params) {
		// The local database is registered before the remote call, so CouchbaseHandler holds it
		// even when the PUT fails.
		Database databaseUserName = new CouchDBManager().getDatabase(context, dbName);
		CouchbaseHandler.getInstance().setCouchDatabase(databaseUserName);
		return createDatabase(dbName,url, username, password);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected void onPostExecute(HttpResponse response) {
		super.onPostExecute(response);
		handleResponse(response);
	}

	/**
	 * Returns null on any failure, such as a malformed URL or a network error. The entity is
	 * buffered before shutdown in the finally block, so handleResponse can still read the body.
	 */
	private HttpResponse createDatabase(String dbName, String url, String username, String password) {
		HttpResponse response = null;
		try {
			java.net.URL dbUrl = new URL(url + dbName);
			HttpClient httpclient = new DefaultHttpClient();
			HttpPut httpPut = new HttpPut(dbUrl.toString());
			// The header value is "Basic " followed by the Base64 of "username:password".
			httpPut.setHeader("Authorization", "Basic " + Base64.encodeBytes((username + ":" + password).getBytes()));
			try {
				response = httpclient.execute(httpPut);
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
		} catch (Exception ex) {

		}
		return response;
	}

	
	/**
	 * The body is parsed as JSON before the status is checked, so a non-JSON body ends in
	 * onFailure with the exception text even on 201. If the error body has no error field, the NPE
	 * is caught the same way and reported as a failure.
	 */
	private void handleResponse(HttpResponse response) {
		String responseBody = "";
		JSONObject bodyJson;
		DatabaseErrorModel databaseError = new DatabaseErrorModel();
		if (response == null) {
			databaseError.setError("Error");
			databaseError.setReason("Error creating Database");
			databaseCreateListener.onFailure(databaseError);
			return;
		}
		try {
			responseBody = EntityUtils.toString(response.getEntity());
			bodyJson = new JSONObject(responseBody);
			if (response.getStatusLine().getStatusCode() == 201 || response.getStatusLine().getStatusCode() == 200) {
				// Success registers the database again, replacing whatever CouchbaseHandler held
				// since doInBackground.
				Database databaseif = new CouchDBManager().getDatabase(context, dbName);
				CouchbaseHandler.getInstance().setCouchDatabase(databaseif);
				databaseCreateListener.onSuccess(databaseif);
				return;
			} else {
				Gson gson = new Gson();
				databaseError = gson.fromJson(responseBody, DatabaseErrorModel.class);
				// An already existing remote database is treated as success
				if(databaseError.getError().equalsIgnoreCase("file_exists")) {
					Database databaseUserName = new CouchDBManager().getDatabase(context, dbName);
					CouchbaseHandler.getInstance().setCouchDatabase(databaseUserName);
					databaseCreateListener.onSuccess(databaseUserName);
				}

				else
					databaseCreateListener.onFailure(databaseError);

			}
		} catch (Exception e) {
			databaseError.setError("Error");
			databaseError.setReason(e.toString());
			databaseCreateListener.onFailure(databaseError);
		}
	}
}
