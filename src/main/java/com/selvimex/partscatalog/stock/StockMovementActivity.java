/*
 * Shows one stock movement record in the shared dynamic edit screen and runs its status lifecycle
 * from the options menu. onCreate parses the record from the JSON held by MZDataController and
 * sets the id, status and MODE fields; the menu builder then reads those fields to choose which
 * actions to show. Save, submit, reject and approve each post the record with a new status to the
 * save endpoint, and the response goes back into MZDataController before
 * CustomerStockMovementActivity is started and this screen finishes. Copy and a failed validation
 * hand off to that activity the same way, so MZDataController must hold the record and section
 * groups before each start.
 */
package com.selvimex.partscatalog.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.stockitem.StockMovement;
import com.selvimex.dywidgets.MZActivity_Edit_SO;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.partscatalog.R;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.uimodel.MZMetaSummary;

import java.util.ArrayList;

public class StockMovementActivity extends MZActivity_Edit_SO {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // These fields are set before super.onCreate, so the base setup sees the storage name,
        // record JSON, status and id of this record.
        SB_NAME = "SB_STOCKMOVEMENT";
        domObjJSonString = MZDataController.getInstance().getDomObjJSonString();
        stockMovement = new Gson().fromJson(domObjJSonString, StockMovement.class);
        // A record that has no status or no id leaves entityStatus and entityId unchanged.
        if (stockMovement != null) {
            if (stockMovement.getStatus() != null)
                entityStatus = stockMovement.getStatus();
            if (stockMovement.getId() != null)
                entityId = stockMovement.getId().toString();
        }
        // A new record gets the id label "New" and new mode, and the status check is skipped here.
        // It still runs again after the base setup.
        if (getIntent().getBooleanExtra("IS_NEW", false)) {
            MODE = NEW_MODE_CONSTATNT;
            entityId = "New";
        } else {
            setMode();
        }
        super.onCreate(savedInstanceState);
        // The MODE extra replaces whatever mode was chosen above. The following setMode then puts
        // back view mode for Rejected or Approved records, whatever the extra asked for.
        MODE = getIntent().getExtras().getInt("MODE");
        setMode();
    }

    private void setMode() {
        // Rejected and Approved are final states, matched without regard to case, and they force
        // view mode. Any other status keeps the current MODE.
        if (entityStatus.equalsIgnoreCase("Rejected") || entityStatus.equalsIgnoreCase("Approved")) {
            MODE = VIEW_MODE_CONSTATNT;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.stock_items_menu, menu);
        getStockItemsMenue(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sets each stock item action's visibility from the record id, the current status and
     * AccessControlManager checks against the named menu and status keys.
     */
    private void getStockItemsMenue(Menu menu) {
        MenuItem save = menu.findItem(R.id.stockitems_save);
        MenuItem submit = menu.findItem(R.id.stockitems_submit);
        MenuItem copy = menu.findItem(R.id.stockitems_copy);
        MenuItem reject = menu.findItem(R.id.stockitems_reject);
        MenuItem approve = menu.findItem(R.id.stockitems_approve);

        String status;
        // In new mode the status passed to the access checks is empty, so the Pending test below
        // can never match a new record.
        if (MODE == NEW_MODE_CONSTATNT)
            status = "";
        else
            status = stockMovement.getStatus();
        entityStatus = stockMovement.getStatus();
        // An id of -1 stands for an unsaved record, so copy, submit, reject and approve all
        // require an id of 1 or more.
        long id = -1;

        if (stockMovement.getId() != null)
            id = stockMovement.getId();
        if (id > 0 && AccessControlManager.getInstance().isAccessAllowed(this, "SI_MENU_ITEM_COPY", null, status))
            copy.setVisible(true);
        // Save is considered only outside view mode. Rejected and Approved records therefore never
        // show it.
        if (MODE != VIEW_MODE_CONSTATNT) {
            if (!(AccessControlManager.getInstance().isAccessAllowed(this, "SI_MENU_ITEM_SAVE", "SI_MENU_ITEM_SAVE_STATUS", status)))
                save.setVisible(true);
        }

        if (id > 0 && !(AccessControlManager.getInstance().isAccessAllowed(this, "SI_MENU_ITEM_SUBMIT", "SI_MENU_ITEM_SUBMIT_STATUS", status)))
            submit.setVisible(true);

        if (id > 0) {
            // Reject and approve appear together, and only for a saved record whose status is
            // Pending (any case).
            if (status.equalsIgnoreCase("Pending")) {
                reject.setVisible(true);
                approve.setVisible(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Save validates first and posts as Draft. Submit, reject and approve post straight away
        // with Pending, Rejected and Approved.
        if (id == R.id.stockitems_save) {
            if (isValidData()) {
                performSendAndSave(domObjJSonString, "Draft");

            } else {
                // Once the error dialog is dismissed, the screen is rebuilt with the errors.
                // Section groups are reloaded from the stored meta, the record is put back into
                // MZDataController, and CustomerStockMovementActivity is relaunched with the same
                // extras plus the error map.
                CommonUtilities.getInstance().showDialog(this, null, "Validation errors", curErrMsgMap, "OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Gson gson = new Gson();
                        MZMetaSummary metaSummary1 = gson.fromJson(new OfflineDataHelper().getEntityFromDB(StockMovementActivity.this, Utils.getInstance().getMetaStorageName(StockMovementActivity.this, SB_NAME) + "_META_JSON"),
                                MZMetaSummary.class);
                        sectionGrpArr = metaSummary1.getSectionGroups();

                        setErrorMsgMap(curErrMsgMap);
                        domUtils = MZDomainUtils.getInstance(domObjJSonString);
                        stockMovement = new Gson().fromJson(domObjJSonString, StockMovement.class);

                        MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(sectionGrpArr));
                        MZDataController.getInstance().setDomObjJSonString(domObjJSonString);
                        Intent intent = new Intent(StockMovementActivity.this, CustomerStockMovementActivity.class);
                        intent.putExtras(getIntent().getExtras());
                        intent.putExtra("STATUS_CODE", stockMovement.getStatus());
                        intent.putExtra("MODE", MODE);
                        intent.putExtra("ERR_MAP", new Gson().toJson(curErrMsgMap));
                        // IS_NEW follows the id. A record that has never been saved comes back as
                        // new, and one with an id comes back as existing.
                        if (stockMovement.getId() != null) {
                            intent.putExtra("IS_NEW", false);
                        } else {
                            intent.putExtra("IS_NEW", true);
                        }
                        startActivity(intent);
                        finish();
                    }
                });
            }
        } else if (id == R.id.stockitems_submit) {
            performSendAndSave(domObjJSonString, "Pending");
        } else if (id == R.id.stockitems_copy) {
            createCopy();
        } else if (id == R.id.stockitems_reject) {
            performSendAndSave(domObjJSonString, "Rejected");
        } else if (id == R.id.stockitems_approve) {
            performSendAndSave(domObjJSonString, "Approved");
        }

        // Every selection still falls through to the base handler, so the value returned is the
        // base class's.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds an unsaved Draft duplicate from a JSON round trip of the current record. The id is
     * cleared and the stock item list is emptied, so only the header fields carry over. The
     * duplicate then opens in new mode.
     */
    private void createCopy() {

        StockMovement stockItems1 = getGson().fromJson(domObjJSonString, StockMovement.class);
        stockItems1.setId(null);
        stockItems1.setStockItems(new ArrayList<>());
        stockItems1.setStatus("Draft");
        Toast.makeText(this, "Details are copied successfully, Please save", Toast.LENGTH_SHORT).show();
        String jsonString= getGson().toJson(stockItems1);
        Intent intent = new Intent(StockMovementActivity.this, CustomerStockMovementActivity.class);
        String sbMetaJson = new OfflineDataHelper().getEntityFromDB(StockMovementActivity.this, Utils.getInstance().getMetaStorageName(StockMovementActivity.this, "SB_STOCKMOVEMENT") + "_META_JSON");
        MZMetaSummary metaSummary = new Gson().fromJson(sbMetaJson, MZMetaSummary.class);

        MZDataController.getInstance().setDomObjJSonString(jsonString);
        MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(metaSummary.getSectionGroups()));

        // The meta, branding and template JSON are passed as extras, along with new mode and
        // IS_NEW true. The target screen starts as a blank new record that is prefilled from
        // MZDataController.
        intent.putExtra("META_JSON", new OfflineDataHelper().getEntityFromDB(StockMovementActivity.this, Utils.getInstance().getMetaStorageName(StockMovementActivity.this, SB_NAME) + "_META_JSON"));
        intent.putExtra("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(StockMovementActivity.this, Utils.getInstance().getMetaStorageName(StockMovementActivity.this, SB_NAME) + "_BRANDING_JSON"));
        intent.putExtra("SB_NAME", "SB_STOCKMOVEMENT");
        intent.putExtra("MODE", NEW_MODE_CONSTATNT);
        intent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(StockMovementActivity.this, "stockmovement_template.json"));
        intent.putExtra("IS_NEW", true);
        startActivity(intent);
        finish();
    }
    /**
     * The parameter hides the field of the same name. The status change and re-serialization below
     * only change the body that is posted, not the screen's stored JSON.
     */
    private void performSendAndSave(String domObjJSonString, String status) {
        StockMovement stockitem = getGson().fromJson(domObjJSonString, StockMovement.class);
        stockitem.setStatus(status);
        domObjJSonString = getGson().toJson(stockitem);
        AsyncTaskListener myListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (response != null) {
                    // Collects the short description of every app message except SAVE_SUCCESS, one
                    // per line. For example, the messages SAVE_SUCCESS and one with the text "Qty
                    // missing" give "Qty missing" plus a newline.
                    String appMsg = "";
                    if (response.getMeta().getAppMessages() != null) {
                        for (int i = 0; i < response.getMeta().getAppMessages().size(); i++) {

                            if (response.getMeta().getAppMessages().get(i) != null) {
                                if (!response.getMeta().getAppMessages().get(i).getCode().equalsIgnoreCase("SAVE_SUCCESS"))
                                    appMsg += (response.getMeta().getAppMessages().get(i).getShortDesc() + "\n");
                            }
                        }
                    }
                    // On success with at least one item, the first item becomes the new record.
                    // Its section groups are refreshed from the stored meta, and the alert text
                    // plus the collected messages are shown before the refresh.
                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (response.getItems() != null) {
                            int size = response.getItems().size();
                            if (size > 0) {
                                String domObj = getGson().toJson(response.getItems().get(0));
                                StockMovement stockMovement2 = getGson().fromJson(domObj, StockMovement.class);
                                MZMetaSummary metaSummary1 = getGson().fromJson(new OfflineDataHelper().getEntityFromDB(StockMovementActivity.this, Utils.getInstance().getMetaStorageName(StockMovementActivity.this, SB_NAME) + "_META_JSON"),
                                        MZMetaSummary.class);
                                sectionGrpArr = metaSummary1.getSectionGroups();
                                MZDataController.getInstance().setSectionGroupArr(getGson().toJson(sectionGrpArr));
                                MZDataController.getInstance().setDomObjJSonString(getGson().toJson(stockMovement2));
                                String alertMessage = getAlertMessage();
                                CommonUtilities.getInstance().showDialog(StockMovementActivity.this, null, "info", alertMessage + "\n" + appMsg, "ok", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        performRefresh(response);
                                    }
                                });
                            }
                        }
                    } else {
                        // On failure, only the collected messages are shown, and only when a first
                        // item exists. A null response, or one with no usable item, leaves the
                        // screen as it is.
                        if (response.getItems() != null && !response.getItems().isEmpty() && response.getItems().get(0) != null) {
                            CommonUtilities.getInstance().showDialog(StockMovementActivity.this, null, "info", appMsg, "ok", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    performRefresh(response);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }
        };
        // The record, with its new status applied, is posted as "postString" to the save URL on
        // the shared thread pool. The listener above handles the reply.
        Bundle params = new Bundle();
        params.putString("postString", domObjJSonString);
        params.putString("URL", "/stockMovement/save");
        GenericPostDataAsyncTaskPost postTask = new GenericPostDataAsyncTaskPost(this, params, myListener);
        postTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * Reopens the record returned by the server in CustomerStockMovementActivity. The record uses
     * the section groups already stored in sectionGrpArr, and the error map is rebuilt from the
     * response's app messages.
     */
    private void performRefresh(MizeResponse response) {
        String domObj = getGson().toJson(response.getItems().get(0));
        StockMovement stockMovementtmp = getGson().fromJson(domObj, StockMovement.class);
        Intent intent1 = new Intent(StockMovementActivity.this, CustomerStockMovementActivity.class);
        MZDataController.getInstance().setSectionGroupArr(getGson().toJson(sectionGrpArr));
        MZDataController.getInstance().setDomObjJSonString(getGson().toJson(stockMovementtmp));
        // The old map is cleared before it is replaced, so errors from an earlier attempt do not
        // carry into the new one.
        curErrMsgMap.clear();
        curErrMsgMap = createErrorMsgMap(response.getMeta().getAppMessages());
        if (stockMovementtmp != null) {
            if (stockMovementtmp.getStatus() != null)
                intent1.putExtra("STATUS_CODE", stockMovementtmp.getStatus());
        }
        intent1.putExtra("ERR_MAP", new Gson().toJson(curErrMsgMap));
        // A returned id means the record now exists, so it reopens in edit mode. Without an id it
        // reopens as a new record.
        if (stockMovementtmp.getId() != null) {
            intent1.putExtra("MODE", EDIT_MODE_CONSTATNT);
            intent1.putExtra("IS_NEW", false);
        } else {
            intent1.putExtra("MODE", NEW_MODE_CONSTATNT);
            intent1.putExtra("IS_NEW", true);
        }
        setErrorMsgMap(curErrMsgMap);
        startActivity(intent1);
        finish();
    }
}
