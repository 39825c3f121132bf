package com.selvimex.iot;

import static org.junit.Assert.assertTrue;

import com.selvimex.iot.activity.SNM940ActivationActivity;
import com.selvimex.iot.common.g;
import com.selvimex.knowledgecenter.SupportScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import standin.AppHost;

/** The control box activation from its home tile, at its submit step: the option keys go to the box (the stand-in server plays it) over WiFi. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    @Test
    public void optionKeysSentOverWifiCompleteTheActivationAndARefusedKeyOffersTheRoutesAgain() throws Exception {
        // what the flow's steps before the submit step leave (those steps are missing): box, activation file, keys
        g.SNM940_SERIAL_NUM = "CB450-0001";
        g.SNM940_CONTROL_BOX_ACTIVATION_FILE = File.createTempFile("activation", ".txt");
        Files.writeString(g.SNM940_CONTROL_BOX_ACTIVATION_FILE.toPath(), "OK-AUTOSTEER\nOK-RATE\n");
        g.SNM940_INTERNAL_CONTROL_BOX_OPTION_KEY_POST_STRING = "http://127.0.0.1:18080/controlbox/optionkey";
        g.option_keys_array_list = new ArrayList<>(Arrays.asList("OK-AUTOSTEER", " "));
        AppHost host = SupportScreensTest.atHome("Control Box Activation").click("Control Box Activation");
        host.until(h -> h.current() instanceof SNM940ActivationActivity, 60000);

        // the box refuses the blank last key: failure, and OK offers the routes again
        host.until(h -> h.find("wifi_button") != null, 60000).click("wifi_button");
        host.until(h -> h.shows("Sending to Control Box failed. Please try again."), 60000).click("OK");
        g.option_keys_array_list = new ArrayList<>(Arrays.asList("OK-AUTOSTEER", "OK-RATE"));
        host.until(h -> h.find("wifi_button") != null, 60000).click("wifi_button");
        host.until(h -> h.shows("Control Box Activation Complete!"), 60000);
        assertTrue(host.shows("Please restart control box."));
    }
}
