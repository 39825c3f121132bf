package com.selvimex.androidutils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.selvimex.androidutils.webview.KCTaxonomyScreen;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.blackbox.CxCloudActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/**
 * The taxonomy screen from the web viewer's menu. A guest (viewer opened by the organization screen's register link)
 * asks /kb/retrieve without a session when the locator-without-login feature is off; the session-expired answer
 * takes the app back to the organization screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxonomyScreenTest {

    @Test
    public void aGuestsTaxonomyRequestWithoutSessionReturnsToTheStart() throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("tv_register_link") != null, 20000).click("tv_register_link");
        host.until(h -> h.current() instanceof WebViewActivity, 20000);

        shadowOf(host.current()).clickMenuItem(R.id.menu_taxonomy_list);
        host.until(h -> h.current() instanceof CxCloudActivity && h.find("edt_organization") != null, 20000);

        assertTrue(host.screen(), host.screen().contains("start " + KCTaxonomyScreen.class.getName()));
    }
}
