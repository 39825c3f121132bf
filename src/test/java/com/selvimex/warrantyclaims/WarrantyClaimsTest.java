package com.selvimex.warrantyclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selvimex.mediapackage.MediaPackageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import standin.AppHost;

/** The Warranty Claims tile opens a new claim form, whose save stores the claim on the server. */
@RunWith(RobolectricTestRunner.class)
public class WarrantyClaimsTest {

    private static final String FORM = "com.selvimex.warrantyclaims.activity.WarrantyClaims_template_activity";

    @Test
    public void tileOpensNewClaimFormAndSaveStoresIt() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123").click("Warranty Claims");
        host.until(h -> h.current().getClass().getName().equals(FORM), 20000);
        assertTrue(host.shows("SB_WARRANTY"));

        host.current().onOptionsItemSelected(new RoboMenuItem(1));
        host.until(h -> h.shows("Saved Successfully"), 20000);

        assertTrue(host.screen(), host.shows("Saved Successfully"));
        assertEquals("SB_WARRANTY", host.current().getIntent().getStringExtra("SB_NAME"));
    }
}
