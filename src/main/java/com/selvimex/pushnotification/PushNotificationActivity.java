/*
 * Keeps two parallel lists in step: ids holds one server id per row, and the adapter holds the
 * subject at the same position, so a checked position maps straight to an id. load rebuilds both
 * lists from the search reply. delete collects the checked ids, parks them joined in
 * PushNotificationHandler and sends the delete. The completion callback reads them back to lower
 * the count, clears them and calls load again.
 */
package com.selvimex.pushnotification;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.channelconnect.R;
import com.selvimex.common.GenericSearchEntityResultsAsyncTaskPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.pushnotification.notificationrequest.NotificationsDeleteList;
import com.selvimex.pushnotification.notificationsdelete.NotificationsDeleteTask;
import com.selvimex.pushnotification.notificationsdelete.NotificationsDeleteTaskListner;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's notifications, opened by the action of ACTIVITY_PUSH_NOTIFICATION (SBNavUtils.launchPushNotificationActivity,
 * from the shell's notification count): a generic search of the Notification entity for the user's login, one checkable
 * row a subject. With FEATURE_NOTIFICATION_DEDLETE, Delete sends the checked rows' ids (kept in
 * PushNotificationHandler.deleteIds) to NotificationsDeleteTask; on success the count drops by them and the list reloads.
 */
public class PushNotificationActivity extends AppCompatActivity implements NotificationsDeleteTaskListner {

    ListView list;
    /**
     * Parallel to the adapter rows: entry i is the id of row i, and it is null when that row has
     * no id attribute.
     */
    final List<String> ids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button delete = new Button(this);
        delete.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.LOCALE_LABEL_DELETE), getString(R.string.label_delete)));
        // Delete is shown only when access control includes the FEATURE_NOTIFICATION_DEDLETE
        // feature; otherwise the button takes no space.
        delete.setVisibility(AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_NOTIFICATION_DEDLETE") ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> delete());
        list = new ListView(this);
        // Multiple choice is what makes getCheckedItemPositions report the ticked rows that delete
        // reads.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        layout.addView(delete);
        layout.addView(list);
        setContentView(layout);
        load();
    }

    void load() {
        Bundle bundle = new Bundle();
        try {
            // The request body is entityName Notification with one attribute: loginId EQ the
            // stored LOGIN_ID preference.
            JSONObject login = new JSONObject().put("name", "loginId").put("condition", "EQ")
                    .put("value", CommonUtilities.getInstance().getPreference(this, "LOGIN_ID"));
            bundle.putString("JSON_POST_DATA", new JSONObject().put("entityName", "Notification")
                    .put("attributes", new JSONArray().put(login)).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        bundle.putString("serviceUrl", "/generic/searchResults");
        new GenericSearchEntityResultsAsyncTaskPost(this, bundle, new AsyncTaskListener() {
            public void OnTaskStarted() {
            }

            public void OnTaskInProgress(int percentCompleted) {
            }

            public void OnTaskCompleted(MizeResponse response) {
                // ids is cleared first so it is rebuilt in the same pass as the new subjects. A
                // failed or empty reply leaves both lists empty and shows an empty list.
                ids.clear();
                List<String> subjects = new ArrayList<>();
                if (response != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus()) && response.getItems() != null) {
                    Gson gson = new Gson();
                    for (HomeList row : gson.fromJson(gson.toJson(response.getItems()), HomeList[].class)) {
                        String id = null, subject = null;
                        for (Attributes a : row.getAttributes()) {
                            if ("id".equals(a.getName())) {
                                id = a.getValue();
                            } else if ("subject".equals(a.getName())) {
                                subject = a.getValue();
                            }
                        }
                        // Both lists get an entry for every row, even a null one, so positions
                        // stay aligned.
                        ids.add(id);
                        subjects.add(subject);
                    }
                }
                // Old check marks are cleared so they do not carry over onto the reloaded rows.
                list.clearChoices();
                list.setAdapter(new ArrayAdapter<>(PushNotificationActivity.this, android.R.layout.simple_list_item_multiple_choice, subjects));
            }
        }).execute();
    }

    void delete() {
        SparseBooleanArray checked = list.getCheckedItemPositions();
        List<String> chosen = new ArrayList<>();
        // Walks the positions up to ids.size(), and unset positions read false. Example: with
        // three rows and rows 0 and 2 ticked, chosen is [id0, id2] and deleteIds becomes id0,id2.
        for (int i = 0; i < ids.size(); i++) {
            if (checked.get(i)) {
                chosen.add(ids.get(i));
            }
        }
        // With nothing ticked, no request is sent and deleteIds is not touched.
        if (chosen.isEmpty()) {
            return;
        }
        PushNotificationHandler.setDeleteIds(TextUtils.join(",", chosen));
        NotificationsDeleteList body = new NotificationsDeleteList();
        body.setNotificationIds(chosen);
        new NotificationsDeleteTask(this).deleteNotifications(this, new Bundle(), body);
    }

    public void onNotificationsDeleteTaskStarted() {
    }

    public void onNotificationsDeleteTaskProgress() {
    }

    public void onNotificationsDeleteTaskCompleted(MizeResponse response) {
        // Only a SUCCESS status changes anything; otherwise the list and the count stay as they
        // were.
        if (response != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
            // Counts the ids parked by delete. Example: count 5 and deleteIds id0,id2 give 2
            // deleted and a new count of 3. Count 1 with the same ids gives 0, not -1, through
            // Math.max.
            int deleted = PushNotificationHandler.getDeleteIds().split(",").length;
            if (PushNotificationHandler.notificationsCount != null) {
                PushNotificationHandler.notificationsCount = String.valueOf(Math.max(0, Integer.parseInt(PushNotificationHandler.notificationsCount) - deleted));
            }
            // Reset before reloading so the next delete starts from an empty id string.
            PushNotificationHandler.setDeleteIds("");
            load();
        }
    }
}
