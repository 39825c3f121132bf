package com.selvimex.knowledgecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.selvimex.knowledgecenter.activity.OwnerSupportActivity;
import com.selvimex.livesupport.activity.LiveSupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

/** Owner guide and live support, from their home tiles. */
@RunWith(RobolectricTestRunner.class)
public class SupportScreensTest {

    public static AppHost atHome(String tile) throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("edt_organization") != null, 60000);
        host.type("edt_organization", "demo").click("btn_organization_continue");
        host.until(h -> h.find("et_userName") != null, 60000);
        host.type("et_userName", "dealer").type("et_reg_mail_id", "dealer123").click("btn_login");
        host.until(h -> h.shows("Owner Guide"), 60000);
        // The user scrolls the grid down to the tile.
        return host.scrollTo("homegridview", tile);
    }

    @Test
    public void ownerGuideTileOpensTheOwnerGuideSearchAndListsOwnerGuides() throws Exception {
        AppHost host = atHome("Owner Guide").click("Owner Guide");
        host.until(h -> h.current() instanceof OwnerSupportActivity && h.find("kc_qs_value") != null, 60000);
        assertTrue(host.fragments().contains("com.selvimex.knowledgecenter.fragment.OwnerSupportHomeFragment"));
        // Its search lists the owner guides only (the guided map holds the text too).
        host.type("kc_qs_value", "guide").click("kc_qs_go");
        host.until(h -> h.shows("Owner guide: safe mowing"), 60000);
        assertTrue(host.shows("Records 1"));
        // The card shows the entity's result attributes by their labels, and the refine panel has its definition.
        assertTrue(host.shows("Type:OG | Brand:NF | Updated:2024-05-02"));
        assertTrue(!String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Cannot load Filter"));
    }

    @Test
    public void liveSupportTileAsksForAStreamAndWatchesItThroughATurnOfTheDevice() throws Exception {
        AppHost host = atHome("Live Support").click("Live Support");
        host.until(h -> h.current() instanceof LiveSupportActivity && h.shows("Watch"), 60000);
        host.type("live_stream_name", "bay-3").click("Watch");
        host.until(h -> h.shows("Watching: rtmp://127.0.0.1:8554/live/bay-3"), 60000);
        // the device is turned: the stream screen is restored, not replaced by the stream-name screen anew
        android.app.Activity before = host.current();
        before.recreate();
        host.until(h -> h.current() != before, 10000).run(3000);
        assertEquals(host.screen(), java.util.Collections.singletonList("com.selvimex.livesupport.fragments.NewSubscribeStreamFragment"), host.fragments());
    }
}
