package com.selvimex.blackbox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.AppHost;

/**
 * A phone of 360 by 740 dp, by finger from the first screen: the organization code, the login, a module tile, the
 * knowledge center's search (and the dialog of a search without hits), a type's results, a book's topics, the account
 * drawer's logout. Each control touched must be on the screen with a size and take the touch (AppHost.touch).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkTest {

    @Test
    public void fromTheFirstScreenByTouch() throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("edt_organization") != null, 60000);
        host.type("edt_organization", "demo").touch("btn_organization_continue");
        host.until(h -> h.find("et_userName") != null, 30000);
        host.type("et_userName", "dealer").type("et_reg_mail_id", "dealer123").touch("btn_login");
        host.until(h -> h.shows("Knowledge Center"), 30000).touch("Knowledge Center");

        host.until(h -> h.shows("Operator Manuals"), 30000);
        host.type("kc_search_value", "zzzz").touch("kc_search_icon");
        host.until(h -> h.shows("No records found"), 30000).touch("OK");
        host.current().onBackPressed();
        host.until(h -> h.shows("Operator Manuals"), 30000).touch("Operator Manuals");
        host.until(h -> h.shows("T-400 Operator Manual"), 30000).touch("T-400 Operator Manual");
        host.until(h -> h.shows("Next") && h.dialog() == null, 30000).touch("nextIcon");
        host.until(h -> h.shows("Previous") && h.dialog() == null, 30000);

        for (int i = 0; i < 6 && host.find("kc_search_value") == null; i++) {
            host.current().onBackPressed();
            host.run(1000);
        }
        host.openDrawer("end").touch("Logout");
        host.until(h -> h.find("et_userName") != null, 30000);
    }
}
