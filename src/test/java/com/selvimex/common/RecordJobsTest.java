package com.selvimex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.schematics.activity.SchematicsGlobalResultDisplayActivity;
import com.selvimex.schematics.common.SchematicsSpecs;
import com.selvimex.schematics.db.SchematicsSQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** Record jobs from the home screen: a record opened as a list opens it, the schematics recents. */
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
    public void schematicOpenedFromItsSearchJoinsTheRecents() throws Exception {
        AppHost host = home();
        // as the parts overview's "Enhanced Schematics" action does
        SchematicsSpecs.getInstance().initSchematicsSpecs((AppCompatActivity) host.current(), 0, null, null);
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
