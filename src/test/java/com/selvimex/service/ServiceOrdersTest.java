package com.selvimex.service;

import static org.junit.Assert.assertTrue;

import com.selvimex.mediapackage.MediaPackageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** The Service Orders tile opens the new service quote/order form (SBNavUtils' ACTIVITY_SERVICE_QUOTE_NEW). */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrdersTest {

    private static final String FORM = "com.selvimex.service.servicequote.activity.ServiceQuote_template_so_activity";

    @Test
    public void tileOpensTheNewServiceOrderForm() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123").click("Service Orders");
        host.until(h -> h.current().getClass().getName().equals(FORM), 20000);

        assertTrue(host.shows("SB_SERVICE_ORDER"));
    }
}
