package com.selvimex.partscatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;

import com.selvimex.couchbase.CouchbaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

/** The parts area from the home tile "Parts Catalog", through the app's classes and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text measured as on a device, as the start command's
public class PartsCatalogTest {

    static final String OVERVIEW = "com.selvimex.parts.common.PartsOverviewFragment";
    static final String GET_START = "com.selvimex.partscatalog.fragments.PartsCatalogGetStartFragment";
    static final String RESULTS = "com.selvimex.partscatalog.fragments.PartsCatalogGlobalSearchResultsFragment";
    static final String TOC = "com.selvimex.partscatalog.fragments.PartsCatalogTableOfContentFragment";
    static final String HOTSPOT = "com.selvimex.partscatalog.fragments.PartImageHotSpotFragment";

    static AppHost home() throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("edt_organization") != null, 20000);
        host.type("edt_organization", "demo").click("btn_organization_continue");
        host.until(h -> h.find("et_userName") != null, 20000);
        host.type("et_userName", "dealer").type("et_reg_mail_id", "dealer123").click("btn_login");
        return host.until(h -> h.shows("Parts Catalog"), 30000).run(3000);
    }

    static AppHost atOverview() throws Exception {
        AppHost host = home().click("Parts Catalog");
        return host.until(h -> h.fragments().contains(OVERVIEW), 20000);
    }

    static AppHost atResults() throws Exception {
        AppHost host = atOverview().click("Parts Catalog");
        host.until(h -> h.fragments().contains(GET_START), 20000).click("Search");
        return host.until(h -> h.fragments().contains(RESULTS) && h.shows("T-250 Parts Catalog") && h.dialog() == null, 20000);
    }

    /** Table of contents → expand the model ("+") → "Engine": the hotspot viewer, its parts list in the right drawer. */
    static AppHost atHotspot() throws Exception {
        AppHost host = atResults().click("T-250 Parts Catalog");
        host.until(h -> h.fragments().contains(TOC) && h.shows("T-250 tractor") && h.dialog() == null, 60000).click("+").click("Engine");
        host.until(h -> h.fragments().contains(HOTSPOT) && h.dialog() == null, 60000).openDrawer("end");
        return host.until(h -> h.shows("Oil filter"), 60000);
    }

    /** Taps an icon (by id) of the list row that shows the text, as a finger on the icon does. */
    static AppHost tapRowIcon(AppHost host, String rowText, String id) throws Exception {
        View row = host.find(rowText);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        row.findViewById(host.app().getResources().getIdentifier(id, "id", host.app().getPackageName())).performClick();
        return host.run(500);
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
        assertTrue(host.shows("Results 2"));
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

    /** The T-250 catalog's row download icon, then the search again offline: the saved catalogs, listed from Couchbase. */
    static AppHost atOfflineResults() throws Exception {
        AppHost host = tapRowIcon(atResults(), "T-250 Parts Catalog", "txt_parts_dwnld");
        host.until(h -> CouchbaseHandler.getInstance().getDocumentIfExist("300", "SB_PARTS_CATALOG") != null, 60000);
        for (NetworkInfo network : ((ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        host.current().finish();
        host.until(h -> h.fragments().contains(GET_START), 20000).click("Search");
        return host.until(h -> h.fragments().contains(RESULTS) && h.shows("T-250 Parts Catalog"), 60000);
    }

    /** A row's download icon saves the catalog's contents and its Couchbase record; offline, the search lists it and opens its contents. */
    @Test
    public void aDownloadedCatalogIsListedAndOpenedOffline() throws Exception {
        AppHost host = atOfflineResults().click("T-250 Parts Catalog");
        host.until(h -> h.fragments().contains(TOC) && h.shows("T-250 tractor"), 60000);
    }

    /** A catalog found by the knowledge center's search opens as a recent one: its contents retrieved by its id. */
    @Test
    public void aCatalogFoundInTheKnowledgeSearchOpensItsContents() throws Exception {
        AppHost host = home().click("Knowledge Center");
        host.until(h -> h.shows("Service Bulletins"), 20000).type("kc_search_value", "Parts Catalog").click("kc_search_icon");
        host.until(h -> h.shows("T-250 Parts Catalog"), 60000).click("T-250 Parts Catalog");
        host.until(h -> h.fragments().contains(TOC) && h.shows("T-250 tractor"), 60000);
    }

    @Test
    public void aBomItemOfTheContentsOpensItsHotspotImageWithItsPartsList() throws Exception {
        AppHost host = atHotspot();
        assertTrue(host.shows("NF-1001"));
        assertTrue(host.shows("ENG"));
        // a row is as high as its parts: the second row's info icon is on the screen, wide enough to tap
        host.until(h -> h.find("txt_info_icon#2") != null && h.find("txt_info_icon#2").getWidth() > 0, 20000);
        // the BOM item's image (the stand-in's 32x32 part-200.png) is shown in the hotspot view
        host.until(h -> h.find("image_hotspot").isShown() && ((android.widget.ImageView) h.find("image_hotspot")).getDrawable() instanceof android.graphics.drawable.BitmapDrawable, 60000);
        android.graphics.Bitmap image = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) host.find("image_hotspot")).getDrawable()).getBitmap();
        assertEquals(32, image.getWidth());
        assertEquals(32, image.getHeight());
    }

    /** A BOM item whose image is a 3D model at an absolute URL: the viewer loads it straight, with no token. */
    @Test
    public void aThreeDImageAtAnAbsoluteUrlLoadsIntoTheViewer() throws Exception {
        AppHost host = atResults().click("T-250 Parts Catalog");
        host.until(h -> h.fragments().contains(TOC) && h.shows("T-250 tractor") && h.dialog() == null, 60000).click("+").click("Cab");
        host.until(h -> h.fragments().contains(HOTSPOT) && h.find("webView_image_3d") != null && h.find("webView_image_3d").isShown(), 60000);
        assertEquals(com.selvimex.CommonUtilities.getInstance().getBaseURL(host.app()) + "/knowledge/s3/retrieve?path=cab-3d.html",
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) host.find("webView_image_3d")).getLastLoadedUrl());
    }

    @Test
    public void aPartsCommentIsSavedAndShownAgainFromTheServersCopy() throws Exception {
        AppHost host = tapRowIcon(atHotspot(), "Oil filter", "comments_icon");
        host.until(h -> h.find("editComments") != null, 60000);
        assertEquals("Torque to 25 Nm", ((android.widget.TextView) host.find("editComments")).getText().toString());
        host.type("editComments", "Torque to 30 Nm").click("btnSave");
        host.until(h -> "Saved Successfully".equals(ShadowToast.getTextOfLatestToast()), 60000);
        tapRowIcon(host, "Oil filter", "comments_icon").until(h -> h.find("editComments") != null, 60000);
        assertEquals("Torque to 30 Nm", ((android.widget.TextView) host.find("editComments")).getText().toString());
    }

    @Test
    public void aPartIsAddedToTheCartFromTheHotspotListAndTheCartListsIt() throws Exception {
        AppHost host = tapRowIcon(atHotspot(), "Oil filter", "txt_cart_img");
        host.until(h -> h.dialog() != null && h.shows("Cancel"), 60000).click("+").click("OK");
        host.until(h -> "Added to cart".equals(ShadowToast.getTextOfLatestToast()), 60000);
        // the badge's cart is retrieved again after the add
        host.until(h -> new com.google.gson.Gson().toJson(com.selvimex.androidutils.cart.PickListDetails.getInstance().getPickList()).contains("NF-1001"), 60000);
        // the cart's badge in the toolbar (shown with FEATURE_SHOW_CART to a user with ShoppingCart_Save) lists the cart
        host.click("badge_layout_txt_icon").until(h -> h.shows("NF-1001 - Oil filter x 2"), 60000);
    }

    @Test
    public void thePartsInfoIconShowsItsInformationWithTheCountsOfItsRelatedRecords() throws Exception {
        AppHost host = tapRowIcon(atHotspot(), "Oil filter", "txt_info_icon");
        host.until(h -> h.shows("Part stock items(1)") && h.shows("Part serials(2)") && h.shows("Part substitutes(1)"), 60000);
        assertTrue(host.shows("M20x1.5"));      // attribute
        assertTrue(host.shows("13.05"));        // net price
        assertTrue(host.shows("Quantity:1"));   // kit item NF-1002
        // a section's header lists its records (the part's serials, searched on the server)
        host.click("Part serials(2)").until(h -> h.shows("OF-0002"), 60000);
    }

    @Test
    public void theAccessoriesPanelListsTheBomItemsAccessoriesAndAddsOneToTheCart() throws Exception {
        AppHost host = atHotspot();
        // the panel spinner: an empty first entry, then the PartsCatalogPanelType catalog (Parts list, Accessories, …)
        ((android.widget.Spinner) host.find("panelTypeSpinner")).setSelection(2);
        host.until(h -> h.shows("Engine block heater"), 60000);
        // the info icon opens the accessory's own product
        tapRowIcon(host, "Engine block heater", "txt_info_icon");
        host.until(h -> h.current() instanceof com.selvimex.channelconnect.products.ProductDetailsActivity && h.shows("NF-1005"), 60000).current().finish();
        tapRowIcon(host.until(h -> h.current() instanceof com.selvimex.partscatalog.activity.PartsCatalogAccessoriesActivity && h.shows("Engine block heater") && h.dialog() == null, 60000), "Engine block heater", "txt_cart_icon");
        host.until(h -> h.dialog() != null && h.shows("Added Product to cart Successfully"), 60000).click("Ok");
        // the cart's line is the accessory's own product, not the BOM item's model
        host.current().finish();
        host.until(h -> h.fragments().contains(HOTSPOT), 60000).click("badge_layout_txt_icon").until(h -> h.shows("NF-1005 x 1"), 60000);
        assertFalse(host.screen(), host.shows("T-250 x"));
    }

    /** The image's Print catalog: the server makes the PDF of the item or of the whole catalog; the app downloads it and hands it to a viewer app, which the host has none of. */
    @Test
    public void printingTheContentsOrTheImageGetsTheirPdfAndOpensItInAViewer() throws Exception {
        AppHost host = atResults().click("T-250 Parts Catalog");
        host.until(h -> h.fragments().contains(TOC) && h.shows("T-250 tractor") && h.dialog() == null, 60000).click("+").click("Engine");
        host.until(h -> h.fragments().contains(HOTSPOT) && h.dialog() == null, 60000);
        host.menu("Print_catalog").click("Current item");
        String viewer = "no activity for Intent { act=android.intent.action.CHOOSER flg=0x1 clip={application/pdf";
        host.until(h -> h.screen().contains(viewer), 60000);
        host.menu("Print_catalog").click("Whole catalog");
        host.until(h -> h.screen().split(java.util.regex.Pattern.quote(viewer), -1).length == 3, 60000);
    }

    /** A quantity typed on the part's information with more digits than an int holds is kept, and plus steps it. */
    @Test
    public void aQuantityLongerThanAnIntIsKeptAndSteppedOnThePartsInformation() throws Exception {
        AppHost host = tapRowIcon(atHotspot(), "Oil filter", "txt_info_icon");
        host.until(h -> h.find("qty_edit") != null && h.shows("Add to cart"), 60000);
        host.type("qty_edit", "99999999999").click("+");
        assertEquals("100000000000", ((android.widget.TextView) host.find("qty_edit")).getText().toString());
    }
}
