/*
 * Runs login with two feature flags that are set before each test. Password login then goes
 * through the ticket flow, and the SAML and OpenID links open SAMLWebview. Robolectric's WebView
 * loads nothing, so signInOnTheProvidersPage posts the credentials to the page's URL itself. It
 * pulls the SAMLResponse and RelayState values out of the returned form with a regex and hands
 * them to the app as the result of its page-finished script. Each test then waits for the home
 * fragment or the login error and checks the session user or the login state.
 */
package com.selvimex.channelconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.selvimex.CommonUtilities;
import com.selvimex.samllogin.SAMLWebview;

import org.json.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.AppHost;

/**
 * With FEATURE_LOGIN_SSO the login screen signs in through the ticket service (TGT, service ticket, SSO login);
 * with ENABLE_SAML_LOGIN its SAML link signs in on the identity provider's page.
 */
@RunWith(RobolectricTestRunner.class)
public class SsoLoginTest {

    @Before
    public void ssoOn() {
        // The flags are set before each test so that the login screen the test launches is built
        // with SSO and SAML enabled.
        CommonUtilities.getInstance().getServiceProperties(RuntimeEnvironment.getApplication(), "features.properties")
                .setProperty("FEATURE_LOGIN_SSO", "true");
        CommonUtilities.getInstance().getServiceProperties(RuntimeEnvironment.getApplication(), "features.properties")
                .setProperty("ENABLE_SAML_LOGIN", "true");
    }

    private AppHost atLogin() throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("edt_organization") != null, 20000);
        host.type("edt_organization", "demo").click("btn_organization_continue");
        // Returns once the user field shows; the SAML and OpenID tests click their links from here
        // instead of logging in.
        return host.until(h -> h.find("et_userName") != null, 20000);
    }

    private AppHost login(String user, String password) throws Exception {
        AppHost host = atLogin();
        return host.type("et_userName", user).type("et_reg_mail_id", password).click("btn_login");
    }

    @Test
    public void ssoLoginReachesHome() throws Exception {
        AppHost host = login("dealer", "dealer123");
        host.until(h -> h.fragments().contains("com.selvimex.channelconnect.fragment.HomeFragment") && h.shows("Knowledge Center"), 30000);

        assertEquals("101", CommonUtilities.getInstance().getUserSessionInfo(host.app()).getId());
        // The ticket flow leaves a TGT preference behind, which a plain password login is not
        // expected to need.
        assertTrue(CommonUtilities.getInstance().getPreference(host.app(), "TGT") != null);
    }

    @Test
    public void aRefusedTicketKeepsTheLoginScreen() throws Exception {
        AppHost host = login("dealer", "wrong");
        // A refused ticket shows the app's own Login_error string, read from resources, not a
        // message from the server.
        host.until(h -> h.shows(h.app().getString(R.string.Login_error)), 20000);

        assertTrue(host.fragments().contains("com.selvimex.channelconnect.fragment.LoginFragment"));
        assertFalse(CommonUtilities.getInstance().isLogeedin(host.app()));
    }

    @Test
    public void samlSignInOnTheIdentityProvidersPageReachesHome() throws Exception {
        AppHost host = signInOnTheProvidersPage(atLogin().click("SAML sign-in"), "tech", "tech123");
        host.until(h -> h.fragments().contains("com.selvimex.channelconnect.fragment.HomeFragment"), 30000);

        // The SAML test signs in as tech, so the session id is "102", not the dealer's "101".
        assertEquals("102", CommonUtilities.getInstance().getUserSessionInfo(host.app()).getId());
    }

    @Test
    public void openIdSignInOnTheConfiguredPageReachesHome() throws Exception {
        AppHost host = signInOnTheProvidersPage(atLogin().click("OpenID sign-in"), "dealer", "dealer123");
        host.until(h -> h.fragments().contains("com.selvimex.channelconnect.fragment.HomeFragment"), 30000);

        assertEquals("101", CommonUtilities.getInstance().getUserSessionInfo(host.app()).getId());
    }

    private static AppHost signInOnTheProvidersPage(AppHost host, String user, String password) throws Exception {
        host.until(h -> h.current() instanceof SAMLWebview, 20000);
        // The WebView is the first child of the activity's content view, so it is found without an
        // id.
        WebView page = (WebView) ((ViewGroup) host.current().findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView browser = shadowOf(page);
        // Robolectric's WebView has no engine: the test plays the browser (the user signs in on the provider's page,
        // whose answer is the form carrying the assertion) and the script that reads that form.
        String answer = post(browser.getLastLoadedUrl(), "username=" + user + "&password=" + password);
        // The regex captures the value of each single-quoted input named SAMLResponse or
        // RelayState; for name='RelayState' value='abc', group 2 is abc.
        Matcher field = Pattern.compile("name='(SAMLResponse|RelayState)' value='([^']*)'").matcher(answer);
        JSONArray values = new JSONArray();
        // The values go into the JSON array in the order they appear in the page.
        while (field.find()) {
            values.put(field.group(2));
        }
        // onPageFinished must come first: it is what makes the app evaluate its script, and only
        // then is there a callback to answer.
        browser.getWebViewClient().onPageFinished(page, browser.getLastLoadedUrl());
        // The JSON array string stands in for the script's return value, which the app reads as
        // the form's fields.
        browser.getLastEvaluatedJavascriptCallback().onReceiveValue(values.toString());
        return host;
    }

    private static String post(String url, String form) throws Exception {
        // The form is posted without a content type; on an error status, getInputStream throws and
        // the test fails there.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // try-with-resources closes the response stream after the whole body is read as UTF-8.
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
