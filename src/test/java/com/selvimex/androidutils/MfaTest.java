package com.selvimex.androidutils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** Multi-factor login (Utils.generateMFAOTP / verifyMFAOTP) for a user who opted in: the server's one-time password is asked for and checked. */
@RunWith(RobolectricTestRunner.class)
public class MfaTest {

    @Test
    public void anOptedInUserIsAskedForTheOneTimePasswordAndAWrongOneIsRefused() throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("edt_organization") != null, 20000);
        host.type("edt_organization", "demo").click("btn_organization_continue");
        host.until(h -> h.find("et_userName") != null, 20000);
        // the one-time password views wait for the multi-factor step
        assertTrue(host.screen(), host.find("otpText") == null && host.find("btn_mfa_request_otp") == null);
        host.type("et_userName", "secure").type("et_reg_mail_id", "secure123").click("btn_login");
        host.until(h -> h.find("otpText") != null, 60000);

        host.type("otpText", "abcdef").click("verifyOTPButton");
        host.until(h -> h.shows("The one-time password is not valid"), 60000);
        assertTrue(host.screen(), !host.fragments().contains("com.selvimex.channelconnect.fragment.HomeFragment"));
    }
}
