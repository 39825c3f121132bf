/*
 * Exercises biometric sign-in with ENABLE_DEVICE_SECURITY switched on in the features properties,
 * using Robolectric's biometric shadows in place of the hardware. optedInAtHome performs the first
 * login, accepts the opt-in with Now, passes the prompt and waits for home; both tests start from
 * that state. One test then logs out and expects the fingerprint path to sign in again with no
 * typed credentials. The other relaunches with every network disconnected and cancels the prompt
 * on the splash.
 */
package com.selvimex.channelconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selvimex.CommonUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import standin.AppHost;

/** With ENABLE_DEVICE_SECURITY a login offers the device's biometric sign-in; the next login is by fingerprint. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSecurityLoginTest {

    /**
     * The fragment class name the host lists once home is reached; it is the end point of each
     * login here.
     */
    private static final String HOME = "com.selvimex.channelconnect.fragment.HomeFragment";

    /** The dealer logs in, opts in to the device's biometric sign-in and reaches home. */
    private AppHost optedInAtHome() throws Exception {
        // The flag is set on the loaded features properties before launch, so the app finds it
        // already on from the first screen.
        CommonUtilities.getInstance().getServiceProperties(RuntimeEnvironment.getApplication(), "features.properties")
                .setProperty("ENABLE_DEVICE_SECURITY", "true");
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class)))
                .setCanAuthenticate(true);
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("edt_organization") != null, 20000);
        host.type("edt_organization", "demo").click("btn_organization_continue");
        host.until(h -> h.find("et_userName") != null, 20000);
        host.type("et_userName", "dealer").type("et_reg_mail_id", "dealer123").click("btn_login");
        // Ask me later marks the opt-in offer, and Now accepts it, which is what brings up the
        // prompt awaited next.
        host.until(h -> h.shows("Ask me later"), 30000).click("Now");
        host.until(h -> ShadowBiometricPrompt.getCurrentPrompt() != null, 20000);
        // The shadow completes the pending prompt as a successful authentication.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        host.until(h -> h.fragments().contains(HOME), 30000);
        return host;
    }

    @Test
    public void afterOptingInTheNextLoginIsByFingerprint() throws Exception {
        AppHost host = optedInAtHome();

        host.openDrawer("end").click("Logout");
        // After logout the login screen shows the fingerprint button and a prompt appears without
        // any click or typed user name and password.
        host.until(h -> h.find("btn_prcd_fingerprint") != null && ShadowBiometricPrompt.getCurrentPrompt() != null, 30000);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        host.until(h -> h.fragments().contains(HOME), 30000);

        // The stored UNAME and session user id 101 show that the dealer's session was restored by
        // the fingerprint alone.
        assertNotNull(CommonUtilities.getInstance().getDevicePreferenceValues(host.app(), "UNAME"));
        assertEquals("101", CommonUtilities.getInstance().getUserSessionInfo(host.app()).getId());
    }

    @Test
    public void cancellingTheLockPromptWithoutANetworkLogsOutAndLeavesTheSplash() throws Exception {
        AppHost host = optedInAtHome();

        // the app started again without a network; the user cancels the device lock's prompt on the splash
        for (NetworkInfo network : ((ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            // Each network that ConnectivityManager lists is marked DISCONNECTED through its
            // shadow before the relaunch.
            Shadows.shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        // launch runs again on the same host, so the second start keeps the opted-in state left by
        // the first login.
        host.launch();
        host.until(h -> h.current() instanceof com.selvimex.blackbox.CXCloudSplash && ShadowBiometricPrompt.getCurrentPrompt() != null, 30000);
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancel");
        host.until(h -> !(h.current() instanceof com.selvimex.blackbox.CXCloudSplash), 30000);

        // A false login state means the cancel on an offline start ended the session.
        assertFalse(CommonUtilities.getInstance().isLogeedin(host.app()));
    }
}
