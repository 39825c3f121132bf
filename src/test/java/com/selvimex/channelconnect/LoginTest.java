/*
 * Exercises login, the home screen and logout through the whole app. atLogin launches the app,
 * submits the organization code and waits for LoginFragment. login fills the user and password
 * fields and presses the button without waiting, so each test picks its own wait. Assertions read
 * login state, the session user and stored preferences through CommonUtilities, and compare
 * fragment class names against LOGIN and HOME. Several tests run logout and a second login on the
 * same host, which checks that state from one session does not carry into the next.
 */
package com.selvimex.channelconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selvimex.CommonUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import standin.AppHost;

/** Login, the home screen and logout, from the launcher, through the app's classes and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * These are fully qualified class names because host.fragments() is compared against strings.
     */
    private static final String LOGIN = "com.selvimex.channelconnect.fragment.LoginFragment";
    private static final String HOME = "com.selvimex.channelconnect.fragment.HomeFragment";

    /**
     * Every test that starts at the login screen goes through here, so the organization step
     * always comes first.
     */
    private AppHost atLogin() throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("edt_organization") != null, 60000);
        host.type("edt_organization", "demo").click("btn_organization_continue");
        // Returns the host only once LoginFragment is attached, so callers can type into the login
        // fields right away.
        return host.until(h -> h.fragments().contains(LOGIN), 60000);
    }

    private AppHost login(AppHost host, String user, String password) throws Exception {
        // et_reg_mail_id is the password field despite its id; its hint reads "Password", as a
        // test below shows.
        return host.type("et_userName", user).type("et_reg_mail_id", password).click("btn_login");
    }

    @Test
    public void passwordLoginReachesTheHomeScreenOfModules() throws Exception {
        AppHost host = login(atLogin(), "dealer", "dealer123");
        // and no login spinner left over it
        host.until(h -> h.fragments().contains(HOME) && h.shows("Knowledge Center") && h.dialog() == null
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing), 60000);

        // isLogeedin is used as named; it must be true once HOME shows.
        assertTrue(CommonUtilities.getInstance().isLogeedin(host.app()));
        // The session user's id is "101" for the dealer account; the SSO tests check the same
        // value.
        assertEquals("101", CommonUtilities.getInstance().getUserSessionInfo(host.app()).getId());
        assertTrue(host.shows("Parts Catalog"));
    }

    @Test
    public void loginKeepsNoPlainPasswordYetTheOfflineLoginStillTakesIt() throws Exception {
        AppHost host = login(atLogin(), "dealer", "dealer123");
        host.until(h -> h.fragments().contains(HOME), 60000);

        // Neither the device preferences nor USER_PREF may hold the password as typed.
        assertNotEquals("dealer123", CommonUtilities.getInstance().getDevicePreferenceValues(host.app(), "PASSWORD"));
        assertNotEquals("dealer123", host.app().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).getString("PASSWORD", null));
        // Logs out first, so the next login starts from the login screen with no session.
        host.openDrawer("end").click("Logout").until(h -> h.fragments().contains(LOGIN), 60000);
        // Cutting every connection forces the second login onto the offline path, which must
        // accept the password even though it is not stored as typed.
        for (NetworkInfo network : ((ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            Shadows.shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        login(host, "dealer", "dealer123").until(h -> h.fragments().contains(HOME), 60000);
    }

    @Test
    public void loginScreenShowsTheWordsOfItsViews() throws Exception {
        AppHost host = atLogin();

        // The hint comes back as a CharSequence; String.valueOf turns it into text for the
        // comparison.
        assertEquals("Password", String.valueOf(((android.widget.EditText) host.find("et_reg_mail_id")).getHint()));
        // host.screen() is the failure message, so a failed check prints what was on screen.
        assertTrue(host.screen(), host.shows("Create account") && host.shows("Remember password"));
    }

    @Test
    public void forgotPasswordLinkSendsTheResetToTheUsersEmail() throws Exception {
        AppHost host = atLogin().click("Forgot password");
        // type targets the field by its label "User ID" instead of a view id.
        host.until(h -> h.shows("Submit"), 20000).type("User ID", "dealer").click("Submit");
        host.until(h -> h.shows("Password reset instructions were sent to dana.dealer@example.com"), 60000);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() throws Exception {
        // With a wrong password, the wait is for the server's message and not for a fragment
        // change.
        AppHost host = login(atLogin(), "dealer", "wrong");
        host.until(h -> h.shows("Invalid user id or password"), 60000);

        assertTrue(host.fragments().contains(LOGIN));
        // A failed login must leave no logged-in state behind.
        assertFalse(CommonUtilities.getInstance().isLogeedin(host.app()));
    }

    @Test
    public void logoutReturnsToLoginWithTheUsersDataCleared() throws Exception {
        AppHost host = login(atLogin(), "tech", "tech123");
        host.until(h -> h.fragments().contains(HOME) && h.shows("Knowledge Center"), 60000).click("Knowledge Center");
        // Waits for the knowledge center screen's own title, so the logout below starts from a
        // screen other than home.
        host.until(h -> h.shows("Knowledge center"), 60000);

        host.openDrawer("end").click("Logout");
        host.until(h -> h.fragments().contains(LOGIN), 60000);

        assertFalse(CommonUtilities.getInstance().isLogeedin(host.app()));
        // a new login's home has the shell's title again, not the knowledge center's
        login(host, "tech", "tech123").until(h -> h.fragments().contains(HOME), 60000);
        assertFalse(host.screen(), host.shows("Knowledge center"));
    }

    @Test
    public void expiredSessionLogsTheRunningShellOutToTheLoginScreen() throws Exception {
        AppHost host = login(atLogin(), "dealer", "dealer123");
        host.until(h -> h.fragments().contains(HOME) && h.shows("Notifications"), 60000);
        // Keeps the shell activity so the test can later show that logout happened in this same
        // instance.
        Activity shell = host.current();

        // the server's session times out; the next request gets NO_USER_SESSION and the session-timeout action
        host.expireSessions().click("Notifications");
        host.until(h -> h.fragments().contains(LOGIN), 60000);

        // The same activity object is still current, so the expired session swapped fragments
        // inside the shell instead of starting a new activity.
        assertSame(shell, host.current());
        assertFalse(CommonUtilities.getInstance().isLogeedin(host.app()));
    }

    @Test
    public void expiredPasswordOpensChangePasswordInsteadOfHome() throws Exception {
        AppHost host = login(atLogin(), "expired", "expired123");
        // An expired password routes to ChangePasswordActivity instead of HOME.
        host.until(h -> h.current() instanceof com.selvimex.channelconnect.activity.ChangePasswordActivity, 60000);

        assertFalse(host.fragments().contains(HOME));
        // once changed, the password no longer counts as expired: the next login goes home
        host.type("et_old_password", "expired123").type("et_new_password", "renewed123").type("et_confirm_password", "renewed123");
        // A successful change goes on to HOME without a new login.
        host.click("btn_change_password").until(h -> h.fragments().contains(HOME), 60000);
        host.openDrawer("end").click("Logout");
        // Waits for LOGIN first, then logs in with the new password.
        login(host.until(h -> h.fragments().contains(LOGIN), 60000), "expired", "renewed123");
        // The wait accepts either outcome. If the change-password screen opens again, the wait
        // ends at once and the assertion fails with the screen dump instead of running to its
        // limit.
        host.until(h -> h.fragments().contains(HOME) || h.current() instanceof com.selvimex.channelconnect.activity.ChangePasswordActivity, 60000);
        assertTrue(host.screen(), host.fragments().contains(HOME));
    }
}
