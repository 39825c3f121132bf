package com.selvimex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.selvimex.CommonUtilities;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.domain.FileAttachment;
import com.selvimex.androidutils.webview.KCOfflineWebViewActivty;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.CXCloudSelectedInstance;
import com.selvimex.networkmanager.MZNetworkRequest;
import com.selvimex.networkmanager.NetworkFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import standin.AppHost;

/** Core jobs from the start: environment choice, my notifications (saved), the session-timeout warning (renewed, or run out), the PDF viewer of a saved help guide. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    private static final String ORG = "com.selvimex.blackbox.fragment.OrganizationFragment";
    private static final String LOGIN = "com.selvimex.channelconnect.fragment.LoginFragment";

    private AppHost atOrganization() throws Exception {
        return new AppHost().launch().until(h -> h.find("edt_organization") != null, 20000);
    }

    private AppHost home() throws Exception {
        return home("dealer", "dealer123");
    }

    private AppHost home(String user, String password) throws Exception {
        AppHost host = atOrganization();
        host.type("edt_organization", "demo").click("btn_organization_continue");
        host.until(h -> h.fragments().contains(LOGIN), 20000);
        host.type("et_userName", user).type("et_reg_mail_id", password).click("btn_login");
        return host.until(h -> h.shows("Notifications"), 30000);
    }

    @Test
    public void tenantWithTwoEnvironmentsAsksForOneThenLogsInThere() throws Exception {
        AppHost host = atOrganization();
        host.type("edt_organization", "multi").click("btn_organization_continue");
        host.until(h -> h.dialog() != null && h.find("envSpinner") != null, 20000);

        assertTrue(host.fragments().contains(ORG));
        assertTrue(host.shows("Production"));
        assertTrue(host.screen(), host.shows("Select the environment") && host.shows("Cancel"));
        host.click("OK").until(h -> h.fragments().contains(LOGIN), 20000);
    }

    @Test
    public void notificationsTileShowsTheUsersSubscription() throws Exception {
        AppHost host = home();
        host.click("Notifications").until(h -> h.current() instanceof MyNotificationActivity, 20000);
        host.until(h -> h.fragments().contains(MyNotificationsFragment.class.getName()), 20000);

        // frequency "Daily" of the user's subscription (stubs/data/subscription.json), chosen in the spinner
        assertTrue(host.shows("Daily"));
        assertTrue(host.shows("Notification preferences"));

        // another frequency (the spinner's rows: an empty one, Daily, Weekly), saved over the user's record
        ((android.widget.Spinner) host.find("spinner_frequency")).setSelection(2);
        host.run(300);
        // newsletters: the products subscribed to (ModelCodes); Save posts the subscription (/subscription/save)
        host.click("btn_news_letters").click("txt_expand_product").until(h -> h.shows("T-250"), 20000);
        host.menu("menu_save");
        host.until(h -> h.shows("Saved successfully"), 20000);
        // the message's ok reopens the screen on the server's copy
        android.app.Activity saved = host.current();
        host.click("ok").until(h -> h.current() != saved && h.fragments().contains(MyNotificationsFragment.class.getName()), 20000);
        assertTrue(host.screen(), host.shows("Weekly") && !host.shows("Daily"));
    }

    @Test
    public void notificationsOfAUserWithoutASubscriptionShowEmptyPreferencesThatSaveStores() throws Exception {
        AppHost host = home("customer", "customer123").click("Notifications");
        host.until(h -> h.fragments().contains(MyNotificationsFragment.class.getName()) && h.shows("Notification preferences"), 20000);
        host.menu("menu_save").until(h -> h.shows("Saved successfully"), 20000);
        // the message's ok reopens the screen on the stored record
        android.app.Activity saved = host.current();
        host.click("ok").until(h -> h.current() != saved && h.fragments().contains(MyNotificationsFragment.class.getName()), 20000);
    }

    @Test
    public void sessionAlarmAfterLoginOpensTheRenewWarningOrInTheBackgroundNotifies() throws Exception {
        AppHost host = home();
        AlarmManager alarms = (AlarmManager) host.app().getSystemService(Context.ALARM_SERVICE);
        // armed at login: (sessionMaxAge 3600 - minimumSessionTimeInSeconds 120) s ahead
        ShadowAlarmManager.ScheduledAlarm login = shadowOf(alarms).getNextScheduledAlarm();
        login.operation.send();
        host.run(300);
        JobScheduler jobs = (JobScheduler) host.app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertTrue(jobs.getPendingJob(SessionTimeoutService.JOB_ID) != null);

        // the job the receiver queued, run as the scheduler would
        Robolectric.buildService(SessionTimeoutService.class).create().get().onHandleWork(new Intent());
        host.until(h -> h.current() instanceof SessionTimeoutDialogActivity && h.shows("Your session expires in"), 10000);
        assertTrue(host.shows("Renew"));

        // Renew (GET /renewSession) re-arms the alarm a session later
        host.run(2000).click("Renew").until(h -> shadowOf(alarms).peekNextScheduledAlarm() != null
                && shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime > login.triggerAtTime, 20000);
        // with the app in the background the warning waits in a notification (Utils.createNotification)
        host.background();
        Robolectric.buildService(SessionTimeoutService.class).create().get().onHandleWork(new Intent());
        NotificationManager notifications = (NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Your session expires in 120 seconds. Renew it?", shadowOf(shadowOf(notifications).getNotification(100)).getContentText());
    }

    @Test
    public void sessionWarningRunningOutLogsOutToTheLoginScreenAndCloses() throws Exception {
        AppHost host = home();
        AlarmManager alarms = (AlarmManager) host.app().getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        host.run(300);
        Robolectric.buildService(SessionTimeoutService.class).create().get().onHandleWork(new Intent());
        host.until(h -> h.current() instanceof SessionTimeoutDialogActivity && h.shows("Your session expires in"), 10000);

        // no Renew: the countdown (minimumSessionTimeInSeconds, 120 s) reaches zero
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        host.until(h -> h.fragments().contains(LOGIN), 20000);

        // the warning is not left open
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertFalse(CommonUtilities.getInstance().isLogeedin(host.app()));
    }

    @Test
    public void sessionWarningTurnedWithTheDeviceAndRenewedKeepsTheUserLoggedIn() throws Exception {
        AppHost host = home();
        AlarmManager alarms = (AlarmManager) host.app().getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        // the job the receiver queued opens the warning
        host.until(h -> h.current() instanceof SessionTimeoutDialogActivity && h.shows("Your session expires in"), 10000);

        // the device is turned: the warning is made anew, and the user renews there
        android.app.Activity before = host.current();
        before.recreate();
        host.until(h -> h.current() != before && h.current() instanceof SessionTimeoutDialogActivity && h.shows("Renew"), 10000);
        host.click("Renew").run(2000);

        // the countdown of the warning before the turn does not log the renewed session out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        host.run(2000);
        assertFalse(host.screen(), host.fragments().contains(LOGIN));
        assertTrue(CommonUtilities.getInstance().isLogeedin(host.app()));
    }

    @Test
    public void helpPdfSavedOnTheDeviceOpensInTheViewerAndTurnsPages() throws Exception {
        AppHost host = home();
        // a help guide the download service saved for the user; offline, help lists the saved documents
        File saved = new File(host.app().getFilesDir(), ".Help/dealer/user.guide.pdf");
        saved.getParentFile().mkdirs();
        Files.copy(new File("stubs/data/files/user.guide.pdf").toPath(), saved.toPath());
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setDefaultNetworkActive(false);
        network.setActiveNetworkInfo(null);
        // a saved html guide is a folder holding its index page; it opens in the offline web viewer
        File page = new File(host.app().getFilesDir(), ".Help/dealer/quick_start/index.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<html><body>Quick start</body></html>".getBytes());
        host.openDrawer("start").click("Help and Policies");
        host.until(h -> h.shows("quick_start"), 20000).click("quick_start");
        host.until(h -> h.current() instanceof KCOfflineWebViewActivty, 20000);
        assertEquals("file://" + page.getParent() + "/index.html", shadowOf(((KCOfflineWebViewActivty) host.current()).webview).getLastLoadedUrl());
        host.current().finish();
        host.until(h -> h.shows("user.guide"), 20000).click("user.guide");
        host.until(h -> h.current() instanceof PDFViewerActivity && ((PDFViewerActivity) h.current()).pdfView.getPageCount() == 2, 20000);

        // the title is the file name cut at its first dot
        assertEquals(1, host.texts().stream().filter(t -> t.equals("user")).count());
        PDFView pdf = ((PDFViewerActivity) host.current()).pdfView;
        pdf.jumpTo(1);
        host.run(500);
        assertEquals(1, pdf.getCurrentPage());
    }

    @Test
    public void recordFetchWithNoAnswerClosesItsSpinner() {
        // a record opened with a progress listener (Tech 360's orders) whose request failed: no listener owns the dialog
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GetEntityDetailsAsyncPost task = new GetEntityDetailsAsyncPost(activity, new Bundle(), new ProgressAsyncTaskListener() {
            public void OnTaskStarted() { }
            public void OnTaskCompleted(MizeResponse response, ProgressDialog progressDialog) { }
            public void OnTaskInProgress(int progress) { }
        });
        task.onPreExecute();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        task.onPostExecute(null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void metaOnlyLoadStoresTheBlocksInboxDefinition() throws Exception {
        AppHost host = home();
        // the block's inbox definition on the meta search (the stand-in ships none: one is put there for this test)
        java.util.Map<String, com.google.gson.JsonArray> collections = org.robolectric.util.ReflectionHelpers.getField(
                org.robolectric.util.ReflectionHelpers.getStaticField(AppHost.class, "server"), "collections");
        collections.put("meta-form-inbox", com.google.gson.JsonParser.parseString(
                "[{\"installationCode\":\"demo\",\"tenantId\":1,\"sbName\":\"Claim\",\"inboxName\":\"Claims to review\"}]").getAsJsonArray());
        try {
            String search = "http://127.0.0.1:18080/meta-form-";
            String query = "/_search?q=installationCode:demo%20AND%20tenantId:1";
            Bundle bundle = new Bundle();
            boolean[] done = {false};
            new LoadMetaOnlyCoroutine<Object>((AppCompatActivity) host.current(), bundle, "SB_WARRANTY", new com.selvimex.AsyncTaskListener() {
                public void OnTaskStarted() { }
                public void OnTaskInProgress(int progress) { }
                public void OnTaskCompleted(MizeResponse response) { done[0] = true; }
            }, search + "inbox/inbox" + query + "%20AND%20sbName:Claim", search + "metadata/metadata" + query + "%20AND%20sbName:Claim%20AND%20function:dealer",
                    search + "meta-branding/meta-branding" + query).execute();
            host.until(h -> done[0], 20000);
            assertTrue(String.valueOf(bundle.getString("INBOX_JSON")), String.valueOf(bundle.getString("INBOX_JSON")).contains("Claims to review"));
        } finally {
            collections.remove("meta-form-inbox");
        }
    }

    /** A service on another port of the host, whose address begins with the base URL's text, gets no session cookie. */
    @Test
    public void aServiceOnAnotherServerThatTheBaseUrlBeginsGetsNoSessionCookie() throws Exception {
        home();
        String[] cookie = {"none"};
        com.sun.net.httpserver.HttpServer other = otherServer(cookie);
        String port = String.valueOf(other.getAddress().getPort());
        String base = CXCloudSelectedInstance.getInstance().getSelectedInstanceBaseURL();
        CXCloudSelectedInstance.getInstance().setSelectedInstanceBaseURL("http://127.0.0.1:" + port.substring(0, port.length() - 1));
        try {
            MZNetworkRequest request = new MZNetworkRequest();
            request.setServiceURL("http://127.0.0.1:" + port + "/status");
            NetworkFactory.getNetworkManager().processRequest(request);
            assertEquals("null", cookie[0]);
        } finally {
            CXCloudSelectedInstance.getInstance().setSelectedInstanceBaseURL(base);
            other.stop(0);
        }
    }

    /** A server's folder given as a full URL on another server: the file comes from there, without the session cookie. */
    @Test
    public void aFileFromAFolderOnAnotherServerIsFetchedWithoutTheSessionCookie() throws Exception {
        AppHost host = home();
        String[] cookie = {"none"};
        com.sun.net.httpserver.HttpServer other = otherServer(cookie);
        try {
            FileAttachment file = new BitmapManager(host.app()).downloadBitmapWithFolder("cd-1.json",
                    "http://127.0.0.1:" + other.getAddress().getPort() + "/compound");
            assertEquals("{}", new String(file.getInputStream()));
            assertEquals("null", cookie[0]);
        } finally {
            other.stop(0);
        }
    }

    /** A server on another port of the host that answers "{}" and keeps the Cookie header it was sent in cookie[0]. */
    private static com.sun.net.httpserver.HttpServer otherServer(String[] cookie) throws Exception {
        com.sun.net.httpserver.HttpServer other = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            cookie[0] = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        other.start();
        return other;
    }
}
