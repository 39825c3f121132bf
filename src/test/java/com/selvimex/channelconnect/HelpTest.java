package com.selvimex.channelconnect;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** Help and policies, opened from the shell's left drawer. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void helpAndPoliciesListReleaseNotesAndTheHelpDocuments() throws Exception {
        AppHost host = ProfileTest.loggedIn("dealer", "dealer123");
        host.openDrawer("start").click("Help and Policies");
        host.until(h -> h.shows("Release notes") && h.shows("SB-2024-07 Hydraulic hose routing"), 20000);

        assertTrue(host.fragments().contains("com.selvimex.channelconnect.fragment.HelpOptionsFragment"));
    }
}
