package com.selvimex.channelconnect;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.selvimex.channelconnect.products.ProductDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AppHost;

/** The product details screen, opened from a favourite product; its cart button adds to the user's cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

    @Test
    public void addToCartPutsTheProductInTheUsersCart() throws Exception {
        AppHost host = ProfileTest.loggedIn("dealer", "dealer123");
        // a favourite product in the right drawer's favourites (SBNavUtils.launchProductInfo, the ACTIVITY_PRODUCT_DETAILS action)
        host.openDrawer("end").click("Favourites").until(h -> h.shows("T-250 in Product"), 60000);
        host.click("T-250 in Product");
        host.until(h -> h.current() instanceof ProductDetailsActivity && h.shows("T-250") && h.shows("Tractor T-250") && h.dialog() == null, 30000);
        // the confirmation dialog, then the cart count refreshed from the server
        host.click("addCartLayout").until(h -> "1".equals(((TextView) h.current().findViewById(R.id.resultCount)).getText().toString()), 30000);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(android.R.id.message) != null
                && "Added Product to cart Successfully".equals(((TextView) d.findViewById(android.R.id.message)).getText().toString())));
    }
}
