package com.selvimex.partscatalog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.selvimex.productfilter.activity.FilterResultsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** The catalog search's facet filter (productfilter) and the contents' print (the server's PDF, downloaded). */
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

    @Test
    public void printingTheContentsDownloadsTheServersPdf() throws Exception {
        AppHost host = PartsCatalogTest.atResults().click("T-250 Parts Catalog");
        host.until(h -> h.fragments().contains(PartsCatalogTest.TOC) && h.dialog() == null, 60000);
        shadowOf(host.current()).clickMenuItem(com.selvimex.partscatalog.R.id.printCatalog);
        // no PDF viewer here: the downloaded file goes to the system's chooser
        host.until(h -> h.screen().contains("no activity for Intent { act=android.intent.action.CHOOSER flg=0x1 clip={application/pdf"), 60000);
    }
}
