package com.selvimex.locator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.selvimex.CommonUtilities;
import com.selvimex.locator.activity.LocatorHelpActivity;
import com.selvimex.mediapackage.MediaPackageTest;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.AppHost;

/** The Dealer Locator tile searches the locations around the device and opens the locator results screen. */
@RunWith(RobolectricTestRunner.class)
public class LocatorTest {

    private static final String RESULTS = "com.selvimex.locator.activity.LocationsResultActivity";

    @Test
    public void tileOpensLocatorResults() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123").click("Dealer Locator");
        host.until(h -> h.current().getClass().getName().equals(RESULTS), 60000);
        assertTrue(host.screen(), host.fragments().contains("com.selvimex.locator.fragment.LocationsMapViewFragment"));
        assertTrue(host.screen(), host.shows("Dealer Locator"));
    }

    /** Near Ames the server finds the Ames dealer and the Des Moines service centre, not the farther ones; the Baidu map's list shows them. */
    @Test
    public void resultsAreTheLocationsAroundTheDeviceInTheBaiduMapsList() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CommonUtilities.getInstance().getServiceProperties(app, "features.properties").setProperty("ENABLE_BAIDU_MAP", "true");
        Locale.setDefault(Locale.CHINA);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location ames = new Location(LocationManager.GPS_PROVIDER);
        ames.setLatitude(42.02);
        ames.setLongitude(-93.62);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, ames);

        try {
            AppHost host = MediaPackageTest.home("dealer", "dealer123").click("Dealer Locator");
            host.until(h -> h.fragments().contains("com.selvimex.locator.baidu.BaiduMapViewFragment"), 60000).click("txt_res_option_font");
            host.until(h -> h.shows("Demo Dealer"), 60000);
            assertTrue(host.shows("Central Service Center"));
            assertFalse(host.shows("Prairie Equipment") || host.shows("Front Range Tractors"));
        } finally {
            CommonUtilities.getInstance().getServiceProperties(app, "features.properties").remove("ENABLE_BAIDU_MAP");
            Locale.setDefault(Locale.US);
        }
    }

    /** Turning the device on the locator help recreates the activity; the help page is shown again in its container. */
    @Test
    public void locatorHelpIsShownAgainAfterARotation() {
        ActivityController<LocatorHelpActivity> help = Robolectric.buildActivity(LocatorHelpActivity.class).setup();
        help.recreate();
        assertTrue(help.get().getSupportFragmentManager().getFragments().get(0).getView().isShown());
    }
}
