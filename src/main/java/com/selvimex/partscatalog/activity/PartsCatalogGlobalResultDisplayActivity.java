/*
 * Hosts the parts catalog result screens in the R.id.display_result container, choosing the first
 * fragment on create from the launch intent's "isFrom" extra: global search results, keyword
 * search, or for "Recents" a table of contents. For "Recents" it loads the contents online through
 * PartsCatalogTableContentsRetrieveTask, or offline from a JSON file whose path MZDataController
 * holds. It stores the loaded contents in the shared PartInfoHolder before showing the
 * table-of-contents fragment. The activity exposes itself and its selection state through static
 * fields, points the PartsCatalogSpecs container at itself on create and resume, and hands it back
 * to a sub or main activity on pause. A cart badge in the action bar is refreshed on every resume
 * and opens the cart screen, whose result either finishes this activity or starts checkout.
 */
package com.selvimex.partscatalog.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.MZNavigationdrawer;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.cart.GetCartListAsyncTaskPost;
import com.selvimex.androidutils.cart.PickListDetails;
import com.selvimex.androidutils.cart.ShowCartViewActivity;
import com.selvimex.androidutils.cart.UpdatedCartItems;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.partscatalog.BomItem;
import com.selvimex.domain.partscatalog.PartsCatalogTableContents;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.globalsearch.db.MyDataBaseHelper;
import com.selvimex.partinformation.common.PartImageInfo;
import com.selvimex.partinformation.common.PartInfoHolder;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.asynctask.PartsCatalogTableContentsRetrieveTask;
import com.selvimex.partscatalog.asynctask.PartsCatalogTableContentsRetrieveTaskListener;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;
import com.selvimex.partscatalog.fragments.PartsCatalogGlobalSearchResultsFragment;
import com.selvimex.partscatalog.fragments.PartsCatalogSearchKeyWordsFragment;
import com.selvimex.partscatalog.fragments.PartsCatalogTableOfContentFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Implements the retrieve-task listener so that the online "Recents" load reports back to
 * onPartsCatalogTableContentsRetrieveTaskCompleted in this same instance.
 */
public class PartsCatalogGlobalResultDisplayActivity extends AppCompatActivity
        implements PartsCatalogTableContentsRetrieveTaskListener {

    public String hotspotShape = "circle";
    public String hotspotColor = "#a4ff5c";
    /**
     * The cart badge views and menu items below are assigned only in onCreateOptionsMenu, so they
     * stay null until the menu has been built; the FAILURE branch of showCartCount checks
     * cartCount for that reason.
     */
    public TextView cartIcon;
    public TextView cartCount;
    public ProgressBar cartCountProgress;
    public MenuItem cart_view_menu_item;
    public MenuItem item_overflow_menu_icon;
    public View cart_view;
    /**
     * Header codes live in static fields, so they outlive this instance; onDestroy nulls them so
     * the next instance does not start with a previous screen's codes.
     */
    public static String headerThreeCode;
    public static String headerTwoCode;
    public static String hederOneCode;
    private MyDataBaseHelper partsCatalogDataBaseHelper;
    Typeface typeface_images;
    /**
     * Uses -1 to mean no BOM item is selected; onDestroy restores this value.
     */
    public static int bomItemSelectedPosition = -1;
    public static BomItem bomItem;
    Bundle receivedBundle;
    public MenuItem print_pdf_menu_item;
    public MenuItem print_catalog_menu_item;
    /**
     * The launch intent's extras bundle; it is changed in place ("go_to_results", "isFrom") and
     * reused as fragment arguments and as cart intent extras. When it is null, no start fragment
     * is chosen, the cart never opens and onPause hands nothing back.
     */
    Bundle extras;

    public MZNavigationdrawer mzNavigationdrawer;

    public static BomItem selectedBomItem;

    public static String seletedBomItem;
    public static String expandUptoBomItem;

    /**
     * Static handle to the most recently created instance, set in onCreate and returned by
     * getPartsCatalogGlobalResultDisplayActivityInstance; nothing here clears it.
     */
    public static PartsCatalogGlobalResultDisplayActivity partsCatalogGlobalResultDisplayActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //to handle branding
        setAppTheme();
        // setAppTheme runs before the base onCreate so that the branded theme is in place before
        // the window and action bar are created from it.
        super.onCreate(savedInstanceState);
        // The static instance is set early because onResume, the cart callbacks and the failure
        // dialog reach this activity through the static getter.
        partsCatalogGlobalResultDisplayActivity = this;

        //Sub SuperBundle
        Bundle subSuperBundle = getIntent().getExtras();
        // Only launches from global search or from an import-to-model flow take their remaining
        // spec values from the other superbundle; other launches keep whatever PartsCatalogSpecs
        // already holds.
        if( subSuperBundle != null && ( subSuperBundle.containsKey("isFromGlobalSearch") ||
                subSuperBundle.containsKey("importToModalKey") ) ) {
            //initialize other field values from superbundle
            PartsCatalogSpecs.getInstance().initPartsCatalogSpecsFromOtherSB(this, R.id.display_result);
        }

        mzNavigationdrawer = new MZNavigationdrawer(this, null, null, R.id.display_result);

        partsCatalogDataBaseHelper = new MyDataBaseHelper(this);

        // Fragments moved through PartsCatalogSpecs land in this activity's container from now on;
        // onPause may point it elsewhere and onResume points it back.
        PartsCatalogSpecs.getInstance().setContainer_ID(this, R.id.display_result);

        ActionBar actionbar = getSupportActionBar();
        // The custom action bar layout supplies the back, scan, clear and skip buttons and the
        // title, which are tinted below to match the branding.
        actionbar.setCustomView(R.layout.parts_catalog_actionbar_in_keywords);

        // Icon font later applied to the cart badge glyph in onCreateOptionsMenu.
        typeface_images = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");

        Button btn_backarrow = (Button) actionbar.getCustomView()
                .findViewById(R.id.back_arrow);
        Button btn_scan = (Button) actionbar.getCustomView().findViewById(
                R.id.button_scan);
        Button btn_favourite = (Button) actionbar.getCustomView()
                .findViewById(R.id.button_favourite);
        Button btn_clear_image = (Button) actionbar.getCustomView()
                .findViewById(R.id.button_clear_txt);


        TextView actionbar_title = (TextView) actionbar.getCustomView()
                .findViewById(R.id.txt_actionbar_title);

        TextView actionbar_skip_result = (TextView) actionbar.getCustomView()
                .findViewById(R.id.btnResultSkip);

        CXBranding.getInstance().setActionBarBackArrowColor(this, btn_backarrow);
        CXBranding.getInstance().setActionBarBackArrowColor(this, btn_scan);
        CXBranding.getInstance().setActionBarBackArrowColor(this, btn_clear_image);
        CXBranding.getInstance().setActionBarTitleColor(this, actionbar_title);
        CXBranding.getInstance().setActionBarBackArrowColor(this, actionbar_skip_result);
        //accont for the themes
        CXBranding.getInstance().setActionBarColor(this, actionbar.getCustomView());

        // This is the same bundle as subSuperBundle above. Every branch sets "go_to_results" to 0
        // before the bundle is handed on.
        extras = getIntent().getExtras();
        if (extras != null) {
            // From "GetStarted" the results fragment is shown through NavigationHandler, which
            // receives the container, manager, transaction and arguments together.
            if (extras.getString("isFrom") != null && extras.getString("isFrom").equalsIgnoreCase("GetStarted")) {
                PartsCatalogGlobalSearchResultsFragment resultsFragment = new PartsCatalogGlobalSearchResultsFragment();
                extras.putInt("go_to_results", 0);

                resultsFragment.setArguments(extras);

                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                NavigationHandler.getInstance().navigateToFragment(R.id.display_result, getSupportFragmentManager(), fragmentTransaction, resultsFragment, extras);

            } else if (extras.getString("isFrom") != null && extras.getString("isFrom").equalsIgnoreCase("Recents")) {
                extras.putInt("go_to_results", 0);
                if (extras.getString("partId") != null) {
                    getPartsCatalogTableOfContents(extras.getString("partId"));
                }
            } else {
                // Any other or missing "isFrom" value opens keyword search with a plain replace,
                // so this first fragment is not put on the back stack by this code.
                PartsCatalogSearchKeyWordsFragment keysearch = new PartsCatalogSearchKeyWordsFragment();
                extras.putInt("go_to_results", 0);

                keysearch.setArguments(extras);

                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();

                fragmentTransaction.replace(R.id.display_result, keysearch);

                fragmentTransaction.commit();
            }
        }

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentManager fm = getSupportFragmentManager();
                if (fm != null) {
                    PartsCatalogTableOfContentFragment fragemntOne = (PartsCatalogTableOfContentFragment) fm.findFragmentByTag(PartsCatalogTableOfContentFragment.class.getName());
                    PartsCatalogGlobalSearchResultsFragment fragemntTwo = (PartsCatalogGlobalSearchResultsFragment) fm.findFragmentByTag(PartsCatalogGlobalSearchResultsFragment.class.getName());
                }
            }
        });
    }

    /**
     * Finishes instead of popping when one back stack entry is left, so the user never sees an
     * empty container. Example: on a phone with 3 entries, back pops to 2; with 1 entry it
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        //tablet
        if (Utils.getInstance().isTablet(this) && Utils.getInstance().isLandscapeMode(this)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() >= 2) {
                Fragment fragment = fragmentManager.findFragmentByTag(PartsCatalogTableOfContentFragment.class.getName());
                if (fragment != null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(fragment);
                    transaction.commit();
                    // POP_BACK_STACK_INCLUSIVE pops the entry named after the class and every
                    // entry above it. This matches only if the fragment was added under that name.
                    fragmentManager.popBackStack(PartsCatalogTableOfContentFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else if (fragmentManager.getBackStackEntryCount() == 1) {
                    finish();
                } else {
                    super.onBackPressed();
                }
            } else if (fragmentManager.getBackStackEntryCount() == 1) {
                finish();
            } else {
                super.onBackPressed();
            }
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The request code tells onActivityResult what to do: 9988 when both import keys are present,
     * so the cart result is passed back to the caller, and 9999 otherwise, so a confirmed cart
     * leads to checkout. When extras is null nothing happens.
     */
    public void launchCartActivity(){
        if(extras != null) {
            if (extras.getString("importToModalKey") != null && extras.getString("importToEntityId") != null) {
                Intent cart = new Intent(this, ShowCartViewActivity.class);
                cart.putExtras(extras);
                startActivityForResult(cart, 9988);
            } else {
                Intent cart = new Intent(this, ShowCartViewActivity.class);
                cart.putExtras(extras);
                startActivityForResult(cart, 9999);
            }
        }
    }

    private void setAppTheme() {
        //apply the branded theme to this activity
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme2);
    }

    public static PartsCatalogGlobalResultDisplayActivity getPartsCatalogGlobalResultDisplayActivityInstance() {
        return partsCatalogGlobalResultDisplayActivity;
    }

    public MyDataBaseHelper getPartsCatalogDbHelper() {
        return partsCatalogDataBaseHelper;
    }

    /**
     * Runs each time the screen returns, for example after the cart screen, so the badge count is
     * reloaded here rather than only once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //show cart
        PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().showCartCount();
        if(AccessControlManager.getInstance().isFeatureIncluded(PartsCatalogSpecs.getInstance().getActivityInstance(), "FEATURE_FORCE_ENABLE_PORTRAIT")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Reclaims the shared container, which onPause may have handed to a sub or main activity.
        PartsCatalogSpecs.getInstance().setContainer_ID(this, R.id.display_result);
        // When the part info was reached from a where-used lookup, the table of contents is shown
        // again on resume.
        if(PartInfoHolder.getInstance().getPartImageInfo() != null && PartInfoHolder.getInstance().getPartImageInfo().isFromWhereUsed()) {
            PartsCatalogSpecs.getInstance().moveToFragment(new PartsCatalogTableOfContentFragment());
        }
    }

    /**
     * For 9988 the cart's extras are copied into a fresh intent, the cart's result code is
     * returned unchanged, and this activity finishes. For 9999 only RESULT_OK with extras
     * continues: checkout starts with the action read from the "CART_CHECKOUT" intent property and
     * an explicit class name in this package. Other request codes reach only the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 9988) {
            Intent returnValue = new Intent();
            if (data != null && data.getExtras() != null) {
                returnValue.putExtras(data.getExtras());
            }
            setResult(resultCode, returnValue);
            finish();
        }else if(requestCode == 9999){
            if(resultCode == Activity.RESULT_OK){
                if(data != null && data.getExtras() != null){
                    Bundle extras = data.getExtras();
                    String serviceUrlCheckOut = Utils.getInstance().getIntentProperty(this, "CART_CHECKOUT");
                    Intent checkOutIntent = new Intent(serviceUrlCheckOut);
                    checkOutIntent.putExtras(extras);
                    checkOutIntent.setClassName(getPackageName(), "com.selvimex.channelconnect.activity.CheckOutActivity");
                    startActivity(checkOutIntent);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A lookup search returns the container to the sub activity and a global search to the
        // main activity; any other "type_of_search" value leaves it pointing at this activity.
        if(extras != null && extras.getString("type_of_search") != null && extras.getString("type_of_search").equals("lookup_search")) {
            //Lookup search: back to the sub activity container
            PartsCatalogSpecs.getInstance().setContainer_ID(PartsCatalogSpecs.getInstance().getSubActivityInstance(), PartsCatalogSpecs.getInstance().getSubContainer_ID());
        }else if(extras != null && extras.getString("type_of_search") != null && extras.getString("type_of_search").equals("global_search")) {
            //Back to main activity
            PartsCatalogSpecs.getInstance().setContainer_ID(PartsCatalogSpecs.getInstance().getMainActivityInstance(), PartsCatalogSpecs.getInstance().getMainContainer_ID());
        }
    }

    /**
     * Resets the static header codes and selected position so that stale selection does not leak
     * into the next instance of this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        headerThreeCode = null;
        headerTwoCode = null;
        hederOneCode = null;
        bomItemSelectedPosition = -1;
    }

    /*
    from recents: online via the service, offline from the saved json file
    */
    private void getPartsCatalogTableOfContents(final String partId) {
        Bundle bundle = new Bundle();
        bundle.putString("PARTS_CATALOG_ID", partId);
        if (ConnectionManager.getInstance().isInternetAvailable(this)) {
            PartsCatalogTableContentsRetrieveTask partsCatalogTableContentsRetrieveTask = new PartsCatalogTableContentsRetrieveTask(this);
            partsCatalogTableContentsRetrieveTask.getPartsCatalogTableContents(this, bundle);
        }else {
            // A one-element array lets the anonymous Runnable write its result, since captured
            // locals must be effectively final.
            final PartsCatalogTableContents[] partsCatalogTableContents = {null};
            final String partsCatalogTableContentsString = MZDataController.getInstance().getDomObjJSonString();
            if (partsCatalogTableContentsString != null) {
                Thread readJsonFileThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File part = new File(partsCatalogTableContentsString);
                        // A missing file finishes the activity. A parse error or a
                        // FileNotFoundException leaves the result null, so no fragment is shown.
                        if (part.exists()) {
                            try {
                                FileInputStream fStream = new FileInputStream(part);
                                JsonReader reader = new JsonReader(new InputStreamReader(fStream));
                                try {
                                    // Gson streams the file through the JsonReader, so the whole
                                    // text is never held as one String.
                                    partsCatalogTableContents[0] = Utils.getInstance().getGson().fromJson(reader, PartsCatalogTableContents.class);
                                } catch (JsonParseException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        reader.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Clearing the stored path after any read attempt that opened the
                                // file stops a later offline load from reusing the same file.
                                MZDataController.getInstance().setDomObjJSonString(null);
                                if (partsCatalogTableContents[0] != null) {
                                    if (PartInfoHolder.getInstance().getPartImageInfo() != null) {
                                        PartInfoHolder.getInstance().getPartImageInfo().setPartsCatalogTableContents(partsCatalogTableContents[0]);
                                    } else {
                                        PartImageInfo partImageInfo = new PartImageInfo();
                                        partImageInfo.setPartsCatalogTableContents(partsCatalogTableContents[0]);
                                        PartInfoHolder.getInstance().setPartImageInfo(partImageInfo);
                                    }
                                    // Fragment transactions must run on the main thread, so the
                                    // switch is posted back from the reader thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Sets the same arguments as the online path, with
                                            // "isFrom" forced to "Recents", so the fragment sees
                                            // one shape of bundle from either source.
                                            extras.putInt("go_to_results", 0);
                                            PartsCatalogTableOfContentFragment pcTableOfContentFragment = new PartsCatalogTableOfContentFragment();
                                            extras.putString("isFrom", "Recents");

                                            pcTableOfContentFragment.setArguments(extras);

                                            PartsCatalogGlobalResultDisplayActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.display_result, pcTableOfContentFragment).commit();
                                        }
                                    });
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else { //offline dont have json file
                            PartsCatalogGlobalResultDisplayActivity.this.finish();
                        }
                    }
                });
                readJsonFileThread.start();
            }
        }
    }

    @Override
    public void onPartsCatalogTableContentsRetrieveTaskStarted() {

    }

    @Override
    public void onPartsCatalogTableContentsRetrieveTaskProgress(int percent) {

    }

    @Override
    public void onPartsCatalogTableContentsRetrieveTaskCompleted(MizeResponse mizeResponse) {
        // Accepts only a response whose meta status is "SUCCESS", ignoring case. A null response
        // or null meta is ignored without a message.
        if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
            PartsCatalogTableContents partsCatalogTableContents = null;
            Gson gson = new Gson();
            if (mizeResponse.getItems() != null && !mizeResponse.getItems().isEmpty()) {
                // The first item is serialized back to JSON and parsed as
                // PartsCatalogTableContents, turning whatever type the response holds into the
                // domain class. An empty item list leaves it null, and then nothing is shown.
                partsCatalogTableContents = gson.fromJson(gson.toJson(mizeResponse.getItems().get(0)), PartsCatalogTableContents.class);
            }
            if (partsCatalogTableContents != null) {
                // Reuses the holder's existing PartImageInfo so its other data is kept; otherwise
                // a new one is created to carry the contents.
                if (PartInfoHolder.getInstance().getPartImageInfo() != null) {
                    PartInfoHolder.getInstance().getPartImageInfo().setPartsCatalogTableContents(partsCatalogTableContents);
                } else {
                    PartImageInfo partImageInfo = new PartImageInfo();
                    partImageInfo.setPartsCatalogTableContents(partsCatalogTableContents);
                    PartInfoHolder.getInstance().setPartImageInfo(partImageInfo);
                }
                extras.putInt("go_to_results", 0);
                PartsCatalogTableOfContentFragment pcTableOfContentFragment = new PartsCatalogTableOfContentFragment();
                extras.putString("isFrom", "Recents");

                pcTableOfContentFragment.setArguments(extras);

                PartsCatalogGlobalResultDisplayActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.display_result, pcTableOfContentFragment).commit();
            }
        } else if (mizeResponse != null && mizeResponse.getMeta() != null) {
            handleServiceFailure(mizeResponse.getMeta());
        }
    }

    /**
     * Joins the short description of each app message with a trailing newline. Example: messages
     * "A" and "B" give "A\nB\n" in a dialog titled "Info". With no messages, no dialog appears.
     */
    private void handleServiceFailure(ResponseMeta responseMeta) {
        if (responseMeta != null && responseMeta.getAppMessages() != null && responseMeta.getAppMessages().size() > 0) {
            String message = "";
            for (int i = 0; i < responseMeta.getAppMessages().size(); i++) {
                AppMessage msg = responseMeta.getAppMessages().get(i);
                message += msg.getShortDesc() + "\n";
            }
            CommonUtilities.getInstance().showDialog(getPartsCatalogGlobalResultDisplayActivityInstance(), null, "Info", message, "Ok");
        }
    }

    /**
     * Asks the cart service for the current cart only when online; offline the badge keeps its
     * previous text. On "SUCCESS" with a first item, UpdatedCartItems updates the badge and the
     * shared pick list. On "FAILURE" the pick list is cleared and the badge shows "0". Other
     * statuses change nothing, and exceptions are printed and swallowed.
     */
    public void showCartCount() {
        try {
            AsyncTaskListener listener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int value) {
                }

                @Override
                public void OnTaskCompleted(MizeResponse mizeResponse) {
                    try {
                        if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (mizeResponse.getItems() != null) {
                                if (mizeResponse.getItems().get(0) != null) {
                                    UpdatedCartItems updatedCatItems = new UpdatedCartItems(getPartsCatalogGlobalResultDisplayActivityInstance(), mizeResponse, cartCount);
                                    PickListDetails.getInstance().setPickList(updatedCatItems.getUpdatedPickList());
                                }
                            }
                        } else if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("FAILURE")) {
                            PickListDetails.getInstance().setPickList(null);
                            if (cartCount != null) {
                                cartCount.setText("0");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            //Cart data
            Bundle data = new Bundle();
            // Passed to the cart task as "CART_SERVICE_URL".
            String serviceUrl = "/cart/retrieve?id=undefined";
            data.putString("CART_SERVICE_URL", serviceUrl);

            if (ConnectionManager.getInstance().isInternetAvailable(this)) {
                GetCartListAsyncTaskPost getCartListAsyncTaskPost = new GetCartListAsyncTaskPost(getPartsCatalogGlobalResultDisplayActivityInstance(), data, listener, cartCount, new ProgressBar(this));
                // Runs on the shared AsyncTaskManager pool, so the cart request does not wait
                // behind other tasks on the default serial executor.
                getCartListAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds the cart badge fields from the cart item's action view and returns true so the menu is
     * displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.parts_catalog_cart_menu, menu);
        cart_view_menu_item = menu.findItem(R.id.parts_catalog_cart_item);
        print_pdf_menu_item = menu.findItem(R.id.printPdf);
        print_catalog_menu_item = menu.findItem(R.id.printCatalog);
        item_overflow_menu_icon = menu.findItem(R.id.item_overflow_menu_icon);

        CXBranding.getInstance().setOverFlowMenuIcon(this, item_overflow_menu_icon);
        cart_view = cart_view_menu_item.getActionView();
        //accont for the themes
        CXBranding.getInstance().setActionBarColor(this, cart_view);
        cartIcon = (TextView) cart_view.findViewById(R.id.badge_layout_txt_icon);
        cartCount = (TextView) cart_view.findViewById(R.id.badge_layout_txt_number);
        cartCountProgress = (ProgressBar) cart_view.findViewById(R.id.badge_layout_progress);
        cartIcon.setText(R.string.cart_icon);
        cartIcon.setTypeface(typeface_images);
        cartIcon.setTextSize(20);
        cartIcon.setTextColor(getResources().getColor(R.color.white));
        // The cart item starts hidden; nothing in this class makes it visible again.
        cart_view_menu_item.setVisible(false);

        // The click listener is set on the action view because a custom action view does not pass
        // its clicks on to the menu item.
        cart_view.setOnClickListener(new View.OnClickListener() {
            // opens the cart details
            @Override
            public void onClick(View view) {
                launchCartActivity();
            }
        });

        //accont for the themes
        CXBranding.getInstance().setActionBarBackArrowColor(PartsCatalogGlobalResultDisplayActivity.this, cartIcon);

        return true;
    }

    /**
     * Returns the first localized name, or "" when the item, its intls list, the first entry or
     * its name is missing or empty; "System", part and no-part items all follow this rule.
     * returnStr is still empty at each check, so no "_" prefix is added. Example: intls [{name
     * "Engine"}] gives "Engine". A non-null item must have a non-null type, and a non-null intls
     * list must not be empty, or the call throws.
     */
    public static String getFormatedParentTitle(BomItem bomItem) {
        String returnStr = "";
        if (bomItem != null) {
            if (bomItem.getType().equalsIgnoreCase("System")) {
                if (bomItem.getIntls() != null && bomItem.getIntls().get(0) != null && bomItem.getIntls().get(0).getName() != null && !bomItem.getIntls().get(0).getName().isEmpty()) {
                    returnStr = "" + bomItem.getIntls().get(0).getName();
                }
            } else if (bomItem.getPart() != null) {
                if (bomItem.getIntls() != null && bomItem.getIntls().get(0) != null && bomItem.getIntls().get(0).getName() != null && !bomItem.getIntls().get(0).getName().isEmpty()) {
                    returnStr = !returnStr.isEmpty() ? "_" + bomItem.getIntls().get(0).getName() : "" + bomItem.getIntls().get(0).getName();
                }
            } else if (bomItem.getPart() == null) {
                if (bomItem.getIntls() != null && bomItem.getIntls().get(0) != null && bomItem.getIntls().get(0).getName() != null && !bomItem.getIntls().get(0).getName().isEmpty()) {
                    returnStr = !returnStr.isEmpty() ? "_" + bomItem.getIntls().get(0).getName() : "" + bomItem.getIntls().get(0).getName();
                }
            }
        }

        return returnStr;
    }

    /**
     * Computes the same result as getFormatedParentTitle for the same item, under the same
     * preconditions on type and intls.
     */
    public static String getFormatedTitle(BomItem bomItem) {
        String returnStr = "";
        if (bomItem != null) {
            if (bomItem.getType().equalsIgnoreCase("System")) {
                if (bomItem.getIntls() != null && bomItem.getIntls().get(0) != null && bomItem.getIntls().get(0).getName() != null && !bomItem.getIntls().get(0).getName().isEmpty()) {
                    returnStr = "" + bomItem.getIntls().get(0).getName();
                }
            } else if (bomItem.getPart() != null) {
                if (bomItem.getIntls() != null && bomItem.getIntls().get(0) != null && bomItem.getIntls().get(0).getName() != null && !bomItem.getIntls().get(0).getName().isEmpty()) {
                    returnStr = !returnStr.isEmpty() ? "_" + bomItem.getIntls().get(0).getName() : "" + bomItem.getIntls().get(0).getName();
                }
            } else if (bomItem.getPart() == null) {
                if (bomItem.getIntls() != null && bomItem.getIntls().get(0) != null && bomItem.getIntls().get(0).getName() != null && !bomItem.getIntls().get(0).getName().isEmpty()) {
                    returnStr = !returnStr.isEmpty() ? "_" + bomItem.getIntls().get(0).getName() : "" + bomItem.getIntls().get(0).getName();
                }
            }
        }

        return returnStr;
    }

    /**
     * Returns the part of the code after its last dash. Example: "AB-12-7" gives "7". A code with
     * no dash, a dash only at index 0 (as in "-7"), or a null code gives "", and "AB-" also gives
     * "".
     */
    public static String getSplitNumber(BomItem bomItem) {
        String returnStr = "";
        if (bomItem != null) {
            String code = bomItem.getCode();
            if (code != null) {
                int lastIndexOf = code.lastIndexOf("-");
                if (lastIndexOf > 0) {
                    returnStr = code.substring(lastIndexOf + 1);
                }
            }
        }

        return returnStr;
    }

}
