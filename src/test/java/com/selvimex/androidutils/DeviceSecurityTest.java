package com.selvimex.androidutils;

import static org.junit.Assert.assertTrue;

import android.hardware.biometrics.BiometricManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

import standin.AppHost;

/** The login screen's device-lock setup on a device without biometrics or a screen lock: it asks for the settings. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSecurityTest {

    @Test
    public void settingUpTheDeviceLockWithoutAnyLockAsksToGoToTheSettings() throws Exception {
        AppHost host = new AppHost().launch();
        // a device without biometrics (Robolectric's default is one that has them)
        ((ShadowBiometricManager) Shadow.extract(host.app().getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        host.until(h -> h.find("edt_organization") != null, 20000);
        host.type("edt_organization", "demo").click("btn_organization_continue");
        host.until(h -> h.find("chk_setup_touch") != null, 20000).click("chk_setup_touch");
        host.until(h -> h.dialog() != null, 20000);

        assertTrue(host.screen(), host.shows(host.app().getString(R.string.security_settings_alert)));
    }
}
