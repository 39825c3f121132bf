/*
 * Loads one entity by id from the server in the background and routes the parsed response to one
 * of two listener kinds. onPreExecute checks connectivity and, when nothing is connected, cancels
 * with a toast; otherwise it shows the progress dialog and signals the start. doInBackground
 * builds a GET from the bundle's ENTITY_URL and ENTITY_ID and parses the reply into a
 * MizeResponse, and onPostExecute uses the meta status and app messages to choose a listener call,
 * an alert or a dialog. The progressDialog field is shared by these steps and is either closed
 * here or handed to a ProgressAsyncTaskListener to close.
 */
package com.selvimex.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GetEntityDetailsAsyncPost<T> extends MZAsyncCoroutine<T, Integer, MizeResponse> {

	private ProgressDialog progressDialog;
	protected Bundle bundle;
	public AsyncTaskListener listener;
	protected AppCompatActivity context;
	public boolean hideProgress;

	/**
	 * A static single-thread executor shared by every instance of this class, so anything run on
	 * it runs one task at a time.
	 */
	public static final Executor THREAD_POOL = Executors.newFixedThreadPool(1);
	public ProgressAsyncTaskListener pListener;

	/**
	 * This constructor leaves hideProgress false, so the dialog is shown and, when the status is
	 * non-null, passed to pListener rather than closed here.
	 */
	public GetEntityDetailsAsyncPost(AppCompatActivity context, Bundle data,
									 ProgressAsyncTaskListener progressAsyncTaskListener) {
		this.bundle = data;
		this.listener = null;
		this.pListener = progressAsyncTaskListener;
		this.context = context;
	}

	/**
	 * Only listener is set here; with hideProgress true no dialog is created, and
	 * closeProgressDialog then finds nothing to dismiss.
	 */
	public GetEntityDetailsAsyncPost(AppCompatActivity context, Bundle data,
									 AsyncTaskListener listener, boolean hideProgress) {
		this.bundle = data;
		this.listener = listener;
		this.pListener = null;
		this.context = context;
		this.hideProgress = hideProgress;

	}

	@Override
	protected void onPreExecute() {
		/*
		 * If internet connection is unavailable, then cancel the async task
		 * otherwise go forward with progress dialog loading if hideProgress is
		 * false.
		 */
		if (isInternetConnectionAvailable()) {
			if (!hideProgress && !context.isFinishing()) {

				showProgressDialog(context);

			}
			if (listener != null)
				listener.OnTaskStarted();
			if (pListener != null)
				pListener.OnTaskStarted();
		} else {
			// Neither listener is told the task started in this branch, and the toast uses the
			// application context rather than the activity.
			cancel(true);
			Toast.makeText(context.getApplicationContext(), LocalizationCommonMessages.getInstance().getLocalised_plzcheck_inet_con(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * Purpose: to check whether internet connection is available or not.
	 */
	private boolean isInternetConnectionAvailable() {
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conManager != null) {
			// Returns true as soon as any reported network is CONNECTED; a null manager or a null
			// network list counts as offline.
			NetworkInfo[] network = conManager.getAllNetworkInfo();
			if (network != null) {
				for (int i = 0; i < network.length; i++) {
					if (network[i].getState() == android.net.NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	protected MizeResponse doInBackground(T... params) {
		return getEntityDetails();
	}

	/*
	 * Purpose: to get domain entity details based on the url and its
	 * parameter(s).
	 */
	private MizeResponse getEntityDetails() {
		MizeResponse mizeResponse = null;
		String url = null;
		Map<String, String> mapQueryParam = null;
		try {
			url = bundle.getString("ENTITY_URL");
			mapQueryParam = new HashMap<String, String>();
			// A missing ENTITY_ID puts null under id, and any failure in the request or the
			// parsing is logged and becomes a null result.
			String entityId = bundle.getString("ENTITY_ID");
			mapQueryParam.put("id", entityId);
			MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(
					url, "GET", mapQueryParam, "");
			JSONParser<MizeResponse> parser = new JSONParser<MizeResponse>();
			mizeResponse = parser.covertJsonToDomain(response.getData());
		} catch (Exception e) {
			Log.e("Exception", String.valueOf(e.getMessage()));
		}
		return mizeResponse;
	}

	/*
	 * Purpose: Once the entity details fetched from the webservice, then pass
	 * its output to respective activity and other components interact through
	 * the listener method( OnTaskCompleted(MizeResponse result)). If the
	 * device has been blocked, show the block alert instead of passing the
	 * output on.
	 */

	@SuppressWarnings("static-access")
	@Override
	public void onPostExecute(MizeResponse result) {
		try {
			if (result != null) {
				// A status of SUCCESS in any letter case goes straight to the listeners, and any
				// other status is checked for a blocked device first. When the status is null but
				// messages exist, only the first message is shown in a dialog and no listener is
				// called.
				if (result.getMeta() != null && result.getMeta().getStatus() != null) {
					if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
						if (listener != null)
							listener.OnTaskCompleted(result);
						if (pListener != null)
							pListener.OnTaskCompleted(result, progressDialog);

					} else {
						if (result.getMeta().getAppMessages() != null
								&& result.getMeta().getAppMessages().size() > 0) {

							for (int i = 0; i < result.getMeta().getAppMessages().size(); i++) {

								// A DEVICE_BLOCKED code with a non-null short description shows
								// the block alert and returns before any listener call. The same
								// code without a description is passed over, and the result still
								// reaches the listeners.
								if (result.getMeta().getAppMessages().get(i)
										.getCode() != null
										&& result.getMeta().getAppMessages().get(i)
										.getCode()
										.equalsIgnoreCase("DEVICE_BLOCKED")) {
									if (result.getMeta().getAppMessages().get(i)
											.getShortDesc() != null) {
										String msg = "This device has been deactivated from the Tech Connect. Please contact your Tech Connect administrator.\n"
												+ result.getMeta()
												.getAppMessages().get(i)
												.getShortDesc();

										CommonUtilities.getInstance()
												.showDeviceBlockAlert(context, msg,
														"Device Deactivated!", msg,
														"OK");

										// The dialog is closed here because the return below skips
										// the closing step at the end of this method.
										if (!hideProgress) {
											closeProgressDialog();
										}
										return;
									}
								}

							}
							if (listener != null)
								listener.OnTaskCompleted(result);
							if (pListener != null)
								pListener.OnTaskCompleted(result, progressDialog);

						} else {

							if (listener != null)
								listener.OnTaskCompleted(result);
							if (pListener != null)
								pListener.OnTaskCompleted(result, progressDialog);
						}
					}

				} else if (result != null && result.getMeta() != null
						&& result.getMeta().getAppMessages() != null
						&& result.getMeta().getStatus() == null
						&& result.getMeta().getAppMessages().size() > 0) {

					CommonUtilities.getInstance().showDialog(
							context,
							null,
							"App Message",
							result.getMeta().getAppMessages().get(0)
									.getShortDesc(),
							"OK");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (!hideProgress&&pListener==null) {
				closeProgressDialog();
			}

		}
		// Closes the dialog unless it was hidden or pListener now owns it. For example, with
		// pListener set and status FAILED the dialog stays open for pListener, but a null result
		// or a null status closes it here.
		if (!hideProgress && (pListener == null || result == null || result.getMeta() == null
				|| result.getMeta().getStatus() == null)) {
			closeProgressDialog();
		}

	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		// Each listener gets only the first progress value; a call with no values would throw
		// ArrayIndexOutOfBoundsException.
		if (listener != null)
			listener.OnTaskInProgress(progress[0]);
		if (pListener != null)
			pListener.OnTaskInProgress(progress[0]);
	}

	/*
	 * Purpose: To show progress bar while reading the data from webservice.
	 */
	public void showProgressDialog(AppCompatActivity context) {
		progressDialog = new ProgressDialog(context);
		String str = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
		// A null or blank localized text falls back to the fixed English message.
		if (null != str && str.trim().length() > 0) {
			progressDialog.setMessage(str);
		} else {
			progressDialog.setMessage("Loading Please wait...");
		}
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		if (!context.isFinishing()) {
			if (progressDialog != null)
				progressDialog.show();
		}
	}

	/*
	 * Purpose: To close the progress bar once the data is read from the server.
	 */
	public void closeProgressDialog() {
		// Dismissal is skipped while the activity is finishing.
		if (progressDialog != null && !context.isFinishing()) {
			progressDialog.dismiss();
		}
	}

}
