package com.selvimex.dywidgets;

import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.selvimex.androidutils.DataController;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.common.SBNavUtils;
import com.selvimex.domain.product.ProductSerial;
import com.selvimex.productinformation.activity.Product360InformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;

import standin.AppHost;

/** Product 360 from a registration record: summary, life cycle counts, create new, activity, information. */
@RunWith(RobolectricTestRunner.class)
public class Info360Test {

    public static AppHost home() throws Exception {
        AppHost host = new AppHost().launch().until(h -> h.find("edt_organization") != null, 60000);
        host.type("edt_organization", "demo").click("btn_organization_continue");
        host.until(h -> h.find("et_userName") != null, 60000);
        host.type("et_userName", "dealer").type("et_reg_mail_id", "dealer123").click("btn_login");
        return host.until(h -> h.shows("Notifications"), 60000);
    }

    @Test
    public void registrationOpensProduct360() throws Exception {
        AppHost host = home();
        // as a serial lookup row does: the serial record becomes the screen's domain object
        String serial = JsonParser.parseReader(new FileReader("stubs/data/productSerial.json")).getAsJsonArray().get(0).toString();
        MZDataController.getInstance().setDomObjJSonString(serial);
        DataController.getInstance().setProductSerial(new Gson().fromJson(serial, ProductSerial.class));
        new SBNavUtils().openItemFromSB((AppCompatActivity) host.current(), "SB_REGISTRATION", "T250-0001", 4, "Active");
        host.until(h -> h.current() instanceof Product360InformationActivity && h.shows("Green Acres Farm"), 60000);
        assertTrue(host.shows("Product 360") && host.shows("T250-0001"));

        // life cycle: counts of the serial's records (POST /generic/searchResultsCount)
        host.click("lifeCycle").until(h -> h.texts().contains("Service Orders") && h.texts().contains("(1)"), 60000);

        // create new: the items the user may create
        host.click("txt_create_icon").until(h -> h.shows("Create") && h.shows("Warranty Claims"), 60000);
        host.current().onBackPressed();

        // activity: the serial's history, with the registration's regViewBundle
        host.click("activity").until(h -> h.fragments().contains("com.selvimex.entityactivity.fragments.EASearchResultFragment"), 60000);

        // information: a header opens its items; an item opens the lookup results
        host.click("information").until(h -> h.dialog() == null && h.shows("Product"), 60000);
        host.click("Product").until(h -> h.shows("Sibling Serials"), 60000);
        host.click("Sibling Serials").until(h -> h.current() instanceof LookupSearchResultDisplayActivity && h.shows("T250-0001"), 60000);
    }
}
