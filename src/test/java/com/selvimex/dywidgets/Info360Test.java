package com.selvimex.dywidgets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.knowledgecenter.SupportScreensTest;
import com.selvimex.productinformation.activity.Product360InformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** Product 360 of a searched serial: summary, life cycle counts, create new, activity, information. */
@RunWith(RobolectricTestRunner.class)
public class Info360Test {

    public static AppHost home() throws Exception {
        AppHost host = new AppHost().launch().until(h -> h.find("edt_organization") != null, 60000);
        host.type("edt_organization", "demo").click("btn_organization_continue");
        host.until(h -> h.find("et_userName") != null, 60000);
        host.type("et_userName", "dealer").type("et_reg_mail_id", "dealer123").click("btn_login");
        return host.until(h -> h.shows("Notifications"), 60000);
    }

    /** Product 360 from the start: the home tile, the product information search, the picked serial. */
    public static AppHost product360(String search, String serial) throws Exception {
        AppHost host = SupportScreensTest.atHome("Product 360").click("Product 360");
        host.until(h -> h.find("edt_serial_number") != null, 60000).type("edt_serial_number", search).click("btn_serial_search");
        // the server's serials holding the text (lookup search of ProductSerialLookup)
        host.until(h -> h.current() instanceof LookupSearchResultDisplayActivity && h.shows(serial), 60000);
        assertFalse(host.shows("T400-0042"));
        // the row under the labels of the entity's result definition, not its field names or its id
        assertTrue(host.screen(), host.shows("Product code") && host.shows("Warranty ends") && !host.shows("productCode") && !host.shows("500"));
        return host.click(serial).until(h -> h.current() instanceof Product360InformationActivity, 60000);
    }

    @Test
    public void serialSearchOpensProduct360() throws Exception {
        AppHost host = product360("T250", "T250-0001");
        // the picked serial is the screen's record
        host.until(h -> h.shows("Green Acres Farm"), 60000);
        assertTrue(host.shows("Product 360") && host.shows("T250-0001"));

        // life cycle: counts of the serial's records (POST /generic/searchResultsCount)
        host.click("lifeCycle").until(h -> h.texts().contains("Service Orders") && h.texts().contains("(1)"), 60000);

        // create new: the items the user may create
        host.click("txt_create_icon").until(h -> h.shows("Create") && h.shows("Warranty Claims"), 60000);
        host.current().onBackPressed();

        // activity: the serial's history, with the registration's regViewBundle
        // (its search runs under a loading dialog)
        host.click("activity").until(h -> h.fragments().contains("com.selvimex.entityactivity.fragments.EASearchResultFragment") && h.dialog() == null, 60000);

        // information: a header opens its items; an item opens the lookup results
        host.click("information").until(h -> h.dialog() == null && h.shows("Product"), 60000);
        host.click("Product").until(h -> h.shows("Sibling Serials"), 60000);
        host.click("Sibling Serials").until(h -> h.current() instanceof LookupSearchResultDisplayActivity && h.shows("T250-0001"), 60000);
    }
}
