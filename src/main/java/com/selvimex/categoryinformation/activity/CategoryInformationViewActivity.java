/*
 * Shows information for one product category. onCreate finds the category, builds a left
 * navigation drawer of category sections, and loads CategoryInformationListAllFragment into the
 * content container with arguments that describe that category. State is shared through the
 * CategoryInformationUtils singleton, which holds the selected category, the section list and the
 * drawer references, and which drawer clicks use to navigate. The order in onCreate matters: the
 * theme is set before the layout is inflated, the icon font is loaded before the action bar and
 * views use it, and views are bound before listeners are attached. The back action finishes the
 * activity when either top-level fragment is showing.
 */
package com.selvimex.categoryinformation.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.Gson;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.categoryinformation.R;
import com.selvimex.categoryinformation.adapter.CtgrySectionExpandableListAdapter;
import com.selvimex.categoryinformation.common.CategoryInformationUtils;
import com.selvimex.categoryinformation.common.CategorySection;
import com.selvimex.categoryinformation.fragment.CategoryInformationListAllFragment;
import com.selvimex.domain.product.ProductCategory;
import com.selvimex.domain.product.ProductCategoryIntl;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.widget.MZVerticalExpandableListView;

import java.util.LinkedList;

public class CategoryInformationViewActivity extends AppCompatActivity {


        /**
         * These are the drawer groups. A clicked group position is used directly as an index into
         * this list, which is also the list the adapter was built from.
         */
        LinkedList<CategorySection> categorySectionsList;
        FrameLayout ctgry_view_container;
        MZVerticalExpandableListView leftMenu;
        CtgrySectionExpandableListAdapter sectionAdapter;
        /**
         * Icon-font buttons: drawerOpen opens the drawer from the start edge and drawerClose
         * closes it.
         */
        TextView drawerOpen, drawerClose;
        public DrawerLayout drawerlayout;
        /**
         * Icon font from the assets, used by both drawer buttons and the action bar back arrow. It
         * stays null until onCreate loads it, so any code that uses it must run after that.
         */
        public Typeface typeFace = null;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Runs before setContentView and createActionBar, and createActionBar relies on
                // the theme to supply a support action bar.
                setAppTheme();
                // Enter animation: the new screen slides in from the right. onBackPressed plays
                // the mirror pair.
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                setContentView(R.layout.activity_category_information_view);
                // Loaded before createActionBar and initializeViews, because both apply this
                // typeface.
                typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
                createActionBar();
                ProductCategory category = null;
                Bundle bundle = null;
                Intent intent = getIntent();
                if(intent != null) {
                        bundle = getIntent().getExtras();
                        // A category is read from the extras only when
                        // isNotFromCategoryInformation is true and responseString is present.
                        // Otherwise category stays null and the selection already stored in the
                        // singleton is used further down.
                        if (bundle != null && bundle.containsKey("isNotFromCategoryInformation") && bundle.getBoolean("isNotFromCategoryInformation") && bundle.containsKey("responseString")) {
                                String responseString = bundle.getString("responseString");
                                // Null or blank strings are skipped. A JSON parse failure is
                                // printed and leaves category null, which leads to the same
                                // fallback.
                                if(responseString != null && !responseString.trim().isEmpty()) {
                                        try {
                                                category = getGson().fromJson(responseString, ProductCategory.class);
                                                if (category != null) {
                                                        // Stored in the singleton so that later
                                                        // getSelectedProductCategory calls return this
                                                        // category.
                                                        CategoryInformationUtils.getInstance().setSelectedProductCategory(category);
                                                }
                                        } catch (Exception e) {
                                                e.printStackTrace();
                                        }
                                }
                        }
                }
                // Online and offline modes use different card configuration files. The same
                // connectivity check is made again when JSON_NAME is filled for the fragment.
                if (ConnectionManager.getInstance().isInternetAvailable(CategoryInformationViewActivity.this))
                        CategoryInformationUtils.getInstance().processCategoryViewScreenCards(
                                CategoryInformationViewActivity.this,"category_information_new.json");
                else
                        CategoryInformationUtils.getInstance().processCategoryViewScreenCards(
                                CategoryInformationViewActivity.this, "category_information_new_offline.json");

                // Must come after setContentView, because it looks up views in that layout, and
                // before the listener setup that uses those views.
                initializeViews();

                // The open button starts hidden.
                drawerOpen.setVisibility(View.GONE);
                drawerlayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
                drawerlayout.closeDrawers();
                drawerClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                drawerlayout.closeDrawers();
                        }
                });
                drawerOpen.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                drawerlayout.openDrawer(Gravity.START);
                        }
                });

                // Read after the card processing call above. A null or empty list leaves the
                // adapter unset and disables the drawer through the singleton.
                categorySectionsList = CategoryInformationUtils.getInstance().getCategorySectionsList();
                if(categorySectionsList != null) {
                        CategoryInformationUtils.getInstance().setCategorySectionsList(categorySectionsList);
                        if(categorySectionsList != null && categorySectionsList.size() > 0) {
                                sectionAdapter = new CtgrySectionExpandableListAdapter(CategoryInformationViewActivity.this,categorySectionsList);
                                leftMenu.setAdapter(sectionAdapter);
                        } else CategoryInformationUtils.getInstance().disableLeftNavDrawer();
                } else CategoryInformationUtils.getInstance().disableLeftNavDrawer();

                // Only leaf sections, meaning those with a code and no child sections, trigger
                // navigation: the drawer closes first, then the trimmed code is passed to
                // navigateToScreen. Returning false keeps ExpandableListView's default expand and
                // collapse behaviour for groups that have children.
                leftMenu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                                if (categorySectionsList != null) {
                                        CategorySection section = categorySectionsList.get(groupPosition);
                                        if (section != null && section.getSectionCode() != null && section.getChildSections() == null) {
                                                drawerlayout
                                                        .closeDrawers();
                                                CategoryInformationUtils.getInstance().navigateToScreen(
                                                        section.getSectionCode().trim(),
                                                        CategoryInformationViewActivity.this);
                                        }
                                }

                                return false;
                        }
                });
                CategoryInformationUtils.getInstance().setInitializedLeftNavValuesGlobally(drawerlayout,drawerOpen);

                // When the feature is included, the open button is hidden and the drawer is locked
                // closed, so it cannot be opened by the button or by swiping from the edge.
                if (AccessControlManager.getInstance().isFeatureIncluded(CategoryInformationViewActivity.this, "DISABLE_PRODUCT_360_LEFTDRAWER")) {
                        drawerOpen.setVisibility(View.GONE);
                        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }

                Bundle fragmentBundle = new Bundle();
                // Falls back to the category already selected in the singleton when none came from
                // the extras. If that is also null, the fragment is still shown, but with an empty
                // argument bundle.
                if(category == null) {
                        category = CategoryInformationUtils.getInstance().getSelectedProductCategory();
                }
                if (category != null) {
                        // Fragment arguments: the category code as ENTITY_CODE, the card
                        // configuration file matching current connectivity, the entity type
                        // strings and the display values.
                        fragmentBundle.putString("ENTITY_CODE", category.getCategoryCode());
                        if (ConnectionManager.getInstance().isInternetAvailable(CategoryInformationViewActivity.this))
                                fragmentBundle.putString("JSON_NAME", "category_information_new.json");
                        else
                                fragmentBundle.putString("JSON_NAME", "category_information_new_offline.json");
                        fragmentBundle.putString("entityCategory", "ProductCategory");
                        fragmentBundle.putString("ACTION_CATEGORY","ProductCategory");
                        // brandCode is copied only when the incoming extras hold a non-null value
                        // for it.
                        if(bundle != null && bundle.containsKey("brandCode") && (bundle.getString("brandCode") != null)){
                                fragmentBundle.putString("brandCode", bundle.getString("brandCode"));
                        }
                        fragmentBundle.putString("entityType","ProductCategory");
                        // Uses the first localized entry, so the category must have at least one
                        // intl record.
                        fragmentBundle.putString("ENTITY_NAME", category.getIntls().get(0).getName());
                        // String concatenation turns the id into text; for example, 42 becomes
                        // "42".
                        fragmentBundle.putString("_ID", category.getId() + "");
                }
                // The new fragment is placed in ctgry_view_container with the bundle built above,
                // which may be empty.
                NavigationHandler.getInstance().navigateToFragment(R.id.ctgry_view_container,
                        getSupportFragmentManager(), getSupportFragmentManager()
                                .beginTransaction(), new CategoryInformationListAllFragment(),
                        fragmentBundle);

        }

        /**
         * Binds the layout's views to fields and applies the icon font to both drawer buttons.
         * typeFace must already be loaded when this runs.
         */
        private void initializeViews() {
                ctgry_view_container = (FrameLayout) findViewById(R.id.ctgry_view_container);
                leftMenu = (MZVerticalExpandableListView) findViewById(R.id.ctgry_info_nav_menu_list);
                drawerlayout = (DrawerLayout) findViewById(R.id.ctgry_info_drawer);
                drawerOpen = (TextView) findViewById(R.id.ctgry_info_nav_menu_open);
                drawerClose = (TextView) findViewById(R.id.ctgry_info_menu_close);
                drawerOpen.setTypeface(typeFace);
                drawerClose.setTypeface(typeFace);
        }

        private void setAppTheme() {
                CXBranding.getInstance().setAppTheme(CategoryInformationViewActivity.this, (com.selvimex.categoryinformation.R.style.BlueActionBarTheme2));
        }

        /**
         * Replaces the default action bar content with a custom layout: the home, title and up
         * elements are turned off, and the inflated view with a localized title and an icon-font
         * back arrow is installed. The active theme must provide a support action bar. onCreate
         * ignores the returned bar.
         */
        protected ActionBar createActionBar() {
                //-------------------------------------actionBar Start----------------------------------------------//
                final ActionBar actionBar = getSupportActionBar();
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
                final LayoutInflater inflater = LayoutInflater.from(CategoryInformationViewActivity.this);
                View v = inflater.inflate(R.layout.ctgry_info_actionbar, null);

                //-------------------------------------actionBar Title Start----------------------------------------------//
                TextView tvCatInfoTitle = (TextView) v.findViewById(R.id.tv_ctgry_inf_section_title);
                tvCatInfoTitle.setTypeface(null, Typeface.BOLD);
                tvCatInfoTitle.setText(LocalizationHelper.getInstance().getLocaleString(this, R.string.Label_CTGRY_INFO, R.string.category_information));

                //-------------------------------------actionBar Title End----------------------------------------------//
                TextView tvCatInfoBack = (TextView) v.findViewById(R.id.tv_ctgry_inf_back);
                tvCatInfoBack.setText(R.string.arrow_left8);
                tvCatInfoBack.setTypeface(typeFace);

                //---------------Branding-------------------------------//
                CXBranding.getInstance().setActionBarBackArrowColor(this, tvCatInfoBack);
                // Branding colours are applied to the back arrow, the title and the bar background
                // before the view is installed.
                CXBranding.getInstance().setActionBarTitleColor(this, tvCatInfoTitle);
                CXBranding.getInstance().setActionBarColor(this, v);

                actionBar.setCustomView(v);
                actionBar.setDisplayShowCustomEnabled(true);

                // The back arrow goes through onBackPressed, so it follows the same fragment
                // checks as the system back key.
                tvCatInfoBack.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                CategoryInformationViewActivity.this.onBackPressed();
                        }
                });

                return actionBar;
                //--------------------------------actionBar End----------------------------------------------------//
        }
        @Override
        public void onBackPressed() {
                // && binds tighter than ||, so the condition reads as (view fragment present and
                // visible) or (list-all fragment present and visible). Both tags are fully
                // qualified class names. The second is built from the package name, a dot and the
                // simple name, which gives
                // com.selvimex.categoryinformation.fragment.CategoryInformationListAllFragment.
                if(getSupportFragmentManager().findFragmentByTag("com.selvimex.categoryinformation.fragment.CategoryInformationViewFragment")!=null &&
                        getSupportFragmentManager().findFragmentByTag("com.selvimex.categoryinformation.fragment.CategoryInformationViewFragment").isVisible() ||
                        getSupportFragmentManager().findFragmentByTag(CategoryInformationListAllFragment.class.getPackage().getName() + "."+CategoryInformationListAllFragment.class.getSimpleName())!=null &&
                                getSupportFragmentManager().findFragmentByTag(CategoryInformationListAllFragment.class.getPackage().getName() + "."+CategoryInformationListAllFragment.class.getSimpleName()).isVisible()) {
                        // When a top-level fragment is showing, the whole activity closes instead
                        // of popping one fragment.
                        this.finish();
                        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                } else {
                        // Otherwise the default back handling applies. Both branches play the
                        // reverse of the enter animation.
                        super.onBackPressed();
                        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                }
        }

        /**
         * Returns a new Gson instance with default settings on each call.
         */
        private Gson getGson() {
                return new Gson();
        }

}
