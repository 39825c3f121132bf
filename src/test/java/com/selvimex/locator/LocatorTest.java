package com.selvimex.locator;

import static org.junit.Assert.assertTrue;

import com.selvimex.mediapackage.MediaPackageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** The Dealer Locator tile opens the locator results screen with its results map. */
@RunWith(RobolectricTestRunner.class)
public class LocatorTest {

    private static final String RESULTS = "com.selvimex.locator.activity.LocationsResultActivity";

    @Test
    public void tileOpensLocatorResults() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123").click("Dealer Locator");
        host.until(h -> h.current().getClass().getName().equals(RESULTS), 60000);
        assertTrue(host.screen(), host.fragments().contains("com.selvimex.locator.fragment.LocationsMapViewFragment"));
        assertTrue(host.screen(), host.shows("Locator"));
    }
}
