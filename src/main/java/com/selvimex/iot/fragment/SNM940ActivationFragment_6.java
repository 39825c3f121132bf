/*
 * Shows a modal dialog that offers three ways to deliver the control box activation file: attach
 * it to an email, write it to a USB drive, or post each option key over the network. The
 * fragment's own view stays empty, and the dialog is built anew by each dialogProcess() call. The
 * successful email, USB and network paths all navigate through IOTSpecs to SNM1, and Cancel
 * navigates to SNM5. Two of the USB failure results and the network failure alert call
 * dialogProcess() again to reopen the choices. The network path runs SubmitTask, whose
 * doInBackground posts keys one at a time through submit_option_key and whose onPostExecute acts
 * on the single string result.
 */
package com.selvimex.iot.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selvimex.MZAsyncCoroutine;
import com.selvimex.androidutils.USBHost.USBHostManager;
import com.selvimex.iot.R;
import com.selvimex.iot.common.IOTSpecs;
import com.selvimex.iot.common.g;
import com.selvimex.iot.common.u;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SNM940ActivationFragment_6 extends Fragment {
	/**
	 * Static, so it is shared by every instance of this fragment and reassigned each time a view
	 * is created.
	 */
	static WifiManager mWifiManager;
	ViewGroup container;
	LayoutInflater inflater;
	Bundle savedInstanceState;
	public static final String TAG = "SNM940ActivationFragment";
	LinearLayout fragment_view;
	Dialog dialog;
	public boolean device_detected = false;
	/**
	 * Shared by all three delivery paths and reassigned on every click, so it holds only the most
	 * recent wait dialog, which the USB handler or SubmitTask.onPostExecute dismisses.
	 */
	private ProgressDialog simpleWaitDialog;
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mWifiManager = (WifiManager) g.ctx.getSystemService(Context.WIFI_SERVICE);
		this.inflater = inflater;
		this.container = container;
		this.savedInstanceState = savedInstanceState;

		// This empty layout only fills the parent; everything the user interacts with is the
		// AlertDialog shown by dialogProcess().
		fragment_view = new LinearLayout(getActivity());
		fragment_view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// Runs on every view creation, so recreating the view shows a fresh dialog.
		dialogProcess();
		return fragment_view;
	}

	/**
	 * Each call inflates a new dialog view and wires new listeners that capture that call's
	 * dialog, which lets failure paths call it again to reopen the choices.
	 */
	public void dialogProcess() {

		/**
		 * Create instance of AlertDialog
		 */
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(g.activity);
		/**
		 * Initialise the submit dialog view
		 */
		View dialogView = LayoutInflater.from(g.ctx).inflate(R.layout.snm940_submit_dialog, null);
		dialogBuilder.setView(dialogView);

		/**
		 * Handle Negative click operation
		 */
		dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();
				IOTSpecs.getInstance().navigateToSNM5(null);
			}
		});
		// Final so the click listeners below can dismiss this exact dialog instance.
		final AlertDialog dialog = dialogBuilder.create();
		LinearLayout email_button, usb_button;

		email_button = (LinearLayout) dialogView.findViewById(R.id.email_button);
		usb_button = (LinearLayout) dialogView.findViewById(R.id.usb_button);
		
		
		email_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				//Check internet connection
				if(connectedToInternet(g.activity)==true) {
					// The connection check only gates the step; the mail itself is sent by
					// whichever app the user picks in the chooser.
					simpleWaitDialog = ProgressDialog.show(getActivity(), "Setting Up Email", "Please wait..");
					simpleWaitDialog.setCancelable(true);
					final Intent i = new Intent(Intent.ACTION_SEND);
					// A generic binary MIME type, so the chooser lists apps that accept any file
					// attachment.
					i.setType("application/octet-stream");
					i.putExtra(Intent.EXTRA_SUBJECT, "Control Box (CB450) Activation File");
					i.putExtra(Intent.EXTRA_TEXT, "File Attached..");
					File file = g.SNM940_CONTROL_BOX_ACTIVATION_FILE;
					boolean exists = (file.exists());
					// On a missing or unreadable file only the wait dialog is closed; the submit
					// dialog stays open so another option can be picked.
					if (!exists || !(file.canRead())) {
						u.showToast("Attachment Error", g.activity);
						simpleWaitDialog.dismiss();
					}
					else
					{
						Uri uri = Uri.fromFile(file);
						i.putExtra(Intent.EXTRA_STREAM, uri);
						// The chooser is started and the fragment navigates to SNM1 at once,
						// without waiting to learn whether the mail was sent.
						startActivity(Intent.createChooser(i, "Send mail..."));
						simpleWaitDialog.dismiss();
						dialog.dismiss();
						IOTSpecs.getInstance().navigateToSNM1();
					}
				}
				else
				{
					u.show_alert_dialog_OK("Info", "There is no internet connection. Please connect and try again." , g.activity);
				}
			}	
		} );

		usb_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				simpleWaitDialog = ProgressDialog.show(getActivity(), "Submitting to USB", "Please wait..");
				simpleWaitDialog.setCancelable(true);
				String message = "Option Keys "+g.SNM940_SERIAL_NUM;
				try {
					// The whole file is read into memory as one string using the platform default
					// charset before the USB save is attempted.
					String option_key_data = FileUtils.readFileToString(g.SNM940_CONTROL_BOX_ACTIVATION_FILE);
					int saveData = USBHostManager.getInstance().saveDataToUSB(	
							(AppCompatActivity) getActivity(), "mize", message, option_key_data);
					simpleWaitDialog.dismiss();
					// The submit dialog closes before the result is checked, so the 0 case below
					// calls dialogProcess() to offer the choices again. Any value other than 0 or
					// 1 shows an error alert and also calls dialogProcess().
					dialog.dismiss();

					/* 0 means no USB attachment was found or the feature is not supported,
					 * 1 means the file was saved
					 */
					if (saveData==0) {
						u.show_alert_dialog_OK("Info", "No USB attachment detected, or this feature is not supported by this device", g.activity);
						dialogProcess();
					}
					else if(saveData==1) 
					{
						u.show_alert_dialog_OK("Info", "Control Box Option Key File Successfully Added to USB drive", g.activity);
						IOTSpecs.getInstance().navigateToSNM1();
					}
					else 
					{
						u.show_alert_dialog_OK("Info", "Failed to save file to USB drive", g.activity);
						dialogProcess();
					}

				}
				catch(Throwable t)
				{
					// Any failure in reading the file or in the USB save lands here; the submit
					// dialog was not dismissed in that case, so the user can choose again.
					simpleWaitDialog.dismiss();
					u.showToast("No USB attachment detected, or this feature is not supported by this device", g.activity);
				}
			}
		});

		/* Add the WiFi mechanism. */

		LinearLayout layoutWiFi =(LinearLayout) dialogView.findViewById(R.id.wifi_button);
		/*
		 * Check if current user has enabled wifi activation feature.
		 */
		if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FEATURE_WIFI_ACTIVATION")) {
			// The listener below is attached in both cases, but a GONE view cannot be clicked, so
			// the network path is reachable only with this feature.
			layoutWiFi.setVisibility(View.VISIBLE);
		}
		else {
			layoutWiFi.setVisibility(View.GONE);
		}

		layoutWiFi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				boolean isInternetAvailable = connectedToInternet(g.activity);

				if (isInternetAvailable == true) {
					// The submit dialog closes before the task starts; a failed result reopens it
					// from onPostExecute.
					dialog.dismiss();
					simpleWaitDialog = ProgressDialog.show(getActivity(), "Submitting Option Keys", "Please wait..");
					simpleWaitDialog.setCancelable(true);
					// A new task is created for each click and executed with no parameters.
					SubmitTask<Object> task = new SubmitTask<Object>();
					task.execute();
				}
				else
				{
					u.show_alert_dialog_OK("Info", "There is no internet connection. Please connect and try again." , g.activity);
				}
			}	
		} );

		dialog.show();
	}
	
	/**
	 * Returns true when an active network exists and is connected or still connecting, and false
	 * when there is no active network; it does not test whether a server is reachable.
	 */
	public boolean connectedToInternet(Context context) {
		boolean isConnected = false;

		ConnectivityManager conMgr =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);       
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

		if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
			isConnected = true;
		} else  {
			isConnected = false;

		}

		return isConnected;
	}

	/* Upload Option Key*/
	public String submit_option_key (String option_key) throws IOException, ClientProtocolException {
		// Sends one key as the form field "code" in a URL-encoded POST and returns "true" only for
		// status 200 and "false" for any other status. Network errors are thrown to the caller
		// rather than turned into "false" here.
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		nvp.add(new BasicNameValuePair("code",option_key));
		InputStream is = null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost= new HttpPost(g.SNM940_INTERNAL_CONTROL_BOX_OPTION_KEY_POST_STRING);
		httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		HttpEntity entity = new UrlEncodedFormEntity(nvp);
		httppost.setEntity(entity);
		try {
		HttpResponse response = httpclient.execute(httppost); 
		HttpEntity respEntity = response.getEntity();
		is = respEntity.getContent();
		// The body is fully read and printed before the status is checked; its content does not
		// affect the result.
		String responseString=convertStreamToString(is);
		System.out.println(responseString);
	    int response_code = response.getStatusLine().getStatusCode();
		if(response_code == 200) {
			return "true";
		}
		else 
		{
			return "false";
		}
		} finally {
			// Runs after the return value is computed and also when execute throws, so each call
			// creates and releases its own client.
			httpclient.getConnectionManager().shutdown();
		}
	}

	/*Reads the whole stream into a string and closes it*/
	private static String convertStreamToString(InputStream is) {
		// Uses the platform default charset and appends "\n" after every line, so "a\r\nb" becomes
		// "a\nb\n". If a read fails midway, the text read so far is returned.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return sb.toString();
	}

	/**
	 * The result string is "true", "false" or "", and onPostExecute treats anything but "true" as
	 * failure.
	 */
	class SubmitTask<T> extends MZAsyncCoroutine<T, String, String> {
		public String[] uri;
		@Override
		protected String doInBackground(T... params) {
			String response="";
			try {

				// Posting stops at the first key that is not accepted or that throws, and the
				// result is then "false". A null or empty list leaves "", which takes the failure
				// branch.
				if(g.option_keys_array_list != null) {
					if(g.option_keys_array_list.size() > 0) {
						for(int i=0;i<g.option_keys_array_list.size();i++) {
							response = submit_option_key(g.option_keys_array_list.get(i));
							// With three keys where the second gets status 500, response becomes
							// "false" and the third key is never sent.
							if (!response.equals("true")) break;
						}
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				response = "false";
			} catch (IOException e) {
				e.printStackTrace();
				response = "false";
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismisses the wait dialog assigned by the network click just before execute().
			simpleWaitDialog.dismiss();
			if(result.equals("true")) {
				// Navigation happens first, then the completion alert is shown on g.activity.
				IOTSpecs.getInstance().navigateToSNM1();
				u.show_alert_dialog_OK("Control Box Activation Complete!", "Please restart control box.", g.activity);
			}
			else
			{
				AlertDialog.Builder builder_restart = new AlertDialog.Builder(g.activity);
				builder_restart.setTitle("Control Box Activation!");
				builder_restart
				.setMessage("Sending to Control Box failed. Please try again.")
				.setCancelable(true)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						// Pressing OK rebuilds the submit dialog; dismissing the alert another
						// way, which setCancelable(true) allows, does not.
						dialogProcess();
						dialog.dismiss();
					}
				});
				builder_restart.show();	
			}
		}	
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Override
	public void onPause() {
		super.onPause();
	
	}
	@Override
	public void onResume() {
		super.onResume();
	}
}
