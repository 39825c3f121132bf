/*
 * Runs the stock-transaction edit screen on top of MZActivity_Edit_SO, working on a
 * StockTransaction parsed from the JSON held in MZDataController. The mode depends on the IS_NEW
 * extra. Save is offered in new mode and copy once the record has a positive id. Save validates
 * the data, posts it to /stockTransaction/save, and reopens CustomeStockTransactionActivity with
 * the returned record and its messages. Invalid data and copies reopen the same screen in the same
 * way: the controller is refreshed first, then the activity starts and this one finishes.
 */
package com.selvimex.partscatalog.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.stockitem.StockTransaction;
import com.selvimex.dywidgets.MZActivity_Edit_SO;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.partscatalog.R;
import com.selvimex.uimodel.MZMetaSummary;

public class StockTransactionActivity extends MZActivity_Edit_SO {

	@Override
	public void onCreate(
			@Nullable Bundle savedInstanceState) {
		// These fields are assigned before super.onCreate, so the inherited setup sees this
		// screen's block name, data and mode.
		SB_NAME = "SB_STOCK_TRANSACTION";
		domObjJSonString = MZDataController.getInstance().getDomObjJSonString();
		stockTransaction = getGson().fromJson(domObjJSonString, StockTransaction.class);
		// entityId is set only when the parsed transaction has an id; IS_NEW then clears it to ""
		// even if the JSON carries one.
		if(stockTransaction != null && stockTransaction.getId() != null){
			entityId = stockTransaction.getId().toString();
		}
		if(getIntent().getBooleanExtra("IS_NEW", false)){
			MODE = NEW_MODE_CONSTATNT;
			entityId = "";
		}else{
			// A screen that is not new opens in view mode, not edit mode.
			MODE = VIEW_MODE_CONSTATNT;
		}
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.stock_transaction_menu, menu);
        // This only turns items on; anything not switched on keeps the visibility given in the
        // menu resource.
        getStockItemsMenue(menu);
        return super.onCreateOptionsMenu(menu);
    }
	
	private void getStockItemsMenue(Menu menu) {
		MenuItem save = menu.findItem(R.id.stock_transaction_save);
		MenuItem copy = menu.findItem(R.id.stock_transaction_copy);
		// A null id maps to -1, so copy stays hidden for unsaved data; id 42 shows copy, and null
		// does not.
		long originalOrderId = stockTransaction.getId() != null ? stockTransaction.getId() : -1;
		if(MODE == NEW_MODE_CONSTATNT){
			save.setVisible(true);
		}
		if(originalOrderId > 0){
			copy.setVisible(true);
		}
	}
	
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.stock_transaction_save) {
			// On invalid data, a dialog lists curErrMsgMap. Its OK reloads the section groups,
			// pushes data and errors into the controller, and restarts the screen with ERR_MAP
			// before finishing this one.
			if(isValidData()){
				performSendAndSave(domObjJSonString);
			}else{
				
					CommonUtilities.getInstance().showDialog(
							StockTransactionActivity.this, null, "Validation errors",
							curErrMsgMap,
							"OK", new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									MZMetaSummary mzMetaForSB = getGson()
											.fromJson(
													new OfflineDataHelper()
															.getEntityFromDB(
																	StockTransactionActivity.this,
																	Utils.getInstance().getMetaStorageName(StockTransactionActivity.this, SB_NAME) + "_META_JSON"),
													MZMetaSummary.class);
									sectionGrpArr = mzMetaForSB.getSectionGroups();
									setErrorMsgMap(curErrMsgMap);
									domUtils = MZDomainUtils
											.getInstance(domObjJSonString);
									stockTransaction = getGson()
											.fromJson(domObjJSonString, StockTransaction.class);
									MZDataController.getInstance().setSectionGroupArr(
											getGson().toJson(sectionGrpArr));
									MZDataController.getInstance().setDomObjJSonString(domObjJSonString);
  									Intent i = new Intent(StockTransactionActivity.this, CustomeStockTransactionActivity.class);
									i.putExtras(getIntent().getExtras());
									i.putExtra("MODE", MODE);
									i.putExtra("ERR_MAP",
											getGson().toJson(curErrMsgMap));
									// IS_NEW follows whether the current data already has an id.
									if (stockTransaction.getId() != null) {
										i.putExtra("IS_NEW", false);
									} else {
										i.putExtra("IS_NEW", true);
									}
								
									startActivity(i);
									finish();
								}
							});
				
			}
		}
		else if(item.getItemId() == R.id.stock_transaction_copy){
        	
        	createCopy();
        }
        // The base class is called for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }


	/**
	 * Opens the current data as a new record: the id is set to null, and the screen starts in new
	 * mode with IS_NEW true. This screen then finishes, so it leaves the back stack.
	 */
	private void createCopy() {
		StockTransaction copyTransaction = getGson().fromJson(domObjJSonString, StockTransaction.class);
		copyTransaction.setId(null);
		
		Toast.makeText(StockTransactionActivity.this, 
				"Details are copied successfully, Please save", Toast.LENGTH_SHORT).show();
		String copiedStockTransActJson = getGson().toJson(copyTransaction);
		Intent i = new Intent(StockTransactionActivity.this, CustomeStockTransactionActivity.class);
		OfflineDataHelper offlineDataHelper = new OfflineDataHelper();

		String pmgMetaJsonStr = offlineDataHelper.getEntityFromDB(StockTransactionActivity.this,
				Utils.getInstance().getMetaStorageName(StockTransactionActivity.this, "SB_STOCK_TRANSACTION")
						+ "_META_JSON");

		MZMetaSummary meta = getGson().fromJson(pmgMetaJsonStr, MZMetaSummary.class);
		MZDataController.getInstance().setDomObjJSonString(copiedStockTransActJson);
		MZDataController.getInstance().setSectionGroupArr(getGson().toJson(meta.getSectionGroups()));
		// The META_JSON and BRANDING_JSON extras are read under SB_NAME, which onCreate set to
		// "SB_STOCK_TRANSACTION", with the suffixes "_META_JSON" and "_BRANDING_JSON".
		i.putExtra("META_JSON", new OfflineDataHelper().getEntityFromDB(StockTransactionActivity.this,
				Utils.getInstance().getMetaStorageName(StockTransactionActivity.this, SB_NAME)
						+ "_META_JSON"));
		i.putExtra("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(StockTransactionActivity.this,
				Utils.getInstance().getMetaStorageName(StockTransactionActivity.this, SB_NAME)
						+ "_BRANDING_JSON"));
		i.putExtra("SB_NAME", "SB_STOCK_TRANSACTION");
		i.putExtra("MODE", NEW_MODE_CONSTATNT);
		i.putExtra("TEMPLATE_JSON_OBJ",
				CommonUtilities.getInstance()
						.getJsonFromLoaddedAssets(StockTransactionActivity.this,
								"stocktransaction_template.json"));
		i.putExtra("IS_NEW", true);
		startActivity(i);
		finish();
	
		
	}


	/**
	 * The JSON goes through StockTransaction and back, so the request body holds only the fields
	 * that class maps.
	 */
	private void performSendAndSave(String domObjJSONStr) {
		StockTransaction mzDomainObject =  getGson().fromJson(domObjJSONStr, StockTransaction.class);
		final String jsonBody = getGson().toJson(mzDomainObject);
		AsyncTaskListener listener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int currentStep) {

			}

			@Override
			public void OnTaskCompleted(final MizeResponse paramsResult) {
				if (paramsResult != null) {
					String msgStr = ""  ;
					if (paramsResult.getMeta().getAppMessages() != null) {
						msgStr = "";

						// collect every message except the save confirmation
						for (int i = 0; i < paramsResult.getMeta()
								.getAppMessages().size(); i++) {
							// SAVE_SUCCESS is left out because the success dialog starts with
							// getAlertMessage(). For example, [SAVE_SUCCESS, "Low stock"] gives
							// "Low stock\n".
							if(paramsResult.getMeta().getAppMessages().get(i) != null 
									&& !paramsResult.getMeta().getAppMessages().get(i).getCode().equalsIgnoreCase("SAVE_SUCCESS")){
								msgStr = msgStr
										 + paramsResult.getMeta().getAppMessages().get(i).getShortDesc()
										+ "\n";

							}
                        }

					}else{
						msgStr = "";
					}
					// On success with at least one item, the saved record and section groups go
					// into the controller, and OK in the dialog calls performRefresh. A success
					// with no items shows nothing.
					if (paramsResult.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
						if(paramsResult.getItems() !=null && paramsResult.getItems().size() >0){
							String orderJson = getGson().toJson(paramsResult.getItems().get(0));
							StockTransaction stockTransaction = getGson().fromJson(orderJson, StockTransaction.class);

							MZMetaSummary mzMetaForSB = getGson()
									.fromJson(
											new OfflineDataHelper()
													.getEntityFromDB(
															StockTransactionActivity.this,
															Utils.getInstance().getMetaStorageName(StockTransactionActivity.this, SB_NAME) + "_META_JSON"),
											MZMetaSummary.class);
							sectionGrpArr = mzMetaForSB.getSectionGroups();
							MZDataController.getInstance().setSectionGroupArr(
									getGson().toJson(sectionGrpArr));

							MZDataController.getInstance().setDomObjJSonString(
									getGson().toJson(stockTransaction));

							final String finalMsgStr = msgStr;
							CommonUtilities.getInstance().showDialog(StockTransactionActivity.this,
									null, "info", getAlertMessage() + "\n" + finalMsgStr, "ok", new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											performRefresh(paramsResult);
										}
									});

						}
					}else {

						// On failure, the collected messages are shown; OK refreshes only when a
						// non-null first item exists, since performRefresh reads
						// getItems().get(0).
						final boolean hasItem = paramsResult.getItems() != null && !paramsResult.getItems().isEmpty()
								&& paramsResult.getItems().get(0) != null;

						final String finalMsgStr = msgStr;
						CommonUtilities.getInstance().showDialog(StockTransactionActivity.this,
								null, "info", finalMsgStr, "ok", new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										if (hasItem) {
											performRefresh(paramsResult);
										}
									}
								});
					}

				}
			}

		};


		Bundle bp = new Bundle();

		// The serialized transaction is sent as the "postString" entry of the task bundle.
		bp.putString("postString", jsonBody);

		bp.putString("URL", "/stockTransaction/save");
		new GenericPostDataAsyncTaskPost(StockTransactionActivity.this, bp,
				listener).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
	}

	/**
	 * Reopens the screen with the first returned item. The mode comes from its id: edit mode when
	 * it has one, new mode otherwise. ERR_MAP is rebuilt from the response messages, and this
	 * activity finishes.
	 */
	private void performRefresh(MizeResponse paramsResult) {
		String orderJson = getGson().toJson(paramsResult.getItems().get(0));

		StockTransaction stockTransaction = getGson().fromJson(orderJson, StockTransaction.class);

		Intent i = new Intent(StockTransactionActivity.this, CustomeStockTransactionActivity.class);


		MZDataController.getInstance().setSectionGroupArr(getGson().toJson(sectionGrpArr));
		MZDataController.getInstance().setDomObjJSonString(getGson().toJson(stockTransaction));
		// The old map is cleared, then replaced with one built only from this response's messages.
		curErrMsgMap.clear();
		curErrMsgMap = createErrorMsgMap(paramsResult.getMeta().getAppMessages());
		i.putExtra("ERR_MAP", getGson().toJson(curErrMsgMap));
		if (stockTransaction.getId() != null){
			i.putExtra("MODE", EDIT_MODE_CONSTATNT);
			i.putExtra("IS_NEW", false);
		}else{
			i.putExtra("MODE", NEW_MODE_CONSTATNT);
			i.putExtra("IS_NEW", true);
		}
		setErrorMsgMap(curErrMsgMap);
		startActivity(i);
		finish();
	}
}
