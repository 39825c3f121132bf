/*
 * Opens records from outside the app, the way a browser link or a tapped push notification would,
 * and checks which record screen comes up. Each test ends by reading the record's number, either
 * from MZDataController or from the screen's intent, so a wrong id shows up as a different number.
 * One test starts logged out, so the link has to outlast the organization and login steps.
 */
package com.selvimex.blackbox;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selvimex.dywidgets.MZDataController;
import com.selvimex.mediapackage.MediaPackageTest;
import com.selvimex.service.serviceorder.activity.ServiceOrder_template_so;
import com.selvimex.warrantyclaims.activity.WarrantyClaims_template_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** A deep link (a web link to a record on the app server), opened as a browser does: the launcher's VIEW filter, the splash, the shell. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void linkToAServiceOrderOpensItForTheLoggedInUser() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123");

        // "serviceorder" names SERVICE_ORDER in deep_link_entity_names.properties; the id is the record's
        host.view("http://127.0.0.1:18080/portal/serviceorder.html?id=801&from=mail");
        host.until(h -> h.current() instanceof ServiceOrder_template_so, 60000);

        // The service order held for id 801 is expected to carry the number SO-1002.
        assertTrue(MZDataController.getInstance().getServiceOrderDomain().contains("SO-1002"));
    }

    @Test
    public void linkWhoseIdIsItsOnlyParameterOpensTheRecord() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123");

        // The link is the same as in the first test but without from, so the id is found whether
        // or not other query parameters follow it.
        host.view("http://127.0.0.1:18080/portal/serviceorder.html?id=801");
        host.until(h -> h.current() instanceof ServiceOrder_template_so, 60000);

        assertTrue(MZDataController.getInstance().getServiceOrderDomain().contains("SO-1002"));
    }

    @Test
    public void linkOpenedLoggedOutOpensItsRecordOnceTheLoginReachesHome() throws Exception {
        // The link is given right after launch, before any login, so it arrives while nobody is
        // logged in.
        AppHost host = new AppHost().launch().view("http://127.0.0.1:18080/portal/serviceorder.html?id=800&from=mail");
        host.until(h -> h.find("edt_organization") != null, 20000).type("edt_organization", "demo").click("btn_organization_continue");
        host.until(h -> h.find("et_userName") != null, 20000).type("et_userName", "dealer").type("et_reg_mail_id", "dealer123").click("btn_login");
        host.until(h -> h.current() instanceof ServiceOrder_template_so, 60000);

        // Id 800 maps to SO-1001, not the SO-1002 of the other tests, so the logged-out link's own
        // id was the one kept.
        assertTrue(MZDataController.getInstance().getServiceOrderDomain().contains("SO-1001"));
    }

    @Test
    public void pushNamingAClaimOpensTheClaim() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123");

        // a push notification's tap: the splash with its payload
        host.app().startActivity(new Intent(host.app(), CXCloudSplash.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("JSON_PUSH_EXTRA", "{\"entityType\":\"SB_WARRANTY\",\"entityId\":\"900\"}"));
        host.until(h -> h.current() instanceof WarrantyClaims_template_activity, 60000);

        // Here the record arrives as the DOMAIN_OBJECT intent extra, and entity 900 is expected to
        // carry CL-3001.
        assertTrue(host.current().getIntent().getStringExtra("DOMAIN_OBJECT").contains("CL-3001"));
    }
}
