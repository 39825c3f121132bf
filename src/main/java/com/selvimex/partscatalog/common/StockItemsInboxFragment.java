/*
 * Backs the stock-movement inbox list by opening CustomerStockMovementActivity for a new movement
 * or for a selected one. A new movement starts from the new_stockmovement.json asset, with its
 * from-location taken from the session's business entity. A selected row is first fetched with a
 * GET to /stockMovement/retrieve and then opened in edit mode. Each path stores the domain JSON
 * and section groups in the MZDataController singleton before the activity starts, and sends the
 * rest as intent extras. When arguments flag FROM_CART, onCreateView starts a new movement at
 * once, with an optional pick list.
 */
package com.selvimex.partscatalog.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.couchbase.lite.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.components.inbox.MZInboxFragment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityAddress;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.stockitem.StockMovement;
import com.selvimex.dywidgets.MZBaseDyActivity;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.stock.CustomerStockMovementActivity;
import com.selvimex.uimodel.MZMetaSummary;
import com.selvimex.web.MizeAsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;

public class StockItemsInboxFragment extends MZInboxFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		
		
		// The cart path runs only when FROM_CART is present and true. A non-null PICK_LIST_JSON is
		// trimmed and forwarded; without it, a plain new movement is launched.
		if(getArguments() != null && getArguments().containsKey("FROM_CART")
				&& getArguments().getBoolean("FROM_CART")){
			
			if(getArguments().containsKey("PICK_LIST_JSON")
					&& getArguments().getString("PICK_LIST_JSON")!=null){
				launchNewStockMovement(getArguments().getString("PICK_LIST_JSON").trim());	
			}
			else {
				launchNewStockMovement();
			}
			// The flag is removed from the arguments bundle, which the fragment keeps, so a later
			// onCreateView for this fragment does not launch a second movement.
			getArguments().remove("FROM_CART");
			
		}
		return rootView;
	}
	

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// This runs after the inherited menu setup, so the hidden state is applied on top of it.
		globalFilterIcon.setVisibility(View.GONE);
	}


	/**
	 * The inherited "new" action takes the variant without a pick list.
	 */
	@Override
	protected void launchNew() {
		launchNewStockMovement();
	}
	
	/**
	 * Builds the new movement and launches the screen with the given pick-list JSON as an extra.
	 * Any exception while reading assets, the offline DB or the meta is printed, and no screen
	 * starts.
	 */
	protected void launchNewStockMovement(String json){
		UserSessionInfo usi = CommonUtilities.getInstance()
				.getUserSessionInfo(getActivity());
		try{
			String newStockMovementJson = CommonUtilities.getInstance()
					.getJsonFromLoaddedAssets(getActivity(), "new_stockmovement.json");
			StockMovement stockMovement = getGson().fromJson(newStockMovementJson, 
					StockMovement.class);
			OfflineDataHelper offlineDataHelper = new OfflineDataHelper();

			// Meta and branding are read from the offline DB under the meta storage name for
			// SB_STOCKMOVEMENT, with the suffixes "_META_JSON" and "_COMP_STYLE".
			String pmgMetaJsonStr = offlineDataHelper.getEntityFromDB(getActivity(),
					Utils.getInstance().getMetaStorageName(getActivity(), "SB_STOCKMOVEMENT")
							+ "_META_JSON");

			String brandingJsonStr = offlineDataHelper.getEntityFromDB(getActivity(),
					Utils.getInstance().getMetaStorageName(getActivity(), "SB_STOCKMOVEMENT")
							+ "_COMP_STYLE");
			MZMetaSummary meta = getGson().fromJson(pmgMetaJsonStr, MZMetaSummary.class);

			// Each from-location field is overwritten only when the session has a business entity
			// and that value is non-null; otherwise the value from the template stays.
			if (usi != null && usi.getBusinessEntity() != null) {
				if (usi.getBusinessEntity().getCode() != null) {
					stockMovement.setFromLocationCd(usi.getBusinessEntity().getCode());
				}
				if (usi.getBusinessEntity().getName() != null) {
					stockMovement.setFromLocationBEName(usi.getBusinessEntity().getName());
				}
				
			}
			String newSimpleStockMovementJson = getGson().toJson(stockMovement);
			// The domain object and section groups go to the MZDataController singleton rather
			// than the intent, and are set before startActivity so the next screen finds them.
			MZDataController.getInstance().setDomObjJSonString(newSimpleStockMovementJson);
			MZDataController.getInstance().setSectionGroupArr(getGson().toJson(meta.getSectionGroups()));
			Intent i = new Intent(getActivity(), CustomerStockMovementActivity.class);
			i.putExtra("META_JSON", pmgMetaJsonStr);
			i.putExtra("BRANDING_JSON", brandingJsonStr);

			i.putExtra("IS_NEW", true);
			i.putExtra("MODE", MZBaseDyActivity.NEW_MODE_CONSTATNT);
			i.putExtra("STATUS_CODE", stockMovement.getStatus());
			// Only this variant adds PICK_LIST_JSON, and the value is passed on as received.
			i.putExtra("PICK_LIST_JSON", json);
			i.putExtra("TEMPLATE_JSON_OBJ", 
					CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), 
							"stockmovement_template.json"));
  			getActivity().startActivity(i);
		}catch(Exception e){

			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Same steps as the overload above, minus the PICK_LIST_JSON extra; it serves launchNew and
	 * the cart path when no pick list was supplied.
	 */
	private void launchNewStockMovement() {
		UserSessionInfo usi = CommonUtilities.getInstance()
				.getUserSessionInfo(getActivity());
		try{
			String newStockMovementJson = CommonUtilities.getInstance()
					.getJsonFromLoaddedAssets(getActivity(), "new_stockmovement.json");
			StockMovement stockMovement = getGson().fromJson(newStockMovementJson, 
					StockMovement.class);

			OfflineDataHelper offlineDataHelper = new OfflineDataHelper();

			String pmgMetaJsonStr = offlineDataHelper.getEntityFromDB(getActivity(),
					Utils.getInstance().getMetaStorageName(getActivity(), "SB_STOCKMOVEMENT")
							+ "_META_JSON");

			String brandingJsonStr = offlineDataHelper.getEntityFromDB(getActivity(),
					Utils.getInstance().getMetaStorageName(getActivity(), "SB_STOCKMOVEMENT")
							+ "_COMP_STYLE");
			MZMetaSummary meta = getGson().fromJson(pmgMetaJsonStr, MZMetaSummary.class);

			if (usi != null && usi.getBusinessEntity() != null) {
				if (usi.getBusinessEntity().getCode() != null) {
					stockMovement.setFromLocationCd(usi.getBusinessEntity().getCode());
				}
				if (usi.getBusinessEntity().getName() != null) {
					stockMovement.setFromLocationBEName(usi.getBusinessEntity().getName());
				}
				
			}
			String newSimpleStockMovementJson = getGson().toJson(stockMovement);
			MZDataController.getInstance().setDomObjJSonString(newSimpleStockMovementJson);
			MZDataController.getInstance().setSectionGroupArr(getGson().toJson(meta.getSectionGroups()));
			Intent i = new Intent(getActivity(), CustomerStockMovementActivity.class);
			i.putExtra("META_JSON", pmgMetaJsonStr);
			i.putExtra("BRANDING_JSON", brandingJsonStr);

			i.putExtra("IS_NEW", true);
			i.putExtra("MODE", MZBaseDyActivity.NEW_MODE_CONSTATNT);
			i.putExtra("STATUS_CODE", stockMovement.getStatus());
			i.putExtra("TEMPLATE_JSON_OBJ", 
					CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), 
							"stockmovement_template.json"));
  			getActivity().startActivity(i);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	

	/**
	 * Returns a fresh Gson on every call, so no serializer state is shared between uses.
	 */
	private Gson getGson() {
		return new Gson();
	}

	@Override
	protected void launchGlobalSearch() {

		Intent i = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
		Bundle bp = new Bundle();
    	bp.putString("selectedSmartBlock", "SB_STOCKMOVEMENT");
    	bp.putString("type_of_search", "global_search");
    	i.putExtras(bp);
    	// The search is scoped to SB_STOCKMOVEMENT both in the extras and in the static
    	// smartBlockToSearch field.
    	GlobalSearchResultDisplayActivity.smartBlockToSearch = "SB_STOCKMOVEMENT";
		startActivity(i);
	}

	/**
	 * Looks up the row's stock movement code and requests that record. An empty code, which
	 * getStockMovementCode returns when the attribute is missing, sends no request.
	 */
	@Override
	  public void getDetails(HomeList homeListItem) {
    	
    	String stockMovementCode = getStockMovementCode(homeListItem);
    	Map<String, String> paramsMap = new HashMap<String, String>();
    	paramsMap.put("id", stockMovementCode);

    	if (stockMovementCode != null && !stockMovementCode.isEmpty()) {
    		Bundle bp = new Bundle();
    		bp.putString("URL", "/stockMovement/retrieve");
			bp.putString("REQUEST_TYPE", "GET");
    		new GenericAsyncTask((AppCompatActivity) getActivity(), bp, paramsMap,
    				stockItemsMovementListner, false).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
    	}
    }
	/**
	 * Handles the retrieve response. On a SUCCESS status with items present, it opens the first
	 * item in edit mode. On any other status, it shows the response messages. A null response or
	 * null meta does nothing, and exceptions are printed.
	 */
	AsyncTaskListener stockItemsMovementListner = new AsyncTaskListener() {

		@Override
		public void OnTaskStarted() {
		}

		@Override
		public void OnTaskInProgress(int currentStep) {
		}

		@Override
		public void OnTaskCompleted(MizeResponse paramsResult) {
			Log.e("DONE", String.valueOf(paramsResult));
			if (paramsResult != null) {
				try {

					if (paramsResult.getMeta() != null) {
						Gson gson = new Gson();
						if (paramsResult.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

							if (paramsResult.getItems() != null) {
								// Only the first returned item is used.
								String stockMovementJson = gson.toJson(paramsResult.getItems().get(0));
								Intent i = new Intent();
								i.setClass(getActivity(), CustomerStockMovementActivity.class);
								i.putExtra("DOMAIN_OBJECT", stockMovementJson);

								MZDataController.getInstance().setDomObjJSonString(stockMovementJson);

								// Section groups come from the offline meta, while the META_JSON
								// and BRANDING_JSON extras come from the PartsCatalogSpecs
								// singleton.
								MZMetaSummary meta = getGson().fromJson(new OfflineDataHelper().getEntityFromDB(getActivity(), Utils.getInstance().getMetaStorageName(getActivity(),"SB_STOCKMOVEMENT")
										+ "_META_JSON"), MZMetaSummary.class);
								MZDataController.getInstance().setSectionGroupArr(getGson().toJson(meta.getSectionGroups()));
								i.putExtra("META_JSON", getGson().toJson(PartsCatalogSpecs.getInstance()
										.stockItemsSummaryMetaObj));


								i.putExtra("BRANDING_JSON",  getGson().toJson(PartsCatalogSpecs.getInstance()
										.compStyle));

								i.putExtra("TEMPLATE_JSON_OBJ", 
										CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), 
												"stockmovement_template.json"));



								i.putExtra("IS_NEW", false);
								i.putExtra("MODE", MZBaseDyActivity.EDIT_MODE_CONSTATNT);
								// The response's app messages become ERR_MAP, so the edit screen
								// opens with them already mapped.
								i.putExtra("ERR_MAP", getGson().toJson(
										createErrorMsgMap(paramsResult.getMeta().getAppMessages())));
								// The status is read by parsing the item JSON back into
								// StockMovement.
								i.putExtra("STATUS_CODE", getGson().fromJson(stockMovementJson, StockMovement.class).getStatus());
								getActivity().startActivity(i);
							}
						} else {
							handleFailureData(gson.toJson(paramsResult.getMeta()));
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();

				}
			}

		}

	};

	/**
	 * Left empty, so list entries offer no options menu here.
	 */
	@Override
	protected void showEntityOptions(final HomeList homeList, final int position) {

	}
	/**
	 * Returns the address of the first entry whose isPreferred is "Y" (any case), or else the
	 * first address, or null when there is no customer or no addresses. For example, entries [N,
	 * Y, Y] give the second entry's address, and [N, N] give the first.
	 */
	private EntityAddress getPreferredAddr(BusinessEntity customer) {

		EntityAddress shippingAddr = null;
		if (customer != null && customer.getAddresses() != null
				&& customer.getAddresses().size() > 0) {
			for (BusinessEntityAddress address : customer.getAddresses()) {
				if (address.getIsPreferred().equalsIgnoreCase("Y")) {
					shippingAddr = address.getEntityAddress();
					return shippingAddr;
				}

			}

			shippingAddr = customer.getAddresses().get(0).getEntityAddress();
		} else {
			return null;
		}
		return shippingAddr;
	}

	/**
	 * Parses the failure meta and joins each message's shortDesc, each followed by a newline; for
	 * ["Not found", "Retry"] this gives "Not found\nRetry\n". The dialog appears only when at
	 * least one message exists, and malformed JSON is printed without a dialog.
	 */
	private void handleFailureData(String webResponseJson){

		try {
			Meta meta = getGson().fromJson(webResponseJson, Meta.class );
			String msgStr = "";
			for (int i = 0; meta != null && meta.getAppMessages() != null
					&& i < meta.getAppMessages().size(); i++) {
				msgStr = msgStr + meta.getAppMessages().get(i).getShortDesc()
						+ "\n";
			}
			if( meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0){

				CommonUtilities.getInstance().showDialog(getActivity(), null,
						getString(R.string.MSG_INFO), msgStr,
						getString(R.string.MSG_OK));


			}
		}catch (JsonSyntaxException e){
			e.printStackTrace();
		}
	}
	


	/**
	 * Shows the given fragment in R.id.content_frame through NavigationHandler; any exception is
	 * printed and navigation is skipped.
	 */
	public void moveToFragment(Fragment fragment) {
		try{
			NavigationHandler nav = NavigationHandler.getInstance();
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			nav.navigateToFragment(R.id.content_frame,
					getFragmentManager(), fragmentTransaction, fragment);

		}catch(Exception e){
			e.printStackTrace();
		}

	}

 	/**
 	 * Returns the value of the first attribute named master_StockMovementCode, matched
 	 * case-insensitively, or "" when attributes are null or no attribute matches.
 	 */
 	private String getStockMovementCode(HomeList homeListItem) {

    	Attributes[] attributes = homeListItem.getAttributes();

		if(attributes != null){
			for (Attributes attributes2 : attributes) {
				if(attributes2.getName().equalsIgnoreCase("master_StockMovementCode")){
					return attributes2.getValue(); 
				}
			}
		}
    	return "";
	}
}
