/*
 * Drives the app through AppHost, from login into a new warranty claim, and checks two fields
 * against the claim's JSON as read from the form activity. The date test sets the app's
 * DatePickerDialog and reads back the displayed and stored text. The signature test accepts the
 * server's terms, is refused without a signature, draws a stroke on the pad and waits for the
 * signature in the claim.
 */
package com.selvimex.androidutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selvimex.androidutils.imageannotations.SignatureImageView;
import com.selvimex.dywidgets.MZBaseDyActivity;
import com.selvimex.mediapackage.MediaPackageTest;
import com.selvimex.warrantyclaims.activity.WarrantyClaims_template_activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/**
 * The new claim's date field (the app's date picker) and its customer signature, taken under the claim's terms and
 * conditions from the server (TermsConditionsDialogFrgment); both land in the claim.
 */
@RunWith(RobolectricTestRunner.class)
public class FormDateAndTermsTest {

    /**
     * Waits until the template form shows its signature field with no dialog open, so later taps
     * do not hit a loading or terms dialog.
     */
    private static AppHost newClaim() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123").click("Warranty Claims");
        host.until(h -> h.shows("Inbox"), 60000).click("New");
        return host.until(h -> h.current() instanceof WarrantyClaims_template_activity && h.shows("Customer signature") && h.dialog() == null, 60000);
    }

    private static void tapField(AppHost host, String label) throws Exception {
        // Takes the label's parent as the field's row; its last child is the control that is
        // tapped.
        ViewGroup field = (ViewGroup) host.find(label).getParent();
        field.getChildAt(field.getChildCount() - 1).performClick();
        // Lets the click's posted work run before the caller looks for a dialog.
        host.run(300);
    }

    private static String claim(AppHost host) {
        // The form's claim as a JSON string; the assertions read fields from it.
        return ((MZBaseDyActivity) host.current()).domObjJSonString;
    }

    @Test
    public void thePickedDateGoesIntoTheFieldAndTheClaim() throws Exception {
        AppHost host = newClaim();
        tapField(host, "Failure date");
        host.until(h -> h.dialog() instanceof DatePickerDialog, 20000);
        DatePickerDialog picker = (DatePickerDialog) host.dialog();
        // DatePicker months count from zero, so month 2 is March, which the field shows as
        // 03/05/2024.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(300);

        assertTrue(host.screen(), host.shows("03/05/2024"));
        assertEquals("03/05/2024", new JSONObject(claim(host)).getString("failureDate"));
    }

    @Test
    public void theSignatureIsTakenUnderTheClaimsTermsAndConditions() throws Exception {
        AppHost host = newClaim();
        tapField(host, "Customer signature");
        host.until(h -> h.shows("replaced parts belong to the manufacturer"), 60000).click("btn_accept");
        host.until(h -> h.shows("Signatures"), 20000);
        // Accept without a signature is refused
        host.click("btn_accept");
        assertTrue(host.screen(), host.shows("Signature is required"));

        View pad = pad(host.dialog().getWindow().getDecorView());
        // Down, move and up at these points draw one stroke, so the pad is no longer blank.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 30, 0));
        host.click("btn_accept");
        // Waits until the claim JSON holds a customerSignature string with this prefix, showing
        // the drawn image was stored.
        host.until(h -> claim(h).contains("\"customerSignature\":\"iVBOR"), 20000);
    }

    /**
     * Depth-first search from the dialog's root view; it returns the first SignatureImageView
     * found, or null.
     */
    private static View pad(View v) {
        if (v instanceof SignatureImageView) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = pad(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
