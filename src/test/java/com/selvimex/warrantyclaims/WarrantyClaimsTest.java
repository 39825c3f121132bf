package com.selvimex.warrantyclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvimex.mediapackage.MediaPackageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** The Warranty Claims tile opens the claims overview: New opens the claim form, whose save stores the claim. */
@RunWith(RobolectricTestRunner.class)
public class WarrantyClaimsTest {

    /**
     * Compared with getClass().getName().equals, so only this exact class matches, not a subclass.
     */
    private static final String FORM = "com.selvimex.warrantyclaims.activity.WarrantyClaims_template_activity";
    /**
     * Matched against fragments(), which lists only the visible fragments of the current
     * FragmentActivity.
     */
    private static final String OVERVIEW = "com.selvimex.warrantyclaims.fragment.WarrantyOverviewFragment";

    @Test
    public void tileOpensOverviewWhoseNewOpensClaimFormAndSaveStoresIt() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123").click("Warranty Claims");
        // Waiting for both the fragment and its Inbox text makes sure the tiles the next clicks
        // look for are already shown.
        host.until(h -> h.fragments().contains(OVERVIEW) && h.shows("Inbox"), 60000);

        host.click("New");
        host.until(h -> h.current().getClass().getName().equals(FORM), 60000);
        // the block's label in the action bar, not its code
        assertEquals("Claims", String.valueOf(host.current().getTitle()));
        // shows matches substrings, so the block's code must appear nowhere on screen, not even
        // inside a longer text.
        assertFalse(host.shows("SB_WARRANTY"));

        host.menu("Save");
        host.until(h -> h.shows("Saved Successfully"), 60000);

        assertTrue(host.screen(), host.shows("Saved Successfully"));
        // The intent of the form still names the block by its code, while the title shows its
        // label.
        assertEquals("SB_WARRANTY", host.current().getIntent().getStringExtra("SB_NAME"));
    }

    @Test
    public void overviewInboxListsServerClaimsAndCardOpensClaimDetails() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123").click("Warranty Claims");
        host.until(h -> h.fragments().contains(OVERVIEW) && h.shows("Inbox"), 60000);

        host.click("Inbox");
        // A click by text must match a whole line of a TextView (case ignored), so the full
        // "entityCode: CL-3001" line is used.
        host.until(h -> h.shows("entityCode: CL-3001"), 60000);
        host.click("entityCode: CL-3001");
        host.until(h -> h.current().getClass().getName().equals(FORM), 60000);
        // IS_NEW defaults to true here, so only an explicit false passes.
        assertEquals(false, host.current().getIntent().getBooleanExtra("IS_NEW", true));
    }

    @Test
    public void inboxSearchFindsClaimOnTheServerAndOpensIt() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123").click("Warranty Claims");
        host.until(h -> h.fragments().contains(OVERVIEW) && h.shows("Inbox"), 60000).click("Inbox");
        host.until(h -> h.shows("entityCode: CL-3001"), 60000);
        host.menu("Search");
        host.until(h -> h.current() instanceof com.selvimex.warrantyclaims.activity.WarrantyclaimsGlobalSearchResultsActivity, 60000);
        android.widget.EditText search = com.selvimex.service.ServiceOrdersTest.field(host.current().getWindow().getDecorView());
        search.setText("CL-3001");
        // Sends the keyboard's search action, as pressing its search key would.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        host.until(h -> h.texts().stream().anyMatch(t -> t.contains("entityCode: CL-3001")), 60000);
        // The text of the first row containing the code is taken from texts(), because clicking
        // needs the row's exact line.
        host.click(host.texts().stream().filter(t -> t.contains("entityCode: CL-3001")).findFirst().get());
        host.until(h -> h.current() instanceof com.selvimex.warrantyclaims.activity.WarrantyClaimsViewActivity, 60000);
        assertTrue(host.current().getIntent().getStringExtra("DOMAIN_OBJECT").contains("CL-3001"));
    }

    @Test
    public void overviewSupplierClaimsNewAndInboxWhoseCardOpensTheClaim() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123").click("Warranty Claims");
        // New supplier claim opens a new draft supplier claim
        host.until(h -> h.fragments().contains(OVERVIEW) && h.shows("New supplier claim"), 60000).click("New supplier claim");
        host.until(h -> h.current() instanceof com.selvimex.warrantyclaims.activity.SupplierClaims_template_activity, 60000);
        // The default is false, so only an explicit true passes.
        assertTrue(host.current().getIntent().getBooleanExtra("IS_NEW", false));
        assertTrue(host.current().getIntent().getStringExtra("DOMAIN_OBJECT").contains("\"entityStatus\":\"Draft\""));
        // its form (the SupplierClaim meta) shows the requester, the dealer as on a claim
        host.until(h -> h.shows("Source claim") && h.shows("Demo Dealer"), 60000);
        assertTrue(host.current().getIntent().getStringExtra("DOMAIN_OBJECT").contains("\"provider\":{\"providerId\":11,\"code\":\"D-100\""));
        // Once it is finishing, the host's next run pops this activity and resumes the overview
        // beneath it.
        host.current().finish();

        host.until(h -> h.fragments().contains(OVERVIEW) && h.shows("Supplier claims"), 60000).click("Supplier claims");
        host.until(h -> h.shows("entityCode: SC-4001"), 60000).click("entityCode: SC-4001");
        host.until(h -> h.current() instanceof com.selvimex.warrantyclaims.activity.SupplierClaims_template_activity
                && !h.current().getIntent().getBooleanExtra("IS_NEW", true), 60000);
        // The opened supplier claim's record is read from MZDataController's shared domain object,
        // not from the intent.
        assertTrue(com.selvimex.dywidgets.MZDataController.getInstance().getDomObjJSonString().contains("SC-4001"));
    }
}
