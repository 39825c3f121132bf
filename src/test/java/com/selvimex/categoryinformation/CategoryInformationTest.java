package com.selvimex.categoryinformation;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.categoryinformation.activity.CategoryInformationViewActivity;
import com.selvimex.common.SBNavUtils;
import com.selvimex.dywidgets.Info360Test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** Category information, opened by its intent action: overview, drawer sections, description, links. */
@RunWith(RobolectricTestRunner.class)
public class CategoryInformationTest {

    @Test
    public void categoryOpensWithItsSections() throws Exception {
        AppHost host = Info360Test.home();
        // as a favourite category does (GET /productCategory/retrieve, then the ACTIVITY_PRODUCTCATEGORYINFO action)
        new SBNavUtils().launchCategoryInfo((AppCompatActivity) host.current(), "10");
        host.until(h -> h.current() instanceof CategoryInformationViewActivity && h.shows("Tractors") && h.shows("TRC"), 60000);

        // the drawer's sections: the description (POST /kb/description), the category's links (a search)
        host.openDrawer("start").until(h -> h.shows("Web Links"), 60000);
        host.click("Description").until(h -> h.fragments().contains("com.selvimex.categoryinformation.fragment.CategoryDescriptionFragment"), 60000);
        host.openDrawer("start").click("Web Links").until(h -> h.shows("T-250 Operator Manual"), 60000);
    }
}
