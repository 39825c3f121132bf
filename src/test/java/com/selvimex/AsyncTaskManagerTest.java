/*
 * Feeds parsed JSON envelopes straight into AsyncTaskManager.onPostExecute and checks where each
 * outcome lands: the listener, a single logout dialog, the session-timeout screen, or nowhere.
 * Further tests cover the parser's round trip and AccessControlManager's role checks. setUp resets
 * the shared singleton flags before each test, so the order of tests cannot leak a showing dialog
 * or logged-out state.
 */
package com.selvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import android.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.domain.MizeResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The result routing every server call goes through, the envelope parser, and the privilege check. */
@RunWith(RobolectricTestRunner.class)
public class AsyncTaskManagerTest {

    /**
     * The action of the intent that the timeout paths start.
     */
    private static final String SESSION_TIMEOUT = "com.selvimex.actvity_to_open_if_session_timeout";

    private AppCompatActivity activity;
    /**
     * Every result that reaches the listener, in order of arrival; empty means the task stopped
     * the result itself.
     */
    private final List<MizeResponse> completed = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommonUtilities.getInstance().savePreference(activity, "LOGGEDIN", true);
        // Reset along with each change to the LOGGEDIN preference in this class, as the logged-out
        // test does too.
        CommonUtilities.hasLoggedInValue = false;
        // Without this, a dialog left from an earlier test would stop the next 403 from showing
        // one.
        CommonUtilities.getInstance().isSessionExpDialogShowing = false;
    }

    private void deliver(String json) {
        // A fresh task per call, with hideProgress true, so only result routing is tested and no
        // network call runs.
        AsyncTaskManager task = new AsyncTaskManager(activity, new Bundle(), new AsyncTaskListener() {
            public void OnTaskStarted() { }
            public void OnTaskInProgress(int i) { }
            public void OnTaskCompleted(MizeResponse r) { completed.add(r); }
        }, true);
        // Calls onPostExecute directly, skipping doInBackground. A null json passes a null result,
        // not a parsed one.
        task.onPostExecute(json == null ? null : new JSONParser<Object>().covertJsonToDomain(json));
        // Dialogs and activity starts are posted to the main looper, so it is idled before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextAction() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Returns null when the task started no activity.
        return started == null ? null : started.getAction();
    }

    @Test
    public void successReachesTheListenerWithItsItems() {
        // totalRecords comes back as a Long 2, and the unknown "extra" key does not stop parsing.
        deliver("{\"meta\":{\"status\":\"SUCCESS\",\"statusCode\":\"200\",\"totalRecords\":2},\"items\":[{\"id\":1},{\"id\":2}],\"extra\":1}");
        assertEquals(1, completed.size());
        assertEquals(2, completed.get(0).getItems().size());
        assertEquals(Long.valueOf(2), completed.get(0).getMeta().getTotalRecords());
    }

    @Test
    public void expiredSessionShowsOneLogoutDialogThatOpensTheSessionTimeoutScreen() {
        deliver("{\"meta\":{\"status\":\"FAILURE\",\"statusCode\":\"403\"}}");
        // A second 403 while the first dialog is up adds no dialog, so the count stays 1.
        deliver("{\"meta\":{\"status\":\"FAILURE\",\"statusCode\":\"403\"}}");
        assertTrue(completed.isEmpty());
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button opens the timeout screen with isSessionExpired true and clears the
        // showing flag.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SESSION_TIMEOUT, started.getAction());
        assertTrue(started.getBooleanExtra("isSessionExpired", false));
        assertFalse(CommonUtilities.getInstance().isSessionExpDialogShowing);
    }

    @Test
    public void expiredSessionWhenLoggedOutOnlyClosesTheSpinner() {
        CommonUtilities.getInstance().savePreference(activity, "LOGGEDIN", false);
        CommonUtilities.hasLoggedInValue = false;
        // A 403 with no status while logged out shows no dialog and tells no listener.
        deliver("{\"meta\":{\"statusCode\":\"403\"}}");
        assertTrue(completed.isEmpty());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void blockedDeviceShowsTheAlertAndStopsThere() {
        // A blocked device ends at the alert; the listener gets nothing.
        deliver("{\"meta\":{\"status\":\"FAILURE\",\"appMessages\":[{\"code\":\"DEVICE_BLOCKED\",\"shortDesc\":\"blocked\"}]}}");
        assertTrue(completed.isEmpty());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert != null && alert.isShowing());
    }

    @Test
    public void noUserSessionOpensTheTimeoutScreenAndStillTellsTheListener() {
        // Unlike a 403, this code both opens the timeout screen and passes the result on.
        deliver("{\"meta\":{\"status\":\"FAILURE\",\"appMessages\":[{\"code\":\"NO_USER_SESSION\",\"shortDesc\":\"no session\"}]}}");
        assertEquals(SESSION_TIMEOUT, nextAction());
        assertEquals(1, completed.size());
    }

    @Test
    public void failuresReachTheListenerWithTheirMessages() {
        deliver("{\"meta\":{\"status\":\"FAILURE\",\"appMessages\":[{\"code\":\"E1\",\"shortDesc\":\"Name is required\",\"fieldKey\":\"name\"}]}}");
        deliver("{\"meta\":{\"appMessages\":[{\"code\":\"E2\",\"shortDesc\":\"Bad request\"}]}}");
        assertEquals(2, completed.size());
        assertEquals("Name is required", completed.get(0).getMeta().getAppMessages().get(0).getShortDesc());
        assertEquals("name", completed.get(0).getMeta().getAppMessages().get(0).getFieldKey());
        // a status-less answer with messages is marked a failure
        assertEquals("FAILURE", completed.get(1).getMeta().getStatus());
        // Ordinary failures start no activity.
        assertNull(nextAction());
    }

    @Test
    public void nothingReachesNoListenerButAnEmptyMetaDoes() {
        // A null result and text that fails to parse both reach nothing, but an envelope with an
        // empty meta is delivered.
        deliver(null);
        deliver("not json");
        assertTrue(completed.isEmpty());
        deliver("{\"meta\":{}}");
        assertEquals(1, completed.size());
    }

    @Test
    public void parserWritesOnlyWhatIsSetAndReadsItBack() throws Exception {
        MizeResponse<Object> parsed = new JSONParser<Object>().covertJsonToDomain("{\"meta\":{\"status\":\"SUCCESS\"},\"items\":[\"a\"]}");
        String json = new JSONParser<Object>().convertDomainToJson(parsed);
        // An unset statusCode is left out of the written JSON rather than written as null.
        assertFalse(json.contains("statusCode"));
        assertEquals("a", new JSONParser<Object>().covertJsonToDomain(json).getItems().get(0));
    }

    @Test
    public void accessIsAllowedOnlyForTheUsersRolesOrTheBuildsFeatures() {
        AccessControlManager acm = AccessControlManager.getInstance();
        acm.saveRolePreference(activity, "ROLESET", new HashSet<>(Arrays.asList("SB_SERVICE_ORDER")));
        assertTrue(acm.isAccessAllowed(activity, "SB_SERVICE_ORDER", null, null));
        // An unknown status list does not refuse a role the user holds.
        assertTrue(acm.isAccessAllowed(activity, "SB_SERVICE_ORDER", "NO_SUCH_STATUS_LIST", "Draft"));
        assertFalse(acm.isAccessAllowed(activity, "SB_PARTS_ORDER", null, null));
        // A null context is refused even for a held role.
        assertFalse(acm.isAccessAllowed(null, "SB_SERVICE_ORDER", null, null));
        // True when any one of the listed roles is held.
        assertTrue(acm.isUserRoleExist(activity, Arrays.asList("X", "SB_SERVICE_ORDER")));
        assertFalse(acm.isFeatureIncluded(activity, "NO_SUCH_FEATURE"));
    }
}
