package com.selvimex.channelconnect;

import static org.junit.Assert.assertTrue;

import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.channelconnect.activity.ProfileNewActivity;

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
        host.until(h -> h.shows("Release notes") && h.shows("SB-2024-07 Hydraulic hose routing"), 20000);

        assertTrue(host.fragments().contains("com.selvimex.channelconnect.fragment.HelpOptionsFragment"));
    }

    @Test
    public void aPolicyOpensInTheConsentDialog() throws Exception {
        AppHost host = ProfileTest.loggedIn("dealer", "dealer123");
        host.openDrawer("start").click("Help and Policies");
        host.until(h -> h.shows("End user license") && h.dialog() == null, 20000).click("End user license");
        host.until(h -> h.shows("dealer business only"), 20000);

        assertTrue(host.shows("I accept the end user license"));
    }

    @Test
    public void theHelpRowListsTheHelpDocumentsAndOneOpensInTheWebViewer() throws Exception {
        AppHost host = ProfileTest.loggedIn("dealer", "dealer123");
        host.openDrawer("start").click("Help and Policies");
        host.until(h -> h.shows("SB-2024-07 Hydraulic hose routing") && h.dialog() == null, 20000).click("layout_help");
        host.until(h -> h.current() instanceof ProfileNewActivity && h.shows("SB-2024-07 Hydraulic hose routing"), 20000);

        host.click("SB-2024-07 Hydraulic hose routing");
        host.until(h -> h.current() instanceof WebViewActivity, 20000);
    }
}
