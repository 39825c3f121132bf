package com.selvimex.productinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selvimex.common.SBDynamicSectionsHelper;
import com.selvimex.dywidgets.Info360SummaryFragment;
import com.selvimex.dywidgets.Info360Test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** Product 360 of a searched serial: its knowledge sections from the cross references, with counts. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    @Test
    public void product360ShowsTheSerialsKnowledgeAndServiceCounts() throws Exception {
        AppHost host = Info360Test.product360("T250", "T250-0001");
        host.until(h -> h.fragments().contains(Info360SummaryFragment.class.getName()), 60000);
        assertTrue(host.shows("Product 360") && host.shows("T250-0001"));

        // cross references: the knowledge categories, then one job each for their document types
        assertEquals(2, SBDynamicSectionsHelper.getInstance().getSectionsXrefList().size());
        assertEquals("[OM, SB]", SBDynamicSectionsHelper.getInstance().getSubSectionsXrefListMap().get("MANUALS").stream()
                .map(x -> x.getCode()).toList().toString());

        // Information: each category counted by one job (the serial's model, brand and category: 2 documents)
        host.click("Information").run(3000);
        host.click("Knowledge").until(h -> h.shows("Manuals") && h.shows("Training"), 20000);
        assertEquals(2, host.texts().stream().filter(t -> t.equals("(2)")).count());
        // the service orders of the serial, counted after their search attributes
        host.click("Service").until(h -> h.shows("Service Orders") && h.shows("(1)"), 20000);
    }
}
