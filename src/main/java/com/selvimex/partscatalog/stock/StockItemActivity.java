/*
 * Drives the stock-item edit screen on top of the shared MZActivity_Edit_SO editor. onCreate loads
 * the item from the JSON held in MZDataController and settles the mode, and the options menu then
 * offers Save and Copy. Save validates the item, posts its JSON to /stockItem/save and, on reply,
 * stores the returned item and metadata back in MZDataController before reopening the screen as
 * CustomeStockItemActivity and finishing this one. Copy and the validation-error path hand over
 * state the same way: MZDataController carries the item JSON and section groups, and intent extras
 * carry mode, errors and flags.
 */
package com.selvimex.partscatalog.stock;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.attachments.AttachmentManager;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.stockitem.StockItem;
import com.selvimex.dywidgets.MZActivity_Edit_SO;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.uimodel.MZMetaField;
import com.selvimex.uimodel.MZMetaSummary;

public class StockItemActivity extends MZActivity_Edit_SO {

    /**
     * Filled from the tapped button's R.id.text1 tag when an import action starts.
     */
    private String dropDownType;
    /**
     * Filled from the button's R.id.mzbtn_parent_layout tag; both this read and the one above are
     * unchecked casts, so those tags must hold Strings or the tap throws ClassCastException.
     */
    private String importToModalKey;
    boolean isFromPartsImport = false;

    /**
     * Handles taps on dynamic buttons. A tap does something only when the view's main tag is an
     * MZMetaField and its R.id.mzbtn tag is a String. That string picks the action and is compared
     * ignoring case, so "csv" matches CSV; any other view is ignored.
     */
    @Override
    public void performButtonClick(View view) {
        if (view.getTag() != null) {
            if (view.getTag() instanceof MZMetaField) {
                MZMetaField mzButton = (MZMetaField) view.getTag();

                if (view.getTag(R.id.mzbtn) != null) {

                    if (view.getTag(R.id.mzbtn) instanceof String) {
                        isFromPartsImport = true;
                        String actionModalKey = (String) view.getTag(R.id.mzbtn);
                        importToModalKey = (String) view.getTag(R.id.mzbtn_parent_layout);
                        dropDownType = (String) view.getTag(R.id.text1);

                        Log.e("BUTTON_CLICK", "actionModalKey - " + actionModalKey);

                        // EXCEL and CSV launch the same chooser intent, so only the request code,
                        // 31018 or 31019, tells the two picks apart when the result comes back.
                        if (actionModalKey.equalsIgnoreCase("EXCEL")) {
                            //Pop up the document
                            Intent intent = AttachmentManager.getInstance().getExcelCSSVChooserIntent();
                            startActivityForResult(intent, 31018);
                        } else if (actionModalKey.equalsIgnoreCase("CSV")) {
                            //Pop up the document
                            Intent intent = AttachmentManager.getInstance().getExcelCSSVChooserIntent();
                            startActivityForResult(intent, 31019);
                        } else if (actionModalKey.equalsIgnoreCase("PartKit")) {
                        }
                    }
                }
            }
        }

    }

    /**
     * Prepares state before delegating: SB_NAME selects the stock inventory metadata, and the item
     * is parsed from the JSON that the opening screen left in MZDataController. Gson returns null
     * for null JSON, hence the null check before the id is taken as entityId.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        SB_NAME = "SB_STOCK_INVENTORY";
        domObjJSonString = MZDataController.getInstance().getDomObjJSonString();
        stockItem = new Gson().fromJson(domObjJSonString, StockItem.class);
        if (stockItem != null && stockItem.getId() != null)
            entityId = stockItem.getId().toString();

        // A new item gets an empty entityId. The mode chosen here is then replaced by the MODE
        // extra on the next line, so callers must pass extras that include MODE; a missing key
        // reads as 0.
        if (this.getIntent().getBooleanExtra("IS_NEW", false)) {
            MODE = NEW_MODE_CONSTATNT;
            entityId = "";
        } else {
            MODE = VIEW_MODE_CONSTATNT;
        }
        MODE = this.getIntent().getExtras().getInt("MODE");

        // The superclass setup runs last, after SB_NAME, MODE, entityId and the item are already
        // set.
        super.onCreate(savedInstanceState);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The stock menu is inflated before getStockItemsMenue adjusts it, and the superclass then
        // receives the same menu.
        getMenuInflater().inflate(com.selvimex.partscatalog.R.menu.stock_inventory_menu, menu);

        getStockItemsMenue(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only ever turns items on: Copy appears when the item has a positive id, and Save whenever
     * the screen is not in view mode. A null id leaves itemId at -1, so an unsaved item shows no
     * Copy. This relies on stockItem having been parsed in onCreate.
     */
    private void getStockItemsMenue(Menu menu) {
        MenuItem saveItem = menu.findItem(com.selvimex.partscatalog.R.id.stock_inventory_save);
        MenuItem copyItem = menu.findItem(com.selvimex.partscatalog.R.id.stock_inventory_copy);

        long itemId = -1;

        if (stockItem.getId() != null) {
            itemId = stockItem.getId();
        }

        if (itemId > 0) {
            copyItem.setVisible(true);
        }

        if (MODE != VIEW_MODE_CONSTATNT) {
            saveItem.setVisible(true);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Save posts only valid data. On invalid data the dialog lists curErrMsgMap, and its OK
        // handler reloads the screen showing those errors.
        if (item.getItemId() == com.selvimex.partscatalog.R.id.stock_inventory_save) {

            if (isValidData()) {
                performSendAndSave(domObjJSonString);
            } else {
                CommonUtilities.getInstance().showDialog(StockItemActivity.this, null, "Validation errors", curErrMsgMap, "OK",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // On OK the section groups are rebuilt from the cached metadata
                                // JSON stored under the meta storage name plus _META_JSON, and the
                                // unchanged item JSON is put back in MZDataController for the next
                                // screen to read.
                                Gson gson = new Gson();
                                sectionGrpArr =
                                        gson.fromJson(new OfflineDataHelper().getEntityFromDB(StockItemActivity.this,
                                                Utils.getInstance().getMetaStorageName(StockItemActivity.this, SB_NAME) + "_META_JSON"), MZMetaSummary.class)
                                                .getSectionGroups();

                                setErrorMsgMap(curErrMsgMap);
                                domUtils = MZDomainUtils.getInstance(domObjJSonString);
                                stockItem = new Gson().fromJson(domObjJSonString, StockItem.class);
                                MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(sectionGrpArr));
                                MZDataController.getInstance().setDomObjJSonString(domObjJSonString);
                                Intent intent = new Intent(StockItemActivity.this, CustomeStockItemActivity.class);
                                // The current extras are copied first, so MODE and IS_NEW below
                                // override their old values; IS_NEW follows whether the item has
                                // an id.
                                intent.putExtras(StockItemActivity.this.getIntent().getExtras());
                                intent.putExtra("MODE", MODE);

                                String errorMsgJson = new Gson().toJson(curErrMsgMap);
                                intent.putExtra("ERR_MAP", errorMsgJson);
                                if (stockItem.getId() != null) {
                                    intent.putExtra("IS_NEW", false);
                                } else {
                                    intent.putExtra("IS_NEW", true);
                                }
                                startActivity(intent);
                                // Finishing here keeps a single editor on the back stack.
                                finish();
                            }
                        });

            }

        } else if (item.getItemId() == com.selvimex.partscatalog.R.id.stock_inventory_copy) {

            createCopy();

        }

        // Both handled and unhandled menu items fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Duplicates the item. With its id cleared, the copy opens in new mode with IS_NEW true, so
     * Copy stays hidden there until it is saved, and the current screen finishes.
     */
    private void createCopy() {

        StockItem stockItem = getGson().fromJson(domObjJSonString, StockItem.class);
        stockItem.setId(null);

        Toast.makeText(this, "Details are copied successfully, Please save", Toast.LENGTH_SHORT).show();
        String stockItemJson = getGson().toJson(stockItem);
        Intent intent = new Intent(this, StockItemActivity.class);

        // Metadata is looked up with the literal SB_STOCK_INVENTORY, which matches SB_NAME as set
        // in onCreate. Section groups go into MZDataController, while the raw metadata, branding
        // JSON and template asset travel as extras.
        String metaJson = new OfflineDataHelper().getEntityFromDB(StockItemActivity.this,
                Utils.getInstance().getMetaStorageName(StockItemActivity.this, "SB_STOCK_INVENTORY") + "_META_JSON");
        MZMetaSummary metaSummary = new Gson().fromJson(metaJson, MZMetaSummary.class);

        MZDataController.getInstance().setDomObjJSonString(stockItemJson);
        MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(metaSummary.getSectionGroups()));


        intent.putExtra("META_JSON",new OfflineDataHelper().getEntityFromDB(StockItemActivity.this,
                        Utils.getInstance().getMetaStorageName(StockItemActivity.this, SB_NAME) + "_META_JSON"));
        intent.putExtra("BRANDING_JSON",new OfflineDataHelper().getEntityFromDB(StockItemActivity.this,
                        Utils.getInstance().getMetaStorageName(StockItemActivity.this, SB_NAME) + "_BRANDING_JSON"));



        intent.putExtra("SB_NAME", "SB_STOCK_INVENTORY");
        intent.putExtra("MODE", NEW_MODE_CONSTATNT);
        intent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(this,
                "stockitems_template.json"));
        intent.putExtra("IS_NEW", true);


        startActivity(intent);
        finish();

    }


    /**
     * Round-tripping the JSON through StockItem sends only the fields StockItem maps, because Gson
     * drops the rest.
     */
    private void performSendAndSave(final String jsonString) {

        StockItem postObject = getGson().fromJson(jsonString, StockItem.class);
        String postString = getGson().toJson(postObject);

        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int arg0) {

            }

            @Override
            public void OnTaskCompleted(final MizeResponse result) {
                // Gathers the short description of each non-null app message other than
                // SAVE_SUCCESS, one per line. For example, SAVE_SUCCESS plus a message described
                // as "Qty required" yields "Qty required\n".
                String errString = "";

                if (result != null) {

                    if (result.getMeta().getAppMessages() != null) {
                        for (int i = 0; i < result.getMeta().getAppMessages().size(); i++) {
                            if (result.getMeta().getAppMessages().get(i) != null) {
                                if (!result.getMeta().getAppMessages().get(i).getCode().equalsIgnoreCase("SAVE_SUCCESS")) {
                                    errString += result.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                                }
                            }
                        }
                    }

                    // On SUCCESS the first returned item becomes the new item JSON, and the dialog
                    // shows the alert text plus any extra messages. A SUCCESS reply with no items
                    // shows nothing.
                    if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                        if (result.getItems() != null && result.getItems().size() > 0) {


                            String jsonString = getGson().toJson(result.getItems().get(0));

                            StockItem stockItem = getGson().fromJson(jsonString, StockItem.class);
                            Gson gson = getGson();
                            sectionGrpArr = gson.fromJson(new OfflineDataHelper().getEntityFromDB(StockItemActivity.this,
                                    Utils.getInstance().getMetaStorageName(StockItemActivity.this, SB_NAME) + "_META_JSON"), MZMetaSummary.class)
                                    .getSectionGroups();

                            MZDataController.getInstance().setSectionGroupArr(getGson().toJson(sectionGrpArr));

                            MZDataController.getInstance().setDomObjJSonString(getGson().toJson(stockItem));

                            final String finalErrString = errString;
                            CommonUtilities.getInstance().showDialog(StockItemActivity.this, null, "info",
                                    getAlertMessage() + "\n" + finalErrString, "ok", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            performRefresh(result);
                                        }
                                    });

                        }

                    } else {
                        // Otherwise the dialog appears unless the list has a null first item, and
                        // OK reloads only when a non-null first item exists to reload from. A null
                        // result skips all handling.
                        final boolean hasItem = result.getItems() != null && !result.getItems().isEmpty()
                                && result.getItems().get(0) != null;
                        if (hasItem || result.getItems() == null || result.getItems().isEmpty()) {

                            CommonUtilities.getInstance().showDialog(StockItemActivity.this, null, "info",
                                    errString, "ok", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (hasItem) {
                                                performRefresh(result);
                                            }
                                        }
                                    });

                        }
                    }

                }
            }

        };

        // The post task receives the body and endpoint in a Bundle and runs on the shared
        // AsyncTaskManager pool rather than AsyncTask's default serial executor.
        Bundle bundle = new Bundle();
        bundle.putString("postString", postString);
        bundle.putString("URL", "/stockItem/save");

        GenericPostDataAsyncTaskPost asyncTask = new GenericPostDataAsyncTaskPost(this, bundle, asyncTaskListener);
        asyncTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

    }

    /**
     * Reopens the editor from a save response, so result must hold at least one item. The error
     * map is rebuilt from the response messages and passed as ERR_MAP JSON. An item with an id
     * opens in edit mode, and one without an id opens in new mode.
     */
    private void performRefresh(MizeResponse result) {
        String jsonStr = getGson().toJson(result.getItems().get(0));
        StockItem stockItem = getGson().fromJson(jsonStr, StockItem.class);

        Intent intent = new Intent(this, CustomeStockItemActivity.class);
        MZDataController.getInstance().setSectionGroupArr(getGson().toJson(sectionGrpArr));
        MZDataController.getInstance().setDomObjJSonString(getGson().toJson(stockItem));
        curErrMsgMap.clear();

        curErrMsgMap = createErrorMsgMap(result.getMeta().getAppMessages());
        String errorMsgJson = new Gson().toJson(curErrMsgMap);
        intent.putExtra("ERR_MAP", errorMsgJson);

        if (stockItem.getId() != null) {
            intent.putExtra("MODE", EDIT_MODE_CONSTATNT);
            intent.putExtra("IS_NEW", false);
        } else {
            intent.putExtra("MODE", NEW_MODE_CONSTATNT);
            intent.putExtra("IS_NEW", true);
        }
        setErrorMsgMap(curErrMsgMap);
        // This activity finishes, so only the relaunched editor remains.
        startActivity(intent);
        finish();
    }

}
