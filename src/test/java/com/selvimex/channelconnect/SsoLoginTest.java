package com.selvimex.channelconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvimex.CommonUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;

/** With FEATURE_LOGIN_SSO the login screen signs in through the ticket service (TGT, service ticket, SSO login). */
@RunWith(RobolectricTestRunner.class)
public class SsoLoginTest {

    @Before
    public void ssoOn() {
        CommonUtilities.getInstance().getServiceProperties(RuntimeEnvironment.getApplication(), "features.properties")
                .setProperty("FEATURE_LOGIN_SSO", "true");
    }

    private AppHost login(String user, String password) throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("edt_organization") != null, 20000);
        host.type("edt_organization", "demo").click("btn_organization_continue");
        host.until(h -> h.find("et_userName") != null, 20000);
        return host.type("et_userName", user).type("et_reg_mail_id", password).click("btn_login");
    }

    @Test
    public void ssoLoginReachesHome() throws Exception {
        AppHost host = login("dealer", "dealer123");
        host.until(h -> h.fragments().contains("com.selvimex.channelconnect.fragment.HomeFragment") && h.shows("Knowledge Center"), 30000);

        assertEquals("101", CommonUtilities.getInstance().getUserSessionInfo(host.app()).getId());
        assertTrue(CommonUtilities.getInstance().getPreference(host.app(), "TGT") != null);
    }

    @Test
    public void aRefusedTicketKeepsTheLoginScreen() throws Exception {
        AppHost host = login("dealer", "wrong");
        host.until(h -> h.shows(h.app().getString(R.string.Login_error)), 20000);

        assertTrue(host.fragments().contains("com.selvimex.channelconnect.fragment.LoginFragment"));
        assertFalse(CommonUtilities.getInstance().isLogeedin(host.app()));
    }
}
