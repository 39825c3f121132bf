package com.selvimex.partscatalog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** A BOM item whose image is an SVG schematic: the enhanced schematic page marks the references of its parts. */
@RunWith(RobolectricTestRunner.class)
public class EnhancedSchematicsTest {

    @Test
    public void anSvgImageOpensAsASchematicWithItsPartReferencesMarked() throws Exception {
        AppHost host = PartsCatalogTest.atResults().click("T-250 Parts Catalog");
        host.until(h -> h.fragments().contains(PartsCatalogTest.TOC) && h.shows("T-250 tractor") && h.dialog() == null, 60000).click("+").click("Filters");
        host.until(h -> h.fragments().contains(PartsCatalogTest.HOTSPOT) && schematic(h.current().getWindow().getDecorView()) != null, 60000);

        String page = shadowOf(schematic(host.current().getWindow().getDecorView())).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<text x=\"10\" y=\"55\" class=\"svg-text-class-Ref\">1</text>"));
        assertTrue(page, page.contains("<text x=\"100\" y=\"55\" class=\"svg-text-class\">Oil filter</text>"));
        assertTrue(page, page.contains("stroke-width:1.000") && page.contains("PartImageHotSpotFragment.openReferenceItem"));
    }

    private static WebView schematic(View v) {
        if (v instanceof WebView && shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = schematic(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
