/*
 * Runs the form of one service order on top of MZActivity_Edit_SO. onCreate sets the block name,
 * mode and status from the extras before the parent's onCreate runs, then reads the record's id
 * and status and tries to take its lock. Lock results and saves change the shared MODE field, then
 * call updateUI and invalidateOptionsMenu to redraw the form and menu. A successful save makes the
 * returned record the form's data and dirty-check baseline. Back and Up release a held lock before
 * finishing.
 */
package com.selvimex.service.serviceorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.ShowActionListner;
import com.selvimex.androidutils.Utils;
import com.selvimex.common.EntityLockListener;
import com.selvimex.common.PerformEntityLock;
import com.selvimex.domain.entitylock.EntityLock;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.MZStyleUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.dywidgets.MZActivity_Edit_SO;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.service.R;
import com.selvimex.style.ComponentStyle;

import org.json.JSONObject;

/**
 * Form of one service order (extras DOMAIN_OBJECT or the MZDataController record, META_JSON,
 * BRANDING_JSON, TEMPLATE_JSON_OBJ, MODE, IS_NEW, STATUS_CODE). Save posts the record to the
 * block's save path and shows the record the server returns, or its field errors; a service order's
 * Payment opens the payments (PaymentActivity).
 */
public class ServiceOrder_template_so extends MZActivity_Edit_SO {

    private static final int MENU_SAVE = 1;
    private static final int MENU_PAYMENT = 2;

    /**
     * This can be overridden so that a subclass posts the same form to another path.
     */
    protected String getSaveUrl() {
        return "/serviceorder/save";
    }

    protected String getDefaultSBName() {
        return "SERVICE_ORDER";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getExtras() is null when the intent has no extras, so an empty Bundle gives every lookup
        // its default value.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        SB_NAME = extras.getString("SB_NAME", extras.getString("sb_name", getDefaultSBName()));
        // a new record is editable whatever MODE says (the claims inbox opens New with MODE 3, view)
        MODE = extras.getBoolean("IS_NEW", false) ? NEW_MODE_CONSTATNT : extras.getInt("MODE", EDIT_MODE_CONSTATNT);
        // readIdAndStatus replaces this with the record's own entityStatus when the record has
        // one.
        entityStatus = extras.getString("STATUS_CODE");
        if (extras.getString("BRANDING_JSON") != null) {
            MZStyleUtils.componentStyle = new Gson().fromJson(extras.getString("BRANDING_JSON"), ComponentStyle.class);
        }
        super.onCreate(savedInstanceState);
        // This must run before acquireLock, which needs entityId.
        readIdAndStatus();
        acquireLock();
    }

    /** Opened for edit: takes the record's lock; a lock held by another user leaves it in view mode. */
    private void acquireLock() {
        // Falls back to ServiceOrder when the record has no entityType or cannot be parsed.
        final String type = field("entityType", "ServiceOrder");
        // A lock is requested only in edit mode, only for a record that has an id, and only when
        // locking is enabled for its type. New and view screens skip this.
        if (MODE != EDIT_MODE_CONSTATNT || entityId == null || !Utils.getInstance().isLockEnabled(this, type)) {
            return;
        }
        PerformEntityLock.getInstance().acquireLock(this, entityId, type, field("entityCode", null), entityStatus, new EntityLockListener() {
            @Override
            public void onLockSuccess(EntityLock lock) {
                // Keeping the lock info here is what makes onBackPressed go through the release
                // path.
                entityLockInfo = lock;
                entityLockedToken = lock.getLockToken();
                isSelfAcquiredEntityLock = true;
            }

            @Override
            public void onLockFailure(String message) {
                isOutsideEntityLock = true;
                // Switching to view mode and redrawing the menu removes Save, because
                // onCreateOptionsMenu adds Save only outside view mode.
                MODE = VIEW_MODE_CONSTATNT;
                updateUI();
                invalidateOptionsMenu();
                // Describes the other holder's lock for the dialog, built from this record's id,
                // type and code.
                EntityLock other = new EntityLock();
                other.setEntityId(Long.valueOf(entityId));
                other.setEntityType(type);
                other.setEntityCode(field("entityCode", null));
                // the server's message names the holder and the lock's date: "... locked by <user> since <date>"
                java.util.regex.Matcher held = java.util.regex.Pattern.compile("locked by (\\S+) since (.+)").matcher(message.trim());
                // Example: a message ending "locked by tech1 since yesterday" gives user tech1 and
                // date yesterday. If the text does not match, the dialog gets the lock without a
                // user or date.
                if (held.find()) {
                    other.setLockedByUser(held.group(1));
                    other.setLockDate(held.group(2));
                }
                Utils.getInstance().showRecLocDialog(ServiceOrder_template_so.this, other, false, false, false, null);
            }
        });
    }

    /**
     * Reads one top-level value of the current record JSON as a string. A missing key and a parse
     * failure both return the fallback.
     */
    private String field(String name, String fallback) {
        try {
            return new JSONObject(domObjJSonString).optString(name, fallback);
        } catch (Exception e) {
            return fallback;
        }
    }

    /** Leaving releases a held lock first (after the unsaved-changes question). */
    @Override
    public void onBackPressed() {
        // With no lock held there is nothing to release, so back behaves as usual.
        if (entityLockInfo == null) {
            super.onBackPressed();
            return;
        }
        try {
            // The helper gets the form's current JSON and the baseline domain from
            // MZDataController. Finishing is left to the handleAction callback.
            Utils.getInstance().CheckForDirtyDataAndReleaseLock(this, domObjJSonString, MZDataController.getInstance().getCurrentDomain(), new ShowActionListner() {
                @Override
                public void handleAction() {
                    finish();
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void readIdAndStatus() {
        try {
            JSONObject record = new JSONObject(domObjJSonString);
            // Using has plus isNull skips both a missing id and an explicit JSON null. toString
            // turns a numeric id such as 42 into "42".
            if (record.has("id") && !record.isNull("id")) {
                entityId = record.get("id").toString();
            }
            if (record.has("entityStatus") && !record.isNull("entityStatus")) {
                entityStatus = record.getString("entityStatus");
            }
        } catch (Exception e) {
            // A record that is not valid JSON leaves entityId and entityStatus as they were.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // view mode (e.g. a lock held by another user) keeps the record as it is
        if (MODE != VIEW_MODE_CONSTATNT) {
            menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, "Save").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        // Any block name ending in SERVICE_ORDER gets Payment, SB_SERVICE_ORDER included. The
        // label is localized, with Payment as its fallback.
        if (SB_NAME.endsWith("SERVICE_ORDER")) {
            menu.add(Menu.NONE, MENU_PAYMENT, Menu.NONE, LocalizationHelper.getInstance().getLocaleString(getString(R.string.LABEL_CODE_PAYMENT), "Payment"));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SAVE) {
            save();
            return true;
        } else if (item.getItemId() == MENU_PAYMENT) {
            // the payments of this order (PaymentResultsFragment searches them by its code)
            startActivity(new Intent(this, PaymentActivity.class).putExtra("ENTITY_CODE", field("entityCode", null)));
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // Up goes through the same lock release as the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        if (!isValidData()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("URL", getSaveUrl());
        bundle.putString("postString", domObjJSonString);
        saveTask(bundle, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (response == null || response.getMeta() == null) {
                    return;
                }
                // Field errors are rebuilt from the server's messages on every response, whether
                // or not the save succeeded.
                curErrMsgMap = createErrorMsgMap(response.getMeta().getAppMessages());
                setErrorMsgMap(curErrMsgMap);
                if ("SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())
                        && response.getItems() != null && !response.getItems().isEmpty()) {
                    // Only the first returned item is taken as the saved record.
                    domObjJSonString = getGson().toJson(response.getItems().get(0));
                    MZDataController.getInstance().setDomObjJSonString(domObjJSonString);
                    // the saved record is the new baseline of the dirty check
                    MZDataController.getInstance().setCurrentDomain(domObjJSonString);
                    // Re-reading picks up the id and status the server returned, for example the
                    // new id of a record that was just created.
                    readIdAndStatus();
                    // A saved record stays editable from here on, so a form that was new leaves
                    // NEW mode.
                    MODE = EDIT_MODE_CONSTATNT;
                    updateUI();
                    invalidateOptionsMenu();
                    CommonUtilities.getInstance().showDialog(ServiceOrder_template_so.this, "", "Success", "Saved Successfully", "OK");
                } else {
                    updateUI();
                    String message = response.getMeta().getAppMessages() != null && !response.getMeta().getAppMessages().isEmpty()
                            ? response.getMeta().getAppMessages().get(0).getShortDesc() : "Save failed";
                    CommonUtilities.getInstance().showDialog(ServiceOrder_template_so.this, "", "Error", message, "OK");
                }
            }
        }).execute();
    }

    /** The task that posts the record (URL, postString); the claim forms use their package's save task. */
    protected AsyncTaskManager saveTask(Bundle bundle, AsyncTaskListener listener) {
        return new GenericPostDataAsyncTaskPost(this, bundle, listener);
    }
}
