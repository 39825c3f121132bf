package com.selvimex.productinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.selvimex.androidutils.DataController;
import com.selvimex.common.SBDynamicSectionsHelper;
import com.selvimex.domain.product.ProductSerial;
import com.selvimex.dywidgets.Info360SummaryFragment;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.productinformation.activity.Product360InformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** Product 360 of a serial: its knowledge sections from the cross references, with counts. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    private static final String LOGIN = "com.selvimex.channelconnect.fragment.LoginFragment";

    @Test
    public void product360ShowsTheSerialsKnowledgeAndServiceCounts() throws Exception {
        AppHost host = new AppHost().launch().until(h -> h.find("edt_organization") != null, 20000);
        host.type("edt_organization", "demo").click("btn_organization_continue");
        host.until(h -> h.fragments().contains(LOGIN), 20000);
        host.type("et_userName", "dealer").type("et_reg_mail_id", "dealer123").click("btn_login");
        host.until(h -> h.shows("Notifications"), 30000);
        // as the product search hands a serial over (that screen is missing): the serial is the screen's record
        String serial = "{\"serialNumber\":\"T250-0001\",\"model\":\"T-250\",\"brandCode\":\"NF\",\"categoryCode\":\"TRC\"}";
        MZDataController.getInstance().setDomObjJSonString(serial);
        DataController.getInstance().setProductSerial(new Gson().fromJson(serial, ProductSerial.class));
        host.current().startActivity(new Intent(host.current(), Product360InformationActivity.class));
        host.until(h -> h.fragments().contains(Info360SummaryFragment.class.getName()), 20000);
        assertTrue(host.shows("Product 360") && host.shows("T250-0001"));

        // cross references: the knowledge categories, then one job each for their document types
        assertEquals(2, SBDynamicSectionsHelper.getInstance().getSectionsXrefList().size());
        assertEquals("[OM, SB]", SBDynamicSectionsHelper.getInstance().getSubSectionsXrefListMap().get("MANUALS").stream()
                .map(x -> x.getCode()).toList().toString());

        // Information: each category counted by one job (the serial's model, brand and category: 2 documents)
        host.click("Information").run(3000);
        host.click("Knowledge").until(h -> h.shows("Manuals") && h.shows("Training"), 20000);
        assertEquals(2, host.texts().stream().filter(t -> t.equals("(2)")).count());
        // the service orders of the serial, counted after their search attributes
        host.click("Service").until(h -> h.shows("Service Orders") && h.shows("(1)"), 20000);
    }
}
