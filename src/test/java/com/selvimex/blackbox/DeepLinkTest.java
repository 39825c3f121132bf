package com.selvimex.blackbox;

import static org.junit.Assert.assertTrue;

import com.selvimex.dywidgets.MZDataController;
import com.selvimex.mediapackage.MediaPackageTest;
import com.selvimex.service.serviceorder.activity.ServiceOrder_template_so;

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

        assertTrue(MZDataController.getInstance().getServiceOrderDomain().contains("SO-1002"));
    }
}
