package com.selvimex.partscatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.enhancedschematics.EnhancedSchematics;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    /** A line's stroke width in another unit is left as written, and one spaced around its ':' is widened too: the page is built. */
    @Test
    public void aStrokeWidthWithAUnitOrSpacedIsReadAndThePageBuilt() {
        String page = page("<svg width=\"200\" height=\"100\"><line x1=\"20\" y1=\"50\" x2=\"90\" y2=\"50\" style=\"stroke:#000;stroke-width:0.2mm\"/>"
                + "<line x1=\"20\" y1=\"60\" x2=\"90\" y2=\"60\" style=\"stroke:#000;stroke-width : 0.25\"/><text x=\"100\" y=\"55\">Oil filter</text></svg>", null);
        assertTrue(page, page.contains("stroke:#000;stroke-width:0.2mm") && page.contains("stroke:#000;stroke-width:1.000") && page.contains("Oil filter"));
    }

    /** A search hit on a label placed by its transform (no x or y, as drawing editors write it) is found at SVG's default 0, 0: the page is built. */
    @Test
    public void aSearchFindsALabelPlacedByItsTransform() {
        String page = page("<svg width=\"200\" height=\"100\"><text transform=\"matrix(1 0 0 1 100 55)\" style=\"fill:rgb(0,0,0)\">Oil filter</text></svg>", "oil");
        assertTrue(page, page.contains("fill:rgb(255,0,0)"));
        assertEquals(1, EnhancedSchematics.getInstance().searchedTextContentHashMap.size());
    }

    /** The schematic page the enhanced schematic builds for an SVG (no part references), searching for the query. */
    private static String page(String svg, String searchQuery) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        return EnhancedSchematics.getInstance().getSchematicHtmlData(activity, new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), searchQuery, null);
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
