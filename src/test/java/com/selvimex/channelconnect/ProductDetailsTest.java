package com.selvimex.channelconnect;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.channelconnect.products.ProductDetailsActivity;
import com.selvimex.common.SBNavUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** The product details screen, opened the way a favourite product opens it; its cart button adds to the user's cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

    @Test
    public void addToCartPutsTheProductInTheUsersCart() throws Exception {
        AppHost host = ProfileTest.loggedIn("dealer", "dealer123");
        new SBNavUtils().launchProductInfo((AppCompatActivity) host.current(), "100", null);
        host.until(h -> h.current() instanceof ProductDetailsActivity && h.shows("T-250") && h.dialog() == null, 30000);
        host.click("addCartLayout").until(h -> h.shows("Added Product to cart Successfully"), 30000);

        assertEquals("1", ((TextView) host.current().findViewById(R.id.resultCount)).getText().toString());
    }
}
