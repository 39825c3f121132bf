package com.selvimex.channelconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.selvimex.CommonUtilities;
import com.selvimex.appproperties.AppPropertiesHolder;
import com.selvimex.channelconnect.activity.UserSignupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** Sign-up from the login screen's "create account" link: the onboarding form posts the new user. */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    private AppHost atSignup() throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("edt_organization") != null, 20000);
        host.type("edt_organization", "demo").click("btn_organization_continue");
        // the app properties come with the cache downloaded for the login screen
        host.until(h -> h.find("tv_sign_up") != null && AppPropertiesHolder.getInstance().getAppProperties() != null, 20000);
        host.click("Sign up");
        // the form's record takes its tenant from a second request, which replaces the record: fill after it
        return host.until(h -> h.current() instanceof UserSignupActivity && h.shows("Login Id")
                && ((UserSignupActivity) h.current()).domObjJSonString.contains("\"tenant\""), 60000);
    }

    private void fill(AppHost host, String loginId) throws Exception {
        ((EditText) host.current().findViewById(1000)).setText(loginId);
        ((EditText) host.current().findViewById(1001)).setText(loginId + "@example.com");
        host.run(200);
    }

    @Test
    public void signupCreatesTheUserAndConfirms() throws Exception {
        AppHost host = atSignup();
        fill(host, "newdealer");
        host.click("Create").until(h -> h.dialog() != null, 20000);

        assertTrue(host.screen(), host.shows(host.app().getString(R.string.MSG_SIGNUP_SUCCESS)));
    }

    @Test
    public void aSignedUpUserLogsInToTheHomeScreen() throws Exception {
        AppHost host = atSignup();
        fill(host, "fresh");
        host.click("Create").until(h -> h.dialog() != null, 20000);
        host.click("OK").until(h -> h.find("et_userName") != null, 20000);

        // the stand-in's sign-up takes the login id as the password when the form sends none
        host.type("et_userName", "fresh").type("et_reg_mail_id", "fresh").click("btn_login");
        host.until(h -> h.fragments().contains("com.selvimex.channelconnect.fragment.HomeFragment"), 60000);
        assertEquals("D-100", CommonUtilities.getInstance().getUserSessionInfo(host.app()).getBusinessEntity().getCode());
        // the profile fills to its end (the business entity follows the e-mail opt-out that the stand-in gives)
        host.openDrawer("end").click("Profile").until(h -> h.shows("fresh@example.com") && h.shows("D-100"), 20000);
    }

    @Test
    public void emptyRequiredFieldsAreRefusedBeforeTheServer() throws Exception {
        AppHost host = atSignup();
        // the action bar's Sign up, as the form's Create
        host.menu("Sign_up").until(h -> h.dialog() != null, 20000);

        assertTrue(host.screen(), host.shows("Login Id is required") && host.shows("Email is required"));
    }

    @Test
    public void anExistingLoginIdShowsTheServersMessage() throws Exception {
        AppHost host = atSignup();
        fill(host, "dealer");
        host.click("Create").until(h -> h.dialog() != null, 20000);

        assertTrue(host.screen(), host.shows("already exists"));
        assertEquals(UserSignupActivity.class, host.current().getClass());
    }
}
