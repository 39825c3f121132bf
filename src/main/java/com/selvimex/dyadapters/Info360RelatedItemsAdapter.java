/*
 * Binds a list of related items to rows that show a label and a count in parentheses, in an
 * ArrayAdapter subclass. The count comes from one of three places: the item's own totalRecords,
 * the length of a JSON array held by domUtils, or a network count request. For the network path,
 * loadCount first finds the entity's result attributes, either cached in LookupDataBaseHelper or
 * fetched through InBoxAttributes, and stores them in the shared resultAttr field.
 * getSBOptionCount then reads that field to build and post the request. The count TextView's tag
 * holds the position it is bound to, and late results whose position no longer matches that tag
 * are dropped.
 */
package com.selvimex.dyadapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlenex.InBoxAttributes;
import com.torlenex.InBoxAttributesListener;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.lookupsearch.LookupDataBaseHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.Info360RelatedItems;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.ResultCountAsyncTaskPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.domain.search.Attributes;
import com.selvimex.web.MizeAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Info360RelatedItemsAdapter extends ArrayAdapter<Info360RelatedItems> {
	/**
	 * Parsed once from ITEM_BACKGROUND_COLOR in the first constructor, and 0 when the bundle has
	 * none.
	 */
	int itemBackgroundColor;
	private Typeface typeface;
	private AppCompatActivity activity;
	private ArrayList<Info360RelatedItems> gridItemList;
	private int rowLayout;
	/**
	 * prodSerialNum is sent as the serial number with every attribute fetch and count request, and
	 * is returned by launchSeletedOptionInSB.
	 */
	String prodSerialNum,prodModelNum,id_2;
	private LookupDataBaseHelper dbHelper;
	/**
	 * Result attributes of the entity whose count is being loaded; one field shared by all rows,
	 * overwritten by loadCount or its listener and read by getSBOptionCount to fill resultDefn.
	 */
	ResultAttribute[] resultAttr;
	/**
	 * When true, getView neither loads nor shows counts.
	 */
	boolean isCreateNew = false;
	private long onRecentPressedTime;
	/**
	 * Suffix that turns an entity name into the local cache key for its result attributes, e.g.
	 * "Orders" becomes "Orders_ProdPanelCount".
	 */
	public static final String PROD_PANEL_COUNT_ATTR = "_ProdPanelCount";
	private Gson gson = new Gson();
	/**
	 * Positions are set to true once a count has been shown or requested for them in getView.
	 */
	Map<Integer, Boolean> itemCountServiceMap = new HashMap<Integer, Boolean>();
	private Bundle bundleData;
	private MZDomainUtils domUtils;
	private String categoryCode;
	private String brandCode;
	private String model;

	/**
	 * Each bundle key is optional, and a null bundle leaves every default in place; an unparseable
	 * ITEM_BACKGROUND_COLOR makes Color.parseColor throw here.
	 */
	public Info360RelatedItemsAdapter(AppCompatActivity activity,
									  ArrayList<Info360RelatedItems> gridItemList,
									  Bundle extras, MZDomainUtils domUtils) {
		super(activity, R.layout.info_360_list_item, gridItemList);
		this.activity = activity;
		this.rowLayout = R.layout.info_360_list_item;
		this.gridItemList = gridItemList;
		this.typeface = Typeface.createFromAsset(activity.getAssets(),
				"fonts/ccmize.ttf");
		dbHelper = new LookupDataBaseHelper(activity);
		this.bundleData = extras;
		this.domUtils = domUtils;
		itemCountServiceMap = new HashMap<Integer, Boolean>();
		if (bundleData != null) {
			if (bundleData.getString("SELECTED_SERIAL_NUM") != null) {
				prodSerialNum = bundleData.getString("SELECTED_SERIAL_NUM");
			}
			if (bundleData.getString("SELECTED_ID") != null) {
				id_2 = bundleData.getString("SELECTED_ID");
			}
			if (bundleData.getString("SELECTED_MODEL_NUM") != null) {
				prodModelNum = bundleData.getString("SELECTED_MODEL_NUM");
			}
			if (bundleData.getString("ITEM_BACKGROUND_COLOR") != null) {
				itemBackgroundColor = Color.parseColor(bundleData.getString("ITEM_BACKGROUND_COLOR"));
			}
			if (bundleData.getBoolean("IS_CREATE_NEW")) {
				isCreateNew = true;
			}
		}
	}

	/**
	 * Sets only the serial number: bundleData and domUtils stay null and isCreateNew stays false,
	 * so rows with an entity name go through the count path.
	 */
	public Info360RelatedItemsAdapter(AppCompatActivity activity,
									  ArrayList<Info360RelatedItems> gridItemList, String prodSerialNum) {
		super(activity, R.layout.info_360_list_item, gridItemList);
		this.activity = activity;
		this.rowLayout = R.layout.info_360_list_item;
		this.gridItemList = gridItemList;
		this.typeface = Typeface.createFromAsset(activity.getAssets(),
				"fonts/ccmize.ttf");
		this.dbHelper = new LookupDataBaseHelper(activity);
		this.prodSerialNum = prodSerialNum;
	}

	public ArrayList<Info360RelatedItems> getGridItemList() {
		return gridItemList;
	}

	/**
	 * Replaces only this field, not the list handed to the ArrayAdapter superclass, while getCount
	 * and getView read this field.
	 */
	public void setGridItemList(ArrayList<Info360RelatedItems> gridItemList) {
		this.gridItemList = gridItemList;
	}

	@Override
	public int getCount() {
		// Follows whatever list setGridItemList last assigned.
		return gridItemList.size();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		// Views are looked up once per inflated row and kept in a ViewHolder stored as the view's
		// tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(rowLayout,
					parent, false);
			holder = new ViewHolder();
			holder.nameTxt = (TextView) convertView
					.findViewById(R.id.product_info_grid_item_label);
			holder.valueTxt = (TextView) convertView.findViewById(R.id.countText);
			holder.ll_info_360_header = (LinearLayout) convertView.findViewById(R.id.ll_info_360_header);
			holder.countProgressBar = (ProgressBar) convertView.findViewById(R.id.prod_panel_item_progressbar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reapplied on every bind, because a recycled row keeps whatever background it was last
		// given.
		if(bundleData != null && bundleData.getString("ITEM_BACKGROUND_COLOR") != null) {
			holder.ll_info_360_header.setBackgroundColor(Color.parseColor(bundleData.getString("ITEM_BACKGROUND_COLOR")));
		}
		holder.nameTxt.setText(""+gridItemList.get(position).getItemDefaultLabel());
		// Serialized to JSON text so that getSBOptionCount can parse it as a JSONArray and fill in
		// values.
		String attributes_1 = gson.toJson(gridItemList.get(position).getAttributes());
		// A recycled view that last showed another position starts with empty count text.
		if (holder.valueTxt != null && !Integer.valueOf(position).equals(holder.valueTxt.getTag())) {
			holder.valueTxt.setText("");
			holder.valueTxt.setVisibility(View.VISIBLE);
			holder.valueTxt.setTag(position);
		}
		// Rows with an entity name get a stored or fetched count; rows backed by a domUtils array
		// show its length, e.g. 3 elements give "(3)" and a null or empty array gives "(0)"; other
		// rows keep the cleared count text.
		if (!isCreateNew && gridItemList.get(position).getItemEntityName() != null && !gridItemList.get(position).getItemEntityName().isEmpty()) {
			// A count is requested only while the row's count text is empty; text left by another
			// position was cleared above.
			if(holder.valueTxt == null || holder.valueTxt.getText() == null
					|| holder.valueTxt.getText().toString().length() <= 0) {
				// A non-empty stored total is shown as is, e.g. "12" becomes "(12)", and no
				// request is made.
				if (gridItemList.get(position).getTotalRecords() != null && !gridItemList.get(position).getTotalRecords().isEmpty()){
					holder.valueTxt.setText("("+ gridItemList.get(position).getTotalRecords() +")");
					itemCountServiceMap.put(position, true);
				}else{
					Boolean isCountServiceCalled = false;
					if (itemCountServiceMap != null){
						isCountServiceCalled = itemCountServiceMap.get(position);
					}
					// The position travels with the request so that late results can be matched
					// against the count view's tag.
					loadCount(gridItemList.get(position).getItemEntityName(), attributes_1,
							prodSerialNum, holder.valueTxt, holder.countProgressBar,position);
					itemCountServiceMap.put(position, true);
				}
			}
		}else if(!isCreateNew && gridItemList.get(position).isLoadDataFromDomObj()
				&& gridItemList.get(position).getRepeatableMapModelKey() != null){
			JSONArray jsArrayValue = domUtils.getJSArrayValue(gridItemList.get(position).getRepeatableMapModelKey());
			if (jsArrayValue != null && jsArrayValue.length() > 0) {
				holder.valueTxt.setText("("+ String.valueOf(jsArrayValue.length()) +")");
			} else {
				holder.valueTxt.setText("(0)");
			}
			itemCountServiceMap.put(position, true);
		}

		// In create-new mode the count column is hidden whatever the branches above did.
		if (isCreateNew){
			holder.valueTxt.setVisibility(View.GONE);
		}
		return convertView;
	}

	private boolean isAlreadyClicked() {
		if (System.currentTimeMillis() - onRecentPressedTime > 4 * 1000) {
			onRecentPressedTime = System.currentTimeMillis();
			System.out.println("jdoe pressed many times....");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Hands the selection back to the calling activity as a RESULT_OK intent, with the option
	 * passed as both inbox name and SB option, then finishes the activity.
	 */
	public void launchSeletedOptionInSB(String selectedSbOpt, String inboxSrc) {
		Intent intent = new Intent();
		intent.putExtra("SELECTED_INBOX_SRC", inboxSrc);
		intent.putExtra("SELECTED_INBOX_NAME", selectedSbOpt);
		intent.putExtra("SELECTED_SB_OPT", selectedSbOpt);
		intent.putExtra("SELECTED_SERIAL_NUM", prodSerialNum);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	/**
	 * Cached attributes lead straight to the count request. Otherwise the listener below chooses
	 * attributes from the fetched definition, and only the definition's resultAttributes path
	 * saves them to the cache, so the other paths fetch again on each load.
	 */
	private void loadCount(final String entityName, final String attributeName,
			final String serialNum, final TextView valueView,
			final ProgressBar progressBar, final int position) {
		if (dbHelper.isEntityDefAttributesSaved(entityName
				+ PROD_PANEL_COUNT_ATTR)) {
			resultAttr = dbHelper.getResultDefAttributes(entityName
					+ PROD_PANEL_COUNT_ATTR);
			Log.i("relatedItems", "attributeName: "+attributeName);
			getSBOptionCount(entityName, attributeName, serialNum, valueView,
					progressBar,position);
		} else {
			// The source of attributes is tried in this order: the entity definition's
			// resultAttributes, then its resultDefn JSON; without a definition, the item's
			// resultAttributes, then its resultDefn. If none is present, no count request is made.
			InBoxAttributesListener attrListener = new InBoxAttributesListener() {
				@Override
				public void onAttributesTaskStarted() {

				}

				@Override
				public void onAttributesTaskCompleted(MizeResponse response, ProgressBar progressBar, TextView valueText, String entityName, String attributeName, String serialNum) {
					if (response != null && response.getItems() != null) {
						// The generic response items are reserialized and parsed as
						// SavedSearchDetailItem[] to get typed access to the definition.
						String respJson = new Gson().toJson(response.getItems());
						if (response.getMeta().getStatus()
								.equalsIgnoreCase("SUCCESS")) {
							SavedSearchDetailItem[] ssItems = new Gson().fromJson(respJson, SavedSearchDetailItem[].class);
							SearchEntityDefn searchEntityDefn = ssItems.length > 0 ? ssItems[0].getSearchEntityDefn() : null;
							if (searchEntityDefn != null) {
								if (searchEntityDefn.getResultAttributes() == null) {
									// get result Attributes from result
									// definition
									Log.e("INB Adapter", " got attrs null ");
									String resultDefStr = searchEntityDefn
											.getResultDefn();
									ResultDefinition resultDefinition = new Gson().fromJson(
											resultDefStr,
											ResultDefinition.class);
									resultAttr = resultDefinition.getAttributes();
									getSBOptionCount(entityName, attributeName, serialNum,
											valueText, progressBar,position);
								} else {
									resultAttr = searchEntityDefn
											.getResultAttributes();
									if (resultAttr != null) {
										dbHelper.saveEntityDefAttributes(
												entityName + PROD_PANEL_COUNT_ATTR,
												resultAttr); // save result attributes
									}
									getSBOptionCount(entityName, attributeName, serialNum,
											valueText, progressBar,position);
								}
							} else if (ssItems.length > 0 && ssItems[0].getResultAttributes() != null) {
								resultAttr = ssItems[0].getResultAttributes();
								getSBOptionCount(entityName, attributeName, serialNum,
										valueText, progressBar,position);
							} else if(ssItems.length > 0 && ssItems[0].getResultDefn() != null) {
								String resultDefStr = ssItems[0].getResultDefn();
								ResultDefinition resultDefinition = new Gson().fromJson(
										resultDefStr,
										ResultDefinition.class);
								resultAttr = resultDefinition.getAttributes();
								getSBOptionCount(entityName, attributeName, serialNum,
										valueText, progressBar,position);
							}
						} else {
							// A non-SUCCESS status clears resultAttr and requests no count, so the
							// row keeps its current text.
							resultAttr = null;
						}

					}
				}
			};

			// The progress bar and count view go to the task and come back as listener arguments,
			// together with the entity name, serial number and attribute JSON.
			InBoxAttributes getAttrsObj = new InBoxAttributes(attrListener);
			Bundle extras = new Bundle();
			extras.putString("entityName", entityName);
			extras.putString("prodSerialNum", serialNum);
			extras.putString("attributeName", attributeName);
			getAttrsObj.getAttributes(activity, extras, progressBar, valueView);
		}
	}

	/**
	 * Builds {entityName, pageIndex 0, pageSize 0, attributes,
	 * resultDefn:{attributes:[{name}...]}, optional linkResolver} and posts it; only
	 * meta.totalRecords of the reply is used.
	 */
	private void getSBOptionCount(String entityName,
			String attributeArrayString, String serialNum,
			final TextView textOptionCount, final ProgressBar progressBar, final int position) {
		// Attributes fetched for a view that now shows another position bring no count to it.
		if (!Integer.valueOf(position).equals(textOptionCount.getTag())) {
			return;
		}
		String jsonObj = null;
		try {

			JSONObject jsonRequest = new JSONObject();
			JSONArray attributesArr = new JSONArray();
			Log.i("relatedItems", "attributeArrayString: "+attributeArrayString);
			// Values are filled in from domUtils. For example
			// {"name":"serial","valueMapModelKey":"k"} becomes
			// {"name":"serial","value":domUtils.getValue("k")}. In a nested "attributes" array, a
			// sub-attribute without a key has its defaultValue moved into value. A null or empty
			// string gives an empty attributes array.
			if (attributeArrayString != null && !attributeArrayString.isEmpty()) {
				JSONArray attributeArr = new JSONArray(attributeArrayString);

				for (int index = 0; index < attributeArr.length(); index++) {

					JSONObject attrJsonObj = attributeArr.getJSONObject(index);
					if (attrJsonObj.optJSONArray("attributes") != null && attrJsonObj.optJSONArray("attributes").length() > 0){
						JSONArray subAttributeArr = attrJsonObj.getJSONArray("attributes");
						JSONArray subAttributesArr = new JSONArray();
						for (int i = 0; i < subAttributeArr.length(); i++){
							JSONObject subAttrJsonObj = subAttributeArr.getJSONObject(i);
							if (attrJsonObj.optString("valueMapModelKey") != null && !subAttrJsonObj.optString("valueMapModelKey").isEmpty()) {
								subAttrJsonObj.put("value", domUtils.getValue(subAttrJsonObj.getString("valueMapModelKey")));
								subAttrJsonObj.remove("valueMapModelKey");
							}else if (subAttrJsonObj.has("defaultValue")){
								subAttrJsonObj.put("value", subAttrJsonObj.getString("defaultValue"));
								subAttrJsonObj.remove("defaultValue");
							}
							subAttributesArr.put(subAttrJsonObj);
						}
						attrJsonObj.put("attributes", subAttributesArr);
					}else if (attrJsonObj.optString("valueMapModelKey") != null && !attrJsonObj.optString("valueMapModelKey").isEmpty()) {
						attrJsonObj.put("value", domUtils.getValue(attrJsonObj.getString("valueMapModelKey")));
						attrJsonObj.remove("valueMapModelKey");
					}
					attributesArr.put(attrJsonObj);
				}
			}

			JSONObject resultDefnObj = new JSONObject();
			JSONArray resultDefnAttributesArr = new JSONArray();

			try {
				// Only attribute names are sent; a null resultAttr sends an empty list.
				if (resultAttr != null) {
					for (int index = 0; index < resultAttr.length; index++) {
						JSONObject jsObj = new JSONObject();
						jsObj.put("name", resultAttr[index].getName());
						resultDefnAttributesArr.put(jsObj);
					}
				}

				// Each link resolver attribute's name found in the data string is replaced by the
				// value of its key, e.g. "id=SERIAL" with attribute SERIAL gives "id=" plus that
				// value. The result is written back into the item, so later requests for this row
				// start from the substituted text.
				if (gridItemList.get(position).getLinkResolver()!= null
						&& gridItemList.get(position).getLinkResolverAttributes() != null
						&& gridItemList.get(position).getLinkResolverAttributes().size() > 0
						&& gridItemList.get(position).getLinkResolver().getData() != null){

					String linkResolverData = gridItemList.get(position).getLinkResolver().getData();
					for (Attributes attr : gridItemList.get(position).getLinkResolverAttributes()){
						if (attr.getName() != null && attr.getValueMapModelKey() != null
								&& !attr.getValueMapModelKey().isEmpty()){
							String value = domUtils.getValue(attr.getValueMapModelKey());
							linkResolverData = linkResolverData.replace(attr.getName(), value);
						}
					}
					gridItemList.get(position).getLinkResolver().setData(linkResolverData);
					jsonRequest.put("linkResolver", new JSONObject(Utils.getInstance().getGson().toJson(gridItemList.get(position).getLinkResolver())));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			resultDefnObj.put("attributes", resultDefnAttributesArr);
			jsonRequest.put("entityName", entityName);
			jsonRequest.put("pageIndex", 0);
			jsonRequest.put("pageSize", 0);
			jsonRequest.put("attributes", attributesArr);
			jsonRequest.put("resultDefn", resultDefnObj);

			jsonObj = jsonRequest.toString();

		} catch (Exception e) {
			e.printStackTrace();
			textOptionCount.setText("(0)");
			textOptionCount.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			return;
		}

		// Without a connection the row shows "(0)" and a network message dialog appears instead of
		// a request.
		if (ConnectionManager.getInstance().isInternetAvailable(activity)) {
			Bundle extras = new Bundle();
			extras.putInt("pageIndex", 0);
			extras.putInt("pageSize", 0);
			Log.i("relatedItems", "jsonobj: "+jsonObj);
			// The task gets no count view, so a result for a recycled view cannot write into it;
			// the count view is handled here and in the listener instead.
			textOptionCount.setVisibility(View.INVISIBLE);
			// The placeholder is non-empty, so rebinding this same position while the request is
			// pending does not start a second request.
			textOptionCount.setText("0");
			ResultCountAsyncTaskPost<String> mizeAsyncTask = new ResultCountAsyncTaskPost<String>(activity, jsonObj, progressBar, null, extras, new AsyncTaskListener() {

				@Override
				public void OnTaskInProgress(int progress) {

				}

				@Override
				public void OnTaskCompleted(MizeResponse response) {
					// A result for a view that now shows another position is dropped.
					if (!Integer.valueOf(position).equals(textOptionCount.getTag())) {
						return;
					}
					// The view is revealed before the status check, so a SUCCESS reply without
					// totalRecords leaves the placeholder "0" showing.
					textOptionCount.setVisibility(View.VISIBLE);
					if (response != null && response.getMeta() != null
							&& response.getMeta().getStatus()
									.equalsIgnoreCase("SUCCESS")) {
						if (response.getMeta().getTotalRecords() != null){
							textOptionCount.setText("("
									+ response.getMeta().getTotalRecords() + ")");
						}
					} else {
						textOptionCount.setText("(0)");
					}
				}

				@Override
				public void OnTaskStarted() {

				}
			});

			// Runs on MizeAsyncTask.THREAD_POOL rather than AsyncTask's default serial executor.
			mizeAsyncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
		} else {
			textOptionCount.setText("(0)");
			textOptionCount.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			CommonUtilities.getInstance().showDialog(activity, null, activity.getString(R.string.REGISTRATION_INFO),
					activity.getString(R.string.Label_netWorkMsg), activity.getString(R.string.REGISTRATION_OK));

		}

	}

	/**
	 * Holds one row's views; valueTxt's tag carries the position the row is bound to.
	 */
	static class ViewHolder {
		TextView nameTxt;
		TextView valueTxt;
		ProgressBar countProgressBar;
		LinearLayout ll_info_360_header;
	}

}
