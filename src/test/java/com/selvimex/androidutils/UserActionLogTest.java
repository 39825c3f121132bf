/*
 * Takes a logged-in dealer from the start drawer's Help and Policies to the release notes and taps
 * Got it. It then checks the result outside the UI: it asks the server's user action log directly,
 * using the app's own base URL and session cookie, instead of trusting what the screen shows.
 */
package com.selvimex.androidutils;

import static org.junit.Assert.assertTrue;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.mediapackage.MediaPackageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.AppHost;

/** The release notes of Help and Policies: "Got it" logs the user's reading on the server (POST /useractionlog/save). */
@RunWith(RobolectricTestRunner.class)
public class UserActionLogTest {

    @Test
    public void gotItOnTheReleaseNotesLogsTheReadingOnTheServer() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123");
        host.openDrawer("start").click("Help and Policies");
        host.until(h -> h.find("layout_release_notes") != null && h.dialog() == null, 20000).click("layout_release_notes");
        host.until(h -> h.current() instanceof WebViewActivity && h.find("btnGotIt") != null, 60000).click("btnGotIt");
        // The log is queried only once the viewer has gone, so the query comes after the app has
        // handled the Got it tap rather than racing it.
        host.until(h -> !(h.current() instanceof WebViewActivity), 60000);

        // the server's log of the user's actions holds the reading of release 1.0
        HttpURLConnection log = (HttpURLConnection) new URL(CommonUtilities.getInstance().getBaseURL(host.app())
                + "/useractionlog/retrieve").openConnection();
        // The request carries the app's session cookie, so it is made as the logged-in dealer.
        log.setRequestProperty("Cookie", CommonUtilities.getInstance().getAppCookie(host.app()));
        // With output enabled, HttpURLConnection sends a POST, and the JSON filter written below
        // becomes its body.
        log.setDoOutput(true);
        log.getOutputStream().write("{\"actionType\":\"Read\",\"entityType\":\"RN\"}".getBytes(StandardCharsets.UTF_8));
        String answer = new String(log.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(answer, answer.contains("\"releaseNumber\":\"1.0\"") && answer.contains("\"entityId\":\"7\""));
    }
}
