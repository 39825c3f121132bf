/*
 * Builds a product summary screen from a JSON asset: a column of collapsible cards whose rows show
 * values looked up in the domain JSON held by MZDataController, plus a photo strip. onCreateView
 * reads the summaryCards array, then calls loadSummaryCards and updatePhotoSection. An entry with
 * a subsection key becomes a calendar and location block. Any other entry becomes a card, and
 * getItemView builds each row of its displayKeys and displayExtraKeys. A row's value can be
 * replaced by a catalog name or, later and asynchronously, by a cross-reference name from
 * setXrefValue. Info icons call handleInfoIconClick, which subclasses can override.
 */
package com.selvimex.dywidgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.DataController;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.CatalogDefn;
import com.selvimex.common.DropdownModel;
import com.selvimex.common.GetAsyncTaskListener;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.MZDropdownController;
import com.selvimex.common.ServiceParams;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.part.PartAttachment;
import com.selvimex.domain.product.Product;
import com.selvimex.domain.resource.ResourceDefinition;
import com.selvimex.dyadapters.PartInfoAttachmentsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Info360SummaryFragment extends Fragment {

	private Context mzContext;
	private Typeface typeFace;
	private LayoutInflater mzInflater;
	private LinearLayout ll_summary_cards;
	private MZDomainUtils domUtils;
	private JSONArray summaryCardsArray;
	private ImageView thumbNail;
	private static final String TAG = "Info360SummaryFragment";
	private String domJsonString;
	/**
	 * Horizontal strip of product photos, filled or hidden by updatePhotoSection.
	 */
	RecyclerView partInfoImgList;
	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// Kept as the activity because getItemView and setXrefValue cast it to AppCompatActivity.
		mzContext =getActivity();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.info360_summary_layout, container, false);
		mzInflater = getLayoutInflater();
		ll_summary_cards=(LinearLayout)rootView.findViewById(R.id.ll_info_cards);
		partInfoImgList=(RecyclerView)rootView.findViewById(R.id.part_info_img_list);
		domUtils = MZDomainUtils.getInstance(MZDataController.getInstance().getDomObjJSonString());
		typeFace = Typeface.createFromAsset(getActivity().getAssets(),"fonts/ccmize.ttf");
		String config=null;
		// A missing argument counts as false, so the info360 config is the default; only an
		// explicit isFromTech360 true selects the tech360 one.
		if(getArguments()!=null && getArguments().getBoolean("isFromTech360",false))
			config = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "tech360_summary_config.json");
		else
			config = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "info360_summary_config.json");

		try{
			// A null config or a missing summaryCards key leaves summaryCardsArray null, and
			// loadSummaryCards then adds no cards.
			if(config!=null){
				JSONObject jsonObject = new JSONObject(config);
				if(jsonObject.has("summaryCards")){
					summaryCardsArray = jsonObject.optJSONArray("summaryCards");
				}
			}

			// loadSummaryCards catches its own exceptions, so the photo section is still set up
			// when building a card fails.
			loadSummaryCards();
			updatePhotoSection(rootView);
		}catch (Exception e){
			e.printStackTrace();

		}
		return rootView;
	}

	private void updatePhotoSection(View view) {

		// Product data comes from DataController here, while the summary rows read from the domain
		// JSON in MZDataController.
		Product productInfo = DataController.getInstance().getProductInfo();
		thumbNail = (ImageView) view.findViewById(R.id.part_info_image);
		if (productInfo != null && productInfo.getAttachments() != null && productInfo.getAttachments().size() > 0) {
			List<PartAttachment> attachmentList=new ArrayList<>();
			// Each product attachment is copied, with its URL, name and id, into a PartAttachment
			// because the strip's adapter takes that type.
			for(EntityAttachment as : productInfo.getAttachments()){
				PartAttachment partAttachment=new PartAttachment();
				partAttachment.setUrl(as.getUrl());
				partAttachment.setName(as.getName());
				partAttachment.setId(as.getId());
				attachmentList.add(partAttachment);

			}
			LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
			partInfoImgList.setLayoutManager(llm);

			PartInfoAttachmentsAdapter partInfoAttachmentsAdapter = new PartInfoAttachmentsAdapter((AppCompatActivity) getActivity(), attachmentList, thumbNail,true);
			partInfoImgList.setAdapter(partInfoAttachmentsAdapter);
			// The photos section is made visible only in this branch, when the product has at
			// least one attachment.
			view.findViewById(R.id.photos_collapse_layout).setVisibility(View.VISIBLE);
		}else {
			// In the tech360 view the domain JSON is read as a ResourceDefinition. Only its first
			// attachment, when it and its URL are present, is downloaded into the thumbnail. The
			// strip is hidden in both sub-branches.
			if(getArguments()!=null && getArguments().getBoolean("isFromTech360",false)){
				String jsonString = MZDataController.getInstance().getDomObjJSonString();
				ResourceDefinition resourceDefinition = Utils.getInstance().getGson().fromJson(jsonString, ResourceDefinition.class);
				List<EntityAttachment> attachment = resourceDefinition.getAttachments();
				if(attachment!=null && attachment.size()>0 && attachment.get(0) !=null && attachment.get(0).getUrl() !=null)
				Utils.getInstance().downloadLatestAttachments((AppCompatActivity) getActivity(), attachment.get(0).getUrl(), attachment.get(0).getName(), attachment.get(0).getId().intValue(), thumbNail);
				partInfoImgList.setVisibility(View.GONE);

			}else {
				partInfoImgList.setVisibility(View.GONE);


			}
		}

	}

	protected void loadSummaryCards() {
		try{
			// Clearing first means a second call rebuilds the cards instead of adding duplicates.
			ll_summary_cards.removeAllViews();
			if(summaryCardsArray!=null && summaryCardsArray.length()>0){
				for(int i=0;i<summaryCardsArray.length();i++){
					JSONObject jsonObject=summaryCardsArray.optJSONObject(i);

					// optJSONObject gives null for entries that are not objects, so such entries
					// are skipped.
					if(jsonObject!=null){
						if(jsonObject.has("subsection")){
							// A subsection entry ignores its other keys and only adds the calendar
							// and location block; tapping the calendar part opens the calendar
							// screen.
							View caledarView = mzInflater.inflate(R.layout.tech360_calendar_loc_layout,null);
							TextView calendarTxt= (TextView) caledarView.findViewById(R.id.calendar_icon);
							TextView locationTxt= (TextView) caledarView.findViewById(R.id.location_icon);
							calendarTxt.setTypeface(typeFace);
							locationTxt.setTypeface(typeFace);
							caledarView.findViewById(R.id.calendar_section_layout).setOnClickListener(new View.OnClickListener() {
								@Override public void onClick(View v) {
									try {
										loadCalendarViewAll();
									}catch (Exception e){
										e.printStackTrace();
									}
								}
							});

							ll_summary_cards.addView(caledarView);
						}else {
							View summaryCard= mzInflater.inflate(R.layout.info360_summary_card_layout,null);
							final RelativeLayout summaryHeaderLayout= (RelativeLayout) summaryCard.findViewById(R.id.summaryHeaderLayout);
							final LinearLayout itemsLayout= (LinearLayout) summaryCard.findViewById(R.id.itemsLayout);

							final TextView summaryCardTitle= (TextView) summaryCard.findViewById(R.id.txtSummaryCardTitle);
							final TextView summaryIcon = (TextView) summaryCard.findViewById(R.id.txtSummaryIcon);
							TextView summaryCardSubTitle= (TextView) summaryCard.findViewById(R.id.txtSummaryCardSubTitle);
							final TextView viewExtraFields= (TextView) summaryCard.findViewById(R.id.txtViewExtraFields);

							final LinearLayout summaryItemsLayout= (LinearLayout) summaryCard.findViewById(R.id.summaryItemsLayout);

							final LinearLayout summaryExtraFieldsLayout= (LinearLayout) summaryCard.findViewById(R.id.summaryExtraFieldsLayout);

							// optString returns an empty string for a missing key. cardTitleLabel
							// is passed to the localization helper as the key, with cardTitle as
							// the default text.
							String cardTitle = (jsonObject.optString("cardTitle") != null) ? jsonObject.optString("cardTitle") : "";
							String cardTitleKey = (jsonObject.optString("cardTitleLabel") != null) ? jsonObject.optString("cardTitleLabel") : "";
							summaryCardTitle.setText(LocalizationHelper.getInstance().getLocaleString(cardTitleKey, cardTitle));

							summaryCardSubTitle.setText((jsonObject.optString("cardSubTitle") != null)?jsonObject.optString("cardSubTitle"):"");
							summaryIcon.setTypeface(typeFace);

							// Tapping the header toggles the rows: hiding them shows the up-circle
							// glyph, and showing them shows the down-circle glyph.
							summaryHeaderLayout.setOnClickListener(new View.OnClickListener() {
								@Override public void onClick(View v) {
									if(itemsLayout.getVisibility()== View.VISIBLE) {
										itemsLayout.setVisibility(View.GONE);
										summaryIcon.setText(getResources().getString(R.string.SUMMARY_UP_CIRCLE));

									}
									else{
										summaryIcon.setText(getResources().getString(R.string.SUMMARY_DOWN_CIRCLE));

										itemsLayout.setVisibility(View.VISIBLE);
									}
								}
							});

							// Each displayKeys object becomes one row through getItemView. A
							// non-object entry makes getJSONObject throw, and the outer catch then
							// stops building all remaining cards.
							JSONArray itemsArray = jsonObject.optJSONArray("displayKeys");
							if(itemsArray!=null && itemsArray.length() > 0){
								for (int j =0 ;j<itemsArray.length(); j++){
									 View itemsView = getItemView(itemsArray.getJSONObject(j));
									 summaryItemsLayout.addView(itemsView);
								}
								 if(jsonObject.optString("viewTag")!=null && !jsonObject.getString("viewTag").isEmpty()){

								 }
							}


							// The View All toggle appears only when there are extra keys. It
							// switches the extra rows' visibility, and its label reads "Hide"
							// while they are shown.
							JSONArray extraItemsArray = jsonObject.optJSONArray("displayExtraKeys");
							if(extraItemsArray!=null && extraItemsArray.length() > 0){
								viewExtraFields.setVisibility(View.VISIBLE);

								for (int j =0 ;j<extraItemsArray.length(); j++){
									View itemsView = getItemView(extraItemsArray.getJSONObject(j));
									summaryExtraFieldsLayout.addView(itemsView);
								}
								viewExtraFields.setOnClickListener(new View.OnClickListener() {
									@Override public void onClick(View v) {
										if(summaryExtraFieldsLayout.getVisibility()== View.VISIBLE){
											viewExtraFields.setText("View All");

											summaryExtraFieldsLayout.setVisibility(View.GONE);
										}
										else{
											viewExtraFields.setText("Hide");
											summaryExtraFieldsLayout.setVisibility(View.VISIBLE);
										}
									}
								});

							}


							ll_summary_cards.addView(summaryCard);
						}

					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void loadCalendarViewAll() {
		Intent calendarIntent = new Intent(getActivity(), Tech360CalendarViewActivity.class);
		startActivity(calendarIntent);
	}

	/**
	 * Builds one label and value row. The value text is set in up to four steps, each replacing
	 * the last: the plain value, the joined valueArray, the catalog name, then the cross-reference
	 * name once it arrives. Returns null if any step throws.
	 */
	private View getItemView(final JSONObject jsonObject) {
		try {
			View summaryItemView = mzInflater.inflate(R.layout.mzdy_summay_card_item, null);
			TextView txtLabel= (TextView) summaryItemView.findViewById(R.id.txtItemLabel);
			TextView txtLabelValue= (TextView) summaryItemView.findViewById(R.id.txtItemLabelValue);
			TextView txtItemInfoIcon= (TextView) summaryItemView.findViewById(R.id.txtItemInfoIcon);
			FrameLayout infoLayout= (FrameLayout) summaryItemView.findViewById(R.id.itemInfoIconFrame);

			txtItemInfoIcon.setTypeface(typeFace);

			// optString never returns null, so this block always runs; an entry without "key"
			// makes getString throw, and the method returns null.
			if(jsonObject.optString("key")!=null){
				String defaultValue = (jsonObject.optString("keyAlias") != null) ? jsonObject.optString("keyAlias") : "";
				txtLabel.setText(LocalizationHelper.getInstance().getLocaleString(jsonObject.getString("key"), defaultValue));

			}

			String item_value_source = jsonObject.optString("value");
			// The "value" key names a domain field, and the row shows that field's value.
			txtLabelValue.setText(item_value_source!=null ? domUtils.getValue(item_value_source) : "");

			// valueArray is a comma-separated list of domain fields, and their values are joined
			// with commas. For "city,state,zip" with values "Pune", "" and "411001", the result is
			// "Pune,411001": an empty value adds no comma, and the last field never adds one. If
			// only the last field is empty, the result keeps a trailing comma, as in "Pune," for
			// "city,state".
			if(jsonObject.has("valueType")){

				String valuesArrayStr = jsonObject.optString("valueArray");
				Log.d(TAG,"valueArray "+ valuesArrayStr);

				String[] valueArray=valuesArrayStr.split(",");
				String contentTxt = "";
				for(int i =0; i< valueArray.length; i++){
					String val = domUtils.getValue(valueArray[i]);
					contentTxt +=((val!=null) ? val :"" );
					if(val!=null && !val.isEmpty()){
						if(!(i == valueArray.length - 1)){
							contentTxt+=",";
						}
					}

				}
				Log.d(TAG,"contentTxt "+ contentTxt);

				txtLabelValue.setText(contentTxt);
			}

			String catalogName = jsonObject.optString("catalogName");
			// The catalog is looked up with the raw domain value of the "value" field, not with
			// the joined valueArray text.
			if(catalogName!=null && !catalogName.isEmpty()){
				String name = CatalogUtils.getInstance().getNameFromCatalog((AppCompatActivity)mzContext, catalogName, domUtils.getValue(item_value_source));

				txtLabelValue.setText(name);
			}
			boolean isXref = jsonObject.optBoolean("isXRef");
			// The cross-reference runs only when isXRef is true, xrefEntryCode resolves to a
			// non-empty domain value, and serviceParams is an array. If xrefType is missing,
			// getString throws and the row is dropped.
			if(isXref && jsonObject.optString("xrefEntryCode")!=null && domUtils.getValue(jsonObject.optString("xrefEntryCode"))!=null && !domUtils.getValue(jsonObject.optString("xrefEntryCode")).isEmpty()){
				if(domUtils.getValue(jsonObject.optString("xrefEntryCode"))!=null && jsonObject.optString("xrefType")!=null
						&& jsonObject.optJSONArray("serviceParams")!=null){
					setXrefValue(jsonObject.getString("xrefType"), jsonObject.getJSONArray("serviceParams"), domUtils.getValue(jsonObject.getString("xrefEntryCode")), txtLabelValue);
				}
			}

			if(jsonObject.optString("infoParamKey1")!=null) {
				String paramvalue = domUtils.getValue(jsonObject.optString("infoParamKey1"));
				// The info icon shows only when infoParamKey1 resolves to a non-empty value,
				// hasInfo is "Y" in any case, and the entry has an infoType.
				if (paramvalue !=null && !paramvalue.isEmpty() && jsonObject.optString("hasInfo") !=null && jsonObject.optString("hasInfo").equalsIgnoreCase("Y")
						&& jsonObject.optString("infoType") !=null) {

						infoLayout.setVisibility(View.VISIBLE);
						infoLayout.setOnClickListener(new View.OnClickListener() {
							@Override public void onClick(View v) {
								try {
									// Both parameter values are read from the domain again at
									// click time, not when the row was built.
									handleInfoIconClick(jsonObject.getString("infoType"), domUtils.getValue(jsonObject.getString("infoParamKey1")), (jsonObject.optString("infoParamKey2") != null) ? domUtils.getValue(jsonObject.optString("infoParamKey2")) : "");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}
			return summaryItemView;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds a CatalogDefn from the xref type and service parameters, then asks
	 * MZDropdownController to fetch the entries. When the task completes, the text view shows the
	 * name of the entry whose code matches xrefEntryCode, ignoring case. If several entries match,
	 * the last one wins; if none match, the earlier text stays.
	 */
	private void setXrefValue(String xrefType, JSONArray serviceParamsArray, String xrefEntryCode, TextView tv) {
		StringBuilder stringBuilder = new StringBuilder();
		try{
			CatalogDefn catalog=new CatalogDefn();
			catalog.setXrefType(xrefType);
			if(serviceParamsArray!=null && serviceParamsArray.length()>0){
				ServiceParams []serviceParamsList=new ServiceParams[serviceParamsArray.length()];
				for(int j=0; j<serviceParamsArray.length(); j++){
					ServiceParams serviceParams=new ServiceParams();
					JSONObject jsonObject=serviceParamsArray.getJSONObject(j);
					// Each service parameter object needs modelKey, modelObject and paramKey. A
					// missing one makes getString throw, the catch below skips the request, and
					// the row keeps its earlier value.
					if(jsonObject.optString("modelKey")!=null){
						serviceParams.setModelKey(jsonObject.getString("modelKey"));
					}
					if(jsonObject.optString("modelObject")!=null){
						serviceParams.setModelObject(jsonObject.getString("modelObject"));
					}
					if(jsonObject.optString("paramKey")!=null){
						serviceParams.setParamKey(jsonObject.getString("paramKey"));
					}
					serviceParamsList[j]=serviceParams;
				}
				catalog.setServiceParams(serviceParamsList);
			}
			// The request always goes to the entityXRef/retrievexref endpoint.
			catalog.setServiceURL("entityXRef/retrievexref");
			MZDropdownController mzDropdown=new MZDropdownController();
			 mzDropdown.handleXREFCatalog((AppCompatActivity) mzContext, null, null, new GetAsyncTaskListener() {
				@Override public void OnTaskStarted() {

				}

				@Override public void OnTaskCompleted(ArrayList<DropdownModel> dropdownModels, CatalogDefn defn) {
					if(dropdownModels.size() > 0) {
						for (int i = 0; i < dropdownModels.size(); i++) {
							DropdownModel ddl = dropdownModels.get(i);
							if (ddl.getCode().equalsIgnoreCase(xrefEntryCode)) {
								tv.setText(ddl.getName());
							}

						}
					}
				}

				@Override public void OnTaskInProgress(int progressVal) {

				}

			},catalog);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * docCode is the domain value of infoParamKey1 and part_Number that of infoParamKey2, both
	 * looked up when the icon is tapped.
	 */
	protected void handleInfoIconClick(String infoType, String docCode, String part_Number) {
		// Does nothing here; subclasses override it to react to the info icon.
	}

}
