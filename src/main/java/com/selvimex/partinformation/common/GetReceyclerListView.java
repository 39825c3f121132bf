/*
 * Fetches search results for one entity and shows them in a vertical RecyclerView through a
 * PartInfoGlobalRelatedAdapter. Result-attribute definitions come from the local lookup database
 * when saved; otherwise they are requested through Attributes and then saved. With the attributes
 * in resultAttr, getProductInfoList builds a SearchRequest whose page size can be limited by the
 * caller, sends it as JSON through LookUpSearchAsyncTaskPost, and getListListener turns the
 * response into HomeList rows or an error dialog. The constructor starts this whole chain, so
 * creating an instance is enough to trigger the lookup.
 */
package com.selvimex.partinformation.common;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.lookupsearch.LookUpSearchAsyncTaskPost;
import com.selvimex.androidutils.lookupsearch.LookupDataBaseHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchMeta;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.SearchResponseAttribute;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.partinformation.adapter.PartInfoGlobalRelatedAdapter;
import com.selvimex.partscatalog.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetReceyclerListView {

	/**
	 * Page size used when no total_Count_Restricted is given.
	 */
	public final int MAX_PAGE_SIZE = 20;
	/**
	 * Stays at 1 in this class, so every successful result replaces homeLists instead of adding to
	 * it.
	 */
	protected int mPdiPageIndex = 1;
	protected int mFocusedIndex = 0;
	AppCompatActivity ctx;
	/**
	 * Caller-supplied page size as text; a non-blank value replaces MAX_PAGE_SIZE in the request.
	 */
	private String total_Count_Restricted = "";
	private LookupDataBaseHelper lookupdbhelper; 
	/**
	 * Rows bound to the adapter; null until a successful search arrives.
	 */
	private ArrayList<HomeList> homeLists;
	ProductRegistration productRegistration = null;
	String mSearckKey = "";
	String entityName,dbName;
	SearchRequest searchRequest;
	List<SearchRequestAttribute> attributes;
	public Typeface typeFace;
	private RecyclerView partList;
	private LayoutInflater mzInfalter;
	TextView txt_no_of_records;
	String jsonFileName;
	private boolean isWithOutLoginUser = false;
	/**
	 * Both keep their defaults in this class and are passed in the search bundle under
	 * with_out_login and with_out_login_service_url.
	 */
	private String entityDefUrlforWithOutLoginUser = "",
			serviceUrlforWitOutLoginUser = "";

	/**
	 * total_Count_Restricted must be null, blank or numeric; for example, "3" requests at most 3
	 * rows and null requests 20. A non-numeric value makes Integer.parseInt throw when the search
	 * is built.
	 */
	public GetReceyclerListView(AppCompatActivity ctx,String entityName,String dbName,
								List<SearchRequestAttribute> attributes,String jsonFileName,String total_Count_Restricted) {
		this.ctx = ctx;
		this.dbName = dbName;
		this.entityName = entityName;
		this.jsonFileName = jsonFileName;
		this.total_Count_Restricted = total_Count_Restricted;
		lookupdbhelper = new LookupDataBaseHelper(ctx, dbName);
		searchRequest = new SearchRequest();
		this.attributes = attributes;
		getResultAttributes();
		initViews();
	}
	public RecyclerView getPartListView(){
		return partList == null ? null : partList;
	}
	/**
	 * Returns null until a successful search has filled the list.
	 */
	public ArrayList<HomeList> getHomeLists(){
		return homeLists == null ? null : homeLists;
	}

	private void initViews() {


		mzInfalter = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so the RecyclerView is attached to no parent until a caller
		// takes it from getPartListView.
		View resultsView = mzInfalter.inflate(R.layout.partrltdrecyler_layout,
				null);

		partList = (RecyclerView) resultsView
				.findViewById(R.id.listpart);




	}

	/*
	 * To get the list of Fields and their types and labels based on
	 * entitydefname
	 */
	private void getResultAttributes() {

		// If Filedsnames are already in DB then read from the local db
		// otherwise from Server.

		if (lookupdbhelper.isEntityDefAttributesSaved(entityName)) {

			// Cached path: definitions stored by an earlier server lookup are read and the search
			// starts at once.
			resultAttr = lookupdbhelper.getResultDefAttributes(entityName);

			getProductInfoList();

		} else if (ConnectionManager.getInstance().isInternetAvailable(ctx)) {


			// Server path: the definitions arrive in attributesListener, which saves them and then
			// starts the search.
			Attributes attributes = new Attributes(attributesListener);

			Bundle attributesBundle = new Bundle();

			attributesBundle.putString("entityName", entityName);

			attributes.getAttributes(ctx, attributesBundle);

		}
	}

	AttributesListener attributesListener = new AttributesListener() {
		@Override
		public void onAttributesTaskStarted() {

		}

		@Override
		public void onAttributesTaskCompleted(MizeResponse mizeDomain) {

			// A null response or a null item list leaves resultAttr unchanged and starts no
			// search.
			if (mizeDomain != null && mizeDomain.getItems() != null) {

				String attributesJson = new Gson().toJson(mizeDomain
						.getItems());

				if (mizeDomain.getMeta().getStatus()
						.equalsIgnoreCase("SUCCESS")) {

					SavedSearchDetailItem[] savedSearchDetailItems = new Gson()
							.fromJson(attributesJson,
									SavedSearchDetailItem[].class);

					// An empty or missing parse result ends the callback, leaving resultAttr
					// unchanged and starting no search.
					if (savedSearchDetailItems == null
							|| savedSearchDetailItems.length == 0)
						return;

					// Only the first item is used. Result attributes from its entity definition
					// take priority, and the item's own result attributes are the fallback.
					SearchEntityDefn searchEntityDefn = savedSearchDetailItems[0]
							.getSearchEntityDefn();

					if (searchEntityDefn != null
							&& searchEntityDefn.getResultAttributes() != null) {

						resultAttr = searchEntityDefn.getResultAttributes();

						// Stored so that later lookups for this entity take the cached path.
						if (resultAttr != null)
							lookupdbhelper.saveEntityDefAttributes(entityName,
									resultAttr);

						getProductInfoList();

					} else if (savedSearchDetailItems[0] != null
							&& savedSearchDetailItems[0].getResultAttributes() != null
							&& savedSearchDetailItems[0].getResultAttributes().length > 0) {
						resultAttr = savedSearchDetailItems[0]
								.getResultAttributes();

						if (resultAttr != null)
							lookupdbhelper.saveEntityDefAttributes(entityName,
									resultAttr);
						getProductInfoList();
					}

				} else {
					// A status other than SUCCESS clears resultAttr, and no search starts.
					resultAttr = null;
				}

			}
		}
	};

	/**
	 * Entity field definitions shared by both lookup paths and read by getProductInfoList and
	 * getListListener.
	 */
	ResultAttribute[] resultAttr;

	/*
	 * To create a Request template and get the list of products using
	 * SearchRequest WS
	 * 
	 * @SearchRequestAttribute - Search String to know what is the value of
	 * Each Attribute in SearchRequest
	 * 
	 * @Pagination Variables - To know what is the current page for Pagination
	 * 
	 * @SearchMeta Collection of SearchRequestAttribute
	 */
	private void getProductInfoList() {

		if (ConnectionManager.getInstance().isInternetAvailable(ctx)) {

			// Null or blank gives MAX_PAGE_SIZE (20); otherwise the caller's number is used, such
			// as 3 for "3".
			int page_Size = total_Count_Restricted != null
					&& !total_Count_Restricted.trim().isEmpty() ? Integer
					.parseInt(total_Count_Restricted) : MAX_PAGE_SIZE;

			searchRequest.setPageIndex((long) mPdiPageIndex);
			searchRequest.setPageSize(page_Size);

			SearchMeta searchMeta = new SearchMeta();

			List<SearchResponseAttribute> searchResponseAttrs = new ArrayList<SearchResponseAttribute>();
			// Copy each ResultAttribute into a SearchResponseAttribute

			// Add to SearchMeta and pass it to SearchRequest DTO.
			for (ResultAttribute attribute : resultAttr) {
				// Each definition is copied field by field into the SearchResponseAttribute form
				// the request uses as its result definition.
				SearchResponseAttribute responseAttribute = new SearchResponseAttribute();
				responseAttribute.setName(attribute.getName());
				responseAttribute.setType(attribute.getType());
				responseAttribute.setLabel(attribute.getLabel());
				responseAttribute.setHidden(attribute.getHidden());
				responseAttribute.setActive(attribute.getActive());
				responseAttribute.setSortable(attribute.getSortable());
				responseAttribute.setLabelCode(attribute.getLabelCode());
				responseAttribute.setDisplayType(attribute.getDisplayType());
				responseAttribute.setAlignment(attribute.getAlignment());
				responseAttribute.setSearchable(attribute.getSearchable());
				searchResponseAttrs.add(responseAttribute);
			}

			searchMeta.setAttributes(searchResponseAttrs);

			// attributes holds the caller's search criteria, while resultDefn lists the fields the
			// server should return.
			searchRequest.setAttributes(attributes);

			searchRequest.setEntityName(entityName);
			searchRequest.setResultDefn(searchMeta);

			// The request is sent as one JSON string under the postString key.
			String postParam = new Gson().toJson(searchRequest);

			// To pass the parameters as bundle
			Bundle searchBundle = new Bundle();
			searchBundle.putString("postString", postParam);
			searchBundle.putString("with_out_login_service_url",
					serviceUrlforWitOutLoginUser);
			searchBundle.putBoolean("with_out_login", isWithOutLoginUser);

			getHomeList(searchBundle);

		}
	}

	/*
	 * To create AsynTask and handle the response
	 */
	private void getHomeList(Bundle makeSearchWithPost) {

		if (makeSearchWithPost != null) {
			LookUpSearchAsyncTaskPost search = new LookUpSearchAsyncTaskPost(
					ctx, makeSearchWithPost, getListListener);
			// Runs on the shared AsyncTaskManager pool; the result is delivered to
			// getListListener.
			search.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
		}
	}

	AsyncTaskListener getListListener = new AsyncTaskListener() {

		@Override
		public void OnTaskStarted() {
		}

		@Override
		public void OnTaskInProgress(int progress) {
		}

		@Override
		public void OnTaskCompleted(MizeResponse mizeDomain) {


			Gson gson = new Gson();

			// A null response is dropped silently.
			if (mizeDomain != null) {
				if(mizeDomain.getItems() != null
						&& mizeDomain.getItems().size() > 0){

					String  homelist = gson.toJson(mizeDomain.getItems());;
					//To get the data if status is success or failure  from here,we can access calling json request
					if (mizeDomain.getMeta().getStatus()
							.equalsIgnoreCase("SUCCESS")) {

						try {
							HomeList[] homeListitem = new Gson().fromJson(
									homelist, HomeList[].class);

							// Page 1 starts a fresh list; a later page index would add rows to the
							// ones already loaded.
							if (homeLists == null
									|| mPdiPageIndex == 1) {
								homeLists = new ArrayList<HomeList>();
							}

							// Maps each attribute name to its display label for the adapter.
							HashMap<String, String> productMap = new HashMap<String, String>();
							for (int iProducts = 0; iProducts < resultAttr.length; iProducts++) {

								productMap.put(resultAttr[iProducts].getName(),
										resultAttr[iProducts].getLabel());


							}
							if (homeListitem != null && homeListitem.length > 0) {
								for (int iResults = 0; iResults < homeListitem.length; iResults++) {
									HomeList ok = homeListitem[iResults];
									homeLists.add(ok);
								}
							}
							// A new adapter and a new vertical LinearLayoutManager are set on
							// every result, replacing any previous ones.
							PartInfoGlobalRelatedAdapter pdiResultsAdapter = new PartInfoGlobalRelatedAdapter(
									ctx, homeLists, productMap,
									jsonFileName,entityName);
							LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false);

							partList.setLayoutManager(linearLayoutManager);

							partList.setAdapter(pdiResultsAdapter);


						} catch (Exception e) {
							// Any exception while building the rows is only logged, and no dialog
							// is shown.
							e.printStackTrace();

						}




					} else {

						handleFailureData(gson.toJson(mizeDomain
								.getMeta()));
					}
				} else{
					// A null or empty item list is reported as a failure even when the status is
					// SUCCESS.
					handleFailureData(gson.toJson(mizeDomain.getMeta()));
				}
			}
		}

	};

	/**
	 * Parses the meta JSON back into a Meta and shows the first app message's short description in
	 * an INFO dialog with an OK button. If there are no messages, nothing is shown.
	 */
	private void handleFailureData(String json) {
		try {
			Gson gson = new Gson();
			Meta meta = gson.fromJson(json, Meta.class);
			
			if (meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
				/* show error message to use and take corrective step. */
				CommonUtilities cu = CommonUtilities.getInstance();
				String msg = "";
                msg = meta.getAppMessages().get(0).getShortDesc();
				cu.showDialog(ctx, null, ctx.getString(R.string.INFO), msg,
						ctx.getString(R.string.OK));
			}
		} catch (JsonSyntaxException e1) {
			// Only JSON syntax errors are caught; any other exception reaches the caller.
			e1.printStackTrace();

		}
	}
}
