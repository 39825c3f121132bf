/*
 * Switches the panes view feature on before each test, then logs the dealer in through the
 * organization and credential screens and walks the product tree. It checks the expand control's
 * drawable before and after opening a brand, opens a category to list its models, and then checks
 * that a model leads to its product details and a category name to its category information.
 */
package com.selvimex.dywidgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.categoryinformation.activity.CategoryInformationViewActivity;
import com.selvimex.channelconnect.products.ProductDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;

/** With FEATURE_ENABLE_PANES_VIEW the home is the panes view: the product tree of the user's brands, categories and models. */
@RunWith(RobolectricTestRunner.class)
public class ProductTreeTest {

    /**
     * Runs before the test launches the app, so the flag is already set when the home screen is
     * chosen after login.
     */
    @Before
    public void panesOn() {
        CommonUtilities.getInstance().getServiceProperties(RuntimeEnvironment.getApplication(), "features.properties")
                .setProperty("FEATURE_ENABLE_PANES_VIEW", "true");
    }

    @Test
    public void panesHomeShowsTheProductTree() throws Exception {
        AppHost host = new AppHost().launch().until(h -> h.find("edt_organization") != null, 60000);
        host.type("edt_organization", "demo").click("btn_organization_continue");
        host.until(h -> h.find("et_userName") != null, 60000);
        host.type("et_userName", "dealer").type("et_reg_mail_id", "dealer123").click("btn_login");
        host.until(h -> h.shows("Northfield") && h.shows("Parts Catalog"), 60000);
        // the expand control is its placeholder image, plus while closed and minus once open
        TextView expand = (TextView) ((ViewGroup) host.find("Northfield").getParent()).getChildAt(0);
        // The control carries no text; its state shows only through its left compound drawable,
        // index 0 of getCompoundDrawables.
        assertEquals("", expand.getText().toString());
        // The Robolectric shadow records which resource the drawable was created from, so plus and
        // minus are told apart by resource id rather than by pixels.
        assertEquals(R.drawable.expand_plus, shadowOf(expand.getCompoundDrawables()[0]).getCreatedFromResId());
        expand.performClick();
        host.until(h -> h.shows("Tractors"), 60000);
        assertEquals(R.drawable.expand_minus, shadowOf(expand.getCompoundDrawables()[0]).getCreatedFromResId());
        ((ViewGroup) host.find("Tractors").getParent()).getChildAt(0).performClick();
        host.until(h -> h.shows("Tractor T-250"), 60000);

        // a model opens its product details (GET /productInfo), a category its category information
        host.click("Tractor T-250").until(h -> h.current() instanceof ProductDetailsActivity && h.shows("T-250"), 60000);
        // Finishing the details screen returns to the panes home, where the open tree shows
        // Tractors again.
        host.current().finish();
        // Clicking the category's name, not its expand control, opens the category information
        // screen.
        host.until(h -> h.shows("Tractors"), 60000).click("Tractors");
        host.until(h -> h.current() instanceof CategoryInformationViewActivity && h.shows("TRC"), 60000);
    }
}
