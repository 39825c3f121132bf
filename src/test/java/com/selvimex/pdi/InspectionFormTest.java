package com.selvimex.pdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.common.SBNavUtils;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.mediapackage.MediaPackageTest;
import com.selvimex.pdi.activity.InspectionFormActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** The Inspections tile opens a new pre-delivery inspection in the PDI form screen; Save stores it on the server, where it opens again by its id. */
@RunWith(RobolectricTestRunner.class)
public class InspectionFormTest {

    @Test
    public void theApplicableFormShowsItsFieldsAndSaveStoresTheEnteredValues() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123").scrollTo("homegridview", "Inspections");
        host.until(h -> h.shows("Inspections"), 60000).click("Inspections");
        host.until(h -> h.current() instanceof InspectionFormActivity && h.shows("Engine hours"), 60000);
        // the knowledge link, the announcement link and the GPS position of the form's fields
        assertTrue(host.screen(), host.shows("T-250 Operator Manual") && host.shows("SB-2024-07 Hydraulic hose routing"));
        assertTrue(host.screen(), host.shows("Delivery location") && host.shows("42.0308 , -93.6319"));
        // the announcement link opens the announcement (from the server); the knowledge link the knowledge center's document
        host.click("SB-2024-07 Hydraulic hose routing").until(h -> h.fragments().contains("com.selvimex.pdi.form.FormAnnouncementDialog"), 60000);
        android.webkit.WebView page = (android.webkit.WebView) ((AppCompatActivity) host.current()).getSupportFragmentManager().findFragmentByTag("dialog").getView();
        host.until(h -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 60000);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("hydraulic hose routing changed"));
        ((androidx.fragment.app.DialogFragment) ((AppCompatActivity) host.current()).getSupportFragmentManager().findFragmentByTag("dialog")).dismiss();

        ((EditText) ((ViewGroup) host.find("Engine hours").getParent()).getChildAt(1)).setText("412");
        host.menu("Save");
        host.until(h -> h.shows("Saved successfully"), 60000);
        String saved = new Gson().toJson(MZDataController.getInstance().getCompleteInspForm());
        assertNotNull(MZDataController.getInstance().getCompleteInspForm().getId());
        assertTrue(saved, saved.contains("\"value\":\"412\""));

        // the stored inspection opens by its id (ACTIVITY_INSP_FORM_ACTIVITY, retrieved from the server)
        String id = String.valueOf(MZDataController.getInstance().getCompleteInspForm().getId());
        host.current().finish();
        new SBNavUtils().openItemFromSB((AppCompatActivity) host.run(500).current(), "SB_INSPECTION", id, 4, null);
        host.until(h -> h.current() instanceof InspectionFormActivity && h.shows("Engine hours"), 60000);
        assertEquals("412", ((EditText) ((ViewGroup) host.find("Engine hours").getParent()).getChildAt(1)).getText().toString());
        host.click("T-250 Operator Manual").until(h -> h.current() instanceof com.selvimex.androidutils.webview.WebViewActivity && h.shows("T-250 Operator Manual"), 60000);
    }
}
