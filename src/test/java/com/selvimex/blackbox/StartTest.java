package com.selvimex.blackbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** The start: from the manifest's launcher to the first screen, through the app's own classes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesTheOrganizationScreenWithItsFields() throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.fragments().contains("com.selvimex.blackbox.fragment.OrganizationFragment"), 60000);

        assertEquals(CxCloudActivity.class, host.current().getClass());
        View code = host.find("edt_organization");
        assertNotNull("organization code field", code);
        assertTrue(code.isEnabled());
        assertNotNull("continue button", host.find("btn_organization_continue"));
    }

    @Test
    public void organizationCodeLeadsToTheLoginScreen() throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("edt_organization") != null, 60000);

        host.type("edt_organization", "demo").click("btn_organization_continue");
        host.until(h -> h.fragments().contains("com.selvimex.channelconnect.fragment.LoginFragment"), 60000);

        assertNotNull("user id field", host.find("et_userName"));
        assertNotNull("password field", host.find("et_reg_mail_id"));
    }

    @Test
    public void unknownOrganizationStaysOnTheOrganizationScreen() throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("edt_organization") != null, 60000);

        host.type("edt_organization", "nosuchorg").click("btn_organization_continue").run(3000);

        assertTrue(host.fragments().contains("com.selvimex.blackbox.fragment.OrganizationFragment"));
    }
}
