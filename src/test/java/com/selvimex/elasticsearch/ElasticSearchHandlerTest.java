/*
 * Enters an organization the lookup finds no hit for and checks that a toast refuses it while the
 * organization screen stays up.
 */
package com.selvimex.elasticsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

/** The organization lookup goes through the Elasticsearch handler to the stand-in server's tenant index. */
@RunWith(RobolectricTestRunner.class)
public class ElasticSearchHandlerTest {

    @Test
    public void anOrganizationWithNoHitIsRefusedAndTheScreenStays() throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("edt_organization") != null, 20000);
        host.type("edt_organization", "nosuchorg").click("btn_organization_continue");
        // Waiting for any toast first and checking its text afterwards makes a different message
        // fail the assertion instead of timing out.
        host.until(h -> ShadowToast.getTextOfLatestToast() != null, 20000);

        assertEquals("Please enter valid Organization", ShadowToast.getTextOfLatestToast());
        // The organization field still being found shows the app did not move on to the login
        // screen.
        assertTrue(host.find("edt_organization") != null);
    }
}
