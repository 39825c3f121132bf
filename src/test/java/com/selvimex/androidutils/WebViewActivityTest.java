package com.selvimex.androidutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selvimex.androidutils.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** The web viewer, opened from the organization screen's "register" link. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void theRegisterLinkOpensTheViewerOnItsPageWithItsTitle() throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("tv_register_link") != null, 20000);
        host.click("tv_register_link");
        host.until(h -> h.current() instanceof WebViewActivity, 20000);

        assertTrue(host.shows("Example Co"));
        // Got it (release notes) and Previous, Next (a guided list) stay hidden in their containers
        assertFalse(host.shows("Got it") || host.shows("Previous") || host.shows("Next"));
        WebView web = firstWebView(host.current().getWindow().getDecorView());
        assertEquals("http://info.vendor.example/demo-request", shadowOf(web).getLastLoadedUrl());
        // its requests (favourites, visit) are a guest's, not an expired session's: the viewer stays
        host.run(3000);
        assertTrue(host.current() instanceof WebViewActivity);
    }

    private static WebView firstWebView(View v) {
        if (v instanceof WebView && ((WebView) v).getUrl() != null) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = firstWebView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
