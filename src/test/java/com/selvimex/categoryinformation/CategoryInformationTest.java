package com.selvimex.categoryinformation;

import android.content.Intent;
import android.widget.TextView;

import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.categoryinformation.R;
import com.selvimex.categoryinformation.activity.CategoryInformationViewActivity;
import com.selvimex.categoryinformation.common.CategoryInformationUtils;
import com.selvimex.dywidgets.Info360Test;
import com.selvimex.knowledgecenter.activity.GlobalSearchResultDisplayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** Category information, opened from a favourite category: overview, drawer sections, description, links, publications. */
@RunWith(RobolectricTestRunner.class)
public class CategoryInformationTest {

    @Test
    public void categoryOpensWithItsSections() throws Exception {
        AppHost host = Info360Test.home();
        // a favourite category in the right drawer's favourites (GET /productCategory/retrieve, then the ACTIVITY_PRODUCTCATEGORYINFO action)
        host.openDrawer("end").click("Favourites").until(h -> h.shows("Tractors in Product Category"), 60000);
        host.click("Tractors in Product Category");
        host.until(h -> h.current() instanceof CategoryInformationViewActivity && h.shows("Tractors") && h.shows("TRC"), 60000);

        // the favourite category's star: unfavourite (DELETE /useractionlog/delete), then favourite again (POST /useractionlog/save)
        String fav = host.app().getString(R.string.ICON_FAVOURITE), notFav = host.app().getString(R.string.ICON_NOT_FAVOURITE);
        host.until(h -> fav.equals(((TextView) h.find("tv_ctgry_fav_icon")).getText().toString()), 60000).click("tv_ctgry_fav_icon");
        host.until(h -> h.shows("Are you sure you want to unfavorite?"), 60000).click("Yes");
        host.until(h -> notFav.equals(((TextView) h.find("tv_ctgry_fav_icon")).getText().toString()), 60000).click("tv_ctgry_fav_icon");
        host.until(h -> fav.equals(((TextView) h.find("tv_ctgry_fav_icon")).getText().toString()), 60000);

        // the knowledge tile: the knowledge search of the category (its keyword entry first)
        host.click("Knowledge").until(h -> h.current() instanceof GlobalSearchResultDisplayActivity
                && h.fragments().contains("com.selvimex.knowledgecenter.fragment.KCSearchKeyWordsFragment"), 60000);
        host.current().finish();

        // the products tile: its count (CategoryRelatedItemCountTask), then the category's products, labelled by the entity's search definition
        host.until(h -> h.texts().contains("Products") && h.texts().contains("2"), 60000).click("Products");
        host.until(h -> h.fragments().contains("com.selvimex.categoryinformation.fragment.CategoryRelatedProductsFragment")
                && h.shows("Tractor T-250") && h.shows("Product code") && !h.shows("M-180"), 60000);

        // the drawer's sections: the category's cards, the description (POST /kb/description), the category's links (a search)
        host.openDrawer("start").until(h -> h.shows("Web Links"), 60000);
        host.click("Category Information").until(h -> h.fragments().contains(
                "com.selvimex.categoryinformation.fragment.CategoryInformationFragment") && h.shows("Category Code") && h.shows("TRC"), 60000);
        // a picked section's page, the drawer slid shut over it
        host.openDrawer("start").click("Description").until(h -> h.fragments().contains("com.selvimex.categoryinformation.fragment.CategoryDescriptionFragment") && !h.shows("Web Links"), 60000);
        host.openDrawer("start").click("Web Links").until(h -> h.shows("T-250 Operator Manual"), 60000);
        // a link's star makes it a favourite web link (POST /useractionlog/save)
        TextView star = (TextView) host.find(notFav);
        star.performClick();
        host.until(h -> fav.equals(star.getText().toString()) && h.dialog() == null, 60000);
        // the category's new and updated publications (a search of Related_RecentKC); a row opens the document (KCNavigationActivity, then the web viewer)
        host.openDrawer("start").click("New and Updated Publications").until(h -> h.fragments().contains(
                "com.selvimex.categoryinformation.fragment.NewUpdatePublicationFragment") && h.shows("T-250 Operator Manual"), 60000);
        host.click("T-250 Operator Manual").until(h -> h.current() instanceof WebViewActivity && h.shows("T-250 Operator Manual"), 60000);
    }

    @Test
    public void descriptionPostNamesTheCategorysBrand() throws Exception {
        AppHost host = Info360Test.home();
        // a category opened with its brand, as the product tree opens one
        host.current().startActivity(new Intent(host.app(), CategoryInformationViewActivity.class).putExtra("isNotFromCategoryInformation", true)
                .putExtra("responseString", "{\"id\":10,\"categoryCode\":\"TRC\",\"intls\":[{\"name\":\"Tractors\"}]}").putExtra("brandCode", "NF"));
        host.until(h -> h.current() instanceof CategoryInformationViewActivity && h.shows("TRC"), 60000);
        // description post data naming the brand: the stand-in's description of TRC under brand NF
        CategoryInformationUtils.getInstance().getTempDisplayCategoryObject().setDescriptionPostData("{\"categoryCode\":\"T_CATEGORY_CODE\",\"brandCode\":\"T_BRAND_CODE\"}");
        host.openDrawer("start").click("Description").until(h -> h.find("ctgry_section_webview") != null, 60000);
    }
}
