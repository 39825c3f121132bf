package com.selvimex.partscatalog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selvimex.productfilter.activity.FilterResultsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** The catalog search's facet filter (productfilter). */
@RunWith(RobolectricTestRunner.class)
public class CatalogFilterAndPrintTest {

    @Test
    public void theFilterListsTheFacetValuesAndAppliesTheChosenOne() throws Exception {
        AppHost host = PartsCatalogTest.atResults().click("txt_refine_search_icon");
        host.until(h -> h.current() instanceof FilterResultsActivity && h.shows("NF - 1"), 60000);
        assertTrue(host.screen(), host.shows("modelCodes"));

        host.click("NF - 1").run(3000).click("Apply");
        host.until(h -> h.fragments().contains(PartsCatalogTest.RESULTS) && h.shows("T-250 Parts Catalog"), 60000);
    }

    /** The phone's filter drawer: a brand chosen (its categories follow) and applied reruns the search with it. */
    @Test
    public void theFilterDrawersBrandIsAppliedToTheSearch() throws Exception {
        AppHost host = PartsCatalogTest.atResults();
        assertTrue(host.screen(), host.shows("HP-30 Parts Catalog"));
        host.click("txt_refine_search_icon_filter");
        // the host draws no frames: the drawer's slide is ended at once
        ((DrawerLayout) host.current().findViewById(R.id.ll_pc_main).getParent()).openDrawer(GravityCompat.START, false);
        host.until(h -> h.shows("Apply") && spinner(h, "dropdown_brandcode").getCount() > 2, 60000);
        // (a brand change within a second of the last one is ignored)
        host.run(1500);
        spinner(host, "dropdown_brandcode").setSelection(2);
        // the brand's categories (Tractors, Mowers) follow it
        host.until(h -> spinner(h, "dropdown_categorycode").getCount() == 4 && h.dialog() == null, 60000).click("btn_apply");
        // the drawer closes on the results; the other brand's catalog is filtered out
        host.until(h -> h.dialog() == null && h.shows("Northfield") && h.shows("T-250 Parts Catalog") && !h.shows("HP-30 Parts Catalog"), 60000);
        // a category's models follow it; the model chosen narrows the search too (the T-400 has no catalog)
        host.click("txt_refine_search_icon_filter");
        ((DrawerLayout) host.current().findViewById(R.id.ll_pc_main).getParent()).openDrawer(GravityCompat.START, false);
        spinner(host, "dropdown_categorycode").setSelection(2);
        host.until(h -> spinner(h, "dropdown_modelcode").getCount() > 3 && h.dialog() == null, 60000);
        spinner(host, "dropdown_modelcode").setSelection(3);
        host.click("btn_apply").until(h -> h.dialog() == null && h.shows("Results 0") && !h.shows("T-250 Parts Catalog"), 60000);
    }

    /** Offline, the filter drawer's brands come from the saved catalogs: the T-250's one brand (NF) is offered. */
    @Test
    public void offlineTheFilterDrawerOffersTheBrandOfASavedCatalog() throws Exception {
        AppHost host = PartsCatalogTest.atOfflineResults();
        // the hint, the blank entry, then the brands
        host.until(h -> spinner(h, "dropdown_brandcode").getCount() > 2, 20000);
        assertTrue("NF".equals(spinner(host, "dropdown_brandcode").getItemAtPosition(2)));
    }

    private static Spinner spinner(AppHost host, String id) {
        return (Spinner) host.current().findViewById(host.app().getResources().getIdentifier(id, "id", host.app().getPackageName()));
    }
}
