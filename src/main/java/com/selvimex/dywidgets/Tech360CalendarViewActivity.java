/*
 * Shows a "Tech 360" calendar screen that lists a technician's calendars. onCreate loads the
 * layout and font, then builds a custom action bar through setupActionBar, which must run first
 * because it assigns actionbarTitle. Only after that can the title be set. loadCalendarSection
 * reads the shared domain JSON string from MZDataController, parses it into a ResourceDefinition
 * and hands its calendar list to a TechCalendarAdapter on a vertical RecyclerView. The close icon
 * in the action bar finishes the activity.
 */
package com.selvimex.dywidgets;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvimex.CCMizeTextView;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.domain.resource.ResourceDefinition;

public class Tech360CalendarViewActivity extends AppCompatActivity {

	private CCMizeTextView actionbarNavIcon;
	private TextView actionbarTitle;
	private Typeface typeFace;
	LinearLayout ll_main_container;
	private MZDomainUtils domUtils;
	private RecyclerView recyler_view;

	private ResourceDefinition resourceDefinition;
	private TextView tech_name;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tech_360calendar_activity_layout);
		// The font is loaded from assets into typeFace but is not applied to any view in this
		// class.
		typeFace = Typeface.createFromAsset(this.getAssets(), "fonts/ccmize.ttf");
		setupActionBar();
		// This relies on setupActionBar having just assigned actionbarTitle from the inflated
		// action bar view. Swapping these two lines would dereference a null field.
		actionbarTitle.setText("Tech 360");

		tech_name = findViewById(R.id.tech_name);
		tech_name.setText("Calendar");
		
		loadCalendarSection();
	}

	private void loadCalendarSection() {
		ll_main_container = (LinearLayout) findViewById(R.id.ll_main_container);
		// The same JSON string feeds both MZDomainUtils and the Gson parse below, so both read one
		// snapshot of the domain data.
		String domObjJSonString = MZDataController.getInstance().getDomObjJSonString();
		domUtils = MZDomainUtils.getInstance(domObjJSonString);

		//inflate calendar rows
		recyler_view = findViewById(R.id.recyler_view);
		recyler_view.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false));

		// Gson maps the whole domain JSON onto ResourceDefinition. Its calendar list becomes the
		// adapter's data, and the adapter keeps that list reference rather than copying it.
		resourceDefinition = Utils.getInstance().getGson().fromJson(
				domObjJSonString, ResourceDefinition.class);

		TechCalendarAdapter techCalendarAdapter = new TechCalendarAdapter(this, resourceDefinition.getCalendars());

		recyler_view.setAdapter(techCalendarAdapter);
	}

	protected void setupActionBar() {
		// This assumes the theme supplies a support action bar. The built-in title, home and logo
		// are turned off so that only the custom view set below shows.
		ActionBar actbar = getSupportActionBar() ;
		actbar.setDisplayShowTitleEnabled(false);
		actbar.setDisplayHomeAsUpEnabled(false);
		actbar.setDisplayShowHomeEnabled(false);

		LayoutInflater inflater = LayoutInflater.from(this) ;
		View menuView = inflater.inflate(R.layout.info360_actionbar_layout, null);
		actionbarNavIcon = (CCMizeTextView) menuView.findViewById(R.id.textClose);
		actionbarTitle = (TextView) menuView.findViewById(R.id.textTitle);

		actbar.setDisplayUseLogoEnabled(false);
		actbar.setHomeButtonEnabled(false);
		actbar.setDisplayShowCustomEnabled(true) ;

		// MATCH_PARENT in both directions lets the custom bar fill the whole action bar area, so
		// the branding background below covers it fully.
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT ,
				ActionBar.LayoutParams.MATCH_PARENT) ;
		actbar.setCustomView(menuView, params);

		// Branding colours are applied after inflation to the title, the close icon and the bar
		// background, in that order.
		CXBranding.getInstance().setActionBarTitleColor(this, actionbarTitle);
		CXBranding.getInstance().setActionBarBackArrowColor(this, actionbarNavIcon);
		CXBranding.getInstance().setActionBarColor(this, menuView);

		actionbarNavIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the screen is the only action the custom bar offers; the home-as-up
				// handling was disabled above.
				finish();
			}
		}) ;

	}
}
