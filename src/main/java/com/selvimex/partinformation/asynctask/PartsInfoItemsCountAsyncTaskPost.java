package com.selvimex.partinformation.asynctask;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.HomeList;
import com.selvimex.searchapi.MZSearchManager;
import com.selvimex.searchapi.SearchFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Async Task to get the result count of a search query, requesting a single record only.
 */

public class PartsInfoItemsCountAsyncTaskPost<T> extends MZAsyncCoroutine<T, Void, String> {

	/**
	 * The constructor stores the views without touching them; they are changed only in
	 * onPreExecute and onPostExecute.
	 */
	private Context context;
	private String mParam;
	private Gson gson;
	ProgressBar progBar;
	TextView countView;

	private MizeResponse<HomeList> mizeDomain;
	/**
	 * Stays 0 unless the search succeeds and returns a meta. Both UI callbacks print this value.
	 */
	public long mCount = 0;
	private boolean mSuccess = false;

	/**
	 *
	 * @param context
	 * @param mParam The input Query String
	 * @param progBar  A ProgressBar which will be visible before start of count operation and hidden on finish of count operation
	 * @param countView A Text view to show the count
	 */
	public PartsInfoItemsCountAsyncTaskPost(Context context, String mParam, final ProgressBar progBar,
			final TextView countView){
		this.context = context;
		this.mParam = mParam;
		this.gson = new Gson();
		this.progBar = progBar;
		this.countView = countView;
	}

	@Override
	protected String doInBackground(T... params) {
		return doGetInboxList();
	}

	@Override
	protected void onPreExecute() {

		progBar.setVisibility(View.VISIBLE);
		countView.setVisibility(View.INVISIBLE);
		// The text is written while hidden, so the view holds the current count before
		// onPostExecute shows it.
		countView.setText(""+mCount);

	}

	/**
	 * result is the error json, or null.
	 * */
	@Override
	public void onPostExecute(String result) {


		progBar.setVisibility(View.INVISIBLE);
		countView.setVisibility(View.VISIBLE);
		// The result string is not used here, so a failed search still shows the count, which is
		// then 0.
		countView.setText(""+mCount);
	}


	private String doGetInboxList() {
		String errorJson = null;

		/**
		 * using the Search Manager with paging keys and calling getsearchResultsCount
		 */
		try {
			
			Log.d("Inbox List", "doGetInboxList method");
			MZSearchManager mzSearchManager = SearchFactory.getMZSearchManager();
			Map<String, String> additonalSearchParams = new HashMap<String, String>();

			// Page 0 with size 1 keeps the response small; only the meta's total record count is
			// read.
			additonalSearchParams.put("pageIndex", "0");
			additonalSearchParams.put("pageSize", "1");
			
			mizeDomain = mzSearchManager.getsearchResultsCount(mParam, additonalSearchParams);

			// checkForSuccess reads the mizeDomain field, so it must run after the assignment
			// above.
			if (checkForSuccess()) {
				mSuccess = true;
				if(mizeDomain != null && mizeDomain.getMeta() != null)
					mCount = mizeDomain.getMeta().getTotalRecords();
			} else {
				mSuccess = false;
				if (mizeDomain != null) {
					// The error JSON is returned only when a response arrived with a non-SUCCESS
					// status. A null response or any exception returns null.
					errorJson = gson.toJson(mizeDomain.getMeta());
				}
			}
		} catch (Exception e) {

		}
		
			

		return errorJson;

	}

	public boolean checkForSuccess() {
        try {
            // Case-sensitive match. A null response, meta or status is caught and counts as
            // failure.
            if (mizeDomain.getMeta().getStatus().equals("SUCCESS")) {
                return true;
            }
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
            return false;
    }
	
}
