/*
 * Runs a GET to a service URL with query parameters taken from a Bundle and reports the parsed
 * MizeResponse through one GetMizeRespListener. onPreExecute checks connectivity and either
 * cancels with a toast or shows the progress dialog and calls OnTaskStarted. doInBackground
 * decodes PARAM_LIST from JSON and calls SERVICE_URL, and onPostExecute sorts the reply by meta
 * status and app messages. Success calls OnTaskCompleted with the result, while failure goes
 * through handleFailureData, which passes null. The listener is called without null checks, so it
 * must be non-null.
 */
package com.selvimex.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GetMizeRespAsyncTaskPost<T> extends MZAsyncCoroutine<T, Integer, MizeResponse> {
	String serviceUrl;
	protected Bundle bundle;
	GetMizeRespListener mizeRespListener;
	protected AppCompatActivity context;
	private ProgressDialog progressDialog;
	public boolean hideProgress;
	/**
	 * A static pool of five threads shared by every instance, so work run on it can have up to
	 * five requests in flight at once.
	 */
	public static final Executor THREAD_POOL = Executors.newFixedThreadPool(5);

	/**
	 * hideProgress keeps its default of false here, so a progress dialog is shown whenever the
	 * network check passes.
	 */
	public GetMizeRespAsyncTaskPost(AppCompatActivity context, Bundle data,
									GetMizeRespListener mizeRespListener) {
		this.bundle = data;
		this.mizeRespListener = mizeRespListener;
		this.context = context;
	}

	public GetMizeRespAsyncTaskPost(AppCompatActivity context, Bundle data,
									GetMizeRespListener mizeRespListener, boolean hideProgress) {
		this.bundle = data;
		this.mizeRespListener = mizeRespListener;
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
			mizeRespListener.OnTaskStarted();
		} else {
			// OnTaskStarted is not called when offline, and the toast uses the application
			// context.
			cancel(true);
			Toast.makeText(context.getApplicationContext(),
					LocalizationCommonMessages.getInstance().getLocalised_plzcheck_inet_con(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCancelled() {

		super.onCancelled();
	}

	@Override
	protected MizeResponse doInBackground(T... params) {
		// Positive values are lower priorities on Android, so this request thread yields to the UI
		// thread.
		android.os.Process.setThreadPriority(9);
		// Both SERVICE_URL and PARAM_LIST must be present, and PARAM_LIST must be a JSON object of
		// string values; for example, {"id":"42"} becomes a map from id to 42. Otherwise, or on
		// any exception, null is returned.
		if (this.bundle != null
				&& this.bundle.getString("PARAM_LIST") != null
				&& bundle.getString("SERVICE_URL") != null) {

			try {

				MizeResponse domainAttributes = null;
				serviceUrl = this.bundle.getString("SERVICE_URL");

				if (serviceUrl != null) {
					// get the parameter list
					Gson gson = new Gson();
					Map<String, String> paramList = gson.fromJson(
							this.bundle.getString("PARAM_LIST"),
							new TypeToken<Map<String, String>>() {
							}.getType());

					MZNetworkResponse response = ServiceManager.getInstance().
							getNetworkResponse(serviceUrl,
									"GET", paramList, null);
					JSONParser<MizeResponse> parser = new JSONParser<MizeResponse>();
					domainAttributes = parser.covertJsonToDomain(response
							.getData());
				}

				return domainAttributes;
			} catch (JsonSyntaxException e1) {
				e1.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return null;
	}

	@SuppressWarnings("static-access")
	@Override
	public void onPostExecute(MizeResponse result) {
		try {
			if (result != null) {

				// A null result, or a meta with neither a status nor messages, calls no listener
				// at all, and only the dialog is closed below.
				if (result.getMeta() != null && result.getMeta().getStatus() != null) {

					// Success in any letter case closes the dialog and then passes the full result
					// on.
					if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
						Gson gson = new Gson();
						if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
							if (!hideProgress) {
								closeProgressDialog();
							}

							mizeRespListener.OnTaskCompleted(result);

						} else {
							handleFailureData(result.getMeta(), context);
						}
					} else {
						if (result.getMeta().getAppMessages() != null
								&& result.getMeta().getAppMessages().size() > 0) {
							// Messages with a null code are skipped. handleFailureData is called
							// once after the loop, unless every coded message is DEVICE_BLOCKED.
							boolean blocked = false;
							boolean failed = false;
							for (int i = 0; i < result.getMeta().getAppMessages().size(); i++) {
								if (result.getMeta().getAppMessages().get(i).getCode() != null) {
									if (result.getMeta().getAppMessages().get(i).getCode()
											.equalsIgnoreCase("DEVICE_BLOCKED")) {
										blocked = true;
										if (result.getMeta().getAppMessages().get(i)
												.getShortDesc() != null) {
											String msg = "This device has been deactivated from the Tech Connect. Please contact your Tech Connect administrator.\n"
													+ result.getMeta().getAppMessages()
													.get(i).getShortDesc();

											CommonUtilities.getInstance()
													.showDeviceBlockAlert(
															context,
															msg,
															"Device Deactivated!",
															msg,
															"OK");

										}

									} else {
										failed = true;
									}

								}
							}
							// For example, codes DEVICE_BLOCKED and X set both flags, so the block
							// alert shows and the listener still gets null. DEVICE_BLOCKED alone
							// shows only the alert, and the listener is not called.
							if (failed || !blocked) {
								handleFailureData(result.getMeta(), context);
							}

						} else {
							handleFailureData(result.getMeta(), context);
						}
					}

				} else if (result != null && result.getMeta() != null
						&& result.getMeta().getAppMessages() != null
						&& result.getMeta().getStatus() == null
						&& result.getMeta().getAppMessages().size() > 0) {

					// With a null status, the first message's short description is toasted and the
					// full result, not null, goes to the listener.
					Toast.makeText(context, result.getMeta().getAppMessages().get(0).getShortDesc(), Toast.LENGTH_SHORT).show();
					if (!hideProgress) {
						closeProgressDialog();
					}
					mizeRespListener.OnTaskCompleted(result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		// This runs after every branch, including the exception path.
		if (!hideProgress) {
			closeProgressDialog();
		}

	}

	/**
	 * Turns any failed reply into OnTaskCompleted(null) after closing the dialog, so listeners see
	 * a failure as a null result and get neither the meta nor its messages.
	 */
	private void handleFailureData(ResponseMeta meta, AppCompatActivity context2) {
		try {
			if (meta != null && meta.getAppMessages() != null
					&& meta.getAppMessages().size() > 0) {
				String msg = "";
				for (int i = 0; i < meta.getAppMessages().size(); i++) {
					msg += meta.getAppMessages().get(i).getShortDesc() + "\n";
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!hideProgress) {
			closeProgressDialog();
		}

		mizeRespListener.OnTaskCompleted(null);

	}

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
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		// Forwards only the first progress value; an empty call would throw
		// ArrayIndexOutOfBoundsException.
		mizeRespListener.OnTaskInProgress(progress[0]);
	}

	private void showProgressDialog(AppCompatActivity context) {
		progressDialog = new ProgressDialog(context);
		String str = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
		// Only null falls back to the fixed English text; an empty localized string is set as the
		// message as it is.
		if (str == null) {
			progressDialog.setMessage("Loading Please wait...");
		} else {
			progressDialog.setMessage(str);
		}
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		if (!context.isFinishing()) {
			if (progressDialog != null)
				progressDialog.show();
		}
	}

	public void closeProgressDialog() {
		// Does nothing if no dialog was created or the activity is finishing.
		if (progressDialog != null && !context.isFinishing()) {
			progressDialog.dismiss();
		}
	}

}
