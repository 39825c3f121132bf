package com.selvimex.channelconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.common.RefreshUserData;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.pushnotification.PushNotificationHandler;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.statelistservice.RetrieveStates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Properties;

import standin.AppHost;

/**
 * The lookup wrappers nothing in the app starts yet, called from the logged-in shell against the stand-in server;
 * push registration and the notification count at login, the notifications list and delete from that count; the date format the screens
 * use; the refresh of the roles of the user.
 */
@RunWith(RobolectricTestRunner.class)
public class LookupsTest {

    private final MizeResponse[] answer = new MizeResponse[1];

    @Test
    public void statesOfACountryComeFromTheServer() throws Exception {
        AppHost host = ProfileTest.loggedIn("dealer", "dealer123");
        Bundle bundle = new Bundle();
        bundle.putString("json", "{\"code3\":\"USA\"}");
        new RetrieveStates(r -> answer[0] = r).getListOfStates(host.current(), bundle);
        host.until(h -> answer[0] != null, 20000);

        assertEquals("SUCCESS", answer[0].getMeta().getStatus());
        assertEquals(2, answer[0].getItems().size());
    }

    @Test
    public void dateFormatsFollowTheUsersLocaleFromTheLogin() throws Exception {
        // dieter's session locale is de-DE: the login keeps its id and codes, and fetches that locale's formats
        AppHost host = ProfileTest.loggedIn("dieter", "dieter123");
        Activity act = host.current();
        assertEquals("2", CommonUtilities.getInstance().getPreference(act, "LOCALE_ID"));
        assertEquals("dd.MM.yyyy", DateFormatManager.getDateFormatForLocale(act).toPattern());
        assertEquals("dd.MM.yyyy HH:mm", DateFormatManager.getDateTimeFormatForLocale(act).toPattern());
    }

    @Test
    public void refreshingTheUserDataRestoresTheRolesFromTheServer() throws Exception {
        AppHost host = ProfileTest.loggedIn("dealer", "dealer123");
        AccessControlManager.getInstance().saveRolePreference(host.app(), "ROLESET", new HashSet<String>());
        new RefreshUserData().updateUserInfo((AppCompatActivity) host.current());
        host.until(h -> AccessControlManager.getInstance().isUserRoleExist(h.app(), "Dealer"), 20000);
    }

    @Test
    public void refreshingTheUserDataGoesOnToTheShell() throws Exception {
        AppHost host = ProfileTest.loggedIn("dealer", "dealer123");
        AppCompatActivity launching = (AppCompatActivity) host.current();
        new RefreshUserData().updateUserInfo(launching);
        host.until(h -> launching.isFinishing() && h.current() instanceof ChannelConnectActivity && h.current() != launching, 20000);
    }

    /**
     * With push notifications, the login registers the device's token with the server (the shell, under the
     * conditions on which the logout de-registers it) and counts the user's notifications; the logout de-registers.
     */
    @Test
    public void loginRegistersTheDeviceForPushAndCountsTheUsersNotifications() throws Exception {
        Properties features = CommonUtilities.getInstance().getServiceProperties(RuntimeEnvironment.getApplication(), "features.properties");
        features.setProperty("FEATURE_PUSH_NOTIFICATION", "true");
        AppHost.installPlayServices();
        try {
            AppHost host = ProfileTest.loggedIn("dealer", "dealer123");
            host.until(h -> PushNotificationHandler.notificationsCount != null, 60000);
            assertEquals("2", PushNotificationHandler.notificationsCount);

            // the server holds the token kept by the app, for this device and user
            String token = PushNotificationHandler.getInstance().getGCMRegisteredID(host.current());
            String device = "\"deviceUID\":\"" + CommonUtilities.getDeviceUID(host.app()) + "\"";
            String answer = devicesOf(token);
            assertTrue(answer, answer.contains(device) && answer.contains("\"userId\":\"101\""));

            // the count opens the user's notifications; the checked one is deleted on the server
            features.setProperty("FEATURE_NOTIFICATION_DEDLETE", "true");
            host.click("btn_actionbar_notifications").until(h -> h.shows("Claim CL-3001 submitted"), 60000);
            host.click("Claim CL-3001 submitted").click("Delete");
            host.until(h -> !h.shows("Claim CL-3001 submitted") && h.shows("New service bulletin SB-2024-07"), 60000);
            assertEquals("1", PushNotificationHandler.notificationsCount);
            host.current().finish();
            host.until(h -> h.current() instanceof ChannelConnectActivity && h.shows("1"), 60000);

            host.openDrawer("end").click("Logout");
            host.until(h -> devicesOf(token).contains("\"totalRecords\":0"), 60000);
            assertEquals("0", PushNotificationHandler.notificationsCount);
        } finally {
            features.remove("FEATURE_PUSH_NOTIFICATION");
            features.remove("FEATURE_NOTIFICATION_DEDLETE");
        }
    }

    /** The stand-in server's device records of a push token, read in another user's session. */
    private static String devicesOf(String token) {
        String cookie = null;
        String answer = null;
        try {
            for (String[] call : new String[][]{{"/login", "{\"loginId\":\"tech\",\"password\":\"tech123\"}"},
                    {"/device/retrieve", "{\"deviceKey\":\"" + token + "\"}"}}) {
                HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + call[0]).openConnection();
                c.setDoOutput(true);
                if (cookie != null) {
                    c.setRequestProperty("Cookie", cookie);
                }
                c.getOutputStream().write(call[1].getBytes(StandardCharsets.UTF_8));
                answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                cookie = cookie != null ? cookie : c.getHeaderField("Set-Cookie").split(";")[0];
            }
        } catch (Exception e) {
            answer = e.toString();
        }
        return answer;
    }
}
