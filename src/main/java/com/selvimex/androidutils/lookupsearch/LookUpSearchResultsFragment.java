/*
 * Shows one page at a time of lookup search results inside LookupSearchResultDisplayActivity and
 * hands the user's choice back to that activity as its result. onCreateView reads the arguments
 * bundle, builds the action-bar keyword chips and favourite toggle, then calls
 * getResultAttributes, which takes column definitions from the lookup database or fetches them.
 * Only after that does getProductSerials post a paged SearchRequest, because the result definition
 * it sends is built from resultAttr. Responses come back through getProductSerialListener into
 * handleSerialList, which either replaces or extends serialList depending on mPdiPageIndex. Scroll
 * callbacks, chip removal and editor actions all re-enter getProductSerials, and they share
 * mSearckKey, mPdiPageIndex and serialList.
 */
package com.selvimex.androidutils.lookupsearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.torlenex.AttributesListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.offline.MasterDataDownloadHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchMeta;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.SearchResponseAttribute;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.globalsearch.LookUpSearchDisplayKeys;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LookUpSearchResultsFragment extends Fragment implements AbsListView.OnScrollListener
{
	/**
	 * Container of the result list; its weight sum is set to 12 when the lookup is opened for
	 * "Part Kit".
	 */
	LinearLayout ll_listview;
	/** Maximum number of records to be fetched each time */
	public final int MAX_PAGE_SIZE = 20;

	/**
	 * One-based page index sent as the request's page index; resetting it to 1 makes
	 * handleSerialList discard the previous rows instead of appending.
	 */
	protected int mPdiPageIndex = 1;
	/**
	 * Position handleSerialList scrolls to when the list holds fewer than 20 rows; it becomes size
	 * minus 20 once 20 or more rows are loaded.
	 */
	protected int mFocusedIndex = 0;

	ListView listViewProductSerial;
	/**
	 * All rows loaded so far, across pages. List positions index into it, so item clicks and the
	 * keys of mCheckedStateMap both resolve rows through it.
	 */
	ArrayList<HomeList> serialList;
	TextView txt_no_of_records,txtPartsCatalogHeader;
	private EditText editadd;
	Button buttonFavourite;
	private String selectionKey;
	/**
	 * Ids read from LOOKUP_SELECTION when results are rendered; when non-empty, the Done handler
	 * returns every checked-map entry whether or not it is marked selected.
	 */
	ArrayList<String> selectedIds;
	String catalogName;
	String countName;
	String conditionName;
	/**
	 * When present, names both the bundle key holding the search text and the request attribute
	 * that receives it; otherwise "search_text" is used for both.
	 */
	private String str_LABEL_CHANGED_SERIAL_NB_ATTRIBUTE;
	private LinearLayout layoutheader;
	private RelativeLayout qty_section_view;
	private LookupDataBaseHelper lookupdbhelper;
	ProductRegistration productRegistration = null;
	/**
	 * Current search text. It is sent as the value of the matching request attribute, it keys
	 * favourites in lookupdbhelper, and it is rebuilt whenever a keyword chip is removed.
	 */
	String mSearckKey = "";
	/**
	 * Mirrors the favourite flag stored for mSearckKey and decides which icon and colour the
	 * favourite button shows.
	 */
	boolean isFavourite = true;
	public Button btnDone;
	ActionBar actionBar;
	/**
	 * Column definitions for the entity. They supply the result definition sent with each request,
	 * the localized label map given to the adapters, and the "Label:value" formatting of form-data
	 * attributes.
	 */
	ResultAttribute[] resultAttr;
	/**
	 * First visible position last seen by onScroll; handleSerialList scrolls back to it after
	 * appending when the list has 20 or more rows.
	 */
	int prevVisibleItem;
	/**
	 * The same object as the fragment arguments. It is mutated here (go_to_results,
	 * isKeyBoardEnable) and passed on as-is to LookupSearchKeyWordsFragment.
	 */
	Bundle bundle;
	/**
	 * Entity name supplied by the caller; when non-null it replaces the request's own entity name
	 * both for attribute lookup and in every posted request.
	 */
	String rqEntityName;
	SearchRequest searchRequest;
	String jsonFileName;
	String entityName;
	private String entityDefUrlforWithOutLoginUser = "";
	private String serviceUrlforWitOutLoginUser ="";
	/**
	 * Page-size override kept as a string and parsed with Integer.parseInt in getProductSerials; a
	 * multi-tab lookup can replace it with its tab item's page size.
	 */
	private String total_Count_Restricted="";
	private boolean isWithOutLoginUser = false;
	private boolean useEntityDefination = false;
	private boolean isSearchEntityResults = false;
	private boolean isUTFFormat = false;
	private boolean isImportLookup = false;


	/**
	 * Returns the fragment whose onCreateView ran most recently, or null if none has run yet.
	 */
	public static LookUpSearchResultsFragment getInstance()
	{
		return instance;
	}

	/**
	 * Checked rows keyed by list position. It is replaced with an empty LinkedHashMap in every
	 * onCreateView, so the Done handler walks entries in insertion order.
	 */
	public static Map<Integer, LookupSearchResult> mCheckedStateMap;
	private static LookUpSearchResultsFragment instance;

	/**
	 * Empty constructor, needed so the framework can re-create the fragment; all of its state then
	 * comes from the arguments in onCreateView.
	 */
	public LookUpSearchResultsFragment()
	{

	}

	TextView txt_sb_name, txt_sb_img, font_sb_icon;
	public Typeface typeFace;
	FrameLayout frm_sb_icon;
	ImageView img_polygon;
	/**
	 * Stores the request and JSON name, but onCreateView reassigns both from the arguments, so the
	 * arguments decide the values actually used.
	 */
	public LookUpSearchResultsFragment(SearchRequest searchRequest2, String jsonFileName2)
	{
		this.searchRequest = searchRequest2;
		this.jsonFileName = jsonFileName2;
	}
	/**
	 * Builds the whole screen from the arguments: the list, header, action-bar chips and favourite
	 * state, the click handlers for back, clear, Done and rows, and the quantity controls. Loading
	 * starts at getResultAttributes, after entityName is known.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View rootView = inflater.inflate(R.layout.lookup_search_resuts_layout_fragment, container, false);
		setHasOptionsMenu(true);
		// Published before anything else so that getInstance callers, such as adapters, see this
		// fragment while it builds.
		instance = this;
		// The request arrives serialized as JSON under "searchRequest" and is parsed into a fresh
		// object, so edits made to it here never reach the caller's copy.
		searchRequest = new Gson().fromJson(getArguments().getString("searchRequest"), SearchRequest.class);
		rqEntityName = getArguments().getString("reqEntityName");
		jsonFileName = getArguments().getString("json_name");
		catalogName = getArguments().getString("multi_select_catalog_name");
		conditionName = getArguments().getString("LOOKUP_CONDITION_NAME");
		countName = getArguments().getString("LOOKUP_COUNT_NAME");
		isImportLookup =  getArguments().getBoolean("isImportLookup",false);

		// A new map per view creation, so selections from an earlier results screen are not
		// carried over.
		mCheckedStateMap = new LinkedHashMap<Integer, LookupSearchResult>();
		listViewProductSerial = (ListView) rootView.findViewById(R.id.listViewProductSerial);
		txt_no_of_records = (TextView) rootView.findViewById(R.id.txt_no_of_records);
		btnDone = (Button) rootView.findViewById(R.id.btnDone);
		qty_section_view = (RelativeLayout) rootView.findViewById(R.id.qty_section_view);
		// Icon font from assets; it is applied to every text view that displays glyph strings such
		// as the favourite, close and back icons.
		typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
		// The lookup database helper is owned by the hosting activity, so this line needs that
		// activity's instance to exist already.
		lookupdbhelper = LookupSearchResultDisplayActivity.getInstance().getMydbhelper();
		txt_sb_name = (TextView) rootView.findViewById(R.id.txt_sb_name);
		txt_sb_img = (TextView) rootView.findViewById(R.id.txt_sb_img);
		txt_sb_img.setTypeface(typeFace);
		font_sb_icon = (TextView) rootView.findViewById(R.id.font_sb_icon);
		font_sb_icon.setTypeface(typeFace);
		frm_sb_icon = (FrameLayout) rootView.findViewById(R.id.frm_sb_icon);
		img_polygon = (ImageView)rootView.findViewById(R.id.img_polygon);
		ll_listview = (LinearLayout) rootView.findViewById(R.id.ll_listview);
		// Part Kit results use a weight sum of 12 on the list container.
		if(getArguments()!=null && "Part Kit".equalsIgnoreCase(getArguments().getString("sb_name"))) {
			ll_listview.setWeightSum(12);
		}


		// When this feature flag is included, the polygon image is swapped for a drawable looked
		// up by resource name in the activity's package.
		if(AccessControlManager.getInstance().isFeatureIncluded(LookupSearchResultDisplayActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")){
			img_polygon.setImageDrawable
			(LookupSearchResultDisplayActivity.getInstance().getResources().
					getDrawable(LookupSearchResultDisplayActivity.getInstance().getResources().getIdentifier("ployon_gray", "drawable", 
							LookupSearchResultDisplayActivity.getInstance().getPackageName())));
		}

		layoutheader = (LinearLayout) rootView.findViewById(R.id.layoutheader);
		this.bundle = getArguments();
		if (bundle != null) 
		{
			// Writes go_to_results = 0 into the shared arguments bundle, which later travels to
			// LookupSearchKeyWordsFragment.
			bundle.putInt("go_to_results", 0);
			String productRegObj = bundle.getString("registration_form");
			productRegistration = new Gson().fromJson(productRegObj, ProductRegistration.class);
			total_Count_Restricted = bundle.getString("totalCountRestricted");
			entityDefUrlforWithOutLoginUser = bundle.getString("with_out_login_entity_url");
			serviceUrlforWitOutLoginUser = bundle.getString("with_out_login_service_url");
			isWithOutLoginUser = bundle.getBoolean("with_out_login",false);
			useEntityDefination = bundle.getBoolean("useEntityDefination",false);
			isSearchEntityResults  = bundle.getBoolean("isSearchEntityResults",false);
			isUTFFormat = bundle.getBoolean("isUTFFormat",false);
			// If a changed serial-number attribute is named, the search text is read from the
			// bundle entry under that attribute's name instead of "search_text".
			str_LABEL_CHANGED_SERIAL_NB_ATTRIBUTE = bundle.getString("changed_serial_search_attribute",null);
			if(str_LABEL_CHANGED_SERIAL_NB_ATTRIBUTE!=null){
				mSearckKey = bundle.getString(str_LABEL_CHANGED_SERIAL_NB_ATTRIBUTE);
			}else{
				mSearckKey = bundle.getString("search_text");
			}
			if(bundle.getString("sb_img_font")!=null){
				txt_sb_img.setText(bundle.getString("sb_img_font"));
			}
			// With the font-icon feature on and a non-null sb_name_src, the framed icon is hidden
			// and a font glyph with its own background is shown instead.
			if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_SB_FONT_ICON_IN_SEARCH")
					&& bundle.containsKey("sb_name_src")){
				if(bundle.getString("sb_name_src")!=null){
					frm_sb_icon.setVisibility(View.GONE);
					font_sb_icon.setText(Utils.getInstance().getSBFontIconWithBackground(
							getActivity(), bundle.getString("sb_name_src")));
					font_sb_icon.setVisibility(View.VISIBLE);

					/** for Fonts set text color as white **/
					font_sb_icon.setTextColor(getActivity().getResources().getColor(R.color.left_nav_menu_title_color));
				}
			}
			// A stored value of 1 means favourite; any other value, including the default 0 for a
			// missing key, means not a favourite.
			int isFavouriteValue = bundle.getInt("isFavourite");
			if(isFavouriteValue==1){
				isFavourite = true;
			}else{
				isFavourite = false;
			}
			// A search text not yet in the lookup history is saved, trimmed, with the incoming
			// favourite flag; texts already stored are left as they are.
			if(null != mSearckKey && !mSearckKey.isEmpty())
			{
				if(!lookupdbhelper.isExist(mSearckKey))
				{
					lookupdbhelper.saveKeyWord(mSearckKey.trim(),isFavouriteValue);
				}
			}
		}

		// The back button, search field, clear and favourite buttons all come from the activity's
		// custom action-bar view, so that view must contain these ids.
		actionBar = LookupSearchResultDisplayActivity.getInstance().getSupportActionBar();
		Button btn = (Button) actionBar.getCustomView().findViewById(R.id.back_arrow);
		btn.setTextColor(getResources().getColor(R.color.action_bar_back_arrow_color));
		final EditText searchEditText = (EditText) actionBar.getCustomView().findViewById(R.id.searchfield);
		searchEditText.setTextColor(getResources().getColor(R.color.search_edittext_color));
		Button btnClearTxt = (Button) actionBar.getCustomView().findViewById(R.id.button_clear_txt);
		btnClearTxt.setTextColor(getResources().getColor(R.color.action_bar_clear_text_color));
		buttonFavourite = (Button) actionBar.getCustomView().findViewById(R.id.button_favourite);
		CXBranding.getInstance().setActionBarBackArrowColor(
				LookupSearchResultDisplayActivity.getInstance(), btn);
		CXBranding.getInstance().setActionBarBackArrowColor(
				LookupSearchResultDisplayActivity.getInstance(), buttonFavourite);
		CXBranding.getInstance().setActionBarBackArrowColor(
				LookupSearchResultDisplayActivity.getInstance(), btnClearTxt);
		final LinearLayout mainLayout = (LinearLayout) actionBar.getCustomView().findViewById(R.id.layout_dynamic_keywords_display);
		mainLayout.setGravity(Gravity.CENTER_VERTICAL);
		if(this.bundle!=null)
		{
			// For parts catalogs a separate header label is inflated into the keyword area and the
			// normal header is hidden. txtPartsCatalogHeader is only non-null after this, which
			// setHeaderName checks for.
			if(this.bundle.getString("isPartsCatalog")!=null){
				if(this.bundle.getString("isPartsCatalog").equalsIgnoreCase("YES")){
					LayoutInflater layoutinflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view  = layoutinflater.inflate(R.layout.partsheaderlbl,null);
					txtPartsCatalogHeader = (TextView) view.findViewById(R.id.txtPartsCatalogHeader);
					mainLayout.addView(view);
					layoutheader.setVisibility(View.GONE);
				}
			}
		}

		// Multi-tab lookups hide the header, and a non-blank page size on the selected tab item
		// replaces total_Count_Restricted.
		if(this.bundle != null && this.bundle.containsKey("IS_MULTI_TAB_LOOKUP")
				&& this.bundle.getBoolean("IS_MULTI_TAB_LOOKUP")){
			layoutheader.setVisibility(View.GONE);
			if(this.bundle.containsKey("SELECTED_LOOKUP_TAB_ITEM")){
				LookupTabItem lookupTabItem = new Gson().fromJson(
						this.bundle.getString("SELECTED_LOOKUP_TAB_ITEM"), LookupTabItem.class);
				if(lookupTabItem!=null && lookupTabItem.getPageSize()!=null
						&& lookupTabItem.getPageSize().trim().length()>0){
					total_Count_Restricted =lookupTabItem.getPageSize();
				}
			}
		}

		// Runs after the parts header may have been inflated, so setHeaderName can choose between
		// that label and txt_sb_name.
		if(null != bundle  && bundle.getString("sb_name") != null)
		{
			setHeaderName();
		}

		List<SearchRequestAttribute> serviceRequestAttr = searchRequest.getAttributes();
		// The caller's entity name takes priority over the one inside the request; the
		// cached-attribute lookup and the offline check both use this value.
		if(rqEntityName!=null){
			entityName = rqEntityName;
		}else{
			entityName = searchRequest.getEntityName();
		}

		// The editable field stays hidden while results show; the chip strip stands in for it
		// until the user taps it.
		searchEditText.setVisibility(View.GONE);
		mainLayout.setVisibility(View.VISIBLE);
		CXBranding.getInstance().setDynamicLayoutBGColor(LookupSearchResultDisplayActivity.getInstance(), mainLayout);

		buttonFavourite.setTypeface(typeFace);
		// An empty search text gives the chip strip the full weight of 1 and hides clear and
		// favourite. Any other value, including null, uses weight 0.8 so those two buttons fit
		// beside it.
		if(null != mSearckKey && mSearckKey.isEmpty())
		{
			btnClearTxt.setVisibility(View.GONE);
			buttonFavourite.setVisibility(View.GONE);
			mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT,1));
		}
		else
		{
			btnClearTxt.setVisibility(View.VISIBLE);
			buttonFavourite.setVisibility(View.VISIBLE);
			mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT,0.8f));
		}

		if(isFavourite)
		{
			buttonFavourite.setText(getResources().getString(R.string.ICON_FAVOURITE));
			buttonFavourite.setTextColor(getResources().getColor(R.color.favorite_icon_selected_color));
			CXBranding.getInstance().setFavouriteIconSelectedColor(LookupSearchResultDisplayActivity.getInstance(), buttonFavourite);
		}
		else
		{
			buttonFavourite.setText(getResources().getString(R.string.ICON_NOT_FAVOURITE));
			buttonFavourite.setTextColor(getResources().getColor(R.color.favorite_icon_color));
			CXBranding.getInstance().setFavouriteIconUnSelectedColor(LookupSearchResultDisplayActivity.getInstance(), buttonFavourite);
		}

		// Toggles the icon and colour first, then setFavourite writes the new flag to the lookup
		// database for the current search text.
		buttonFavourite.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) 
			{
				if(isFavourite)
				{
					buttonFavourite.setText(getResources().getString(R.string.ICON_NOT_FAVOURITE));
					buttonFavourite.setTextColor(getResources().getColor(R.color.favorite_icon_color));
					CXBranding.getInstance().setFavouriteIconUnSelectedColor(LookupSearchResultDisplayActivity.getInstance(), buttonFavourite);
					setFavourite(false);
				}
				else
				{
					buttonFavourite.setText(getResources().getString(R.string.ICON_FAVOURITE));
					buttonFavourite.setTextColor(getResources().getColor(R.color.favorite_icon_selected_color));
					CXBranding.getInstance().setFavouriteIconSelectedColor(LookupSearchResultDisplayActivity.getInstance(), buttonFavourite);
					setFavourite(true);
				}
			}
		});

		// Each search token becomes a chip inside a horizontally scrolling row.
		HorizontalScrollView scrollView = new HorizontalScrollView(LookupSearchResultDisplayActivity.getInstance());
		scrollView.setHorizontalScrollBarEnabled(false);
		LinearLayout linearLayout = new LinearLayout(LookupSearchResultDisplayActivity.getInstance());
		if(null != mSearckKey && !mSearckKey.isEmpty()){

			String[] splitted = null;
			// Text with a double quote is tokenized by CommonUtilities so that quoted phrases can
			// stay together; otherwise it splits on whitespace runs, e.g. "pump   valve" gives
			// ["pump", "valve"].
			if(mSearckKey.contains("\"")){
				splitted = CommonUtilities.getInstance().getSearchKeyTokensArray(mSearckKey);
			}else{
				splitted = mSearckKey.split("\\s+");
			}

			for (int i = 0; i < splitted.length; i++) 
			{
				LinearLayout.LayoutParams cmmLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
				cmmLayoutParams.setMargins(5, 0, 20, 0);
				final LinearLayout layout = new LinearLayout(LookupSearchResultDisplayActivity.getInstance());
				// The chip's id is its token index, which lets the close handler null out exactly
				// that slot in the shared token array.
				layout.setId(i);
				layout.setLayoutParams(cmmLayoutParams);
				layout.setBackgroundColor(getResources().getColor(R.color.search_keyword_color));
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setGravity(Gravity.CENTER_VERTICAL);
				layout.setPadding(5, 5, 5, 5);
				layout.setBackgroundResource(R.drawable.round_corner_in_global_search_keyword_display);
				CXBranding.getInstance().setDynamicKeyWordsBGColor(LookupSearchResultDisplayActivity.getInstance(), layout);

				LinearLayout.LayoutParams actionBarlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				actionBarlayout.setMargins(10, 5, 5, 5);

				TextView txtView = new TextView(LookupSearchResultDisplayActivity.getInstance());
				txtView.setText(splitted[i]);
				txtView.setGravity(Gravity.CENTER);
				txtView.setTextColor(getResources().getColor(R.color.search_keyword_color));
				txtView.setLayoutParams(actionBarlayout);
				CXBranding.getInstance().setDynamicKeyWordsTextColor(LookupSearchResultDisplayActivity.getInstance(), txtView);

				final TextView crossbtnView = new TextView(LookupSearchResultDisplayActivity.getInstance());
				crossbtnView.setText(LookupSearchResultDisplayActivity.getInstance().getResources().getString(R.string.ICON_CLOSE_CIRCLE));
				crossbtnView.setTextColor(getResources().getColor(R.color.search_keyword_cross_color));
				crossbtnView.setTypeface(typeFace);
				crossbtnView.setGravity(Gravity.CENTER);
				crossbtnView.setLayoutParams(actionBarlayout);
				CXBranding.getInstance().setDynamicKeyWordsTextColor(LookupSearchResultDisplayActivity.getInstance(), crossbtnView);

				// All chips share this one array. Each removal nulls its own slot and rebuilds the
				// key from what remains, e.g. [a, b, c] minus b gives " a c", trimmed to "a c"
				// before it is used.
				final String[] temp = splitted;
				final LinearLayout mlinearLayout = linearLayout;

				crossbtnView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						temp[layout.getId()] = null;
						mlinearLayout.removeView(layout);
						mSearckKey = "";
						for (int i = 0; i < temp.length; i++) 
						{
							if(temp[i]!=null)
								mSearckKey = mSearckKey + " " + temp[i];
						}

						// Removing the last chip clears the search field and returns to the
						// keyword-entry fragment instead of searching again.
						if(mlinearLayout.getChildCount() == 0)
						{

							searchEditText.setText("");
							mainLayout.setVisibility(View.GONE);
							Bundle tempbundle = bundle;
							Fragment lookUpSearchKeyWordFragment = new LookupSearchKeyWordsFragment();
							lookUpSearchKeyWordFragment.setArguments(tempbundle);
							getActivity().getSupportFragmentManager().beginTransaction()
							.replace(R.id.display_result, lookUpSearchKeyWordFragment).commit();
						}
						else
						{
							// For the shortened key the favourite state is read back if the key is
							// stored; otherwise the key is saved as non-favourite (0), and the
							// button is updated to match.
							if(mSearckKey != null && !mSearckKey.isEmpty())
							{
								mSearckKey = mSearckKey.trim();
								int isFavourite = 0 ;
								if(lookupdbhelper.isExist(mSearckKey) ){

									isFavourite = lookupdbhelper.isFavourite(mSearckKey);
								}else{
									lookupdbhelper.saveKeyWord(mSearckKey.trim(),isFavourite);
								}
								if(isFavourite == 0)
								{
									LookUpSearchResultsFragment.this.isFavourite = false;
									buttonFavourite.setText(getResources().getString(R.string.ICON_NOT_FAVOURITE));
									buttonFavourite.setTextColor(getResources().getColor(R.color.favorite_icon_color));
									CXBranding.getInstance().setFavouriteIconUnSelectedColor(LookupSearchResultDisplayActivity.getInstance(), buttonFavourite);
								}
								else
								{
									LookUpSearchResultsFragment.this.isFavourite = true;
									buttonFavourite.setText(getResources().getString(R.string.ICON_FAVOURITE));
									buttonFavourite.setTextColor(getResources().getColor(R.color.favorite_icon_selected_color));
									CXBranding.getInstance().setFavouriteIconSelectedColor(LookupSearchResultDisplayActivity.getInstance(), buttonFavourite);
								}
							}

							CommonUtilities.hideSoftKeyboard(LookupSearchResultDisplayActivity.getInstance(), R.id.searchfield);

							// A new key starts again from page 1, so handleSerialList replaces the
							// list instead of appending the new results.
							mPdiPageIndex = 1;
							getProductSerials();
						}
					}
				});


				layout.addView(txtView);
				layout.addView(crossbtnView);

				// Tapping a chip, rather than its close icon, opens keyword entry with the whole
				// current search text prefilled and the cursor placed at its end.
				layout.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						searchEditText.setText(mSearckKey);
						searchEditText.setSelection(mSearckKey.length());
						mainLayout.setVisibility(View.GONE);
						Bundle tempbundle = bundle;
						Fragment lookUpSearchKeyWordFragment = new LookupSearchKeyWordsFragment();
						lookUpSearchKeyWordFragment.setArguments(tempbundle);
						getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.display_result, lookUpSearchKeyWordFragment).commit();
					}
				});
				linearLayout = mlinearLayout;
				linearLayout.addView(layout);
			}
			linearLayout.setGravity(Gravity.CENTER_VERTICAL);
			scrollView.addView(linearLayout);
			mainLayout.addView(scrollView);
		}else{

			// Without search text, a single "Tap to search" hint fills the strip in place of
			// chips.
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			linearLayoutParams.setMargins(0, 0, 0, 0);
			LinearLayout linearLayout1 = new LinearLayout(LookupSearchResultDisplayActivity.getInstance());
			LinearLayout.LayoutParams actionBarlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			actionBarlayout.setMargins(10, 5, 5, 5);

			TextView txtHintView = new TextView(LookupSearchResultDisplayActivity.getInstance());
			txtHintView.setText("Tap to search");
			txtHintView.setGravity(Gravity.CENTER_VERTICAL);
			txtHintView.setTextColor(getResources().getColor(R.color.actionBarHintColr));
			txtHintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			CXBranding.getInstance().setSearchTxtHintColor(LookupSearchResultDisplayActivity.getInstance(), txtHintView);
			txtHintView.setLayoutParams(actionBarlayout);
			linearLayout1.addView(txtHintView);
			linearLayout1.setLayoutParams(linearLayoutParams);
			linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout1.setGravity(Gravity.CENTER_VERTICAL);
			linearLayout.addView(linearLayout1);
			linearLayout.setGravity(Gravity.CENTER_VERTICAL);
			mainLayout.addView(linearLayout);
		}

		// When opened from the lifecycle flow, the keyword and button area of the action bar is
		// hidden.
		if(bundle != null && (bundle.getString("isFromLifeCycle")!=null)
				&& bundle.getString("isFromLifeCycle").equalsIgnoreCase("YES")){
			LinearLayout keywordsbtnlayout = (LinearLayout) actionBar.getCustomView().findViewById(R.id.lookupSearchTextLayout);
			keywordsbtnlayout.setVisibility(View.GONE);
		}

		// Tapping the strip does nothing for parts catalogs. Multi-tab lookups whose tab sets
		// hideSearch only disable the field; every other case switches to keyword entry.
		mainLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) 
			{
				if(bundle != null && (bundle.getString("isPartsCatalog")!=null)
						&& bundle.getString("isPartsCatalog").equalsIgnoreCase("YES"))
				{

				}
				else
				{
					if(bundle != null && bundle.containsKey("IS_MULTI_TAB_LOOKUP")
							&& bundle.getBoolean("IS_MULTI_TAB_LOOKUP")
							&& bundle.containsKey("SELECTED_LOOKUP_TAB_ITEM")	){
						LookupTabItem lookupTabItem = new Gson().fromJson(bundle.getString("SELECTED_LOOKUP_TAB_ITEM"),
								LookupTabItem.class);
						if(lookupTabItem!=null && lookupTabItem.isHideSearch()){
							searchEditText.setEnabled(false);
						}else{
							searchEditText.setEnabled(true);

							if(mSearckKey!=null){
								searchEditText.setText(mSearckKey);
								searchEditText.setSelection(mSearckKey.length());
							}
							mainLayout.setVisibility(View.GONE);
							Bundle tempbundle = bundle;
							Fragment lookUpSearchKeyWordFragment = new LookupSearchKeyWordsFragment();
							lookUpSearchKeyWordFragment.setArguments(tempbundle);
							getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.display_result, lookUpSearchKeyWordFragment).commit();
						}
					}else {
						if(mSearckKey!=null){
							searchEditText.setText(mSearckKey);
							searchEditText.setSelection(mSearckKey.length());
						}
						mainLayout.setVisibility(View.GONE);

						Bundle tempbundle = bundle;
						Fragment lookUpSearchKeyWordFragment = new LookupSearchKeyWordsFragment();
						// Sets isKeyBoardEnable on the shared arguments bundle itself, so the flag
						// stays on this fragment's arguments as well.
						tempbundle.putBoolean("isKeyBoardEnable", true);
						lookUpSearchKeyWordFragment.setArguments(tempbundle);
						getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.display_result, lookUpSearchKeyWordFragment).commit();
					}
				}
			}
		});

		btn.setTypeface(typeFace);
		btnClearTxt.setTypeface(typeFace);
		btnClearTxt.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View arg0) 
			{
				searchEditText.setText("");
				mainLayout.setVisibility(View.GONE);
				Bundle tempbundle = bundle;
				Fragment lookUpSearchKeyWordFragment = new LookupSearchKeyWordsFragment();
				lookUpSearchKeyWordFragment.setArguments(tempbundle);
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.display_result, lookUpSearchKeyWordFragment).commit();
			}
		});

		// For a multi-tab lookup with parts already selected, back first asks whether to keep
		// them; otherwise it closes the activity without setting a result.
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {

				if(bundle != null && bundle.containsKey("IS_MULTI_TAB_LOOKUP")
						&& bundle.getBoolean("IS_MULTI_TAB_LOOKUP")	){

					if(LookupSearchResultDisplayActivity.getInstance().isPartsSelected()){
						showPartsConfirmDialog();
					}else{
						LookupSearchResultDisplayActivity.getInstance().finish();
					}

				}else{
					LookupSearchResultDisplayActivity.getInstance().finish();
				}
			}			
		});

		// Any editor action, Enter included, stores the field text and reloads from page 1.
		// Returning false leaves the event to default handling.
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		{
			@Override
			public boolean onEditorAction(TextView arg0, int actionID, KeyEvent arg2) {
				// Identifier of the action. This will be either the identifier you supplied,
				// or EditorInfo.IME_NULL if being called due to the enter key being pressed.
				mSearckKey = searchEditText.getText().toString();
				CommonUtilities.hideSoftKeyboard(LookupSearchResultDisplayActivity.getInstance(), R.id.searchfield);

				mPdiPageIndex = 1;
				getProductSerials();
				return false;
			}
		});
		// Starts loading; it runs after entityName is set because the cache lookup and the
		// attribute request both depend on it.
		getResultAttributes();
		listViewProductSerial.setOnScrollListener(this);
		// A tapped row either opens a sub-list, keyed by its master_Id and master_Number values,
		// or is returned to the caller as JSON together with the entered quantity.
		listViewProductSerial.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int selectedPosition, long arg3) 
			{
				HomeList serialListItem = serialList.get(selectedPosition);
				Intent intent = new Intent();
				intent.putExtra("SEL_SEARCHTXT_INDEX", getArguments().getInt("SEL_SEARCHTXT_INDEX"));
				intent.putExtra("SEL_GlobalFilterDisplayFormat", getArguments().getString("SEL_GlobalFilterDisplayFormat"));

				if(bundle!=null && bundle.containsKey("hasSubSectionOption") && bundle.getBoolean("hasSubSectionOption",false)){

					// Scans every attribute of the row; if a name repeats, the later value wins,
					// and missing names leave the values as empty strings.
					Attributes[] searchAttribArr = serialListItem.getAttributes();
					String number ="";
					String id ="";
					for (int i = 0; i < searchAttribArr.length; i++) {
						String lableName = searchAttribArr[i].getName();
						String value = searchAttribArr[i].getValue();
						switch (lableName) {
						case "master_Number":
							number = value;
							break;
						case "master_Id":
							id = value;
							break;
						}

					}
					Bundle bundleParams = new Bundle();
					bundleParams.putString("ID", id);
					bundleParams.putString("NUMBER", number);

					// The parts list travels on to the sub-list fragment only when the arguments
					// contain a non-null one.
					if(bundle.containsKey("PARTS_LIST") && bundle.getString("PARTS_LIST")!=null){
						bundleParams.putString("PARTS_LIST", bundle.getString("PARTS_LIST"));
					}


					Fragment mFrag = new LookUpSearchSubListResultsFragment();
					NavigationHandler.getInstance().navigateToFragment(R.id.display_result,
							LookupSearchResultDisplayActivity.getInstance().getSupportFragmentManager(), 
							LookupSearchResultDisplayActivity.getInstance().getSupportFragmentManager().beginTransaction(), mFrag,bundleParams);

				}else{
					// Single-select result: the row goes back as JSON under item_selected,
					// together with the tab item for multi-tab lookups.
					Gson gson = new Gson();
					String strTest = gson.toJson(serialListItem);
					intent.putExtra("item_selected", strTest);
					if(bundle != null && bundle.containsKey("IS_MULTI_TAB_LOOKUP")
							&& bundle.getBoolean("IS_MULTI_TAB_LOOKUP")
							&& bundle.containsKey("SELECTED_LOOKUP_TAB_ITEM")){
						intent.putExtra("SELECTED_LOOKUP_TAB_ITEM",
								bundle.getString("SELECTED_LOOKUP_TAB_ITEM"));
					}
					// The quantity is added only when the field is non-empty; the text watcher has
					// already cleared zero and negative input.
					if (editadd != null && !editadd.getText().toString().isEmpty()) {
						intent.putExtra("qty", editadd.getText().toString());
					}
					LookupSearchResultDisplayActivity.getInstance().setResult(Activity.RESULT_OK, intent);
					LookupSearchResultDisplayActivity.getInstance().finish();
				}
			}
		});


		// Done is shown only for multi-select lookups; handleQtyAction repeats this for the same
		// flag.
		if(bundle != null && (bundle.getBoolean("IS_MULTI_SELECTED_LOOKUP",false))){
			btnDone.setVisibility(View.VISIBLE);
		}else{
			btnDone.setVisibility(View.GONE);
		}
		// Collects the checked rows, returns them as both JSON strings and parcelables, then
		// closes the activity.
		btnDone.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View arg0) 
			{
				ArrayList<String> result=new ArrayList<String>();
				Gson gson = new Gson();
				// Sized to every map entry. When some entries are skipped, the unused trailing
				// slots stay null, e.g. 3 entries with 1 selected gives [x, null, null].
				Parcelable[] parcelablesResult =  new Parcelable[mCheckedStateMap.size()];
				// Collect the checked items into "result"
				int index=0;
				for (Map.Entry<Integer, LookupSearchResult> m : mCheckedStateMap.entrySet())
				{
					if (m != null)
					{
						Integer key   = m.getKey();
						LookupSearchResult lookupSearchResult  = m.getValue();

						if(key != null && lookupSearchResult != null)
						{
							// With preselected ids every entry counts, which lets previously
							// chosen rows be returned even if they are not marked isSelected.
							if (selectedIds != null && selectedIds.size() > 0)
							{
								if (serialList != null)
								{
									HomeList homeList = serialList.get(key);
									if (homeList != null)
									{
										result.add(gson.toJson(homeList));
										lookupSearchResult.homeListJson = gson.toJson(homeList);
									}
								}
								// The parcelable is stored even when serialList is null or the row
								// is missing; only its homeListJson is then left unset.
								parcelablesResult[index] = lookupSearchResult;
								index++;
							}
							else if(lookupSearchResult.isSelected)
							{
								if (serialList != null)
								{
									HomeList homeList = serialList.get(key);
									if (homeList != null)
									{
										result.add(gson.toJson(homeList));
										lookupSearchResult.homeListJson = gson.toJson(homeList);
									}
								}
								parcelablesResult[index] =	lookupSearchResult;
								index++;
							}
						}
					}
				}
				// The activity result is set only when at least one row resolved to JSON.
				if(result.size()>0){
					Intent intent=new Intent();
					intent.putExtra("item_selected_parcelable", parcelablesResult);
					intent.putStringArrayListExtra("item_selected",result);
					LookupSearchResultDisplayActivity.getInstance().setResult(Activity.RESULT_OK,intent);
					if(bundle != null && bundle.containsKey("IS_MULTI_TAB_LOOKUP")
							&& bundle.getBoolean("IS_MULTI_TAB_LOOKUP")
							&& bundle.containsKey("SELECTED_LOOKUP_TAB_ITEM")){
						intent.putExtra("SELECTED_LOOKUP_TAB_ITEM",
								bundle.getString("SELECTED_LOOKUP_TAB_ITEM"));
					}
					LookupSearchResultDisplayActivity.getInstance().finish();
				}else{
					// With preselected ids but nothing resolved, the activity closes without an
					// alert; without ids the user is asked to pick at least one record.
					if (selectedIds!=null && selectedIds.size()>0)
					{
						LookupSearchResultDisplayActivity.getInstance().finish();
						return;
					}
					CommonUtilities.getInstance().showDeviceBlockAlert(LookupSearchResultDisplayActivity.getInstance(),
							LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(),
									R.string.locale_mesg_pls_slect_at_least_one_record,
									R.string.pls_slect_at_least_one_record),
									LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(),R.string.info,R.string.MSG_INFO),
									LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(),
											R.string.locale_mesg_pls_slect_at_least_one_record,
											R.string.pls_slect_at_least_one_record),
											LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(), R.string.MSG_OK,R.string.LOCALE_LABEL_OK));
				}
			}			
		});

		// Runs last because the quantity controls read btnDone and qty_section_view, which are
		// looked up earlier.
		handleQtyAction(rootView);
		return rootView;
	}
	/**
	 * Method To handle the QTY action in lookup
	 * @param v
	 */
	private void handleQtyAction(View v) {

		View qty_btnLayoutView=v.findViewById(R.id.bottom_btn_view);
		View qty_minusView=v.findViewById(R.id.qty_minus_layout);
		View qty_plusView=v.findViewById(R.id.qty_plus_layout);

		editadd=(EditText)v.findViewById(R.id.qty_edit);
		editadd.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The enable_qty_section argument shows the bottom bar. This reads the bundle without a
		// null guard, so the arguments must be present here.
		if(bundle.getBoolean("enable_qty_section")){
			qty_btnLayoutView.setVisibility(View.VISIBLE);
		}else{
			qty_btnLayoutView.setVisibility(View.GONE);
		}
		// Multi-select lookups always show the bottom bar and Done button but hide the quantity
		// section itself.
		if(bundle != null && bundle.getBoolean("IS_MULTI_SELECTED_LOOKUP",false)){
			qty_btnLayoutView.setVisibility(View.VISIBLE);
			btnDone.setVisibility(View.VISIBLE);
			qty_section_view.setVisibility(View.GONE);

		}
		// Decrements only while the value is above 1, so the floor is 1; an empty field stays
		// empty.
		qty_minusView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int QTY_MIN = 0;
				if(editadd.getText()!=null&&!editadd.getText().toString().isEmpty()){
					QTY_MIN=Integer.parseInt(editadd.getText().toString());
				}else{
					QTY_MIN=Integer.parseInt("0");
				}
				if(editadd.getText()!=null&&!editadd.getText().toString().isEmpty()){
					if(QTY_MIN>1){
						QTY_MIN--;
						editadd.setText(""+QTY_MIN);
					}
				}
			}
		});
		// Input that parses to zero or less is cleared at once, so the field holds either nothing
		// or a positive number.
		editadd.addTextChangedListener(new TextWatcher() {
			// clears any quantity that is zero or less
			public void onTextChanged(CharSequence c, int start, int before, int count) {

				if(!c.toString().isEmpty()&&c.toString()!=null){
					if(Integer.parseInt(c.toString())<=0){
						editadd.setText("");
					}
				}
			}
			public void beforeTextChanged(CharSequence c, int start, int count,
					int after) {
				// this space intentionally left blank
			}
			public void afterTextChanged(Editable c) {
				// this one too
			}
		});
		// An empty field counts as 0, so the first tap gives 1; each tap after that adds one.
		qty_plusView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int QTY_PLS = 0;
				if(editadd.getText()!=null&&!editadd.getText().toString().isEmpty()){
					QTY_PLS=Integer.parseInt(editadd.getText().toString());
				}else{
					QTY_PLS=Integer.parseInt("0");
				}
				if(QTY_PLS>=0){
					QTY_PLS++;
					editadd.setText(""+QTY_PLS);
				}
			}
		});

	}
	/**
	 * Method to init the Action bar title name
	 */
	private void setHeaderName() {

		// Several branches call equalsIgnoreCase on sb_name without a null check, which is why the
		// only caller runs this method only when sb_name is non-null.
		if(bundle != null && bundle.getString("sb_name")
				.equalsIgnoreCase("REGISTRATION"))
		{
			if(null != bundle.getString("isPartsCatalog") && bundle.getString("isPartsCatalog").equalsIgnoreCase("YES") && txtPartsCatalogHeader!=null)
			{
				txtPartsCatalogHeader.setText(LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(), R.string.LABEL_REGISTRATION, R.string.STRING_REGISTRATION));		
			}
			else
			{
				txt_sb_name.setText(LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(), R.string.LABEL_REGISTRATION, R.string.STRING_REGISTRATION));
			}
		}

		else if(bundle != null && bundle.getString("sb_name")
				.equalsIgnoreCase(LookupSearchResultDisplayActivity.getInstance().getString(R.string.STRING_SUPPORT)))
		{
			if(null != bundle.getString("isPartsCatalog") && bundle.getString("isPartsCatalog").equalsIgnoreCase("YES") && txtPartsCatalogHeader!=null)
			{
				txtPartsCatalogHeader.setText(LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(), R.string.LABEL_SUPPORT, R.string.STRING_SUPPORT));		
			}
			else
			{
				txt_sb_name.setText(LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(), R.string.LABEL_SUPPORT, R.string.STRING_SUPPORT));
			}
		}

		else if(bundle != null && bundle.getString("sb_name").equalsIgnoreCase(LookupSearchResultDisplayActivity.getInstance().getString(R.string.STRING_PART_SUPPORT)))
		{
			if(null != bundle.getString("isPartsCatalog") && bundle.getString("isPartsCatalog").equalsIgnoreCase("YES") && txtPartsCatalogHeader!=null)
			{
				txtPartsCatalogHeader.setText(LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(), R.string.LABEL_PART_SUPPORT, R.string.STRING_PART_SUPPORT));		
			}
			else
			{
				txt_sb_name.setText(LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(), R.string.LABEL_PART_SUPPORT, R.string.STRING_PART_SUPPORT));
			}
		}
		else if(bundle != null && bundle.getString("sb_name").equalsIgnoreCase("Customer 360")){
			txt_sb_name.setText(LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(), R.string.LOCALE_LABEL_CUSTOMER_360, R.string.customer360));

		}else if(bundle != null && bundle.getString("sb_name").equalsIgnoreCase("Inspection")){
			txt_sb_name.setText(LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(), R.string.Label_Inspection, R.string.STRING_INSPECTION));
		}else if(bundle != null && bundle.getString("sb_name").equalsIgnoreCase("PDI")){
			txt_sb_name.setText(LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(),  R.string.pdi, R.string.pdi));
		}
		else if(bundle != null && bundle.getString("sb_name").equalsIgnoreCase("Advanced Inspection")){
			txt_sb_name.setText(LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(), R.string.Label_Adavanced_Inspection, R.string.adv_insp));
		}
		else if(bundle != null && bundle.getString("sb_name").equalsIgnoreCase("KC"))
		{
			if(null != bundle.getString("isPartsCatalog") && bundle.getString("isPartsCatalog").equalsIgnoreCase("YES")&& txtPartsCatalogHeader!=null)
			{
				txtPartsCatalogHeader.setText(LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(), R.string.Label_KNOWLEDGE_CNTR, R.string.STRING_KNOWLEDGE_CNTR));		
			}
			else
			{
				txt_sb_name.setText(LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(), R.string.Label_KNOWLEDGE_CNTR, R.string.STRING_KNOWLEDGE_CNTR));
			}
		}
		else if(bundle != null && bundle.getString("sb_name").equalsIgnoreCase("LOCATOR"))
		{
			if(null != bundle.getString("isPartsCatalog") && bundle.getString("isPartsCatalog").equalsIgnoreCase("YES") && txtPartsCatalogHeader!=null)
			{
				txtPartsCatalogHeader.setText(LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(), R.string.LABEL_LOCATOR, R.string.STRING_LOCATOR));		
			}
			else
			{
				txt_sb_name.setText(LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(), R.string.LABEL_LOCATOR, R.string.STRING_LOCATOR));
			}
		}
		else if(bundle != null && bundle.getString("sb_name").equalsIgnoreCase("Where Used"))
		{
			if(null != bundle.getString("isPartsCatalog") && bundle.getString("isPartsCatalog").equalsIgnoreCase("YES")&& txtPartsCatalogHeader!=null)
			{
				txtPartsCatalogHeader.setText(LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(), R.string.LABEL_PART_USED, R.string.STRING_WHEREUSED));		
			}
		}
		else if(bundle != null && bundle.getString("sb_name").equalsIgnoreCase("Part Kit"))
		{
			if(null != bundle.getString("isPartsCatalog") && bundle.getString("isPartsCatalog").equalsIgnoreCase("YES")&& txtPartsCatalogHeader!=null)
			{
				txtPartsCatalogHeader.setText(LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(), R.string.LABEL_PART_KIT, R.string.STRING_PART_KIT));		
			}
			else
			{
				txt_sb_name.setText(LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(), R.string.LABEL_PART_KIT, R.string.STRING_PART_KIT));
			}
		}
		else if(bundle != null && bundle.getString("sb_name").equalsIgnoreCase("Part Serial"))
		{
			if(null != bundle.getString("isPartsCatalog") && bundle.getString("isPartsCatalog").equalsIgnoreCase("YES")&& txtPartsCatalogHeader!=null)
			{
				txtPartsCatalogHeader.setText(LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(), R.string.LABEL_PART_SERIAL, R.string.STRING_PART_SERIAL));		
			}
		}
		else if(bundle != null && bundle.getString("sb_name").equalsIgnoreCase("Part Substitute"))
		{
			if(null != bundle.getString("isPartsCatalog") && bundle.getString("isPartsCatalog").equalsIgnoreCase("YES")&& txtPartsCatalogHeader!=null)
			{
				txtPartsCatalogHeader.setText(LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(), R.string.LABEL_PART_SUBSTITUTE, R.string.STRING_PART_SUBSTITUTE));		
			}
		}
		else if(bundle != null && bundle.getString("sb_name") != null && bundle.getString("sb_name").equalsIgnoreCase("Part Component"))
		{
			if(null != bundle.getString("isPartsCatalog") && bundle.getString("isPartsCatalog").equalsIgnoreCase("YES")&& txtPartsCatalogHeader!=null)
			{
				txtPartsCatalogHeader.setText(LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance(), R.string.LABEL_PRT_COMPONENT, R.string.STRING_PART_COMPONENT));		
			}
		}
		else if(bundle != null && bundle.getString("sb_name") != null && bundle.getString("sb_name").equalsIgnoreCase("Part #"))
		{
			txt_sb_name.setText("Part #");
		}
		else if(bundle != null && bundle.getString("sb_name") != null && bundle.getString("sb_name").equalsIgnoreCase("Supplier #"))
		{
			txt_sb_name.setText("Supplier #");
		}
		else if(bundle != null && bundle.getString("sb_name") != null && bundle.getString("sb_name").equalsIgnoreCase("Product Information"))
		{
			txt_sb_name.setText(LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance().getResources().getString(R.string.product_360_loc_label),LookupSearchResultDisplayActivity.getInstance().getResources().getString(R.string.product_360_label)));
		}
		else if(bundle != null && bundle.getString("sb_name") != null && bundle.getString("sb_name").equalsIgnoreCase("Service Order"))
		{
			txt_sb_name.setText(LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance().getResources().getString(R.string.LABEL_SERVICE_ORDER),LookupSearchResultDisplayActivity.getInstance().getResources().getString(R.string.SERVICE_ORDER)));
		}
		else if(bundle != null && bundle.getString("sb_name") != null && bundle.getString("sb_name").equalsIgnoreCase("Order"))
		{
			txt_sb_name.setText(LocalizationHelper.getInstance().getLocaleString(LookupSearchResultDisplayActivity.getInstance().getResources().getString(R.string.label_order),LookupSearchResultDisplayActivity.getInstance().getResources().getString(R.string.label_order)));
		}
		else if(bundle != null && bundle.getString("sb_name") != null && bundle.getString("sb_name").equalsIgnoreCase("SO_STOP_WORK"))
		{
			// These names use the two-string overload, which looks up a label code and falls back
			// to the given default text.
			txt_sb_name.setText(LocalizationHelper.getInstance().getLocaleString("STP_WRK","Stop Work"));
		}
		else if(bundle != null && bundle.getString("sb_name") != null && bundle.getString("sb_name").equalsIgnoreCase("SB_SO_CLK"))
		{
			txt_sb_name.setText(LocalizationHelper.getInstance().getLocaleString("SB_SO_CLK","Clock In/Clock Out"));
		}
		else if(bundle != null && bundle.getString("sb_name") != null && bundle.getString("sb_name").equalsIgnoreCase("TIME_REPORT"))
		{
			txt_sb_name.setText("Report Time");
		}
		else if(bundle != null && bundle.getString("sb_name") != null && bundle.getString("sb_name").equalsIgnoreCase("SB_STOCKMOVEMENT"))
		{
			txt_sb_name.setText(LocalizationHelper.getInstance().getLocaleString("STOCK_MOVEMENT","Stock Movement"));
		}
		else if(bundle != null && bundle.getString("sb_name") != null && bundle.getString("sb_name").equalsIgnoreCase("SB_STOCK_INVENTORY"))
		{
			txt_sb_name.setText(LocalizationHelper.getInstance().getLocaleString("PC_STK_ITM","Stock Item"));
		}
		else if(bundle != null && bundle.getString("sb_name") != null && bundle.getString("sb_name").equalsIgnoreCase("SB_STOCK_TRANSACTION"))
		{
			txt_sb_name.setText(LocalizationHelper.getInstance().getLocaleString("STOCK_TRAN","Stock Transaction"));
		}
		else
		{
			// Any name not matched above is shown unchanged.
			txt_sb_name.setText(bundle.getString("sb_name"));
		}
	}
	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause() {

		super.onPause();
	}
	/**
	 * Attributes already saved for the entity are reused and the search runs at once. Otherwise
	 * they are requested online and attributesListener continues the flow. Offline,
	 * getProductSerials is called directly, and it then takes its offline branch, which never
	 * reads resultAttr.
	 */
	private void getResultAttributes()
	{
		if(lookupdbhelper.isEntityDefAttributesSaved(entityName)){

			resultAttr = lookupdbhelper.getResultDefAttributes(entityName);
			getProductSerials();

		}else{
			if(ConnectionManager.getInstance().isInternetAvailable(LookupSearchResultDisplayActivity.getInstance()))
			{
				// attributesListener receives the response; the without-login URL and flags let
				// the request work without a signed-in user.
				com.torlenex.Attributes attributes = new com.torlenex.Attributes(attributesListener);
				Bundle params = new Bundle();
				params.putString("entityName", entityName);
				params.putString("with_out_login_entity_url", entityDefUrlforWithOutLoginUser);
				params.putBoolean("with_out_login", isWithOutLoginUser);
				params.putBoolean("useEntityDefination", useEntityDefination);
				attributes.getAttributes(LookupSearchResultDisplayActivity.getInstance(),params);
			}
			else
			{
				getProductSerials();
			}
		}
	} 

	/**
	 * Shows the standard network message with an OK button.
	 */
	private void showNoInternetConnectionDialog() {
		CommonUtilities.getInstance().showDialog(LookupSearchResultDisplayActivity.getInstance(),
				null, 
				LookupSearchResultDisplayActivity.getInstance().getString(R.string.REGISTRATION_INFO),
				LookupSearchResultDisplayActivity.getInstance().getString(R.string.Label_netWorkMsg),
				LookupSearchResultDisplayActivity.getInstance().getString(R.string.REGISTRATION_OK));

	}



	/**
	 * Fetch the current page of lookup results.
	 */
	private void getProductSerials()
	{
		// Online, this fills in the search value, page index, page size, result definition and
		// entity name, then posts the request through getSerials. Offline, only the
		// offline-storage feature flag lets it send the request as it currently stands.
		if(ConnectionManager.getInstance().isInternetAvailable(LookupSearchResultDisplayActivity.getInstance()))
		{
			String key = str_LABEL_CHANGED_SERIAL_NB_ATTRIBUTE!=null?str_LABEL_CHANGED_SERIAL_NB_ATTRIBUTE:"search_text";
			List<SearchRequestAttribute> attri = searchRequest.getAttributes();
			// Only the first attribute that matches any of the three names receives the search
			// text, because each match breaks the loop; attribute names are compared
			// case-insensitively.
			for (int i = 0; i < attri.size(); i++) 
			{
				if(attri.get(i).getName().equalsIgnoreCase(key)){
					attri.get(i).setValue(mSearckKey);
					break;
				}
				else if(attri.get(i).getName().equalsIgnoreCase("master_ProductSerialNumber"))
				{
					attri.get(i).setValue(mSearckKey);
					break;
				}
				else if(attri.get(i).getName().equalsIgnoreCase("master_Model"))
				{
					attri.get(i).setValue(mSearckKey);
					break;
				}

			}
			// A restricted count such as "50" replaces the default of 20 as the page size.
			int maxPageIndex = MAX_PAGE_SIZE;
			if(total_Count_Restricted != null && !total_Count_Restricted.trim().isEmpty()){
				maxPageIndex = Integer.parseInt(total_Count_Restricted);
			}

			searchRequest.setPageIndex(mPdiPageIndex);
			searchRequest.setPageSize(maxPageIndex);

			SearchMeta searchMeta = new SearchMeta();
			List<SearchResponseAttribute> responseAttribute = new ArrayList<SearchResponseAttribute>();
			// Copies each column definition into the response metadata so the server returns those
			// columns; an empty resultAttr sends an empty list.
			for (ResultAttribute attribute : resultAttr) 
			{
				SearchResponseAttribute searchResponseAttr = new SearchResponseAttribute();
				searchResponseAttr.setName(attribute.getName());
				searchResponseAttr.setType(attribute.getType());
				searchResponseAttr.setLabel(attribute.getLabel());
				searchResponseAttr.setHidden(attribute.getHidden());
				searchResponseAttr.setActive(attribute.getActive());
				searchResponseAttr.setSortable(attribute.getSortable());
				searchResponseAttr.setLabelCode(attribute.getLabelCode());
				searchResponseAttr.setDisplayType(attribute.getDisplayType());
				searchResponseAttr.setAlignment(attribute.getAlignment());
				searchResponseAttr.setSearchable(attribute.getSearchable());

				responseAttribute.add(searchResponseAttr);
			}
			searchMeta.setAttributes(responseAttribute);

			searchRequest.setResultDefn(searchMeta);

			if(rqEntityName!=null){
				searchRequest.setEntityName(rqEntityName);
			}

			Gson gson = new Gson();
			// The whole request is sent as a JSON string under postString, along with the
			// without-login service URL and flag.
			String postParams = gson.toJson(searchRequest);

			final Bundle params = new Bundle();
			params.putString("postString", postParams);
			params.putString("with_out_login_service_url", serviceUrlforWitOutLoginUser);
			params.putBoolean("with_out_login", isWithOutLoginUser);

			getSerials(params);
		}
		else
		{
			if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "USE_COUCHDB"))
			{
				if(searchRequest != null)
				{
					String searchRequestString = new Gson().toJson(searchRequest);
					Bundle bundle = new Bundle();
					bundle.putString("postString", searchRequestString);
					getSerials(bundle);
				}
			}else{
				showNoInternetConnectionDialog();
			}
		}
	}

	/**
	 * @param extras request parameters; nothing is fetched when null
	 */
	private void getSerials(Bundle extras) {
		// Adds the UTF and search-entity flags, then runs the post on the shared thread pool when
		// online or when the entity is enabled for offline use; otherwise it shows the network
		// dialog.
		if(extras!=null){

			extras.putBoolean("isUTFFormat",isUTFFormat);
			extras.putBoolean("isSearchEntityResults",isSearchEntityResults);

			if(ConnectionManager.getInstance().isInternetAvailable(LookupSearchResultDisplayActivity.getInstance())||
					MasterDataDownloadHandler.getInstance().isOfflineEnabledForAsset(LookupSearchResultDisplayActivity.getInstance(), entityName))
			{
				LookUpSearchAsyncTaskPost asyncTask = new LookUpSearchAsyncTaskPost(
						LookupSearchResultDisplayActivity.getInstance(),extras, getProductSerialListener);
				asyncTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
			}
			else
			{
				showNoInternetConnectionDialog();
			}
		}
	}


	/**
	 * Handles each page response: rows go to handleSerialList and the record count is updated,
	 * while failures show a message only when no rows are on screen yet.
	 */
	AsyncTaskListener getProductSerialListener = new AsyncTaskListener()
	{

		@Override
		public void OnTaskStarted() {

		}

		@Override
		public void OnTaskInProgress(int precentage) {

		}

		@Override
		public void OnTaskCompleted(MizeResponse mUniResponse) 
		{
			Gson gson = new Gson();
			// For Inventory, a Gson with HTML escaping turned off is used, so characters such as <
			// and & stay literal in the JSON handed to handleSerialList.
			if((bundle!=null) && (bundle.getString("sb_name")!=null)
					&& (bundle.getString("sb_name").equalsIgnoreCase("Inventory"))){

				GsonBuilder gsonBuild = new GsonBuilder();  
				gson = gsonBuild.disableHtmlEscaping().create();
			}
			if(mUniResponse != null)
			{
				if (mUniResponse.getItems() != null && mUniResponse.getItems().size() > 0)
				{
					String response = gson.toJson(mUniResponse.getItems());
					// Each status is compared case-insensitively against "SUCCESS".
					if(mUniResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))
					{
						handleSerialList(response);
						// String.valueOf of a null total gives the text "null", which is why the
						// check compares against that string before showing the count.
						if(String.valueOf(mUniResponse.getMeta().getTotalRecords())!=null
								&& !String.valueOf(mUniResponse.getMeta().getTotalRecords()).toString().equalsIgnoreCase("null"))
							txt_no_of_records.setText("Records "+mUniResponse.getMeta().getTotalRecords());
					}
					else
					{

						String message = gson.toJson(mUniResponse.getMeta());
						// A failure on a later page keeps the rows already shown; the message
						// appears only when the list is empty or has no adapter yet.
						if(listViewProductSerial.getAdapter()!=null)
						{
							if(listViewProductSerial.getAdapter().getCount()<=0)
								handleFailureData(message);
						}
						else
						{
							handleFailureData(message);
						}

					}
				}
				else
				{
					String message = gson.toJson(mUniResponse.getMeta());
					if(listViewProductSerial.getAdapter()!=null)
					{
						if(listViewProductSerial.getAdapter().getCount()<=0)
							handleFailureData(message);
					}
					else
					{
						handleFailureData(message);
						// "Records 0" is shown only when there was no adapter yet and the server
						// sent no total.
						if(String.valueOf(mUniResponse.getMeta().getTotalRecords())==null
								|| String.valueOf(mUniResponse.getMeta().getTotalRecords()).toString().equalsIgnoreCase("null"))
							txt_no_of_records.setText("Records "+0);
					}
				}
			}
			else
			{
				// A null response only shows a short toast; the list and record count stay as they
				// were.
				Toast.makeText(getActivity(), "No Results Found", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Takes the column definitions from the attribute response, caches them, then starts the first
	 * results fetch.
	 */
	AttributesListener attributesListener = new AttributesListener()
	{

		@Override
		public void onAttributesTaskStarted() {

		}

		@Override
		public void onAttributesTaskCompleted(MizeResponse mUniResponse)
		{
			if(mUniResponse != null && mUniResponse.getItems() != null)
			{
				String response = new Gson().toJson(mUniResponse.getItems());
				if(mUniResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))
				{
					SavedSearchDetailItem[] items = new Gson().fromJson(response, SavedSearchDetailItem[].class);
					if(items == null || items.length == 0 || items[0] == null)
					{
						return;
					}
					// Definitions are taken from the item's search entity definition first and
					// from the item's own result attributes second; if neither exists, no fetch
					// starts.
					SearchEntityDefn searchEntityDefn = items[0].getSearchEntityDefn();
					if(searchEntityDefn != null && searchEntityDefn.getResultAttributes() != null)
					{
						resultAttr = searchEntityDefn.getResultAttributes();
						if(resultAttr != null)
						{
							// The definitions are saved to the lookup database, which lets
							// getResultAttributes skip the network next time, and to the offline
							// store as JSON.
							lookupdbhelper.saveEntityDefAttributes(entityName, resultAttr);
							new OfflineDataHelper().saveOrUpdateEntityToDB(getActivity(), entityName, new Gson().toJson(resultAttr));
						}
						getProductSerials();
					}
					else if(items[0] != null && items[0].getResultAttributes() != null
							&& items[0].getResultAttributes().length > 0)
					{
						resultAttr = items[0].getResultAttributes();
						if(resultAttr != null)
						{
							lookupdbhelper.saveEntityDefAttributes(entityName, resultAttr);
							new OfflineDataHelper().saveOrUpdateEntityToDB(getActivity(), entityName, new Gson().toJson(resultAttr));
						}
						getProductSerials();
					}
				}
				else
				{
					// A non-success status clears resultAttr and does not start a results fetch.
					resultAttr = null;
				}
			}
		}
	};

	/**
	 * @param response
	 */
	private void handleSerialList(String response) 
	{
		// Parses one page of rows, then either replaces serialList (page 1 or no list yet) or
		// appends to it. It then rebuilds the adapter over all rows and restores a scroll
		// position.
		try
		{
			HomeList[] homeLists = new Gson().fromJson(response, HomeList[].class);
			if (serialList == null || mPdiPageIndex == 1)
			{
				serialList = new ArrayList<HomeList>();
			}

			// Maps each column name to its localized label, falling back to the raw label when no
			// label code matches.
			final HashMap<String, String> labelKeyLocalizedLabelMap = new  HashMap<String, String>();
			for (int i = 0; resultAttr != null && i < resultAttr.length; i++)
			{
				String  name = resultAttr[i].getName();
				String label = getLocalizedResultAttaributeValue(resultAttr[i].getName());
				if(label == null){
					label = resultAttr[i].getLabel();
				}
				labelKeyLocalizedLabelMap.put(name, label);
			}
			if(homeLists != null && homeLists.length>0)
			{
				LookUpSearchDisplayKeys lookUpSearchDisplayKeys = null;
				// jsonFileName is treated as JSON only when it contains "koformdata"; a parse
				// failure is logged and the rows are added unchanged.
				if(jsonFileName != null && jsonFileName.contains("koformdata"))
				{
					try 
					{
						lookUpSearchDisplayKeys = new Gson().fromJson(jsonFileName,LookUpSearchDisplayKeys.class);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}

				for (int j = 0; j < homeLists.length; j++) 
				{
					if(lookUpSearchDisplayKeys != null && lookUpSearchDisplayKeys.getKOFormdata() != null && lookUpSearchDisplayKeys.getKOFormdata().size()>0
							&& homeLists[j] != null && homeLists[j].getAttributes() != null && homeLists[j].getAttributes().length>0)
					{
						HomeList homeList = homeLists[j];
						Attributes[] attributes = homeLists[j].getAttributes();
						for (int k = 0; k < attributes.length; k++) 
						{
							Attributes attributes2 = attributes[k];
							// Uses a substring test on the serialized form data, so an attribute
							// name also matches when it appears inside a longer key or value.
							// Matching values are rewritten as "Label:value".
							if(attributes2 != null && attributes2.getName() != null 
									&& new Gson().toJson(lookUpSearchDisplayKeys.getKOFormdata()).contains(attributes2.getName()))
							{
								attributes2.setValue(getResultAttaributeValue(attributes2.getName(), attributes2.getValue()));
								attributes[k] = attributes2;
								homeList.setAttributes(attributes);
							}
						}
						serialList.add(homeList);
					}
					else
					{
						serialList.add(homeLists[j]);
					}
				}
			}
			// Import lookups need an isExpanded flag on every row, so rows without one get
			// isExpanded = "N" before the import adapter is attached.
			if(isImportLookup){
				for (HomeList home : serialList) {
					if(!hasAttrWithName(home, "isExpanded")){
						Attributes[] attributes = home.getAttributes();
						ArrayList<Attributes> attrList = new ArrayList<>(Arrays.asList(attributes));
						Attributes att = new Attributes();
						att.setName("isExpanded");
						att.setValue("N");
						attrList.add(att);
						home.setAttributes(attrList.toArray(new Attributes[attrList.size()]));
					}
				}
				LookUpImportResultsAdapter adapter =  new LookUpImportResultsAdapter(LookupSearchResultDisplayActivity.getInstance(),
						serialList,labelKeyLocalizedLabelMap,jsonFileName);
				listViewProductSerial.setAdapter(adapter);
			}else{
				boolean enableAMPMFormat = false;
				if(bundle != null){
					enableAMPMFormat = 	bundle.getBoolean("enableAMPMFormat",false);
				}
				// The selection key and preselected ids are read here, on every render, and the
				// Done handler relies on selectedIds being set by this point.
				selectionKey =  bundle.getString("LOOKUP_SELECTION_KEY");
				selectedIds = 	bundle.getStringArrayList("LOOKUP_SELECTION");
				LookupProductSerialAdapter adapter =  new LookupProductSerialAdapter(LookupSearchResultDisplayActivity.getInstance(),
						serialList,labelKeyLocalizedLabelMap,jsonFileName, bundle.getBoolean("IS_MULTI_SELECTED_LOOKUP",false), 
						bundle.getBoolean("IS_LOOKUP_COUNT_ENABLED",false),
						bundle.getBoolean("IS_LOOKUP_CONDITION_ENABLED",false),
						catalogName,countName,conditionName,enableAMPMFormat,txt_sb_name.getText().toString(),selectionKey,selectedIds);
				listViewProductSerial.setAdapter(adapter);
			}
			// With a restricted page size the list jumps to the top after each load.
			if(total_Count_Restricted != null && !total_Count_Restricted.equals("")){
				listViewProductSerial.setSelection(0);
			}else{
				if(serialList.size()>20&&serialList.size()<20){
					listViewProductSerial.setSelection(serialList.size());
				}else if(serialList.size()>=20){
					mFocusedIndex = serialList.size() - 20;
					listViewProductSerial.setSelection(prevVisibleItem);
				}else{
					listViewProductSerial.setSelection(mFocusedIndex);
				}
			}
			listViewProductSerial.setDivider(null);
			listViewProductSerial.setDividerHeight(0);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when any attribute name equals attrName case-insensitively; a row with no attributes
	 * gives false.
	 */
	private boolean hasAttrWithName(HomeList listItem,String attrName) {
		if(listItem.getAttributes()!=null && listItem.getAttributes().length>0){

			Attributes[] attributes = listItem.getAttributes();
			for (Attributes attr : attributes) {
				if(attr.getName().equalsIgnoreCase(attrName)){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @param message
	 */
	private void handleFailureData(String message) {
		// Shows the short description of the first app message in the failure metadata; metadata
		// without messages shows nothing.
		try 
		{
			Meta meta = new Gson().fromJson(message, Meta.class);
			if (meta != null && meta.getAppMessages().size() > 0)
			{
				CommonUtilities.getInstance().showDialog(LookupSearchResultDisplayActivity.getInstance(),
						null, 
						LookupSearchResultDisplayActivity.getInstance().getString(R.string.REGISTRATION_INFO),
						meta.getAppMessages().get(0).getShortDesc(),
						LookupSearchResultDisplayActivity.getInstance().getString(R.string.REGISTRATION_OK));
			}	
		} 
		catch (JsonSyntaxException e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{

		// When scrolling stops with the last row visible, one more page is requested, then
		// isLoaded is set so this path does not fire again while it stays true.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{

			if (listViewProductSerial.getLastVisiblePosition() == (serialList.size() - 1)
					&& !isLoaded ) 
			{
				mPdiPageIndex++;
				getProductSerials();
				isLoaded = true;
			} 
		}

	}
	boolean isLoaded = false;

	/**
	 * Requests the next page when the visible window reaches the end while scrolling down, as long
	 * as the page index has not passed the estimated number of loaded pages.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
	{
		boolean loadMore = false;
		// With a restricted page size the end test is strictly greater; otherwise reaching the
		// last item is enough.
		if(total_Count_Restricted != null && !total_Count_Restricted.equals("")){
			loadMore = firstVisibleItem+visibleItemCount>totalItemCount?true:false;
		}else{
			loadMore = firstVisibleItem+visibleItemCount>=totalItemCount?true:false;
		}
		if((loadMore) && (totalItemCount > 0)){

			if(prevVisibleItem != firstVisibleItem){
				if(prevVisibleItem<firstVisibleItem)
				{
					// Estimates the pages already loaded from the row count, e.g. 40 rows gives 2,
					// so page 3 may load; 45 rows also gives 2, so once the index is 3 loading
					// stops.
					int maxPageIndex = totalItemCount/MAX_PAGE_SIZE;


					if(mPdiPageIndex<=maxPageIndex)
					{
						mPdiPageIndex++;
						getProductSerials();
					}
				}
				// Updated in both scroll directions, so scrolling back up does not trigger a load
				// but still moves the reference point.
				prevVisibleItem=firstVisibleItem;
			}
		}
	}

	/**
	 * Stores 1 or 0 for the current search text in the lookup database, then updates the field
	 * that drives the icon.
	 */
	private void setFavourite(boolean isFavourite)
	{
		if(isFavourite)
		{
			lookupdbhelper.setFavourite(mSearckKey, 1);
		}
		else
		{
			lookupdbhelper.setFavourite(mSearckKey, 0);
		}
		this.isFavourite = isFavourite;
	}

	/**
	 * Asks whether to keep the selected parts: Yes runs the Done handler through performClick, No
	 * closes the activity without setting a result.
	 */
	public void showPartsConfirmDialog()
	{
		// Uses the localized message when its key resolves; otherwise the default string resource.
		String msg=LocalizationHelper.getInstance().getMessageDisplayValue(
				getString(R.string.locale_label_add_parts_info_msg)) !=null? LocalizationHelper.getInstance().getMessageDisplayValue(
						getString(R.string.locale_label_add_parts_info_msg)):getString(R.string.add_parts_info_msg);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setMessage(msg);

		builder.setPositiveButton(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity)  getActivity(), R.string.PF_LABEL_YES, R.string.CC_YES),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						btnDone.performClick();
					}
				});

		builder.setNegativeButton(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity)  getActivity(), R.string.Locale_Label_No, R.string.No),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						LookupSearchResultDisplayActivity.getInstance().finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Returns the localized label of the first column whose name matches case-insensitively and
	 * that has a label code, or null so the caller falls back to the raw label.
	 */
	private String getLocalizedResultAttaributeValue(String attrName){

		if(attrName!=null&&!attrName.trim().isEmpty()){
			if(resultAttr!=null&&resultAttr.length>0){
				for (ResultAttribute resultAttribute : resultAttr) {
					if(resultAttribute!=null && resultAttribute.getName()!=null
							&& resultAttribute.getLabelCode()!=null){

						if(resultAttribute.getName().equalsIgnoreCase(attrName)){
							return LocalizationHelper.getInstance().getLocaleString(resultAttribute.getLabelCode(), resultAttribute.getLabel());
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Formats a value as "Label:value" using the first matching column. For non-empty values of
	 * CATALOG columns that have a display reference, the value is first replaced by its catalog
	 * name; values that match no column are returned unchanged.
	 */
	private String getResultAttaributeValue(String attrName,String attrValue){
		if(attrName!=null&&!attrName.trim().isEmpty()){
			if(resultAttr!=null&&resultAttr.length>0){
				for (ResultAttribute resultAttribute : resultAttr) {
					if(resultAttribute!=null && resultAttribute.getName()!=null){
						if(resultAttribute.getName().equalsIgnoreCase(attrName)){
							if(attrValue!=null&&!attrValue.trim().isEmpty()
									&&resultAttribute.getDisplayType()!=null
									&&resultAttribute.getDisplayType().equalsIgnoreCase(
									"CATALOG")
									&&resultAttribute.getDisplayReference()!=null){

								attrValue = LocalizationHelper.getInstance().getLocaleString(resultAttribute.getLabelCode(), resultAttribute.getLabel())+":"+
										CatalogUtils.getInstance().getNameFromCatalog((AppCompatActivity)getActivity(), resultAttribute.getDisplayReference(), attrValue);
							}else {
								attrValue = LocalizationHelper.getInstance().getLocaleString(resultAttribute.getLabelCode(), resultAttribute.getLabel())+":"+attrValue;
							}
							return attrValue;
						}
					}
				}
			}
		}

		return attrValue;
	}

}
