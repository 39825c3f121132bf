package com.selvimex.channelconnect;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.selvimex.channelconnect.activity.GlobalAttachmentsCommentsActivity;
import com.selvimex.knowledgecenter.activity.KCResultDisplayWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** Attachments and comments of a knowledge item, opened from the document viewer's menu. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    private static AppHost openComments(AppHost host) throws Exception {
        shadowOf(host.current()).clickMenuItem(com.selvimex.androidutils.R.id.menu_attachment_comments);
        return host.until(h -> h.current() instanceof GlobalAttachmentsCommentsActivity && h.shows("External comments"), 30000);
    }

    @Test
    public void aCommentAddedToABookIsSavedAndCountedWhenReopened() throws Exception {
        AppHost host = ProfileTest.loggedIn("dealer", "dealer123");
        host.click("Knowledge Center").until(h -> h.shows("Operator Manuals"), 30000).click("Operator Manuals");
        host.until(h -> h.shows("T-250 Operator Manual"), 60000).click("T-250 Operator Manual");
        host.until(h -> h.current() instanceof KCResultDisplayWebViewActivity, 60000);
        openComments(host).click("External comments (0)");
        host.until(h -> h.find("edt_comment_send") != null, 20000).type("edt_comment_send", "Checked the hose clamps").click("txt_send");
        host.until(h -> h.shows("Saved success"), 30000).click("Ok");
        assertTrue(host.shows("Checked the hose clamps"));

        host.current().finish();
        openComments(host.run(500)).until(h -> h.shows("External comments (1)"), 30000);
    }
}
