/*
 * Walks the first screens of a fresh launch: the organization screen, the move to login on a known
 * code, staying put on an unknown one, and the choice of environment. The last two tests add
 * tenants to the server's collections by reflection before typing their codes, so each test builds
 * the environment list it needs. Outcomes are read from the fragment class names the host reports
 * and from CXCloudSelectedInstance, which holds the environment the app applied.
 */
package com.selvimex.blackbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.selvimex.networkmanager.CXCloudSelectedInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.AppHost;

/** The start: from the manifest's launcher to the first screen, through the app's own classes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesTheOrganizationScreenWithItsFields() throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.fragments().contains("com.selvimex.blackbox.fragment.OrganizationFragment"), 60000);

        // The check is on the exact class, not instanceof, so the organization step must be shown
        // inside CxCloudActivity itself.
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

        // A refused code gives no new state to wait for, so the host just runs for a fixed 3000
        // before checking that the organization fragment is still listed.
        host.type("edt_organization", "nosuchorg").click("btn_organization_continue").run(3000);

        assertTrue(host.fragments().contains("com.selvimex.blackbox.fragment.OrganizationFragment"));
    }

    /** The stand-in server gets one more tenant whose environment list is the given JSON array. */
    private static void tenant(String code, String envs) {
        // Reads AppHost's private static server field, then that object's collections map, and
        // appends to its tenants array.
        java.util.Map<String, JsonArray> collections = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(AppHost.class, "server"), "collections");
        // Codes are stored in upper case while the tests type them in lower case (GAPS against
        // gaps, HOLE against hole), so both tests rely on the lookup ignoring case.
        collections.get("tenants").add(JsonParser.parseString("{\"tenantCode\":\"" + code + "\",\"hasWithOutLoginFeatures\":false,\"env\":" + envs + ",\"branding\":{\"login\":{}}}"));
    }

    /**
     * A complete environment entry named Production with installation code demo, shared by both
     * tenant tests.
     */
    private static final String PRODUCTION = "{\"name\":\"Production\",\"baseUrl\":\"http://127.0.0.1:18080\",\"loginType\":\"Standard\",\"installationCode\":\"demo\",\"tenantIdStatic\":\"1\"}";

    @Test
    public void environmentPickedBesideAnUnnamedOneIsTheOneApplied() throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("edt_organization") != null, 60000);
        // There are three entries: one with no name, then Production, then Test. The asserted name
        // Test and code gapstest show that the entry picked in the spinner was the one applied,
        // despite the unnamed entry ahead of it.
        tenant("GAPS", "[{\"baseUrl\":\"http://127.0.0.1:18080\",\"installationCode\":\"unnamed\"}," + PRODUCTION
                + ",{\"name\":\"Test\",\"baseUrl\":\"http://127.0.0.1:18080\",\"loginType\":\"Standard\",\"installationCode\":\"gapstest\"}]");

        host.type("edt_organization", "gaps").click("btn_organization_continue");
        host.until(h -> h.dialog() != null && h.find("envSpinner") != null, 60000);
        host.select("envSpinner", "Test").click("OK");
        host.until(h -> h.fragments().contains("com.selvimex.channelconnect.fragment.LoginFragment"), 60000);

        assertEquals("Test", CXCloudSelectedInstance.getInstance().getSelectedInstanceName());
        assertEquals("gapstest", CXCloudSelectedInstance.getInstance().getSelectedInstallationCode());
    }

    @Test
    public void singleNamedEnvironmentAfterAnEmptyEntryLeadsToTheLoginScreen() throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("edt_organization") != null, 60000);
        // A null entry ahead of Production leaves one named environment, so no picker is awaited
        // and login is reached with Production applied.
        tenant("HOLE", "[null," + PRODUCTION + "]");

        host.type("edt_organization", "hole").click("btn_organization_continue");
        host.until(h -> h.fragments().contains("com.selvimex.channelconnect.fragment.LoginFragment"), 60000);

        assertEquals("Production", CXCloudSelectedInstance.getInstance().getSelectedInstanceName());
    }
}
