/*
 * Shows location search results on a Baidu map inside the results screen. onCreateView reads the
 * searched point, zoom level and locator type from the fragment arguments and takes the result
 * list from LocatorHandler. setUpMap and setUpClusterer then load every result that has
 * coordinates into a ClusterManager and add a marker for the searched point. Tapping a marker
 * builds an info window. Tapping that window, or a cluster item, stores the choice as a recent
 * location and opens BaiduMapDetailsFragment with the result arguments from LocatorSpecs. The
 * action bar views belong to the host activity and are looked up through LocatorSpecs. MapView
 * lifecycle calls are forwarded from the fragment, and branding properties restyle text sizes and
 * colors.
 */
package com.selvimex.locator.baidu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.BrandingHelper;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.branding.MZLocatorBrandProperties;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.locator.Address;
import com.selvimex.domain.locator.LocationItem;
import com.selvimex.domain.locator.LocatorIntls;
import com.selvimex.locator.R;
import com.selvimex.locator.activity.LocationsResultActivity;
import com.selvimex.locator.activity.LocatorHelpActivity;
import com.selvimex.locator.baidu.baiduclustering.BaiduMapClusterItem;
import com.selvimex.locator.baidu.baiduclustering.Cluster;
import com.selvimex.locator.baidu.baiduclustering.ClusterManager;
import com.selvimex.locator.common.LocatorHandler;
import com.selvimex.locator.common.LocatorSpecs;
import com.selvimex.locator.db.LocatorDBManager;
import com.selvimex.locator.db.RecentLocations;
import com.selvimex.locator.fragment.LocationsListViewFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements the cluster manager callbacks; setUpClusterer registers this instance for cluster
 * clicks and cluster info window clicks each time it rebuilds the manager.
 */
@SuppressLint("NewApi")
public class BaiduMapViewFragment extends Fragment implements
		ClusterManager.OnClusterClickListener<BaiduMapClusterItem>,
		ClusterManager.OnClusterItemClickListener<BaiduMapClusterItem>, ClusterManager.OnClusterInfoWindowClickListener<BaiduMapClusterItem> {

	private static final String TAG = BaiduMapViewFragment.class.getSimpleName();
	/**
	 * Views from this fragment's own layout, found in onCreateView; in this class the result
	 * labels only receive branding sizes and colors, never text.
	 */
	TextView txt_result_loc, mapTabTxt, listTabTxt, txt_result,
			txt_map_result_loc, txt_res_locator_header;
	/**
	 * Unlike the fields above, these come from the host activity's layout through
	 * LocatorSpecs.getInstance().activityInstance, not from this fragment's view.
	 */
	public TextView back_arrow, txt_res_option_font;
	private TextView txt_trimble_web;
	private LinearLayout ll_trimble_wc;
	private MapView mMapView;
	/**
	 * Filled from the fragment arguments; when the typeOfLocator key is absent, actionBarTitle
	 * becomes null and displayLocaleLabels would then throw on equalsIgnoreCase.
	 */
	public String srcFragment = "",actionBarTitle = "";
	public String searchedLocation = "", selectedCategory = "",
			selected_res_location = "";
	FragmentManager fragmentManager;
	View view;
	/**
	 * Intent extras of the host activity, refreshed whenever an info window is built; the info
	 * window click handler reads searched_location from it.
	 */
	private Bundle searchedBundle;
	public Button need_help_button;
	private BaiduMap mBaiduMap;
	/**
	 * Rebuilt from scratch on every setUpClusterer call; the previous manager's items are cleared
	 * first.
	 */
	private ClusterManager<BaiduMapClusterItem> mClusterManager;
	public MarkerOptions curLocMarkerOptions;
	/**
	 * Result list shared by addItems and findLocationItem; it is only assigned when arguments
	 * exist, and findLocationItem iterates it directly, so it must be set before any marker or
	 * item is clicked.
	 */
	public LinkedList<LocationItem> locationsList;
	LinearLayout listTab;
	/**
	 * Only compared against 5 in setUpClusterer: any value below 5 gives map zoom 3, anything else
	 * gives zoom 5, so a zoomlevel of 12 still shows zoom 5.
	 */
	public int zoomlevel = 5;
	boolean isOnPause;
	public MZLocatorBrandProperties mzLocatorBrandProperties = new MZLocatorBrandProperties();
	/**
	 * Centre of the map and position of the searched-point marker; without arguments both stay 0,
	 * which centres the map at latitude 0, longitude 0.
	 */
	public double enteredLattitude = 0, enteredLongtitude = 0;
	public final String tagText = BaiduMapViewFragment.class.getSimpleName();
	private Typeface tempTypeFace = null;
	/**
	 * Result of the client feature check in onCreateView; the help button's visibility uses a
	 * separate call to the same check.
	 */
	private boolean is_trimble = false;
	/**
	 * Replaces the header text with a localized label, but only for the two titles matched
	 * case-insensitively here and only when the localization lookup returns a value; otherwise the
	 * raw actionBarTitle set in onCreateView stays.
	 */
	private void displayLocaleLabels(){
		if (actionBarTitle.equalsIgnoreCase("Service Locator")) {
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LABEL_SERVICE_LOCATOR)) != null)
				txt_res_locator_header.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LABEL_SERVICE_LOCATOR)));
		} else if (actionBarTitle.equalsIgnoreCase("Training Locator")) {
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LABEL_TRAINING_LOCATOR)) != null)
				txt_res_locator_header.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LABEL_TRAINING_LOCATOR)));
		}
	}

	public BaiduMapViewFragment() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The inflated view is kept across view re-creation, so a fragment returning from the back
		// stack reuses it, while the map setup and listeners below still run again.
		if (view == null) {
			view = inflater.inflate(
					R.layout.baidu_locations_map_view_fragment_layout,
					container, false);
		}
		// The locator typeface is fetched once and reused for the icon views here and in onResume.
		if(tempTypeFace == null){
			tempTypeFace = LocatorSpecs.getInstance().getLocatorTypeFace();
		}
		// Kept for the transactions started later by the list icon and by the info window and
		// cluster item clicks.
		fragmentManager = getFragmentManager();
		is_trimble = AccessControlManager.getInstance().isFeatureIncluded(
				LocatorSpecs.getInstance().getActivityInstance(),
				"FEATURE_TRIMBLE_CLIENT");
		setHasOptionsMenu(true);
		// initialize the UI
		listTab = (LinearLayout) view.findViewById(R.id.listTab);
		txt_result_loc = (TextView) view
				.findViewById(R.id.txt_details_no_of_locations);
		mapTabTxt = (TextView) view.findViewById(R.id.mapTabTxt);
		listTabTxt = (TextView) view.findViewById(R.id.listTabTxt);
		txt_result = (TextView) view.findViewById(R.id.txt_result);
		txt_map_result_loc = (TextView) view
				.findViewById(R.id.txt_map_result_loc);
		need_help_button = (Button) view.findViewById(R.id.need_help_button);
		// The list icon lives in the activity's action bar; it gets the icon glyph text and the
		// icon typeface, and is raised so other views do not cover it.
		txt_res_option_font = (TextView) LocatorSpecs.getInstance().activityInstance
				.findViewById(R.id.txt_res_option_font);
		txt_res_option_font.setText(R.string.icon_list2 );
		txt_res_option_font.setTypeface(tempTypeFace);
		// By using bringToFront() we are avoiding z order of textview
		txt_res_option_font.bringToFront();
		txt_res_option_font
				.setVisibility(View.VISIBLE);
		back_arrow = (TextView) LocatorSpecs.getInstance().activityInstance
				.findViewById(R.id.btn_res_locator_back_arrow);
		back_arrow.setTypeface(tempTypeFace);
		back_arrow.bringToFront();
		txt_res_locator_header = (TextView) LocatorSpecs.getInstance().activityInstance
				.findViewById(R.id.txt_res_locator_header);
		txt_trimble_web = (TextView) LocatorSpecs.getInstance().activityInstance
				.findViewById(R.id.txt_trimble_web);
		txt_trimble_web.setTypeface(tempTypeFace);
		ll_trimble_wc = (LinearLayout) LocatorSpecs.getInstance().activityInstance
				.findViewById(R.id.ll_trimble_wc);
		
		txt_res_locator_header.bringToFront();
		// Opens a fixed partner web page through an ACTION_VIEW intent, handled by whatever app
		// accepts web links.
		ll_trimble_wc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://partner-locator.example/locator")));
			}
		});


		// The help button is shown only when the client feature is included; otherwise it keeps
		// the visibility from its layout.
		if (AccessControlManager.getInstance().isFeatureIncluded(
				LocatorSpecs.getInstance().getActivityInstance(),
				"FEATURE_TRIMBLE_CLIENT")) {
			need_help_button
					.setVisibility(View.VISIBLE);

		}
		need_help_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(LocatorSpecs.getInstance().getActivityInstance(),
						LocatorHelpActivity.class);
				startActivity(intent);

			}
		});

		// Both coordinates arrive as strings and go through Double.parseDouble, so a missing key
		// throws NullPointerException and text like "abc" throws NumberFormatException; "52.5"
		// becomes 52.5.
		if (getArguments() != null) {
			srcFragment = getArguments().getString("srcFragment");
			actionBarTitle = getArguments().getString("typeOfLocator");
			searchedLocation = getArguments().getString("searched_location");
			enteredLattitude = Double.parseDouble(getArguments().getString(
					"searched_lattitude"));
			enteredLongtitude = Double.parseDouble(getArguments()
					.getString("searched_longitude"));
			selectedCategory = getArguments().getString("selectedCategory", "");
			selected_res_location = getArguments().getString(
					"selected_res_location", "");
			zoomlevel = getArguments().getInt("zoomlevel", 5);
			// Shows the raw locator type first; displayLocaleLabels, called at the end of
			// onCreateView, may overwrite it with a localized label.
			txt_res_locator_header.setText(actionBarTitle);
			locationsList = LocatorHandler.getInstance().getResultLocationItem();
		}

		txt_res_option_font.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final FragmentTransaction ft = fragmentManager.beginTransaction();
				final Fragment locationsListViewFragment = new LocationsListViewFragment();
				// Marks the shared result arguments so the list fragment receives this fragment as
				// its source before navigation.
				if (LocatorSpecs.getInstance() != null
						&& LocatorSpecs.getInstance().getLocationResultArguments() != null) {
					LocatorSpecs.getInstance().getLocationResultArguments()
							.putString("srcFragment", "BaiduMapViewFragment");
				}
				NavigationHandler
						.getInstance()
						.navigateToFragment(
								LocatorSpecs.getInstance().getContainerID(),
								fragmentManager, ft,
								locationsListViewFragment,
								LocatorSpecs.getInstance()
										.getLocationResultArguments());
			}
		});

		back_arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Back closes the whole results activity through its static instance rather than
				// popping this fragment.
				LocationsResultActivity.activityInstance.finish();
			}
		});

		// Runs after argument parsing, because setUpMapFragment needs locationsList and the
		// entered coordinates. initBrandPropertiesObject must precede applyBrading, which reads
		// the field it fills.
		addBackKeyListener(view);					
		setUpMapFragment(view);
		initBrandPropertiesObject();
		applyBrading(view);
		displayLocaleLabels();
		return view;

	}

	@Override
	public void onPause() {
		super.onPause();
		// mMapView is null after onDestroy, hence the check before forwarding the pause to the
		// Baidu map.
		if (mMapView != null)
			mMapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();	
		// Restores the list icon's glyph, typeface, z order and visibility on each resume, as
		// onCreateView does.
		txt_res_option_font.setText(R.string.icon_list2 );
		txt_res_option_font.setTypeface(tempTypeFace);
		// By using bringToFront() we are avoiding z order of textview
		txt_res_option_font.bringToFront();
		txt_res_option_font
				.setVisibility(View.VISIBLE);
		// Forwards the resume to the Baidu MapView; this relies on onCreateView having assigned
		// mMapView.
		mMapView.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroys the native map once and clears the reference, so onPause skips a destroyed map.
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
	}

	/**
	 * Sets up the Baidu map view of the layout
	 */
	public void setUpMapFragment(View baiduMapView) {
		// The MapView comes from the given layout; its BaiduMap is kept in mBaiduMap and handed to
		// setUpMap.
		mMapView = (MapView) baiduMapView.findViewById(R.id.baidu_map);	
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		setUpMap(mBaiduMap);
	}

	/**
	 * Sets up the map accordingly when user enters or choose some location
	 */
	private void setUpMap(final BaiduMap mMap) {
		// The location the user searched for
		LatLng enteredLocation = new LatLng(enteredLattitude, enteredLongtitude);

		// Stored in tempMap as well, which is shared by the whole instance.
		tempMap = mMap;

		tempMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Marker for the searched point, titled with searchedLocation; the info window logic
		// compares marker titles with the searched location to hide the info symbol and ignore
		// clicks for this marker.
		curLocMarkerOptions = new MarkerOptions()
				.position(enteredLocation)
				.title(searchedLocation)
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.currentposition));
		// setUpClusterer calls mMap.clear(), so the searched-point marker must be added after it
		// or it would be wiped.
		setUpClusterer(mMap, locationsList);
		mMap.addOverlay(curLocMarkerOptions);
		mMap.getUiSettings().setZoomGesturesEnabled(true);

		// Setting on Marker click listener to the map
		mMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			// Called when marker is clicked
			@Override
			public boolean onMarkerClick(final Marker marker) {
				// Replaces the marker listener set in setUpClusterer with the same behaviour:
				// build and show an info window for the tapped marker.
				showInfoWindow(marker,mMap);
				return false;
			}

		});
	}
	/**
	 * Builds the info window for a marker from its title, or returns null when the title is null,
	 * in which case showInfoWindow shows nothing.
	 */
	private InfoWindow inflateInfoWindow(final Marker marker)
	{

		AppCompatActivity activity = LocatorSpecs.getInstance().getActivityInstance();
		final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.custom_marker_info, null);
		Gson gson = new Gson();
		final String tempTitle = marker.getTitle();
		if (tempTitle != null) {

			LocationItem locationItem = null;
			Log.d(TAG,"marker>>>>>>>>>>" + tempTitle);
			String jsonLocation;
			// Refreshes searchedBundle only when the activity has extras; otherwise the previous
			// value, possibly null, is kept.
			if (activity != null && activity.getIntent() != null && activity.getIntent().getExtras() != null) {
				searchedBundle = activity.getIntent().getExtras();
			}

			/*
			 * with this flag we are validating whether the marker title is a LocationItem an jsonstring or a string
			 * */

			try {
				// Tries to read the title as a JSON LocationItem; a title that is not a JSON
				// object makes Gson throw, which sets the shared flag to false and selects the
				// plain-text path below.
				jsonLocation = tempTitle;
				locationItem = gson.fromJson(jsonLocation,
						LocationItem.class);
				locationItem = gson.fromJson(jsonLocation,
						LocationItem.class);
				flag = true;
			} catch (Exception e) {
				flag = false;
			}

			TextView tv_loc_id = (TextView) view.findViewById(R.id.tv_loc_id);
			StringBuilder markerTitle = new StringBuilder();
			// For a parsed item the text is an optional type name line followed by the first
			// localized name, for example "Dealer\nNorth Depot"; otherwise the raw title is shown.
			if (flag && locationItem != null) {
				// The type name line is added only for the client code checked here.
				if(Utils.getInstance().isAClient("KEA")){
					// Logged-in users get the type name from the catalog; others get it from the
					// cached catalog entries in LocatorSpecs.
					if (CommonUtilities.getInstance().isLogeedin(activity)) {
						markerTitle.append(CatalogUtils.getInstance().getNameFromCatalog(activity,"LocatorEntityType", locationItem.getTypeCode())+"\n");
					} else {
						List<CatalogEntryCaches> locEnttVals = LocatorSpecs.getInstance().getLocEnttCatalogEntryCacheses();
						if(locEnttVals != null) {
							// Scans the cached entries for the first whose code matches the item's
							// type code case-insensitively; when none matches, no type line is
							// added.
							int locationCount = locEnttVals.size();
							for (int i = 0; i < locationCount; i++) {

								if (locEnttVals.get(i).getEntryCode().equalsIgnoreCase(locationItem.getTypeCode())) {
									markerTitle.append(locEnttVals.get(i).getEntryName() + "\n");
									break;
								}
							}

						}
					}
				}
				// Expects at least one localized entry on the item; an empty intl list would throw
				// here.
				markerTitle.append(locationItem.getIntl().get(0).getName());
				tv_loc_id.setText(markerTitle.toString());
			} else {
				tv_loc_id.setText(tempTitle);
			}


			TextView tv_loc_info_symbol = (TextView) view
					.findViewById(R.id.tv_loc_info_symbol);
			tv_loc_info_symbol
					.setTypeface(LocatorSpecs.getInstance().typeFace);

			tv_loc_info_symbol.bringToFront();

			if (activity != null && activity.getIntent() != null && activity.getIntent().getExtras() != null) {
				searchedBundle = activity.getIntent().getExtras();
			}

			// The info symbol appears only for a non-blank title that differs, ignoring case, from
			// searched_location; with searched_location "Berlin" and title "berlin" the symbol is
			// hidden.
			if (tempTitle != null && !tempTitle.trim().isEmpty()
					&& searchedBundle.getString("searched_location") != null
					&& !searchedBundle.getString("searched_location")
					.equalsIgnoreCase(tempTitle)) {

				tv_loc_info_symbol
						.setVisibility(View.VISIBLE);
			} else {
				tv_loc_info_symbol.setVisibility(View.GONE);
			}

			// Branding is reloaded for every window, so each info window picks up the current
			// properties.
			initBrandPropertiesObject();
			applyBradingInfo(view);

			/*
			 * Marker info click listener
			 * */

			view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Uses the same condition as the info symbol, so a click on the
							// searched point's window does nothing.
							if (tempTitle != null
									&& !tempTitle.trim().isEmpty()
									&& searchedBundle
									.getString("searched_location") != null
									&& !searchedBundle.getString(
									"searched_location")
									.equalsIgnoreCase(tempTitle)) {

								// The selection goes into the result arguments bundle, which is
								// passed on to the details fragment.
								Bundle locationResultBundle = LocatorSpecs
										.getInstance()
										.getLocationResultArguments();
								// Matches the title against the first localized names of
								// locationsList; when found, the whole item is stored as JSON,
								// otherwise the raw title is stored.
								LocationItem locationItem = findLocationItem(tempTitle);
								Log.d(TAG,"locationItem >>>>>> " + locationItem);

								if (locationItem != null) {
									Gson gson = new Gson();

									String locationString = gson
											.toJson(locationItem);
									locationResultBundle.putString(
											"selected_res_location", locationString);
									locationResultBundle.putString(
											"srcFragment",
											"BaiduMapViewFragment");
									// Every confirmed selection is saved as a recent location,
									// with the search origin, category and locator type taken from
									// the same bundle.
									LocatorDBManager dbManager =new LocatorDBManager(LocatorSpecs.getInstance().activityInstance);
									RecentLocations recent=new RecentLocations();
									recent.setSrcLattitude(locationResultBundle.getString("searched_lattitude"));
									recent.setSrcLongitude(locationResultBundle.getString("searched_longitude"));
									recent.setDestLocation(locationString);
									recent.setCategoryValue(locationResultBundle.getString("selectedCategory"));
									recent.setTypeOfLocator(locationResultBundle.getString("typeOfLocator"));
									dbManager.insertRecentLocaion(recent);

									final FragmentTransaction ft = fragmentManager
											.beginTransaction();
									final BaiduMapDetailsFragment baiduMapDetailsFragment = new BaiduMapDetailsFragment();
									NavigationHandler
											.getInstance()
											.navigateToFragment(
													LocatorSpecs
															.getInstance()
															.getContainerID(),
													fragmentManager,
													ft,
													baiduMapDetailsFragment,
													locationResultBundle,
													false);

								} else {

									// No matching item: the raw title becomes both the selected
									// location and the saved destination.
									locationResultBundle.putString(
											"selected_res_location", tempTitle);
									locationResultBundle.putString(
											"srcFragment",
											"BaiduMapViewFragment");
									LocatorDBManager dbManager =new LocatorDBManager(LocatorSpecs.getInstance().activityInstance);
									RecentLocations recent=new RecentLocations();
									recent.setSrcLattitude(locationResultBundle.getString("searched_lattitude"));
									recent.setSrcLongitude(locationResultBundle.getString("searched_longitude"));
									recent.setDestLocation(tempTitle);
									recent.setCategoryValue(locationResultBundle.getString("selectedCategory"));
									recent.setTypeOfLocator(locationResultBundle.getString("typeOfLocator"));
									dbManager.insertRecentLocaion(recent);

									final FragmentTransaction ft = fragmentManager
											.beginTransaction();
									final BaiduMapDetailsFragment baiduMapDetailsFragment = new BaiduMapDetailsFragment();
									NavigationHandler
											.getInstance()
											.navigateToFragment(
													LocatorSpecs
															.getInstance()
															.getContainerID(),
													fragmentManager,
													ft,
													baiduMapDetailsFragment,
													locationResultBundle,
													false);
								}

							}



						}
					});

			// The window is anchored at the marker's position with a vertical offset of -100.
			return new InfoWindow(view,marker.getPosition(),-100);
		}
		return null;
	}

	/**
	 * Shows the window only when inflateInfoWindow built one.
	 */
	private void showInfoWindow(final Marker marker,BaiduMap mMap) {
		InfoWindow window  = inflateInfoWindow(marker);


		if (window != null) {
			mMap.showInfoWindow(window, true);
		}
	}

	BaiduMap tempMap = null;
	List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	/**
	 * Set by inflateInfoWindow on each call to record whether the last title parsed as a
	 * LocationItem.
	 */
	boolean flag = false;
	/**
	 * Compares the title case-sensitively with each item's first localized name. The loop does not
	 * stop at a match, so when two items are both named "Depot" the later one is returned. It
	 * returns null when nothing matches.
	 */
	private LocationItem findLocationItem(String tempTitle) {
		LocationItem location = null;
		for (LocationItem locationItem : locationsList) {
			if (locationItem.getIntl() != null
					&& locationItem.getIntl().size() > 0
					&& locationItem.getIntl().get(0) != null
					&& locationItem.getIntl().get(0).getName() != null
					&& tempTitle.equals(locationItem.getIntl().get(0)
							.getName())) {
				location = locationItem;
			}
		}
		return location;
	}

	/**
	 * Initializes the Cluster Manager for applying clusters on the map
	 */
	private void setUpClusterer(final BaiduMap mMap, final LinkedList<LocationItem> locationList) {

		LatLng enteredLocation = new LatLng(enteredLattitude, enteredLongtitude);

		// Any earlier manager has its items cleared before being replaced, so repeated setup does
		// not carry old results over.
		if(mClusterManager != null){
			mClusterManager.clearItems();
			mClusterManager = null;
		}
		mClusterManager= new ClusterManager<>(LocatorSpecs.getInstance().getActivityInstance(), mMap);
		// Removes every overlay from the map, including markers from an earlier setup; setUpMap
		// adds the searched-point marker afterwards.
		mMap.clear();
		if( zoomlevel < 5 ){
			mMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(enteredLocation).zoom(3).build()));
		}else{
			mMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(enteredLocation).zoom(5).build()));
		}

		// Items must be added before cluster() is called, or the first clustering pass would see
		// an empty set.
		addItems(locationList);
		mClusterManager.cluster();
		// Point the map's listeners at the listeners implemented by the cluster
		// manager.
		mMap.setOnMapStatusChangeListener(mClusterManager);
		mClusterManager.setOnClusterClickListener(this);
		mClusterManager.setOnClusterInfoWindowClickListener(this);
		mMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(final Marker marker) {
				showInfoWindow(marker,mMap);
				return false;
			}
		});
	}

	/**
	 * Cluster taps do nothing beyond returning true.
	 */
	@Override
	public boolean onClusterClick(final Cluster<BaiduMapClusterItem> cluster) {
		return true;
	}

	/**
	 * Handles a tap on a single clustered item using its snippet text. It skips items without a
	 * snippet and snippets equal, ignoring case, to searchedLocation from the fragment arguments.
	 * When findLocationItem finds no match, nothing happens.
	 */
	@Override
	public boolean onClusterItemClick(BaiduMapClusterItem item) {

		if (item != null
				&& item.getmSnippet() != null
				&& item != null
				&& item.getmSnippet() != null) {
			String title = item.getmSnippet();

			// This path compares against the fragment's searchedLocation, whereas the info window
			// click compares against searched_location from the activity's intent extras.
			if (title != null
					&& !title.trim().isEmpty()
					&& title != null
					&& !title.trim().isEmpty()
					&& (searchedLocation != null && !searchedLocation
							.equalsIgnoreCase(title))) {

				Bundle locationResultBundle = LocatorSpecs.getInstance()
						.getLocationResultArguments();
				// Unlike the info window path, there is no raw-title fallback here; navigation
				// happens only when a matching item exists.
				LocationItem locationItem = findLocationItem(title);
				if (locationItem != null) {
					Gson gson = new Gson();

					String locationString = gson.toJson(locationItem);
					locationResultBundle.putString("selected_res_location",
							locationString);
					locationResultBundle.putString("srcFragment",
							"BaiduMapViewFragment");
					LocatorDBManager dbManager =new LocatorDBManager(LocatorSpecs.getInstance().activityInstance);
					RecentLocations recent=new RecentLocations();
					recent.setSrcLattitude(locationResultBundle.getString("searched_lattitude"));
					recent.setSrcLongitude(locationResultBundle.getString("searched_longitude"));
					recent.setDestLocation(locationString);
					recent.setCategoryValue(locationResultBundle.getString("selectedCategory"));
					recent.setTypeOfLocator(locationResultBundle.getString("typeOfLocator"));
					dbManager.insertRecentLocaion(recent);

					final FragmentTransaction ft = fragmentManager
							.beginTransaction();
					final BaiduMapDetailsFragment baiduMapDetailsFragment = new BaiduMapDetailsFragment();
					NavigationHandler.getInstance().navigateToFragment(
							LocatorSpecs.getInstance().getContainerID(),
							fragmentManager, ft, baiduMapDetailsFragment,
							locationResultBundle, false);
				}
			}
		}
		return true;
	}

	@Override
	public void onClusterInfoWindowClick(
			Cluster<BaiduMapClusterItem> bingMapClusterItemCluster) {
		bingMapClusterItemCluster.getPosition();

	}

	/**
	 * Turns each result into a cluster item. Null entries and items whose first address lacks an
	 * entity address, a geo block or either coordinate are skipped. Every non-null item must have
	 * at least one address, because get(0) is called unguarded.
	 */
	private void addItems(final LinkedList<LocationItem> locationsList) {

		if (locationsList != null && locationsList.size() > 0) {
			for (final LocationItem locationItem : locationsList) {

				if (locationItem != null) {
					final Gson gson = new Gson();
					String localTypeCode = null;

					if (locationItem.getTypeCode() != null) {
						localTypeCode = locationItem.getTypeCode();

					}

					// The whole item is serialized to JSON and travels with the cluster item,
					// alongside the display name and type code.
					String locationItemString = gson.toJson(locationItem);
					// Stays null when the item has no usable first localized name; the cluster
					// item is still added.
					String nameToBeDisplayed = null;
					if (locationItem.getIntl() != null
							&& locationItem.getIntl().size() > 0
							&& locationItem.getIntl().get(0) != null
							&& locationItem.getIntl().get(0).getName() != null) {
						nameToBeDisplayed = locationItem.getIntl().get(0)
								.getName();
					}

					if (locationItem
							.getAddresses()
							.get(0)
							.getEntityAddress() != null
							&& locationItem
									.getAddresses()
									.get(0)
									.getEntityAddress()
									.getAddressGeo() != null
							&& locationItem
									.getAddresses()
									.get(0)
									.getEntityAddress()
									.getAddressGeo()
									.getLatitude() != null
							&& locationItem
									.getAddresses()
									.get(0)
									.getEntityAddress()
									.getAddressGeo()
									.getLongitude() != null) {
						// Coordinates are stored as strings, so a non-numeric value such as "n/a"
						// throws NumberFormatException and stops the loop.
						double lat = Double.parseDouble(locationItem
								.getAddresses().get(0).getEntityAddress()
								.getAddressGeo().getLatitude());
						double lng = Double.parseDouble(locationItem
								.getAddresses().get(0).getEntityAddress()
								.getAddressGeo().getLongitude());

						BaiduMapClusterItem offsetItem = new BaiduMapClusterItem(lat, lng,nameToBeDisplayed,locationItemString,localTypeCode);
						mClusterManager.addItem(offsetItem);

					}
				}
			}
		}
	}


	/**
	 * Manage actions for back button key pressed
	 * 
	 * @param v view that receives the key events
	 */
	public void addBackKeyListener(View v) {
		/*
		 * Back key closes the results activity
		 */
		v.setFocusableInTouchMode(true);
		// The view must be focusable in touch mode and hold focus, or it would not receive the
		// back key events handled below.
		v.requestFocus();
		v.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Finishing only on ACTION_UP closes the activity once per press instead of on
					// both the down and up events; the event is never consumed.
					if (event.getAction() == KeyEvent.ACTION_UP) {
						LocationsResultActivity.activityInstance.finish();
						return false;
					}
				}
				return false;
			}
		});

	}

	private void initBrandPropertiesObject(){

		// Loads the locator branding properties from the brand manager, falling back to an empty
		// instance, so the field is never left null.
		mzLocatorBrandProperties = (MZLocatorBrandProperties) LocatorSpecs.getInstance().brandManager.getBrandingProperties(MZLocatorBrandProperties.class.getName());
		if(mzLocatorBrandProperties == null){
			mzLocatorBrandProperties = new MZLocatorBrandProperties();
		}

	}


	/**
	 * Applies each branded size and color to the fragment's labels only when the property is
	 * non-empty. Sizes go through Float.parseFloat into setTextSize, so "14" gives 14sp. Colors go
	 * through Color.parseColor, so "#336699" works while an unknown value throws
	 * IllegalArgumentException.
	 */
	private void applyBrading(View v){
		if (mzLocatorBrandProperties != null) {

			if(mzLocatorBrandProperties.getMapTabTxtSize()!=null && !mzLocatorBrandProperties.getMapTabTxtSize().equals("")) {
				mapTabTxt.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getMapTabTxtSize()));
			}

			if(mzLocatorBrandProperties.getMapTabTxtColor()!=null && !mzLocatorBrandProperties.getMapTabTxtColor().equals("")) {
				mapTabTxt.setTextColor(Color.parseColor(mzLocatorBrandProperties.getMapTabTxtColor()));
			}
			if(mzLocatorBrandProperties.getListTabTxtSize()!=null && !mzLocatorBrandProperties.getListTabTxtSize().equals("")) {
				listTabTxt.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getListTabTxtSize()));
			}
			if(mzLocatorBrandProperties.getListTabTxtColor()!=null && !mzLocatorBrandProperties.getListTabTxtColor().equals("")) {
				listTabTxt.setTextColor(Color.parseColor(mzLocatorBrandProperties.getListTabTxtColor()));
			}

			if(mzLocatorBrandProperties.getResultTextSize()!=null && !mzLocatorBrandProperties.getResultTextSize().equals("")) {
				txt_result.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getResultTextSize()));
			}
			if(mzLocatorBrandProperties.getResultTextColor()!=null && !mzLocatorBrandProperties.getResultTextColor().equals("")) {
				txt_result.setTextColor(Color.parseColor(mzLocatorBrandProperties.getResultTextColor()));
			}
			if(mzLocatorBrandProperties.getMapResultLocTextSize()!=null && !mzLocatorBrandProperties.getMapResultLocTextSize().equals("")) {
				txt_map_result_loc.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getMapResultLocTextSize()));
			}
			if(mzLocatorBrandProperties.getMapResultLocTextColor()!=null && !mzLocatorBrandProperties.getMapResultLocTextColor().equals("")) {
				txt_map_result_loc.setTextColor(Color.parseColor(mzLocatorBrandProperties.getMapResultLocTextColor()));
			}
			if(mzLocatorBrandProperties.getDetailsNoOfLocationsTextSize()!=null && !mzLocatorBrandProperties.getDetailsNoOfLocationsTextSize().equals("")) {
				txt_result_loc.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getDetailsNoOfLocationsTextSize()));
			}
			if(mzLocatorBrandProperties.getDetailsNoOfLocationsTextColor()!=null && !mzLocatorBrandProperties.getDetailsNoOfLocationsTextColor().equals("")) {
				txt_result_loc.setTextColor(Color.parseColor(mzLocatorBrandProperties.getDetailsNoOfLocationsTextColor()));
			}
		}	
	}

	/**
	 * Applies the same non-empty-property rule to an inflated info window: the symbol's icon, size
	 * and color, and the location text's size and color.
	 */
	private void applyBradingInfo(View view){

		TextView tv_loc_id = (TextView) view.findViewById(R.id.tv_loc_id);
		TextView tv_loc_info_symbol = (TextView) view.findViewById(R.id.tv_loc_info_symbol);
		RelativeLayout relative_layout_marker_info = (RelativeLayout) view.findViewById(R.id.relative_layout_marker_info);



		if (mzLocatorBrandProperties != null) {
  			
			// A branded icon font name replaces the symbol's icon through BrandingHelper, using
			// the host activity.
			if(mzLocatorBrandProperties.getMarkerInfo_iconInfoFontName()!=null && !mzLocatorBrandProperties.getMarkerInfo_iconInfoFontName().equals("")){
				BrandingHelper.getInstance().changeBrandIcon(tv_loc_info_symbol,mzLocatorBrandProperties.getMarkerInfo_iconInfoFontName(), LocatorSpecs.getInstance().activityInstance);
			}
			if(mzLocatorBrandProperties.getMarkerInfo_iconInfoFontSize()!=null && !mzLocatorBrandProperties.getMarkerInfo_iconInfoFontSize().equals("")) {
				tv_loc_info_symbol.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getMarkerInfo_iconInfoFontSize()));
			}
			if(mzLocatorBrandProperties.getMarkerInfo_iconInfoFontColor()!=null && !mzLocatorBrandProperties.getMarkerInfo_iconInfoFontColor().equals("")) {
				tv_loc_info_symbol.setTextColor(Color.parseColor(mzLocatorBrandProperties.getMarkerInfo_iconInfoFontColor()));
			}
			if(mzLocatorBrandProperties.getMarkerInfo_locationIdSize()!=null && !mzLocatorBrandProperties.getMarkerInfo_locationIdSize().equals("")) {
				tv_loc_id.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getMarkerInfo_locationIdSize()));
			}
			if(mzLocatorBrandProperties.getMarkerInfo_locationIdColor()!=null && !mzLocatorBrandProperties.getMarkerInfo_locationIdColor().equals("")) {
				tv_loc_id.setTextColor(Color.parseColor(mzLocatorBrandProperties.getMarkerInfo_locationIdColor()));
			}
		}	
	}

	/**
	 * Restyles the activity's action bar views with the same rule, covering the back arrow and
	 * list icon glyphs, sizes and colors and the header's size and color. It relies on
	 * onCreateView having looked those views up.
	 */
	private void applyBrandingActionBar(){

		if (mzLocatorBrandProperties != null) {
			if(mzLocatorBrandProperties.getAb_backArrowFontName()!=null && !mzLocatorBrandProperties.getAb_backArrowFontName().equals("")){
				BrandingHelper.getInstance().changeBrandIcon(back_arrow,mzLocatorBrandProperties.getAb_backArrowFontName(), LocatorSpecs.getInstance().activityInstance);
			}
			if(mzLocatorBrandProperties.getAb_backArrowFontSize() !=null && !mzLocatorBrandProperties.getAb_backArrowFontSize().equals("")) {
				back_arrow.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getAb_backArrowFontSize()));
			}
			if(mzLocatorBrandProperties.getAb_backArrowFontColor()!=null && !mzLocatorBrandProperties.getAb_backArrowFontColor().equals("")) {
				back_arrow.setTextColor(Color.parseColor(mzLocatorBrandProperties.getAb_backArrowFontColor()));
			}
			if(mzLocatorBrandProperties.getAb_iconListFontName()!=null && !mzLocatorBrandProperties.getAb_iconListFontName().equals("")){
				BrandingHelper.getInstance().changeBrandIcon(txt_res_option_font,mzLocatorBrandProperties.getAb_iconListFontName(), LocatorSpecs.getInstance().activityInstance);
			}
			if(mzLocatorBrandProperties.getAb_iconListFontSize()!=null && !mzLocatorBrandProperties.getAb_iconListFontSize().equals("")) {
				txt_res_option_font.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getAb_iconListFontSize()));
			}
			if(mzLocatorBrandProperties.getAb_iconListFontColor()!=null && !mzLocatorBrandProperties.getAb_iconListFontColor().equals("")) {
				txt_res_option_font.setTextColor(Color.parseColor(mzLocatorBrandProperties.getAb_iconListFontColor()));
			}

			if(mzLocatorBrandProperties.getAb_titleTextSize()!=null && !mzLocatorBrandProperties.getAb_titleTextSize().equals("")) {
				txt_res_locator_header.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getAb_titleTextSize()));
			}
			if(mzLocatorBrandProperties.getAb_titleTextColor()!=null && !mzLocatorBrandProperties.getAb_titleTextColor().equals("")) {
				txt_res_locator_header.setTextColor(Color.parseColor(mzLocatorBrandProperties.getAb_titleTextColor()));
			}
		}		
	}


}
