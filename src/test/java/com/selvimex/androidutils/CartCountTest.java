package com.selvimex.androidutils;

import static org.junit.Assert.assertNotNull;

import com.selvimex.androidutils.cart.PickListDetails;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** The cart list fetched when the Parts Catalog tile opens its screen (GetCartListAsyncTaskPost on resume). */
@RunWith(RobolectricTestRunner.class)
public class CartCountTest {

    @Test
    public void thePartsCatalogLoadsTheUsersCart() throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("edt_organization") != null, 20000);
        host.type("edt_organization", "demo").click("btn_organization_continue");
        host.until(h -> h.find("et_userName") != null, 20000);
        host.type("et_userName", "dealer").type("et_reg_mail_id", "dealer123").click("btn_login");
        host.until(h -> h.find("Parts Catalog") != null, 30000).click("Parts Catalog");
        host.until(h -> h.current() instanceof PartsCatalogGlobalResultDisplayActivity
                && PickListDetails.getInstance().getPickList() != null, 20000);

        assertNotNull(PickListDetails.getInstance().getPickList());
    }
}
