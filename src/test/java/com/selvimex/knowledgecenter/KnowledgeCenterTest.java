package com.selvimex.knowledgecenter;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** The knowledge center, from the home tile, through the app's classes and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeCenterTest {

    static final String KC_HOME = "com.selvimex.knowledgecenter.fragment.KnowledgeCenterHomeFragment";
    static final String KC_RESULTS = "com.selvimex.knowledgecenter.fragment.KCGlobalSearchResultsFragment";

    static AppHost atKnowledgeCenter() throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("edt_organization") != null, 20000);
        host.type("edt_organization", "demo").click("btn_organization_continue");
        host.until(h -> h.find("et_userName") != null, 20000);
        host.type("et_userName", "dealer").type("et_reg_mail_id", "dealer123").click("btn_login");
        host.until(h -> h.shows("Knowledge Center"), 30000).click("Knowledge Center");
        return host.until(h -> h.fragments().contains(KC_HOME), 20000);
    }

    @Test
    public void homeTileShowsTheServersDocumentTypesAndATypeSearchesItsEntity() throws Exception {
        AppHost host = atKnowledgeCenter();
        host.until(h -> h.shows("Operator Manuals"), 20000);
        assertTrue(host.shows("Service Bulletins"));

        host.click("Operator Manuals");
        host.until(h -> h.fragments().contains(KC_RESULTS) && h.shows("T-250 Operator Manual"), 20000);
        // KnowledgePublicDocs holds the public records only: two manuals and the release notes.
        assertTrue(host.shows("Records 3"));
        assertTrue(host.shows("Type:OM | Brand:NF | Model:T-250"));
    }
}
