/*
 * Opens an edit screen for a domain object taken from the shared data controller and posts that
 * object's JSON to the URL passed in the intent extras when the "create" button is pressed. On a
 * response with items and a SUCCESS status, it shows a toast and closes.
 */
package com.selvimex.dywidgets;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.selvimex.AsyncTaskListener;
import com.selvimex.androidutils.R;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.uimodel.MZMetaField;

public class CreateKOActivity extends MZActivity_Edit_SO {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// SB_NAME, domObjJSonString and MODE are set before super.onCreate so the parent screen is
		// built with them. MODE is then forced to edit mode whatever the extras said.
		if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("sb_name")){
			SB_NAME = getIntent().getExtras().getString("sb_name");
		}
		domObjJSonString = MZDataController.getInstance().getDomObjJSonString();
		MODE = getIntent().getExtras().getInt("MODE", EDIT_MODE_CONSTATNT);
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(R.style.DialogAnimations);
		MODE = EDIT_MODE_CONSTATNT;
		txt_left_nav_icon.setVisibility(View.GONE);
		txt_left_nav_icon_opened.setVisibility(View.GONE);
	}

	@Override
	public void performButtonClick(View v) {
		// Stays -1 unless the clicked view's MZMetaField has a "tag" attribute of "create". Any
		// other value leaves the click doing nothing.
		int action = -1;
		
		if (v != null) {
			MZMetaField field = (MZMetaField) v.getTag();
			
			String param = MZDomainUtils.getValueFrmAttrs("tag",field.getAttrs());
			
			switch (param) {
			case "create":
				action = 0;
				break;
			
			}
		}

		
		switch (action) {

		case 0:

			try {

				// Only OnTaskCompleted acts. A null response, an empty item list or a non-SUCCESS
				// status leaves the screen open without any message.
				AsyncTaskListener postListener = new AsyncTaskListener() {

							@Override
							public void  OnTaskInProgress(int percentage) {

							}

							@Override
							public void OnTaskStarted() {

							}

							@Override
							public void OnTaskCompleted(MizeResponse response) {

								if (response != null && response.getItems() != null && response.getItems().size() > 0) {
							
									if(response.getMeta()!= null && response.getMeta().getStatus()!= null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
										Toast.makeText(CreateKOActivity.this, "Saved Successfully", Toast.LENGTH_LONG).show();
										finish();
									}
								}

							}							

						};


 			// The body is domObjJSonString as read in onCreate, so edits are sent only if the
 			// parent screen writes them back to that field.
 			Bundle postParamsMap = new Bundle();
				postParamsMap.putString("postString", domObjJSonString);
				postParamsMap.putString("URL", getIntent().getExtras().getString("URL"));
				Log.d("CC# postData",domObjJSonString);
				Log.d("CC# postURL",getIntent().getExtras().getString("URL"));

				GenericPostDataAsyncTaskPost mPostData = new GenericPostDataAsyncTaskPost(
						CreateKOActivity.this, postParamsMap, postListener);

				mPostData.execute();

			

			} catch (Exception e) {

				e.printStackTrace();

			}

			break;

		default:
			break;
		}
	}
	

}
