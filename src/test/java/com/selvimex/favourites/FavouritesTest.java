/*
 * Logs the dealer in, waits for the home fragment, then opens Favourites from the end-side drawer.
 * One row is unfavourited after confirming with Yes, and the reloaded list must drop it while
 * keeping the other row, whose click must start the knowledge navigation screen.
 */
package com.selvimex.favourites;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selvimex.knowledgecenter.activity.KCNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** The user's favourites, from the shell's right drawer after login. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void theDrawerOpensTheUsersFavourites() throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("edt_organization") != null, 20000);
        host.type("edt_organization", "demo").click("btn_organization_continue");
        host.until(h -> h.find("et_userName") != null, 20000);
        host.type("et_userName", "dealer").type("et_reg_mail_id", "dealer123").click("btn_login");
        host.until(h -> h.fragments().contains("com.selvimex.channelconnect.fragment.HomeFragment"), 30000);
        host.openDrawer("end").click("Favourites");
        host.until(h -> h.current() instanceof FavouritesListActiviy && h.shows("T-250 Operator Manual in Knowledge"), 60000);

        // the star of a row unfavourites it on the server after "Yes"; the reloaded list no longer holds it
        android.app.Activity list = host.until(h -> h.shows("T-250 in Product"), 60000).current();
        View row = host.find("T-250 in Product");
        // The star's id is looked up by resource name at runtime; the loop climbs from the row's
        // text view through its parents until one contains the star, which gives the view of the
        // row that star belongs to.
        while (row.findViewById(host.app().getResources().getIdentifier("img_fav_selection", "id", host.app().getPackageName())) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(host.app().getResources().getIdentifier("img_fav_selection", "id", host.app().getPackageName())).performClick();
        host.until(h -> h.dialog() != null, 20000).click("Yes");
        // A new activity instance shows the list was reloaded after the server call, so the check
        // below runs on the refreshed rows, not the old screen.
        host.until(h -> h.current() != list && h.shows("T-250 Operator Manual in Knowledge"), 60000);
        assertFalse(host.screen(), host.shows("T-250 in Product"));

        // After the click has had 3000 ms to run, the screen text is checked for a start entry
        // naming KCNavigationActivity.
        host.click("T-250 Operator Manual in Knowledge").run(3000);
        assertTrue(host.screen(), host.screen().contains("start " + KCNavigationActivity.class.getName()));
    }
}
