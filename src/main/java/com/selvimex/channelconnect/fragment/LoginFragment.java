/*
 * Runs the sign-in screen. It builds the login form, then signs the user in by one of three
 * routes: a direct login task, a three-step SSO ticket chain, or a SAML/OpenID web view that
 * returns a cookie. After a successful login it loads app properties, may require an OTP or a
 * password change, downloads the complete app cache and opens home. Offline sign-in compares typed
 * credentials with a salted PBKDF2 value saved at the last online login, and device security
 * (biometrics or the screen lock) can replay stored credentials through proceedWithLogin.
 * Asynchronous callbacks read shared fields such as userSessionInfo, progressDialog and
 * loginResponse, so handleLoginSuccess must fill userSessionInfo before the OTP and download steps
 * run.
 */
package com.selvimex.channelconnect.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.DeviceSecurityListener;
import com.selvimex.androidutils.DeviceSecurityUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.genericform.ApplicationContext;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.appproperties.AppPropertiesHolder;
import com.selvimex.appproperties.AppPropertiesTask;
import com.selvimex.appproperties.AppPropertiesTaskListener;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.BrandingHelper;
import com.selvimex.channelconnect.activity.ChangePasswordActivity;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.DoLogOut;
import com.selvimex.channelconnect.activity.LoadingAppDataActivity;
import com.selvimex.channelconnect.activity.NavigationMenuHelper;
import com.selvimex.channelconnect.activity.RightNavigationMenuHelper;
import com.selvimex.channelconnect.activity.UserSignupActivity;
import com.selvimex.channelconnect.asynctaskpost.GenerateSTAsyncTaskPost;
import com.selvimex.channelconnect.asynctaskpost.GenerateTGTAsyncTaskPost;
import com.selvimex.channelconnect.asynctaskpost.GetLocaleListAsyncTaskPost;
import com.selvimex.channelconnect.asynctaskpost.LoginWithSSOAsyncTaskPost;
import com.selvimex.channelconnect.asynctaskpost.RetrieveUserDetailsAsyncTaskPost;
import com.selvimex.channelconnect.common.AppDataHolder;
import com.selvimex.common.EncryptionUtils;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.SessionTimeoutReceiver;
import com.selvimex.dateformat.RetreiveDateFormatListener;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.branding.MZLoginBCProperties;
import com.selvimex.domain.clientproperties.AppProperties;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.user.DateFormat;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.logintask.LoginTask;
import com.selvimex.logintask.LoginTaskListener;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.samllogin.SAMLWebview;
import com.selvimex.samllogin.SAMLWebviewHP;
import com.selvimex.samllogin.SamlLoginAsync;
import com.selvimex.samllogin.SamlLoginListener;
import com.selvimex.servicemanager.ServiceManager;
import com.selvimex.syncengine.SyncHandler;
import com.selvimex.uimodel.MZMetaSummary;
import com.selvimex.web.MizeAsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Properties;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import models.SSOUserSessionInfo;
import models.UserSessionInfo;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment class to handle Login
 *
 */
public class LoginFragment extends Fragment implements
        RetreiveDateFormatListener, LoginTaskListener, Constants {

    private static final String TAG = "LoginFragment";
    /**
     * Request codes for the device-credential screen started by displayKeyGaurdDialog.
     * onActivityResult answers REQUEST_CODE_KEYGAURD_1 by replaying the stored user name and
     * password through proceedWithLogin, and REQUEST_CODE_KEYGAURD_2 by turning device security on
     * and finishing the login held in loginResponse. They must differ from each other and from
     * 1001, 403 and APP_CACHE_INTENT_REQUEST_CODE, because onActivityResult tests them in one
     * if-else chain and a shared value would go to the first matching branch.
     */
    private static final int REQUEST_CODE_KEYGAURD_1 = 1;
    private static final int REQUEST_CODE_KEYGAURD_2 = 2;
    /**
     * Error kinds for handleSSOLoginFailure, one per step of the SSO chain: TGT_ERROR when the
     * first token request fails, ST_ERROR when the service-ticket request fails, SSO_ERROR when
     * the final ticket login fails. They only choose the generic centre message, and only when the
     * server sent no short description to show instead.
     */
    public final int TGT_ERROR = 0;
    public final int ST_ERROR = 1;
    public final int SSO_ERROR = 2;
    public ImageView loginLogo;
    public EditText edEmail, edPassword;
    public TextView txtErrorMessage, txtendErrorMessage, txtcenterErrorMessage,
            accesscodelink, forgotpasswordlink, txtMize, signup,
            txt_back, txt_mize_hyperlink, pwdImage, userImage, txt_otp_resend, tv_show_password, tv_okta_openid, tv_okta_saml;
    public Header[] location;
    /**
     * One dialog slot shared by every flow. showProgressDialog, downloadAppData and the back link
     * put a new dialog here, and closeProgressDialog and the download receivers dismiss whichever
     * instance is current. Replacing it without dismissing first leaves the old dialog showing
     * with nothing able to reach it, which is why downloadAppData calls closeProgressDialog first
     * and getSessionTime keeps its own reference.
     */
    public ProgressDialog progressDialog;
    Typeface typeFace;
    /**
     * This fragment itself. It is handed to DeviceSecurityUtils.init and checkBiometricExistence
     * by the setup checkbox and the stored-credential prompt, while verifyDeviceScreenLockEnabled
     * passes the activity instead.
     */
    Fragment loginContext;
    /**
     * Record which single sign-on link the user tapped. onActivityResult reads them for request
     * 1001 to pick the openid_signin or samlid_signin service and passes both flags to
     * SamlLoginAsync; a usable cookie resets both to false.
     */
    boolean isOpenIdSelected, isSAMLSelected;
    private Button btn_create_acc, btn_request_otp, btn_verifyOTP, btn_prcd_fingerprint, loginBtn;
    private EditText et_mobile_number, et_otp;
    private View otpRequestView, otpVerifyView;
    private LinearLayout ll_login;
    private CheckBox rememberPwdCheckbox, chk_setup_touch;
    private SharedPreferences user_preferences;
    /**
     * loginResponse holds the login items JSON while the biometric enrolment dialog is open, so a
     * return from the device-credential screen with REQUEST_CODE_KEYGAURD_2 can still call
     * handleLoginSuccess. sessiontimeResp keeps the first item of a successful session-time reply.
     */
    private String sessiontimeResp, loginResponse;
    private LinearLayout ll_setup_touchid;
    /**
     * Branding values for the sign-in screen. onCreateView replaces them with the branding
     * manager's copy, which may be null; applyBranding then changes nothing.
     */
    public MZLoginBCProperties mzLoginBCProps = new MZLoginBCProperties();
    private RelativeLayout ssolinks;
    CustomTextHyperlinkSpannable customSpannable;
    /**
     * isSetUpTouchClicked records that the user ticked the setup checkbox. onResume reads it once,
     * after the user may have visited Settings, turns isDeviceSecurityEnable on only when it is
     * set, and clears it again.
     */
    private boolean mNetworkActive = false, isSetUpTouchClicked = false;
    /**
     * Set by both onAttach overloads. initiateSessionTimer builds its broadcast Intent and looks
     * up AlarmManager through this context, so the timer can only be started while the fragment is
     * attached.
     */
    Context context;
    /**
     * Service paths loaded from channelconnect_services.properties in onCreateView.
     * checkPasswordNMove takes pwdPolicyVerify from here and falls back to a built-in path when
     * this is null or lacks the key.
     */
    public Properties serviceProps=null;
    private RelativeLayout layout_login_background;
    /**
     * pwdCanView comes from the PWD_CAN_VIEW feature and decides whether the eye toggle is shown.
     * When it is shown, the password field and the toggle sit side by side, so every border change
     * uses split left and right drawables instead of one full border. isPwdVisible tracks the
     * toggle and is reset in onResume.
     */
    boolean isPwdVisible = false, pwdCanView = false;
    /**
     * Filled by handleLoginSuccess from the first login item. retrieveOTP, the OTP verify call and
     * downloadAppData all read it, so they must run only after a successful login has set it.
     */
    protected UserSessionInfo userSessionInfo;

    /**
     * Builds the form in a fixed order. It locks the drawers and reads feature flags, binds the
     * views, starts the non-login cache download and wires the SSO links. Inside one try it then
     * loads service properties and sets up the OTP panels, links, branding and login button. After
     * the try it sets the eye toggle and the screen-lock checks and, when device security holds
     * stored credentials, opens a biometric prompt straight away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.cc_login, container, false);
        loginContext = this;

        // Marks the session as not started from the scanner login and clears the cached-locale
        // flag, so locale data is read again.
        CommonUtilities.getInstance().savePreference(ChannelConnectActivity.getInstance(), "ISLOGINWITHSCANNER", false);
        ApplicationContext.isLocaleDataCached = false;

        // Both navigation drawers stay locked closed while the user is signed out.
        // handleLoginSuccess and the back link unlock the left one again; nothing here unlocks the
        // right one.
        ChannelConnectActivity.getInstance()
                .setDrawerLockMode(
                        NavigationMenuHelper.getInstance().mDrawerLayout,
                        DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                        NavigationMenuHelper.getInstance().leftNavView);
        ChannelConnectActivity
                .getInstance()
                .setDrawerLockMode(
                        RightNavigationMenuHelper.getInstance().mRightDrawerLayout,
                        DrawerLayout.LOCK_MODE_LOCKED_CLOSED, RightNavigationMenuHelper
                                .getInstance().rightNavView);
        // Read before the listeners are wired, because the focus, error and failure handlers all
        // branch on it when choosing border drawables.
        pwdCanView = AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "PWD_CAN_VIEW");
        if (ChannelConnectActivity.getInstance().bottomBarLayout != null) {
            ChannelConnectActivity.getInstance().bottomBarLayout
                    .setVisibility(View.GONE);
            ChannelConnectActivity.getInstance().ll_indicator
                    .setVisibility(View.GONE);
        }

        // initViews binds every widget field used below. Anything that touches those fields must
        // come after this call or it meets null fields.
        initViews(v);
        // Shows the dialog only when the field already holds one; nothing earlier in this method
        // creates it.
        if (progressDialog != null)
            if (!((AppCompatActivity) getActivity()).isFinishing()) {
                progressDialog.show();
            }

        // Download progress callback. Each result carries waitingIntentCount, the number of
        // requests still pending, and the dialog is dismissed when it reaches 0; resultCode is not
        // used. The Handler made here binds delivery to the looper of the thread running
        // onCreateView, the main thread.
        ResultReceiver mResultReceiver = new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                if (resultData != null) {
                    if (resultData.containsKey("intent_service_result")) {
                        String resultValue = resultData
                                .getString("intent_service_result");

                    }
                    int count = resultData.getInt("waitingIntentCount");
                    if (count == 0) {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                }
            }
        };

        // Starts the cache that is needed without a signed-in user. redownloadRequired
        // additionally asks for the complete cache; the flag is cleared before that download
        // starts, so a later onCreateView does not start it a second time.
        AppDataHolder.downloadNonLoginAppCache(getActivity(), mResultReceiver);
        if (AppDataHolder.redownloadRequired) {
            AppDataHolder.redownloadRequired = false;
            progressDialog = ChannelConnectActivity.getInstance().setUIForProgressDialog();
            if (progressDialog != null)
                if (!ChannelConnectActivity.getInstance().isFinishing()) {
                    progressDialog.show();
                }
            ResultReceiver mResultReceiver1 = new ResultReceiver(new Handler()) {

                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    if (resultData != null) {
                        if (resultData.containsKey("intent_service_result")) {
                            String resultValue = resultData
                                    .getString("intent_service_result");

                        }
                        int count = resultData.getInt("waitingIntentCount");
                        if (count == 0) {
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    }
                }
            };

            AppDataHolder.downloadCompleteAppCache(ChannelConnectActivity
                    .getInstance(), mResultReceiver1);
        }
        isOpenIdSelected = false;
        isSAMLSelected = false;
        // The SSO links appear only under ENABLE_SAML_LOGIN. Each link hides the form background
        // and opens a web view with request code 1001, and onActivityResult turns that result into
        // a cookie login.
        if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "ENABLE_SAML_LOGIN")) {
            ssolinks.setVisibility(View.VISIBLE);
            tv_okta_saml.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSAMLSelected = true;
                    layout_login_background.setVisibility(View.GONE);
                    Intent intent = new Intent(getActivity(), SAMLWebview.class);
                    // The SAML address is the base URL with the SAML id property appended. If
                    // reading the property throws, the suffix stays empty and the bare base URL is
                    // opened; for example base "B/" and id "s1" give "B/s1".
                    String baseURL = "";
                    String BASE_URL = "";
                    String okta_samlid = "";
                    try {
                        okta_samlid = CommonUtilities.getInstance().getPropertyValueFromProperties(ChannelConnectActivity.getInstance(),
                                "baseurl.properties", "okta_samlid");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    baseURL = CommonUtilities.getInstance().getBaseURL(ChannelConnectActivity.getInstance());
                    BASE_URL = baseURL + okta_samlid;

                    intent.putExtra("url", BASE_URL);
                    startActivityForResult(intent, 1001);
                }
            });
            tv_okta_openid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isOpenIdSelected = true;
                    layout_login_background.setVisibility(View.GONE);
                    Intent intent = new Intent(getActivity(), SAMLWebviewHP.class);
                    // The OpenID address is read whole from baseurl.properties. A missing or empty
                    // value falls back to the fixed address below, and isOpenIdSelected is passed
                    // in the intent as well.
                    String BASE_URL = "";
                    try {
                        BASE_URL = CommonUtilities.getInstance().getPropertyValueFromProperties(ChannelConnectActivity.getInstance(),
                                "baseurl.properties", "okta_openid");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (BASE_URL == null || BASE_URL.isEmpty()) BASE_URL = "https://demo.customer.example/";
                    intent.putExtra("url", BASE_URL);
                    intent.putExtra("isOpenIdSelected", isOpenIdSelected);
                    startActivityForResult(intent, 1001);
                }
            });
        }

        // Steps in this try run in sequence, and any exception jumps to the catch, which only
        // logs. Everything after the failing step, including the login button listener, is then
        // left unset.
        try {

            // A null stream leaves serviceProps null; checkPasswordNMove then uses its default
            // policy path.
            InputStream is = ServiceManager.getInstance().loadPropertiesFile(getActivity(), "channelconnect_services.properties");
            if (is!=null){
                serviceProps =ServiceManager.getInstance().getServiceProperties(is);
            }

            mNetworkActive = false;
            ChannelConnectActivity.getInstance().getSupportActionBar().hide();
            // Wires the OTP request and verify panels here; retrieveOTP shows them only after a
            // login that needs an OTP.
            initOTPViews(v);
            if (pwdCanView) {
                tv_show_password.setVisibility(View.VISIBLE);
            } else {

                tv_show_password.setVisibility(View.GONE);
            }
            // Under a client feature flag, two header texts act as tabs: the first opens the
            // scanner login and the second reloads the login fragment.
            if (AccessControlManager.getInstance()
                    .isFeatureIncluded(
                            ChannelConnectActivity.getInstance(),
                            "FEATURE_AGCO_CLIENT")) {
                TextView tv_ccpartone = (TextView) v
                        .findViewById(R.id.tv_ccpartone);
                TextView tv_ccparttwo = (TextView) v
                        .findViewById(R.id.tv_ccparttwo);

                tv_ccpartone.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ChannelConnectActivity.getInstance().moveBidirectionalFragment(
                                ChannelConnectActivity.getInstance()
                                        .getLoginWithScanFragment());
                    }
                });
                tv_ccparttwo.setClickable(false);
                tv_ccparttwo.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ChannelConnectActivity.getInstance().moveBidirectionalFragment(ChannelConnectActivity.getInstance().getLoginFragment());
                    }
                });
            }
            String copyrightsText = getResources().getString(
                    R.string.copyrightsdesc3);
            final SpannableStringBuilder sb = new SpannableStringBuilder(copyrightsText);

            customSpannable = new CustomTextHyperlinkSpannable("http://vendor.example/", R.color.powered_by_text_color_in_login) {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(ChannelConnectActivity.getInstance(), WebViewActivity.class);
                    intent.putExtra("ACCESS_URL", "http://vendor.example/");
                    intent.putExtra("WEBVIEW_TITLE", "vendor");
                    startActivity(intent);
                }
            };

            // Only this flag makes the back link visible; otherwise the link keeps its layout
            // visibility. onActivityResult still clicks it programmatically when the SSO web view
            // is cancelled.
            if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN"))

                txt_back.setVisibility(View.VISIBLE);

            txt_back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When app properties are not yet loaded, the complete cache is downloaded
                    // first and navigation happens in the receiver once waitingIntentCount reaches
                    // 0. When they are present, it moves home at once and unlocks the left drawer.
                    if (AppPropertiesHolder.getInstance().getAppProperties() == null) {
                        progressDialog = ChannelConnectActivity.getInstance().setUIForProgressDialog();
                        if (progressDialog != null)
                            if (!ChannelConnectActivity.getInstance().isFinishing()) {
                                progressDialog.show();
                            }
                        ResultReceiver mResultReceiver1 = new ResultReceiver(new Handler()) {
                            @Override
                            protected void onReceiveResult(int resultCode, Bundle resultData) {
                                super.onReceiveResult(resultCode, resultData);
                                if (resultData != null) {
                                    if (resultData.containsKey("intent_service_result")) {
                                        String resultValue = resultData
                                                .getString("intent_service_result");

                                    }
                                    // Each result may name the request being downloaded, shown as
                                    // "Downloading NAME..."; a missing or null name leaves the
                                    // last message in place.
                                    if (resultData.containsKey("REQUEST_NAME")) {
                                        if (resultData.getString("REQUEST_NAME") != null) {
                                            progressDialog.setMessage("Downloading " + resultData.getString("REQUEST_NAME") +
                                                    "...");
                                        }
                                    }
                                    int count = resultData.getInt("waitingIntentCount");
                                    if (count == 0) {
                                        if (progressDialog != null) {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }
                                        // Home is opened only after every queued download has
                                        // reported, with the labels marked loaded and the left
                                        // drawer unlocked.
                                        ChannelConnectActivity.getInstance().isLocalLabelsLoaded = true;
                                        ChannelConnectActivity.getInstance().getAllCommonLocalizedText();
                                        moveToFragment(ChannelConnectActivity.getInstance().getHomeFragment());
                                        ChannelConnectActivity.getInstance().setDrawerLockMode(NavigationMenuHelper.getInstance().mDrawerLayout,
                                                DrawerLayout.LOCK_MODE_UNLOCKED, NavigationMenuHelper.getInstance().leftNavView);
                                    }
                                }
                            }
                        };
                        AppDataHolder.downloadCompleteAppCache(ChannelConnectActivity.getInstance(), mResultReceiver1);
                    } else {
                        moveToFragment(ChannelConnectActivity.getInstance().getHomeFragment());
                        ChannelConnectActivity.getInstance().setDrawerLockMode(NavigationMenuHelper.getInstance().mDrawerLayout,
                                DrawerLayout.LOCK_MODE_UNLOCKED, NavigationMenuHelper.getInstance().leftNavView);
                    }

                }
            });

            int fromlenght = Integer.parseInt(getResources().getString(
                    R.string.FROM_TEXT_LENGHT));
            int tolength = Integer.parseInt(getResources().getString(
                    R.string.TO_TEXT_LENGHT));
            sb.setSpan(customSpannable, fromlenght, tolength,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            txt_mize_hyperlink.setText(sb, TextView.BufferType.SPANNABLE);
            txt_mize_hyperlink.setMovementMethod(LinkMovementMethod
                    .getInstance());

            initErrorField(v);

            // hasFocus is ignored: whenever the email field gains or loses focus, this paints the
            // email side as highlighted and the password side as plain. The password listener
            // below does the reverse.
            edEmail.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    userImage
                            .setBackgroundColor(ChannelConnectActivity
                                    .getInstance()
                                    .getResources()
                                    .getColor(
                                            R.color.CC_nav_list_icon_Color));
                    pwdImage.setBackgroundColor(ChannelConnectActivity
                            .getInstance().getResources()
                            .getColor(R.color.CC_Border_Color));
                    edEmail.setBackground(ChannelConnectActivity.getInstance()
                            .getResources()
                            .getDrawable(R.drawable.cc_edittext_highlight));
                    // With the eye toggle shown, the password field and the toggle take matching
                    // half borders so they look like one box.
                    if(!pwdCanView) {
                        edPassword
                                .setBackground(ChannelConnectActivity
                                        .getInstance()
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.whitebg_shawdow_black_border));
                    }else{
                        edPassword
                                .setBackground(ChannelConnectActivity
                                        .getInstance()
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.whitebg_shawdow_black_border_except_right));
                        tv_show_password.setBackground(ChannelConnectActivity
                                .getInstance()
                                .getResources()
                                .getDrawable(
                                        R.drawable.whitebg_shawdow_black_border_except_left));
                    }
                }
            });

            edPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    pwdImage.setBackgroundColor(ChannelConnectActivity
                            .getInstance()
                            .getResources()
                            .getColor(
                                    R.color.CC_nav_list_icon_Color));
                    userImage
                            .setBackgroundColor(ChannelConnectActivity
                                    .getInstance().getResources()
                                    .getColor(R.color.CC_Border_Color));
                    edEmail.setBackground(ChannelConnectActivity.getInstance()
                            .getResources()
                            .getDrawable(R.drawable.whitebg_shawdow_black_border));

                    if(!pwdCanView) {
                        edPassword
                                .setBackground(ChannelConnectActivity
                                        .getInstance()
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.cc_edittext_highlight));
                    }else {
                        edPassword
                                .setBackground(ChannelConnectActivity
                                        .getInstance()
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.cc_edittext_highlight_except_right_side));
                        tv_show_password.setBackground(ChannelConnectActivity
                                .getInstance()
                                .getResources()
                                .getDrawable(
                                        R.drawable.cc_edittext_highlight_except_left_side));
                    }
                }
            });

            // Picks the forgot-password target in order of priority: a URL from login branding,
            // then a fixed support page under a client feature flag, else the in-app
            // forgot-password fragment. Any failure is printed and nothing opens.
            forgotpasswordlink.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if (CXBranding.getInstance().getBrandingObj() != null && CXBranding.getInstance().getBrandingObj().getLogin() != null &&
                                CXBranding.getInstance().getBrandingObj().getLogin().getForgetPasswordUrl() != null) {
                            Intent intent = new Intent(ChannelConnectActivity.getInstance(), WebViewActivity.class);
                            intent.putExtra("ACCESS_URL", CXBranding.getInstance().getBrandingObj().getLogin().getForgetPasswordUrl());
                            intent.putExtra("WEBVIEW_TITLE", ChannelConnectActivity.getInstance().getResources
                                    ().getString(R.string.forgot_pwd_title));
                            startActivity(intent);
                        } else if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.
                                getInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                            Intent intent = new Intent(ChannelConnectActivity.getInstance(), WebViewActivity.class);
                            intent.putExtra("ACCESS_URL", "https://support.customer.example/services/Accounts/forgotpassword");
                            intent.putExtra("WEBVIEW_TITLE", ChannelConnectActivity.getInstance().getResources
                                    ().getString(R.string.forgot_pwd_title));
                            startActivity(intent);
                        } else {
                            ChannelConnectActivity
                                    .getInstance()
                                    .moveBidirectionalFragment(
                                            ChannelConnectActivity.getInstance()
                                                    .getForgetPasswordFragment());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Opens the scanner login. The link itself is visible only under
            // FEATURE_LOGIN_ACCESS_CODE, which is checked further down.
            accesscodelink.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelConnectActivity
                            .getInstance()
                            .moveBidirectionalFragment(
                                    ChannelConnectActivity.getInstance()
                                            .getLoginWithScanFragment());
                }
            });
            signup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchSignUp();
                }
            });
            // Opens a fixed account-registration page in the in-app web view;
            // FEATURE_HIDE_CREATE_FREE_ACC hides this button further down.
            btn_create_acc.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(
                            ChannelConnectActivity.getInstance(),
                            WebViewActivity.class);
                    intent.putExtra("ACCESS_URL",
                            "https://support.customer.example/services/Accounts/register");
                    intent.putExtra("WEBVIEW_TITLE",
                            ChannelConnectActivity.getInstance().getResources()
                                    .getString(R.string.create_free_account_title));
                    startActivity(intent);
                }
            });

            // The branding manager looks the properties up by their class name. The result is cast
            // and may be null, which applyBranding treats as no branding.
            mzLoginBCProps = (MZLoginBCProperties) ChannelConnectActivity
                    .getInstance().brandManager
                    .getBrandingProperties("com.selvimex.domain.branding.MZLoginBCProperties");

            applyBranding(v, mzLoginBCProps);

            // The keyboard's Done key runs the same check and login as the button, without the
            // offline cache cleanup the button does. Returning false leaves the action unconsumed.
            edPassword.setOnEditorActionListener(new OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        doUserCheck(edEmail.getText().toString(), edPassword
                                .getText().toString());
                        proceedWithLogin(edEmail.getText().toString(),
                                edPassword.getText().toString());
                    }
                    return false;
                }
            });
            // The fingerprint button appears only when all of these hold: ENABLE_DEVICE_SECURITY
            // is on, the isDeviceSecurityEnable device flag is set, both UNAME and PWD are stored,
            // and both fields are blank. Any missing piece hides it.
            String userName = null;
            String pwd = null;
            if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_DEVICE_SECURITY")
                    && CommonUtilities.getInstance()
                    .getDevicePreferenceFlag(getActivity(), "isDeviceSecurityEnable")) {
                userName = CommonUtilities.getInstance().getDevicePreferenceValues(getActivity(), "UNAME");
                if (userName != null) {
                    pwd = CommonUtilities.getInstance().getDevicePreferenceValues(getActivity(), "PWD");
                    if (pwd != null) {
                        if (edEmail.getText().toString().trim().isEmpty()
                                && edPassword.getText().toString().trim().isEmpty()) {
                            btn_prcd_fingerprint.setVisibility(View.VISIBLE);
                        } else {
                            btn_prcd_fingerprint.setVisibility(View.GONE);
                        }
                    } else {
                        btn_prcd_fingerprint.setVisibility(View.GONE);
                    }
                } else {
                    btn_prcd_fingerprint.setVisibility(View.GONE);
                }
            } else {
                btn_prcd_fingerprint.setVisibility(View.GONE);
            }

            // Final copies let the click handler use the values read above; they are null when the
            // conditions above were not met.
            final String finalUName = userName;
            final String fialpwd = pwd;
            btn_prcd_fingerprint.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the cancelled flag first, because
                    // proceedToDisplayDeviceSecurityOptions does nothing while that flag is set.
                    CommonUtilities.getInstance().setBiometricCancelled(false);
                    proceedToDisplayDeviceSecurityOptions(finalUName, fialpwd);
                }
            });

            loginBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With offline login on and a connection available, this clears the cached
                    // offline entities, navigation data, session and client meta before the new
                    // login. The online login therefore starts from an empty local store.
                    if(AccessControlManager.getInstance().
                            isFeatureIncluded(getActivity(), "ENABLE_OFFLINE_LOGIN")) {

                        if (CommonUtilities.getInstance().isInternetAvailable(getActivity())) {
                            new OfflineDataHelper().removeEntityFromDB((AppCompatActivity) getActivity(),
                                    "tenantId" + CommonUtilities.getInstance().getTenantId(getActivity()));
                            new OfflineDataHelper().removeEntityFromDB((AppCompatActivity) getActivity(),
                                    Utils.getInstance().getMetaStorageName(getActivity(), "SB_FEEDBACK") + "_DOMAIN_OBJECT");
                            new OfflineDataHelper().removeEntityFromDB((AppCompatActivity) getActivity(),
                                    Utils.getInstance().getMetaStorageName(getActivity(), "OFFLINE_FEEDBACK_FORMS") + "_DOMAIN_OBJECT");
                            NavigationMenuHelper.getInstance().ElasticNavData = null;
                            DoLogOut.getInstance().doLogout();
                            SyncHandler.getInstance().deleteAllClientMeta(ChannelConnectActivity.getInstance(), "Web");
                        }
                    }

                    // doUserCheck must run before proceedWithLogin. proceedWithLogin overwrites
                    // the stored UNAME and PWD with the typed values, after which the comparison
                    // could no longer see the old pair.
                    doUserCheck(edEmail.getText().toString(), edPassword
                            .getText().toString());
                    proceedWithLogin(edEmail.getText().toString(), edPassword
                            .getText().toString());
                    // Clears the centre error right after the login starts; the asynchronous
                    // failure handlers write it again if the attempt fails.
                    txtcenterErrorMessage.setText("");
                }
            });

            // The checkbox reflects the REMEMBER_PASSWORD flag that proceedWithLogin wrote at the
            // last online login, and is unchecked when no flag was written.
            SharedPreferences prefs = ChannelConnectActivity.getInstance().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
            boolean isRemember = prefs
                    .getBoolean("REMEMBER_PASSWORD", false);
            rememberPwdCheckbox.setChecked(isRemember);
            RelativeLayout rememberPasswordLayout = (RelativeLayout) v.findViewById(R.id.remember_password_layout);

            // Feature switches for the optional links and buttons. Each one sets visibility in
            // both directions, so the layout defaults do not decide these four.
            if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity
                    .getInstance(), "FEATURE_LOGIN_REMEMBER_PWD")) {
                rememberPasswordLayout.setVisibility(View.VISIBLE);
            } else {
                rememberPasswordLayout.setVisibility(View.GONE);
            }

            if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity
                    .getInstance(), "FEATURE_LOGIN_ACCESS_CODE")) {
                accesscodelink.setVisibility(View.VISIBLE);
            } else {
                accesscodelink.setVisibility(View.GONE);
            }
            if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_HIDE_FORGOT_PWD")) {
                forgotpasswordlink.setVisibility(View.GONE);
            } else {
                forgotpasswordlink.setVisibility(View.VISIBLE);
            }

            if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_HIDE_CREATE_FREE_ACC")) {
                btn_create_acc.setVisibility(View.GONE);
            } else {
                btn_create_acc.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("" + String.valueOf(LoginFragment.class), ""
                    + e.toString());
            e.printStackTrace();
        }
        // Registered outside the try, so the eye toggle works even when the setup above stopped
        // early. Each tap switches between visible and masked input only when the field holds
        // text; on an empty field the tap changes neither the input type nor the icon.
        tv_show_password.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPwdVisible) {
                    if (edPassword.length() > 0) {
                        edPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        // Puts the cursor back at the end of the text after the input type
                        // changes.
                        edPassword.setSelection(edPassword.length());
                        tv_show_password.setText(getResources().getString(R.string.eye_icon_two));
                        isPwdVisible = true;
                    }
                } else {
                    if (edPassword.length() > 0) {
                        edPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        edPassword.setSelection(edPassword.length());
                        tv_show_password.setText(getResources().getString(R.string.eye_blocked_icon_two));
                        isPwdVisible = false;
                    }
                }
            }
        });

        // Checks whether the device has a screen lock or biometrics. Success hides the setup row;
        // a false status records isDeviceLockSetupEnabled as false.
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_DEVICE_SECURITY")) {
            verifyDeviceScreenLockEnabled(new DeviceSecurityListener() {
                @Override
                public void onAuthenticationSuccess(boolean status, int
                        errorCode, CharSequence errString) {
                    if (status) {
                        ll_setup_touchid.setVisibility(View.GONE);
                    } else {
                        CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled", false);
                    }
                }

                @Override
                public void onBiometricError(int errorCode) {
                    // Codes 11 and 12 show the setup row, unticked and with the lock flag cleared,
                    // only when no pattern or PIN exists; otherwise they hide it. Code 1 always
                    // shows the row unticked, and any other code hides it.
                    if (errorCode == 11 || errorCode == 12) {
                        if (!DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                            //prompt User to set pattern or pin.
                            ll_setup_touchid.setVisibility(View.VISIBLE);
                            chk_setup_touch.setChecked(false);
                            CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled", false);
                        } else {
                            ll_setup_touchid.setVisibility(View.GONE);
                        }
                    } else if (errorCode == 1) {
                        ll_setup_touchid.setVisibility(View.VISIBLE);
                        chk_setup_touch.setChecked(false);
                        CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled", false);
                    } else {
                        ll_setup_touchid.setVisibility(View.GONE);
                    }
                }
            });
        }

        // Ticking the box records the click for onResume and checks for biometrics. Errors 11 and
        // 12 without a pattern or PIN, and error 1, open the Settings prompt. Unticking clears
        // both device-security flags.
        chk_setup_touch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isSetUpTouchClicked = true;
                    DeviceSecurityUtils.getInstance().init(loginContext);
                    DeviceSecurityUtils.getInstance().
                            checkBiometricExistence(loginContext, false, new DeviceSecurityListener() {
                                @Override
                                public void onAuthenticationSuccess(boolean status, int errorCode,
                                                                    CharSequence errString) {
                                }

                                @Override
                                public void onBiometricError(int errorCode) {
                                    if (errorCode == 12) {
                                        if (!DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                                            //prompt User to set pin.
                                            Log.d("CC#", "Please navigate to Settings and set pin/pattern");
                                            displaySettingsAlertdialog();
                                        }
                                    } else if (errorCode == 11) {
                                        if (!DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                                            //prompt User to set pin/pattern/fingerprint/face detection.
                                            Log.d("CC#", "Please navigate to Settings and set pin/pattern" +
                                                    "/fingerprint/face detection");
                                            displaySettingsAlertdialog();
                                        }
                                    } else if (errorCode == 1) {
                                        //prompt User security features are currently unavailable in this device.
                                        Log.d("CC#", "Security features are currently unavailable in the device.");
                                        displaySettingsAlertdialog();
                                    }
                                }
                            });
                } else {
                    // This branch is also reached when the Settings prompt's dismiss button
                    // unticks the box, so dismissing clears both flags too.
                    CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceSecurityEnable", false);
                    CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled", false);
                }
            }
        });

        // When device security is on and both credentials are stored, the biometric prompt opens
        // as soon as the view is built. With ENABLE_DEVICE_ENCRYPT_SECURITY the stored values are
        // decrypted first: below API 23 a key store is created for that, and from API 23 on null
        // is passed.
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_DEVICE_SECURITY")) {
            if (CommonUtilities.getInstance().getDevicePreferenceFlag(getActivity(), "isDeviceSecurityEnable")) {
                String uName = CommonUtilities.getInstance().getDevicePreferenceValues(getActivity(), "UNAME");
                if (uName != null) {
                    String pwd = CommonUtilities.getInstance().getDevicePreferenceValues(getActivity(), "PWD");
                    if (pwd != null) {
                        if (!AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_DEVICE_ENCRYPT_SECURITY")) {
                            proceedToDisplayDeviceSecurityOptions(uName, pwd);
                        } else {
                            KeyStore keyStore = null;
                            if (Build.VERSION.SDK_INT < 23) {
                                keyStore = EncryptionUtils.getInstance().createKeyPairGenerator((AppCompatActivity) getActivity());
                            }
                            String userName = EncryptionUtils.getInstance().getDecryptedValue(keyStore, (AppCompatActivity) getActivity(), "UNAME");
                            String password = EncryptionUtils.getInstance().getDecryptedValue(keyStore, (AppCompatActivity) getActivity(), "PWD");
                            proceedToDisplayDeviceSecurityOptions(userName, password);
                        }
                    }
                }
            }
        }

        return v;
    }

    /**
     * Prepares signup from bundled assets. The meta-json, catalog, lookup, validations and
     * multi-lookup sections of the first hit in signupuser_meta.json are saved to the offline
     * store under USER_ONBOARD-based names. UserSignupActivity is then started with the domain,
     * section groups and branding JSON, STATUS_CODE Draft and IS_NEW true.
     */
    private void launchSignUp() {
        String object = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "signupuser_meta.json");
        try {
            JSONObject metaJson = new JSONObject(object);
            JSONObject hits = metaJson.getJSONObject("hits");
            MZMetaSummary mzMetaSummary = null;
            // total defaults to -1, so a missing or zero count skips every section and leaves
            // mzMetaSummary null.
            if(hits.optInt("total", -1)>0) {
                JSONArray res = hits.getJSONArray("hits");
                JSONObject jsonObject = res.getJSONObject(0);
                JSONObject jsonSource = jsonObject.getJSONObject("_source");
                if (jsonSource.has("meta-json")) {
                    mzMetaSummary = new Gson().fromJson(jsonSource.getJSONObject("meta-json").toString(), MZMetaSummary.class);
                    new OfflineDataHelper().saveOrUpdateEntityToDB(getActivity(), Utils.getInstance().getMetaStorageName(getActivity(), "USER_ONBOARD") + "_META_JSON", jsonSource.getJSONObject("meta-json").toString());
                }
                if (jsonSource.has("catalog-defn")) {
                    new OfflineDataHelper().saveOrUpdateEntityToDB(getActivity(), Utils.getInstance().getMetaStorageName(getActivity(), "USER_ONBOARD") + "_CATALOG_DEFN", jsonSource.getJSONObject("catalog-defn").toString());
                }
                if (jsonSource.has("lookup-defn")) {
                    new OfflineDataHelper().saveOrUpdateEntityToDB(getActivity(), Utils.getInstance().getMetaStorageName(getActivity(), "USER_ONBOARD") + "_LOOKUP_DEFN", jsonSource.getJSONObject("lookup-defn").toString());
                }
                if (jsonSource.has("validations")) {
                    new OfflineDataHelper().saveOrUpdateEntityToDB(getActivity(), Utils.getInstance().getMetaStorageName(getActivity(), "USER_ONBOARD") + "_CLIENT_VALIDATIONS", jsonSource.getJSONArray("validations").toString());
                }
                if (jsonSource.has("multilookup-defn")) {
                    new OfflineDataHelper().saveOrUpdateEntityToDB(getActivity(), Utils.getInstance().getMetaStorageName(getActivity(), "USER_ONBOARD") + "_MULTI_LOOKUP_DEFN", jsonSource.getJSONObject("multilookup-defn").toString());
                }

            }
            String domainOBJ = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "signupuser_domain.json");
            // mzMetaSummary is non-null only when a meta-json section was read. Otherwise
            // getSectionGroups throws, the catch prints the error and the signup screen is not
            // opened.
            MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(mzMetaSummary.getSectionGroups()));
            MZDataController.getInstance().setDomObjJSonString(domainOBJ);

            Intent intent = new Intent(getContext(), UserSignupActivity.class);
            intent.putExtra("DOMAIN_OBJECT", domainOBJ);
            intent.putExtra("META_JSON", new Gson().toJson(mzMetaSummary.getSectionGroups()));
            String branding = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "new_shipment_branding.json");
            intent.putExtra("BRANDING_JSON", branding);
            // The same signupuser_domain.json is sent both as DOMAIN_OBJECT and as
            // TEMPLATE_JSON_OBJ.
            String mTemplateJsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "signupuser_domain.json");
            intent.putExtra("TEMPLATE_JSON_OBJ", mTemplateJsonString);
            intent.putExtra("IS_NEW", true);
            intent.putExtra("sb_name", "USER_ONBOARD");
            intent.putExtra("STATUS_CODE", "Draft");
            intent.putExtra("MODE", 5);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Offers a jump to the device Settings. The dismiss button unticks the setup checkbox, and
     * through the checkbox listener that clears both device-security flags.
     */
    private void displaySettingsAlertdialog() {
        CommonUtilities.getInstance().showDialog(getActivity(),
                "",
                getActivity().getResources().getString(R.string.info),
                LocalizationHelper.getInstance().getLocaleMessage(getActivity().getResources().getString(R.string.locale_msg_security_settings_alert),
                        getActivity().getResources().getString(R.string.security_settings_alert)),
                LocalizationHelper.getInstance().getLocaleString(getActivity().getResources().getString(R.string.locale_btn_goto_settings),
                        getActivity().getResources().getString(R.string.btn_goto_settings)),
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        navigateToScreenLockSettings();
                    }
                },
                LocalizationHelper.getInstance().getLocaleString(getActivity().getResources().getString(R.string.locale_btn_dismiss),
                        getActivity().getResources().getString(R.string.btn_dismiss)),
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        chk_setup_touch.setChecked(false);
                    }
                });
    }

    private void navigateToScreenLockSettings() {
        // ACTION_SETTINGS opens the top-level Settings page; the user has to find the screen-lock
        // options from there.
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        getActivity().startActivity(intent);
    }

    /**
     * Binds the widgets and applies the icon font to the user, password and eye icons.
     * bringToFront moves those icon views to the top of their parent's drawing order.
     */
    private void initViews(View v) {
        typeFace = Typeface.createFromAsset(getActivity()
                .getAssets(), "fonts/ccmize.ttf");

        ll_login = (LinearLayout) v.findViewById(R.id.ll_login);
        userImage = (TextView) v.findViewById(R.id.tv_userName);
        userImage.setTypeface(ChannelConnectActivity.getInstance().typeface_images);
        userImage.bringToFront();
        pwdImage = (TextView) v.findViewById(R.id.tv_password);
        pwdImage.setTypeface(ChannelConnectActivity.getInstance().typeface_images);
        pwdImage.bringToFront();

        tv_show_password = (TextView) v.findViewById(R.id.tv_show_password);
        tv_show_password.setTypeface(ChannelConnectActivity.getInstance().typeface_images);
        tv_show_password.bringToFront();

        edEmail = (EditText) v.findViewById(R.id.et_userName);
        edPassword = (EditText) v.findViewById(R.id.et_reg_mail_id);
        txtMize = (TextView) v.findViewById(R.id.txt_hyperlink_to_Mize);
        txt_mize_hyperlink = (TextView) v.findViewById(R.id.txt_mize_hyperlink);
        txt_back = (TextView) v.findViewById(R.id.txt_back);
        txt_back.setTypeface(typeFace);
        loginBtn = (Button) v.findViewById(R.id.btn_login);
        btn_prcd_fingerprint = (Button) v.findViewById(R.id.btn_prcd_fingerprint);
        loginBtn.setAllCaps(false);
        btn_create_acc = (Button) v.findViewById(R.id.btn_create_acc);
        forgotpasswordlink = (TextView) v
                .findViewById(R.id.tv_forgotpwd_link);
        accesscodelink = (TextView) v.findViewById(R.id.tv_accesscode_link);
        signup = (TextView) v.findViewById(R.id.tv_sign_up);
        tv_okta_openid = (TextView) v.findViewById(R.id.tv_okta_openid);
        tv_okta_saml = (TextView) v.findViewById(R.id.tv_okta_saml);
        rememberPwdCheckbox = (CheckBox) v.findViewById(R.id.remember_pwd_checkbox);
        ll_setup_touchid = (LinearLayout) v.findViewById(R.id.ll_setup_touchid);
        chk_setup_touch = (CheckBox) v.findViewById(R.id.chk_setup_touch);
        layout_login_background = (RelativeLayout) v.findViewById(R.id.layout_login_background);
        ssolinks = (RelativeLayout) v.findViewById(R.id.ssolinks);


    }

    /**
     * Replays stored credentials behind a biometric prompt unless the user cancelled it earlier. A
     * passing prompt logs in with uName and pwd. Code 13 falls back to the device-credential
     * screen with REQUEST_CODE_KEYGAURD_1, code 7 shows an authentication-failed dialog, and other
     * failures are only logged. Errors 11 and 12 open the credential screen when a pattern or PIN
     * exists.
     */
    private void proceedToDisplayDeviceSecurityOptions(final String uName, final String pwd) {
        if (!CommonUtilities.getInstance().isBiometricCancelled()) {
            DeviceSecurityUtils.getInstance().init(loginContext);
            DeviceSecurityUtils.getInstance().
                    checkBiometricExistence(loginContext, true, new DeviceSecurityListener() {
                        @Override
                        public void onAuthenticationSuccess(boolean status, int
                                errorCode, CharSequence errString) {
                            CommonUtilities.getInstance().setBiometricCancelled(false);
                            if (status) {
                                proceedToLoginWithExistingData(uName, pwd);
                            } else {
                                if (errorCode == 13) {
                                    displayKeyGaurdDialog((AppCompatActivity) getActivity(), REQUEST_CODE_KEYGAURD_1);
                                } else if (errorCode == 7) {
                                    CommonUtilities.getInstance().showDialog(getActivity(), "",
                                            LocalizationHelper.getInstance().getLocaleMessage(getActivity().getResources()
                                                    .getString(R.string.locale_msg_label_authentication_failed), getActivity()
                                                    .getResources().getString(R.string.label_authentication_failed)),
                                            LocalizationHelper.getInstance().getLocaleMessage(getActivity().getResources()
                                                    .getString(R.string.locale_msg_invalid_biometric_alert),
                                                    getActivity().getResources().getString(R.string.invalid_biometric_alert)),
                                            getActivity().getResources().getString(R.string.ok));
                                } else {
                                    Log.d("CC#", "failed to login");
                                }
                            }
                        }

                        @Override
                        public void onBiometricError(int errorCode) {
                            if (errorCode == 12) {
                                if (DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                                    displayKeyGaurdDialog((AppCompatActivity) getActivity(), REQUEST_CODE_KEYGAURD_1);
                                } else {
                                    Log.d("CC#", "Please navigate to Settings and set pin/pattern");
                                }
                            } else if (errorCode == 11) {
                                if (DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                                    displayKeyGaurdDialog((AppCompatActivity) getActivity(), REQUEST_CODE_KEYGAURD_1);
                                } else {
                                    Log.d("CC#", "Please navigate to Settings and set pin/pattern" +
                                            "/fingerprint/face detection");
                                }
                            } else if (errorCode == 1) {
                                Log.d("CC#", "Biometric features are currently unavailable in the device.");
                            }
                        }
                    });
        }
    }

    /**
     * Sets up the OTP panels. The request button and the resend link both lead to retrieveOTP, and
     * cancel brings the login form back and clears the typed code.
     */
    private void initOTPViews(View v) {

        otpRequestView = v.findViewById(R.id.otp_request_view);
        otpVerifyView = v.findViewById(R.id.otp_verify_view);

        et_mobile_number = (EditText) otpRequestView.findViewById(R.id.login_maf_mobile);
        btn_request_otp = (Button) otpRequestView.findViewById(R.id.btn_mfa_request_otp);
        txt_otp_resend = (TextView) otpVerifyView.findViewById(R.id.resendOTPtxt);
        btn_verifyOTP = (Button) otpVerifyView.findViewById(R.id.verifyOTPButton);
        Button otp_verify_cancel = (Button) otpVerifyView.findViewById(R.id.otp_verify_cancel);
        TextView titletext = (TextView) otpVerifyView.findViewById(R.id.otp_verify_title_text);
        titletext.setText(getResources().getString(R.string.MSG_MFA_CODE));
        et_otp = (EditText) otpVerifyView.findViewById(R.id.otpText);
        btn_verifyOTP.setText(LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.SUBMIT_LABEL_LOCALE),
                getResources().getString(R.string.SUPPORT_SUBMIT)));
        txt_otp_resend.setText(LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.LOCALE_LABEL_RESEND),
                getResources().getString(R.string.STRING_RESEND)));
        txt_otp_resend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend reuses the request button's handler through performClick.
                btn_request_otp.performClick();

            }
        });

        btn_request_otp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retrieveOTP();
            }
        });
        otp_verify_cancel.setVisibility(View.VISIBLE);
        otp_verify_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // INVISIBLE keeps the panel's space in the layout, unlike GONE.
                otpVerifyView.setVisibility(View.INVISIBLE);
                loginBtn.setVisibility(View.VISIBLE);
                ll_login.setVisibility(View.VISIBLE);
                et_otp.setText("");
            }

        });
        btn_verifyOTP.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verifies the code against the address held in the verify button's tag, which
                // retrieveOTP sets on success. Before that the tag is null and getTag().toString()
                // throws. The delivery method passed is the literal "Email".
                Utils.getInstance().verifyMFAOTP(ChannelConnectActivity.getInstance(),
                        btn_verifyOTP.getTag().toString(),
                        "Email",
                        et_otp.getText().toString(), userSessionInfo,
                        new AsyncTaskListener() {

                            @Override
                            public void OnTaskStarted() {

                            }

                            @Override
                            public void OnTaskInProgress(int progress) {

                            }

                            @Override
                            public void OnTaskCompleted(MizeResponse mizeResponse) {

                                et_otp.setText("");
                                // A SUCCESS status continues the login with downloadAppData. Any
                                // other non-null response goes to the shared failure handler, and
                                // a null response only clears the typed code.
                                if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                    downloadAppData();
                                } else if (mizeResponse != null) {
                                    Utils.getInstance().handleFailureData(getActivity(), mizeResponse.getMeta());
                                }
                            }



                        });
            }
        });
    }


    /**
     * Asks the server to send an OTP to the signed-in user's email, so it needs userSessionInfo
     * from handleLoginSuccess. On SUCCESS it dismisses the dialog, tags the verify button with the
     * email and swaps the login form for the verify panel; other non-null responses go to the
     * failure handler.
     */
    private void retrieveOTP() {
        Utils.getInstance().generateMFAOTP(ChannelConnectActivity.getInstance(),
                userSessionInfo.getEmail(),
                "Email", userSessionInfo,
                new AsyncTaskListener() {

                    @Override
                    public void OnTaskStarted() {

                    }

                    @Override
                    public void OnTaskInProgress(int progress) {

                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse mizeResponse) {


                        if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                            try {
                                Gson gsonObj = new Gson();
                                // The first item is re-serialised through Gson so it can be read
                                // as a JSONObject. A missing email key throws JSONException, which
                                // is printed, and the panels are still switched below.
                                final String response = gsonObj.toJson(mizeResponse.getItems().get(0));
                                JSONObject json = new JSONObject(response);
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if ("Email".equalsIgnoreCase("Email")) {
                                    String email = (String) json.get("email");

                                    btn_verifyOTP.setTag(userSessionInfo.getEmail());
                                } else {

                                    String mobile = (String) json.get("mobileNumber");

                                    btn_verifyOTP.setTag(mobile);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // These view changes sit after the try, so they happen on every
                            // SUCCESS reply even when the JSON reading failed.
                            ll_login.setVisibility(View.GONE);
                            loginBtn.setVisibility(View.GONE);
                            otpRequestView.setVisibility(View.INVISIBLE);
                            otpVerifyView.setVisibility(View.VISIBLE);

                        } else if (mizeResponse != null) {
                            Utils.getInstance().handleFailureData(getActivity(), mizeResponse.getMeta());
                        }

                    }

                });
    }

    /**
     * Clear Login field.
     */

    public void clearLoginFields() {

        edEmail.setText("");
        edPassword.setText("");

    }

    /**
     * txtcenterErrorMessage is bound to txtendErrorMessage1. It is the centre message that the
     * failure handlers fill and the login button clears.
     */
    protected void initErrorField(View v) {
        txtErrorMessage = (TextView) v
                .findViewById(R.id.txtErrorMessage);
        txtendErrorMessage = (TextView) v
                .findViewById(R.id.txtendErrorMessage);
        txtcenterErrorMessage = (TextView) v
                .findViewById(R.id.txtendErrorMessage1);
    }

    /**
     * Returns false and hides the field errors when both strings are non-empty. Otherwise it shows
     * errors through displayErrorMessage and returns true: for email "a" and password "" only the
     * password error appears and the result is true. Both arguments must be non-null.
     */
    public boolean areLoginCredentialsEmpty(String email, String pwd) {
        if (email.length() > 0 && pwd.length() > 0) {
            txtErrorMessage.setVisibility(View.GONE);
            txtendErrorMessage.setVisibility(View.GONE);
            return false;
        } else {
            displayErrorMessage(email, pwd);
            return true;
        }
    }

    /**
     * The two checks are independent, so two blank fields show both messages. Each check also
     * hides the centre message and paints its field red.
     */
    public void displayErrorMessage(String email, String pwd) {
        if (email.equalsIgnoreCase("")) {
            txtErrorMessage.setVisibility(View.VISIBLE);
            txtcenterErrorMessage.setVisibility(View.GONE);
            edEmail.setBackground(ChannelConnectActivity.getInstance()
                    .getResources()
                    .getDrawable(R.drawable.whitebg_shawdow_red_border));
            txtErrorMessage.setText("Please enter " + "Email/User Id");
        }
        if (pwd.equalsIgnoreCase("")) {
            txtendErrorMessage.setVisibility(View.VISIBLE);
            txtcenterErrorMessage.setVisibility(View.GONE);
            if(!pwdCanView) {
                edPassword.setBackground(ChannelConnectActivity.getInstance()
                        .getResources()
                        .getDrawable(R.drawable.whitebg_shawdow_red_border));
            } else {
                edPassword.setBackground(ChannelConnectActivity.getInstance()
                        .getResources()
                        .getDrawable(R.drawable.whitebg_shawdow_red_border_except_right));
                tv_show_password.setBackground(ChannelConnectActivity.getInstance()
                        .getResources()
                        .getDrawable(R.drawable.whitebg_shawdow_red_border_except_left));

            }
            txtendErrorMessage.setText("Please enter " + "Password ");
        }
    }


    /**
     * Recolours the sign-in button through its GradientDrawable background, so that background
     * must be of that type. It also sets icon glyphs and icon backgrounds from branding. Colour
     * strings must parse with Color.parseColor, for example "#1E88E5"; null or empty values keep
     * the defaults.
     */
    public void applyBranding(View v, MZLoginBCProperties mzLoginBCProps) {
        if (mzLoginBCProps != null) {
            GradientDrawable gd = (GradientDrawable) loginBtn.getBackground();


            if (mzLoginBCProps.getSignInBtnColor() != null
                    && !mzLoginBCProps.getSignInBtnColor().equals("")) {
                gd.setColor(Color.parseColor(mzLoginBCProps.getSignInBtnColor()));
            }


            // loginLogo is bound only here, so it stays null when no branding properties exist.
            loginLogo = (ImageView) v.findViewById(R.id.imageViewcclogo);

            userImage.setTextColor(ChannelConnectActivity.getInstance()
                    .getResources().getColor(R.color.white));
            pwdImage.setTextColor(ChannelConnectActivity.getInstance()
                    .getResources().getColor(R.color.white));

            if (mzLoginBCProps.getUserNameImageName() != null
                    && !mzLoginBCProps.getUserNameImageName().equals("")) {
                BrandingHelper.changeBrandIcon(userImage, mzLoginBCProps.getUserNameImageName());
            }
            if (mzLoginBCProps.getPasswordImageName() != null
                    && !mzLoginBCProps.getPasswordImageName().equals("")) {
                BrandingHelper.changeBrandIcon(pwdImage, mzLoginBCProps.getPasswordImageName());
            }

            if (mzLoginBCProps.getUserNameImageBgColor() != null
                    && !mzLoginBCProps.getUserNameImageBgColor().equals("")) {
                userImage.setBackgroundColor(Color.parseColor(mzLoginBCProps.getUserNameImageBgColor()));
            }
            if (mzLoginBCProps.getPasswordImageBgColor() != null
                    && !mzLoginBCProps.getPasswordImageBgColor().equals("")) {
                pwdImage.setBackgroundColor(Color.parseColor(mzLoginBCProps.getPasswordImageBgColor()));
            }
        }
    }

    /**
     * Central login entry for both typed and replayed credentials. After the empty check it stores
     * the pair for device security. Offline, it either checks the pair against the last online
     * login or stops. Online, it saves a fresh salted hash, writes USER_PREF, and starts the SSO
     * chain or the direct login depending on FEATURE_LOGIN_SSO.
     */
    protected void proceedWithLogin(String email, String pwd) {
        CommonUtilities.getInstance().hideSoftKeyboard(
                ChannelConnectActivity.getInstance(), R.id.et_userName);
        CommonUtilities.getInstance().hideSoftKeyboard(
                ChannelConnectActivity.getInstance(), R.id.et_reg_mail_id);
        txtErrorMessage.setVisibility(View.GONE);
        txtendErrorMessage.setVisibility(View.GONE);

        if (!areLoginCredentialsEmpty(email, pwd)) {
            if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_DEVICE_SECURITY")) {
                KeyStore keyStore = null;
                SecretKey secretKey = null;
                if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(),
                        "ENABLE_DEVICE_ENCRYPT_SECURITY")) {
                    // From API 23 the values are encrypted with a secret key from createKey, and
                    // older versions use a key store from createKeyPairGenerator; the other
                    // argument stays null.
                    if (Build.VERSION.SDK_INT >= 23) {
                        secretKey = EncryptionUtils.getInstance().createKey();
                    } else {
                        keyStore = EncryptionUtils.getInstance().createKeyPairGenerator((AppCompatActivity) getActivity());
                    }
                    EncryptionUtils.getInstance().saveEncryptedValue(secretKey, keyStore, (AppCompatActivity) getActivity(),
                            "UNAME", email);
                    EncryptionUtils.getInstance().saveEncryptedValue(secretKey, keyStore, (AppCompatActivity) getActivity(),
                            "PWD", pwd);
                } else {
                    // Without the encrypt feature, the pair is kept in device preferences exactly
                    // as typed. These are the values the biometric replay and the keyguard return
                    // read back.
                    CommonUtilities.getInstance().saveDevicePreferenceValues(getActivity(), "UNAME", email);
                    CommonUtilities.getInstance().saveDevicePreferenceValues(getActivity(), "PWD", pwd);
                }
            }
            // Offline path: the typed pair must match the USER_NAME and PASSWORD saved by the last
            // online login.
            if (!ConnectionManager.getInstance().isInternetAvailable(ChannelConnectActivity.getInstance())) {
                String userName = CommonUtilities.getInstance().getDevicePreferenceValues(ChannelConnectActivity.getInstance(), "USER_NAME");
                String pwd1 = CommonUtilities.getInstance().getDevicePreferenceValues(ChannelConnectActivity.getInstance(), "PASSWORD");
                if (email != null && pwd != null) {
                    // A PASSWORD starting with "pbkdf2:" is checked by hashing the typed password
                    // with the stored salt and comparing the whole strings; any other stored value
                    // is compared as it is. For stored "pbkdf2:S:H" and typed "pw", the check
                    // passes only if hashPassword("pw", stored) yields the same H. A missing name
                    // or password, or any mismatch, shows the no-credentials dialog and stops.
                    if (userName == null || pwd1 == null || !email.equals(userName)
                            || !(pwd1.startsWith("pbkdf2:") ? pwd1.equals(hashPassword(pwd, pwd1)) : pwd.equals(pwd1))) {
                        CommonUtilities
                                .getInstance()
                                .showDialog(
                                        ChannelConnectActivity
                                                .getInstance(),
                                        ChannelConnectActivity
                                                .getInstance()
                                                .getResources()
                                                .getString(
                                                        R.string.internetconnection_nocredentials),
                                        ChannelConnectActivity
                                                .getInstance()
                                                .getResources()
                                                .getString(
                                                        R.string.info),
                                        "Please check internet connection",
                                        "OK");
                        return;
                    }
                    // A match marks the user logged in and still goes through doLogin. When
                    // LoginTask then reports a failure with no connection and ENABLE_OFFLINE_LOGIN
                    // on, onDoSignInTask moves to home.
                    CommonUtilities
                            .getInstance()
                            .savePreference(
                                    ChannelConnectActivity
                                            .getInstance(),
                                    "LOGGEDIN",
                                    true);
                    doLogin(email, pwd);
                    return;
                }
                CommonUtilities
                        .getInstance()
                        .showDialog(
                                ChannelConnectActivity.getInstance(),
                                LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(),
                                        R.string.Msg_NoInternetConn, R.string.internetconnection_info),
                                LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(),
                                        R.string.Label_INFO, R.string.info),
                                ChannelConnectActivity.getInstance().getResources()
                                        .getString(R.string.internetconnection_info),
                                LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(),
                                        R.string.Label_OK, R.string.COMMON_LABEL_OK_TEXT));
                return;
            } else if (ConnectionManager.getInstance().isInternetAvailable(ChannelConnectActivity.getInstance())) {
                // Each online login saves a new salt and hash, so the offline check later matches
                // only the password used at the most recent online login.
                CommonUtilities.getInstance().saveDevicePreferenceValues(getActivity(), "USER_NAME", email);
                CommonUtilities.getInstance().saveDevicePreferenceValues(getActivity(), "PASSWORD", hashPassword(pwd, null));
            }

            user_preferences = ChannelConnectActivity.getInstance()
                    .getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = user_preferences.edit();
            // USER_PREF gets the same hashed form with a fresh salt of its own. The
            // remember-password feature only changes the REMEMBER_PASSWORD flag; both of its
            // branches store the same name and hash.
            String storedPwd = hashPassword(pwd, null);

            if (AccessControlManager.getInstance()
                    .isFeatureIncluded(
                            ChannelConnectActivity.getInstance(),
                            "FEATURE_LOGIN_REMEMBER_PWD")) {
                if (rememberPwdCheckbox.isChecked()) {
                    editor.putString("USER_NAME", email);
                    editor.putString("PASSWORD", storedPwd);
                    editor.putBoolean("REMEMBER_PASSWORD", true);
                    editor.commit();
                } else {
                    editor.putString("USER_NAME", email);
                    editor.putString("PASSWORD", storedPwd);
                    editor.putBoolean("REMEMBER_PASSWORD", false);
                    editor.commit();
                }
            } else {
                editor.putString("USER_NAME", email);
                editor.putString("PASSWORD", storedPwd);
                editor.commit();
            }


            // FEATURE_LOGIN_SSO routes the login through the ticket chain in doLoginWithSSO.
            // Otherwise LoginTask handles it and answers in onDoSignInTask.
            if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FEATURE_LOGIN_SSO")) {

                doLoginWithSSO(email, pwd);

            } else {
                doLogin(email, pwd);
            }
        }
    }

    /**
     * The password as it is kept for the offline login's check: "pbkdf2:", the salt, ":" and the
     * PBKDF2 (HMAC-SHA1, 10000 rounds) hash, both Base64. The salt is stored's (a value made here),
     * or a new random one when stored is null. Null when the hash can't be made.
     */
    private String hashPassword(String pwd, String stored) {
        try {
            byte[] salt = new byte[16];
            if (stored == null) {
                new SecureRandom().nextBytes(salt);
            } else {
                // Reuses the salt from the second colon-separated part of stored. The salt is 16
                // bytes, 24 Base64 characters with padding, and the 160-bit key is 20 bytes, 28
                // characters, so a result is 7 + 24 + 1 + 28 = 60 characters long. Standard Base64
                // has no ':' in its alphabet, so the split keeps the parts apart.
                salt = Base64.decode(stored.split(":")[1], Base64.NO_WRAP);
            }
            // 160 bits equals the HMAC-SHA1 output size, so PBKDF2 computes exactly one block of
            // 10000 iterations.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(pwd.toCharArray(), salt, 10000, 160)).getEncoded();
            return "pbkdf2:" + Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Compares the typed pair with the stored UNAME and PWD, ignoring case. If either differs, it
     * turns isDeviceSecurityEnable off, but only when ENABLE_DEVICE_SECURITY is on, the
     * biometric-prompt flag is not set, and both the security and lock-setup flags are set. With
     * the flag off, the fingerprint button stays hidden on the next screen build. Nothing changes
     * when nothing is stored.
     */
    private void doUserCheck(String userName, String password) {
        KeyStore keyStore = null;
        String encryptedUN = null;
        String encryptedPWD = null;
        // Below API 23 a key store is created for decryption; from API 23 on it stays null.
        if (Build.VERSION.SDK_INT >= 23) {
        } else {
            keyStore = EncryptionUtils.getInstance().createKeyPairGenerator((AppCompatActivity) getActivity());
        }
        encryptedUN = EncryptionUtils.getInstance().getDecryptedValue(keyStore, (AppCompatActivity) getActivity(), "UNAME");
        encryptedPWD = EncryptionUtils.getInstance().getDecryptedValue(keyStore, (AppCompatActivity) getActivity(), "PWD");
        if (encryptedUN != null && encryptedPWD != null) {
            if (!encryptedUN.equalsIgnoreCase(userName) || !encryptedPWD.equalsIgnoreCase(password)) {
                if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "ENABLE_DEVICE_SECURITY")) {
                    if (!CommonUtilities.getInstance().getDevicePreferenceFlag(ChannelConnectActivity.getInstance(), "isEnableBiometricPrompt")) {
                        if (CommonUtilities.getInstance().getDevicePreferenceFlag(ChannelConnectActivity.getInstance(), "isDeviceSecurityEnable")) {
                            if (CommonUtilities.getInstance().getDevicePreferenceFlag(ChannelConnectActivity.getInstance(), "isDeviceLockSetupEnabled")) {
                                CommonUtilities.getInstance().saveDevicePreference(ChannelConnectActivity.getInstance(), "isDeviceSecurityEnable", false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Packs the credentials and device identity (UID, OS, model) for LoginTask. The result comes
     * back asynchronously to onDoSignInTask, because this fragment is passed as the task's
     * listener. deviceUUID is also cached on the activity, and handleLoginSuccess later saves it.
     */
    public void doLogin(String loginId, String password) {
        Bundle extras = new Bundle();
        extras.putString("loginId", loginId);
        extras.putString("password", password);
        String uuid;
        // Get unique device id from Channel Connect App
        uuid = ChannelConnectActivity.deviceUUID = CommonUtilities.getDeviceUID(ChannelConnectActivity
                .getInstance());

        // Calendar.MONTH counts from 0, hence the +1. No field is zero-padded, so the parts of
        // different lengths run together.
        String sessionID = String.valueOf(Calendar.getInstance().get(
                Calendar.YEAR))
                + String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1)
                + String.valueOf(Calendar.getInstance().get(Calendar.DATE))
                + String.valueOf(Calendar.getInstance().get(
                Calendar.HOUR_OF_DAY))
                + String.valueOf(Calendar.getInstance().get(Calendar.MINUTE))
                + String.valueOf(Calendar.getInstance().get(Calendar.SECOND));
        extras.putString("deviceUID", uuid);
        extras.putString("deviceOS", "Android");

        extras.putString("deviceName", android.os.Build.MODEL);

        new LoginTask(this).onDoLogin(getActivity(), extras);

    }

    /**
     * First step of the SSO chain: requests a ticket-granting token with the user name and
     * password. The first item is saved as TGT and passed to generateST. A null response or
     * missing items closes the dialog and reports TGT_ERROR, with the server meta when one exists.
     */
    public void doLoginWithSSO(String loginId, String password) {

        AsyncTaskListener asyncListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {
                showProgressDialog();

            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            public void OnTaskCompleted(MizeResponse mizeResponse) {

                Gson gson = new Gson();
                if (mizeResponse != null && mizeResponse.getItems() != null) {
                    CommonUtilities.getInstance().savePreference(
                            ChannelConnectActivity.getInstance(),
                            "TGT",
                            mizeResponse.getItems().get(0).toString());
                    generateST(mizeResponse.getItems().get(0).toString());
                } else {
                    closeProgressDialog();
                    handleSSOLoginFailure(mizeResponse != null ? gson.toJson(mizeResponse.getMeta())
                            : null, TGT_ERROR);
                }
            }

        };

        Bundle extra = new Bundle();
        extra.putString("username", loginId);
        extra.putString("password", password);

        GenerateTGTAsyncTaskPost asyncTask = new GenerateTGTAsyncTaskPost(
                (AppCompatActivity) getActivity(), extra, asyncListener);
        asyncTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

    }

    /**
     * Second step: trades the TGT, sent as location, for a service ticket for the IOT_SSO_ST_URL
     * service. The first item starts loginWithSSO and is also saved as TICKET; a null response or
     * missing items report ST_ERROR.
     */
    public void generateST(final String tgt) {

        AsyncTaskListener asyncListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            public void OnTaskCompleted(MizeResponse mizeResponse) {
                Gson gson = new Gson();
                if (mizeResponse != null) {

                    if (mizeResponse != null && mizeResponse.getItems() != null) {
                        loginWithSSO(mizeResponse.getItems().get(0).toString());
                        CommonUtilities.getInstance().savePreference(
                                ChannelConnectActivity.getInstance(),
                                "TICKET",
                                mizeResponse.getItems().get(0).toString());
                    } else {
                        closeProgressDialog();
                        handleSSOLoginFailure(gson.toJson(mizeResponse.getMeta()), ST_ERROR);
                    }
                } else {
                    closeProgressDialog();
                    handleSSOLoginFailure(null, ST_ERROR);
                }
            }

        };

        // getURLFromProperties returns null when the file or the key is missing, and that null is
        // then sent as the service.
        Bundle extraBundle = new Bundle();
        extraBundle.putString(
                "service",
                getURLFromProperties("baseurl.properties",
                        "IOT_SSO_ST_URL",
                        ChannelConnectActivity.getInstance()));
        extraBundle.putString("location", tgt);

        GenerateSTAsyncTaskPost asyncTask = new GenerateSTAsyncTaskPost(
                (AppCompatActivity) getActivity(), extraBundle, asyncListener);
        asyncTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * Final step: signs in with the ticket. The first item is re-serialised as a JSON object and
     * handed to handleSSOLoginSuccess. A parse failure or a response without items reports
     * SSO_ERROR; a null response leads to no action here.
     */
    public void loginWithSSO(final String ticket) {
        AsyncTaskListener asyncListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            public void OnTaskCompleted(MizeResponse mizeResponse) {
                Gson gson = new Gson();
                if (mizeResponse != null) {
                    if (mizeResponse != null && mizeResponse.getItems() != null) {
                        try {
                            String jsonObjectData = new Gson().toJson(mizeResponse.getItems());
                            JSONArray jsonObject = new JSONArray(jsonObjectData);
                            String arrayString = jsonObject.getJSONObject(0).toString();
                            // This local shadows the userSessionInfo field; handleSSOLoginSuccess
                            // parses the same JSON again for itself.
                            SSOUserSessionInfo userSessionInfo = new Gson().fromJson(arrayString,
                                    SSOUserSessionInfo.class);
                            handleSSOLoginSuccess(jsonObject.getJSONObject(0).toString());
                        } catch (Exception e) {
                            System.out.println(e);
                            closeProgressDialog();
                            handleSSOLoginFailure(null, SSO_ERROR);

                        }

                    } else {
                        closeProgressDialog();
                        handleSSOLoginFailure(gson.toJson(mizeResponse.getMeta()), SSO_ERROR);
                    }
                }
            }

        };

        Bundle extraBundle = new Bundle();
        extraBundle.putString("ticket", ticket);

        LoginWithSSOAsyncTaskPost asyncTask = new LoginWithSSOAsyncTaskPost(
                (AppCompatActivity) getActivity(), extraBundle, asyncListener);
        asyncTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * Hides the keyboard for both fields whenever the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        CommonUtilities.getInstance().hideSoftKeyboard(
                ChannelConnectActivity.getInstance(), R.id.et_userName);
        CommonUtilities.getInstance().hideSoftKeyboard(
                ChannelConnectActivity.getInstance(), R.id.et_reg_mail_id);
    }

    /**
     * Every return to the screen empties both fields and resets the eye-toggle state. With device
     * security on, it checks the screen lock again, which is how the setup flow ends after the
     * user comes back from Settings. A lock now present sets isDeviceLockSetupEnabled, and also
     * isDeviceSecurityEnable when the setup box was ticked.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPwdVisible = false;
        ChannelConnectActivity.getInstance().getSupportActionBar().hide();

        ChannelConnectActivity.getInstance().isHomeElasticDataDownloaded = false;
        clearLoginFields();
        if (AccessControlManager.getInstance().isFeatureIncluded(
                getActivity(), "ENABLE_DEVICE_SECURITY")) {
            verifyDeviceScreenLockEnabled(new DeviceSecurityListener() {
                @Override
                public void onAuthenticationSuccess(boolean status, int
                        errorCode, CharSequence errString) {
                    if (status) {
                        if (isSetUpTouchClicked) {
                            CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceSecurityEnable", true);
                        }
                        CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled", true);
                        ll_setup_touchid.setVisibility(View.GONE);
                    }
                    if (isSetUpTouchClicked) {
                        isSetUpTouchClicked = false;
                    }
                }

                @Override
                public void onBiometricError(int errorCode) {
                    try {
                        // Codes 11 and 12 count as a usable lock only when a pattern or PIN
                        // exists. Code 1 shows the setup row unticked, and any other code is
                        // handled like success.
                        if (errorCode == 11 || errorCode == 12) {
                            if (!DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                                ll_setup_touchid.setVisibility(View.VISIBLE);
                                chk_setup_touch.setChecked(false);
                            } else {
                                if (isSetUpTouchClicked) {
                                    CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceSecurityEnable", true);
                                }
                                CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled", true);
                                ll_setup_touchid.setVisibility(View.GONE);
                            }
                        } else if (errorCode == 1) {
                            ll_setup_touchid.setVisibility(View.VISIBLE);
                            chk_setup_touch.setChecked(false);
                        } else {
                            if (isSetUpTouchClicked) {
                                CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceSecurityEnable", true);
                            }
                            CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled", true);
                            ll_setup_touchid.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block makes one setup click count for one check only, even
                        // when the handling above throws.
                        if (isSetUpTouchClicked) {
                            isSetUpTouchClicked = false;
                        }
                    }
                }
            });
        }
    }

    /**
     * init must come before checkBiometricExistence, as in every call in this file; here the
     * activity is passed rather than the fragment.
     */
    private void verifyDeviceScreenLockEnabled(DeviceSecurityListener listener) {
        DeviceSecurityUtils.getInstance().init(getActivity());
        DeviceSecurityUtils.getInstance().
                checkBiometricExistence(getActivity(), false, listener);
    }

    /**
     * Removes the cart-redirect keys from this fragment's arguments after movetoHomeFragment has
     * copied them, so a later call takes the plain path.
     */
    public void clearCartBundle() {
        Bundle extras = getArguments();
        if (extras != null) {
            try {
                if (extras.containsKey("FROM_CART"))
                    extras.remove("FROM_CART");
                if (extras.containsKey("PICK_LIST_JSON"))
                    extras.remove("PICK_LIST_JSON");
                if (extras.containsKey("IS_FROM_WITHOUT_LOGIN_CART"))
                    extras.remove("IS_FROM_WITHOUT_LOGIN_CART");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows the server's short description under the password field when the JSON meta carries
     * one. Otherwise, and also when no JSON was given, it shows the centre message for errorType.
     * Both fields are painted red in every case.
     */
    private void handleSSOLoginFailure(String jsonResponse, int errorType) {
        try {
            if (jsonResponse != null) {
                Meta meta = new Gson().fromJson(jsonResponse, Meta.class);
                if (meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0 &&
                        meta.getAppMessages().get(0).getShortDesc() != null) {
                    txtErrorMessage.setVisibility(View.GONE);
                    txtendErrorMessage.setVisibility(View.VISIBLE);
                    txtendErrorMessage.setText(meta.getAppMessages().get(0).getShortDesc());
                    edEmail.setBackground(ChannelConnectActivity.getInstance()
                            .getResources()
                            .getDrawable(R.drawable.whitebg_shawdow_red_border));
                    if(!pwdCanView) {
                        edPassword.setBackground(ChannelConnectActivity.getInstance()
                                .getResources()
                                .getDrawable(R.drawable.whitebg_shawdow_red_border));
                    } else {
                        edPassword.setBackground(ChannelConnectActivity.getInstance()
                                .getResources()
                                .getDrawable(R.drawable.whitebg_shawdow_red_border_except_right));
                        tv_show_password.setBackground(ChannelConnectActivity.getInstance()
                                .getResources()
                                .getDrawable(R.drawable.whitebg_shawdow_red_border_except_left));
                    }
                } else {
                    txtErrorMessage.setVisibility(View.GONE);
                    txtendErrorMessage.setVisibility(View.GONE);
                    txtcenterErrorMessage.setVisibility(View.VISIBLE);
                    if (errorType == TGT_ERROR) {
                        txtcenterErrorMessage.setText(R.string.Login_error);
                    } else if (errorType == ST_ERROR) {
                        txtcenterErrorMessage.setText(R.string.ST_ERROR);
                    } else if (errorType == SSO_ERROR) {
                        txtcenterErrorMessage.setText(R.string.SSO_ERROR);
                    }
                    edEmail.setBackground(ChannelConnectActivity.getInstance()
                            .getResources()
                            .getDrawable(R.drawable.whitebg_shawdow_red_border));
                    if(!pwdCanView) {
                        edPassword.setBackground(ChannelConnectActivity.getInstance()
                                .getResources()
                                .getDrawable(R.drawable.whitebg_shawdow_red_border));
                    } else {
                        edPassword.setBackground(ChannelConnectActivity.getInstance()
                                .getResources()
                                .getDrawable(R.drawable.whitebg_shawdow_red_border_except_right));
                        tv_show_password.setBackground(ChannelConnectActivity.getInstance()
                                .getResources()
                                .getDrawable(R.drawable.whitebg_shawdow_red_border_except_left));
                    }
                }
            } else {
                txtErrorMessage.setVisibility(View.GONE);
                txtendErrorMessage.setVisibility(View.GONE);
                txtcenterErrorMessage.setVisibility(View.VISIBLE);
                if (errorType == TGT_ERROR) {
                    txtcenterErrorMessage.setText(R.string.Login_error);
                } else if (errorType == ST_ERROR) {
                    txtcenterErrorMessage.setText(R.string.ST_ERROR);
                } else if (errorType == SSO_ERROR) {
                    txtcenterErrorMessage.setText(R.string.SSO_ERROR);
                }
                edEmail.setBackground(ChannelConnectActivity.getInstance()
                        .getResources()
                        .getDrawable(R.drawable.whitebg_shawdow_red_border));
                if(!pwdCanView) {
                    edPassword.setBackground(ChannelConnectActivity.getInstance()
                            .getResources()
                            .getDrawable(R.drawable.whitebg_shawdow_red_border));
                } else {
                    edPassword.setBackground(ChannelConnectActivity.getInstance()
                            .getResources()
                            .getDrawable(R.drawable.whitebg_shawdow_red_border_except_right));
                    tv_show_password.setBackground(ChannelConnectActivity.getInstance()
                            .getResources()
                            .getDrawable(R.drawable.whitebg_shawdow_red_border_except_left));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same display as handleSSOLoginFailure, with Login_error as the fallback text. Invalid JSON
     * makes Gson throw; the error is printed and the screen stays unchanged.
     */
    public void handleLoginFailure(String jsonResponse) {
        try {
            Meta meta = new Gson().fromJson(jsonResponse, Meta.class);
            if (meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0 &&
                    meta.getAppMessages().get(0).getShortDesc() != null) {
                txtErrorMessage.setVisibility(View.GONE);
                txtendErrorMessage.setVisibility(View.VISIBLE);
                txtendErrorMessage.setText(meta.getAppMessages().get(0).getShortDesc());
                edEmail.setBackground(ChannelConnectActivity.getInstance()
                        .getResources()
                        .getDrawable(R.drawable.whitebg_shawdow_red_border));
                if(!pwdCanView) {
                    edPassword.setBackground(ChannelConnectActivity.getInstance()
                            .getResources()
                            .getDrawable(R.drawable.whitebg_shawdow_red_border));
                } else {
                    edPassword.setBackground(ChannelConnectActivity.getInstance()
                            .getResources()
                            .getDrawable(R.drawable.whitebg_shawdow_red_border_except_right));
                    tv_show_password.setBackground(ChannelConnectActivity.getInstance()
                            .getResources()
                            .getDrawable(R.drawable.whitebg_shawdow_red_border_except_left));
                }
            } else {
                txtErrorMessage.setVisibility(View.GONE);
                txtendErrorMessage.setVisibility(View.GONE);
                txtcenterErrorMessage.setVisibility(View.VISIBLE);
                txtcenterErrorMessage.setText(R.string.Login_error);
                edEmail.setBackground(ChannelConnectActivity.getInstance()
                        .getResources()
                        .getDrawable(R.drawable.whitebg_shawdow_red_border));
                if(!pwdCanView) {
                    edPassword.setBackground(ChannelConnectActivity.getInstance()
                            .getResources()
                            .getDrawable(R.drawable.whitebg_shawdow_red_border));
                } else {
                    edPassword.setBackground(ChannelConnectActivity.getInstance()
                            .getResources()
                            .getDrawable(R.drawable.whitebg_shawdow_red_border_except_right));
                    tv_show_password.setBackground(ChannelConnectActivity.getInstance()
                            .getResources()
                            .getDrawable(R.drawable.whitebg_shawdow_red_border_except_left));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the dialog in the field if one exists, otherwise creates one on lv. The message is
     * the localised loading text, or a fixed English fallback when that is null. The dialog is not
     * shown while lv is finishing, and a null lv does nothing.
     */
    public void showProgressDialog(Activity lv) {
        if (lv != null) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(lv);
            }

            String progressMsgValue = LocalizationCommonMessages
                    .getInstance()
                    .getLocalised_loadingplswait_text();
            if (progressMsgValue == null) {
                progressDialog.setMessage("Loading Please wait...");
            } else {
                progressDialog.setMessage(progressMsgValue);
            }

            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            if (!lv.isFinishing()) {
                if (progressDialog != null) {
                    progressDialog.show();
                }

            }
        }
    }

    /**
     * Success path shared by the password, SAML and user-details logins. It unlocks the left
     * drawer, clears the fields and errors, parses the first element of the items array into
     * userSessionInfo, stores a display name, saves the device UID and then fetches app
     * properties. A parse error is logged and the login stops there.
     */
    public void handleLoginSuccess(String jsonResponse) {
        try {
            ChannelConnectActivity.getInstance().getSupportActionBar().hide();
            ChannelConnectActivity.getInstance().setDrawerLockMode(NavigationMenuHelper.getInstance().mDrawerLayout,
                    DrawerLayout.LOCK_MODE_UNLOCKED, NavigationMenuHelper.getInstance().leftNavView);
            clearLoginFields();
            txtErrorMessage.setVisibility(View.GONE);
            txtendErrorMessage.setVisibility(View.GONE);
            JSONArray jsonObject = new JSONArray(jsonResponse);
            String arrayString = jsonObject.getJSONObject(0).toString();
            userSessionInfo = new Gson().fromJson(arrayString,
                    UserSessionInfo.class);
            if (userSessionInfo != null && userSessionInfo.getUserProfile() != null) {
                StringBuilder userName = new StringBuilder();
                // Builds "First Last" and trims it: first name "Ana" with no last name gives
                // "Ana", and no first name with last name "Lee" gives "Lee".
                userName.append(userSessionInfo.getUserProfile().getFirstName() != null ?
                        userSessionInfo.getUserProfile().getFirstName() + " " : "");
                userName.append(userSessionInfo.getUserProfile().getLastName()  != null ?
                        userSessionInfo.getUserProfile().getLastName() : "");
                CommonUtilities.getInstance().saveIntenalNameForApp(ChannelConnectActivity.getInstance(),
                        userName.toString().trim());
            }
            CommonUtilities.getInstance().savePreference(ChannelConnectActivity.getInstance(), "DEVICE_UUID", ChannelConnectActivity.deviceUUID);
            retrieveAppProperties(userSessionInfo);
        } catch (Exception e) {
            Log.e("" + String.valueOf(LoginFragment.class), "Excception:"
                    + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Chooses the step after app properties. The user gets an OTP when showMFAInUser and enableMFA
     * are both YES and the user's mfaOptIn is YES or Y. Otherwise, with enablePasswordPolicy YES,
     * a policy check may force a password change. In every other case the login goes straight to
     * downloadAppData.
     */
    public void checkPasswordNMove(UserSessionInfo userSessionInfo) {

        String mfa = CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(getActivity(), "showMFAInUser");
        String mfaflag = CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(getActivity(), "enableMFA");
        boolean mfaStatus = false, mfaenabled = false, userOptInmfa = false;
        if(mfa != null && mfa.equalsIgnoreCase("YES") &&
                mfaflag != null && mfaflag.equalsIgnoreCase("YES")) {
            mfaStatus = true;
            mfaenabled = true;
        }

        if(userSessionInfo != null && userSessionInfo.getUserProfile()!= null &&
                userSessionInfo.getUserProfile().getMfaOptIn()!= null) {

            String optInmfa = userSessionInfo.getUserProfile().getMfaOptIn();

            if (optInmfa.equalsIgnoreCase("YES") ||
                    optInmfa.equalsIgnoreCase("Y")) {
                userOptInmfa = true;
            }
        }

        if(mfaStatus && mfaenabled && userOptInmfa) {
            retrieveOTP();
        } else {
            String passwordPolicy = CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(getActivity(), "enablePasswordPolicy");
            if (passwordPolicy != null && passwordPolicy.equalsIgnoreCase("YES")) {
                AsyncTaskListener asyncListener = new AsyncTaskListener() {

                    @Override
                    public void OnTaskStarted() {

                    }

                    @Override
                    public void OnTaskInProgress(int progress) {

                    }

                    public void OnTaskCompleted(MizeResponse mizeResponse) {
                        // Any incomplete reply, parse error or negative policy answer continues
                        // with downloadAppData.
                        if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getItems() != null && mizeResponse.getItems().size() > 0 && mizeResponse.getItems().get(0) != null) {
                            try {
                                String arrayString = new Gson().toJson(mizeResponse.getItems().get(0));
                                UserSessionInfo userInfo = new Gson().fromJson(arrayString,
                                        UserSessionInfo.class);
                                // A change is required only when passwordPolicy is Y and either
                                // passwordExpired or passwordChangeRequired is Y. For example
                                // policy Y, expired N, change Y opens ChangePasswordActivity,
                                // while policy N with both others Y goes on to the download.
                                if (userInfo != null && userInfo.getPasswordPolicy() != null && userInfo.getPasswordPolicy().equalsIgnoreCase("Y") &&
                                        ((userInfo.getPasswordExpired() != null && userInfo.getPasswordExpired().equalsIgnoreCase("Y")) ||
                                                (userInfo.getPasswordChangeRequired() != null && userInfo.getPasswordChangeRequired().equalsIgnoreCase("Y")))) {
                                    Intent changePwd = new Intent(ChannelConnectActivity.getInstance(), ChangePasswordActivity.class);
                                    changePwd.putExtra("profile_key", "Change Password");
                                    // onActivityResult answers request code 403 with
                                    // downloadAppData whatever the result code is.
                                    startActivityForResult(changePwd, 403);
                                } else {
                                    downloadAppData();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                downloadAppData();
                            }
                        } else {
                            downloadAppData();
                        }
                    }

                };

                Bundle extra = new Bundle();
                // Takes the policy URL from the service properties when present, otherwise the
                // built-in path.
                if (serviceProps != null && serviceProps.containsKey("pwdPolicyVerify")) {
                    extra.putString("URL", serviceProps.getProperty("pwdPolicyVerify"));
                } else {
                    extra.putString("URL", "/user/passwordPolicy/verify");
                }
                extra.putString("REQUEST_TYPE", "GET");
                GenericAsyncTask gat = new GenericAsyncTask(
                        (AppCompatActivity) getActivity(), extra, asyncListener, false);
                gat.execute();
            } else {
                downloadAppData();
            }
        }
    }

    /**
     * Last server step of the online logins. It saves the user info and the role set, then
     * downloads the complete app cache. With LOADING_INTERMEDIATE_SCREEN the download runs in
     * LoadingAppDataActivity, which reports back through APP_CACHE_INTENT_REQUEST_CODE. Otherwise
     * it runs here with a dialog and a receiver that opens home once waitingIntentCount reaches 0.
     */
    protected void downloadAppData() {
        CommonUtilities.hasLoggedInValue = false;
        CommonUtilities.getInstance().saveUserInfo(ChannelConnectActivity
                        .getInstance(),
                userSessionInfo);

        // Copying the privilege list into a HashSet drops duplicates before it is saved as
        // ROLESET.
        HashSet<String> newRoleSet = new HashSet<String>(CommonUtilities
                .getInstance().accessablePrivilegesList);

        AccessControlManager.getInstance().saveRolePreference(
                ChannelConnectActivity.getInstance(),
                "ROLESET", newRoleSet);

        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "LOADING_INTERMEDIATE_SCREEN")) {
            Intent intent = new Intent(getActivity(), LoadingAppDataActivity.class);
            startActivityForResult(intent, APP_CACHE_INTENT_REQUEST_CODE);
            return;
        }
        // The previous dialog is dismissed before the field is replaced; otherwise it would stay
        // on screen with no reference left to dismiss it.
        closeProgressDialog();
        progressDialog = ChannelConnectActivity.getInstance().setUIForProgressDialog();
        if (progressDialog != null)
            if (!ChannelConnectActivity.getInstance().isFinishing()) {
                progressDialog.show();
            }

        ResultReceiver mResultReceiver = new ResultReceiver(new Handler()) {

            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                if (resultData != null) {
                    if (resultData.containsKey("intent_service_result")) {
                        String resultValue = resultData
                                .getString("intent_service_result");

                    }
                    if (resultData.containsKey("REQUEST_NAME")) {
                        if(resultData.getString("REQUEST_NAME")!= null) {
                            progressDialog.setMessage("Downloading " + resultData.getString("REQUEST_NAME") +
                                    "...");
                        }
                    }
                    int count = resultData.getInt("waitingIntentCount");
                    if (count == 0) {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        ChannelConnectActivity.getInstance().isLocalLabelsLoaded = true;
                        movetoHomeFragment();
                        ChannelConnectActivity.getInstance().getAllCommonLocalizedText();
                    }
                }
            }
        };

        AppDataHolder.downloadCompleteAppCache(ChannelConnectActivity
                .getInstance(), mResultReceiver);
    }

    /**
     * Schedules SessionTimeoutReceiver for the session length minus the minimum time, both in
     * seconds. maxAge "1800" and minAge "120" give (1800 - 120) * 1000 = 1,680,000 ms, which is 28
     * minutes from now. A zero or negative difference schedules nothing, and non-numeric input
     * throws NumberFormatException to the caller.
     */
    private void initiateSessionTimer(String maxAge, String minAge) {
        long sessiontime = (Long.parseLong(maxAge) - Long.parseLong(minAge)) * 1000;

        if (sessiontime > 0) {
            Intent intent = new Intent(context, SessionTimeoutReceiver.class);
            PendingIntent senderPendingIntent = PendingIntent.getBroadcast(ChannelConnectActivity.getInstance(), 202112, intent, PendingIntent.FLAG_ONE_SHOT);

            AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm is due.
            mgr.setExact(AlarmManager.RTC_WAKEUP,
                    Calendar.getInstance().getTimeInMillis() + sessiontime,
                    senderPendingIntent);


        }
    }

    /**
     * Both overloads keep the context that initiateSessionTimer needs.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public void onAttach(@NonNull Activity context) {
        super.onAttach(context);
        this.context = context;

    }

    /**
     * On a SUCCESS reply the properties are saved first, because getSessionTime and
     * checkPasswordNMove read them through AppPropertiesHolder and the app-properties lookups.
     * Other statuses show the server messages, and a null response or status does nothing. With a
     * null userInfo the properties are saved but the login goes no further.
     */
    public void retrieveAppProperties(final UserSessionInfo userInfo) {

        AppPropertiesTaskListener asyncListener = new AppPropertiesTaskListener() {

            @Override
            public void onRetrieveAppProperties(MizeResponse mizeResponse) {
                if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null) {
                    if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        saveAppProperties(mizeResponse);
                        if (userInfo != null) {
                            getSessionTime();
                            checkPasswordNMove(userInfo);
                        }
                    } else {
                        handleAppPropertiesFailure(mizeResponse.getMeta());
                    }
                }
            }
        };
        new AppPropertiesTask(asyncListener)
                .getAppProperties(ChannelConnectActivity.getInstance(), null);

    }

    /**
     * Fetches the session time while showing the loading dialog. It then starts the timeout alarm
     * when the client properties have displaySessionTimeout YES and both the max age and the
     * minimum time set. It runs alongside checkPasswordNMove, which retrieveAppProperties starts
     * right after it.
     */
    protected void getSessionTime() {
        showProgressDialog(getActivity());
        // downloadAppData puts its own spinner into the field before this task ends
        final ProgressDialog sessionTimeDialog = progressDialog;
        Bundle extra = new Bundle();
        extra.putString("URL", "/sessionTime");
        extra.putString("REQUEST_TYPE", "GET");
        GenericAsyncTask gat = new GenericAsyncTask(ChannelConnectActivity.getInstance(), extra, new AsyncTaskListener() {


            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (sessionTimeDialog != null && sessionTimeDialog.isShowing()) {
                    sessionTimeDialog.dismiss();
                }
                try {
                    if (response != null && response.getMeta() != null &&
                            response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        sessiontimeResp = response.getItems().get(0).toString();
                        if (AppPropertiesHolder.getInstance().getAppProperties() != null &&
                                AppPropertiesHolder.getInstance().getAppProperties().getClientProperties() != null &&
                                AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getDisplaySessionTimeout() != null &&
                                AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getMinimumSessionTimeInSeconds() != null &&
                                AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getSessionMaxAge() != null &&
                                AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getDisplaySessionTimeout().
                                equalsIgnoreCase("YES")) {
                            initiateSessionTimer(AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getSessionMaxAge(),
                                    AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getMinimumSessionTimeInSeconds());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        gat.execute();

    }

    /**
     * Opens home. If the arguments came from a cart opened without login, the cart keys are passed
     * to the new home fragment and then removed here. Otherwise home opens plainly, and the
     * session timer starts under the same conditions as in getSessionTime.
     */
    public void movetoHomeFragment() {
        ChannelConnectActivity.getInstance().getSupportActionBar()
                .setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_STANDARD);
        Bundle extras = getArguments();
        if (extras != null && extras.containsKey("IS_FROM_WITHOUT_LOGIN_CART")
                && extras.getBoolean("IS_FROM_WITHOUT_LOGIN_CART")) {
            try {
                boolean isFromCart = extras.getBoolean("FROM_CART");
                String pickList = extras.getString("PICK_LIST_JSON");
                boolean isWLFC = extras.getBoolean("IS_FROM_WITHOUT_LOGIN_CART");
                Bundle bundle = new Bundle();
                bundle.putBoolean("FROM_CART", isFromCart);
                bundle.putString("PICK_LIST_JSON", pickList);
                bundle.putBoolean("IS_FROM_WITHOUT_LOGIN_CART", isWLFC);
                Fragment fragment = ChannelConnectActivity.getInstance().getHomeFragment();
                fragment.setArguments(bundle);
                ChannelConnectActivity.getInstance().moveToFragment(fragment, 1);
                clearCartBundle();
            } catch (Exception e) {
                e.printStackTrace();
                ChannelConnectActivity
                        .getInstance()
                        .moveToFragment(
                                ChannelConnectActivity.getInstance()
                                        .getHomeFragment());
            }
        } else {
            ChannelConnectActivity
                    .getInstance()
                    .moveToFragment(
                            ChannelConnectActivity.getInstance()
                                    .getHomeFragment());
            if (AppPropertiesHolder.getInstance().getAppProperties() != null &&
                    AppPropertiesHolder.getInstance().getAppProperties().getClientProperties() != null &&
                    AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getDisplaySessionTimeout() != null &&
                    AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getMinimumSessionTimeInSeconds() != null &&
                    AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getSessionMaxAge() != null &&
                    AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getDisplaySessionTimeout().
                            equalsIgnoreCase("YES")) {
                initiateSessionTimer(AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getSessionMaxAge(),
                        AppPropertiesHolder.getInstance().getAppProperties().getClientProperties().getMinimumSessionTimeInSeconds());
            }
        }
        closeProgressDialog();
        // the record a push or deep link opened before the login names (no launch action of its own)
        ChannelConnectActivity.getInstance().takeLaunch(new Intent());
    }

    /**
     * Takes the first element of the items array as the properties object. It sets alertsEnabled
     * from clientProperties.enableAlerts when present, stores the parsed AppProperties in
     * AppPropertiesHolder and keeps the raw JSON in the app_properties preference. An empty array
     * changes nothing.
     */
    public void saveAppProperties(MizeResponse mizeResponse) {
        if (mizeResponse != null && mizeResponse.getItems() != null) {
            String xmlResponse = new Gson().toJson(mizeResponse.getItems());
            if (xmlResponse != null) {
                try {
                    JSONArray jsonObject = new JSONArray(xmlResponse);
                    JSONObject appPropertiesObject;
                    if (jsonObject.length() > 0) {
                        appPropertiesObject = jsonObject.getJSONObject(0);
                        if (appPropertiesObject != null && getEnableAlerts(appPropertiesObject) != null) {
                            CommonUtilities.getInstance().alertsEnabled = getEnableAlerts(appPropertiesObject);
                        }
                        AppProperties appProperties = new Gson().fromJson(
                                appPropertiesObject.toString(), AppProperties.class);
                        AppPropertiesHolder.getInstance().setAppProperties(appProperties);
                        if (appPropertiesObject != null) {
                            CommonUtilities
                                    .getInstance()
                                    .savePreference(ChannelConnectActivity.getInstance(),
                                            "app_properties",
                                            appPropertiesObject.toString());
                            // codec_key and codec_iv are saved only when non-empty, so an empty
                            // value keeps whatever was stored before.
                            if (appProperties != null && appProperties.getClientProperties() != null &&
                                    appProperties.getClientProperties().getCodecKeyNew() != null &&
                                    !appProperties.getClientProperties().getCodecKeyNew().isEmpty()) {
                                CommonUtilities
                                        .getInstance()
                                        .savePreference(ChannelConnectActivity.getInstance(),
                                                "codec_key",
                                                appProperties.getClientProperties().getCodecKeyNew());

                            }
                            if (appProperties != null && appProperties.getClientProperties() != null &&
                                    appProperties.getClientProperties().getCodecIV() != null &&
                                    !appProperties.getClientProperties().getCodecIV().isEmpty()) {
                                CommonUtilities
                                        .getInstance()
                                        .savePreference(ChannelConnectActivity.getInstance(),
                                                "codec_iv",
                                                appProperties.getClientProperties().getCodecIV());
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * org.json's getJSONObject and getString throw when a key is missing rather than returning
     * null. A missing clientProperties or enableAlerts therefore ends in the catch and returns
     * null.
     */
    private String getEnableAlerts(JSONObject appPropertiesObject) {
        try {
            if (appPropertiesObject.getJSONObject("clientProperties") != null
                    && appPropertiesObject.getJSONObject("clientProperties").getString("enableAlerts") != null) {

                return appPropertiesObject.getJSONObject("clientProperties").getString("enableAlerts");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins every short description, each followed by a newline: messages "A" and "B" give
     * "A\nB\n". No dialog appears when there are no messages.
     */
    public void handleAppPropertiesFailure(ResponseMeta mMeta) {
        if (mMeta != null) {
            if (mMeta != null && mMeta.getAppMessages() != null
                    && mMeta.getAppMessages().size() > 0) {
                String errorDesc = "";
                for (int count = 0; count < mMeta.getAppMessages().size(); count++) {
                    errorDesc = errorDesc
                            + mMeta.getAppMessages().get(count).getShortDesc()
                            + "\n";
                }
                CommonUtilities.getInstance().showDialog(getActivity(), null, ChannelConnectActivity.
                        getInstance().getString(R.string.info), errorDesc, ChannelConnectActivity.
                        getInstance().getString(R.string.ok));
            }
        }
    }

    /**
     * SSO counterpart of handleLoginSuccess. It saves the SSO user info, the role set and the
     * device UID, then goes straight to downloadAppData, without the app-properties, MFA and
     * password-policy steps.
     */
    private void handleSSOLoginSuccess(String jsonResponse) {
        try {

            clearLoginFields();
            txtErrorMessage.setVisibility(View.GONE);
            txtendErrorMessage.setVisibility(View.GONE);
            CommonUtilities.hasLoggedInValue = false;
            SSOUserSessionInfo userSessionInfo = new Gson().fromJson(jsonResponse,
                    SSOUserSessionInfo.class);
            CommonUtilities.getInstance().saveSSOUserInfo(ChannelConnectActivity
                            .getInstance(),
                    userSessionInfo);
            HashSet<String> newRoleSet = new HashSet<String>(CommonUtilities
                    .getInstance().accessablePrivilegesList);

            AccessControlManager.getInstance().saveRolePreference(
                    ChannelConnectActivity.getInstance(),
                    "ROLESET", newRoleSet);
            CommonUtilities.getInstance().savePreference(ChannelConnectActivity.getInstance(), "DEVICE_UUID", ChannelConnectActivity.deviceUUID);
            downloadAppData();

        } catch (Exception e) {
            Log.e("" + String.valueOf(LoginFragment.class), "Excception:"
                    + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Handles the date-format result. SUCCESS saves the formats and moves home unless
     * FEATURE_PUSH_NOTIFICATION is on. Any other status marks the fields red, shows Login_error
     * and moves home anyway. A null response does nothing.
     */
    @Override
    public void OnDateFormatTaskCompleted(MizeResponse mizeResponse) {
        if (mizeResponse != null) {
            Gson gson = new Gson();
            String jsonResponse = gson.toJson(mizeResponse.getItems());
            if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                handleDateFormatSuccess(jsonResponse);
            } else {
                handleDateFormatFailure(jsonResponse);
            }
        }
    }

    private void handleDateFormatFailure(String jsonResponse) {
        edEmail.setBackground(ChannelConnectActivity.getInstance()
                .getResources().getDrawable(R.drawable.whitebg_shawdow_red_border));
        if(!pwdCanView) {
            edPassword.setBackground(ChannelConnectActivity.getInstance()
                    .getResources().getDrawable(R.drawable.whitebg_shawdow_red_border));
        } else {
            edPassword.setBackground(ChannelConnectActivity.getInstance()
                    .getResources().getDrawable(R.drawable.whitebg_shawdow_red_border_except_right));
            tv_show_password.setBackground(ChannelConnectActivity.getInstance()
                    .getResources().getDrawable(R.drawable.whitebg_shawdow_red_border_except_left));
        }

        txtendErrorMessage.setText(ChannelConnectActivity.getInstance()
                .getString(R.string.Login_error));
        txtendErrorMessage.setVisibility(View.VISIBLE);
        movetoHomeFragment();
    }

    /**
     * Gson maps the items array onto DateFormat[], and the list is saved under DATE_FORMATS. A
     * null jsonResponse skips the save.
     */
    private void handleDateFormatSuccess(String jsonResponse) {
        DateFormat dateFormats[] = null;
        if (jsonResponse != null) {
            Gson gson = new Gson();
            dateFormats = gson.fromJson(jsonResponse, DateFormat[].class);
        }

        if (dateFormats != null) {
            ArrayList<DateFormat> dFormat = new ArrayList<DateFormat>();
            for (int i = 0; i < dateFormats.length; i++) {
                dFormat.add(dateFormats[i]);
            }
            CommonUtilities.getInstance().saveDatePreference(ChannelConnectActivity.getInstance(), "DATE_FORMATS", dFormat);
        }
        if (!AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_PUSH_NOTIFICATION")) {
            movetoHomeFragment();
        }
    }

    @Override
    public void onDateFormatTaskStarted() {

    }

    /**
     * LoginTask's answer. On SUCCESS while online with offline login enabled, the
     * onlinelogoutselected flag is cleared. The biometric enrolment dialog is offered only when
     * device security is available, no biometric prompt is configured, security is not yet enabled
     * and a screen lock exists. Every other case goes straight to handleLoginSuccess.
     */
    @Override
    public void onDoSignInTask(MizeResponse mizeResponse) {
        Gson gson = new Gson();
        if (mizeResponse != null) {
            String jsonResponse = gson.toJson(mizeResponse.getItems());
            if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                if (AccessControlManager.getInstance()
                        .isFeatureIncluded(getActivity(), "ENABLE_OFFLINE_LOGIN") && CommonUtilities.getInstance().isInternetAvailable(getActivity())) {
                    CommonUtilities.getInstance().
                            savePreference(getActivity(), "onlinelogoutselected", false);
                }
                if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_DEVICE_SECURITY")) {
                    if (!CommonUtilities.getInstance()
                            .getDevicePreferenceFlag(getActivity(), "isEnableBiometricPrompt")) {
                        if (!CommonUtilities.getInstance().
                                getDevicePreferenceFlag(getActivity(), "isDeviceSecurityEnable")) {
                            if (CommonUtilities.getInstance().getDevicePreferenceFlag(getActivity(), "isDeviceLockSetupEnabled")) {
                                loginResponse = jsonResponse;
                                showDeviceSecurityConfirmationDialogAndProceed(jsonResponse);
                            } else {
                                handleLoginSuccess(jsonResponse);
                            }
                        } else {
                            handleLoginSuccess(jsonResponse);
                        }
                    } else {
                        handleLoginSuccess(jsonResponse);
                    }
                } else {
                    handleLoginSuccess(jsonResponse);
                }
            } else {
                // A failure while offline with offline login enabled still opens home, with
                // hasLoggedInValue false. Otherwise the server meta is shown as a login failure.
                if (!CommonUtilities.getInstance().isInternetAvailable(getActivity())
                        && AccessControlManager.getInstance()
                        .isFeatureIncluded(getActivity(), "ENABLE_OFFLINE_LOGIN")) {
                    CommonUtilities.hasLoggedInValue = false;
                    movetoHomeFragment();
                } else
                    handleLoginFailure(gson.toJson(mizeResponse.getMeta()));
            }
        } else {
            // A null response shows the ST_ERROR text in a dialog.
            CommonUtilities.getInstance().showDialog(ChannelConnectActivity.
                            getInstance(), "",
                    "Info", ChannelConnectActivity
                            .getInstance().getResources()
                            .getString(R.string.ST_ERROR), "ok");
        }
    }

    /**
     * Replays only non-blank credentials; for example a stored user name of "  " is ignored and
     * nothing happens.
     */
    private void proceedToLoginWithExistingData(String uName, String pwd) {
        if (uName != null && !uName.trim().isEmpty() &&
                pwd != null && !pwd.trim().isEmpty()) {
            proceedWithLogin(uName, pwd);
        }
    }

    /**
     * Offers biometric login after a successful login. Ask-me-later turns device security off and
     * finishes the login at once. Now runs handleOnPressNow, which finishes the login only after
     * biometrics or the device credential succeed. The dialog cannot be cancelled, so the user
     * must press one of the two buttons.
     */
    private void showDeviceSecurityConfirmationDialogAndProceed(final String response) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        final AlertDialog alertDialog = alert.create();
        alertDialog.setCancelable(false);
        View layout = getActivity().getLayoutInflater().inflate
                (R.layout.no_fingerprint_confimration_view, null);
        TextView tv_title = (TextView)layout. findViewById(R.id.tv_title);
        TextView tv_subtitle = (TextView)layout. findViewById(R.id.tv_subtitle);
        TextView tv_description = (TextView)layout. findViewById(R.id.tv_description);

        tv_subtitle.setText(LocalizationHelper.getInstance().
                getLocaleMessage(getActivity().getResources().getString(R.string.local_msg_enable_fingerprint_subtitle),
                        getActivity().getResources().getString(R.string.enable_fingerprint_subtitle)));
        tv_description.setText(LocalizationHelper.getInstance().
                getLocaleMessage(getActivity().getResources().getString(R.string.locale_msg_enable_fingerprint_description),
                        getActivity().getResources().getString(R.string.enable_fingerprint_description)));
        alertDialog.setView(layout);

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), R.string.ask_me_later,
                        R.string.ask_me_later),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceSecurityEnable", false);
                        handleLoginSuccess(response);
                        alertDialog.dismiss();
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), R.string.locale_now,
                        R.string.now),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (response != null) {
                            handleOnPressNow(response);
                        }
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();

    }

    /**
     * Enrolment check. Success enables device security and finishes the login. Code 13, or errors
     * 11 and 12 when a pattern or PIN exists, open the device-credential screen with
     * REQUEST_CODE_KEYGAURD_2, whose OK result finishes the login from loginResponse. Code 10 does
     * nothing.
     */
    private void handleOnPressNow(String response) {
        DeviceSecurityUtils.getInstance().init(this);
        DeviceSecurityUtils.getInstance().
                checkBiometricExistence(this, true, new DeviceSecurityListener() {
                    @Override
                    public void onAuthenticationSuccess(boolean status, int errorCode, CharSequence errString) {
                        if (status) {
                            CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceSecurityEnable", true);
                            handleLoginSuccess(response);
                        } else {
                            if (errorCode == 10) {
                            } else if (errorCode == 13) {
                                displayKeyGaurdDialog((AppCompatActivity) getActivity(), REQUEST_CODE_KEYGAURD_2);
                            }
                        }
                    }

                    @Override
                    public void onBiometricError(int errorCode) {
                        if (errorCode != 10) {
                            if (errorCode == 12) {
                                if (DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                                    displayKeyGaurdDialog((AppCompatActivity) getActivity(), REQUEST_CODE_KEYGAURD_2);
                                } else {
                                    Log.d("CC#", "Please navigate to Settings and set pin/pattern");
                                }
                            } else if (errorCode == 11) {
                                if (DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                                    displayKeyGaurdDialog((AppCompatActivity) getActivity(), REQUEST_CODE_KEYGAURD_2);
                                } else {
                                    Log.d("CC#", "Please navigate to Settings and set pin/pattern" +
                                            "/fingerprint/face detection");
                                }
                            } else if (errorCode == 1) {
                                Log.d("CC#", "Biometric features are currently unavailable in the device.");
                            }
                        }
                    }
                });
    }

    private void handleForgotPinOrPWD() {
        DoLogOut.getInstance().doLogout();
    }

    /**
     * Fetches the locale list and stores it for UserId through LocalizationHelper's datasource.
     * Failure statuses and missing items store nothing.
     */
    protected void getLocaleList(final String UserId) {
        AsyncTaskListener asyncListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {

                if (mizeResponse != null) {
                    Gson gson = new Gson();
                    if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (mizeResponse.getItems() != null) {
                            String jsonResponse = gson
                                    .toJson(mizeResponse.getItems());
                            saveUserLocales(UserId, jsonResponse);

                        } else {
                            String jsonResponse = gson
                                    .toJson(mizeResponse.getMeta());
                        }

                    }
                }

            }

        };
        GetLocaleListAsyncTaskPost asyncTask = new GetLocaleListAsyncTaskPost(
                ChannelConnectActivity.getInstance(), null, asyncListener);
        asyncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
    }

    private void saveUserLocales(String UserId, String jsonResponse) {

        LocalizationHelper.getInstance().datasource.setUserLocales(UserId, jsonResponse);

    }

    /**
     * Expects a single user object, not the items array, and returns its id.
     */
    public String getUserId(String jsonResponse) {

        UserSessionInfo userSessionInfo = new Gson().fromJson(jsonResponse,
                UserSessionInfo.class);

        return userSessionInfo.getId();
    }

    /**
     * Puts newFragment into R.id.content_frame through NavigationHandler; failures are printed.
     */
    public void moveToFragment(Fragment newFragment) {
        try {
            NavigationHandler mSideNavigationFw = NavigationHandler
                    .getInstance();
            FragmentTransaction mFragmentTransaction = getFragmentManager()
                    .beginTransaction();
            mSideNavigationFw
                    .navigateToFragment(R.id.content_frame, getFragmentManager(), mFragmentTransaction,
                            newFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PanelsViewFragment is returned as a HomeFragment, so it must extend HomeFragment. The
     * navigation mode is set before either fragment is created.
     */
    public HomeFragment getHomeFragment() {
        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_STANDARD);
        if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.
                getInstance(), "FEATURE_ENABLE_PANES_VIEW")) {
            return new PanelsViewFragment();
        } else {
            return new HomeFragment();
        }
    }

    /**
     * Always creates a fresh dialog on the activity and shows it without checking whether the
     * activity is finishing, unlike showProgressDialog(Activity).
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(ChannelConnectActivity.getInstance());
        progressDialog.setMessage("Loading Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void closeProgressDialog() {

        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Loads a properties file from assets and returns the value for key. An unreadable file is
     * logged and yields null, and so does a missing key. The stream is closed in finally.
     */
    private String getURLFromProperties(String propFileName, String key, Context context) {
        Properties prop = new Properties();
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(propFileName);
            if (inputStream != null) {
                prop.load(inputStream);
            }
        } catch (IOException e) {
            Log.e(TAG, "Unable to read " + propFileName, e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return prop.getProperty(key);

    }

    /**
     * Dispatches by request code: 1001 for the SSO web view, APP_CACHE_INTENT_REQUEST_CODE for the
     * loading screen, 403 for the password change, and the two keyguard codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bnd = new Bundle();
                String uuid;
                uuid = CommonUtilities.getDeviceUID(ChannelConnectActivity
                        .getInstance());
                bnd.putString("deviceUID", uuid);
                bnd.putString("deviceOS", "Android");
                bnd.putString("deviceName", android.os.Build.MODEL);
                bnd.putBoolean("isOpenIdSelected", isOpenIdSelected);
                bnd.putBoolean("isSAMLSelected", isSAMLSelected);

                // The sign-in endpoint is the base URL plus openid_signin or samlid_signin from
                // the service properties, chosen by the link that started the web view. The web
                // view must return a "response" bundle holding samlResponse and relayState.
                Properties properties = CommonUtilities.getInstance().getServiceProperties(ChannelConnectActivity
                        .getInstance(), "channelconnect_services.properties");
                String serviceName = "";
                if (isOpenIdSelected) {
                    serviceName = properties.getProperty("openid_signin");
                } else {
                    serviceName = properties.getProperty("samlid_signin");
                }

                String saml_oak_url = CommonUtilities.getInstance().getBaseURL(ChannelConnectActivity
                        .getInstance()) + serviceName;
                SamlLoginAsync<String> asyncTask = new SamlLoginAsync(getContext(), saml_oak_url,
                        data.getBundleExtra("response").getString("samlResponse"), data.getBundleExtra("response").getString("relayState"), new SamlLoginListener() {
                    @Override
                    public void onSamlLoginSuccess(String authToken, String relayState) {
                        isOpenIdSelected = false;
                        isSAMLSelected = false;
                        System.out.println("CC# cookie received");
                        // A usable cookie is neither empty nor the literal empty-session value. It
                        // gets a "Cookie: " prefix if it lacks one, so "a=1" becomes "Cookie:
                        // a=1", and is stored as app_cookie in USER_PREF before the user details
                        // are fetched. Rejected cookies are only logged.
                        if (authToken != null && !authToken.isEmpty()) {
                            if (!authToken.equalsIgnoreCase("PLAY_SESSION=;")) {
                                if (!authToken.contains("Cookie:")) {
                                    authToken = "Cookie: " + authToken;
                                }
                                SharedPreferences pref = ChannelConnectActivity.getInstance().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("app_cookie", authToken);
                                editor.commit();
                                retrieveUserDetails();
                            } else {
                                Log.d("SAMIL Respo 141", "Authentication Failed, Please Login Again...");
                            }
                        } else {
                            Log.d("SAMIL Respo 150", "Authentication Failed, Please Login Again...");
                        }
                    }

                    @Override
                    public void onSamlLoginFailure(String failureReason) {
                        System.out.println("CC# saml failure : " + failureReason);
                    }
                }, bnd);
                asyncTask.execute();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling the web view acts like the back link: the user goes home without
                // signing in.
                txt_back.performClick();
            }

        } else if (requestCode == APP_CACHE_INTENT_REQUEST_CODE) {
            // The loading screen has finished the download, so the labels are marked loaded and
            // home opens. The dialog is dismissed only while the activity is still alive.
            try {
                ChannelConnectActivity.getInstance().isLocalLabelsLoaded = true;
                movetoHomeFragment();
                ChannelConnectActivity.getInstance().getAllCommonLocalizedText();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (!getActivity().isDestroyed() && !getActivity().isFinishing()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        } else if (requestCode == 403) {
            downloadAppData();
        } else if (requestCode == REQUEST_CODE_KEYGAURD_1) {
            // A confirmed device credential replays the stored pair: as stored when encryption is
            // off, and decrypted otherwise, with a key store below API 23 and none from API 23 on.
            if (resultCode == Activity.RESULT_OK) {
                String uName = null;
                String pwd = null;
                uName = CommonUtilities.getInstance().getDevicePreferenceValues(getActivity(), "UNAME");
                if (uName != null) {
                    pwd = CommonUtilities.getInstance().getDevicePreferenceValues(getActivity(), "PWD");
                    if (pwd != null) {
                        if (!AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_DEVICE_ENCRYPT_SECURITY")) {
                            proceedToLoginWithExistingData(uName, pwd);
                        } else {
                            String username = null;
                            String password = null;
                            KeyStore keyStore = null;
                            if (Build.VERSION.SDK_INT >= 23) {

                            } else {
                                keyStore = EncryptionUtils.getInstance().createKeyPairGenerator((AppCompatActivity) getActivity());
                            }
                            username = EncryptionUtils.getInstance().getDecryptedValue(keyStore, (AppCompatActivity) getActivity(), "UNAME");
                            password = EncryptionUtils.getInstance().getDecryptedValue(keyStore, (AppCompatActivity) getActivity(), "PWD");
                            proceedToLoginWithExistingData(username, password);
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_KEYGAURD_2) {
            // Confirmation turns device security on and finishes the login saved in loginResponse;
            // nothing happens if none was saved.
            if (resultCode == Activity.RESULT_OK) {
                CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceSecurityEnable", true);
                if (loginResponse != null) {
                    handleLoginSuccess(loginResponse);
                }
            }
        }
    }

    /**
     * Starts the system credential confirmation only when the keyguard is secure and the API level
     * is at least 21. Otherwise nothing happens, and the flow waiting for the result does not
     * continue.
     */
    private void displayKeyGaurdDialog(AppCompatActivity context, int requestCode) {
        if (context != null) {
            KeyguardManager mKeyguardManager = (KeyguardManager) context.
                    getSystemService(Context.KEYGUARD_SERVICE);
            if (mKeyguardManager.isKeyguardSecure()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent intent = mKeyguardManager.createConfirmDeviceCredentialIntent(LocalizationHelper.
                            getInstance().getLocaleString(getActivity().getResources().getString(R.string.locale_fingerprint_login),
                                    getActivity().getResources().getString(R.string.fingerprint_login)), "");
                    startActivityForResult(intent, requestCode);
                }
            }
        }
    }

    /**
     * Enable-or-later prompt that only sets isDeviceSecurityEnable; it does not continue any
     * login.
     */
    public void showDeviceSecurityConfirmation() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        final AlertDialog alertDialog = alert.create();
        alertDialog.setCancelable(false);
        View layout = getActivity().getLayoutInflater().inflate(R.layout.fingerprint_confimration_view, null);
        TextView tv_title = (TextView)layout. findViewById(R.id.tv_title);
        TextView tv_subtitle = (TextView)layout. findViewById(R.id.tv_subtitle);
        TextView tv_description = (TextView)layout. findViewById(R.id.tv_description);
        tv_title.setText(LocalizationHelper.getInstance().
                getLocaleString((AppCompatActivity) getActivity(), R.string.locale_enable_fingerprint_title,
                        R.string.enable_fingerprint_title));
        tv_subtitle.setText(LocalizationHelper.getInstance().
                getLocaleMessage(getActivity().getResources().getString(R.string.local_msg_enable_fingerprint_subtitle),
                        getActivity().getResources().getString(R.string.enable_fingerprint_subtitle)));
        tv_description.setText(LocalizationHelper.getInstance().
                getLocaleMessage(getActivity().getResources().getString(R.string.locale_msg_enable_fingerprint_description),
                        getActivity().getResources().getString(R.string.enable_fingerprint_description)));
        alertDialog.setView(layout);

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), R.string.ask_me_later,
                        R.string.ask_me_later),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceSecurityEnable", false);
                        alertDialog.dismiss();
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), R.string.locale_enable,
                        R.string.enable),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceSecurityEnable", true);
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * After a SAML or OpenID cookie is stored, fetches the user details and feeds the items to
     * handleLoginSuccess, so these logins continue like a password login. A client feature flag
     * adds deviceType Mobile; otherwise the extras are null. Replies without SUCCESS or without
     * items end here after the status is printed.
     */
    private void retrieveUserDetails() {
        try {

            AsyncTaskListener listener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse mizeResponse) {
                    System.out.println("dev user details response:" + (mizeResponse != null && mizeResponse.getMeta() != null
                            ? mizeResponse.getMeta().getStatus() : null));
                    if (mizeResponse != null &&
                            mizeResponse.getMeta() != null &&
                            mizeResponse.getMeta().getStatus() != null &&
                            mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (mizeResponse.getItems() != null) {
                            String response = new Gson().toJson(mizeResponse.getItems());
                            handleLoginSuccess(response);
                        }
                    }
                }
            };
            Bundle extras = null;
            if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.
                    getInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                extras = new Bundle();
                extras.putString("deviceType", "Mobile");
            }

            RetrieveUserDetailsAsyncTaskPost asyncTask = new RetrieveUserDetailsAsyncTaskPost(
                    ChannelConnectActivity.getInstance(), extras, listener);
            asyncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
