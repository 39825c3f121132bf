package com.selvimex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.dywidgets.MZBaseDyActivity;
import com.selvimex.schematics.activity.SchematicsGlobalResultDisplayActivity;
import com.selvimex.schematics.db.SchematicsSQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** Record jobs from the home screen: a record opened as a list opens it, a claim opened for edit holds its lock, the schematics recents. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    private static final String LOGIN = "com.selvimex.channelconnect.fragment.LoginFragment";

    private AppHost home() throws Exception {
        AppHost host = new AppHost().launch().until(h -> h.find("edt_organization") != null, 20000);
        host.type("edt_organization", "demo").click("btn_organization_continue");
        host.until(h -> h.fragments().contains(LOGIN), 20000);
        host.type("et_userName", "dealer").type("et_reg_mail_id", "dealer123").click("btn_login");
        return host.until(h -> h.shows("Notifications"), 30000);
    }

    private static ListView list(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = list(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void serviceOrderOpenedFromAListShowsItsRecord() throws Exception {
        AppHost host = home();
        // as an inbox row does: board name, master_Id, view mode 4, status
        new SBNavUtils().openItemFromSB((AppCompatActivity) host.current(), "SERVICE_ORDER", "800", 4, "Open");
        host.until(h -> h.current().getClass().getSimpleName().equals("ServiceOrder_template_so"), 20000);

        // the record (GET /serviceorder/retrieve?id=800) goes to the screen through the data controller
        String domain = com.selvimex.dywidgets.MZDataController.getInstance().getDomObjJSonString();
        assertTrue(domain, domain.contains("SO-1001"));
        assertEquals(4, host.current().getIntent().getIntExtra("MODE", 0));
    }

    @Test
    public void serviceQuoteOpenedByItsBoardNameShowsItsRecord() throws Exception {
        // a dealer who may open service quotes (the stand-in's users hold no such role)
        AppHost.startServer();
        java.util.Map<String, com.google.gson.JsonArray> collections = org.robolectric.util.ReflectionHelpers.getField(
                org.robolectric.util.ReflectionHelpers.getStaticField(AppHost.class, "server"), "collections");
        com.google.gson.JsonArray roles = collections.get("users").get(0).getAsJsonObject().getAsJsonArray("roles");
        com.google.gson.JsonObject quotes = new com.google.gson.JsonObject();
        quotes.addProperty("name", "SB_SERVICE_QUOTE");
        roles.add(quotes);
        try {
            AppHost host = home();
            // as a related item's row does: the block's board name, the record's id and a bundle (here naming the quote's retrieve)
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putString("SERVICE_URL", "/servicequote/retrieve");
            SBNavUtils nav = new SBNavUtils();
            nav.openItemFromSB((AppCompatActivity) host.current(), "SB_SERVICE_QUOTE", "850", 4, "Draft", bundle);
            // the quote's screen definitions for the user's quote roles (the dealer holds none: customer), as SERVICE_QUOTE asks
            assertTrue(nav.elasticMetaURL, nav.elasticMetaURL.endsWith("sbName:ServiceQuote%20AND%20function:customer"));
            host.until(h -> h.current().getClass().getSimpleName().equals("ServiceQuote_template_so_activity"), 20000);
            // the quote's record (the stand-in has no quote meta to lay its fields out)
            assertTrue(host.current().getIntent().getStringExtra("DOMAIN_OBJECT").contains("SQ-2001"));
        } finally {
            roles.remove(quotes);
        }
    }

    @Test
    public void supportRecordOfTheTenantWithItsOwnEditScreenOpensThatScreenOnly() throws Exception {
        AppHost host = home();
        // a tenant with its own support edit screen (the stand-in's tenant is another)
        Object source = com.selvimex.androidutils.brandingmanager.CXBranding.getInstance().getCxCloudConfigSource();
        Object tenant = org.robolectric.util.ReflectionHelpers.getField(source, "tenantCode");
        org.robolectric.util.ReflectionHelpers.setField(source, "tenantCode", "edax");
        try {
            // as an inbox row does: board name, master_Id, view mode 4, status
            new SBNavUtils().openItemFromSB((AppCompatActivity) host.current(), "SB_SUPPORT", "700", 4, "Open");
            android.content.Intent edit = org.robolectric.Shadows.shadowOf(host.app()).getNextStartedActivity();
            assertEquals("700", edit.getBundleExtra("supViewBundle").getString("supportNumber"));
            assertFalse(edit.getBundleExtra("supViewBundle").containsKey("tabIndex"));
            // no second screen (the view screen) opens after it
            assertNull(org.robolectric.Shadows.shadowOf(host.app()).getNextStartedActivity());
        } finally {
            org.robolectric.util.ReflectionHelpers.setField(source, "tenantCode", tenant);
        }
    }

    /** A second user's call to the stand-in server: logs in, then tries to take the lock of claim 900. */
    private static String otherUserAcquires() throws Exception {
        String cookie = null;
        String answer = null;
        for (String[] call : new String[][]{{"/login", "{\"loginId\":\"tech\",\"password\":\"tech123\"}"},
                {"/entitylock/acquire", "{\"entityId\":\"900\",\"entityType\":\"Claim\",\"entityLockInfo\":{\"holdLock\":\"Y\"}}"}}) {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:18080" + call[0]).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            if (cookie != null) {
                c.setRequestProperty("Cookie", cookie);
            }
            c.getOutputStream().write(call[1].getBytes("UTF-8"));
            answer = new String(c.getInputStream().readAllBytes(), "UTF-8");
            cookie = cookie != null ? cookie : c.getHeaderField("Set-Cookie").split(";")[0];
        }
        return answer;
    }

    private static MZBaseDyActivity openClaimFromTheInbox(AppHost host) throws Exception {
        host.click("Warranty Claims").until(h -> h.shows("Inbox"), 60000).click("Inbox");
        host.until(h -> h.shows("entityCode: CL-3001"), 60000).click("entityCode: CL-3001");
        return (MZBaseDyActivity) host.until(h -> h.current() instanceof MZBaseDyActivity, 60000).current();
    }

    @Test
    public void claimOpenedForEditHoldsItsLockUntilLeft() throws Exception {
        AppHost host = home();
        MZBaseDyActivity claim = openClaimFromTheInbox(host);
        host.until(h -> claim.entityLockInfo != null, 20000);
        assertTrue(claim.isSelfAcquiredEntityLock && claim.entityLockedToken != null);
        assertTrue(otherUserAcquires().contains("locked by dealer"));

        // back releases the lock (no unsaved changes), so the other user gets it
        claim.onBackPressed();
        host.until(h -> claim.isFinishing() && claim.entityLockInfo == null, 20000);
        assertTrue(otherUserAcquires().contains("SUCCESS"));

        // now held by the other user: the claim opens in view mode with the lock notice
        host.until(h -> h.shows("entityCode: CL-3001"), 60000).click("entityCode: CL-3001");
        host.until(h -> h.current() != claim && h.current() instanceof MZBaseDyActivity && ((MZBaseDyActivity) h.current()).isOutsideEntityLock, 20000);
        assertEquals(3, ((MZBaseDyActivity) host.current()).MODE);
        assertTrue(host.shows("Locked by another user"));
        // the notice names the holder and the lock's date and time, from the server's answer (as sent, or in the user's format once loaded)
        assertTrue(host.screen(), host.texts().contains("tech") && host.texts().stream().anyMatch(t -> t.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")));
        // view mode keeps the record as it is: its menu has no Save
        assertThrows(AssertionError.class, () -> host.menu("Save"));
    }

    @Test
    public void schematicOpenedFromItsSearchJoinsTheRecents() throws Exception {
        AppHost host = home();
        host.click("Parts Catalog").until(h -> h.shows("Enhanced Schematics"), 20000).click("Enhanced Schematics");
        host.until(h -> h.current() instanceof SchematicsGlobalResultDisplayActivity && h.texts().stream().anyMatch(t -> t.contains("T-250 Hydraulic Schematic")), 20000);
        ListView results = list(host.current().getWindow().getDecorView());
        results.performItemClick(results.getChildAt(0), 0, 0);
        host.until(h -> h.current() instanceof WebViewActivity, 10000);

        try (Cursor recents = new SchematicsSQLiteHelper(host.app()).getReadableDatabase()
                .query("es_recents", new String[]{"access_url", "file_name"}, null, null, null, null, null)) {
            assertTrue(recents.moveToFirst());
            assertTrue(recents.getString(0).endsWith("/knowledge/s3/retrieve?path=schematic-t250.svg"));
            assertEquals("T-250 Hydraulic Schematic", recents.getString(1));
        }
    }
}
