/*
 * Follows one comment through its life on a knowledge book: it opens the T-250 manual, adds an
 * external comment, checks the server stored it, then edits and deletes it from the long-press
 * menu. openComments reopens the screen after each finish, and the External comments label's count
 * tracks the stored comments: 0, then 1, then 0 again. The edit and delete flag is set on the
 * features properties before anything else runs.
 */
package com.selvimex.channelconnect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvimex.CommonUtilities;
import com.selvimex.channelconnect.activity.GlobalAttachmentsCommentsActivity;
import com.selvimex.knowledgecenter.activity.KCResultDisplayWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;

/** Attachments and comments of a knowledge item, opened from the document viewer's menu. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * Opens the screen from the current viewer's menu and returns the host once the External
     * comments label shows, so callers can chain the next click.
     */
    private static AppHost openComments(AppHost host) throws Exception {
        host.menu("menu_attachment_comments");
        return host.until(h -> h.current() instanceof GlobalAttachmentsCommentsActivity && h.shows("External comments"), 30000);
    }

    @Test
    public void aCommentAddedToABookIsSavedCountedThenEditedAndDeletedByALongPress() throws Exception {
        CommonUtilities.getInstance().getServiceProperties(RuntimeEnvironment.getApplication(), "features.properties")
                .setProperty("ENABLE_EDIT_DELETE_OPTIONS_FOR_GLOBAL_COMMENTS", "true");
        AppHost host = ProfileTest.loggedIn("dealer", "dealer123");
        host.click("Knowledge Center").until(h -> h.shows("Operator Manuals"), 30000).click("Operator Manuals");
        host.until(h -> h.shows("T-250 Operator Manual"), 60000).click("T-250 Operator Manual");
        host.until(h -> h.current() instanceof KCResultDisplayWebViewActivity, 60000);
        openComments(host).click("External comments (0)");
        // Sending while the box is still empty checks the required-comment message before any text
        // is typed.
        host.until(h -> h.find("edt_comment_send") != null, 20000).click("txt_send");
        assertTrue(host.shows("Comments are required"));
        host.type("edt_comment_send", "Checked the hose clamps").click("txt_send");
        host.until(h -> h.shows("Saved success"), 30000).click("Ok");
        assertTrue(host.shows("Checked the hose clamps"));
        // stored on the record of the topic's page (T-250 daily checks), not on a record without a page
        java.net.URLConnection topic = new java.net.URL(CommonUtilities.getInstance().getBaseURL(host.app()) + "/kb/retrieve?id=12").openConnection();
        // Record 12 is read straight from the server with the app's cookie, bypassing the screen.
        topic.setRequestProperty("Cookie", CommonUtilities.getInstance().getAppCookie(host.app()));
        assertTrue(new String(topic.getInputStream().readAllBytes()).contains("Checked the hose clamps"));

        // Finishing returns to the viewer, whose menu then reopens the screen, so the label's
        // count is read afresh.
        host.current().finish();
        openComments(host.run(500)).until(h -> h.shows("External comments (1)"), 30000).click("External comments (1)");
        // The comment's own text serves as the find key; the long press is what offers Edit and
        // Delete, and the short run lets them appear.
        host.until(h -> h.find("Checked the hose clamps") != null, 20000).find("Checked the hose clamps").performLongClick();
        host.run(300).click("Edit").until(h -> h.find("commentsEditText") != null, 20000).type("commentsEditText", "Hose clamps tightened");
        host.click("btn_save").until(h -> h.shows("Saved success"), 30000).click("Ok");
        host.find("Hose clamps tightened").performLongClick();
        host.run(300).click("Delete").until(h -> h.shows("Deleted successfully"), 30000).click("Ok");
        // Checking for Hose clamps covers both the original and the edited wording.
        assertFalse(host.shows("Hose clamps"));

        host.current().finish();
        openComments(host.run(500)).until(h -> h.shows("External comments (0)"), 30000);
    }
}
