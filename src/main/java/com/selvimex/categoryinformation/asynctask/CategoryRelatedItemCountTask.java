/*
 * Fetches a one-record result page for a search parameter, only to read the total record count
 * from the response meta. The listener is told when the task starts, gets progress 0 when the work
 * begins, and then receives the raw response on completion. The count is left in the public mCount
 * and the outcome in mSuccess.
 */
package com.selvimex.categoryinformation.asynctask;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.HomeList;
import com.selvimex.searchapi.MZSearchManager;
import com.selvimex.searchapi.SearchFactory;

import java.util.HashMap;
import java.util.Map;

public class CategoryRelatedItemCountTask<T> extends MZAsyncCoroutine<T, Void, String> {

	AsyncTaskListener mListener;
	private Context mContext;
	private MizeResponse<HomeList> mizeDomain;
	private String mParam;
	private Gson gson;
	private boolean mSuccess = false;
	/**
	 * Public so callers can read it after completion; it stays 0 unless the status is SUCCESS and
	 * meta is present.
	 */
	public long mCount = 0;

	public CategoryRelatedItemCountTask(Context mContext, String mParam, AsyncTaskListener listener) {
		this.mContext = mContext;
		this.mParam = mParam;
		this.mListener = listener;
		gson = new Gson();
	}

	@Override
	protected String doInBackground(T... params) {
		mListener.OnTaskInProgress(0);
		return processCountService();
	}

	@Override
	protected void onPreExecute() {
		mListener.OnTaskStarted();
	}

	@Override
	public void onPostExecute(String result) {
		// Ignores the returned string and passes the response object, which is null if the request
		// threw before assignment.
		mListener.OnTaskCompleted(mizeDomain);
	}

	/*
	 * Requests a single result page to read the total record count.
	 * Returns the response meta as JSON on failure, otherwise null.
	 */
	private String processCountService() {
		try {

			Log.d("Inbox List", "processCountService method");
			MZSearchManager mzSearchManager = SearchFactory.getMZSearchManager();
			Map<String, String> params = new HashMap<>();
			params.put("pageIndex", "0");
			// A page size of 1 keeps the response small, since only meta.totalRecords is needed.
			params.put("pageSize", "1");
			mizeDomain = mzSearchManager.getsearchResultsCount(mParam, params);
			if (checkForSuccess()) {
				mSuccess = true;
				if(mizeDomain !=null && mizeDomain.getMeta() !=null) {
					mCount = mizeDomain.getMeta().getTotalRecords();
				}
			} else {
				mSuccess = false;
				if(mizeDomain !=null){
					// Only a non-SUCCESS response returns its meta as JSON; an exception returns
					// null, just like success.
					return gson.toJson(mizeDomain.getMeta());
				}
			}
		} catch (Exception e) {
			mSuccess = false;
			Log.e("Inbox List", "processCountService failed", e);
		}
		return null;
	}


	/*
	 ******************************
	 * checkForSuccess method
	 * True when the response meta status is SUCCESS
	 *
	 ******************************
	 */
	public boolean checkForSuccess() {
		try {
			// Exact, case-sensitive comparison. A null response, meta or status throws
			// NullPointerException, which the catch turns into false.
			if (mizeDomain.getMeta().getStatus().equals("SUCCESS")) {
				return true;
			}
		} catch (Exception e) {
			String msg = e.getMessage();
			return false;
		}
		return false;
	}
}
