package com.selvimex.channelconnect.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.brandingapi.BrandingFactory;
import com.selvimex.brandingapi.MZBrandingManager;
import com.couchbase.lite.Database;
import com.google.gson.Gson;
import com.couchbase.lite.replicator.Replication;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.offline.DownloadIntentService;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.asynctaskpost.ForgotPasswordAsyncTaskPost;
import com.selvimex.channelconnect.fragment.HelpOptionsFragment;
import com.selvimex.channelconnect.fragment.HomeFragment;
import com.selvimex.channelconnect.fragment.LoginFragment;
import com.selvimex.channelconnect.fragment.PanelsViewFragment;
import com.selvimex.common.SBNavUtils;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchDBSyncListener;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.couchbase.DatabaseCreateListener;
import com.selvimex.couchbase.DatabaseErrorModel;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.favourites.FavouritesListActiviy;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.pushnotification.GCMRegistrationListener;
import com.selvimex.pushnotification.PushNotificationHandler;
import com.selvimex.pushnotification.ServerRegistration;
import com.selvimex.pushnotification.ServerRegistrationListener;
import com.selvimex.pushnotification.domain.Extra;
import com.selvimex.pushnotification.notificationrequest.NotificationEntityName;
import com.selvimex.pushnotification.notificationscount.NotificationsCountTask;
import com.selvimex.pushnotification.notificationscount.NotificationsCountTaskListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main shell. It holds the content frame (R.id.content_frame) into which the login, home and
 * module fragments are switched, and the left and right navigation drawers. The running instance
 * is reachable through getInstance() for the fragments and helpers that act on it.
 *
 * At start it shows the home fragment when the user is logged in (or when guests may use the
 * home screen, FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN), otherwise the login fragment.
 */
public class ChannelConnectActivity extends AppCompatActivity {

    private static ChannelConnectActivity instance;

    public static String deviceUUID;
    public static View button_login;
    public static View button_locale;

    public Typeface typeface_images;
    public View bottomBarLayout;
    public View ll_indicator;
    public MZBrandingManager brandManager = BrandingFactory.getBrandingManager();
    public boolean isLocalLabelsLoaded = false;
    public boolean isHomeElasticDataDownloaded = false;
    public boolean isCustomHome = false;

    /** Push or deep-link payload handed over by the splash screen. */
    protected String jsonPushExtra;

    protected DrawerLayout drawerLayout;
    protected ListView leftNavList;
    protected ListView rightNavList;
    protected TextView txtRightNavUser;
    /** Whether this login's device token is registered (or being registered) for push notifications. */
    private boolean pushRegistered = false;
    /** Whether this login's offline database is opened (or being opened). */
    private boolean couchDBOpened = false;
    /** The service blocks whose offline documents the app lists (CouchbaseHandler.getSBDocuments). */
    private static final String[] COUCHDB_SB_VIEWS = {"sb_knowledge_center", "sb_operatormanuals", "sb_servicebulletins",
            "sb_workshopmanuals", "sb_faults", "sb_assembly_instructions", "SB_FORMS", "sb_inspection",
            "sb_product_support", "sb_parts_support", "SB_PARTS_CATALOG"};

    public static ChannelConnectActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_channel_connect);

        Toolbar toolbar = (Toolbar) findViewById(R.id.cc_toolbar);
        if (getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        typeface_images = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        deviceUUID = CommonUtilities.getDeviceUID(this);
        jsonPushExtra = getIntent().getStringExtra("JSON_PUSH_EXTRA");

        bottomBarLayout = findViewById(R.id.bottom_bar_layout);
        ll_indicator = findViewById(R.id.ll_indicator);
        button_login = findViewById(R.id.btn_actionbar_login);
        button_locale = findViewById(R.id.btn_actionbar_locale);
        button_login.setOnClickListener(v -> moveToFragment(getLoginFragment()));
        findViewById(R.id.btn_actionbar_notifications).setOnClickListener(v -> new SBNavUtils().launchPushNotificationActivity(this));

        initDrawers();
        if (savedInstanceState == null) {
            showStartFragment();
            takeLaunch(getIntent());
        }
    }

    /** The session-timeout action reaches the running shell here (SINGLE_TOP with CLEAR_TOP). */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        jsonPushExtra = intent.getStringExtra("JSON_PUSH_EXTRA");
        takeLaunch(intent);
    }

    /**
     * A launch by the session-timeout action (isSessionExpired, from AsyncTaskManager or SessionTimeoutDialogActivity)
     * logs the expired session out: the user's data cleared, the login screen shown (DoLogOut). A push or deep-link
     * payload (JSON_PUSH_EXTRA, an Extra of the splash) opens the record it names, its entityType the smart block
     * that SBNavUtils opens it in, once the user is logged in (here, or when the login reaches home), once.
     */
    public void takeLaunch(Intent intent) {
        if (!CommonUtilities.getInstance().isLogeedin(this)) {
            return;
        }
        if (intent.getBooleanExtra("isSessionExpired", false)) {
            DoLogOut.getInstance().doLogout();
        } else if (jsonPushExtra != null) {
            Extra extra = new Gson().fromJson(jsonPushExtra, Extra.class);
            jsonPushExtra = null;
            new SBNavUtils().openItemFromSB(this, extra.getEntityType(), extra.getEntityId(), -1, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        refreshNavigation();
    }

    /**
     * Home when logged in, or for guests when the tenant allows the home screen without login;
     * the login screen otherwise.
     */
    protected void showStartFragment() {
        if (CommonUtilities.getInstance().isLogeedin(this)) {
            moveToFragment(getHomeFragment());
            setDrawerLockMode(drawerLayout, DrawerLayout.LOCK_MODE_UNLOCKED, leftNavList);
        } else if (AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {
            moveToFragment(getHomeFragment());
        } else {
            moveToFragment(getLoginFragment());
        }
    }

    private void initDrawers() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftNavList = (ListView) findViewById(R.id.left_nav_list);
        rightNavList = (ListView) findViewById(R.id.right_nav_list);
        txtRightNavUser = (TextView) findViewById(R.id.txt_right_nav_user);

        NavigationMenuHelper.getInstance().mDrawerLayout = drawerLayout;
        NavigationMenuHelper.getInstance().leftNavView = leftNavList;
        RightNavigationMenuHelper.getInstance().mRightDrawerLayout = drawerLayout;
        RightNavigationMenuHelper.getInstance().rightNavView = findViewById(R.id.right_nav_view);

        leftNavList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(GravityCompat.START);
                String item = (String) parent.getItemAtPosition(position);
                if (item.equals(getString(R.string.nav_home))) {
                    moveToFragment(getHomeFragment());
                } else if (item.equals(getString(R.string.nav_login))) {
                    moveToFragment(getLoginFragment());
                } else if (item.equals(getString(R.string.nav_help))) {
                    moveToFragment(new HelpOptionsFragment(), 1);
                }
            }
        });
        rightNavList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(GravityCompat.END);
                String item = (String) parent.getItemAtPosition(position);
                if (item.equals(getString(R.string.nav_logout))) {
                    DoLogOut.getInstance().doLogout();
                } else if (item.equals(getString(R.string.nav_profile))) {
                    startActivity(new Intent(ChannelConnectActivity.this, ProfileNewActivity.class));
                } else if (item.equals(getString(R.string.FAVOURITES))) {
                    // the list writes its entityName into the extras, so they must not be null
                    startActivity(new Intent(ChannelConnectActivity.this, FavouritesListActiviy.class).putExtras(new Bundle()));
                }
            }
        });
        refreshNavigation();
    }

    /**
     * Left drawer: Home (and Login for guests), Help. Right drawer: the user's name, Profile, Favourites and Logout.
     */
    public void refreshNavigation() {
        if (leftNavList == null) {
            return;
        }
        boolean loggedIn = CommonUtilities.getInstance().isLogeedin(this);
        List<String> left = new ArrayList<>();
        left.add(getString(R.string.nav_home));
        if (!loggedIn) {
            left.add(getString(R.string.nav_login));
        }
        left.add(getString(R.string.nav_help));
        leftNavList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, left));
        List<String> right = new ArrayList<>();
        if (loggedIn) {
            right.add(getString(R.string.nav_profile));
            right.add(getString(R.string.FAVOURITES));
            right.add(getString(R.string.nav_logout));
            String name = CommonUtilities.getInstance().getIntenalNameForApp(this);
            txtRightNavUser.setText(name != null ? name : "");
        } else {
            txtRightNavUser.setText("");
        }
        rightNavList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, right));
        button_login.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        showNotificationsCount();
        if (loggedIn) {
            registerForPushNotifications();
            openCouchDB();
        } else {
            pushRegistered = false;
            couchDBOpened = false;
        }
    }

    /** The count of the user's notifications, once known while logged in; a tap opens the notifications list. */
    void showNotificationsCount() {
        TextView count = findViewById(R.id.btn_actionbar_notifications);
        count.setText(PushNotificationHandler.notificationsCount);
        count.setVisibility(CommonUtilities.getInstance().isLogeedin(this) && PushNotificationHandler.notificationsCount != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Once a login, under the conditions on which DoLogOut de-registers the device (FEATURE_PUSH_NOTIFICATION,
     * NOTIFICATIONS_RETRIEVE, alerts enabled): the device's push token (the Urban Airship channel with
     * FORCE_USE_URBAN_AIRSHIP, else the GCM token of push_notification_services' GCM_SENDER_ID) is kept
     * (saveGCMRegisteredID) and registered with the server; then the user's notifications are counted into
     * PushNotificationHandler.notificationsCount, which DoLogOut resets.
     */
    protected void registerForPushNotifications() {
        if (pushRegistered || !AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_PUSH_NOTIFICATION")
                || !AccessControlManager.getInstance().isAccessAllowed(this, "NOTIFICATIONS_RETRIEVE", null, null)
                || !CommonUtilities.getInstance().isAlertsEnabled(this)) {
            return;
        }
        pushRegistered = true;
        final NotificationsCountTaskListener counted = new NotificationsCountTaskListener() {
            public void onNotificationsCountTaskStarted() {
            }

            public void onNotificationsCountTaskProgress() {
            }

            public void onNotificationsCountTaskCompleted(MizeResponse r) {
                if (r != null && "SUCCESS".equalsIgnoreCase(r.getMeta().getStatus()) && r.getMeta().getTotalRecords() != null) {
                    PushNotificationHandler.notificationsCount = String.valueOf(r.getMeta().getTotalRecords());
                    showNotificationsCount();
                }
            }
        };
        final ServerRegistrationListener registered = new ServerRegistrationListener() {
            public void onServerRegistrationStarted() {
            }

            public void onServerRegistrationInProgress() {
            }

            public void onServerRegistrationCompleted(MizeResponse r) {
                new NotificationsCountTask(counted).getNotificationsCount(ChannelConnectActivity.this, new Bundle(), new NotificationEntityName());
            }
        };
        GCMRegistrationListener token = new GCMRegistrationListener() {
            public void OnGCMRegistrationTaskStarted() {
            }

            public void OnGCMRegistrationTaskRunning() {
            }

            public void OnGCMRegistrationTaskSuccess(String id) {
                // Urban Airship's path reports success with no channel id when it has none yet
                if (id != null) {
                    PushNotificationHandler.getInstance().saveGCMRegisteredID(ChannelConnectActivity.this, id);
                    new ServerRegistration(registered).registerTokenWithServer(ChannelConnectActivity.this, id,
                            CommonUtilities.getDeviceUID(ChannelConnectActivity.this), "android");
                }
            }

            public void OnGCMRegistrationTaskFailure(String reason) {
                Log.e("ChannelConnectActivity", "push registration: " + reason);
            }
        };
        if (AccessControlManager.getInstance().isFeatureIncluded(this, "FORCE_USE_URBAN_AIRSHIP")) {
            PushNotificationHandler.getInstance().getChannelID(getApplication(), token);
        } else {
            PushNotificationHandler.getInstance().RegisterWithGCM(this,
                    PushNotificationHandler.getInstance().getServiceProperties(this, "GCM_SENDER_ID"), token);
        }
    }

    /**
     * Once a login, with USE_COUCHDB: the user's offline database (Utils.getCouchDBName) is opened and created on the
     * sync server of couchbase.properties (CouchbaseHandler.createCouchDB); its service-block views are built, and it
     * syncs with that server: on a pull, DownloadIntentService fetches the content of the pulled documents, and the
     * change goes to the pull listener that a screen registers.
     */
    protected void openCouchDB() {
        if (couchDBOpened || !AccessControlManager.getInstance().isFeatureIncluded(this, "USE_COUCHDB")) {
            return;
        }
        couchDBOpened = true;
        final CouchbaseHandler handler = CouchbaseHandler.getInstance();
        handler.loadCouchDBProperties(this);
        handler.createCouchDB(this, Utils.getInstance().getCouchDBName((android.app.Activity) this), new DatabaseCreateListener() {
            public void onSuccess(Database database) {
                for (String sbName : COUCHDB_SB_VIEWS) {
                    handler.createCouchDBSBView(sbName);
                }
                handler.setDataBaseCreated(true);
                handler.startCouchDBSync(ChannelConnectActivity.this, new CouchDBSyncListener() {
                    public void onPull(Replication.ChangeEvent event) {
                        // the content of documents pulled from the server is downloaded beside them
                        CDBOfflineDataHolder.getInstance().setSbNames(Arrays.asList(COUCHDB_SB_VIEWS));
                        startService(new Intent(ChannelConnectActivity.this, DownloadIntentService.class));
                        if (handler.getCDBPullListener() != null) {
                            handler.getCDBPullListener().onPull(event);
                        }
                    }

                    public void onPush(Replication.ChangeEvent event) {
                    }
                });
            }

            public void onFailure(DatabaseErrorModel databaseError) {
                Log.e("ChannelConnectActivity", "offline database: " + databaseError.getReason());
            }
        });
    }

    public void setDrawerLockMode(DrawerLayout layout, int lockMode, View drawerView) {
        if (layout != null && drawerView != null) {
            layout.setDrawerLockMode(lockMode, drawerView);
        }
    }

    /**
     * A spinner dialog with the localised "loading" text; the caller shows it.
     */
    public ProgressDialog setUIForProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        String text = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
        progressDialog.setMessage(text != null ? text : "Loading Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Fills LocalizationCommonMessages with the texts of the downloaded labels, falling back to
     * English.
     */
    public void getAllCommonLocalizedText() {
        LocalizationHelper helper = LocalizationHelper.getInstance();
        LocalizationCommonMessages messages = LocalizationCommonMessages.getInstance();
        messages.setLocalised_loadingplswait_text(helper.getLocaleString(getString(R.string.SUPPORT_COMMON_LOADING_PLS_WT), "Loading Please wait..."));
        messages.setLocalised_info_text(helper.getLocaleString(getString(R.string.Label_INFO), "Info"));
        messages.setLocalised_plzcheck_inet_con(helper.getLocaleString(getString(R.string.SUPPORT_COMMON_PLZ_CK_INET_CONN), "Please check internet connection"));
        messages.setLocalised_ok(helper.getLocaleString(getString(R.string.SUPPORT_COMMON_LABEL_OK), "OK"));
        messages.setLocalised_cant_connect_server(helper.getLocaleString(getString(R.string.SUPPORT_COMMON_CANT_CONNECT_TO_SERVER), "Cannot connect to server"));
    }

    /**
     * The panes view with FEATURE_ENABLE_PANES_VIEW (a custom home), the module grid otherwise.
     */
    public Fragment getHomeFragment() {
        if (AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_ENABLE_PANES_VIEW")) {
            isCustomHome = true;
            return new PanelsViewFragment();
        }
        isCustomHome = false;
        return new HomeFragment();
    }

    public Fragment getLoginFragment() {
        return new LoginFragment();
    }

    /**
     * Login by scanning a badge is the login screen with the scanner flag set.
     */
    public Fragment getLoginWithScanFragment() {
        CommonUtilities.getInstance().savePreference(this, "ISLOGINWITHSCANNER", true);
        return new LoginFragment();
    }

    public Fragment getForgetPasswordFragment() {
        return new ForgetPasswordFragment();
    }

    public Fragment getContactUsFragment() {
        return new ContactUsFragment();
    }

    public void moveToFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        NavigationHandler.getInstance().navigateToFragment(R.id.content_frame, getSupportFragmentManager(), transaction, fragment);
        refreshNavigation();
    }

    /**
     * addToBackStack 1 keeps the current screen on the back stack under the new one.
     */
    public void moveToFragment(Fragment fragment, int addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        NavigationHandler.getInstance().navigateToFragment(R.id.content_frame, getSupportFragmentManager(), transaction,
                fragment, null, addToBackStack == 1);
        refreshNavigation();
    }

    /**
     * Slides the new fragment in from the right; Back slides it out again.
     */
    public void moveBidirectionalFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right);
        NavigationHandler.getInstance().navigateToFragment(R.id.content_frame, getSupportFragmentManager(), transaction,
                fragment, null, true);
    }

    /**
     * Hides the home page's bottom bar and its page indicator.
     */
    public void disablePageViewer() {
        if (bottomBarLayout != null) {
            bottomBarLayout.setVisibility(View.GONE);
        }
        if (ll_indicator != null) {
            ll_indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Asks the server to send a password-reset mail for the typed login id
     * (ForgotPasswordAsyncTaskPost) and shows the server's message.
     */
    public static class ForgetPasswordFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.forget_password_fragment, container, false);
            final EditText etLoginId = (EditText) v.findViewById(R.id.et_forgot_login_id);
            final TextView txtMessage = (TextView) v.findViewById(R.id.txt_forgot_message);
            v.findViewById(R.id.btn_forgot_submit).setOnClickListener(view -> {
                String loginId = etLoginId.getText().toString().trim();
                if (loginId.isEmpty()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("loginId", loginId);
                new ForgotPasswordAsyncTaskPost(getActivity(), bundle, new AsyncTaskListener() {
                    @Override
                    public void OnTaskStarted() {
                    }

                    @Override
                    public void OnTaskInProgress(int progress) {
                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse mizeResponse) {
                        if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getAppMessages() != null
                                && !mizeResponse.getMeta().getAppMessages().isEmpty()) {
                            txtMessage.setText(mizeResponse.getMeta().getAppMessages().get(0).getShortDesc());
                        } else if (mizeResponse != null && mizeResponse.getMeta() != null) {
                            txtMessage.setText(mizeResponse.getMeta().getStatus());
                        }
                    }
                }).execute();
            });
            return v;
        }
    }

    /**
     * The support mail address of the app, opened in the mail app when tapped.
     */
    public static class ContactUsFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(getActivity());
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setText(getString(R.string.contactUs_emailId));
            Linkify.addLinks(view, Linkify.EMAIL_ADDRESSES);
            return view;
        }
    }
}
