package com.selvimex.dywidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.dyadapters.RepeatableFiledGroupAdapter;
import com.selvimex.mediapackage.MediaPackageTest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** The claim form's widgets (tags, phones, parts check box, schedule date, related records, search view, field group, repeatable data with its row screen, product tree), filled and saved. */
@RunWith(RobolectricTestRunner.class)
public class FormWidgetsTest {

    @Test
    public void claimFormWidgetsAreFilledAndSaved() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123").click("Warranty Claims");
        host.until(h -> h.shows("Inbox"), 60000).click("Inbox");
        host.until(h -> h.shows("entityCode: CL-3001"), 60000).click("entityCode: CL-3001");
        // related record, parts of the claim, the dealer's service orders from the search view
        host.until(h -> h.current() instanceof MZActivity_Edit_SO && h.shows("800") && h.shows("NF-1001") && h.shows("SO-1001"), 60000);
        MZActivity_Edit_SO form = (MZActivity_Edit_SO) host.current();

        // the record's tag opens the records that carry it
        host.until(h -> h.shows("Hydraulics"), 60000).click("tagValueLayout");
        host.until(h -> h.current() instanceof TagRelatedItemsActivity && h.shows("Warranty Claims") && h.shows("Service Orders"), 60000);
        host.click("text_tagrelated_cross_Image").until(h -> h.current() == form, 60000);

        // a new tag of the record (POST /tag/save), listed by the tag view's summary search
        host.click("addtaglink").until(h -> h.current() instanceof MZTAGLookupDisplyActity, 60000);
        // Create without a tag name is refused with a message
        host.click("txtbtn_create").until(h -> h.shows("A valid tag is required"), 20000).click("OK");
        host.type("et_tag_search", "Hyd").until(h -> h.shows("Hydraulics"), 60000);
        host.type("et_tag_search", "Leak").click("txtbtn_create");
        host.until(h -> h.current() == form && h.shows("Leak"), 60000);

        // a claimed part's row opens its details, where its quantity is changed
        host.until(h -> h.shows("Quantity : 1"), 60000).click("Quantity : 1");
        host.until(h -> h.dialog() != null && h.shows("Claimed parts"), 20000).type("1", "2").click("OK");
        host.until(h -> h.dialog() == null && h.shows("Quantity : 2"), 60000);
        // each product row shows its own serial and model; deleting the second leaves the first
        View product = (View) host.until(h -> h.shows("T250-0002"), 60000).find("Serial : T250-0002 | Model : T-250 |").getParent();
        product.findViewById(1).performClick();
        host.until(h -> !h.shows("T250-0002") && h.shows("Serial : T250-0001 | Model : T-250 |"), 20000);
        // a product added on the product screen, then the first row changed there
        host.click("addItem").until(h -> h.current() instanceof MZSubChildEditActivity, 60000);
        ((EditText) host.current().findViewById(1000)).setText("T400-0042");
        ((EditText) host.current().findViewById(1001)).setText("T-400");
        host.click("Done").until(h -> h.current() == form && h.dialog() == null && h.shows("Serial : T400-0042 | Model : T-400 |"), 60000);
        host.click("Serial : T250-0001 | Model : T-250 |").until(h -> h.current() instanceof MZSubChildEditActivity, 60000);
        // its Reasons opens the deeper level: the reasons of service_order_domain.json
        android.app.Activity row = host.current();
        host.click("Reasons").until(h -> h.current() != row && h.shows("Worn part") && h.shows("Leak"), 60000);
        host.current().onBackPressed();
        host.until(h -> h.current() == row, 60000);
        host.type("T250-0001", "T250-0009").click("Done");
        host.until(h -> h.current() == form && h.dialog() == null && h.shows("Serial : T250-0009 | Model : T-250 |"), 60000);

        // the tree field's icon opens the product tree picker: a brand, its categories; Submit fills the field
        host.click("\u2026").until(h -> h.current() instanceof ProductTreeViewActivity && h.shows("Northfield"), 60000);
        host.click("Northfield").until(h -> h.shows("Mowers"), 60000).scrollTo("listView", "Tractors").click("Tractors").until(h -> h.shows("TRC"), 60000);
        host.menu("btnSubmit");
        host.until(h -> h.current() == form && h.shows("NF|TRC"), 60000);

        host.click("mz_add_phone_txt").type("mzPhoneValue", "515-555-0100");
        host.click("tv_mzlabelcheckbox_tittle");
        // the inspection date asks the server for the schedules of that day (POST /entitySchedule/available)
        host.click("Calendar").until(h -> h.dialog() instanceof DatePickerDialog, 20000);
        ((DatePickerDialog) host.dialog()).updateDate(2025, 5, 2);
        ((DatePickerDialog) host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.until(h -> h.dialog() == null && ((TextView) h.find("mzdatetimeslots_view_edit_text")).getText().toString().contains("2025"), 20000);
        host.menu("Save");
        host.until(h -> h.shows("Saved Successfully"), 60000);
        // the record the server stored and sent back
        assertTrue(form.domObjJSonString, form.domObjJSonString.contains("515-555-0100")
                && form.domObjJSonString.contains("\"selectedPartsCount\":\"1\"")
                && form.domObjJSonString.contains("\"quantity\":\"2\"") && !form.domObjJSonString.contains("T250-0002")
                && form.domObjJSonString.contains("T400-0042") && form.domObjJSonString.contains("T250-0009")
                && form.domObjJSonString.contains("NF|TRC"));

        // a related record opens the service order it names
        host.click("OK").click("800").until(h -> h.current().getClass().getSimpleName().equals("ServiceOrder_template_so"), 60000);
        assertTrue(MZDataController.getInstance().getDomObjJSonString().contains("SO-1001"));

        // back on the claim, a claim row of its tag's list opens the claim (as saved, with its new tag)
        host.current().onBackPressed();
        host.until(h -> h.current() == form && h.dialog() == null, 60000).click("tagValueLayout");
        host.until(h -> h.current() instanceof TagRelatedItemsActivity && h.shows("Warranty Claims"), 60000).click("Warranty Claims");
        host.until(h -> h.shows("CL-3001"), 60000).click("CL-3001");
        host.until(h -> h.current() instanceof MZActivity_Edit_SO && h.current() != form && h.shows("Leak"), 60000);
    }

    @Test
    public void phoneRowsAddedFromARowAndDeletedOutOfOrderKeepTheirNumbers() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123").click("Warranty Claims");
        host.until(h -> h.shows("Inbox"), 60000).click("Inbox");
        host.until(h -> h.shows("entityCode: CL-3001"), 60000).click("entityCode: CL-3001");
        host.until(h -> h.current() instanceof MZActivity_Edit_SO && h.shows("SO-1001"), 60000);
        MZActivity_Edit_SO form = (MZActivity_Edit_SO) host.current();

        // three phones: the first from the add strip, the next ones from the row's add button
        host.click("mz_add_phone_txt");
        ViewGroup rows = (ViewGroup) host.find("ll_phone_main");
        for (int i = 0; i < 3; i++) {
            View row = rows.getChildAt(i);
            ((EditText) row.findViewById(com.selvimex.androidutils.R.id.mzPhoneValue)).setText("515-555-010" + i);
            if (i < 2) {
                row.findViewById(com.selvimex.androidutils.R.id.mz_btn_AddPhone).performClick();
            }
            host.run(100);
        }
        // the first row deleted, then the last one: the middle one stays, on the screen and in the claim
        View middle = rows.getChildAt(1);
        rows.getChildAt(0).findViewById(com.selvimex.androidutils.R.id.mz_btn_deletePhone).performClick();
        host.run(100);
        rows.getChildAt(1).findViewById(com.selvimex.androidutils.R.id.mz_btn_deletePhone).performClick();
        host.run(100);

        assertEquals(1, rows.getChildCount());
        assertTrue("the middle row stays", rows.getChildAt(0) == middle);
        JSONArray phones = new JSONObject(form.domObjJSonString).getJSONArray("phones");
        assertEquals(phones.toString(), 1, phones.length());
        assertEquals("515-555-0101", phones.getJSONObject(0).getString("phoneValue"));
    }

    /** A field group's rows: one checked, then a filter typed and cleared; the checks stay on the rows that were checked. */
    @Test
    public void fieldGroupRowsCheckedThenFilteredStayChecked() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<MZRepeatableFieldModel> parts = new ArrayList<>();
        for (String code : new String[] {"NF-1001", "NF-1002", "NF-1003"}) {
            MZRepeatableFieldModel part = new MZRepeatableFieldModel();
            part.setTitle(code);
            part.setSummary("Quantity : 1");
            parts.add(part);
        }
        ListView list = new ListView(activity);
        RepeatableFiledGroupAdapter adapter = new RepeatableFiledGroupAdapter(activity, parts, false, null, null, list);
        adapter.toggleSelection(0);

        filter(adapter, "NF-1002");
        assertEquals(1, adapter.getCount());
        assertFalse("NF-1002 was not checked", checked(adapter, 0, list));
        adapter.toggleSelection(0);

        filter(adapter, "");
        assertTrue(checked(adapter, 0, list) && checked(adapter, 1, list) && !checked(adapter, 2, list));
    }

    private static void filter(RepeatableFiledGroupAdapter adapter, String text) throws Exception {
        boolean[] done = {false};
        adapter.getFilter().filter(text, count -> done[0] = true);
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean checked(RepeatableFiledGroupAdapter adapter, int position, ListView list) {
        return ((CheckBox) adapter.getView(position, null, list).findViewById(com.selvimex.androidutils.R.id.cb_rpt_fg)).isChecked();
    }
}
