package com.selvimex.androidutils;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.mediapackage.MediaPackageTest;
import com.selvimex.warrantyclaims.activity.WarrantyClaims_template_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** A lookup field of a dynamic form (the new claim's serial number): search on the server, pick a row into the form. */
@RunWith(RobolectricTestRunner.class)
public class LookupSearchTest {

    /** A new claim's Serial number lookup, listing the server's serials. */
    static AppHost atSerialLookup() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123").click("Warranty Claims");
        host.until(h -> h.shows("Inbox"), 60000).click("New");
        host.until(h -> h.current() instanceof WarrantyClaims_template_activity && h.shows("Serial number") && h.dialog() == null, 60000);
        ViewGroup field = (ViewGroup) host.find("Serial number").getParent();
        field.getChildAt(field.getChildCount() - 1).performClick();
        host.until(h -> h.current() instanceof LookupSearchResultDisplayActivity && h.shows("Records 3"), 60000);
        return host;
    }

    @Test
    public void aLookupFieldSearchesTheServerAndPutsThePickedRowIntoTheForm() throws Exception {
        AppHost host = atSerialLookup();
        // headed with the block's name, not its code
        assertTrue(host.screen(), host.texts().contains("Warranty"));

        host.click("Tap to search").until(h -> h.find("searchfield") != null, 20000).type("searchfield", "T400");
        ((EditText) host.find("searchfield")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.until(h -> h.shows("Records 1"), 60000);
        assertTrue(host.screen(), !host.shows("T250-0001"));
        // the row's values under the labels of the entity's result definition, not its field names
        assertTrue(host.screen(), host.shows("Product code") && host.shows("Hillside Estates") && !host.shows("productCode"));
        // the row lies on the screen, in the list under the header, not in a list of no height
        assertTrue(host.screen(), host.find("T400-0042").getGlobalVisibleRect(new Rect()));

        host.click("T400-0042");
        host.until(h -> h.current() instanceof WarrantyClaims_template_activity, 60000);
        assertTrue(host.screen(), host.shows("T400-0042"));
    }

    /** A search nothing holds: the server's "none found" failure, its message and Records 0. */
    @Test
    public void aLookupWithNoHitsShowsTheServersMessage() throws Exception {
        AppHost host = atSerialLookup();
        host.click("Tap to search").until(h -> h.find("searchfield") != null, 20000).search("searchfield", "zzzz");
        host.until(h -> h.shows("No records found"), 60000);
        assertTrue(host.screen(), host.shows("Records 0"));
    }
}
