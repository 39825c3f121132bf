package com.selvimex.androidutils;

import static org.junit.Assert.assertTrue;

import com.selvimex.androidutils.webview.KCTaxonomyScreen;
import com.selvimex.androidutils.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/**
 * The taxonomy screen from the web viewer's menu. A guest (viewer opened by the organization screen's register link)
 * asks /kb/retrieve without a session cookie when the locator-without-login feature is off: a guest's request, not an
 * expired session's, so the screen stays.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxonomyScreenTest {

    @Test
    public void aGuestsTaxonomyRequestWithoutSessionKeepsTheScreen() throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("tv_register_link") != null, 20000).click("tv_register_link");
        host.until(h -> h.current() instanceof WebViewActivity, 20000);

        host.menu("menu_taxonomy_list");
        host.until(h -> h.current() instanceof KCTaxonomyScreen, 20000).run(3000);

        assertTrue(host.screen(), host.current() instanceof KCTaxonomyScreen);
    }
}
