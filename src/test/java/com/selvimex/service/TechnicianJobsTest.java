package com.selvimex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.selvimex.dywidgets.MZDataController;
import com.selvimex.service.serviceorder.activity.CustomTechnicianSectionActivity;
import com.selvimex.service.serviceorder.activity.SOIndirectTimeActivity;
import com.selvimex.service.serviceorder.activity.ServiceOrder_template_so;
import com.selvimex.service.serviceorder.activity.Tech360ViewActivity;
import com.selvimex.service.serviceorder.activity.TechOnBoardEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

/** Technician jobs from the home tiles: indirect time, the technician record, on-boarding, Tech 360. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianJobsTest {

    @Test
    public void indirectTimeOfTheTechnicianIsSavedOnTheServer() throws Exception {
        AppHost host = ServiceOrdersTest.lastTiles("tech", "tech123", "Indirect Time").click("Indirect Time");
        // the new record's fields; it carries the technician of the user (GET /resourceDefinitionbyUser)
        host.until(h -> h.current() instanceof SOIndirectTimeActivity && h.shows("Start") && h.shows("theo.tech@example.com"), 60000);
        SOIndirectTimeActivity form = (SOIndirectTimeActivity) host.current();
        ((EditText) form.findViewById(1001)).setText("2024-09-02 08:00");
        ((EditText) form.findViewById(1002)).setText("2024-09-03 17:00");

        host.menu("Save");
        // OK reopens the record the server stored (the save splits the start into startDt and its hour)
        host.until(h -> h.shows("Saved Successfully"), 60000).click("OK");
        host.until(h -> h.current() != form && h.current() instanceof SOIndirectTimeActivity && h.shows("2024-09-03 17:00"), 60000);
        String stored = MZDataController.getInstance().getDomObjJSonString();
        // the server stores the new request (posted with status "") as a Draft
        assertTrue(stored, stored.contains("\"startDt\":\"2024-09-02\"") && stored.contains("\"startHour\":8") && stored.contains("\"status\":\"Draft\""));
    }

    @Test
    public void tech360FindsTheTechnicianAndChartsTheirServiceOrders() throws Exception {
        AppHost host = ServiceOrdersTest.lastTiles("dealer", "dealer123", "Tech 360").click("Tech 360");
        host.until(h -> h.current() instanceof Tech360ViewActivity, 60000).click("tv_search_icon");
        host.until(h -> h.shows("Theo Tech"), 60000).click("Theo Tech");
        // the picked technician is fetched (GET /technician/retrieve?code=) and shown
        host.until(h -> h.current() instanceof Tech360ViewActivity && h.shows("theo.tech@example.com"), 60000);
        // the summary's calendar row lists the technician's calendars
        host.click("calendar_section_layout").until(h -> h.current() instanceof com.selvimex.dywidgets.Tech360CalendarViewActivity && h.shows("Day shift 2024"), 60000);
        host.click("textClose").until(h -> h.current() instanceof Tech360ViewActivity, 60000);

        // the information tab's section lists the technician's time off (POST /generic/searchResults, resource.id EQ the technician)
        host.click("information").until(h -> h.shows("Indirect time"), 60000).click("Indirect time");
        host.until(h -> h.shows("2024-08-05"), 60000);
        assertTrue(host.screen(), host.texts().contains("From") && host.texts().contains("Status") && !host.shows("startDate"));
        // the activity tab lists the technician's activity only
        host.click("activity").until(h -> h.texts().stream().anyMatch(t -> t.contains("SO-1001 completed by Theo Tech")), 60000);
        assertTrue(host.texts().stream().noneMatch(t -> t.contains("SO-1002")));

        host.click("dashboard").until(h -> h.shows("2023 - 2024"), 60000);
        assertTrue(host.fragments().contains("com.selvimex.service.serviceorder.Tech360DashboardFragment"));

        // a listed service order's arrow opens it with its fields, fetched by id (GetEntityDetailsAsyncPost, GET /serviceorder/retrieve)
        host.click("imgRightArrow").until(h -> h.current() instanceof ServiceOrder_template_so, 60000);
        assertTrue(host.texts().toString(), host.shows("SO-1001") && host.shows("Green Acres Farm") && host.shows("Open"));
    }

    @Test
    public void tech360ActivityTabBeforeATechnicianIsPickedKeepsTheScreen() throws Exception {
        AppHost host = ServiceOrdersTest.lastTiles("dealer", "dealer123", "Tech 360").click("Tech 360");
        Tech360ViewActivity screen = (Tech360ViewActivity) host.until(h -> h.current() instanceof Tech360ViewActivity, 60000).current();
        host.click("activity").run(1000);
        assertTrue(host.current() == screen && !screen.isFinishing());
    }

    @Test
    public void technicianTileOpensANewTechnicianOfTheDealer() throws Exception {
        AppHost host = ServiceOrdersTest.lastTiles("dealer", "dealer123", "Technicians").click("Technicians");
        // the implicit action com.selvimex.technician, with the dealer's business entity (/businessentity/basicDetails)
        host.until(h -> h.current() instanceof CustomTechnicianSectionActivity && h.shows("Technician code") && h.shows("D-100"), 60000);

        assertEquals(5, host.current().getIntent().getIntExtra("MODE", 0));
        assertTrue(MZDataController.getInstance().getDomObjJSonString().contains("D-100"));
    }

    @Test
    public void technicianOpenedInDerivedModeForAStoredRecordOffersCopyAndNew() throws Exception {
        AppHost host = ServiceOrdersTest.lastTiles("dealer", "dealer123", "Technicians").click("Technicians");
        CustomTechnicianSectionActivity created = (CustomTechnicianSectionActivity) host.until(h -> h.current() instanceof CustomTechnicianSectionActivity, 60000).current();
        // a stored technician (it has an id), opened with MODE -1 (derive it) and not new
        MZDataController.getInstance().setDomObjJSonString("{\"id\":7,\"code\":\"T-7\",\"status\":\"Active\"}");
        created.startActivity(new Intent(created, CustomTechnicianSectionActivity.class).putExtras(created.getIntent()).putExtra("MODE", -1).putExtra("IS_NEW", false));
        CustomTechnicianSectionActivity stored = (CustomTechnicianSectionActivity) host.until(h -> h.current() != created && h.current() instanceof CustomTechnicianSectionActivity, 20000).current();

        assertEquals(4, stored.MODE);
        // its menu offers Copy, which copies the record into a new one
        host.menu("mode_copy");
        assertEquals("Details are copied successfully, Please save", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onBoardingSubmitsTheNewTechnicianAsItsUser() throws Exception {
        AppHost host = ServiceOrdersTest.lastTiles("dealer", "dealer123", "Technician On-boarding").click("Technician On-boarding");
        // the technician block's meta: its fields, required as its validations say
        TechOnBoardEditActivity empty = (TechOnBoardEditActivity) host.until(h -> h.current() instanceof TechOnBoardEditActivity && h.shows("First name"), 60000).current();
        host.menu("Submit");
        host.until(h -> h.shows("Validation errors"), 20000).click("OK");
        TechOnBoardEditActivity form = (TechOnBoardEditActivity) host.until(h -> h.current() != empty && h.current() instanceof TechOnBoardEditActivity, 60000).current();
        assertTrue(host.shows("First name is required"));
        assertNotEquals("Submitted successfully", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(1000)).setText("Nina");
        ((EditText) form.findViewById(1001)).setText("New");
        ((EditText) form.findViewById(1002)).setText("nina.new@example.com");
        host.menu("Submit");
        host.until(h -> "Submitted successfully".equals(ShadowToast.getTextOfLatestToast()), 60000);
        // the screen shows the submitted (Pending) form read-only
        host.until(h -> h.current() != form && h.current() instanceof TechOnBoardEditActivity && h.shows("nina.new@example.com"), 60000);
        assertEquals("Pending", host.current().getIntent().getStringExtra("STATUS_CODE"));
        assertEquals(3, host.current().getIntent().getIntExtra("MODE", 0));
    }
}
