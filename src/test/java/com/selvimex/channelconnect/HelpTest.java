/*
 * Drives the Help and Policies screen under Robolectric. Each test logs in through
 * ProfileTest.loggedIn, opens the start drawer's Help and Policies entry, and waits with
 * AppHost.until for text, fragments or activities before it asserts. The web-viewer checks read a
 * WebView's last loaded URL through its Robolectric shadow and compare it with the app's base URL
 * plus a path. The offline test switches the state of every NetworkInfo and sets a feature
 * property. It removes that property in a finally block, so a failing assertion still leaves the
 * property unset.
 */
package com.selvimex.channelconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.selvimex.CommonUtilities;

import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.channelconnect.activity.ProfileNewActivity;
import com.selvimex.channelconnect.fragment.HelpFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** Help and policies, opened from the shell's left drawer; a policy opens in the consent dialog. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void helpAndPoliciesListReleaseNotesAndTheHelpDocuments() throws Exception {
        AppHost host = ProfileTest.loggedIn("dealer", "dealer123");
        host.openDrawer("start").click("Help and Policies");
        // Both titles must show, the release notes row and a help document, so the help document
        // list has finished loading before the fragment check.
        host.until(h -> h.shows("Release notes") && h.shows("Getting started with the dealer app"), 20000);

        assertTrue(host.fragments().contains("com.selvimex.channelconnect.fragment.HelpOptionsFragment"));
    }

    @Test
    public void aPolicyOpensInTheConsentDialog() throws Exception {
        AppHost host = ProfileTest.loggedIn("dealer", "dealer123");
        host.openDrawer("start").click("Help and Policies");
        // Waiting for no dialog keeps the click from landing while some dialog still covers the
        // list.
        host.until(h -> h.shows("End user license") && h.dialog() == null, 20000).click("End user license");
        // This text belongs to the license body, so it proves the dialog holds the policy's
        // contents and not just its title.
        host.until(h -> h.shows("dealer business only"), 20000);

        assertTrue(host.shows("I accept the end user license"));
    }

    @Test
    public void theHelpRowListsTheHelpDocumentsAndOneOpensInTheWebViewer() throws Exception {
        AppHost host = ProfileTest.loggedIn("dealer", "dealer123");
        host.openDrawer("start").click("Help and Policies");
        // Here click gets a view id name rather than visible text, so it hits the whole help row.
        host.until(h -> h.shows("Getting started with the dealer app") && h.dialog() == null, 20000).click("layout_help");
        host.until(h -> h.current() instanceof ProfileNewActivity && h.shows("Getting started with the dealer app"), 20000);
        // A service bulletin must not be listed, so the row lists help documents only.
        assertFalse(host.shows("SB-2024-07 Hydraulic hose routing"));

        host.click("Getting started with the dealer app");
        host.until(h -> h.current() instanceof WebViewActivity, 20000);
        WebView page = host.current().findViewById(R.id.webView1);
        // The viewer's URL is the base URL, then the retrieve endpoint, then the document's path
        // as a query value.
        assertEquals(CommonUtilities.getInstance().getBaseURL(host.app()) + "/knowledge/s3/retrieve?path=docs/hp-start.html", shadowOf(page).getLastLoadedUrl());
    }

    /** Help and Policies opened without a network lists no help documents; once back online, Help opens the help page. */
    @Test
    public void withoutHelpDocumentsTheHelpRowOpensTheHelpPageFromTheServer() throws Exception {
        AppHost host = ProfileTest.loggedIn("dealer", "dealer123");
        // The connection drops before the screen opens, so its request for help documents cannot
        // succeed and the list comes up empty.
        setNetwork(host, NetworkInfo.State.DISCONNECTED);
        // The wait ends once the help row exists; the network comes back only after the empty list
        // is in place.
        host.openDrawer("start").click("Help and Policies").until(h -> h.find("layout_help") != null, 20000);
        setNetwork(host, NetworkInfo.State.CONNECTED);
        // The flag is set before the click so it is in effect when the row's click is handled.
        CommonUtilities.getInstance().getServiceProperties(host.app(), "features.properties").setProperty("FEATURE_AGCO_CLIENT", "true");
        try {
            host.click("layout_help").until(h -> h.fragments().contains(HelpFragment.class.getName()), 20000);
            WebView page = host.current().findViewById(R.id.helpView);
            // The help page loads asynchronously, so the test waits for any URL before comparing
            // it.
            host.until(h -> shadowOf(page).getLastLoadedUrl() != null, 20000);

            assertEquals(CommonUtilities.getInstance().getBaseURL(host.app()) + "/help/page", shadowOf(page).getLastLoadedUrl());
        } finally {
            CommonUtilities.getInstance().getServiceProperties(host.app(), "features.properties").remove("FEATURE_AGCO_CLIENT");
        }
    }

    /**
     * Sets every network entry to the given state through its shadow, so any connectivity check
     * the app makes sees that state.
     */
    private static void setNetwork(AppHost host, NetworkInfo.State state) {
        for (NetworkInfo network : ((ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(state);
        }
    }
}
