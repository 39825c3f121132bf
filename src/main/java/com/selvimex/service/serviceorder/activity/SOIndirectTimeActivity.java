/*
 * Edits one indirect-time (time-off) record inside the shared edit screen it extends. The record
 * arrives as JSON from MZDataController and is mapped to ResourceTimeOff. onCreate settles MODE,
 * entityId and entityStatus before the parent builds the form. onCreateOptionsMenu then shows or
 * hides actions from MODE, the record's status, the user's group and access-control checks. The
 * save, approve, reject, cancel and delete actions reparse domObjJSonString, change the status or
 * split date fields, and POST the JSON through GenericAsyncTask. Their callbacks either relaunch
 * this activity with the server's copy or reload the form from the offline meta JSON. MODE,
 * domObjJSonString, resourceTimeOff and domUtils are shared between lifecycle code and those
 * callbacks.
 */
package com.selvimex.service.serviceorder.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.MZStyleUtils;
import com.selvimex.common.SBNavUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.resource.ResourceDefinition;
import com.selvimex.domain.resource.ResourceTimeOff;
import com.selvimex.dywidgets.MZActivity_Edit_SO;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.service.R;
import com.selvimex.style.ComponentStyle;
import com.selvimex.uimodel.MZMetaSummary;

import java.util.ArrayList;

public class SOIndirectTimeActivity extends MZActivity_Edit_SO {
    /**
     * Record parsed in onCreate; menu visibility reads its status and id. doReject, doApprove,
     * cancelInfo and deleteInfo work on their own local parses and leave this field as it was,
     * while createCopy, getResourceDefinitionByUser and cancelIndirectTime replace or modify it.
     */
    ResourceTimeOff resourceTimeOff;
    /**
     * Group name looked up for SB_NAME in onCreate; approve and reject stay hidden when it equals
     * technician, ignoring case.
     */
    String userRole = "";

    /**
     * Every field the parent may read (SB_NAME, domObjJSonString, MODE, entityId, entityStatus,
     * the component style) is assigned before super.onCreate, so those values are in place when
     * the parent's onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Also used as the prefix of the offline storage keys ending in _META_JSON and
        // _BRANDING_JSON, and for the group lookup below.
        SB_NAME = "IndirectTime";
        domObjJSonString = MZDataController.getInstance().getDomObjJSonString();
        // componentStyle is reached through the class rather than an instance, so this parsed
        // branding replaces the style seen by any other code reading that field.
        MZStyleUtils.componentStyle = new Gson().fromJson(getIntent().getStringExtra("BRANDING_JSON"),
                ComponentStyle.class);
        // getInt returns 0 when the extra is absent. relaunchActivity puts no MODE extra, so a
        // relaunched screen starts with 0, which matches neither the -1 branch below nor the 3/4/5
        // cases in the menu.
        MODE = getIntent().getExtras().getInt("MODE");
        // Gson returns null for a null JSON string, which is why the code below checks
        // resourceTimeOff for null before use.
        resourceTimeOff = new Gson().fromJson(domObjJSonString, ResourceTimeOff.class);
        // When MODE is -1, IS_NEW true always selects mode 5. The non-new branch depends on
        // resourceTimeOff, which is assigned just above.
        if (MODE == -1) {
            // With IS_NEW false and a null record, neither inner branch matches, so MODE stays at
            // -1.
            if (!getIntent().getBooleanExtra("IS_NEW", false)) {
                if (resourceTimeOff != null && resourceTimeOff.getId() == null) {
                    MODE = 5;
                } else if (resourceTimeOff != null && resourceTimeOff.getId() != null) {
                    MODE = 4;
                }
            }
            else {
                MODE = 5;
            }
        }
        if (resourceTimeOff != null) {
            if (resourceTimeOff.getId() != null) {
                // The id is turned into a string by concatenation, e.g. an id of 42 becomes "42";
                // a null id leaves entityId as the parent set it.
                entityId = "" + resourceTimeOff.getId() + "";
            }
            // A null status leaves entityStatus unchanged rather than clearing it.
            if (resourceTimeOff.getStatus() != null) {
                entityStatus = resourceTimeOff.getStatus();
            }
        }

        userRole = CommonUtilities.getInstance().getGroupName(this, SB_NAME);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        // These run after super.onCreate, so they override whatever visibility the parent gave
        // both navigation icons.
        txt_left_nav_icon.setVisibility(View.GONE);
        txt_left_nav_icon_opened.setVisibility(View.GONE);

    }

    /**
     * Visibility is decided in two passes. The MODE pass only touches save: 3 hides it, and any
     * other value leaves it visible. When the record has a non-empty status, access checks keyed
     * on that status then set save again, along with copy, delete, cancel, approve and reject.
     * Without a status, those five keep their visibility from the inflated menu.
     * invalidateOptionsMenu in the callbacks makes this run again with the new MODE.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.indirect_time_menu, menu);
        /*For Save Button*/
        menu.findItem(R.id.menu_item_save).setVisible(true);

        // Example: MODE 3 with status Rejected hides save here, but the check below shows it again
        // if INDIRECT_TIME_SAVE_STATUS allows Rejected.
        if (MODE == 3) {
            menu.findItem(R.id.menu_item_save).setVisible(false);
        } else if (MODE == 4) {

            menu.findItem(R.id.menu_item_save).setVisible(true);
        } else if (MODE == 5) {
            menu.findItem(R.id.menu_item_save).setVisible(true);
        }
        if (resourceTimeOff != null && resourceTimeOff.getStatus() != null && !resourceTimeOff.getStatus().isEmpty()) {
            /*For Save Button*/
            if (AccessControlManager.getInstance().isAccessAllowed(this, "TECHNICIAN_TIME_OFF_SAVE", "INDIRECT_TIME_SAVE_STATUS", resourceTimeOff.getStatus())) {
                menu.findItem(R.id.menu_item_save).setVisible(true);
            } else {
                menu.findItem(R.id.menu_item_save).setVisible(false);
            }

            /*For Copy Button*/
            if (AccessControlManager.getInstance().isAccessAllowed(this, "TECHNICIAN_TIME_OFF_SAVE", "INDIRECT_TIME_COPY_STATUS", resourceTimeOff.getStatus()) && resourceTimeOff.getId() != null) {
                menu.findItem(R.id.menu_item_copy).setVisible(true);
            } else {
                menu.findItem(R.id.menu_item_copy).setVisible(false);
            }
            /*For Delete Button*/
            if (AccessControlManager.getInstance().isAccessAllowed(this, "TECHNICIAN_TIME_OFF_SAVE", "INDIRECT_TIME_DELETE_STATUS", resourceTimeOff.getStatus()) && resourceTimeOff.getId() != null) {
                menu.findItem(R.id.menu_item_delete).setVisible(true);
            } else {
                menu.findItem(R.id.menu_item_delete).setVisible(false);
            }
            /*For Cancel Button*/
            if (AccessControlManager.getInstance().isAccessAllowed(this, "TECHNICIAN_TIME_OFF_SAVE", "INDIRECT_TIME_CANCEL_STATUS", resourceTimeOff.getStatus()) && resourceTimeOff.getId() != null) {
                menu.findItem(R.id.menu_item_cancel).setVisible(true);
            } else {
                menu.findItem(R.id.menu_item_cancel).setVisible(false);
            }
            /*For Approve Button*/
            if (!userRole.equalsIgnoreCase("technician") && AccessControlManager.getInstance().isAccessAllowed(this, "TECHNICIAN_TIME_OFF_SAVE", "INDIRECT_TIME_APPROVED_STATUS", resourceTimeOff.getStatus()) && resourceTimeOff.getId() != null) {
                menu.findItem(R.id.menu_item_approve).setVisible(true);
            } else {
                menu.findItem(R.id.menu_item_approve).setVisible(false);
            }
            /*For Reject Button*/
            if (!userRole.equalsIgnoreCase("technician") && AccessControlManager.getInstance().isAccessAllowed(this, "TECHNICIAN_TIME_OFF_SAVE", "INDIRECT_TIME_REJECT_STATUS", resourceTimeOff.getStatus()) && resourceTimeOff.getId() != null) {
                menu.findItem(R.id.menu_item_reject).setVisible(true);
            } else {
                menu.findItem(R.id.menu_item_reject).setVisible(false);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Calls the parent's onBackPressed directly and consumes the event.
            super.onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.menu_item_new) {
            SBNavUtils nav = new SBNavUtils();
            // Opens a blank record in mode 5 with a null domain object, launched from the
            // GlobalSearchResultDisplayActivity instance rather than from this activity.
            nav.openIndirectTime(GlobalSearchResultDisplayActivity.getInstance(), null, 5, "IndirectTime", new Bundle());
            return true;
        } else if (item.getItemId() == R.id.menu_item_save) {
            // Passes the field; inside sendAndSaveInfo the parameter of the same name shadows it.
            sendAndSaveInfo(domObjJSonString);
            return true;
        } else if (item.getItemId() == R.id.menu_item_copy) {
            createCopy();
            return true;
        } else if (item.getItemId() == R.id.menu_item_delete) {
            deleteInfo();
            return true;
        } else if (item.getItemId() == R.id.menu_item_cancel) {
            cancelInfo();
            return true;
        } else if (item.getItemId() == R.id.menu_item_approve) {
            doApprove();
            return true;
        } else if (item.getItemId() == R.id.menu_item_reject) {
            doReject();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts a copy of the record with status Rejected. The old status is passed along so the
     * failure path can put it back. Split date fields are filled only if startDt is still null, so
     * values already present in the JSON are kept.
     */
    private void doReject() {

        domUtils = MZDomainUtils.getInstance(domObjJSonString);
        ResourceTimeOff resourceTimeOff = new Gson().fromJson(domObjJSonString, ResourceTimeOff.class);
        // Parsing a null domObjJSonString yields null here, and the getStatus call would then
        // throw before anything is posted.
        String priviousState = resourceTimeOff.getStatus();
        resourceTimeOff.setStatus("Rejected");
        if (resourceTimeOff.getStartDt() == null) {
            resourceTimeOff = assignDateTimeToDomain(resourceTimeOff);
        }
        String postString = new Gson().toJson(resourceTimeOff);
        if (postString != null && postString.length() > 0) {
            doRequiredAction(postString, priviousState);
        }

    }

    /**
     * Unlike reject, cancel and delete, approval does not fill the split date fields, so it posts
     * whatever startDt, hours and minutes the stored JSON already holds.
     */
    private void doApprove() {
        domUtils = MZDomainUtils.getInstance(domObjJSonString);
        ResourceTimeOff resourceTimeOff = new Gson().fromJson(domObjJSonString, ResourceTimeOff.class);
        String priviousState = resourceTimeOff.getStatus();
        resourceTimeOff.setStatus("Approved");
        String postString = new Gson().toJson(resourceTimeOff);
        if (postString != null && postString.length() > 0) {
            doRequiredAction(postString, priviousState);
        }
    }

    /**
     * Same flow as doReject with status Cancelled. On success, doRequiredAction sets MODE to 3 for
     * this status.
     */
    private void cancelInfo() {

        domUtils = MZDomainUtils.getInstance(domObjJSonString);
        ResourceTimeOff resourceTimeOff = new Gson().fromJson(domObjJSonString, ResourceTimeOff.class);
        String priviousState = resourceTimeOff.getStatus();
        resourceTimeOff.setStatus("Cancelled");
        if (resourceTimeOff.getStartDt() == null) {
            resourceTimeOff = assignDateTimeToDomain(resourceTimeOff);
        }
        String postString = new Gson().toJson(resourceTimeOff);
        if (postString != null && postString.length() > 0) {
            doRequiredAction(postString, priviousState);
        }
    }

    /**
     * Same flow as doReject with status Deleted. This status also drives MODE to 3 on success.
     */
    private void deleteInfo() {

        domUtils = MZDomainUtils.getInstance(domObjJSonString);
        ResourceTimeOff resourceTimeOff = new Gson().fromJson(domObjJSonString, ResourceTimeOff.class);
        String priviousState = resourceTimeOff.getStatus();
        resourceTimeOff.setStatus("Deleted");
        if (resourceTimeOff.getStartDt() == null) {
            resourceTimeOff = assignDateTimeToDomain(resourceTimeOff);
        }
        String postString = new Gson().toJson(resourceTimeOff);
        if (postString != null && postString.length() > 0) {
            doRequiredAction(postString, priviousState);
        }

    }

    /**
     * Starts a new screen holding a copy of the current record as a fresh request. The copy has
     * status Requested, no comments or attachments, and a null id. A null id keeps copy, delete,
     * cancel, approve and reject hidden in the new screen. The field resourceTimeOff is
     * overwritten with the copy before this activity finishes.
     */
    private void createCopy() {
        resourceTimeOff = new Gson().fromJson(domObjJSonString, ResourceTimeOff.class);
        resourceTimeOff.setStatus("Requested");
        resourceTimeOff.setComments(new ArrayList<>());
        resourceTimeOff.setAttachments(new ArrayList<>());
        resourceTimeOff.setId(null);
        String json = new Gson().toJson(resourceTimeOff).toString();
        String arrJson = new OfflineDataHelper().getEntityFromDB(this, Utils.getInstance().getMetaStorageName(this, SB_NAME) + "_META_JSON");
        MZMetaSummary metaSummary = new Gson().fromJson(arrJson, MZMetaSummary.class);
        // The data controller must be loaded before startActivity, because the new instance's
        // onCreate reads the domain JSON from the controller, not from the DOMAIN_OBJECT extra.
        MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(metaSummary.getSectionGroups()));
        MZDataController.getInstance().setDomObjJSonString(new Gson().toJson(resourceTimeOff));
        Intent intent = new Intent(this, SOIndirectTimeActivity.class);
        intent.putExtra("DOMAIN_OBJECT", json);
        // The meta JSON is read from the offline store a second time for the extra, using the same
        // storage key as above.
        intent.putExtra("META_JSON", new OfflineDataHelper().getEntityFromDB(this, Utils.getInstance().getMetaStorageName(this, SB_NAME) + "_META_JSON"));
        intent.putExtra("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(this, Utils.getInstance().getMetaStorageName(this, SB_NAME) + "_BRANDING_JSON"));
        // The onCreate shown here assigns SB_NAME itself and does not read this extra.
        intent.putExtra("SB_NAME", "ReportTime");
        // MODE 5 together with IS_NEW true makes onCreate keep mode 5 without consulting the
        // record's id.
        intent.putExtra("MODE", 5);
        intent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(this, "indirect_time_new.json"));
        intent.putExtra("IS_NEW", true);
        startActivity(intent);
        // Finishing removes this screen, so back navigation from the copy does not return to the
        // original record.
        finish();
    }

    /**
     * Saves the record currently held in the form. Unlike the status actions, it always re-splits
     * startDate and endDate. It also blanks the status, and it routes the result through
     * saveIndirectTime, which sets MODE 4 on success.
     */
    private void sendAndSaveInfo(final String domObjJSonString) {
        domUtils = MZDomainUtils.getInstance(domObjJSonString);
        domUtils.getValue("entityCode");
        domUtils.getValue("type");
        domUtils.getValue("scheduleCode");
        domUtils.getValue("resourceDefinition.code");
        ResourceTimeOff resourceTimeOff = new Gson().fromJson(domObjJSonString, ResourceTimeOff.class);
        resourceTimeOff = assignDateTimeToDomain(resourceTimeOff);
        resourceTimeOff.setStatus("");
        String postString = new Gson().toJson(resourceTimeOff);
        if (postString != null && postString.length() > 0) {
            saveIndirectTime(postString);
        }

    }

    /**
     * Splits startDate and endDate, each shaped as "<date> HH:mm", into date, hour and minute
     * fields and returns the same object. Example: "D 09:30" gives startDt "D", startHour 9,
     * startMinute 30. Text with no space leaves the fields untouched. Seconds such as "09:30:15"
     * are ignored. A doubled space gives an empty time part and leaves the hour and minute
     * untouched. A non-numeric hour or minute throws NumberFormatException from parseInt to the
     * caller. A null argument is returned as null.
     */
    private ResourceTimeOff assignDateTimeToDomain(ResourceTimeOff resourceTimeOff) {
        if (resourceTimeOff != null) {
            CommonUtilities.getInstance().getDefaultDateFormatOfUser(this);
            if (resourceTimeOff.getStartDate() != null && !resourceTimeOff.getStartDate().isEmpty()) {
                String[] splitDtTime = resourceTimeOff.getStartDate().split(" ");
                if (splitDtTime != null && splitDtTime.length > 1) {
                    resourceTimeOff.setStartDt(splitDtTime[0]); // date
                    // Only the first two colon-separated parts are used; fewer than two leaves
                    // hour and minute as they were.
                    String[] splitNewDtTtime = splitDtTime[1].split(":");
                    if (splitNewDtTtime != null && splitNewDtTtime.length > 1) {
                        resourceTimeOff.setStartHour(Integer.parseInt(splitNewDtTtime[0]));
                        resourceTimeOff.setStartMinute(Integer.parseInt(splitNewDtTtime[1]));
                    }
                }
            }

            // The end fields follow the same rules as the start fields and are set independently,
            // so one may be filled while the other is not.
            if (resourceTimeOff.getEndDate() != null && !resourceTimeOff.getEndDate().isEmpty()) {
                String[] splitDtTime = resourceTimeOff.getEndDate().split(" ");
                if (splitDtTime != null && splitDtTime.length > 1) {
                    resourceTimeOff.setEndDt(splitDtTime[0]); // date
                    String[] splitNewDtTtime = splitDtTime[1].split(":");
                    if (splitNewDtTtime != null && splitNewDtTtime.length > 1) {
                        resourceTimeOff.setEndHour(Integer.parseInt(splitNewDtTtime[0]));
                        resourceTimeOff.setEndMinute(Integer.parseInt(splitNewDtTtime[1]));
                    }
                }
            }
        }
        return resourceTimeOff;
    }

    /**
     * POSTs the record to /technicianTimeOff/save. On SUCCESS with at least one item, the first
     * item becomes the JSON that a confirmation dialog relaunches with when OK is pressed. SUCCESS
     * with no items shows nothing. On any other status, the form reloads from the unchanged
     * domObjJSonString and shows the joined messages. A null response or null meta is ignored, and
     * exceptions in the callback are only printed.
     */
    private void saveIndirectTime(final String reqJsonStr) {
        AsyncTaskListener taskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
                Log.e("1000-REQ", reqJsonStr);

            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(final MizeResponse response) {
                Log.e("1000-RESP", String.valueOf(response));
                if (response != null) try {
                    if (response.getMeta() != null) {
                        final Gson gson = new Gson();
                        if (response.getMeta()
                                .getStatus()
                                .equalsIgnoreCase("SUCCESS")) {
                            // The error map is rebuilt from the response's messages on success
                            // too, which replaces any errors left over from an earlier failed
                            // attempt.
                            curErrMsgMap = createErrorMsgMap(response.getMeta()
                                    .getAppMessages());
                            setErrorMsgMap(curErrMsgMap);
                            if (response.getItems() != null && response.getItems()
                                    .size() > 0) {
                                final String jsonString = gson.toJson(response.getItems()
                                        .get(0));
                                invalidateOptionsMenu();
                                // MODE 4 marks the record as existing, so save stays visible when
                                // the menu is rebuilt.
                                MODE = 4;
                                CommonUtilities.getInstance()
                                        .showDialog(SOIndirectTimeActivity.this, "", "Success ", "Saved Successfully", "OK", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                relaunchActivity(jsonString);
                                            }
                                        });
                            }
                        }
                        else {
                            curErrMsgMap = createErrorMsgMap(response.getMeta()
                                    .getAppMessages());
                            setErrorMsgMap(curErrMsgMap);
                            // The meta JSON is reread from the offline store each time, under the
                            // storage key for SB_NAME.
                            updateAndReloadUI(domObjJSonString, gson.fromJson(new OfflineDataHelper().getEntityFromDB(SOIndirectTimeActivity.this, Utils.getInstance()
                                            .getMetaStorageName(SOIndirectTimeActivity.this, SB_NAME) + "_META_JSON"), MZMetaSummary.class),
                                    0);
                            String err = "";
                            // Messages are joined one per line, e.g. two messages A and B become
                            // "A\nB\n".
                            for (int i = 0; i < response.getMeta().getAppMessages().size(); i++) {
                                err += response.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                            }
                            CommonUtilities.getInstance().showDialog(SOIndirectTimeActivity.this, "", "Failed ", err, "OK");

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Bundle bundle = new Bundle();
        // Every write in this class goes to this same endpoint; only the status and fields inside
        // the posted JSON distinguish save, approve, reject, cancel and delete.
        bundle.putString("URL", "/technicianTimeOff/save");
        bundle.putString("postString", reqJsonStr);
        bundle.putString("REQUEST_TYPE", "POST");
        new GenericAsyncTask(this, bundle, taskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Replaces this screen with a new instance showing jsonString. The JSON and section groups go
     * through MZDataController, and branding, template and sb_name are copied from the current
     * intent. If anything throws, the trace is printed and the current screen stays open.
     */
    private void relaunchActivity(String jsonString) {
        try {
            String arrJson = new OfflineDataHelper().getEntityFromDB(this, Utils.getInstance().getMetaStorageName(this,
                    SB_NAME) + "_META_JSON");
            MZMetaSummary metaSummary = new Gson().fromJson(arrJson, MZMetaSummary.class);
            MZDataController.getInstance().setDomObjJSonString(jsonString);
            MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(metaSummary.getSectionGroups()));
            Intent newIntent = new Intent(this, SOIndirectTimeActivity.class);
            newIntent.putExtra("BRANDING_JSON", getIntent().getExtras().getString("BRANDING_JSON"));
            newIntent.putExtra("TEMPLATE_JSON_OBJ", getIntent().getExtras()
                    .getString("TEMPLATE_JSON_OBJ"));
            // IS_NEW false with no MODE extra means the new onCreate sees MODE 0 and skips its
            // mode selection entirely.
            newIntent.putExtra("IS_NEW", false);
            newIntent.putExtra("sb_name", getIntent().getExtras()
                    .getString("sb_name"));
            startActivity(newIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a status change and handles the reply like saveIndirectTime, with two differences. On
     * success, the status that was sent decides whether MODE becomes 3. On failure, priviousState
     * is written back into domObjJSonString before the form reloads.
     */
    private void doRequiredAction(final String reqJsonStr, final String priviousState) {
        AsyncTaskListener taskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
                Log.e("1001-REQ", reqJsonStr);
            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(final MizeResponse response) {
                Log.e("1001-RESP", String.valueOf(response));
                if (response != null) try {
                    if (response.getMeta() != null) {
                        final Gson gson = new Gson();
                        if (response.getMeta()
                                .getStatus()
                                .equalsIgnoreCase("SUCCESS")) {
                            curErrMsgMap = createErrorMsgMap(response.getMeta()
                                    .getAppMessages());
                            setErrorMsgMap(curErrMsgMap);
                            if (response.getItems() != null && response.getItems()
                                    .size() > 0) {
                                final String jsonString = gson.toJson(response.getItems()
                                        .get(0));
                                invalidateOptionsMenu();
                                // This reads the status that was posted in reqJsonStr. MODE
                                // becomes 3 only when that status is Deleted, Cancelled or
                                // Rejected.
                                ResourceTimeOff postedTimeOff = gson.fromJson(reqJsonStr, ResourceTimeOff.class);
                                if (postedTimeOff.getStatus()
                                        .equalsIgnoreCase("Deleted") || postedTimeOff.getStatus()
                                        .equalsIgnoreCase("Cancelled") || postedTimeOff.getStatus()
                                        .equalsIgnoreCase("Rejected")) {
                                    // Approved leaves MODE as it was; the relaunch triggered by
                                    // the dialog follows in either case.
                                    MODE = 3;
                                }
                                CommonUtilities.getInstance()
                                        .showDialog(SOIndirectTimeActivity.this, "", "Success ", "Saved Successfully", "OK", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                relaunchActivity(jsonString);
                                            }
                                        });
                            }
                        }
                        else {
                            curErrMsgMap = createErrorMsgMap(response.getMeta()
                                    .getAppMessages());
                            setErrorMsgMap(curErrMsgMap);
                            // This local variable shadows the field, so the field resourceTimeOff
                            // is not changed on failure.
                            ResourceTimeOff resourceTimeOff = gson.fromJson(domObjJSonString, ResourceTimeOff.class);
                            resourceTimeOff.setStatus(priviousState);
                            // domObjJSonString is replaced before updateAndReloadUI, so the
                            // reloaded form shows the restored status.
                            domObjJSonString = gson.toJson(resourceTimeOff);
                            updateAndReloadUI(domObjJSonString, gson.fromJson(new OfflineDataHelper().getEntityFromDB(SOIndirectTimeActivity.this, Utils.getInstance()
                                            .getMetaStorageName(SOIndirectTimeActivity.this, SB_NAME) + "_META_JSON"), MZMetaSummary.class),
                                    0);
                            String err = "";
                            for (int i = 0; i < response.getMeta().getAppMessages().size(); i++) {
                                err += response.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                            }
                            CommonUtilities.getInstance().showDialog(SOIndirectTimeActivity.this, "", "Failed ", err, "OK");

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Bundle bundle = new Bundle();
        bundle.putString("URL", "/technicianTimeOff/save");
        bundle.putString("postString", reqJsonStr);
        bundle.putString("REQUEST_TYPE", "POST");
        new GenericAsyncTask(this, bundle, taskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * GETs the current user's resource definition from /resourceDefinitionbyUser. When items are
     * returned, the first one is attached to resourceTimeOff, and domObjJSonString and domUtils
     * are rebuilt from it. On SUCCESS the menu and form refresh even with no items. On failure
     * only the error map is updated.
     */
    private void getResourceDefinitionByUser() {
        AsyncTaskListener taskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(final MizeResponse response) {
                Log.e("1005-RESP", String.valueOf(response));
                if (response != null) try {
                    if (response.getMeta() != null) {
                        final Gson gson = new Gson();
                        if (response.getMeta()
                                .getStatus()
                                .equalsIgnoreCase("SUCCESS")) {
                            curErrMsgMap = createErrorMsgMap(response.getMeta()
                                    .getAppMessages());
                            setErrorMsgMap(curErrMsgMap);
                            if (response.getItems() != null && response.getItems()
                                    .size() > 0) {
                                // Serialising and reparsing the item converts whatever type the
                                // response holds into a ResourceDefinition.
                                ResourceDefinition resourceDefinition = new Gson().fromJson(new Gson().toJson(response.getItems()
                                        .get(0)), ResourceDefinition.class);
                                // Needs resourceTimeOff to be non-null; a null field makes this
                                // throw, and the exception is caught and printed below.
                                resourceTimeOff.setResource(resourceDefinition);
                                domObjJSonString = new Gson().toJson(resourceTimeOff);
                                domUtils = MZDomainUtils.getInstance(domObjJSonString);

                            }
                            invalidateOptionsMenu();
                            updateAndReloadUI(domObjJSonString, gson.fromJson(new OfflineDataHelper().getEntityFromDB(SOIndirectTimeActivity.this, Utils.getInstance()
                                            .getMetaStorageName(SOIndirectTimeActivity.this, SB_NAME) + "_META_JSON"), MZMetaSummary.class),
                                    0);

                        }
                        else {
                            String err = "";
                            curErrMsgMap = createErrorMsgMap(response.getMeta()
                                    .getAppMessages());
                            setErrorMsgMap(curErrMsgMap);
                            for (int i = 0; i < response.getMeta().getAppMessages().size(); i++) {
                                err += response.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Bundle bundle = new Bundle();
        bundle.putString("URL", "/resourceDefinitionbyUser");
        bundle.putString("REQUEST_TYPE", "GET");
        new GenericAsyncTask(this, bundle, taskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Posts a status change like doRequiredAction, but on success updates this screen in place
     * instead of relaunching. The first returned item replaces resourceTimeOff and
     * domObjJSonString, MODE is set to 3 regardless of status, and the form is reloaded before a
     * dialog with no click handler is shown. Failure restores priviousState the same way
     * doRequiredAction does.
     */
    private void cancelIndirectTime(final String reqJsonStr, final String priviousState) {
        AsyncTaskListener taskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
                Log.e("1001-REQ", reqJsonStr);
            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(final MizeResponse response) {
                Log.e("1001-RESP", String.valueOf(response));
                if (response != null) try {
                    if (response.getMeta() != null) {
                        final Gson gson = new Gson();
                        if (response.getMeta()
                                .getStatus()
                                .equalsIgnoreCase("SUCCESS")) {
                            curErrMsgMap = createErrorMsgMap(response.getMeta()
                                    .getAppMessages());
                            setErrorMsgMap(curErrMsgMap);
                            if (response.getItems() != null && response.getItems()
                                    .size() > 0) {
                                // The server's copy, not the posted JSON, becomes the new record;
                                // without items, domObjJSonString keeps its old value while MODE
                                // still becomes 3.
                                resourceTimeOff = new Gson().fromJson(new Gson().toJson(response.getItems()
                                        .get(0)), ResourceTimeOff.class);
                                domObjJSonString = new Gson().toJson(resourceTimeOff);
                                domUtils = MZDomainUtils.getInstance(domObjJSonString);
                            }
                            invalidateOptionsMenu();
                            MODE = 3;
                            updateAndReloadUI(domObjJSonString, gson.fromJson(new OfflineDataHelper().getEntityFromDB(SOIndirectTimeActivity.this, Utils.getInstance()
                                            .getMetaStorageName(SOIndirectTimeActivity.this, SB_NAME) + "_META_JSON"), MZMetaSummary.class),
                                    0);
                            CommonUtilities.getInstance().showDialog(SOIndirectTimeActivity.this, "", "Success ", "Saved Successfully", "OK");

                        }
                        else {
                            curErrMsgMap = createErrorMsgMap(response.getMeta()
                                    .getAppMessages());
                            setErrorMsgMap(curErrMsgMap);
                            // This local variable shadows the field; only domObjJSonString
                            // receives the restored status.
                            ResourceTimeOff resourceTimeOff = gson.fromJson(domObjJSonString, ResourceTimeOff.class);
                            resourceTimeOff.setStatus(priviousState);
                            domObjJSonString = gson.toJson(resourceTimeOff);
                            updateAndReloadUI(domObjJSonString, gson.fromJson(new OfflineDataHelper().getEntityFromDB(SOIndirectTimeActivity.this, Utils.getInstance()
                                            .getMetaStorageName(SOIndirectTimeActivity.this, SB_NAME) + "_META_JSON"), MZMetaSummary.class),
                                    0);
                            String err = "";
                            for (int i = 0; i < response.getMeta().getAppMessages().size(); i++) {
                                err += response.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                            }
                            CommonUtilities.getInstance().showDialog(SOIndirectTimeActivity.this, "", "Failed ", err, "OK");

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Bundle bundle = new Bundle();
        bundle.putString("URL", "/technicianTimeOff/save");
        bundle.putString("postString", reqJsonStr);
        bundle.putString("REQUEST_TYPE", "POST");
        new GenericAsyncTask(this, bundle, taskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
