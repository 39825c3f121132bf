/*
 * Hosts one knowledge center search result fragment in R.id.display_result:
 * KCSearchKeyWordsFragment when the internet is available, otherwise OfflineDownloadsKCFragment,
 * each given the launching intent's extras as arguments. The instance is published through a
 * static field for getInstance(). KnowledgeCenterSpecs holds the current container ID: onCreate
 * and onResume point it at this activity's container, and onPause points it back at the main
 * activity's container for a "global_search" type.
 */
package com.selvimex.knowledgecenter.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.knowledgecenter.db.KCDataBaseHelper;
import com.selvimex.knowledgecenter.fragment.KCSearchKeyWordsFragment;
import com.selvimex.knowledgecenter.fragment.OfflineDownloadsKCFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

public class GlobalSearchResultDisplayActivity extends AppCompatActivity {
	private KCDataBaseHelper mydbhelper;
	private Typeface typeFace;
	Bundle extras;
	private boolean isProductFilterDone;
	/**
	 * Assigned in onCreate and not cleared anywhere in this class.
	 */
	public static GlobalSearchResultDisplayActivity globalSearchResultDisplayActivity;
	public static GlobalSearchResultDisplayActivity getInstance() {
		return globalSearchResultDisplayActivity;
	}
	private void setAppTheme() {
		// Reads the static instance, so it works only after onCreate has assigned that field.
		CXBranding.getInstance().setAppTheme(getInstance(), R.style.BlueActionBarTheme);		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalSearchResultDisplayActivity = this;
		// Must follow the static assignment and precede setContentView so the theme applies to the
		// inflated layout.
		setAppTheme();
		setContentView(R.layout.activity_global_search_result_disaplay);
		mydbhelper = new KCDataBaseHelper(this);
		KnowledgeCenterSpecs.getInstance().setContainerID(this,
				R.id.display_result);
		typeFace = Typeface.createFromAsset(KnowledgeCenterSpecs.getInstance()
				.getActivityInstance().getAssets(), "fonts/ccmize.ttf");
		// The action bar and the font assets come from KnowledgeCenterSpecs.getActivityInstance()
		// rather than directly from this activity.
		final ActionBar actionBar = KnowledgeCenterSpecs.getInstance()
				.getActivityInstance().getSupportActionBar();
		actionBar.setCustomView(R.layout.kc_search_actionbar_in_keywords_fragment);
		Button backArrow = (Button) actionBar.getCustomView().findViewById(
				R.id.back_arrow);
		Button filter = (Button) actionBar.getCustomView().findViewById(
				R.id.button_refine_search_icon);
		Button scanButton = (Button) actionBar.getCustomView().findViewById(
				R.id.button_scan);
		Button markAsFavourite = (Button) actionBar.getCustomView()
				.findViewById(R.id.button_favourite);
		Button clearTextButton = (Button) actionBar.getCustomView()
				.findViewById(R.id.button_clear_txt);

		TextView txtTitle = (TextView) actionBar.getCustomView().findViewById(
				R.id.dummyView);

		CXBranding.getInstance()
				.setActionBarBackArrowColor(this, backArrow);
		backArrow.setTypeface(typeFace);
		CXBranding.getInstance().setActionBarTitleColor(this, markAsFavourite);
		CXBranding.getInstance().setActionBarTitleColor(this, filter);
		CXBranding.getInstance().setActionBarTitleColor(this, scanButton);
		CXBranding.getInstance().setActionBarTitleColor(this, clearTextButton);
		CXBranding.getInstance().setActionBarColor(this,
				actionBar.getCustomView());
		backArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KnowledgeCenterSpecs.getInstance().getActivityInstance()
						.finish();
			}
		});
		extras = getIntent().getExtras();

		if (extras != null) {
			// Whenever extras exist they must carry "type_of_search", since equals is called on it
			// directly; "lookup_search" puts 1 in "go_to_results", and any other value puts 0.
			if (extras.getString("type_of_search").equals("lookup_search")) {
				extras.putInt("go_to_results", 1);
			}else {
				extras.putInt("go_to_results", 0);
			}
			// A missing key yields false.
			isProductFilterDone=extras.getBoolean("PRODUCTFILTER_DONE");
			if(extras.containsKey("isFromGlobalSearch"))
				{if(extras.getBoolean("isFromGlobalSearch"))
					{KnowledgeCenterSpecs.getInstance().initForGlobalSearch(this, "sb_knowledge_center");
				}
					}
			// The mutated extras, including "go_to_results", become the arguments of whichever
			// fragment is chosen.
			if (ConnectionManager.getInstance().isInternetAvailable(this))	{
				
				KCSearchKeyWordsFragment myFragment = new KCSearchKeyWordsFragment();
				
				myFragment.setArguments(extras);
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.display_result, myFragment).commit();
			} else {
				// Offline, the standard action bar title and home parts are hidden and the custom
				// view's title text is shown instead.
				actionBar.setDisplayShowHomeEnabled(false);
				actionBar.setDisplayShowTitleEnabled(false);
				actionBar.setDisplayHomeAsUpEnabled(false);
				actionBar.setDisplayShowCustomEnabled(true);
				CXBranding.getInstance().setActionBarTitleColor(this, txtTitle);
				txtTitle.setVisibility(View.VISIBLE);
				// The title is set only when the key is present with a non-null value; otherwise
				// the text from the layout stays.
				if(extras.containsKey("BUNDLE_KEY_OFFLINE_TITLE") && extras.getString("BUNDLE_KEY_OFFLINE_TITLE") != null) {
					txtTitle.setText(extras.getString("BUNDLE_KEY_OFFLINE_TITLE"));	
				}
				OfflineDownloadsKCFragment myFragment = new OfflineDownloadsKCFragment();			
				myFragment.setArguments(extras);
				getSupportFragmentManager().beginTransaction()
					.replace(R.id.display_result, myFragment).commit();
			}
		}
	}
	public KCDataBaseHelper getMyDBHelper() {
		return mydbhelper;
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The constant is compared first, so a missing "type_of_search" simply skips the reset.
		if (extras != null && "global_search".equals(extras.getString("type_of_search"))) {
			KnowledgeCenterSpecs.getInstance().setContainerID(KnowledgeCenterSpecs.getInstance().getMainActivityInstance(),
					KnowledgeCenterSpecs.getInstance().getMainContainer());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Portrait is forced only when the feature is included; otherwise the orientation is left
		// unchanged.
		if(AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_FORCE_ENABLE_PORTRAIT")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Re-points the container at this activity on every resume, undoing the onPause reset when
		// the user returns.
		KnowledgeCenterSpecs.getInstance().setContainerID(this,
				R.id.display_result);	
	}
}
