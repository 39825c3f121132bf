package com.selvimex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.selvimex.common.SBNavUtils;
import com.selvimex.dywidgets.MZActivity_Edit_SO;
import com.selvimex.mediapackage.MediaPackageTest;
import com.selvimex.service.serviceorder.activity.PaymentActivity;
import com.selvimex.service.serviceorder.activity.ServiceOrder_template_so;
import com.selvimex.service.servicequote.activity.ServiceQuoteViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import standin.AppHost;

/** Service jobs: the new service order form from its home tile, a related service order and its payments, the quote search. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrdersTest {

    private static final String FORM = "com.selvimex.service.servicequote.activity.ServiceQuote_template_so_activity";

    /** The home screen scrolled down to the last tiles (as the user does), showing the given tile. */
    static AppHost lastTiles(String user, String password, String tile) throws Exception {
        return MediaPackageTest.home(user, password).scrollTo("homegridview", tile).until(h -> h.shows(tile), 60000);
    }

    public static EditText field(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = field(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tileOpensTheNewServiceOrderFormAndSavesIt() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123").click("Service Orders");
        // the form makes the new record and loads the block's meta (the stand-in's ServiceOrder meta search)
        host.until(h -> h.current().getClass().getName().equals(FORM) && h.shows("Customer") && h.shows("Draft"), 60000);
        MZActivity_Edit_SO form = (MZActivity_Edit_SO) host.current();
        // its menu offers Payment
        RoboMenu menu = new RoboMenu(form);
        form.onCreateOptionsMenu(menu);
        assertEquals("Payment", String.valueOf(menu.findItem(2).getTitle()));

        ((EditText) form.findViewById(1002)).setText("Prairie Farm");
        form.onOptionsItemSelected(new RoboMenuItem(1));
        host.until(h -> h.shows("Saved Successfully"), 60000).click("OK");
        // the record on screen, as the server stored it
        assertTrue(form.domObjJSonString, form.domObjJSonString.contains("\"customerName\":\"Prairie Farm\"")
                && form.domObjJSonString.contains("\"entityType\":\"ServiceOrder\"")
                && form.domObjJSonString.contains("\"entityCode\":\"SO-1004\""));
        // among the service orders: opened by its id as a list row does (GET /serviceorder/retrieve)
        new SBNavUtils().openItemFromSB(form, "SERVICE_ORDER", new JSONObject(form.domObjJSonString).get("id").toString(), 4, "Draft");
        host.until(h -> h.current().getClass() == ServiceOrder_template_so.class && h.shows("Prairie Farm"), 60000);
    }

    @Test
    public void quoteSearchFindsOnTheServerAndOpensTheQuote() throws Exception {
        AppHost host = lastTiles("dealer", "dealer123", "Service Quotes").click("Service Quotes");
        host.until(h -> field(h.current().getWindow().getDecorView()) != null, 60000);
        EditText search = field(host.current().getWindow().getDecorView());
        search.setText("SQ-2002");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.until(h -> h.texts().stream().anyMatch(t -> t.contains("entityCode: SQ-2002")), 60000);
        assertFalse(host.texts().stream().anyMatch(t -> t.contains("SQ-2001")));

        host.click(host.texts().stream().filter(t -> t.contains("entityCode: SQ-2002")).findFirst().get());
        // the quote's fields (service_order_summary.json)
        host.until(h -> h.current() instanceof ServiceQuoteViewActivity && h.shows("Quote number") && h.shows("SQ-2002"), 60000);
        assertTrue(host.current().getIntent().getStringExtra("DOMAIN_OBJECT").contains("SQ-2002"));
    }

    @Test
    public void relatedServiceOrderShowsItsFieldsAndItsPayments() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123").click("Warranty Claims");
        host.until(h -> h.shows("Inbox"), 60000).click("Inbox");
        host.until(h -> h.shows("entityCode: CL-3001"), 60000).click("entityCode: CL-3001");
        host.until(h -> h.dialog() == null && h.shows("800"), 60000).click("800");
        host.until(h -> h.current() instanceof ServiceOrder_template_so && h.shows("Customer") && h.shows("Green Acres Farm"), 60000);
        assertTrue(host.shows("SO-1001"));

        host.current().onOptionsItemSelected(new RoboMenuItem(2));
        host.until(h -> h.texts().stream().anyMatch(t -> t.contains("paymentCode: PAY-3001")), 60000);
        // SO-1001's two payments, not another order's (PAY-3003 of SO-1002)
        ListView payments = (ListView) ((PaymentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.content_payment).getView();
        assertEquals(2, payments.getCount());
        assertTrue(payments.getItemAtPosition(1).toString().contains("paymentCode: PAY-3002"));
    }
}
