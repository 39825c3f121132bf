/*
 * Covers the profile screen opened from the right drawer. loggedIn is the login helper the other
 * test classes also call: it launches the app, enters the organization, logs in and returns once
 * HomeFragment is attached. The save tests fill the form: pickPlace drives an address autocomplete
 * to its first suggestion, and pickPlacesAndSave does that for both address lines, fills title,
 * mobile and company names, and saves. One test reads the profile fragment's mUser by reflection,
 * clears its addresses before saving and then checks the addresses the save built on that same
 * object.
 */
package com.selvimex.channelconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import com.selvimex.channelconnect.activity.ProfileNewActivity;
import com.selvimex.domain.auth.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.AppHost;

/** The user profile, opened from the shell's right drawer after login. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The method is package-private and static so other test classes can share this login without
     * an instance.
     */
    static AppHost loggedIn(String user, String password) throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("edt_organization") != null, 20000);
        host.type("edt_organization", "demo").click("btn_organization_continue");
        // The user field appears only after the organization step, so the wait is needed before
        // typing.
        host.until(h -> h.find("et_userName") != null, 20000);
        host.type("et_userName", user).type("et_reg_mail_id", password).click("btn_login");
        return host.until(h -> h.fragments().contains("com.selvimex.channelconnect.fragment.HomeFragment"), 30000);
    }

    @Test
    public void profileShowsTheUsersDetails() throws Exception {
        AppHost host = loggedIn("dealer", "dealer123");
        host.openDrawer("end").click("Profile");
        host.until(h -> h.current() instanceof ProfileNewActivity && h.shows("dana.dealer@example.com"), 20000);

        assertTrue(host.screen(), host.shows("Dana"));
        assertTrue(host.screen(), host.shows("D-100"));
    }

    @Test
    public void savingWithoutAnAddressShowsTheAddressIsRequired() throws Exception {
        AppHost host = loggedIn("dealer", "dealer123");
        host.openDrawer("end").click("Profile");
        host.until(h -> h.current() instanceof ProfileNewActivity && h.shows("dana.dealer@example.com"), 20000);
        // Saves through the menu item with the address fields left empty, to trigger validation.
        host.menu("saveItem");
        // Runs the main looper so the validation can update the views before the checks.
        host.run(1000);

        assertEquals(View.VISIBLE, host.current().findViewById(R.id.tv_adrs_line_oneValidation).getVisibility());
        // The first name came filled from the server, so only the empty fields show their
        // validation.
        assertEquals(View.GONE, host.current().findViewById(R.id.firstNameValidation).getVisibility());
        assertTrue(host.shows("Address line 1 is required") && host.shows("Company name is required"));
    }

    @Test
    public void aCustomerSavesAddressesFilledFromAPlaceAndSeesThemAgain() throws Exception {
        AppHost host = loggedIn("customer", "customer123");
        host.openDrawer("end").click("Profile");
        host.until(h -> h.current() instanceof ProfileNewActivity && h.shows("cora.customer@example.com"), 20000);
        pickPlacesAndSave(host);

        // Dismisses the success dialog before leaving the screen.
        host.click("Ok");
        // text_back_arrow_img is a static field on ProfileNewActivity; clicking it leaves the
        // profile.
        ProfileNewActivity.text_back_arrow_img.performClick();
        host.run(500).openDrawer("end").click("Profile");
        // Reopening the profile reloads it, so the saved state and company name must come back
        // from the server.
        host.until(h -> h.current() instanceof ProfileNewActivity && h.shows("Iowa") && h.shows("Cora Farms"), 20000);
        assertEquals("Ames", ((android.widget.TextView) host.current().findViewById(R.id.shipping_et_city)).getText().toString());
    }

    @Test
    public void aCustomerPicksHerStateFromTheListAndSaves() throws Exception {
        AppHost host = loggedIn("customer", "customer123");
        host.openDrawer("end").click("Profile");
        host.until(h -> h.current() instanceof ProfileNewActivity && h.shows("cora.customer@example.com"), 20000);
        // Only the shipping line takes a place; the first line is typed by hand, so its country
        // and state come from the spinners below.
        pickPlace(host, R.id.shippingadrs_line_oneAutoCompleteText);
        ((android.widget.TextView) host.current().findViewById(R.id.adrs_line_oneAutoCompleteText)).setText("1 Main St");
        host.select("countrySpinner", "United States");
        // The state list fills only after a country is chosen, so the test waits for more than one
        // entry before selecting Iowa.
        host.until(h -> ((Spinner) h.current().findViewById(R.id.stateSpinner)).getCount() > 1, 20000).select("stateSpinner", "Iowa");
        host.type("et_city", "Ames").type("et_zip", "50010");
        ((Spinner) host.current().findViewById(R.id.titleSpinner)).setSelection(1);
        host.type("mobileValue", "515-0100").type("etcompanyname", "Cora Farms").type("etshippingcompanyname", "Cora Farms");
        host.click("btnSave").until(h -> h.shows("Saved Successfully"), 20000);
    }

    @Test
    public void aCustomerWhoseRecordHasNoAddressesSavesBoth() throws Exception {
        AppHost host = loggedIn("customer", "customer123");
        host.openDrawer("end").click("Profile");
        host.until(h -> h.current() instanceof ProfileNewActivity && h.shows("cora.customer@example.com"), 20000);
        // The fragment's mUser is the object the save fills in, so the assertions below can read
        // the new addresses straight from it.
        User user = ReflectionHelpers.getField(((ProfileNewActivity) host.current()).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame_profile), "mUser");
        // Null addresses force the save down its path for a record with no addresses, where it
        // must create both.
        ReflectionHelpers.setField(user, "addresses", null);
        pickPlacesAndSave(host);

        // Index 0 and index 1 are the two addresses; both take the city of the picked place.
        assertEquals("Ames", user.getAddresses().get(0).getEntityAddress().getCity());
        assertEquals("Ames", user.getAddresses().get(1).getEntityAddress().getCity());
        // the new addresses keep the country picked with the place
        assertEquals("USA", user.getAddresses().get(0).getEntityAddress().getCountry().getCode3());
        assertEquals("USA", user.getAddresses().get(1).getEntityAddress().getCountry().getCode3());
    }

    /** Picks a place for both address lines, fills the rest of the form and saves. */
    private static void pickPlacesAndSave(AppHost host) throws Exception {
        pickPlace(host, R.id.adrs_line_oneAutoCompleteText);
        pickPlace(host, R.id.shippingadrs_line_oneAutoCompleteText);
        // Waits until the picked places have filled in the state and zip code before the rest of
        // the form is filled.
        host.until(h -> h.shows("Iowa") && h.shows("50010"), 20000);
        ((Spinner) host.current().findViewById(R.id.titleSpinner)).setSelection(1);
        host.type("mobileValue", "515-0100").type("etcompanyname", "Cora Farms").type("etshippingcompanyname", "Cora Farms");
        // Saving succeeds only when the required fields are set, so "Saved Successfully" confirms
        // the form was complete.
        host.click("btnSave").until(h -> h.shows("Saved Successfully"), 20000);
    }

    /** Types into an address line and picks the first place the suggestions offer. */
    private static void pickPlace(AppHost host, int field) throws Exception {
        AutoCompleteTextView line = host.current().findViewById(field);
        line.requestFocus();
        line.setText("Ames");
        // Suggestions arrive asynchronously after the text changes, so the dropdown can open only
        // once the adapter has entries.
        host.until(h -> line.getAdapter().getCount() > 0, 20000);
        line.showDropDown();
        host.run(300);
        // The pauses let each dropdown step settle. Selecting position 0 and then performing
        // completion picks the first suggestion, as a user tap would.
        line.setListSelection(0);
        host.run(300);
        line.performCompletion();
        host.run(500);
    }
}
