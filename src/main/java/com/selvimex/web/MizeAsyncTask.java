/*
 * Base for background jobs whose work is supplied by subclasses through two no-argument hooks. The
 * varargs doInBackground runs on the worker thread, checks for cancellation, then calls the
 * subclass hook, which is expected to fill mizeDomain. On the UI thread, onPostExecute checks that
 * response for a failure status, runs the subclass hook, then broadcasts sCompletedIntent through
 * sListener if both are set. The two thread pools and sListener are static, so every instance of
 * every subclass shares them.
 */
package com.selvimex.web;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogNamesArray;
import com.selvimex.domain.form.FormEntityRequest;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.support.ServiceEntity;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class MizeAsyncTask extends AsyncTask<Void, Integer, Void> {
	
	protected  boolean mNetworkCallSuccess;
	protected ProgressDialog progress;
	protected String mReturnString = null;
	protected boolean mSuccess = false;
	protected Gson gson = new Gson();
	/**
	 * Static, so this one pool of ten threads is shared by all tasks in the process.
	 */
	public static final Executor THREAD_POOL = Executors
			.newFixedThreadPool(10);
	public static final Executor THREAD_POOL_ATTACHMENTS = Executors
			.newFixedThreadPool(30);
	/**
	 * Read by checkForFailure and checkForSuccess; while it is null both catch the resulting
	 * exception and leave mSuccess unchanged.
	 */
	public MizeResponse mizeDomain = null;
	protected FileAttachment mFileAttachment = null;
	
	protected String mParam = "";
	protected String mType = "";
	protected Bundle mParameters = null;
	protected Bitmap mParamBitmap = null;
	protected Intent sCompletedIntent = null;
	// when set, the completion intent is broadcast through this context
	// once the task has finished.
	protected static Context sListener = null;
	
	protected CatalogNamesArray mCatalogs = new CatalogNamesArray();
	protected FormEntityRequest entities = new FormEntityRequest();
	protected ServiceEntity entity = new ServiceEntity();
	protected InspectionForm[] mForm = null;
	protected int mParamInt = 0;

	
	abstract protected Void doInBackground();
	abstract protected void onPostExecute();
	
	@Override
	protected Void doInBackground(Void... args) {
		Log.v("doInBackground", "inside doInBackground method");
		// A task cancelled before it starts skips the subclass work entirely.
		if(isCancelled())
			return null;
		doInBackground();
		return null;
	}
	
	@Override
	public void onPostExecute(Void v) {
		super.onPostExecute(v);
		Log.v("onPostExecute", "onPostExecute method");
		// Runs before the subclass hook so that, on a "FAILURE" status, the hook already sees
		// mSuccess false and the meta block as JSON in mReturnString.
		checkForFailure();
		onPostExecute();
		// The broadcast is sent only after the subclass hook has run.
		if(sListener != null){
			if(sCompletedIntent != null){
			  sListener.sendBroadcast(sCompletedIntent);
			}
		  }
		}
		
		private void checkForFailure() {
			try {
				if (mizeDomain.getMeta().getStatus()
						.equals("FAILURE")) {
					mSuccess = false;
					mReturnString = gson.toJson(mizeDomain.getMeta());
				}
			} catch (Exception e) {
				e.getMessage();
			}
	}
		
	protected boolean checkForSuccess() {
				try {
					// Returns true only for a "SUCCESS" status with a non-null items list; a
					// success status with null items returns false without touching mSuccess.
					if (!mizeDomain.getMeta().getStatus()
							.equals("SUCCESS")){
							mSuccess = false;
							return mSuccess;
							}
					else if (mizeDomain != null && mizeDomain.getItems() != null) {
						mSuccess = true;
						return mSuccess;
					}
					return false;
				} catch (Exception e) {
					e.getMessage();
				} 
				return false;
		}
	}
