package com.selvimex.partscatalog;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** The parts area from the home tile "Parts Catalog", through the app's classes and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PartsCatalogTest {

    static final String OVERVIEW = "com.selvimex.parts.common.PartsOverviewFragment";
    static final String GET_START = "com.selvimex.partscatalog.fragments.PartsCatalogGetStartFragment";
    static final String RESULTS = "com.selvimex.partscatalog.fragments.PartsCatalogGlobalSearchResultsFragment";
    static final String TOC = "com.selvimex.partscatalog.fragments.PartsCatalogTableOfContentFragment";

    static AppHost atOverview() throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("edt_organization") != null, 20000);
        host.type("edt_organization", "demo").click("btn_organization_continue");
        host.until(h -> h.find("et_userName") != null, 20000);
        host.type("et_userName", "dealer").type("et_reg_mail_id", "dealer123").click("btn_login");
        host.until(h -> h.shows("Parts Catalog"), 30000).run(3000);
        host.click("Parts Catalog");
        return host.until(h -> h.fragments().contains(OVERVIEW), 20000);
    }

    static AppHost atResults() throws Exception {
        AppHost host = atOverview().click("Parts Catalog");
        host.until(h -> h.fragments().contains(GET_START), 20000).click("Search");
        return host.until(h -> h.fragments().contains(RESULTS) && h.shows("T-250 Parts Catalog") && h.dialog() == null, 20000);
    }

    @Test
    public void homeTileOpensThePartsOverviewWithItsActions() throws Exception {
        AppHost host = atOverview();
        assertTrue(host.shows("Parts Search"));
        assertTrue(host.shows("Stock Movement"));
    }

    @Test
    public void catalogSearchListsTheCatalogsOfTheServerAndLoadsTheUsersCart() throws Exception {
        AppHost host = atResults();
        assertTrue(host.shows("Results 1"));
        assertTrue(host.shows("Model: T-250"));
        // the catalog's screen fetches the user's cart (GetCartListAsyncTaskPost) when it comes to the front
        host.until(h -> com.selvimex.androidutils.cart.PickListDetails.getInstance().getPickList() != null, 20000);
    }

    @Test
    public void tappingACatalogShowsItsTableOfContents() throws Exception {
        AppHost host = atResults().click("T-250 Parts Catalog");
        host.until(h -> h.fragments().contains(TOC), 20000);
        assertTrue(host.shows("T-250 tractor"));
        assertTrue(host.shows("EPC-T250"));
    }
}
