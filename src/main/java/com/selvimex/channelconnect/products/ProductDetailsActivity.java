/*
 * Shows one product's details. onCreate decodes a Product from the JSON_STRING launch extra, fills
 * the header and thumbnail, builds the tab pages and their header views, and wires the quote,
 * test-drive, locator and cart actions. It then hides the header and pager and places
 * CategoryInformationListAllFragment in prd_view_container, first fetching knowledge-category
 * cross-references when the shared helper has none and the device is online. Tab pages come either
 * from the ordered_sections entry of product_sections.properties or from a fixed list of five for
 * one client, and header views are attached by tab index, so each page builder must run before its
 * matching tab builder. Count tabs go through getCounts, which passes result attributes to the
 * count search through the shared resultAttr field. Signed-in users add to a server cart, while
 * others keep a per-tenant pick list in ProductDetailsDataSource.
 */
package com.selvimex.channelconnect.products;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.cart.CartRetrievePricesAsyncTaskPost;
import com.selvimex.androidutils.cart.CartViewWithoutLoginActivity;
import com.selvimex.androidutils.cart.GetCartListAsyncTaskPost;
import com.selvimex.androidutils.cart.PickListDetails;
import com.selvimex.androidutils.cart.ProductDetailsDataSource;
import com.selvimex.androidutils.cart.ShowCartViewActivity;
import com.selvimex.androidutils.cart.UpdatedCartItems;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.categoryinformation.adapter.CtgrySectionExpListAllAdapter;
import com.selvimex.categoryinformation.common.CategorySection;
import com.selvimex.categoryinformation.fragment.CategoryInformationListAllFragment;
import com.selvimex.categoryinformation.fragment.NewUpdatePublicationFragment;
import com.selvimex.channelconnect.R;
import com.selvimex.common.GenericJobIntentService;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.common.GetAttributesAsyncTaskPost;
import com.selvimex.common.ResultCountAsyncTaskPost;
import com.selvimex.common.SBDynamicSectionsHelper;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.partscatalog.Part;
import com.selvimex.domain.partscatalog.PartIntl;
import com.selvimex.domain.partscatalog.PickList;
import com.selvimex.domain.partscatalog.PickListItem;
import com.selvimex.domain.partscatalog.PickListTemp;
import com.selvimex.domain.product.Product;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.domain.serviceplan.ServicePlan;
import com.selvimex.domain.serviceplan.ServicePlanProduct;
import com.selvimex.domain.smartlink.LinkResolver;
import com.selvimex.domain.xref.EntityXRef;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.entityxref.EntityXrefListener;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.parser.JSONParser;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.service.ServiceResultReceiver;
import com.selvimex.servicemanager.ServiceManager;
import com.selvimex.web.MizeAsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity and its inner adapter share the product, its raw JSON, the launch extras and the
 * view references below. onCreate fills these in a fixed order, and most methods read them as
 * fields instead of taking them as parameters. The static instance refers to the last
 * ProductDetailsActivity whose onCreate ran, and this class passes it as a Context to services,
 * intents and the offline store.
 */
public class ProductDetailsActivity extends AppCompatActivity {

    /**
     * Set to this activity only after initView returns. The session lookup in addToAppCart and the
     * role checks in the tab builders read it, and both run later, so initView itself must not use
     * it.
     */
    Context context;
    CollapsingToolbarLayout collapsingToolbarLayout;
    Toolbar toolbar;
    FrameLayout prd_view_container;
    private AppBarLayout appBarLayout;
    private ImageView imageView;
    private TextView modelName;
    private TextView productType;
    private TextView productName;
    private TextView topCartIcon;
    private TextView txtAddCartIcon;
    private TextView txtCompareIcon;
    private TextView txtQuoteIcon;
    private TextView txtQuote;
    private TextView txtTestDriveIcon;
    private TextView txtLocatorIcon;
    /**
     * Shared singleton that holds the signed-out cart for each tenant code. Its database helper is
     * created and opened here only for launches flagged isFromSO.
     */
    private ProductDetailsDataSource dataSource;
    private LinearLayout locatorLayout;
    private LinearLayout compareLayout;
    private LinearLayout testDriveLayout;
    private LinearLayout quoteLayout;
    private LinearLayout addCartLayout;
    /**
     * Cart badge text. onResume, showCartCount, addToCart and the cart-list task write the item
     * count into it. It is looked up in initView, so it is null until that call.
     */
    public TextView cartResultCount;
    /**
     * Icon font loaded from assets. It must be loaded before initView, which applies it to every
     * icon TextView and to the top cart icon.
     */
    Typeface typeFace;
    private NestedScrollView nestedScrollView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private LinearLayout topCartLayout;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Assigned at the start of onCreate. getInstance returns it, so code that runs before any
     * onCreate sees null.
     */
    private static ProductDetailsActivity instance;
    /**
     * Tenant code read once in onCreate. It keys every local cart read and write, and the count
     * search sends a freshly read copy in its body.
     */
    private String tenantCode;
    /**
     * Launch extras, or null when the intent carried none. onCreate reads isFromSO and JSON_STRING
     * from it, getResultCount reads isFromPartsCatalog, and the accessories page receives this
     * same object as its arguments.
     */
    Bundle bundle;

    /**
     * Raw product JSON from the launch extras, kept as received so it can be passed unchanged to
     * the plans page and to MZDataController.
     */
    String jsonString;
    /**
     * The header strings start empty, so the header shows blank values when no product is decoded.
     * They change only when the decoded product supplies a value.
     */
    String stringProductName = "";
    String stringModelName = "";
    String stringProductType = "";

    /**
     * Entity names that count searches send as entityName and that key the cached result
     * attributes in the offline store. getResultCount compares them case-insensitively to choose
     * its filters.
     */
    private String SPECIFICATION_ENTITY_NAME = "ProductAttributes";
    private String ACCESSORIES_ENTITY_NAME = "RelatedProducts";
    private String KNOWLEDGE_ENTITY_NAME = "Related_KnowledgeItems";
    private String AVAIABLE_POLICY_PLAN_ENTITY_NAME = "AvailablePolicyPlan";
    public final String RELATED_RECENTKC = "Related_RecentKC";

    LinkedList<CategorySection> categorySectionsList;

    CtgrySectionExpListAllAdapter sectionAdapter;


    public static ProductDetailsActivity getInstance() {
        return instance;
    }

    /**
     * Decoded from JSON_STRING in onCreate. It stays null when the extra is missing or decoding
     * throws, and several handlers and navigateToInformationFragment test for that.
     */
    Product productObj = null;

    public Product getProductObj() {
        return productObj;
    }

    /**
     * Thumbnail URL built in onCreate, or empty when no attachment supplies both a name and a URL.
     * The quote, test-drive and locator screens receive it as LOAD_URL.
     */
    String loadURL = "";


    /**
     * Id of the first product relation's related product, as text. It is read only inside the
     * attachment branch of onCreate, so it stays null for a product without attachments. It
     * reaches the accessories page as master_Id.
     */
    String master_Id;

    /**
     * Both flags are set in initView from the session. They decide whether the top cart shows and
     * which ordered section list the tab builders use.
     */
    boolean isCustomerLogin = false;
    boolean isGuest = false;


    /**
     * The order of steps matters. The font and instance are set before the views are looked up,
     * and initView runs before the pager, tabs and badge are used. The product is decoded before
     * the header, pages and tab views are built. The page builder runs before the tab builder
     * because the tabs exist only once an adapter is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Slides in from the right. The home and back handlers use the mirrored animation pair
        // when leaving.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        setContentView(R.layout.activity_product_details);
        bundle = getIntent().getExtras();
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        // Must be set before the next lines, which pass getInstance() as the Context for the
        // tenant code lookup.
        instance = this;
        dataSource = ProductDetailsDataSource.getInstance();
        tenantCode = CommonUtilities.getInstance().getTenantCode(getInstance());
        // Only launches with isFromSO create and open the data source's database helper here.
        // Other launches use the shared data source in whatever state it already has.
        if (bundle != null && bundle.getBoolean("isFromSO")) {
            dataSource.createDbHelper(this);
            dataSource.open();
        }

        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.product_main_content);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        toolbar = findViewById(R.id.toolbar1);

        String title = LocalizationHelper.getInstance().getLocaleString(ProductDetailsActivity.this, R.string.Label_PrdInfo, R.string.product_information_label);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(CXBranding.getInstance().getActionBarLeftIcon(ProductDetailsActivity.this));
        setSupportActionBar(toolbar);

        CXBranding.getInstance().setOverFlowMenuIcon(ProductDetailsActivity.this, toolbar);

        CXBranding.getInstance().setActionBarColor(ProductDetailsActivity.this,toolbar);

        // The title colour comes from the branding's action-bar title font colour when every
        // object in that chain is present. Otherwise the resource colour is used.
        if (CXBranding.getInstance().getBrandingObj() != null && CXBranding.getInstance().getBrandingObj().getActionBarChanges() != null && CXBranding.getInstance().getBrandingObj().getActionBarChanges().getActionBarTitle() != null &&
                CXBranding.getInstance().getBrandingObj().getActionBarChanges().getActionBarTitle().getFontColor() != null) {
            toolbar.setTitleTextColor(Color.parseColor(CXBranding.getInstance().getBrandingObj().getActionBarChanges().getActionBarTitle().getFontColor()));
        } else {
            toolbar.setTitleTextColor(getResources().getColor(R.color.action_bar_back_arrow_color));
        }

        // getSupportActionBar returns the toolbar set just above, so it is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This cart view is looked up inside the toolbar. initView, called after this, looks up
        // the same id from the whole activity and ends by setting the view it finds to GONE.
        LinearLayout topCartLayoutToolbar = (LinearLayout) (toolbar.findViewById(R.id.topCartLayout));

        // With no cloud config source loaded, the view keeps its inflated visibility. Otherwise it
        // shows only when the product-information cart is enabled and FEATURE_SHOW_CART is
        // granted.
        if (CXBranding.getInstance().getCxCloudConfigSource() != null) {
            if (CXBranding.getInstance().getCxCloudConfigSource().isEnableProductInformationCart() &&
                    AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_SHOW_CART")) {
                topCartLayoutToolbar.setVisibility(View.VISIBLE);
            } else {
                topCartLayoutToolbar.setVisibility(View.GONE);
            }
        }

        topCartLayoutToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-in users open the server cart. Everyone else has their locally stored
                // pick list priced first, and getCartAmount opens the cart screen only after the
                // price service answers with SUCCESS.
                if (CommonUtilities.getInstance().isLogeedin(ProductDetailsActivity.this)) {
                    Intent i = new Intent(ProductDetailsActivity.this, ShowCartViewActivity.class);
                    startActivity(i);
                } else {

                    PickListTemp tempObj = dataSource.getPickList(tenantCode);

                    // No stored pick list for this tenant means there is nothing to price, so only
                    // a snackbar is shown.
                    if (tempObj != null) {
                        getCartAmount(tempObj);
                    } else {
                        Snackbar snackbar = Snackbar
                                .make(coordinatorLayout, "No items in the cart", Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }
                }
            }
        });

        initView();
        context = ProductDetailsActivity.this;
        // Title text on the collapsing layout is turned off, so only the toolbar title shows, and
        // the offset listener below switches it.
        collapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(context, R.color.action_bar_blue));
        collapsingToolbarLayout.setTitleEnabled(false);
        // Below API 21 the plain pager replaces the nested scroll view, and initView chose the
        // matching pager id by the same test. Both views are hidden again further down when the
        // container is shown.
        if (Build.VERSION.SDK_INT < 21) {
            nestedScrollView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
        // Linked before any adapter exists. The tab layout builds its tabs when setupViewPager or
        // setupViewPagerForHP sets the adapter, which is why custom tab views can only be attached
        // after that call.
        tabLayout.setupWithViewPager(viewPager);

        if (bundle != null && bundle.containsKey("JSON_STRING")) {
            try {
                // Any failure while decoding or reading the product is printed and ignored,
                // keeping whatever fields were already set. The header, pages and tabs are still
                // built afterwards.
                jsonString = bundle.getString("JSON_STRING");
                Gson gson = new Gson();
                productObj = gson.fromJson(jsonString, Product.class);
                if (productObj != null) {
                    // Model and type are copied as returned and may be null. The product name
                    // comes only from the first localized entry, and only when that name is not
                    // null.
                    stringModelName = productObj.getModel();
                    stringProductType = productObj.getProductType();
                    if (productObj.getProductIntl() != null && productObj.getProductIntl().size() > 0) {
                        if (productObj.getProductIntl().get(0).getName() != null) {
                            stringProductName = productObj.getProductIntl().get(0).getName();
                        }
                    }

                    // The first attachment's name and URL are the default image. Then the first
                    // attachment whose type trims to Thumbnail, in any case, replaces both values,
                    // even when they are null. For attachments [photo of type Image, icon of type
                    // thumbnail] the icon is used.
                    if (productObj.getAttachments() != null && productObj.getAttachments().size() > 0) {
                        String baseURL = CommonUtilities.getInstance().getBaseURL(this);
                        String fileName = null;
                        String fileURL = null;
                        if (productObj.getAttachments().get(0).getName() != null) {
                            fileName = productObj.getAttachments().get(0).getName();
                        }
                        if (productObj.getAttachments().get(0).getUrl() != null) {
                            fileURL = productObj.getAttachments().get(0).getUrl();
                        }
                        if (productObj.getProductRelations() != null && productObj.getProductRelations().size() > 0
                                && productObj.getProductRelations().get(0).getRelatedProduct() != null) {

                            if (productObj.getProductRelations().get(0).getRelatedProduct().getId() != null) {
                                master_Id = productObj.getProductRelations().get(0).getRelatedProduct().getId().toString();
                            }
                        }

                        for (int i = 0; i < productObj.getAttachments().size(); i++) {
                            if (productObj.getAttachments().get(i).getType() != null && productObj.getAttachments().get(i).getType().trim().equalsIgnoreCase("Thumbnail")) {
                                fileName = productObj.getAttachments().get(i).getName();
                                fileURL = productObj.getAttachments().get(i).getUrl();
                                break;
                            }
                        }
                        // The image loads only when both a file name and a URL are known. Both
                        // values are appended to the base URL as query values, and Glide shows the
                        // same placeholder drawable while loading and on error.
                        if (fileName != null && fileURL != null) {
                            loadURL = baseURL + "/attachment/file?fileName=" + fileName + "&generatedFileName=" + fileURL;
                            Glide.with(this).load(loadURL).placeholder(R.drawable.cc_placeholder_img).
                                    error(R.drawable.cc_placeholder_img).into(imageView);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // One client gets a fixed five-page layout, and every other client gets pages from
        // product_sections.properties. The tab builder chosen below must match the page builder,
        // because it attaches header views by tab index.
        if (Utils.getInstance().isAClient("hp")) {
            setupViewPagerForHP(viewPager);
        } else {
            setupViewPager(viewPager);
        }
        if (Utils.getInstance().isAClient("hp")) {
            createCustomTabForHP();
        } else {
            createCustomTab();
        }


        modelName.setText(stringModelName);
        productType.setText(stringProductType);
        productName.setText(stringProductName);

        // Collapse detection. The total scroll range is read on the first callback and reused
        // after that. With a range of 300, an offset of -300 sums to 0, so the bar is fully
        // collapsed and the toolbar shows the product name without the cart background. The first
        // offset that is not fully collapsed restores the localized title and the rounded
        // background once, and isVisible stops that from repeating until the bar collapses again.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isVisible = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    toolbar.setTitle(stringProductName);
                    topCartLayout.setBackground(null);
                    isVisible = true;
                } else if (isVisible) {

                    String title = LocalizationHelper.getInstance().getLocaleString(ProductDetailsActivity.this, R.string.Label_PrdInfo, R.string.product_information_label);
                    toolbar.setTitle(title);

                    Drawable backgroundDrawable = getResources().getDrawable(R.drawable.round_corner_shadow_bg);
                    topCartLayout.setBackground(backgroundDrawable);

                    isVisible = false;
                }
            }
        });
        // Quote, test drive and locator all pass the trimmed model, or an empty string when the
        // product or its model is missing, along with the product name and the thumbnail URL. The
        // test-drive and locator screens also get IS_FROM_TEST_DRIVE set to true.
        quoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                if (productObj != null && productObj.getModel() != null) {
                    bundle.putString("MODEL_NAME", productObj.getModel().trim());
                } else {
                    bundle.putString("MODEL_NAME", "");
                }
                bundle.putString("PRODUCT_NAME", stringProductName);
                bundle.putString("LOAD_URL", loadURL);
                Intent intent = new Intent(ProductDetailsActivity.getInstance(), ProductQuoteTestDriveActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        testDriveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                if (productObj != null && productObj.getModel() != null) {
                    bundle.putString("MODEL_NAME", productObj.getModel().trim());
                } else {
                    bundle.putString("MODEL_NAME", "");
                }
                bundle.putString("PRODUCT_NAME", stringProductName);
                bundle.putString("LOAD_URL", loadURL);
                bundle.putBoolean("IS_FROM_TEST_DRIVE", true);
                Intent intent = new Intent(ProductDetailsActivity.getInstance(), ProductQuoteTestDriveActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The locator sends the same extras as test drive, including the test-drive flag, but
        // opens ProductDealerLocatorActivity.
        locatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                if (productObj != null && productObj.getModel() != null) {
                    bundle.putString("MODEL_NAME", productObj.getModel().trim());
                } else {
                    bundle.putString("MODEL_NAME", "");
                }
                bundle.putString("PRODUCT_NAME", stringProductName);
                bundle.putString("LOAD_URL", loadURL);
                bundle.putBoolean("IS_FROM_TEST_DRIVE", true);
                Intent intent = new Intent(ProductDetailsActivity.getInstance(), ProductDealerLocatorActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        // Signed-in users post the product to the server cart. Others add the model to the local
        // pick list, and nothing happens when the product or its model is missing.
        addCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtilities.getInstance().isLogeedin(ProductDetailsActivity.this)) {
                    addToAppCart(productObj);
                } else if (productObj != null && productObj.getModel() != null) {
                    addToCart(productObj.getModel().trim(), stringProductName);
                }
            }
        });
        // The header, scroll view and pager are hidden so that only prd_view_container shows. The
        // pages and tabs built above stay attached but invisible, and
        // navigateToInformationFragment supplies the container's content.
        appBarLayout.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        prd_view_container.setVisibility(View.VISIBLE);

        // Section cross-references are cached in the SBDynamicSectionsHelper singleton. The fetch
        // runs only while that list is still null and the device is online; otherwise the
        // information fragment is shown at once.
        if ((SBDynamicSectionsHelper.getInstance().getSectionsXrefList() == null) && ConnectionManager.getInstance().isInternetAvailable(ProductDetailsActivity.this)) {

            EntityXrefListener entityXrefListener = new EntityXrefListener() {
                @Override
                public void onEntityXrefCompleted(MizeResponse mizeResponse) {
                    // This overload navigates only for a non-null response that has a status other
                    // than SUCCESS, or that has missing or empty items. A null response, or a
                    // status-less response that has items, leads to no navigation from here.
                    if (mizeResponse != null) {
                        if ((mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null &&
                                !mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) || mizeResponse.getItems() == null
                                || (mizeResponse.getItems() != null && mizeResponse.getItems().size() <= 0)) {
                            navigateToInformationFragment();
                        }
                    }
                }

                @Override
                public void onEntityXrefCompleted(List<EntityXRefResult> entityxrefResultList) {
                    // The list and a fresh, empty sub-section map are stored before any request is
                    // queued, so every reply writes into this new map.
                    SBDynamicSectionsHelper.getInstance().setSectionsXrefList(entityxrefResultList);
                    SBDynamicSectionsHelper.getInstance().setSubSectionsXrefListMap(new HashMap<>());
                    if (entityxrefResultList != null && entityxrefResultList.size() > 0) {
                        // Single-element array so the anonymous receivers can share and increment
                        // one counter. It counts replies, not successful ones.
                        final int[] xrefResultsReceived = {0};
                        for (int i = 0; i < entityxrefResultList.size(); i++) {

                            // One job is queued for each section, each asking for the
                            // cross-references filed under that section's code.
                            Intent intentService = new Intent(ProductDetailsActivity.this, GenericJobIntentService.class);
                            final Bundle params = new Bundle();
                            params.putString("REQUEST_TYPE", "POST");
                            Properties prop = new Properties();

                            // The endpoint comes from RETRIEVE_XREF in the android_utils_services
                            // properties, and the stream is closed by the try-with-resources. If
                            // loading throws IOException the fixed path is used instead. If the
                            // properties load but lack the key, no URL is put at all.
                            try {
                                try (InputStream propertiesStream = ServiceManager.getInstance().loadPropertiesFile(ProductDetailsActivity.this,
                                        "android_utils_services")) {
                                    prop.load(propertiesStream);
                                }
                                if (prop.get("RETRIEVE_XREF") != null) {
                                    params.putString("URL", prop.get("RETRIEVE_XREF").toString());
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                                params.putString("URL", "/entityXRef/retrievexref");
                            }

                            Gson gson = new Gson();
                            // The request body is built by the helper from the Knowledge_Type and
                            // knowledge_category names and the code of section i.
                            String postString = gson.toJson(SBDynamicSectionsHelper.getInstance().prepareXRefRequestforSectionsOfSmartBlock(ProductDetailsActivity.this, "Knowledge_Type",
                                    "knowledge_category", entityxrefResultList.get(i).getCode(), null));
                            params.putString("postString", postString);

                            /** sending an integer id for identifying the particular thread which has sent here */
                            params.putInt("id", i);

                            // The receiver below reads the reply as text under the mizeresponse
                            // key.
                            params.putBoolean("mizeresponse", true);
                            intentService.putExtra("request", params);
                            // Each section gets its own receiver, but all of them share the
                            // counter and the list captured from this callback.
                            ServiceResultReceiver serviceResultReceiver = new ServiceResultReceiver(new Handler());
                            serviceResultReceiver.setReceiver(new ServiceResultReceiver.Receiver() {
                                @Override
                                public void onReceiveResult(int resultCode, Bundle resultData) {
                                    // The counter is incremented before any parsing, so a failed
                                    // or unreadable reply still moves the total toward the list
                                    // size.
                                    xrefResultsReceived[0]++;
                                    // A negative resultCode or missing data skips the parse; the
                                    // navigation check still runs below.
                                    if (resultCode >= 0 && resultData != null) {


                                        try {
                                            if (resultData.containsKey("mizeresponse")) {

                                                if (resultData.get("mizeresponse") != null) {
                                                    try {

                                                        JSONParser<MizeResponse> jsonParser = new JSONParser<MizeResponse>();
                                                        MizeResponse mizeResponse = jsonParser.covertJsonToDomain(resultData.getString("mizeresponse"));

                                                        // Only a reply with SUCCESS status and items is
                                                        // used. Of its items only the first is decoded, as
                                                        // an EntityXRef, and only that object's result list
                                                        // is kept.
                                                        if (mizeResponse != null && mizeResponse.getItems() != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null &&
                                                                mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                                                            // The items are turned back into JSON text so the
                                                            // first element can be picked with JSONArray and
                                                            // read again by Gson as EntityXRef.
                                                            String items = (new Gson()).toJson(mizeResponse.getItems());

                                                            if (items != null) {
                                                                JSONArray jsonArray = new JSONArray(items);
                                                                if (jsonArray.length() > 0) {
                                                                    JSONObject json = jsonArray.getJSONObject(0);
                                                                    if (json != null) {
                                                                        EntityXRef xrefObj = (new Gson()).fromJson(json.toString(), EntityXRef.class);
                                                                        if (xrefObj != null && xrefObj.getResultList() != null) {

                                                                            // The section is found by using resultCode as its
                                                                            // index, so the service must return the id sent with
                                                                            // the request as the result code. For sections [A,
                                                                            // B, C], a reply with result code 1 is stored under
                                                                            // B's code.
                                                                            SBDynamicSectionsHelper.getInstance().getSubSectionsXrefListMap().put(entityxrefResultList.get(resultCode).getCode(),
                                                                                    xrefObj.getResultList());
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {

                                            // Navigation waits until a result has arrived for
                                            // every request, in whatever order they come.
                                            if (xrefResultsReceived[0] == entityxrefResultList.size()) {
                                                // Example: with three sections whose replies arrive
                                                // as 2, then 0, then 1, the counter reads 1, 2, 3,
                                                // and navigation happens on the third reply whatever
                                                // its outcome.
                                                navigateToInformationFragment();
                                            }
                                        }
                                    } else if (xrefResultsReceived[0] == entityxrefResultList.size()) {
                                        navigateToInformationFragment();
                                    }
                                }
                            });
                            // The service finds this receiver inside the request bundle under
                            // intent_service_listener.
                            params.putParcelable("intent_service_listener", serviceResultReceiver);
                            GenericJobIntentService.enqueWork(ProductDetailsActivity.this, intentService);

                        }
                        // Logged right after all jobs are queued, so it shows only the replies
                        // already stored by that point.
                        Log.d("CC#", "xref :: final map::" + SBDynamicSectionsHelper.getInstance().getSubSectionsXrefListMap());

                    } else {
                        // A null or empty list leaves no sections to wait for, so the information
                        // fragment is shown straight away.
                        navigateToInformationFragment();

                    }
                }
            };

            // Starts the top-level knowledge_category fetch, whose result arrives at the listener
            // above.
            SBDynamicSectionsHelper.getInstance().doXrefServiceforSectionsOfSmartBlock(this, entityXrefListener, "knowledge_category", null, null, null);
        } else {
            navigateToInformationFragment();
        }
    }


    /**
     * Places CategoryInformationListAllFragment in prd_view_container, with arguments describing
     * the product. Without a decoded product the fragment gets an empty bundle and the raw JSON is
     * not handed to MZDataController. It is reached from onCreate directly or from the
     * cross-reference callbacks.
     */
    private void navigateToInformationFragment() {
        Bundle bundle = new Bundle();

        if (productObj != null) {
            bundle.putString("ENTITY_CODE", productObj.getModel());

            // The fragment's layout file is chosen by connectivity at the moment of this call, not
            // at launch.
            if (ConnectionManager.getInstance().isInternetAvailable(ProductDetailsActivity.this)) {
                bundle.putString("JSON_NAME", "product_information_new.json");
            } else {
                bundle.putString("JSON_NAME", "product_information_new_offline.json");
            }

            bundle.putString("entityCategory", "Product");
            bundle.putString("ACTION_CATEGORY", "Product");
            bundle.putString("entityType", "Product");

            // Later checks overwrite earlier ones. A product with brandCode X and a brand object
            // with code Y sends Y, and in the same way the category object's code wins over
            // categoryCode.
            if (productObj.getBrandCode() != null) {
                bundle.putString("brandCode", productObj.getBrandCode());
            }
            if (productObj.getBrand() != null) {
                bundle.putString("brandCode", productObj.getBrand().getCode());
            }
            if (productObj.getCategoryCode() != null) {
                bundle.putString("CATEGORY_CODE", productObj.getCategoryCode());
            }
            if (productObj.getProductCategory() != null) {
                bundle.putString("CATEGORY_CODE", productObj.getProductCategory().getCategoryCode());
            }


            // The display name prefers the first localized name and falls back to the model. With
            // neither, ENTITY_NAME is left out.
            if (productObj.getProductIntl() != null && productObj.getProductIntl().size() > 0 && productObj.getProductIntl().get(0) != null && productObj.getProductIntl().get(0).getName() != null) {
                bundle.putString("ENTITY_NAME", productObj.getProductIntl().get(0).getName());
            } else if (productObj != null && productObj.getModel() != null) {
                bundle.putString("ENTITY_NAME", productObj.getModel());
            }
            // String concatenation turns a null id into the text null.
            bundle.putString("_ID", productObj.getId() + "");

            MZDataController.getInstance().setDomObjJSonString(jsonString);
        }


        NavigationHandler.getInstance().navigateToFragment(R.id.prd_view_container, getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(),
                new CategoryInformationListAllFragment(), bundle);

    }

    /**
     * Builds a one-line pick list for the server cart: a new Product that carries only the product
     * code, item type Product and quantity 1. The list is placed at the session's business entity
     * when there is one. The argument must not be null, since its product code is read at once.
     */
    public void addToAppCart(Product productObj) {
        PickList pickList = new PickList();
        List<PickListItem> pickListItemList = new ArrayList<>();

        PickListItem pickListItem = new PickListItem();
        Product product = new Product();
        product.setProductCode(productObj.getProductCode());
        pickListItem.setProduct(product);
        pickListItem.setItemType("Product");
        pickListItem.setItemQty(new BigDecimal("1"));
        pickListItemList.add(pickListItem);
        pickList.setListItems(pickListItemList);

        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(context);


        if (userSessionInfo != null && userSessionInfo.getBusinessEntity() != null) {
            pickList.setPickListLocation(userSessionInfo.getBusinessEntity());
        }

        addProductToCart(pickList, ProductDetailsActivity.this, product);

    }

    /**
     * Posts the pick list as JSON to /cart/add when online, and shows the no-network dialog
     * otherwise. A null pick list does nothing. On SUCCESS with items it confirms and refreshes
     * the badge through showCartCount. On any other status it joins each app message's short
     * description, one per line, into the dialog text.
     */
    public void addProductToCart(PickList pickListObj, Activity activity, Product product) {

        if (pickListObj != null) {
            Bundle bundle = new Bundle();
            final Gson gson = new Gson();
            String postString = gson.toJson(pickListObj, PickList.class);
            bundle.putString("postString", postString);
            bundle.putString("URL", "/cart/add");

            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {
                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {

                    final Gson gson = new Gson();
                    if (response != null) {

                        List<AppMessage> appMessages = null;
                        if (response.getMeta() != null) {
                            appMessages = response.getMeta().getAppMessages();
                        }
                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (response.getItems() != null) {
                                CommonUtilities.getInstance().showDialog(activity, "Added Product to cart Successfully", "Info", "Added Product to cart Successfully", "Ok");

                                String temp = gson.toJson(response.getItems().get(0));
                                showCartCount();
                            }
                        } else {
                            // Exceptions while building the failure message are dropped, and then
                            // no dialog appears.
                            try {
                                String msg = "";
                                for (int count = 0; appMessages != null && count < appMessages.size(); count++) {
                                    msg = msg + response.getMeta().getAppMessages().get(count).getShortDesc() + "\n";
                                }
                                CommonUtilities.getInstance().showDialog(activity, "Failed to add : " + "data missing", "Info", msg, "Ok");
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            };
            if (ConnectionManager.getInstance().isInternetAvailable(activity)) {
                GenericPostDataAsyncTaskPost addToCartAsyncTask = new GenericPostDataAsyncTaskPost(activity, bundle, asyncTaskListener);
                addToCartAsyncTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

            } else {
                CommonUtilities.getInstance().showDialog(activity, null, activity.getString(R.string.info), activity.getString(R.string.Label_netWorkMsg), activity.getString(R.string.ok));
            }
        }
    }

    /**
     * Asks the cart service for the current cart and updates the badge from the reply. SUCCESS
     * with items replaces the shared pick list in PickListDetails with the one computed by
     * UpdatedCartItems. FAILURE clears it and sets the badge to 0. Any other status, or a null
     * reply, changes nothing.
     */
    private void showCartCount() {
        try {

            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    try {
                        if (response != null && response.getMeta() != null &&
                                response.getMeta().getStatus() != null &&
                                response.getMeta().getStatus().
                                        equalsIgnoreCase("SUCCESS") && response.getItems() != null) {

                            // An empty items list makes get(0) throw. The catch below prints it,
                            // and the badge stays as it was.
                            if (response != null && response.getItems() != null &&
                                    response.getItems().get(0) != null) {
                                PickList pickTemp = new UpdatedCartItems(ProductDetailsActivity.this, response, cartResultCount).getUpdatedPickList();
                                PickListDetails.getInstance().setPickList(pickTemp);
                            }
                        } else if (response != null && response.getMeta() != null &&
                                response.getMeta().getStatus() != null &&
                                response.getMeta().getStatus().
                                        equalsIgnoreCase("FAILURE")) {
                            PickListDetails.getInstance().setPickList(null);
                            if (cartResultCount != null) {
                                cartResultCount.setText("0");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            Bundle bundle = new Bundle();
            String entityCode = "undefined";
            String url = "/cart/retrieve" + "?id=" + entityCode;
            bundle.putString("CART_SERVICE_URL", url);
            // This ProgressBar is created for the task but never added to a layout, so it does not
            // appear on screen.
            ProgressBar progressBar = new ProgressBar(ProductDetailsActivity.this);
            GetCartListAsyncTaskPost getCartListAsyncTaskPost = new GetCartListAsyncTaskPost(ProductDetailsActivity.this, bundle, asyncTaskListener, cartResultCount, progressBar);

            getCartListAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows the local cart count first, reading the count a second time to set it. A count of zero
     * or below, or no data source, shows 0. When FEATURE_CC_UPGRADED is granted, showCartCount
     * then replaces the number with the server value once its reply arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (dataSource != null && dataSource.getCartCount(tenantCode) > 0) {

            try {
                cartResultCount.setText("" + dataSource.getCartCount(tenantCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            cartResultCount.setText("0");
        }
        if (AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_CC_UPGRADED")) {
            showCartCount();
        }
    }

    /**
     * Reads the sign-in state, looks up every view used later, and applies the config-driven
     * visibility of the cart and action layouts. It must run after typeFace is loaded and before
     * anything touches the pager, tabs or badge.
     */
    public void initView() {

        try {
            // isGuest is set first, so if the session lookup throws, the guest flag is kept and
            // isCustomerLogin stays false. A customer is a session whose business entity type code
            // equals customer in any case.
            isGuest = !CommonUtilities.getInstance().isLogeedin(this);
            UserSessionInfo currentUserSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(this);
            if (currentUserSessionInfo != null && currentUserSessionInfo.getBusinessEntity() != null && currentUserSessionInfo.getBusinessEntity().getTypeCode() != null
                    && currentUserSessionInfo.getBusinessEntity().getTypeCode().equalsIgnoreCase("customer")) {
                isCustomerLogin = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        prd_view_container = findViewById(R.id.prd_view_container);
        modelName = findViewById(R.id.txtModelNameVal);
        productType = findViewById(R.id.txtProductTypeVal);
        productName = findViewById(R.id.txtProductNameValue);
        imageView = findViewById(R.id.imgView);
        addCartLayout = findViewById(R.id.addCartLayout);
        quoteLayout = findViewById(R.id.quoteLayout);
        testDriveLayout = findViewById(R.id.testDriveLayout);
        locatorLayout = findViewById(R.id.locatorLayout);
        compareLayout = findViewById(R.id.compareLayout);
        txtAddCartIcon = findViewById(R.id.txtAddCartIcon);
        txtAddCartIcon.setTypeface(typeFace);
        txtCompareIcon = findViewById(R.id.txtCompareIcon);
        txtCompareIcon.setTypeface(typeFace);
        txtQuoteIcon = findViewById(R.id.txtQuoteIcon);
        txtQuoteIcon.setTypeface(typeFace);
        txtTestDriveIcon = findViewById(R.id.txtTestDriveIcon);
        txtTestDriveIcon.setTypeface(typeFace);
        txtLocatorIcon = findViewById(R.id.txtLocatorIcon);
        txtLocatorIcon.setTypeface(typeFace);
        txtQuote = findViewById(R.id.txtQuote);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        // The pager id must agree with the API-level check in onCreate that decides which pager is
        // shown.
        if (Build.VERSION.SDK_INT >= 21) {
            viewPager = findViewById(R.id.product_viewPager);
        } else {
            viewPager = findViewById(R.id.product_viewPager_backword);
        }
        tabLayout = findViewById(R.id.tabs);
        topCartIcon = findViewById(R.id.topCartIcon);
        topCartIcon.setTypeface(typeFace);
        CXBranding.getInstance().setActionBarBackArrowColor(this, topCartIcon);
        topCartLayout = findViewById(R.id.topCartLayout);
        // When no cloud config source exists, this layout and each action layout below keep their
        // inflated visibility.
        if (CXBranding.getInstance().getCxCloudConfigSource() != null) {
            if (CXBranding.getInstance().getCxCloudConfigSource().isEnableProductInformationCart()) {
                topCartLayout.setVisibility(View.VISIBLE);
            } else {
                topCartLayout.setVisibility(View.GONE);
            }
        }

        // && binds tighter than ||, so this reads as (KEA client and customer) or guest or
        // HIDE_CART_IN_PRODUCTS. A guest hides the cart on every client, while a signed-in
        // customer hides it only on KEA.
        if (Utils.getInstance().isAClient("KEA") && isCustomerLogin || isGuest  || AccessControlManager.getInstance().isFeatureIncluded(this, "HIDE_CART_IN_PRODUCTS")) {
            topCartLayout.setVisibility(View.GONE);
        }

        // Each action layout follows its own cloud config flag: cart, compare, test drive, locator
        // and quote.
        if (CXBranding.getInstance().getCxCloudConfigSource() != null) {
            if (CXBranding.getInstance().getCxCloudConfigSource().isEnableProductInformationCart()) {
                addCartLayout.setVisibility(View.VISIBLE);
            } else {
                addCartLayout.setVisibility(View.GONE);
            }
        }

        if (CXBranding.getInstance().getCxCloudConfigSource() != null) {
            if (CXBranding.getInstance().getCxCloudConfigSource().isEnableProductInformationCompare()) {
                compareLayout.setVisibility(View.VISIBLE);
            } else {
                compareLayout.setVisibility(View.GONE);
            }
        }

        if (CXBranding.getInstance().getCxCloudConfigSource() != null) {
            if (CXBranding.getInstance().getCxCloudConfigSource().isEnableProductInformationDrive()) {
                testDriveLayout.setVisibility(View.VISIBLE);
            } else {
                testDriveLayout.setVisibility(View.GONE);
            }
        }

        if (CXBranding.getInstance().getCxCloudConfigSource() != null) {
            if (CXBranding.getInstance().getCxCloudConfigSource().isEnableProductInformationLocator()) {
                locatorLayout.setVisibility(View.VISIBLE);
            } else {
                locatorLayout.setVisibility(View.GONE);
            }
        }

        if (CXBranding.getInstance().getCxCloudConfigSource() != null) {
            if (CXBranding.getInstance().getCxCloudConfigSource().isEnableProductInformationQuote()) {
                quoteLayout.setVisibility(View.VISIBLE);
            } else {
                quoteLayout.setVisibility(View.GONE);
            }
        }

        cartResultCount = findViewById(R.id.resultCount);
        // The top cart layout ends GONE whatever the checks above chose.
        topCartLayout.setVisibility(View.GONE);
    }

    /**
     * Only the toolbar's up arrow is handled here. It finishes with the same reverse slide as
     * onBackPressed, without the fragment checks done there.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to the previous activity (if there is any)
            ProductDetailsActivity.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Sections whether configured or not are loaded here
    public void createCustomTab() {

        // The section list is resolved exactly as in setupViewPager. Any difference between the
        // two would make tab indexes point at the wrong pages.
        Properties properties = CommonUtilities.getInstance().
                getServiceProperties(ProductDetailsActivity.this, "product_sections.properties");

        // Without ordered_sections no custom views are attached, and the tabs keep the plain
        // titles the adapter supplies.
        if (properties.containsKey("ordered_sections")) {

            String orderedSections = "";
            orderedSections = properties.getProperty("ordered_sections");

            // The customer list replaces the default only for a customer or guest, only when the
            // key exists, and only on the KEA client.
            if ((isCustomerLogin || isGuest) && properties.containsKey("cstmr_ordered_sections") && Utils.getInstance().isAClient("KEA")) {
                orderedSections = properties.getProperty("cstmr_ordered_sections");
            }

            if (orderedSections != null && !orderedSections.trim().isEmpty()) {

                String[] orderedSectionsList = new String[0];

                if (orderedSections.contains(",")) {
                    orderedSectionsList = orderedSections.split(",");
                }

                // The same rule applies here: a value with no comma or a single entry customises
                // no tabs. tabIndex counts only the entries that setupViewPager turned into pages,
                // so getTabAt(tabIndex) addresses the page added for the same entry.
                if (orderedSectionsList != null && orderedSectionsList.length > 1) {
                    int tabIndex = 0;
                    for (int s = 0; s < orderedSectionsList.length; s++) {
                        if (orderedSectionsList[s] != null) {
                            // Entries are trimmed and matched case-sensitively. An unknown name,
                            // or one dropped by its client or role check, attaches nothing and
                            // does not advance tabIndex, just as setupViewPager adds no page for
                            // it.
                            switch (orderedSectionsList[s].trim()) {

                                case "INFO":

                                    // Tabs without a count hide the count frame of
                                    // custom_tab_layout. Count tabs keep it and start an
                                    // asynchronous count into its TextView and ProgressBar.
                                    LinearLayout info = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
                                    FrameLayout frameLayoutCountInfo = info.findViewById(R.id.frameLayoutCount);
                                    frameLayoutCountInfo.setVisibility(View.GONE);
                                    TextView tabNameInfo = info.findViewById(R.id.tabName);
                                    tabNameInfo.setText("INFO");
                                    tabLayout.getTabAt(tabIndex++).setCustomView(info);

                                    break;

                                case "GALLERY":

                                    LinearLayout gallery = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
                                    FrameLayout frameLayoutCountGallery = gallery.findViewById(R.id.frameLayoutCount);
                                    frameLayoutCountGallery.setVisibility(View.GONE);
                                    TextView tabNameGallery = gallery.findViewById(R.id.tabName);
                                    tabNameGallery.setText("GALLERY");
                                    tabLayout.getTabAt(tabIndex++).setCustomView(gallery);

                                    break;

                                case "SPECIFICATION":

                                    LinearLayout specification = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
                                    TextView tabNameSpecification = specification.findViewById(R.id.tabName);
                                    tabNameSpecification.setText("SPECIFICATION");

                                    TextView tabCountSpecification = specification.findViewById(R.id.resultCount);
                                    ProgressBar progressBarCountSpecification = specification.findViewById(R.id.countProgressBar);
                                    // getCounts fills the number later, so the view is attached to
                                    // its tab before the count arrives.
                                    getCounts(SPECIFICATION_ENTITY_NAME, progressBarCountSpecification, tabCountSpecification);
                                    tabLayout.getTabAt(tabIndex++).setCustomView(specification);
                                    break;

                                case "ACCESSORIES":
                                    LinearLayout accessories = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
                                    TextView tabNameAccessories = accessories.findViewById(R.id.tabName);
                                    tabNameAccessories.setText("ACCESSORIES");

                                    TextView tabCountAccessories = accessories.findViewById(R.id.resultCount);
                                    ProgressBar progressBarCountAccessories = accessories.findViewById(R.id.countProgressBar);
                                    getCounts(ACCESSORIES_ENTITY_NAME, progressBarCountAccessories, tabCountAccessories);
                                    tabLayout.getTabAt(tabIndex++).setCustomView(accessories);
                                    break;

                                case "KNOWLEDGE":

                                    // The csmd client gets neither this tab nor its page, and the
                                    // same holds for PARTS.
                                    if (!Utils.getInstance().isAClient("csmd")) {
                                        LinearLayout knowledge = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
                                        TextView tabNameKnowledge = knowledge.findViewById(R.id.tabName);
                                        tabNameKnowledge.setText("KNOWLEDGE");

                                        TextView tabCountKnowledge = knowledge.findViewById(R.id.resultCount);
                                        ProgressBar progressBarCountKnowledge = knowledge.findViewById(R.id.countProgressBar);
                                        getCounts(KNOWLEDGE_ENTITY_NAME, progressBarCountKnowledge, tabCountKnowledge);
                                        tabLayout.getTabAt(tabIndex++).setCustomView(knowledge);
                                    }

                                    break;

                                case "PARTS":

                                    if (!Utils.getInstance().isAClient("csmd")) {
                                        LinearLayout parts = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
                                        FrameLayout frameLayoutCountParts = parts.findViewById(R.id.frameLayoutCount);
                                        frameLayoutCountParts.setVisibility(View.GONE);
                                        TextView tabNameParts = parts.findViewById(R.id.tabName);
                                        tabNameParts.setText("PARTS");
                                        tabLayout.getTabAt(tabIndex++).setCustomView(parts);
                                    }
                                    break;

                                case "PLAN":

                                    LinearLayout policyPlans = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
                                    TextView tabNamePolicyPlans = policyPlans.findViewById(R.id.tabName);
                                    tabNamePolicyPlans.setText("PLANS");

                                    TextView tabCountPolicyPlans = policyPlans.findViewById(R.id.resultCount);
                                    ProgressBar progressBarCountPolicyPlans = policyPlans.findViewById(R.id.countProgressBar);
                                    getCounts(AVAIABLE_POLICY_PLAN_ENTITY_NAME, progressBarCountPolicyPlans, tabCountPolicyPlans);
                                    tabLayout.getTabAt(tabIndex++).setCustomView(policyPlans);

                                    break;

                                case "DESCRIPTION":

                                    LinearLayout description = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
                                    FrameLayout frameLayoutCountDescription = description.findViewById(R.id.frameLayoutCount);
                                    frameLayoutCountDescription.setVisibility(View.GONE);

                                    TextView tabNameDescription = description.findViewById(R.id.tabName);
                                    tabNameDescription.setText("DESCRIPTION");
                                    tabLayout.getTabAt(tabIndex++).setCustomView(description);

                                    break;

                                case "SOFTWARE":

                                    LinearLayout software = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
                                    TextView tabNameSoftware = software.findViewById(R.id.tabName);
                                    tabNameSoftware.setText("SOFTWARE");

                                    TextView tabCountSoftware = software.findViewById(R.id.resultCount);
                                    ProgressBar progressBarCountSoftware = software.findViewById(R.id.countProgressBar);

                                    // The software count is 1 if any related product's type is
                                    // Software in any case, and 0 otherwise. The loop writes 0 for
                                    // each non-match until a match breaks it, so for relations
                                    // [Hardware, Software] the text goes 0, then 1. Every relation
                                    // is expected to carry a related product with a type.
                                    if (ProductDetailsActivity.getInstance().getProductObj().getProductRelations() != null && ProductDetailsActivity.getInstance().getProductObj().getProductRelations().size() > 0) {
                                        for (int i = 0; i < ProductDetailsActivity.getInstance().getProductObj().getProductRelations().size(); i++) {
                                            if (ProductDetailsActivity.getInstance().getProductObj().getProductRelations().get(i).getRelatedProduct().getProductType().equalsIgnoreCase("Software")) {
                                                tabCountSoftware.setText("1");
                                                break;
                                            } else {
                                                tabCountSoftware.setText("0");
                                            }
                                        }
                                    } else {
                                        tabCountSoftware.setText("0");
                                    }
                                    tabLayout.getTabAt(tabIndex++).setCustomView(software);
                                    break;
                                case "NEWANDUPDATEDPUBLICATIONS":
                                    //new and updated publications
                                    if (CommonUtilities.getInstance().isRoleAvailable("Related_RecentKC_Retrieve", context)) {
                                        LinearLayout publications = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
                                        TextView tabNamePublications = publications.findViewById(R.id.tabName);
                                        // Limits the long label's TextView to 400 pixels wide.
                                        tabNamePublications.setMaxWidth(400);
                                        tabNamePublications.setText("NEW AND UPDATED PUBLICATIONS");

                                        TextView tabCountPublications = publications.findViewById(R.id.resultCount);
                                        ProgressBar progressBarCountPublications = publications.findViewById(R.id.countProgressBar);
                                        getCounts(RELATED_RECENTKC, progressBarCountPublications, tabCountPublications);
                                        tabLayout.getTabAt(tabIndex++).setCustomView(publications);
                                    }

                                    break;

                            }
                        }
                    }


                }

            }
        }
    }

    // Sections whether configured or not are loaded here


    public void setupViewPager(ViewPager viewPager) {
        // Pages are added in the order of the configured entries. The adapter is set even when no
        // entry matched, leaving an empty pager with no tabs.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        Properties properties = CommonUtilities.getInstance().
                getServiceProperties(ProductDetailsActivity.this, "product_sections.properties");

        if (properties.containsKey("ordered_sections")) {

            String orderedSections = "";
            orderedSections = properties.getProperty("ordered_sections");

            if ((isCustomerLogin || isGuest) && properties.containsKey("cstmr_ordered_sections") && Utils.getInstance().isAClient("KEA")) {
                orderedSections = properties.getProperty("cstmr_ordered_sections");
            }

            if (orderedSections != null && !orderedSections.trim().isEmpty()) {

                String[] orderedSectionsList = new String[0];

                // Splitting happens only when a comma is present, and at least two entries are
                // needed. INFO alone gives no pages and INFO,GALLERY gives two. INFO with a
                // trailing comma splits to a single entry and also gives none.
                if (orderedSections.contains(",")) {
                    orderedSectionsList = orderedSections.split(",");
                }

                if (orderedSectionsList != null && orderedSectionsList.length > 1) {
                    for (int s = 0; s < orderedSectionsList.length; s++) {
                        if (orderedSectionsList[s] != null) {
                            switch (orderedSectionsList[s].trim()) {

                                case "INFO":
                                    // The INFO, GALLERY, SPECIFICATION, KNOWLEDGE, PARTS,
                                    // DESCRIPTION and SOFTWARE pages are created without
                                    // arguments.
                                    adapter.addFrag(new ProductInformationFragment(), "Info");
                                    break;
                                case "GALLERY":
                                    adapter.addFrag(new ProductGalleryFragment(), "Gallery");
                                    break;

                                case "SPECIFICATION":
                                    adapter.addFrag(new ProductSpecificationsFragment(), "Specification");
                                    break;
                                case "ACCESSORIES":
                                    // The accessories page receives the launch extras read in
                                    // onCreate (or an empty bundle when there were none), with
                                    // master_Id added, as its arguments. So it also sees
                                    // JSON_STRING and every other launch extra.
                                    Bundle accessoriesArgs = bundle != null ? bundle : new Bundle();
                                    // Because the same Bundle object is used, master_Id is also
                                    // written into the activity's bundle field.
                                    accessoriesArgs.putString("master_Id", master_Id);
                                    ProductAccessoriesFragment accessoriesFragment = new ProductAccessoriesFragment();
                                    accessoriesFragment.setArguments(accessoriesArgs);
                                    adapter.addFrag(accessoriesFragment, "Accessories");
                                    break;

                                case "KNOWLEDGE":
                                    if (!Utils.getInstance().isAClient("csmd")) {
                                        adapter.addFrag(new ProductKnowledgeFragment(), "Knowledge");
                                    }
                                    break;
                                case "PARTS":
                                    if (!Utils.getInstance().isAClient("csmd")) {
                                        adapter.addFrag(new ProductPartsFragment(), "Parts");
                                    }
                                    break;
                                // The braces scope a local bundle that shadows the field, so the
                                // plans page gets only JSON_STRING.
                                case "PLAN": {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("JSON_STRING", jsonString);
                                    PolicyPlanFragment policyPlanFragment = new PolicyPlanFragment();
                                    policyPlanFragment.setArguments(bundle);
                                    adapter.addFrag(policyPlanFragment, "Plans");
                                    break;
                                }

                                case "DESCRIPTION":
                                    adapter.addFrag(new ProductDescriptionFragment(), "Description");
                                    break;

                                case "SOFTWARE":
                                    adapter.addFrag(new ProductSoftwareFragment(), "Software");
                                    break;

                                case "NEWANDUPDATEDPUBLICATIONS":
                                    //new and updated publications
                                    if (CommonUtilities.getInstance().isRoleAvailable("Related_RecentKC_Retrieve", context)) {

                                        // This local bundle also shadows the field. categoryCode
                                        // is included only when the product has a category, and
                                        // the product itself must have been decoded, since
                                        // getProductObj is dereferenced.
                                        Bundle bundle = new Bundle();

                                        if (getInstance().getProductObj().getProductCategory() != null) {
                                            bundle.putString("categoryCode", getInstance().getProductObj().getProductCategory().getCategoryCode());
                                        }
                                        NewUpdatePublicationFragment newUpdatePublicationFragment = new NewUpdatePublicationFragment();
                                        newUpdatePublicationFragment.setArguments(bundle);
                                        adapter.addFrag(newUpdatePublicationFragment, "New and Updated Publications");
                                    }

                                    break;
                            }
                        }
                    }


                }

            }
        }
        viewPager.setAdapter(adapter);

    }

    /**
     * Keeps the fragments and their titles in two parallel lists, so index i of one belongs with
     * index i of the other. addFrag is the only way to fill them.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment
            // for that position, so these instances are used on first creation.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Call order sets the page and tab order. All calls are made before the adapter is handed
         * to the pager.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Supplies the plain tab titles that setupWithViewPager shows until a custom view
            // replaces them.
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Shows a short Toast with the localized no-connection message.
     */
    public void showNoInternetConnectionDialog() {
        Toast.makeText(this, LocalizationHelper.getInstance().getLocaleString(this, R.string.Msg_NoInternetConn,
                R.string.internetconnection_info), Toast.LENGTH_SHORT).show();

    }

    /**
     * Joins the response's app messages into one dialog. A message containing Access Denied is
     * replaced by the localized no-results label with no newline after it, and any other short
     * description is added with a newline. For messages [Access Denied: X, Timeout] the text is
     * the label followed by Timeout and a newline. Nothing is shown when there are no messages,
     * and a null meta or short description is caught and printed.
     */
    public void handleFailureData(ResponseMeta meta) {
        try {
            if (meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
                String msg = "";
                for (int count = 0; meta.getAppMessages() != null && count < meta.getAppMessages().size(); count++) {
                    if (meta.getAppMessages().get(count).getShortDesc().contains("Access Denied")) {
                        msg = msg + LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_no_res_found),
                                getString(R.string.no_res_found));
                    } else {
                        msg = msg + meta.getAppMessages().get(count).getShortDesc() + "\n";
                    }
                }
                CommonUtilities.getInstance().showDialog(this, null, getResources().getString(R.string.info), msg,
                        getResources().getString(R.string.ok));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Result attributes for the next count search, shared by every count request. Several tabs
     * call getCounts one after another, and getAttributes replies overwrite this field as they
     * arrive, so getResultCount sends whatever it holds at the moment it runs.
     */
    ResultAttribute[] resultAttr;

    /**
     * Uses cached result attributes for the entity from the offline store when there are any, and
     * requests the count at once. Otherwise it fetches the attributes first through getAttributes.
     * A missing cache entry parses to null and takes the fetch path, and any exception is printed,
     * leaving the tab's count untouched.
     */
    public void getCounts(String entityType, final ProgressBar progressBar, final TextView count) {
        try {
            String jsonStr = new OfflineDataHelper().getEntityFromDB(getInstance(), entityType);
            ResultAttribute[] resultArray = null;
            Gson gson = new Gson();
            resultArray = gson.fromJson(jsonStr, new TypeToken<ResultAttribute[]>() {
            }.getType());
            if (resultArray != null && resultArray.length > 0) {
                resultAttr = resultArray;
                getResultCount(entityType, progressBar, count);
            } else {
                getAttributes(entityType, progressBar, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the entity's search definition when online, and shows the no-connection Toast
     * otherwise. It picks result attributes from the definition, caches them in the offline store
     * under the entity type, and then requests the count.
     */
    private void getAttributes(final String entityType, final ProgressBar progressBar, final TextView count) {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {

                // A null reply still requests the count with whatever resultAttr holds. A reply
                // without items does nothing.
                if (response != null) {
                    if (response.getItems() != null) {
                        Gson gson = new Gson();
                        String savedSearchDetailJson = gson.toJson(response.getItems());
                        // A non-SUCCESS status clears resultAttr and requests no count for this
                        // tab.
                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            Gson gsonSearch = new Gson();
                            SavedSearchDetailItem[] savedSearchItemsObjArrLst = gsonSearch.fromJson(savedSearchDetailJson, SavedSearchDetailItem[].class);
                            SearchEntityDefn searchEntityDefn = savedSearchItemsObjArrLst.length > 0 ? savedSearchItemsObjArrLst[0].getSearchEntityDefn() : null;
                            // Three sources are tried in order: the definition's resultDefn JSON
                            // when the definition has no attribute array, then the first item's
                            // own non-empty attributes, then the definition's attribute array.
                            // Because the first test wins, a definition without attributes leaves
                            // the item-level attributes unused even when they exist. If no source
                            // applies, no count is requested.
                            if (searchEntityDefn != null && searchEntityDefn.getResultAttributes() == null) {
                                ResultDefinition resultDefinition = gson.fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
                                resultAttr = resultDefinition.getAttributes();
                                if (resultAttr != null) {
                                    // Only non-null attributes are cached, but the count is
                                    // requested either way.
                                    new OfflineDataHelper().saveOrUpdateEntityToDB(getInstance(), entityType, gson.toJson(resultAttr));
                                }
                                getResultCount(entityType, progressBar, count);
                            } else if (savedSearchItemsObjArrLst.length > 0 && savedSearchItemsObjArrLst[0] != null && savedSearchItemsObjArrLst[0].getResultAttributes() != null && savedSearchItemsObjArrLst[0].getResultAttributes().length > 0) {
                                resultAttr = savedSearchItemsObjArrLst[0].getResultAttributes();
                                if (resultAttr != null) {
                                    new OfflineDataHelper().saveOrUpdateEntityToDB(getInstance(), entityType, gson.toJson(resultAttr));
                                }
                                getResultCount(entityType, progressBar, count);
                            } else if (searchEntityDefn != null && searchEntityDefn.getResultAttributes() != null) {
                                resultAttr = searchEntityDefn.getResultAttributes();
                                if (resultAttr != null) {
                                    new OfflineDataHelper().saveOrUpdateEntityToDB(getInstance(), entityType, gson.toJson(resultAttr));
                                }
                                getResultCount(entityType, progressBar, count);
                            }
                        } else {
                            resultAttr = null;
                        }
                    }
                } else {
                    getResultCount(entityType, progressBar, count);
                }
            }
        };
        if (ConnectionManager.getInstance().isInternetAvailable(getInstance())) {
            Bundle bundle = new Bundle();
            bundle.putString("entityType", entityType);
            GetAttributesAsyncTaskPost getAttributesAsyncTaskPost = new GetAttributesAsyncTaskPost(getInstance(), bundle, asyncTaskListener);
            getAttributesAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        } else {
            showNoInternetConnectionDialog();
        }

    }


    /**
     * Builds a count search for one entity from the product and the shared resultAttr, and posts
     * it with ResultCountAsyncTaskPost, which gets the tab's ProgressBar and count view. Any
     * exception while building is printed and leaves postString null. The request is still sent
     * when online, and the no-connection Toast is shown otherwise.
     */
    private void getResultCount(String entityType, final ProgressBar progressBar, final TextView count) {

        Bundle bundle = new Bundle();

        String postString = null;

        try {

            JSONObject searchItem = new JSONObject();
            JSONArray searchItemsJsonArray = new JSONArray();

            JSONObject searchItemsJsonObj = new JSONObject();

            // Plan counts search for plans valid on the product's created date, with a start date
            // on or before it and an end date on or after it, plus an empty CONTAINS text filter.
            // Without a decoded product the search carries no filters.
            if (entityType != null && entityType.equalsIgnoreCase(AVAIABLE_POLICY_PLAN_ENTITY_NAME)) {

                if (getInstance().getProductObj() != null) {

                    searchItemsJsonObj.put("name", "search_text");
                    searchItemsJsonObj.put("value", "");
                    searchItemsJsonObj.put("condition", "CONTAINS");
                    searchItemsJsonArray.put(searchItemsJsonObj);

                    JSONObject startDateJsonObj = new JSONObject();
                    startDateJsonObj.put("name", "master_StartDate");
                    startDateJsonObj.put("value", getInstance().getProductObj().getCreatedDate());
                    startDateJsonObj.put("condition", "LE");
                    searchItemsJsonArray.put(startDateJsonObj);

                    JSONObject endDateJsonObj = new JSONObject();
                    endDateJsonObj.put("name", "master_EndDate");
                    endDateJsonObj.put("value", getInstance().getProductObj().getCreatedDate());
                    endDateJsonObj.put("condition", "GE");
                    searchItemsJsonArray.put(endDateJsonObj);

                    // Launches from the parts catalog also attach a link resolver of type
                    // ExtendedPolicy. Its data is a ServicePlan carrying the product id and one
                    // ServicePlanProduct with the brand code, category code and model.
                    if (this.bundle != null && this.bundle.getBoolean("isFromPartsCatalog") && getInstance().getProductObj() != null) {
                        ServicePlan servicePlan = new ServicePlan();
                        servicePlan.setId(getInstance().getProductObj().getId());

                        List<ServicePlanProduct> servicePlanProducts = new ArrayList<>();
                        ServicePlanProduct servicePlanProduct = new ServicePlanProduct();
                        servicePlanProduct.setBrandCode(getInstance().getProductObj().getBrand().getCode());
                        servicePlanProduct.setCategoryCode(getInstance().getProductObj().getProductCategory().getCategoryCode());
                        servicePlanProduct.setModel(getInstance().getProductObj().getModel());
                        servicePlanProducts.add(servicePlanProduct);
                        servicePlan.setServicePlanProducts(servicePlanProducts);
                        LinkResolver linkResolver = new LinkResolver();
                        linkResolver.setType("ExtendedPolicy");
                        Gson gsonObj = new Gson();
                        linkResolver.setData(gsonObj.toJson(servicePlan));
                        searchItem.put("linkResolver", new JSONObject(gsonObj.toJson(linkResolver)));
                    }
                }

            } else {

                // Other entities filter on one attribute with EQ: knowledge on modelCodes, recent
                // publications on categoryCodes, and every other entity on master_Model.
                if (entityType != null && entityType.equalsIgnoreCase(KNOWLEDGE_ENTITY_NAME)) {
                    searchItemsJsonObj.put("name", "modelCodes");
                } else if (entityType != null && entityType.equalsIgnoreCase(RELATED_RECENTKC)) {
                    searchItemsJsonObj.put("name", "categoryCodes");
                } else {
                    searchItemsJsonObj.put("name", "master_Model");
                }
                // The value is the category code for recent publications when the product has one,
                // otherwise the model, otherwise an empty string. A product without a category
                // therefore sends its model under categoryCodes.
                if (entityType.equalsIgnoreCase(RELATED_RECENTKC) && getInstance().getProductObj() != null && getInstance().getProductObj().getProductCategory() != null && getInstance().getProductObj().getProductCategory().getCategoryCode() != null) {
                    searchItemsJsonObj.put("value", getInstance().getProductObj().getProductCategory().getCategoryCode());
                } else if (getInstance().getProductObj() != null && getInstance().getProductObj().getModel() != null) {
                    searchItemsJsonObj.put("value", getInstance().getProductObj().getModel());
                } else {
                    searchItemsJsonObj.put("value", "");
                }

                searchItemsJsonObj.put("condition", "EQ");
                searchItemsJsonArray.put(searchItemsJsonObj);

                // Specification counts narrow the model match by brand code and category code,
                // which requires the product's brand and category objects.
                if (entityType != null && entityType.equalsIgnoreCase(SPECIFICATION_ENTITY_NAME)) {

                    //for Brand
                    JSONObject searchItemBJsonObj = new JSONObject();
                    searchItemBJsonObj.put("name", "master_BrandCode");
                    searchItemBJsonObj.put("value", getInstance().getProductObj().getBrand().getCode());
                    searchItemBJsonObj.put("condition", "EQ");
                    searchItemsJsonArray.put(searchItemBJsonObj);

                    //for CategoryCode
                    JSONObject searchItemCCJsonObj = new JSONObject();
                    searchItemCCJsonObj.put("name", "master_CategoryCode");
                    searchItemCCJsonObj.put("value", getInstance().getProductObj().getProductCategory().getCategoryCode());
                    searchItemCCJsonObj.put("condition", "EQ");
                    searchItemsJsonArray.put(searchItemCCJsonObj);
                }
            }
            // Add result definition which is fetched from getAttributes service.
            JSONObject resultDefnJsonObj = new JSONObject();
            JSONArray resultDefnJsonArray = new JSONArray();
            // Seven fields of each attribute are copied into resultDefn. With no attributes the
            // array is sent empty.
            if (resultAttr != null) {
                for (int countAttr = 0; countAttr < resultAttr.length; countAttr++) {

                    JSONObject attrJSONObj1 = new JSONObject();
                    attrJSONObj1.put("name", resultAttr[countAttr].getName());
                    attrJSONObj1.put("type", resultAttr[countAttr].getType());
                    attrJSONObj1.put("label", resultAttr[countAttr].getLabel());
                    attrJSONObj1.put("hidden", resultAttr[countAttr].getHidden());
                    attrJSONObj1.put("alignment", resultAttr[countAttr].getAlignment());
                    attrJSONObj1.put("labelCode", resultAttr[countAttr].getLabelCode());
                    attrJSONObj1.put("displayType", resultAttr[countAttr].getDisplayType());
                    resultDefnJsonArray.put(attrJSONObj1);
                }
            }
            resultDefnJsonObj.put("attributes", resultDefnJsonArray);
            searchItem.put("entityName", entityType);
            // Page index and page size 0 go into the JSON body as strings and into the task bundle
            // as ints.
            searchItem.put("pageIndex", "0");
            searchItem.put("pageSize", "0");
            searchItem.put("attributes", searchItemsJsonArray);
            searchItem.put("resultDefn", resultDefnJsonObj);
            searchItem.put("tenantCode", CommonUtilities.getInstance().getTenantCode(getInstance()));
            postString = searchItem.toString();
            bundle.putInt("pageIndex", 0);
            bundle.putInt("pageSize", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ConnectionManager.getInstance().isInternetAvailable(getInstance())) {

            ResultCountAsyncTaskPost resultCountAsyncTaskPost;
            resultCountAsyncTaskPost = new ResultCountAsyncTaskPost(getInstance(), postString, progressBar, count, bundle);
            resultCountAsyncTaskPost.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
        } else {
            showNoInternetConnectionDialog();
        }
    }

    /**
     * Adds a product to the signed-out cart kept per tenant in ProductDetailsDataSource, using the
     * model as the part code. The badge is reloaded from the store after each save, and a snackbar
     * confirms when the store reports at least one record. Exceptions are printed.
     */
    public void addToCart(String partCode, String partName) {
        try {
            List<PickListItem> listItems = new ArrayList<>();
            long record = 0;
            PickListTemp tempObj = dataSource.getPickList(tenantCode);
            // With no stored pick list, a new one is created holding this product as its only
            // line, at quantity 1.
            if (tempObj == null) {
                tempObj = new PickListTemp();
                PickListItem item = new PickListItem();
                Part partObj = new Part();
                partObj.setCode(partCode);
                partObj.setType("Product");
                List<PartIntl> partIntlList = new ArrayList<>();
                PartIntl partIntl = new PartIntl();
                partIntl.setName(partName);
                partIntlList.add(partIntl);
                partObj.setPartIntl(partIntlList);
                item.setPart(partObj);
                item.setPartQty(BigDecimal.valueOf(1));
                listItems.add(item);
                tempObj.setListItems(listItems);
                record = dataSource.addToCartList(tenantCode, tempObj);
                if (record >= 1) {
                    Snackbar snackbar = Snackbar
                            .make(coordinatorLayout, "Added to Cart",
                                    Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
                cartResultCount.setText("" + dataSource.getCartCount(tenantCode));
            } else {
                if (tempObj.getListItems() != null) {
                    listItems = tempObj.getListItems();
                } else {
                    listItems = new ArrayList<>();
                }
                // A stored pick list with no items is neither changed nor saved, and the badge is
                // not refreshed.
                if (listItems.size() > 0) {
                    boolean isAvailable = true;
                    for (int i = 0; i < listItems.size(); i++) {
                        // Part codes are matched case-insensitively, so adding AB-1 to a list that
                        // holds ab-1 at quantity 2 raises it to 3. The quantity goes through
                        // intValue, which drops any fraction before 1 is added: 2.5 becomes 3.
                        if (listItems.get(i).getPart() != null && listItems.get(i).getPart().getCode() != null && listItems.get(i).getPart().getCode().equalsIgnoreCase(partCode)) {
                            PickListItem tempItem = listItems.get(i);
                            tempItem.setPartQty(BigDecimal.valueOf(tempItem.getPartQty().intValue() + 1));
                            isAvailable = false;
                            break;
                        }
                    }
                    // Not found: the product is appended as a new line at quantity 1.
                    if (isAvailable) {
                        PickListItem item = new PickListItem();
                        Part partObj = new Part();
                        partObj.setCode(partCode);
                        partObj.setType("Product");
                        List<PartIntl> partIntlList = new ArrayList<>();
                        PartIntl partIntl = new PartIntl();
                        partIntl.setName(partName);
                        partIntlList.add(partIntl);
                        partObj.setPartIntl(partIntlList);
                        item.setPart(partObj);
                        item.setPartQty(BigDecimal.valueOf(1));
                        listItems.add(item);
                        tempObj.setListItems(listItems);
                    }
                    // The whole pick list is written back whether a line was added or incremented.
                    record = dataSource.updateCartList(tenantCode, tempObj);
                    if (record >= 1) {
                        Snackbar snackbar = Snackbar
                                .make(coordinatorLayout, "Added to Cart",
                                        Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    }
                    cartResultCount.setText("" + dataSource.getCartCount(tenantCode));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prices the signed-out pick list on the server and opens CartViewWithoutLoginActivity with
     * the first returned pick list as PICKLISTTEMP_DATA. A non-SUCCESS status goes to
     * handleFailureData. A reply with no pick lists, a null reply or a missing status does
     * nothing. Offline it shows the no-connection Toast, and a null pick list sends nothing.
     */
    private void getCartAmount(PickListTemp temp) {

        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(final MizeResponse mizeResponse) {
                if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null) {
                    if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        String items = gson.toJson(mizeResponse.getItems());
                        // The items are serialised again and read back as PickListTemp, so only
                        // the first one can be passed on as JSON.
                        PickListTemp[] pickListTmpArray = gson.fromJson(items, PickListTemp[].class);

                        if (pickListTmpArray != null && pickListTmpArray.length > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("PICKLISTTEMP_DATA", new Gson().toJson(pickListTmpArray[0]));
                            Intent intent = new Intent(getInstance(), CartViewWithoutLoginActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else {
                        handleFailureData(mizeResponse.getMeta());
                    }
                }
            }
        };

        if (ConnectionManager.getInstance().isInternetAvailable(ProductDetailsActivity.this)) {
            if (temp != null) {
                Bundle bundle = new Bundle();
                bundle.putString("JSON_POST_DATA", new Gson().toJson(temp));

                CartRetrievePricesAsyncTaskPost getCartPricesPostService = new
                        CartRetrievePricesAsyncTaskPost(ProductDetailsActivity.this, bundle, asyncTaskListener);
                getCartPricesPostService.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
            }
        } else {
            showNoInternetConnectionDialog();
        }
    }

    /**
     * The tags are checked before any back step. The else branch takes one back step. Fragments
     * are looked up with their fully qualified class names as tags.
     */
    @Override
    public void onBackPressed() {
        // When either the list or the view fragment is visible, the whole activity closes with the
        // reverse slide instead of taking a back step.
        if ((getSupportFragmentManager().findFragmentByTag("com.selvimex.categoryinformation.fragment.CategoryInformationViewFragment") != null &&
                getSupportFragmentManager().findFragmentByTag("com.selvimex.categoryinformation.fragment.CategoryInformationViewFragment").isVisible()) ||
                (getSupportFragmentManager().findFragmentByTag("com.selvimex.categoryinformation.fragment.CategoryInformationListAllFragment") != null &&
                        getSupportFragmentManager().findFragmentByTag("com.selvimex.categoryinformation.fragment.CategoryInformationListAllFragment").isVisible())) {
            finish();
            ProductDetailsActivity.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);


        } else {
            super.onBackPressed();
            ProductDetailsActivity.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
    }

    /**
     * Attaches header views to tab indexes 0 to 4, which must be the five pages added by
     * setupViewPagerForHP in the same order: information, specification, accessories, knowledge
     * and parts. Only the specification, accessories and knowledge tabs start count requests, and
     * the first and last tabs hide the count frame.
     */
    public void createCustomTabForHP() {
        LinearLayout info = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
        FrameLayout frameLayout = info.findViewById(R.id.frameLayoutCount);
        frameLayout.setVisibility(View.GONE);
        TextView tabName = info.findViewById(R.id.tabName);
        tabName.setText("EQUIPMENT INFORAMTION");
        tabLayout.getTabAt(0).setCustomView(info);

        LinearLayout specification = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
        TextView tabName2 = specification.findViewById(R.id.tabName);
        tabName2.setText("SPECIFICATIONS");

        TextView tabCount2 = specification.findViewById(R.id.resultCount);
        ProgressBar progressBarCount = specification.findViewById(R.id.countProgressBar);
        getCounts(SPECIFICATION_ENTITY_NAME, progressBarCount, tabCount2);
        tabLayout.getTabAt(1).setCustomView(specification);

        LinearLayout accessories = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
        TextView tabName3 = accessories.findViewById(R.id.tabName);
        tabName3.setText("ACCESSORIES");

        TextView tabCount3 = accessories.findViewById(R.id.resultCount);
        ProgressBar progressBarCount3 = accessories.findViewById(R.id.countProgressBar);
        getCounts(ACCESSORIES_ENTITY_NAME, progressBarCount3, tabCount3);
        tabLayout.getTabAt(2).setCustomView(accessories);

        LinearLayout knowledge = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
        TextView tabName4 = knowledge.findViewById(R.id.tabName);
        tabName4.setText("KNOWLEDGE");

        TextView tabCount4 = knowledge.findViewById(R.id.resultCount);
        ProgressBar progressBarCount4 = knowledge.findViewById(R.id.countProgressBar);
        getCounts(KNOWLEDGE_ENTITY_NAME, progressBarCount4, tabCount4);
        tabLayout.getTabAt(3).setCustomView(knowledge);

        LinearLayout parts = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
        FrameLayout frameLayoutPart = parts.findViewById(R.id.frameLayoutCount);
        frameLayoutPart.setVisibility(View.GONE);
        TextView tabNameParts = parts.findViewById(R.id.tabName);
        tabNameParts.setText("PARTS");
        tabLayout.getTabAt(4).setCustomView(parts);

    }

    /**
     * Adds the same five pages every time, without reading product_sections.properties or any
     * client or role check. Unlike the configured path, the accessories page here gets no
     * arguments, so it receives no master_Id.
     */
    public void setupViewPagerForHP(ViewPager viewPager) {
        ProductDetailsActivity.ViewPagerAdapter adapter = new ProductDetailsActivity.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new ProductInformationFragment(), "Info");
        adapter.addFrag(new ProductSpecificationsFragment(), "Specification");
        adapter.addFrag(new ProductAccessoriesFragment(), "Accessories");
        adapter.addFrag(new ProductKnowledgeFragment(), "Knowledge");
        adapter.addFrag(new ProductPartsFragment(), "Parts");
        viewPager.setAdapter(adapter);
    }

}
