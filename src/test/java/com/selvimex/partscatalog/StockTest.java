package com.selvimex.partscatalog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvimex.androidutils.Utils;
import com.selvimex.domain.stockitem.StockItem;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.mediapackage.MediaPackageTest;
import com.selvimex.offlinedataapi.OfflineDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** Stock records: new ones from the inventory overview's actions, the stock movements inbox from its home tile. */
@RunWith(RobolectricTestRunner.class)
public class StockTest {

    /** Types into the form field under the label, as the user does. */
    static AppHost field(AppHost host, String label, String value) throws Exception {
        ((EditText) ((ViewGroup) host.find(label).getParent()).getChildAt(1)).setText(value);
        return host.run(300);
    }

    /** Taps Save in the screen's menu and OK on the answer; the screen reopens with the server's copy. */
    static AppHost save(AppHost host) throws Exception {
        host.menu("Save");
        host.until(h -> h.dialog() != null && h.shows("Saved success"), 60000).click("ok");
        return host.until(h -> h.dialog() == null && MZDataController.getInstance().getDomObjJSonString().contains("\"id\""), 60000);
    }

    static long savedId() {
        return new Gson().fromJson(MZDataController.getInstance().getDomObjJSonString(), StockItem.class).getId();
    }

    @Test
    public void aNewStockMovementFromTheInventoryOverviewIsStoredByTheServer() throws Exception {
        AppHost host = PartsCatalogTest.atOverview().click("Inventory");
        host.click("Stock Movement").until(h -> h.shows("To location"), 60000);
        assertTrue(host.shows("D-100"));   // from the dealer's business entity
        save(field(host, "To location", "W-200"));
        assertTrue(savedId() > 1);
        assertTrue(host.shows("W-200"));
    }

    /** Forgets the stored screen definition of a smart block, as before its first download. */
    static void forgetMeta(AppHost host, String sbName) {
        new OfflineDataHelper().removeEntityFromDB(host.app(), Utils.getInstance().getMetaStorageName(host.app(), sbName) + "_META_JSON");
    }

    /** Without the stored screen definition, the action downloads its own first, then opens the form. */
    @Test
    public void theOverviewsActionsDownloadAMissingScreenDefinitionAndOpenTheirForm() throws Exception {
        AppHost host = PartsCatalogTest.atOverview().click("Inventory");
        forgetMeta(host, "SB_STOCKMOVEMENT");
        forgetMeta(host, "SB_STOCK_TRANSACTION");
        host.click("Stock Movement").until(h -> h.shows("To location") && h.shows("D-100"), 60000);
        host.current().finish();
        host.run(1000).click("New Stock Transaction").until(h -> h.shows("Transaction type"), 60000);
    }

    @Test
    public void aNewStockItemAndANewStockTransactionAreStoredByTheServer() throws Exception {
        AppHost host = PartsCatalogTest.atOverview().click("Inventory");
        host.click("New Inventory").until(h -> h.shows("Quantity"), 60000);
        // the required Item left empty: the form's check refuses the save and names the field
        host.menu("Save");
        host.until(h -> h.dialog() != null && h.shows("Item is required"), 60000).click("OK");
        host.until(h -> h.dialog() == null && h.shows("Quantity"), 60000);
        save(field(field(host, "Item", "NF-1001"), "Quantity", "4"));
        assertTrue(host.shows("NF-1001") && savedId() > 700);
        host.current().finish();
        host.run(1000).click("New Stock Transaction").until(h -> h.shows("Transaction type"), 60000);
        save(field(host, "Item", "NF-1002"));
        assertNotNull(savedId());
        assertTrue(host.shows("Receipt"));
    }

    /** Searches in the inventory overview's search screen and taps the first row found. */
    static AppHost openFirstFound(AppHost host, String text) throws Exception {
        host.until(h -> h.current() instanceof GlobalSearchResultDisplayActivity, 60000);
        ViewGroup layout = (ViewGroup) ((ViewGroup) host.current().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText(text);
        ((EditText) layout.getChildAt(0)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView rows = (ListView) layout.getChildAt(2);
        host.until(h -> rows.getChildCount() > 0, 60000);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        return host.run(300);
    }

    /** The overview's inventory searches list the server's stock items and transactions; a row opens the saved record by its id. */
    @Test
    public void theInventorySearchesOpenASavedStockItemAndTransaction() throws Exception {
        AppHost host = PartsCatalogTest.atOverview().click("Inventory");
        openFirstFound(host.click("Search Inventory"), "MAIN");
        host.until(h -> h.current().getClass().getSimpleName().equals("CustomeStockItemActivity") && h.shows("NF-1001"), 60000);
        host.current().finish();
        host.run(500).current().finish();
        openFirstFound(host.run(1000).click("Search Inventory Transaction"), "Issue");
        host.until(h -> h.current().getClass().getSimpleName().equals("CustomeStockTransactionActivity") && h.shows("Issue"), 60000);
        assertTrue(host.shows("NF-1002"));
    }

    @Test
    public void theStockMovementsTileListsTheServersMovementsAndOpensOneById() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123").until(h -> h.shows("Parts Catalog"), 30000).run(3000);
        forgetMeta(host, "SB_STOCKMOVEMENT");   // the inbox downloads it again
        host.scrollTo("homegridview", "Stock Movements").until(h -> h.shows("Stock Movements"), 60000).click("Stock Movements");
        host.until(h -> h.shows("toLocationCd: W-100"), 60000).click("toLocationCd: W-100");
        host.until(h -> h.current().getClass().getSimpleName().equals("CustomerStockMovementActivity") && h.shows("Pending"), 60000);
        assertTrue(host.shows("W-100"));
    }
}
