package com.selvimex.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.selvimex.mediapackage.MediaPackageTest;
import com.selvimex.service.servicequote.activity.ServiceQuoteViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import standin.AppHost;

/** Service jobs from the home tiles: the service order form and its payments, the quote search. */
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
    public void tileOpensTheNewServiceOrderForm() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123").click("Service Orders");
        host.until(h -> h.current().getClass().getName().equals(FORM), 20000);

        assertTrue(host.shows("SB_SERVICE_ORDER"));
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
        host.until(h -> h.current() instanceof ServiceQuoteViewActivity, 60000);
        assertTrue(host.current().getIntent().getStringExtra("DOMAIN_OBJECT").contains("SQ-2002"));
    }

    @Test
    public void serviceOrderPaymentListsTheServersPayments() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123").click("Service Orders");
        host.until(h -> h.current().getClass().getName().equals(FORM), 60000);
        host.current().onOptionsItemSelected(new RoboMenuItem(2));
        host.until(h -> h.texts().stream().anyMatch(t -> t.contains("paymentCode: PAY-3002")), 60000);

        assertTrue(host.current() instanceof com.selvimex.service.serviceorder.activity.PaymentActivity);
        assertTrue(host.shows("Payment"));
    }
}
