/*
 * Shows a "360" screen for one product serial: a custom action bar, a row of four tab buttons that
 * swap fragments into one content frame, and a "create" overlay panel. On first entry it loads
 * section cross-references. A template call lists the sections, then one background job per
 * section fetches that section's sub-sections into a map held by a shared helper, and the summary
 * opens when the result for the last index arrives. If the sections are already cached, the
 * summary opens at once. Users with the event-save role may get a unit-of-measure popup, and
 * scanned serials send a service tag event whose reply is copied back into the ProductSerial.
 */
package com.selvimex.dywidgets;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CCMizeTextView;
import com.selvimex.androidutils.DataController;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.gpstracker.GPSHandler;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.GenericJobIntentService;
import com.selvimex.common.SBDynamicSectionsHelper;
import com.selvimex.common.ServiceTagEventListener;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.common.EntityRequest;
import com.selvimex.domain.event.EntityEvent;
import com.selvimex.domain.event.EntityEventItem;
import com.selvimex.domain.product.ProductSerial;
import com.selvimex.domain.xref.EntityXRef;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.entityactivity.fragments.EASearchResultFragment;
import com.selvimex.entityxref.EntityXrefListener;
import com.selvimex.parser.JSONParser;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.service.ServiceResultReceiver;
import com.selvimex.servicemanager.ServiceManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class Info360ViewActivity extends AppCompatActivity {
	protected TextView actionbarTitle;
	protected CCMizeTextView actionbarNavIcon;
	/**
	 * ll_info_360_main is the overlay that holds the create fragment. While it is visible, both
	 * back and the close icon hide it instead of finishing the activity.
	 */
	public LinearLayout ll_info_360_main,ll_main_container;
	private Button btnSummary,btnLifeCycle,btnInformation,btnActivity;
	TextView txt_more_icon,txt_serial_number,txt_create_icon;
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	/**
	 * Set in onCreate before initViews runs, because initViews reads it to hide the summary tab on
	 * tablets.
	 */
	boolean isTabletView=false;
	/**
	 * On tablets the summary fragment lives in this side panel, and the tab frame starts on the
	 * life cycle tab instead.
	 */
	public LinearLayout ll_summary_tab_view;
	/**
	 * Icon font loaded in initViews and reused later for the popup's dropdown arrow, so the popup
	 * depends on initViews having run.
	 */
	Typeface typeFace;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_product_360_activity_layout);
		setupActionBar();
		// Must come before initViews, which lays out the tabs according to isTabletView.
		if (Utils.getInstance().isTablet(Info360ViewActivity.this)) {
			isTabletView=true;
		}
		initViews();
		// The serial label stays empty when DataController holds no product serial.
		if (DataController.getInstance().getProductSerial() != null) {
			txt_serial_number.setText(DataController.getInstance().getProductSerial().getSerialNumber());
		}
		// A cached section list skips the network and opens the summary directly. Only a null
		// cache starts the two-stage xref load below.
		if (SBDynamicSectionsHelper.getInstance().getSectionsXrefList() == null) {
			//do xref template service call here
			EntityXrefListener entityXrefListener = new EntityXrefListener() {
				@Override
				public void onEntityXrefCompleted(MizeResponse response) {
					// Failure path: the summary opens when the status is not SUCCESS or the item
					// list is null or empty. A null response opens nothing here.
					if (response != null && ((response.getMeta() != null && response.getMeta().getStatus() != null && !response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) || response.getItems() == null || (response.getItems() != null && response.getItems().size() <= 0))) {
						navigateToSummaryFragment();
					}
				}

				@Override
				public void onEntityXrefCompleted(List<EntityXRefResult> entityXRefResultList) {
					//do xref instance service call
					SBDynamicSectionsHelper.getInstance().setSectionsXrefList(entityXRefResultList);
					SBDynamicSectionsHelper.getInstance().setSubSectionsXrefListMap(new HashMap<>());
					// A null or empty section list needs no sub-section calls, so the summary
					// opens straight away.
					if (entityXRefResultList != null && entityXRefResultList.size() > 0) {

							// Queues one job per section. The loop index i is sent as "id", and
							// the receiver below uses resultCode both as the index into
							// entityXRefResultList and to spot the last section.
							for (int i=0;i<entityXRefResultList.size();i++) {
								Intent intent = new Intent(Info360ViewActivity.this, GenericJobIntentService.class);
								Bundle bundle = new Bundle();
								bundle.putString("REQUEST_TYPE", "POST");
								Properties props = new Properties();
								try {
									// Reads the URL from properties on every pass. If the key is
									// absent the bundle carries no URL; the fixed fallback path is
									// used only when loading throws IOException.
									try (InputStream propsStream = ServiceManager.getInstance().loadPropertiesFile(Info360ViewActivity.this, "android_utils_services")) {
										props.load(propsStream);
									}
									if (props.get("RETRIEVE_XREF") != null) {
										bundle.putString("URL", props.get("RETRIEVE_XREF").toString());
									}
								} catch (IOException e) {
									e.printStackTrace();
									bundle.putString("URL", "/entityXRef/retrievexref");
								}
								// The request body is built for the section code at index i, e.g.
								// with codes [A, B], job 1 asks for the sub-sections of B.
								bundle.putString("postString", new Gson().toJson(SBDynamicSectionsHelper.getInstance()
										.prepareXRefRequestforSectionsOfSmartBlock(Info360ViewActivity.this, "Knowledge_Type",
												"knowledge_category", entityXRefResultList.get(i).getCode(), null)));

								bundle.putInt("id",i);
								bundle.putBoolean("mizeresponse", true);
								intent.putExtra("request", bundle);

								// A Handler built without arguments uses the looper of the thread
								// running this callback, and the receiver's results are posted to
								// that thread.
								ServiceResultReceiver serviceResultReceiver = new ServiceResultReceiver(new Handler());
								serviceResultReceiver.setReceiver(new ServiceResultReceiver.Receiver() {
									@Override
									public void onReceiveResult(int resultCode, Bundle resultData) {
										// Returns inside the try, so the finally block still
										// runs. Missing data for the last index still opens the
										// summary from this result.
										try {
											if (resultCode < 0 || resultData == null) {
												return;
											}
											// The reply is read back from the "mizeresponse" key
											// of resultData as a JSON string.
											if (resultData.containsKey("mizeresponse") && resultData.get("mizeresponse") != null ) {
												MizeResponse mizeResponse = null;
												try {
													mizeResponse = new JSONParser<MizeResponse>().covertJsonToDomain(resultData.getString("mizeresponse"));
													// Only SUCCESS replies that carry items are stored.
													// Any other reply leaves this section without an
													// entry in the map.
													if (mizeResponse != null
															&& mizeResponse.getItems() != null
															&& mizeResponse.getMeta() != null
															&& mizeResponse.getMeta().getStatus() != null
															&& mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
														// Items are serialized with Gson, read back with
														// org.json, and only element 0 is mapped to
														// EntityXRef; any further elements are ignored.
														String jsonString = new Gson().toJson(mizeResponse.getItems());
														if (jsonString != null) {
															JSONArray jsonArray = new JSONArray(jsonString);
															if (jsonArray.length() > 0) {
																JSONObject jsonObject = jsonArray.getJSONObject(0);
																if (jsonObject != null) {
																	EntityXRef entityXRef = new Gson().fromJson(jsonObject.toString(), EntityXRef.class);
																	if (entityXRef != null && entityXRef.getResultList() != null) {
																		// The key is the code of the section at index
																		// resultCode, e.g. resultCode 1 with codes [A, B]
																		// stores B's result list under "B".
																		SBDynamicSectionsHelper.getInstance().getSubSectionsXrefListMap().put(entityXRefResultList.get(resultCode).getCode(), entityXRef.getResultList());
																	}
																}
															}
														}
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										} finally {
											// The summary opens once, when the result for index
											// size-1 arrives, e.g. 3 sections open it on
											// resultCode 2. Results for lower indices that arrive
											// later still fill the map but do not reopen it.
											if (resultCode == entityXRefResultList.size()-1){
												navigateToSummaryFragment();
											}
										}
									}
								});
								// The receiver goes into the same Bundle object that was already
								// attached as the "request" extra.
								bundle.putParcelable("intent_service_listener", serviceResultReceiver);
								GenericJobIntentService.enqueWork(Info360ViewActivity.this, intent);
							}


						// Logged right after the jobs are queued, not after their results have
						// been handled.
						Log.d("CC#", "xref :: final map::" + SBDynamicSectionsHelper.getInstance().getSubSectionsXrefListMap());


					} else {
						navigateToSummaryFragment();
					}
				}
			};
			// Starts the template call; one of the two listener callbacks above receives its
			// outcome.
			SBDynamicSectionsHelper.getInstance().doXrefServiceforSectionsOfSmartBlock(Info360ViewActivity.this, entityXrefListener, "knowledge_category", null, null,null);
		} else {
			navigateToSummaryFragment();
		}
		// Shows the overlay and replaces its content with a new create fragment. Hiding the
		// overlay later leaves that fragment in place.
		txt_create_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_info_360_main.setVisibility(View.VISIBLE);
				actionbarTitle.setText("Create");
				moveToFragment(new Info360CreateNewFragment(),R.id.ll_info_360_main);
			}
		});

		// Only users who hold the EntityEvent_Save role reach the UOM popup or the service tag
		// event.
		if ((AccessControlManager.getInstance()
				.isUserRoleExist(this, "EntityEvent_Save"))) {
			// isScanned comes from the launching intent's extras and reads false when the key is
			// absent.
			boolean isScanned=getIntent().getExtras().getBoolean("isScanned");
			doUOMPopupCheck(DataController.getInstance().getProductSerial(),isScanned);
		}
	}
	/**
	 * Replaces whatever fragment is in container rid. Any exception from the transaction, such as
	 * committing after state is saved, is printed and dropped.
	 */
	private void moveToFragment(Fragment fragment,int rid) {
		try {
			fragmentManager = getSupportFragmentManager();
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(rid, fragment);
			fragmentTransaction.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Phone: the summary goes into the tab frame and the summary button is highlighted. Tablet:
	 * the summary goes into the side panel, and the life cycle fragment fills the tab frame with
	 * its button highlighted, since the summary button is hidden there. A highlighted tab gets a
	 * light text colour on a prod_hedding_textcolor background; the other tabs get header-coloured
	 * text on white.
	 */
	protected void navigateToSummaryFragment() {
		if (isTabletView){
			moveToFragment(new Info360SummaryFragment(),R.id.ll_summary_tab_view);
			Info360LifeCycleFragment lifeCycleFragment=new Info360LifeCycleFragment();
			NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_info, getSupportFragmentManager(),
					getSupportFragmentManager().beginTransaction(), lifeCycleFragment);
			btnLifeCycle.setTextColor(getResources().getColor(R.color.white));
			btnInformation.setTextColor(getResources().getColor(R.color.section_header_text_color));
			btnSummary.setTextColor(getResources().getColor(R.color.section_header_text_color));
			btnActivity.setTextColor(getResources().getColor(R.color.section_header_text_color));
			btnLifeCycle.setBackgroundColor(getResources().getColor(R.color.prod_hedding_textcolor));
			btnInformation.setBackgroundColor(getResources().getColor(R.color.white_color));
			btnSummary.setBackgroundColor(getResources().getColor(R.color.white_color));
			btnActivity.setBackgroundColor(getResources().getColor(R.color.white_color));
		}
		else {
			Info360SummaryFragment info360SummaryFragment=new Info360SummaryFragment();
			NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_info, getSupportFragmentManager(),
					getSupportFragmentManager().beginTransaction(), info360SummaryFragment);
			btnSummary.setTextColor(getResources().getColor(R.color.white_color));
			btnInformation.setTextColor(getResources().getColor(R.color.section_header_text_color));
			btnLifeCycle.setTextColor(getResources().getColor(R.color.section_header_text_color));
			btnActivity.setTextColor(getResources().getColor(R.color.section_header_text_color));
			btnSummary.setBackgroundColor(getResources().getColor(R.color.prod_hedding_textcolor));
			btnInformation.setBackgroundColor(getResources().getColor(R.color.white_color));
			btnLifeCycle.setBackgroundColor(getResources().getColor(R.color.white_color));
			btnActivity.setBackgroundColor(getResources().getColor(R.color.white_color));
		}
	}

	/**
	 * The first back press only hides an open overlay and restores the title; the next one
	 * finishes the activity. The close icon follows the same rule.
	 */
	@Override
	public void onBackPressed() {
		if (ll_info_360_main.getVisibility()==View.VISIBLE){
			ll_info_360_main.setVisibility(View.GONE);
			actionbarTitle.setText("Product 360");
		}
		else {
			finish();
		}
	}

	/**
	 * Replaces the default title and home views with an inflated custom view and keeps its title
	 * and close views in fields, which onBackPressed and the create handler use later.
	 */
	protected void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		LayoutInflater inflater = LayoutInflater.from(this);
		View customActionBarView = inflater.inflate(R.layout.info360_actionbar_layout, null);
		actionbarNavIcon = (CCMizeTextView) customActionBarView.findViewById(R.id.textClose);
		actionbarTitle = (TextView) customActionBarView.findViewById(R.id.textTitle);

		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);// show custom title
		// MATCH_PARENT on both axes makes the custom view fill the whole bar.
		actionBar.setCustomView(customActionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

		// Branding colours are applied after the view is attached to the bar.
		CXBranding.getInstance().setActionBarTitleColor(this, actionbarTitle);
		CXBranding.getInstance().setActionBarBackArrowColor(this, actionbarNavIcon);
		CXBranding.getInstance().setActionBarColor(this, customActionBarView);
		actionbarNavIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ll_info_360_main.getVisibility()==View.VISIBLE){
					ll_info_360_main.setVisibility(View.GONE);
					actionbarTitle.setText("Product 360");
				}
				else {
					finish();
				}

			}
		});
	}

	/**
	 * Binds views and wires the tab buttons. Every tab click builds a new fragment and replaces
	 * the content frame, so tab state is not kept between clicks.
	 */
	private void initViews() {
		ll_info_360_main=findViewById(R.id.ll_info_360_main);
		txt_more_icon=findViewById(R.id.txt_more_icon);
		txt_serial_number=findViewById(R.id.txt_serial_number);
		txt_create_icon=findViewById(R.id.txt_create_icon);
		ll_summary_tab_view=findViewById(R.id.ll_summary_tab_view);
		typeFace=Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
		txt_create_icon.setTypeface(typeFace);
		txt_more_icon.setTypeface(typeFace);

		ll_main_container=findViewById(R.id.ll_main_container);
		btnSummary=(Button)findViewById(R.id.summary);
		btnLifeCycle=(Button)findViewById(R.id.lifeCycle);
		btnInformation=(Button)findViewById(R.id.information);
		btnActivity=(Button)findViewById(R.id.activity);

		// Tablets hide the summary tab because the summary is shown permanently in the side panel.
		if (isTabletView){
			btnSummary.setVisibility(View.GONE);
			ll_summary_tab_view.setVisibility(View.VISIBLE);
		}


		// The other three tab handlers follow the same pattern: highlight own button, reset the
		// other three, then navigate.
		btnSummary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnSummary.setTextColor(getResources().getColor(R.color.white_color));
				btnInformation.setTextColor(getResources().getColor(R.color.section_header_text_color));
				btnLifeCycle.setTextColor(getResources().getColor(R.color.section_header_text_color));
				btnActivity.setTextColor(getResources().getColor(R.color.section_header_text_color));
				btnSummary.setBackgroundColor(getResources().getColor(R.color.prod_hedding_textcolor));
				btnInformation.setBackgroundColor(getResources().getColor(R.color.white_color));
				btnLifeCycle.setBackgroundColor(getResources().getColor(R.color.white_color));
				btnActivity.setBackgroundColor(getResources().getColor(R.color.white_color));
				Info360SummaryFragment info360SummaryFragment=new Info360SummaryFragment();
				NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_info, getSupportFragmentManager(),
						getSupportFragmentManager().beginTransaction(), info360SummaryFragment);
			}
		});

		btnLifeCycle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnLifeCycle.setTextColor(getResources().getColor(R.color.white));
				btnInformation.setTextColor(getResources().getColor(R.color.section_header_text_color));
				btnSummary.setTextColor(getResources().getColor(R.color.section_header_text_color));
				btnActivity.setTextColor(getResources().getColor(R.color.section_header_text_color));
				btnLifeCycle.setBackgroundColor(getResources().getColor(R.color.prod_hedding_textcolor));
				btnInformation.setBackgroundColor(getResources().getColor(R.color.white_color));
				btnSummary.setBackgroundColor(getResources().getColor(R.color.white_color));
				btnActivity.setBackgroundColor(getResources().getColor(R.color.white_color));
				Info360LifeCycleFragment lifeCycleFragment=new Info360LifeCycleFragment();
				NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_info, getSupportFragmentManager(),
						getSupportFragmentManager().beginTransaction(), lifeCycleFragment);
			}
		});

		btnInformation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnInformation.setTextColor(getResources().getColor(R.color.white_color));
				btnLifeCycle.setTextColor(getResources().getColor(R.color.section_header_text_color));
				btnSummary.setTextColor(getResources().getColor(R.color.section_header_text_color));
				btnActivity.setTextColor(getResources().getColor(R.color.section_header_text_color));
				btnInformation.setBackgroundColor(getResources().getColor(R.color.prod_hedding_textcolor));
				btnLifeCycle.setBackgroundColor(getResources().getColor(R.color.white_color));
				btnSummary.setBackgroundColor(getResources().getColor(R.color.white_color));
				btnActivity.setBackgroundColor(getResources().getColor(R.color.white_color));
				Info360InformationFragment info360InformationFragment=new Info360InformationFragment();
				NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_info, getSupportFragmentManager(),
						getSupportFragmentManager().beginTransaction(), info360InformationFragment);
			}
		});

		btnActivity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnActivity.setTextColor(getResources().getColor(R.color.white_color));
				btnLifeCycle.setTextColor(getResources().getColor(R.color.section_header_text_color));
				btnSummary.setTextColor(getResources().getColor(R.color.section_header_text_color));
				btnInformation.setTextColor(getResources().getColor(R.color.section_header_text_color));
				btnActivity.setBackgroundColor(getResources().getColor(R.color.prod_hedding_textcolor));
				btnLifeCycle.setBackgroundColor(getResources().getColor(R.color.white_color));
				btnSummary.setBackgroundColor(getResources().getColor(R.color.white_color));
				btnInformation.setBackgroundColor(getResources().getColor(R.color.white_color));

				// Adds entity keys for the current serial to the launching intent's
				// "regViewBundle" before handing it to the activity search fragment; the model is
				// sent as ACTIVITY_REQUEST_CODE.
				Bundle extras = getIntent().getBundleExtra("regViewBundle");
				ProductSerial productSerialObj = DataController.getInstance().getProductSerial();
				extras.putString("entityType", "ProductSerialActivity");
				extras.putString("entityCode", productSerialObj.getSerialNumber());
				extras.putString("entityId", productSerialObj.getId() + "");
				extras.putString("entityType", "ProductSerialActivity");
				extras.putString("entityStatus", productSerialObj.getStatusCode());
				extras.putString("ACTIVITY_REQUEST_CODE", productSerialObj.getModel());
				EASearchResultFragment actFragment = new EASearchResultFragment();
				NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_info, getSupportFragmentManager(),
						getSupportFragmentManager().beginTransaction(), actFragment, extras);
			}
		});
	}

	/**
	 * Shows the popup when the serial asks for it; the event is then sent from the popup's save
	 * button, scanned or not. Without the popup the event is sent only for scanned serials, so a
	 * non-scanned serial with no popup sends nothing.
	 */
	private void doUOMPopupCheck(final ProductSerial productSerialObj, boolean isScanned) {
		if (productSerialObj != null
				&& productSerialObj.isShowUomPopup()) {

			showUOMPopup(productSerialObj, isScanned,null);

		} else {
			if (isScanned) {
				doServiceTagEventCall(productSerialObj,null,null, isScanned,null);
			}
		}

	}

	/**
	 * Builds a completed "ServiceTagEvent" with a single item describing the serial, posts it to
	 * /entityEvent/save through GenericAsyncTask, and on success copies the first returned event
	 * back into the serial. usageValue and uom are null when there was no popup, so those item
	 * fields stay unset.
	 */
	private void doServiceTagEventCall(final ProductSerial productSerialObj, String uom, String usageValue, boolean isScanned, final ServiceTagEventListener serviceTagEventListener) {

		/** Set Event request **/
		EntityEvent event = new EntityEvent();
		event.setEventName("ServiceTagEvent");
		event.setEventType("VinPosition");

		event.setEventStatus("Completed");

		// One timestamp, formatted for the device locale, serves as event date, start date and, in
		// updateEventInfo, the last position date.
		final String currentDate = DateFormatManager.getDateFormatForLocale(Info360ViewActivity.this).format(Calendar.getInstance().getTime());

		event.setEventDate(currentDate);
		event.setStartDate(currentDate);

		EntityRequest entityRequest = new EntityRequest();

		// Fetching Location
		if(isScanned) {
			Location currentLocation = GPSHandler.getInstance().getCurrentLocation();
			String latitude = String.valueOf(currentLocation.getLatitude());
			String longitude = String.valueOf(currentLocation.getLongitude());

			if (latitude != null) {
				entityRequest.setLatitude(latitude);
			}

			if (longitude != null) {
				entityRequest.setLongitude(longitude);
			}

			event.setEntityRequest(entityRequest);
		}

		// The event always carries exactly one item; its product fields are set only when the
		// serial and each value are non-null.
		List<EntityEventItem> items = new ArrayList<EntityEventItem>();
		EntityEventItem entityEventItem = new EntityEventItem();
		if (productSerialObj != null) {
			if (productSerialObj.getBrandCode() != null) {
				entityEventItem.setItemBrandCode(productSerialObj.getBrandCode());
			}
			if (productSerialObj.getCategoryCode() != null) {
				entityEventItem.setItemCategoryCode(productSerialObj.getCategoryCode());
			}
			if (productSerialObj.getModel() != null) {
				entityEventItem.setItemModel(productSerialObj.getModel());
			}
			if (productSerialObj.getSerialNumber() != null) {
				entityEventItem.setItemSerialNo(productSerialObj.getSerialNumber());
			}
			if(productSerialObj.getSerialNumber() != null) {
				entityEventItem.setItemSerialNo(productSerialObj.getSerialNumber());
			}
		}
		if(usageValue != null)
			entityEventItem.setItemUsageValue1(usageValue);
		if(uom != null)
			entityEventItem.setItemUsageUOM1(uom);

		items.add(entityEventItem);
		event.setItems(items);

		AsyncTaskListener callback = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {
			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				// On SUCCESS, the listener is notified only when items are non-null. A non-success
				// reply goes to the shared failure handler with its meta. A null response is
				// ignored.
				if (response != null
						&& response.getMeta() != null
						&& response.getMeta().getStatus() != null
						&& response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
					if(response.getItems() != null){
						Gson gson = new Gson();
						// The Gson round trip turns the generically typed items into EntityEvent
						// objects; only element 0 is used.
						EntityEvent[] entityEvents = gson.fromJson(gson.toJson(response.getItems()),
								EntityEvent[].class);
						if (entityEvents != null && entityEvents.length > 0) {
							updateEventInfo(productSerialObj, entityEvents[0], currentDate);
						}
						if (serviceTagEventListener != null) {
							serviceTagEventListener.onServiceTagEventCompleted(productSerialObj);
						}
					}
					System.out.println("@@@alex event call success");

				} else if (response != null) {
					Utils.getInstance().handleFailureData(Info360ViewActivity.this,response.getMeta());

				}
			}

			@Override
			public void OnTaskInProgress(int progress) {
			}
		};

		Bundle bundle = new Bundle();
		bundle.putString("URL", "/entityEvent/save");
		String jsonString = new Gson().toJson(event);
		bundle.putString("postString", jsonString);
		System.out.println("@@@alex entity event post string" + new Gson().toJson(event));
		bundle.putString("REQUEST_TYPE", "POST");

		GenericAsyncTask genericAsyncTask = new GenericAsyncTask(Info360ViewActivity.this,
				bundle, callback);
		genericAsyncTask.execute();
	}

	/**
	 * Copies non-empty UOM, usage value and event date from the event's first item onto the serial
	 * object it was given. Position is copied only when the event has an extension and both
	 * latitude and longitude are non-empty, and its date is the local request time, not a server
	 * value.
	 */
	private void updateEventInfo(ProductSerial productSerialObj, EntityEvent entityEvent, String currentDate) {
		if (productSerialObj != null && entityEvent != null) {
			if (entityEvent.getItems() != null
					&& entityEvent.getItems().size() > 0) {
				if (entityEvent.getItems().get(0)
						.getItemUsageUOM1() != null && !entityEvent.getItems().get(0)
						.getItemUsageUOM1().isEmpty())
					productSerialObj.setUom(entityEvent.getItems().get(0)
							.getItemUsageUOM1());
				if (entityEvent.getItems().get(0)
						.getItemUsageValue1() != null && !entityEvent.getItems().get(0)
						.getItemUsageValue1().isEmpty())
					productSerialObj.setUsageValue(entityEvent.getItems().get(0)
							.getItemUsageValue1());
				if (entityEvent.getEventDate() != null && !entityEvent.getEventDate().isEmpty())
					productSerialObj.setUsageDate(entityEvent.getEventDate());
				if (entityEvent.getExtension() != null) {
					if (entityEvent.getLatestEntityRequest().getLatitude() != null && !entityEvent.getLatestEntityRequest().getLatitude().isEmpty() && entityEvent.getLatestEntityRequest().getLongitude() != null && !entityEvent.getLatestEntityRequest()
							.getLongitude().isEmpty()) {
						productSerialObj.setLatitude(entityEvent.getLatestEntityRequest().getLatitude());
						productSerialObj.setLongitude(entityEvent.getLatestEntityRequest()
								.getLongitude());
						if (currentDate != null)
							productSerialObj.setLastPositionDate(currentDate);
					}
				}
			}

		}
	}
	/**
	 * Builds the UOM dialog. The adapter is built first because it fills uomCatalogEntryCaches,
	 * which the preselection loop and the save handler both index. Saving sends the event and
	 * closes the dialog; cancel closes it without sending anything.
	 */
	public void showUOMPopup(final ProductSerial productSerialObj, final boolean isScanned, final ServiceTagEventListener serviceTagEventListener){
		final Dialog dialog = new Dialog(Info360ViewActivity.this);
		View popupView = LayoutInflater.from(Info360ViewActivity.this).inflate(R.layout.uom_popup_layout,null);
		dialog.setContentView(popupView);
		Button btn_save = (Button) popupView.findViewById(R.id.btn_save);
		Button btn_cancel = (Button) popupView.findViewById(R.id.btn_cancel);
		final MZTouchSpinner spinnerUOM = (MZTouchSpinner ) popupView.findViewById(R.id.uom_spinner);
		final EditText edtTextUsageValue = (EditText) popupView.findViewById(R.id.usageValue);
		final TextView error =(TextView ) popupView.findViewById(R.id.txtError);
		TextView dropdownArrow = (TextView ) popupView.findViewById(R.id.dropdownArrow);
		dropdownArrow.setTypeface(typeFace);
		dropdownArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				spinnerUOM.performClick();
			}
		});

		// A null adapter, meaning loading failed, leaves the spinner without entries.
		CatalogAdapter adapter = getUOMSpinnerAdapter();
		if(adapter != null )
			spinnerUOM.setAdapter(adapter);

		if(productSerialObj != null) {

			if (productSerialObj.getUsageValue()!= null
					&& !productSerialObj.getUsageValue().isEmpty())
				edtTextUsageValue.setText(productSerialObj.getUsageValue());
			if (productSerialObj.getUom() != null
					&& !productSerialObj.getUom().isEmpty() && uomCatalogEntryCaches != null) {
				// Spinner positions match list indices because the adapter wraps this same list.
				// The first entry whose code matches the serial's UOM, ignoring case, is selected.
				for (int i = 0; i < uomCatalogEntryCaches.size(); i++) {
					if(uomCatalogEntryCaches.get(i) != null
							&& uomCatalogEntryCaches.get(i).getEntryCode() != null
							&& uomCatalogEntryCaches.get(i).getEntryCode().equalsIgnoreCase(productSerialObj.getUom())) {
						spinnerUOM.setSelection(i);
						break;
					}
				}

			}

		}
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					StringBuilder errors = new StringBuilder("");
					// A position of 0 or below counts as no UOM chosen. If the usage value is also
					// empty, the message reads "Select UOM", a newline, then "Enter Valid usage
					// value".
					if (spinnerUOM != null &&  spinnerUOM.getSelectedItemPosition() <= 0) {
						errors.append("Select UOM");
					}
					if (edtTextUsageValue.getText() == null ||
							(edtTextUsageValue.getText() != null &&  edtTextUsageValue.getText().toString().isEmpty())
						)
					{
						if (errors.toString().isEmpty()) {
							errors.append("Enter Valid usage value");
						} else {
							errors.append("\n"+"Enter Valid usage value");
						}
					}

					// With no errors, the entry at the spinner position is used. The dialog closes
					// only when that entry has a code; otherwise it stays open with no message.
					if (errors.toString().isEmpty()) {

						if (uomCatalogEntryCaches != null) {

							CatalogEntryCaches selectedCatalogs = uomCatalogEntryCaches.get(spinnerUOM.getSelectedItemPosition());
							if (selectedCatalogs.getEntryCode() != null) {
								doServiceTagEventCall(productSerialObj, selectedCatalogs.getEntryCode(),edtTextUsageValue.getText().toString(), isScanned,serviceTagEventListener);
								if (dialog != null)
									dialog.dismiss();
							}
						}
					} else {
						// On failure, the messages are shown inside the dialog and it stays open
						// so the user can correct them.
						error.setText(errors.toString());
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Filled each time getUOMSpinnerAdapter runs and read by showUOMPopup. It is null until the
	 * first popup is built.
	 */
	ArrayList<CatalogEntryCaches> uomCatalogEntryCaches= null;
	/**
	 * Loads the "UsageUOM" catalog from the local database, takes the entries of the first catalog
	 * only, passes them through addEmptyValues, and wraps the result in an adapter. On any
	 * exception it returns null, and the field may hold a partly built list.
	 */
	private CatalogAdapter getUOMSpinnerAdapter(){
		CatalogAdapter adapter = null;
		try {
			uomCatalogEntryCaches = new ArrayList<>();
			List<CatalogItem> catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("UsageUOM",Info360ViewActivity.this);
			if (catalogItems != null && catalogItems.size() != 0) {
				uomCatalogEntryCaches.addAll(catalogItems.get(0).getCatalogEntryCaches());
			}
			// The field is reassigned to the returned list, so the adapter and later index lookups
			// share one list object.
			uomCatalogEntryCaches = CatalogUtils.getInstance().addEmptyValues(uomCatalogEntryCaches);
			adapter = new CatalogAdapter(Info360ViewActivity.this,uomCatalogEntryCaches);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  adapter;
	}
}
