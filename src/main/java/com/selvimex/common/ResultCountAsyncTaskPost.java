/*
 * Posts a search request in the background to fetch a result count, then shows it in an optional
 * TextView while toggling an optional ProgressBar. doInBackground calls doGetResultCount. That
 * method builds pageSize and pageIndex replacement params from the Bundle, posts mParam to the
 * Bundle's URL or to /generic/searchResultsCount, parses the reply into mizeDomain and copies the
 * meta totalRecords into mCount. onPostExecute then displays mCount and, if a listener was
 * supplied, passes it the parsed response.
 */
package com.selvimex.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.HomeList;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

public class ResultCountAsyncTaskPost<T> extends MZAsyncCoroutine<T, Void, String> {

	private String mParam;
	private Context context;

	private boolean mSuccess = false;
	/**
	 * Last fetched total. It stays 0 when the call fails, throws, or has no totalRecords, and it
	 * is public so callers can read it after completion.
	 */
	public long mCount = 0;
	private Gson gson;
	ProgressBar progBar;
	TextView countView;
	private MizeResponse<HomeList> mizeDomain;
	Bundle bundle;
	AsyncTaskListener asyncTaskListener;
	/**
	 * Constructor without a listener, so onPostExecute only updates the views.
	 */
	public ResultCountAsyncTaskPost(Context context, String param, ProgressBar progBar,
			TextView countView, Bundle bundle) {
		this.context = context;
		mParam = param;
		this.gson = new Gson();
		this.progBar = progBar;
		this.countView = countView;
		this.bundle = bundle;
	}
	public ResultCountAsyncTaskPost(Context context, String param, ProgressBar progBar,
									TextView countView,Bundle bundle,AsyncTaskListener asyncTaskListener) {
		this.context = context;
		mParam = param;
		this.gson = new Gson();
		this.progBar = progBar;
		this.asyncTaskListener = asyncTaskListener;
		this.countView = countView;
		this.bundle = bundle;
	}

	@Override
	protected String doInBackground(T... spares) {
		return doGetResultCount();
	}
	

	@Override
	protected void onPreExecute() {
		if (progBar != null) {
			progBar.setVisibility(View.VISIBLE);
		}
		if (countView != null) {
			// The count stays hidden during loading; its text is the current mCount, which starts
			// at 0.
			countView.setVisibility(View.INVISIBLE);
			countView.setText("" + mCount);
		}
	}

	@Override
	public void onPostExecute(String result) {
		if (progBar != null) {
			progBar.setVisibility(View.INVISIBLE);
		}
		if (countView != null) {
			countView.setVisibility(View.VISIBLE);
			countView.setText("" + mCount);
		}
		if(asyncTaskListener!=null){
			asyncTaskListener.OnTaskCompleted(mizeDomain);
		}
	}

	
	/**
	 * Fetches the result count; returns the response meta as JSON when the call did not succeed.
	 */
	private String doGetResultCount() {
		String response = null;
		try {

			MZNetworkResponse networkResponse = null;

			Map<String, String> replaceParamMap = new HashMap<String, String>();
			// A missing pageIndex or pageSize entry reads as 0 from Bundle.getInt.
			String context =Integer.toString(bundle.getInt("pageIndex"));
			replaceParamMap.put("pageSize",Integer.toString(bundle.getInt("pageSize")));
			replaceParamMap.put("pageIndex", context);
			String urlValue="/generic/searchResultsCount";
			if(bundle.getString("URL")!=null && !bundle.getString("URL").isEmpty()){
				urlValue = bundle.getString("URL");
			}
			networkResponse = ServiceManager.getInstance().getNetworkResponse(urlValue, "POST", replaceParamMap, mParam);

			JSONParser<HomeList> jsonParser = new JSONParser<HomeList>();

			// If the network call returns null, this line throws. The catch absorbs it, null is
			// returned, and mCount stays 0.
			mizeDomain = jsonParser.covertJsonToDomain(networkResponse.getData());

			if (checkForSuccess()) {
				mSuccess = true;
				if (mizeDomain != null && mizeDomain.getMeta() != null) {
					if (mizeDomain.getMeta().getTotalRecords() != null) {
						mCount = mizeDomain.getMeta().getTotalRecords();
					}
				}
			}
			else {
				mSuccess = false;
				if (mizeDomain != null) {
					response = gson.toJson(mizeDomain.getMeta());
				}
			}

		}
		catch (Exception e) {

			e.printStackTrace();

		}

		// On success this stays null. onPostExecute does not read the returned string.
		return response;
	}

	/**
	 * Compares the status case-sensitively. A null anywhere in the mizeDomain, meta or status
	 * chain is caught and yields false.
	 */
	public boolean checkForSuccess() {
		boolean status = false;
		try {
			if (mizeDomain.getMeta().getStatus().equals("SUCCESS")) {
				status = true;

			}
		}
		catch (Exception e) {
			e.getMessage();

		}
		return status;
	}

}
