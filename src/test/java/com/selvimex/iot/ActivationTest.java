package com.selvimex.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.selvimex.iot.activity.SNM940ActivationActivity;
import com.selvimex.iot.common.g;
import com.selvimex.knowledgecenter.SupportScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** The control box activation from its home tile, at its submit step, on what the box (its stand-in) leaves: Email mails its activation file, WiFi sends its option keys to the box (the stand-in server plays its form). */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    @Test
    public void submitStepMailsTheBoxsActivationFileAndSendsItsOptionKeysOverWifi() throws Exception {
        AppHost host = SupportScreensTest.atHome("Control Box Activation").click("Control Box Activation");
        host.until(h -> h.current() instanceof SNM940ActivationActivity && h.shows("WiFi"), 60000);
        assertTrue(host.shows("Email") && host.shows("USB"));
        Dialog submit = host.dialog();

        // Email attaches the box's activation file to a mail (the host has no mail app to take it)
        submit.findViewById(R.id.email_button).performClick();
        Intent send = shadowOf(host.app()).peekNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(g.SNM940_CONTROL_BOX_ACTIVATION_FILE), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // the box refuses a blank last key: failure, and OK offers the routes again
        g.option_keys_array_list.add(" ");
        submit.findViewById(R.id.wifi_button).performClick();
        host.until(h -> h.shows("Sending to Control Box failed. Please try again."), 60000).click("OK");
        g.option_keys_array_list.remove(" ");
        host.until(h -> h.find("wifi_button") != null, 60000).click("wifi_button");
        host.until(h -> h.shows("Control Box Activation Complete!"), 60000);
        assertTrue(host.shows("Please restart control box."));
    }

    @Test
    public void emailClosesTheSubmitDialog() throws Exception {
        AppHost host = SupportScreensTest.atHome("Control Box Activation").click("Control Box Activation");
        host.until(h -> h.current() instanceof SNM940ActivationActivity && h.shows("WiFi"), 60000);
        Dialog submit = host.dialog();
        submit.findViewById(R.id.email_button).performClick();
        assertFalse(host.run(500).screen(), submit.isShowing());
    }
}
