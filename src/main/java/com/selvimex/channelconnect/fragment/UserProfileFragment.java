/*
 * Displays and edits the signed-in user's profile. It shows or hides sections by feature flags,
 * client checks and whether the session's business entity type is "customer", then fills the
 * fields either from a server fetch of the user or, under FEATURE_AGCO_CLIENT, from stored session
 * info. Toggles and spinners write choices into the shared mUser, while the address spinners set
 * the country and state strings that the validators read. Saving validates the form, may first
 * verify an emailed one-time code, then posts mUser as JSON. Apply posts only the transient locale
 * and brand.
 */
package com.selvimex.channelconnect.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.selvimex.Constants;
import com.selvimex.androidutils.placesAPI.PlacesAutocompleteAdapter;
import com.selvimex.channelconnect.activity.ProfileNewActivity;
import com.selvimex.domain.auth.User;
import com.selvimex.domain.branding.MZUserProfileBrandProperties;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.localization.Locale;
import java.util.ArrayList;
import java.util.List;
import models.UserSessionInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import com.selvimex.CommonUtilities;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.domain.user.TransientBrand;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.androidutils.Utils;
import com.selvimex.common.EditTextClearWatcher;
import android.widget.CompoundButton;
import android.widget.ArrayAdapter;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.channelconnect.activity.BrandingHelper;
import com.selvimex.channelconnect.activity.GetUserDetailsAsyncTaskPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.user.Group;
import com.selvimex.domain.user.UserGroup;
import com.selvimex.web.MizeAsyncTask;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.Meta;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.channelconnect.asynctaskpost.SaveUserProfileAsyncTaskPost;
import com.selvimex.domain.common.EntityAddressPhone;
import com.selvimex.domain.common.State;
import java.util.LinkedList;
import android.view.KeyEvent;
import com.selvimex.androidutils.DeviceSecurityListener;
import com.selvimex.androidutils.DeviceSecurityUtils;
import com.selvimex.cache.CacheHandler;
import com.selvimex.channelconnect.common.CouchDBUpdate;
import com.selvimex.domain.appmsg.AppMessage;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;
import com.selvimex.countrieslist.RetrieveCountries;
import com.selvimex.countrieslist.RetrieveCountryListListener;
import com.selvimex.domain.common.Country;
import com.selvimex.statelistservice.RetreiveStateListener;
import com.selvimex.statelistservice.RetrieveStates;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.util.Log;
import androidx.annotation.Nullable;
import com.selvimex.androidutils.mzlocationhandler.MZLocaionManager;
import com.selvimex.androidutils.mzlocationhandler.MZLocationListener;
import com.selvimex.androidutils.placesAPI.FetchAddressAsyncTask;
import com.selvimex.androidutils.placesAPI.FetchAddressListener;
import com.selvimex.channelconnect.activity.DoLogOut;
import com.selvimex.domain.user.UserAddress;
import java.util.Properties;
import java.util.StringTokenizer;
import models.AddressComponents;
import models.AutoPopulateAddresses;


public class UserProfileFragment extends Fragment implements Constants {

    public TextView titleDropdown, shipping_countrySpinnerIcon, shipping_stateSpinnerIcon;
    private TextView countrySpinnerIcon, stateSpinnerIcon, txtDeviceIdValue, txtLocaleTitle, txtTransientLocaleTitle, transLocaleDropdown, localeDropdown, txtBrandTitle, brandDropdown, dateFormatDropdown, txtDateFormat, dateTimeFormatDropdown, txtDateTimeFormat, txtUserIdValue;
    public EditText etNameValue, etEmailValue, mobileValue, workValue, faxValue, mobileExtValue, workExtValue, faxExtValue, edt_external_user_id, edt_external_user_password;
    public Spinner titleSpinner;
    private Spinner spinnerLocale, spinnerTransientLocale, spinnerBrand, spinnerDateFormat, spinnerDateTimeFormat;
    Button btnSave;
    public EditText etcompanyname, etshippingcompanyname, etfirstname, etlastname, etmidlename, et_shippingadrs_line_two, et_adrs_line_two, et_adrs_line_three, et_city, et_zip, shipping_et_city, shipping_et_zip, et_mail;
    /**
     * Validation messages stay hidden until a save attempt. Each save path first sets every one of
     * them to GONE, and the validators only switch failing ones to VISIBLE, so a message never
     * outlives the field being corrected.
     */
    public TextView txtagreement, titleValidation, txtNameValidation, firstNameValidation, midleNameValidation, lastNameValidation, emailValidation, mobileValidation, companyValidation, shippingcompanyValidation, addressValidation, shippingaddressValidation, cityValidation, shippingcityValidation, stateValidation, shippingstateValidation, zipValidation, shippingzipValidation, countryValidation, shippingcountryValidation, workValidation, txtagreementValue,otp_validation;
    private Spinner stateSpinner, countrySpinner;
    public Spinner shipping_countrySpinner, shipping_stateSpinner;
    public LinearLayout layout_btnSave, ll_companyname, ll_shippingaddress, ll_shippingcompanyname, ll_title, ll_layoutagreement;
    private LinearLayout ll_firstname, ll_lastname, ll_email, ll_address, ll_conatct, ll_security_setting,ll_device_uid,ll_transiant_locale,ll_local_name,ll_user_id,ll_date_time_format_spinner,ll_date_format_spinner,ll_locale_spinner,ll_midlename,layoutEmailOptTitle,layoutMFAOptTitle,layoutOrgTypeTitle,layoutBrandTitle,layoutOrgTitle,layout_external_user_id,layout_external_user_password,layout_restore_Title;
    public TextView city_mandatory, state_mandatory, Shippingcity_mandatory, Shippingstate_mandatory, companyname_mandatory, Shippingcompanyname_mandatory;
    private TextView txtNameTitle,txtEmailTitle,txtOrgTitle,txtOrgTypeTitle,txtUserIdTitle,txtDeviceIdTitle,txtEmailOptTitle, txtMFAOptTitle,txt_knowledge_doc_pos,txt_external_user_id,txt_external_user_password;
    private TextView txtEmailOptValue,txtMFAOptValue,txtOrgValue,txtOrgTypeValue,txt_restore_title,txt_knowledge_doc_pos_value,txt_restore_opt_value;
    private TextView etNameValue_close_btn,email_mandatory, tv_biometric, tv_biometric_value;
    private TextView txtfirstname, txtlastname, txtmidlename;
    /**
     * Loaded once from fonts/ccmize.ttf in onCreateView before initializeViews runs, because
     * initializeViews applies it to the dropdown icons, toggle texts and spinner icons; a null
     * here would leave those views in the default font.
     */
    private Typeface typeFace;

    private AutoCompleteTextView adrs_line_oneAuto, shippingadrs_line_oneAuto;
    private ImageView currentLocation, shippingcurrentLocation;
    private PlacesAutocompleteAdapter placesAutocompleteAdapter, placesAutocompleteAdapterShipping;
    /**
     * Holds a state code or state name for the shipping form, taken from the loaded second
     * address, a place-details result or the device location. setAdapterForShippingStateSpinner
     * compares it against both the codes and the names of the fetched states to preselect a row;
     * when it is empty, the stored address's state code is used instead.
     */
    String shippingstateNameNameFetched = "";
    /**
     * Entries of the "UserDateFormat" catalog after addEmptyValues, in the same order as the
     * date-format spinner's adapter, so the spinner position is used directly as an index here to
     * read the entry code.
     */
    private ArrayList<CatalogEntryCaches> dateFormatsEntryCacheses;
    private ArrayList<CatalogEntryCaches> dateTimeFormatsEntryCacheses;

    /**
     * Brand display names and brand codes are filled in step by updateProfileData, so index i of
     * brandsArray and brandCodesArray describe the same brand and one brand-spinner position
     * indexes both lists.
     */
    private List<String> brandsArray;
    private List<String> brandCodesArray;

    /**
     * title, country, shippingcountry, state and shippingstate hold the display name of the
     * current selection in their spinners. The empty string stands for the blank row at position
     * 0, and the isValidate* checks treat empty as not chosen.
     */
    String title = "";
    String country = "";
    String shippingcountry = "";
    String state = "";
    String shippingstate = "";
    /**
     * Job-title catalog entries plus whatever addEmptyValues adds. It stays null until
     * setSpinnerValues runs, which happens only after a successful user fetch; the title spinner
     * listener and the extension title lookup both index it by spinner position.
     */
    ArrayList<CatalogEntryCaches> JobCatalogEntryCaches = null;
    /**
     * Parallel arrays built by updateCountry with a blank entry at index 0 followed by the fetched
     * countries, so spinner position p maps to countryNames[p] and countryCodes[p]. Example:
     * France (FRA) and India (IND) give names ["", "France", "India"] and codes ["", "FRA",
     * "IND"].
     */
    private String[] countryNames;
    private String[] countryCodes;
    /**
     * Locales parsed from the user's locale JSON. Both locale spinners share one adapter built
     * from this array in the same order, so position i in either spinner is localesList[i]; it is
     * null until displayLocaleList parses successfully.
     */
    private Locale[] localesList;
    private String userId = null;
    /**
     * A separate copy of the country arrays for the shipping form, with the same blank-first
     * layout, so the two country spinners can hold different selections.
     */
    private String[] shippingcountryNames;
    private String[] shippingcountryCodes;
    /**
     * Billing state arrays with a blank entry at index 0 and then the states of the selected
     * country. They are null while no country is picked or after a failed state fetch, and
     * setAdapterForStateSpinner replaces a null names array with a single blank row.
     */
    private String[] stateNames;
    private String[] stateCodes;
    private String[] shippingstateNames;
    private String[] shippingstateCodes;
    /**
     * The user being edited. It is null until a fetch succeeds or displayProfileData builds one
     * from the session. The toggle listeners write into it without a null check, so they rely on
     * it being loaded, and savePermanantLocale serializes the whole object.
     */
    private User mUser;
    private AlertDialog device_block_alertDialog;
    private CheckBox chk_mfa_opt_in;
    /**
     * Flag values written into the profile, preferences and extension fields by every toggle on
     * this screen.
     */
    private String YES = "Y";
    private String NO = "N";
    /**
     * Local copies of each toggle's state. A click flips the copy and writes the same "Y" or "N"
     * into the matching mUser field, and updateProfileData resets both copy and label from the
     * loaded user.
     */
    private String isEmailOpt = NO;
    private String isMFAOpt = NO;
    private String isRestoreOpt = NO;
    private String isDocKnowledgePos = NO;
    private String isServiceLevel = NO;

    private String profileInfo;
    private UserSessionInfo userSessionInfo;
    /**
     * True only when the session's business entity type code equals "customer", ignoring case; it
     * is set once in onCreateView. It controls which sections show, whether the options menu
     * exists, which save path runs and whether requests use the "/user" URL.
     */
    boolean isCustomerLogin;
    private MZUserProfileBrandProperties mzUserProfileBrandProperties = new MZUserProfileBrandProperties();
    /**
     * Fetched from the ProfileNewActivity instance during field initialization, so that activity
     * must already exist when this fragment is constructed; it is used to hide the keyboard before
     * leaving or after saving the internal name.
     */
    private  InputMethodManager imm = (InputMethodManager)ProfileNewActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
    /**
     * Billing counterpart of shippingstateNameNameFetched: a state code or name from the loaded
     * address, a place lookup or the device location, which setAdapterForStateSpinner matches
     * against state codes and names.
     */
    String stateNameNameFetched = "";
    /**
     * Starts from the device preference "isDeviceSecurityEnable". Taps flip it immediately, but
     * the preference is written back only by saveDevicePrefenceValues after authentication
     * succeeds, so the two can differ while a prompt is pending or after an error that only logs.
     */
    boolean isBiometricOpt;
    /**
     * Changes only on a user press of the MFA checkbox, so the programmatic setChecked in
     * updateProfileData does not set it; generateOTP treats true as enough to require a one-time
     * code.
     */
    private boolean isMFAChecked= false;
    /**
     * Set true once a one-time code is accepted and false on an OTP_VALIDATE_ERROR; the dialog's
     * close icon reads it to decide whether to put the session email back into the email field.
     */
    private boolean isOTPVerified= false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.user_profile_layout, container, false);
        setScreenName();
        userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(ChannelConnectActivity.getInstance());
        // Each link of the chain is null-checked, so a missing session, entity or type code leaves
        // isCustomerLogin false and the screen uses the non-customer layout and save path.
        if (this.userSessionInfo != null && this.userSessionInfo.getBusinessEntity() != null && this.userSessionInfo.getBusinessEntity().getTypeCode() != null && this.userSessionInfo.getBusinessEntity().getTypeCode().equalsIgnoreCase("customer")) {
            this.isCustomerLogin = true;
        }
        isBiometricOpt = CommonUtilities.getInstance().getDevicePreferenceFlag(getActivity(), "isDeviceSecurityEnable");
        // A missing ID gives an empty string, not null.
        userId = ChannelConnectActivity.getInstance().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).getString("ID", "");
        // The typeface must exist before initializeViews, which applies it to icon and toggle
        // views as it finds them.
        typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        // Views are looked up first because every later step, from visibility rules and labels to
        // listeners and data filling, dereferences these fields.
        initializeViews(view);
        displayFieldsBasedOnFeaturesAndConditions();
        displayLocaleLabels();
        // Starts the country fetch now; its callback builds both country spinners and selects the
        // user's stored countries if mUser has arrived by then.
        getCountry();
        ProfileNewActivity.getInstance();
        // Replaces the click handler on the back arrow that the hosting activity exposes as a
        // static view, so this fragment decides whether the screen may close.
        ProfileNewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With FEATURE_AGCO_CLIENT, leaving is blocked while the app's internal name is
                // empty; the validation message is shown instead. Without the feature, the screen
                // always closes with RESULT_OK.
                if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
                    if (CommonUtilities.getInstance().getIntenalNameForApp(ProfileNewActivity.getInstance()).isEmpty()) {
                        displayUserNameValidation();
                    } else {
                        txtNameValidation.setVisibility(View.GONE);
                        ProfileNewActivity.getInstance();
                        imm.hideSoftInputFromWindow(ProfileNewActivity.text_back_arrow_img.getWindowToken(), 0);
                        ProfileNewActivity.getInstance().finish();
                    }
                } else {
                    ProfileNewActivity.getInstance().setResult(Activity.RESULT_OK);
                    ProfileNewActivity.getInstance().finish();
                }
            }
        });

        // Flips the email opt-out flag and writes it into the user profile in the same step. mUser
        // is dereferenced directly, so this works only after the user has been loaded.
        this.txtEmailOptValue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isEmailOpt.equalsIgnoreCase(YES)) {
                    isEmailOpt = NO;
                    mUser.getUserProfile().setEmailOptOut(NO);
                    txtEmailOptValue.setText(getActivity().getResources().getString(R.string.sb_toggle_off));
                } else {
                    isEmailOpt = YES;
                    mUser.getUserProfile().setEmailOptOut(YES);
                    txtEmailOptValue.setText(getActivity().getResources().getString(R.string.sb_toggle_on));
                }
            }
        });

        // The service-level agreement toggle is stored in extension code 04, the same field
        // updateProfileData reads to set its initial label. Extension must be non-null on the
        // loaded user.
        this.txtagreementValue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isServiceLevel.equalsIgnoreCase(YES)) {
                    isServiceLevel = NO;
                    mUser.getExtension().setExtn04Code(NO);
                    txtagreementValue.setText(getActivity().getResources().getString(R.string.sb_toggle_off));
                } else {
                    isServiceLevel = YES;
                    mUser.getExtension().setExtn04Code(YES);
                    txtagreementValue.setText(getActivity().getResources().getString(R.string.sb_toggle_on));
                }
            }
        });

        // Flips whether knowledge tabs are recovered and writes the value into the user
        // preferences, which must be non-null on the loaded user.
        this.txt_restore_opt_value.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isRestoreOpt.equalsIgnoreCase(YES)) {
                    isRestoreOpt = NO;
                    mUser.getUserPreferences().setRecoverKnowledgeTabs(NO);
                    txt_restore_opt_value.setText(getActivity().getResources().getString(R.string.sb_toggle_off));
                } else {
                    isRestoreOpt = YES;
                    mUser.getUserPreferences().setRecoverKnowledgeTabs(YES);
                    txt_restore_opt_value.setText(getActivity().getResources().getString(R.string.sb_toggle_on));
                }
            }
        });


        // Unlike the other toggles this compares with equals, so only an exact "Y" counts as on
        // before flipping; the flag is written into the user preferences as
        // recoverDocumentPosition.
        this.txt_knowledge_doc_pos_value.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isDocKnowledgePos.equals(YES)) {
                    isDocKnowledgePos = NO;
                    mUser.getUserPreferences().setRecoverDocumentPosition(NO);
                    txt_knowledge_doc_pos_value.setText(getActivity().getResources().getString(R.string.sb_toggle_off));
                } else {
                    isDocKnowledgePos = YES;
                    mUser.getUserPreferences().setRecoverDocumentPosition(YES);
                    txt_knowledge_doc_pos_value.setText(getActivity().getResources().getString(R.string.sb_toggle_on));
                }
            }
        });

        // Flips the MFA opt-in toggle used outside the "KBT" client; that client shows
        // chk_mfa_opt_in instead, and its value is taken from the checkbox at save time.
        this.txtMFAOptValue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isMFAOpt.equalsIgnoreCase(YES)) {
                    isMFAOpt = NO;
                    mUser.getUserProfile().setMfaOptIn(NO);
                    txtMFAOptValue.setText(getActivity().getResources().getString(R.string.sb_toggle_off));
                } else {
                    isMFAOpt = YES;
                    mUser.getUserProfile().setMfaOptIn(YES);
                    txtMFAOptValue.setText(getActivity().getResources().getString(R.string.sb_toggle_on));
                }
            }
        });

        // Biometric toggle
        this.tv_biometric_value.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isBiometricOpt) {
                    isBiometricOpt = false;
                    biometricToggleDisable();
                } else {
                    isBiometricOpt = true;
                    biometricToggleEnable();
                }
                promptBiometricAndUpdate();
            }
        });

        // No placeholder row exists in the locale spinners, so position i maps straight to
        // localesList[i]; the guard only skips work while the list is missing or empty.
        spinnerLocale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (localesList != null && localesList.length > 0 && i >= 0) {
                    if (mUser != null && mUser.getUserProfile() != null)
                        mUser.getUserProfile().setLocale(localesList[i]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The position indexes dateFormatsEntryCacheses, including whatever entries addEmptyValues
        // placed in it, and the selected entry code becomes the profile's date format.
        spinnerDateFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (dateFormatsEntryCacheses != null && dateFormatsEntryCacheses.size() > 0 && i >= 0) {
                    if (mUser != null && mUser.getUserProfile() != null)
                        mUser.getUserProfile().setUserDateFormat(dateFormatsEntryCacheses.get(i).getEntryCode());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same scheme as the date format, indexing dateTimeFormatsEntryCacheses and writing the
        // entry code as the profile's date-time format.
        spinnerDateTimeFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (dateTimeFormatsEntryCacheses != null && dateTimeFormatsEntryCacheses.size() > 0 && i >= 0) {
                    if (mUser != null && mUser.getUserProfile() != null)
                        mUser.getUserProfile().setUserDateTimeFormat(dateTimeFormatsEntryCacheses.get(i).getEntryCode());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The transient locale chosen here is what the Apply action sends by id; nothing is saved
        // until Apply runs.
        spinnerTransientLocale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (localesList != null && localesList.length > 0 && i >= 0) {
                    if (mUser != null) mUser.setTransientLocale(localesList[i]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // With an existing transient brand, the code is replaced and BRAND_CODE is saved to
        // preferences at once; when none exists, a new brand holding the code is attached and no
        // preference is written. Position i indexes brandCodesArray, which is built in step with
        // brandsArray.
        spinnerBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (brandsArray != null && brandsArray.size() > 0 && i >= 0) {
                    if (mUser != null) {
                        if (mUser.getTransientBrand() != null) {
                            mUser.getTransientBrand().setCode(brandCodesArray.get(i));
                            CommonUtilities.getInstance().savePreference(getActivity(), "BRAND_CODE", mUser.getTransientBrand().getCode());
                        } else {
                            TransientBrand transientBrand = new TransientBrand();
                            transientBrand.setCode(brandCodesArray.get(i));
                            mUser.setTransientBrand(transientBrand);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Position 0 is the blank row: the country is cleared and both state arrays are dropped so
        // the state spinner falls back to a single blank row. Any other row takes that country's
        // name and fetches its states asynchronously.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> item, View view, int position, long id) {

                if (position == 0) {
                    country = "";
                    stateCodes = null;
                    stateNames = null;
                    setAdapterForStateSpinner();
                } else {
                    country = countryNames[position];
                    getStates();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> item, View view, int position, long id) {

                // The placeholder row clears state; any other row sets it to that row's name.
                if (position == 0) {
                    state = "";
                } else {
                    state = stateNames[position];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Same placeholder rule as the billing state: position 0 clears the selection, any other
        // row takes the name at that position.
        shipping_stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> item, View view, int position, long id) {

                if (position == 0) {
                    shippingstate = "";
                } else {
                    shippingstate = shippingstateNames[position];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Mirrors the billing country listener for the shipping form, clearing the shipping state
        // arrays on the blank row and otherwise fetching the shipping country's states.
        shipping_countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> item, View view, int position, long id) {

                if (position == 0) {
                    shippingcountry = "";
                    shippingstateCodes = null;
                    shippingstateNames = null;
                    setAdapterForShippingStateSpinner();
                } else {
                    shippingcountry = shippingcountryNames[position];
                    getShippingStates();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Stores the entry name, not the code, at the selected position; savePermanantLocale later
        // writes this name to extension code 02. JobCatalogEntryCaches must be assigned before the
        // adapter is set, which setSpinnerValues does.
        titleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                title = JobCatalogEntryCaches.get(position).getEntryName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Billing and shipping each get their own adapter, so their suggestion lists and place-id
        // lookups stay separate.
        placesAutocompleteAdapter = new PlacesAutocompleteAdapter(getActivity(), android.R.layout.simple_list_item_1);
        placesAutocompleteAdapterShipping = new PlacesAutocompleteAdapter(getActivity(), android.R.layout.simple_list_item_1);
        this.adrs_line_oneAuto.setAdapter(placesAutocompleteAdapter);
        // Choosing a suggestion clears line two, city and zip first, so fields that the fetched
        // place does not supply do not keep values from the previous address; the place id is then
        // resolved into address components.
        this.adrs_line_oneAuto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                et_adrs_line_two.setText("");
                et_city.setText("");
                et_zip.setText("");

                String placeId = placesAutocompleteAdapter.getPlaceID((String) adapterView.getItemAtPosition(i));
                fetchAddress(placeId);
            }
        });


        // Shipping suggestions follow the same flow as billing, clearing shipping line two, city
        // and zip before fetching the place's details.
        shippingadrs_line_oneAuto.setAdapter(placesAutocompleteAdapterShipping);
        shippingadrs_line_oneAuto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                et_shippingadrs_line_two.setText("");
                shipping_et_city.setText("");
                shipping_et_zip.setText("");

                String placeId = placesAutocompleteAdapterShipping.getPlaceID((String) adapterView.getItemAtPosition(i));
                fetchShippingAddress(placeId);
            }
        });

        // The location icons fill the matching address block from the device's current position.
        currentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentLocation();
            }
        });

        shippingcurrentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setShippingCurrentLocation();
            }
        });

        // Only non-customer logins get the Save and Apply menu; customers save through the
        // on-screen button wired below.
        if (!isCustomerLogin) {
            setHasOptionsMenu(true);
        }
        // Branding properties must be loaded before they are applied, and setData runs last
        // because it may start the user fetch or read the session, both of which fill views that
        // must already be set up.
        initBrandPropertiesObject();
        ApplyBrandingToProfile();
        setData();

        // The on-screen Save button validates the full billing and shipping form before saving.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                checkandSave();

            }
        });

        return view;
    }

    /**
     * Shows the off label in the list icon color; isBiometricOpt is left for the caller to change.
     */
    private void biometricToggleDisable() {
        tv_biometric_value.setText(getActivity().getResources().getString(R.string.sb_toggle_off));
        tv_biometric_value.setTextColor(getResources().getColor(R.color.CC_nav_list_icon_Color));
    }

    /**
     * Shows the on label in the action bar blue; isBiometricOpt is left for the caller to change.
     */
    private void biometricToggleEnable() {
        tv_biometric_value.setText(getActivity().getResources().getString(R.string.sb_toggle_on));
        tv_biometric_value.setTextColor(getResources().getColor(R.color.action_bar_blue));
    }


    /**
     * The wording follows the flag as already flipped by the tap, so turning it on asks to enable.
     * Yes starts authentication through handleBiometricSwitchCheckedListener, which persists the
     * flag only on success; No flips the flag and the toggle back and stores nothing.
     */
    private void promptBiometricAndUpdate() {
        String message = "";
        if (isBiometricOpt) {
            message = getResources().getString(R.string.are_you_sure_you_want_to) + " "
                    + getResources().getString(R.string.enable) + " "
                    + getResources().getString(R.string.biometrics_question);
        } else {
            message = getResources().getString(R.string.are_you_sure_you_want_to) + " "
                    + getResources().getString(R.string.disable) + " "
                    + getResources().getString(R.string.biometrics_question);
        }

        CommonUtilities.getInstance().showDialog(getActivity(), "", "", message,
                getResources().getString(R.string.Label_YES),
                getResources().getString(R.string.Label_NO),
                v -> handleBiometricSwitchCheckedListener(), v -> {
                    if (isBiometricOpt) {
                        isBiometricOpt = false;
                        biometricToggleDisable();

                    } else {
                        isBiometricOpt = true;
                        biometricToggleEnable();
                    }
                });

    }

    /**
     * Chooses the data source for the form: the FEATURE_AGCO_CLIENT build fills it from local
     * locales and the stored session, any other build fetches the user from the server.
     */
    private void setData() {

        // The biometric toggle shows the stored flag only when device security is enabled as a
        // feature.
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_DEVICE_SECURITY")) {
            if (isBiometricOpt)
                biometricToggleEnable();
            else
                biometricToggleDisable();
        }

        // This path needs no network: locales load first, so displayProfileData can select the
        // transient locale among them before building mUser from the session.
        if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
            ll_email.setVisibility(View.GONE);
            getLocaleListBaseOnUser();
            displayProfileData();

        } else {
            getUser();
        }

    }

    /**
     * Shows or hides the profile fields based on enabled features, the client and the login type.
     */
    private void displayFieldsBasedOnFeaturesAndConditions() {

        // The customer block runs first and later blocks may override it; for example the locale
        // row, email opt-out row and restore row set here are reset by later rules, so order in
        // this method decides the final state.
        if (isCustomerLogin) {
            ll_user_id.setVisibility(View.GONE);
            ll_device_uid.setVisibility(View.GONE);
            layoutEmailOptTitle.setVisibility(View.GONE);
            ll_locale_spinner.setVisibility(View.GONE);
            ll_date_format_spinner.setVisibility(View.GONE);
            ll_date_time_format_spinner.setVisibility(View.GONE);
            ll_transiant_locale.setVisibility(View.GONE);
            layoutBrandTitle.setVisibility(View.GONE);

            ll_lastname.setVisibility(View.VISIBLE);
            ll_firstname.setVisibility(View.VISIBLE);
            email_mandatory.setVisibility(View.VISIBLE);
            ll_address.setVisibility(View.VISIBLE);
            ll_conatct.setVisibility(View.VISIBLE);
            layout_restore_Title.setVisibility(View.GONE);
            ll_shippingaddress.setVisibility(View.VISIBLE);
            ll_companyname.setVisibility(View.VISIBLE);
            ll_shippingcompanyname.setVisibility(View.VISIBLE);
            ll_shippingaddress.setVisibility(View.VISIBLE);
            ll_shippingaddress.setVisibility(View.VISIBLE);
            ll_title.setVisibility(View.VISIBLE);
            layoutEmailOptTitle.setVisibility(View.VISIBLE);


            ll_layoutagreement.setVisibility(View.VISIBLE);


            companyname_mandatory.setVisibility(View.VISIBLE);
            city_mandatory.setVisibility(View.VISIBLE);
            state_mandatory.setVisibility(View.VISIBLE);
            Shippingstate_mandatory.setVisibility(View.VISIBLE);
            Shippingcity_mandatory.setVisibility(View.VISIBLE);
            Shippingcompanyname_mandatory.setVisibility(View.VISIBLE);
            layout_btnSave.setVisibility(View.VISIBLE);

        }

        // For the "KBT" client with a customer login, the MFA row appears, the middle name is
        // hidden and the email becomes editable.
        if (Utils.getInstance().isAClient("KBT") && isCustomerLogin) {
            layoutMFAOptTitle.setVisibility(View.VISIBLE);
            ll_midlename.setVisibility(View.GONE);
            etEmailValue.setEnabled(true);
        }

        // FEATURE_AGCO_CLIENT shows the internal name field filled with the stored internal name
        // and wires its clear button; email is hidden.
        if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
            ll_email.setVisibility(View.GONE);
            ll_local_name.setVisibility(View.VISIBLE);
            etNameValue.setVisibility(View.VISIBLE);
            etNameValue.setText(CommonUtilities.getInstance().getIntenalNameForApp(ProfileNewActivity.getInstance()));
            EditTextClearWatcher.getInstance().clearEditTextWithButton(etNameValue, etNameValue_close_btn, typeFace);
        }


        // This overrides the customer block: without FEATURE_HIDE_PROFILE_ORG_TITLE the locale row
        // is visible for customers too.
        if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_HIDE_PROFILE_ORG_TITLE"))
            ll_locale_spinner.setVisibility(View.GONE);
        else
            ll_locale_spinner.setVisibility(View.VISIBLE);

        if (!AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_HIDE_PROFILE_ORG_TITLE") && !isCustomerLogin)
            layoutOrgTitle.setVisibility(View.VISIBLE);
        else
            layoutOrgTitle.setVisibility(View.GONE);

        if (!AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_HIDE_PROFILE_ORG_TITLE") && !isCustomerLogin)
            layoutOrgTypeTitle.setVisibility(View.VISIBLE);
        else
            layoutOrgTypeTitle.setVisibility(View.GONE);


        // The email opt-out row ends up depending only on the feature flag and the "KBT" client,
        // whatever the customer block set earlier.
        if (!AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_HIDE_PROFILE_ORG_TITLE") &&  !Utils.getInstance().isAClient("KBT"))
            layoutEmailOptTitle.setVisibility(View.VISIBLE);
        else
            layoutEmailOptTitle.setVisibility(View.GONE);


        if (!AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_HIDE_PROFILE_ORG_TITLE") && !isCustomerLogin)
            layoutBrandTitle.setVisibility(View.VISIBLE);
        else
            layoutBrandTitle.setVisibility(View.GONE);

        // The external login id and password fields appear only for the "encompass" client;
        // savePermanantLocale and the Apply request send them only for that client as well.
        if (Utils.getInstance().isAClient("encompass")) {
            layout_external_user_password.setVisibility(View.VISIBLE);
            layout_external_user_id.setVisibility(View.VISIBLE);
        }

        // The security row appears when device security is a feature, a device lock has been
        // detected, and the biometric prompt flag is off.
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_DEVICE_SECURITY")
                && CommonUtilities.getInstance().getDevicePreferenceFlag(getActivity(), "isDeviceLockSetupEnabled")
                && !CommonUtilities.getInstance().getDevicePreferenceFlag(getActivity(), "isEnableBiometricPrompt")) {
            ll_security_setting.setVisibility(View.VISIBLE);
        }

        // A group named "company" always hides the MFA row; otherwise only a "KBT" customer sees
        // it, with its checkbox enabled.
        if (CommonUtilities.getInstance().getGroupName(getActivity()).equalsIgnoreCase("company")) {
            layoutMFAOptTitle.setVisibility(View.GONE);
        } else if (Utils.getInstance().isAClient("KBT") && isCustomerLogin) {
            layoutMFAOptTitle.setVisibility(View.VISIBLE);
            chk_mfa_opt_in.setEnabled(true);
        } else {
            layoutMFAOptTitle.setVisibility(View.GONE);
        }
        // The restore row is made visible here for every login, overriding the customer block;
        // updateProfileData hides it again when the loaded preferences lack the value.
        layout_restore_Title.setVisibility(View.VISIBLE);


    }


    /**
     * Every field lookup must happen here before onCreateView wires listeners or fills data; the
     * views come from the inflated root, so a missing id would surface later as a null field.
     */
    private void initializeViews(View rootView) {

        brandDropdown = rootView.findViewById(R.id.brandDropdown);
        transLocaleDropdown = rootView.findViewById(R.id.transLocaleDropdown);
        localeDropdown = rootView.findViewById(R.id.localeDropdown);
        txtEmailOptValue = rootView.findViewById(R.id.txtEmailOptValue);
        txt_restore_opt_value = rootView.findViewById(R.id.txt_restore_opt_value);
        txt_knowledge_doc_pos_value = rootView.findViewById(R.id.txt_knowledge_doc_pos_value);
        countrySpinnerIcon = rootView.findViewById(R.id.countrySpinnerIcon);
        stateSpinnerIcon = rootView.findViewById(R.id.stateSpinnerIcon);

        // The icon-font typeface is applied as soon as these views are found, which is why
        // typeFace must be loaded before this method runs.
        brandDropdown.setTypeface(typeFace);
        transLocaleDropdown.setTypeface(typeFace);
        localeDropdown.setTypeface(typeFace);
        txtEmailOptValue.setTypeface(typeFace);
        txt_restore_opt_value.setTypeface(typeFace);
        txt_knowledge_doc_pos_value.setTypeface(typeFace);
        countrySpinnerIcon.setTypeface(typeFace);
        stateSpinnerIcon.setTypeface(typeFace);

        txtUserIdTitle = rootView.findViewById(R.id.txtUserIdTitle);
        txtUserIdValue = rootView.findViewById(R.id.txtUserIdValue);
        txtDeviceIdTitle = rootView.findViewById(R.id.txtDeviceIdTitle);
        txtDeviceIdValue = rootView.findViewById(R.id.txtDeviceIdValue);

        txtEmailTitle = rootView.findViewById(R.id.txtEmailTitle);
        etEmailValue = rootView.findViewById(R.id.etEmailValue);

        txtOrgTypeTitle = rootView.findViewById(R.id.txtOrgTypeTitle);
        txtOrgTypeValue = rootView.findViewById(R.id.txtOrgTypeValue);

        txtOrgTitle = rootView.findViewById(R.id.txtOrgTitle);
        txtOrgValue = rootView.findViewById(R.id.txtOrgValue);

        txt_external_user_id = rootView.findViewById(R.id.txt_external_user_id);
        txt_external_user_password = rootView.findViewById(R.id.txt_external_user_password);


        this.txtfirstname = rootView.findViewById(R.id.txtfirstname);
        this.txtmidlename = rootView.findViewById(R.id.txtmidlename);
        this.txtlastname = rootView.findViewById(R.id.txtlastname);

        txtMFAOptTitle = rootView.findViewById(R.id.txtMFAOptTitle);
        txtMFAOptValue = rootView.findViewById(R.id.txtMFAOptValue);
        chk_mfa_opt_in = rootView.findViewById(R.id.chk_mfa_opt_in);

        adrs_line_oneAuto = rootView.findViewById(R.id.adrs_line_oneAutoCompleteText);
        currentLocation = rootView.findViewById(R.id.adrs_line_one_iconMyLocation);

        // biometric
        tv_biometric = rootView.findViewById(R.id.tv_biometric);
        tv_biometric_value = rootView.findViewById(R.id.tv_biometric_value);
        tv_biometric_value.setTypeface(typeFace);

        txtEmailOptTitle = rootView.findViewById(R.id.txtEmailOptTitle);
        txt_restore_title = rootView.findViewById(R.id.txt_restore_title);
        txt_knowledge_doc_pos = rootView.findViewById(R.id.txt_knowledge_doc_pos);

        txtLocaleTitle = rootView.findViewById(R.id.txtLocaleTitle);
        spinnerLocale = rootView.findViewById(R.id.spinnerLocale);

        txtTransientLocaleTitle = rootView.findViewById(R.id.txtTransientLocaleTitle);
        spinnerTransientLocale = rootView.findViewById(R.id.spinnerTransientLocale);

        txtBrandTitle = rootView.findViewById(R.id.txtBrandTitle);
        spinnerBrand = rootView.findViewById(R.id.spinnerBrand);
        countrySpinner = rootView.findViewById(R.id.countrySpinner);
        stateSpinner = rootView.findViewById(R.id.stateSpinner);
        ll_locale_spinner = rootView.findViewById(R.id.ll_locale_spinner);

        edt_external_user_password = rootView.findViewById(R.id.edt_external_user_password);
        edt_external_user_id = rootView.findViewById(R.id.edt_external_user_id);
        layout_external_user_id = rootView.findViewById(R.id.layout_external_user_id);
        layout_external_user_password = rootView.findViewById(R.id.layout_external_user_password);

        ll_security_setting = rootView.findViewById(R.id.ll_security_setting);

        layoutOrgTitle = rootView.findViewById(R.id.layoutOrgTitle);
        layoutOrgTypeTitle = rootView.findViewById(R.id.layoutOrgTypeTitle);
        layoutEmailOptTitle = rootView.findViewById(R.id.layoutEmailOptTitle);

        ll_firstname = rootView.findViewById(R.id.ll_firstname);
        ll_midlename = rootView.findViewById(R.id.ll_midlename);
        ll_lastname = rootView.findViewById(R.id.ll_lastname);

        layoutMFAOptTitle = rootView.findViewById(R.id.layoutMFAOptTitle);
        ll_transiant_locale = rootView.findViewById(R.id.ll_transiant_locale);
        layoutBrandTitle = rootView.findViewById(R.id.layoutBrandTitle);
        ll_email = rootView.findViewById(R.id.ll_email);

        ll_user_id = rootView.findViewById(R.id.ll_user_id);

        ll_device_uid = rootView.findViewById(R.id.ll_device_uid);

        ll_local_name = rootView.findViewById(R.id.ll_local_name);
        ll_address = rootView.findViewById(R.id.ll_address);
        ll_conatct = rootView.findViewById(R.id.ll_conatct);

        etNameValue = rootView.findViewById(R.id.etNameValue);
        etfirstname = rootView.findViewById(R.id.etfirstname);
        etmidlename = rootView.findViewById(R.id.etmidlename);
        etlastname = rootView.findViewById(R.id.etlastname);

        et_adrs_line_two = rootView.findViewById(R.id.et_adrs_line_two);
        et_adrs_line_three = rootView.findViewById(R.id.et_adrs_line_three);
        et_city = rootView.findViewById(R.id.et_city);
        et_zip = rootView.findViewById(R.id.et_zip);
        et_mail = rootView.findViewById(R.id.et_mail);

        mobileValue = rootView.findViewById(R.id.mobileValue);
        mobileExtValue = rootView.findViewById(R.id.mobileExtValue);
        workValue = rootView.findViewById(R.id.workValue);
        workExtValue = rootView.findViewById(R.id.workExtValue);
        faxValue = rootView.findViewById(R.id.faxValue);
        faxExtValue = rootView.findViewById(R.id.faxExtValue);


        txtNameValidation = rootView.findViewById(R.id.txtNameValidation);
        firstNameValidation = rootView.findViewById(R.id.firstNameValidation);
        midleNameValidation = rootView.findViewById(R.id.midleNameValidation);
        lastNameValidation = rootView.findViewById(R.id.lastNameValidation);
        emailValidation = rootView.findViewById(R.id.emailValidation);

        txtNameTitle = rootView.findViewById(R.id.txtNameTitle);
        etNameValue_close_btn = rootView.findViewById(R.id.etNameValue_close_btn);

        email_mandatory = rootView.findViewById(R.id.email_mandatory);

        ll_date_format_spinner = rootView.findViewById(R.id.ll_date_format);
        ll_date_time_format_spinner = rootView.findViewById(R.id.ll_date_time_format);

        txtDateFormat = rootView.findViewById(R.id.txtDateFormat);
        txtDateTimeFormat = rootView.findViewById(R.id.txtDateTimeFormat);

        dateFormatDropdown = rootView.findViewById(R.id.dateFormatDropdown);
        dateTimeFormatDropdown = rootView.findViewById(R.id.dateTimeFormatDropdown);

        spinnerDateFormat = rootView.findViewById(R.id.spinnerDateFormat);
        spinnerDateTimeFormat = rootView.findViewById(R.id.spinnerDateTimeFormat);

        layout_restore_Title = rootView.findViewById(R.id.layout_restore_Title);

        dateFormatDropdown.setTypeface(typeFace);
        dateTimeFormatDropdown.setTypeface(typeFace);

        ll_shippingaddress = rootView.findViewById(R.id.ll_shippingaddress);
        ll_companyname = rootView.findViewById(R.id.ll_companyname);
        ll_shippingcompanyname = rootView.findViewById(R.id.ll_shippingcompanyname);

        shippingadrs_line_oneAuto = rootView.findViewById(R.id.shippingadrs_line_oneAutoCompleteText);
        shippingcurrentLocation = rootView.findViewById(R.id.shippingadrs_line_one_iconMyLocation);

        et_shippingadrs_line_two = rootView.findViewById(R.id.et_shippingadrs_line_two);
        shipping_et_city = rootView.findViewById(R.id.shipping_et_city);

        shipping_countrySpinner = rootView.findViewById(R.id.shipping_countrySpinner);
        shipping_stateSpinner = rootView.findViewById(R.id.shipping_stateSpinner);
        shipping_stateSpinnerIcon = rootView.findViewById(R.id.shipping_stateSpinnerIcon);
        shipping_countrySpinnerIcon = rootView.findViewById(R.id.shipping_countrySpinnerIcon);
        shipping_stateSpinnerIcon.setTypeface(typeFace);
        shipping_countrySpinnerIcon.setTypeface(typeFace);

        shipping_et_zip = rootView.findViewById(R.id.shipping_et_zip);

        ll_layoutagreement = rootView.findViewById(R.id.layoutagreement);
        ll_title = rootView.findViewById(R.id.ll_title);
        txtagreement = rootView.findViewById(R.id.txtagreement);
        txtagreementValue = rootView.findViewById(R.id.txtagreementValue);
        txtagreementValue.setTypeface(typeFace);

        titleDropdown = rootView.findViewById(R.id.titleDropdown);
        titleDropdown.setTypeface(typeFace);

        titleSpinner = rootView.findViewById(R.id.titleSpinner);

        etcompanyname = rootView.findViewById(R.id.etcompanyname);
        etshippingcompanyname = rootView.findViewById(R.id.etshippingcompanyname);

        addressValidation = rootView.findViewById(R.id.tv_adrs_line_oneValidation);
        shippingaddressValidation = rootView.findViewById(R.id.tv_shippingadrs_line_oneValidation);
        shippingzipValidation = rootView.findViewById(R.id.tv_shippingadrs_zipValidation);
        zipValidation = rootView.findViewById(R.id.tv_adrs_zipValidation);
        mobileValidation = rootView.findViewById(R.id.mobileValidation);
        workValidation = rootView.findViewById(R.id.workValidation);
        titleValidation = rootView.findViewById(R.id.titleValidation);
        countryValidation = rootView.findViewById(R.id.countryValidation);
        shippingcountryValidation = rootView.findViewById(R.id.shippingcountryValidation);

        companyname_mandatory = rootView.findViewById(R.id.companyname_mandatory);
        city_mandatory = rootView.findViewById(R.id.city_mandatory);
        state_mandatory = rootView.findViewById(R.id.state_mandatory);
        companyValidation = rootView.findViewById(R.id.companyValidation);
        cityValidation = rootView.findViewById(R.id.cityValidation);
        stateValidation = rootView.findViewById(R.id.stateValidation);

        shippingcityValidation = rootView.findViewById(R.id.shippingcityValidation);
        shippingstateValidation = rootView.findViewById(R.id.shippingstateValidation);
        shippingcompanyValidation = rootView.findViewById(R.id.shippingcompanyValidation);
        Shippingcompanyname_mandatory = rootView.findViewById(R.id.Shippingcompanyname_mandatory);
        Shippingcity_mandatory = rootView.findViewById(R.id.Shippingcity_mandatory);
        Shippingstate_mandatory = rootView.findViewById(R.id.Shippingstate_mandatory);

        this.btnSave = rootView.findViewById(R.id.btnSave);
        this.layout_btnSave = rootView.findViewById(R.id.layout_btnSave);

        // Only user taps change the MFA choice, not programmatic setChecked calls
        chk_mfa_opt_in.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (buttonView.isPressed()) {
                    isMFAChecked = isChecked;
                }
            }
        });
    }

    /**
     * Falls back to a default instance when the brand manager has none, so ApplyBrandingToProfile
     * can read sizes and colors without null checks.
     */
    private void initBrandPropertiesObject() {
        mzUserProfileBrandProperties = (MZUserProfileBrandProperties) ChannelConnectActivity.getInstance().brandManager.getBrandingProperties(MZUserProfileBrandProperties.class.getName());

        if (mzUserProfileBrandProperties == null) {
            mzUserProfileBrandProperties = new MZUserProfileBrandProperties();
        }
    }


    /**
     * Title views take the label size and color and value views the value size and color; the
     * locale, brand and date titles take the label size but the value color.
     */
    private void ApplyBrandingToProfile() {

        BrandingHelper.setFontSizeToTextView(txtUserIdTitle, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtUserIdTitle, mzUserProfileBrandProperties.getLabelFontColor());
        BrandingHelper.setFontSizeToTextView(txtUserIdValue, mzUserProfileBrandProperties.getValueFontSize());
        BrandingHelper.setTextColorToTextViewText(txtUserIdValue, mzUserProfileBrandProperties.getValueFontColor());


        BrandingHelper.setFontSizeToTextView(txtDeviceIdTitle, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtDeviceIdTitle, mzUserProfileBrandProperties.getLabelFontColor());
        BrandingHelper.setFontSizeToTextView(txtDeviceIdValue, mzUserProfileBrandProperties.getValueFontSize());
        BrandingHelper.setTextColorToTextViewText(txtDeviceIdValue, mzUserProfileBrandProperties.getValueFontColor());

        BrandingHelper.setFontSizeToTextView(txtNameTitle, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtNameTitle, mzUserProfileBrandProperties.getLabelFontColor());


        BrandingHelper.setFontSizeToTextView(txtEmailTitle, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtEmailTitle, mzUserProfileBrandProperties.getLabelFontColor());
        BrandingHelper.setFontSizeToTextView(etEmailValue, mzUserProfileBrandProperties.getValueFontSize());
        BrandingHelper.setTextColorToTextViewText(etEmailValue, mzUserProfileBrandProperties.getValueFontColor());

        BrandingHelper.setFontSizeToTextView(txt_restore_title, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txt_restore_title, mzUserProfileBrandProperties.getLabelFontColor());
        BrandingHelper.setFontSizeToTextView(txt_knowledge_doc_pos, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txt_knowledge_doc_pos, mzUserProfileBrandProperties.getLabelFontColor());

        BrandingHelper.setFontSizeToTextView(txtOrgTypeTitle, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtOrgTypeTitle, mzUserProfileBrandProperties.getLabelFontColor());
        BrandingHelper.setFontSizeToTextView(txtOrgTypeValue, mzUserProfileBrandProperties.getValueFontSize());
        BrandingHelper.setTextColorToTextViewText(txtOrgTypeValue, mzUserProfileBrandProperties.getValueFontColor());

        BrandingHelper.setFontSizeToTextView(txtOrgTitle, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtOrgTitle, mzUserProfileBrandProperties.getLabelFontColor());
        BrandingHelper.setFontSizeToTextView(txtOrgValue, mzUserProfileBrandProperties.getValueFontSize());
        BrandingHelper.setTextColorToTextViewText(txtOrgValue, mzUserProfileBrandProperties.getValueFontColor());


        BrandingHelper.setFontSizeToTextView(txtEmailOptTitle, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtEmailOptTitle, mzUserProfileBrandProperties.getLabelFontColor());

        BrandingHelper.setFontSizeToTextView(txtagreement, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtagreement, mzUserProfileBrandProperties.getLabelFontColor());

        BrandingHelper.setFontSizeToTextView(txtMFAOptTitle, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtMFAOptTitle, mzUserProfileBrandProperties.getLabelFontColor());

        BrandingHelper.setFontSizeToTextView(txtLocaleTitle, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtLocaleTitle, mzUserProfileBrandProperties.getValueFontColor());
        BrandingHelper.setFontSizeToTextView(txtTransientLocaleTitle, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtTransientLocaleTitle, mzUserProfileBrandProperties.getValueFontColor());
        BrandingHelper.setFontSizeToTextView(txtBrandTitle, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtBrandTitle, mzUserProfileBrandProperties.getValueFontColor());
        BrandingHelper.setFontSizeToTextView(txtDateFormat, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtDateFormat, mzUserProfileBrandProperties.getValueFontColor());
        BrandingHelper.setFontSizeToTextView(txtDateTimeFormat, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtDateTimeFormat, mzUserProfileBrandProperties.getValueFontColor());

    }

    /**
     * Reads the user's locale list JSON from the local datasource using the session id. Any
     * exception, such as a missing session, is printed and leaves the locale spinners without an
     * adapter.
     */
    protected void getLocaleListBaseOnUser() {
        try {
            UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
            String strLocaleList = LocalizationHelper.getInstance().datasource.getUserLocales(userSessionInfo.getId());
            displayLocaleList(strLocaleList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Uses the first catalog item of "UserDateFormat" and lets CatalogUtils add empty values and
     * pick the default position. The list is replaced before the adapter is set so the listener
     * indexes the same list the spinner shows; exceptions are swallowed.
     */
    protected void getDateFormats() {
        try {
            List<CatalogItem> lstDateFormatCatalogsItem = CatalogUtils.getInstance().getCatalogsFromDB("UserDateFormat", (AppCompatActivity) getActivity());
            dateFormatsEntryCacheses = new ArrayList<>();
            if (lstDateFormatCatalogsItem != null && lstDateFormatCatalogsItem.size() != 0)
                dateFormatsEntryCacheses.addAll(lstDateFormatCatalogsItem.get(0).getCatalogEntryCaches());
            dateFormatsEntryCacheses = CatalogUtils.getInstance().addEmptyValues(dateFormatsEntryCacheses);

            CatalogAdapter catalogadapter = new CatalogAdapter((AppCompatActivity) getActivity(), dateFormatsEntryCacheses);
            spinnerDateFormat.setAdapter(catalogadapter);
            spinnerDateFormat.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(dateFormatsEntryCacheses));
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Same steps as getDateFormats for the "UserDateTimeFormatType" catalog, feeding the date-time
     * spinner.
     */
    protected void getDateTimeFormats() {
        try {
            List<CatalogItem> lstDateTimeFormatCatalogsItem = CatalogUtils.getInstance().getCatalogsFromDB("UserDateTimeFormatType", (AppCompatActivity) getActivity());
            dateTimeFormatsEntryCacheses = new ArrayList<>();
            if (lstDateTimeFormatCatalogsItem != null && lstDateTimeFormatCatalogsItem.size() != 0)
                dateTimeFormatsEntryCacheses.addAll(lstDateTimeFormatCatalogsItem.get(0).getCatalogEntryCaches());
            dateTimeFormatsEntryCacheses = CatalogUtils.getInstance().addEmptyValues(dateTimeFormatsEntryCacheses);
            CatalogAdapter catalogadapter = new CatalogAdapter((AppCompatActivity) getActivity(), dateTimeFormatsEntryCacheses);
            spinnerDateTimeFormat.setAdapter(catalogadapter);
            spinnerDateTimeFormat.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(dateTimeFormatsEntryCacheses));
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Display list of locale.
     * @param strLocaleList - Locale list string.
     */
    private void displayLocaleList(String strLocaleList) {
        try {
            // Gson gives null for null input, which the next check covers; a parse error is
            // printed and keeps any earlier adapters.
            localesList = new Gson().fromJson(strLocaleList, Locale[].class);
            if (localesList != null) {
                String[] localeStringList = new String[localesList.length];
                for (int i = 0; i < localesList.length; i++) {
                    localeStringList[i] = localesList[i].getName();
                }

                // One adapter feeds both locale spinners, so both show the same order as
                // localesList and their positions map to the same entries.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, localeStringList);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerLocale.setAdapter(dataAdapter);
                spinnerTransientLocale.setAdapter(dataAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get user details
     */
    protected void getUser() {
        // The id read from USER_PREF defaults to the empty string rather than null, so the request
        // is still built when no ID is stored.
        if (userId != null) {
            Bundle args = new Bundle();
            args.putString("userId", userId);
            // Customer logins fetch through the "/user" URL; other logins leave the URL to the
            // task's default.
            if (isCustomerLogin) {
                args.putString("URL", "/user");
            }
            AsyncTaskListener callBack = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {
                }

                @Override
                public void OnTaskCompleted(MizeResponse mizeResponse) {
                    // A null response is ignored. SUCCESS with items fills the form; SUCCESS
                    // without items does nothing; any other status shows the messages from the
                    // response's meta.
                    if (mizeResponse != null) {
                        String strObj;
                        Gson gson = new Gson();
                        if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (mizeResponse.getItems() != null) {
                                strObj = gson.toJson(mizeResponse.getItems());
                                handleGetUserDetailsSuccess(strObj);
                            }
                        } else {
                            strObj = gson.toJson(mizeResponse.getMeta());
                            handleFailureMessage(strObj);
                        }
                    }
                }

                @Override
                public void OnTaskInProgress(int count) {
                }
            };
            GetUserDetailsAsyncTaskPost task = new GetUserDetailsAsyncTaskPost(ProfileNewActivity.getInstance(), args, callBack);
            // Runs on the shared thread pool, so this callback arrives after onCreateView has
            // returned and the views exist.
            task.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
        }
    }

    /**
     * Set spinner values
     */
    private void setSpinnerValues() {
        try {
            // A fresh list is assigned before building the adapter, keeping the title listener's
            // index in step with the rows shown.
            JobCatalogEntryCaches = new ArrayList<>();
            List<CatalogItem> lstJobCatalogsItem = CatalogUtils.getInstance().getCatalogsFromDB("JobTitle", (AppCompatActivity) getActivity());
            if (lstJobCatalogsItem != null && lstJobCatalogsItem.size() != 0)
                JobCatalogEntryCaches.addAll(lstJobCatalogsItem.get(0).getCatalogEntryCaches());
            JobCatalogEntryCaches = CatalogUtils.getInstance().addEmptyValues(JobCatalogEntryCaches);
            CatalogAdapter catalogadapter = new CatalogAdapter((AppCompatActivity) getActivity(), JobCatalogEntryCaches);
            titleSpinner.setAdapter(catalogadapter);
            titleSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(JobCatalogEntryCaches));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles get user details success response.
     *
     * @param strObj Response object.
     */
    private void handleGetUserDetailsSuccess(String strObj) {
        if (strObj != null) {
            try {
                Gson gson = new Gson();
                // The response items are re-parsed as an array of users and only the first is
                // used.
                User[] userProfiles = gson.fromJson(strObj, User[].class);
                if (userProfiles != null) {
                    if (userProfiles.length > 0) {
                        mUser = userProfiles[0];
                        // For customer logins, the first user group's name is copied into a new
                        // Group on that entry, provided every link down to the name is present.
                        if (isCustomerLogin && mUser != null && mUser.getUserGroups() != null && mUser.getUserGroups().size() > 0 && mUser.getUserGroups().get(0) != null && mUser.getUserGroups().get(0).getUserGroup() != null && mUser.getUserGroups().get(0).getUserGroup().getName() != null) {
                            Group mGroup = new Group();
                            mGroup.setName(mUser.getUserGroups().get(0).getUserGroup().getName());
                            mUser.getUserGroups().get(0).setGroup(mGroup);
                        }
                        // Locale, date formats and job titles must be loaded before
                        // updateProfileData, because it preselects spinner rows by searching those
                        // lists; with the order reversed those selections would be skipped.
                        getLocaleListBaseOnUser();
                        getDateFormats();
                        getDateTimeFormats();
                        setSpinnerValues();
                        updateProfileData(userProfiles[0]);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Copies the loaded user into the views and sets each toggle's local flag to match. Most
     * profile-based fields are filled only when the profile exists, but the date-format and
     * date-time-format checks near the end read the profile without that guard.
     */
    private void updateProfileData(User objUser) {
        // The device UUID shown here comes from the main activity's preference, not from the user
        // record.
        if (MainActivity.getMainActivityInstance().getPreference("DEVICE_UUID") != null) {
            txtDeviceIdValue
                    .setText(MainActivity.getMainActivityInstance().getPreference("DEVICE_UUID"));
        }
        if (objUser.getUserProfile() != null) {
            txtUserIdValue.setText(objUser.getLoginId());
            etEmailValue.setText(objUser.getEmail());
            etfirstname.setText(objUser.getUserProfile().getFirstName());
            etmidlename.setText(objUser.getUserProfile().getMiddleName());
            etlastname.setText(objUser.getUserProfile().getLastName());
            // Only an exact "Y" turns the email opt-out on; null or any other value shows off.
            if (YES.equals(objUser.getUserProfile().getEmailOptOut())) {
                isEmailOpt = YES;
                txtEmailOptValue.setText(getActivity().getResources().getString(R.string.sb_toggle_on));
            } else {
                isEmailOpt = NO;
                txtEmailOptValue.setText(getActivity().getResources().getString(R.string.sb_toggle_off));
            }
            // A missing preferences object or a missing recoverKnowledgeTabs value hides the
            // restore row; a missing document position value leaves that toggle as it was.
            if (objUser.getUserPreferences() != null) {
                if (objUser.getUserPreferences().getRecoverKnowledgeTabs() != null) {
                    if (objUser.getUserPreferences().getRecoverKnowledgeTabs().equals(YES)) {
                        isRestoreOpt = YES;
                        txt_restore_opt_value.setText(getActivity().getResources().getString(R.string.sb_toggle_on));
                    } else {
                        isRestoreOpt = NO;
                        txt_restore_opt_value.setText(getActivity().getResources().getString(R.string.sb_toggle_off));
                    }
                } else {
                    layout_restore_Title.setVisibility(View.GONE);
                }
                if (objUser.getUserPreferences().getRecoverDocumentPosition() != null) {
                    if (objUser.getUserPreferences().getRecoverDocumentPosition().equals(YES)) {
                        isDocKnowledgePos = YES;
                        txt_knowledge_doc_pos_value.setText(getActivity().getResources().getString(R.string.sb_toggle_on));
                    } else {
                        isDocKnowledgePos = NO;
                        txt_knowledge_doc_pos_value.setText(getActivity().getResources().getString(R.string.sb_toggle_off));
                    }
                }
            } else {
                layout_restore_Title.setVisibility(View.GONE);
            }
            // For the "KBT" client this only ever checks the box, never clears it; other clients
            // set the MFA toggle and its flag from an exact "Y".
            if (Utils.getInstance().isAClient("KBT")) {
                if ((chk_mfa_opt_in != null) && (objUser.getUserProfile() != null)
                        && (objUser.getUserProfile().getMfaOptIn() != null)
                        && (objUser.getUserProfile().getMfaOptIn().equalsIgnoreCase("Y"))) {
                    chk_mfa_opt_in.setChecked(true);
                }
            } else {
                if ((objUser.getUserProfile().getMfaOptIn() != null)
                        && (objUser.getUserProfile().getMfaOptIn().equals(YES))) {
                    isMFAOpt = YES;
                    txtMFAOptValue.setText(
                            getActivity().getResources().getString(R.string.sb_toggle_on));
                } else {
                    isMFAOpt = NO;
                    txtMFAOptValue.setText(
                            getActivity().getResources().getString(R.string.sb_toggle_off));
                }
            }
            // Locales match by numeric id and the loop does not stop early, so if ids repeat the
            // last match wins.
            if (objUser.getUserProfile().getLocale() != null && localesList != null) {
                for (int i = 0; i < localesList.length; i++) {
                    if (localesList[i].getId() == objUser.getUserProfile().getLocale().getId()) {
                        spinnerLocale.setSelection(i);
                    }
                }
            }

            //Fetch User Addresses
            if (objUser.getAddresses() != null && objUser.getAddresses().size() > 0 && objUser.getAddresses().get(0) != null) {
                EntityAddress objEntityAddress = objUser.getAddresses().get(0).getEntityAddress();
                if (objEntityAddress != null) {
                    adrs_line_oneAuto.setText(objEntityAddress.getAddress1());
                    et_adrs_line_two.setText(objEntityAddress.getAddress2());
                    et_adrs_line_three.setText(objEntityAddress.getAddress3());
                    et_city.setText(objEntityAddress.getCity());
                    et_zip.setText(objEntityAddress.getZip());
                    // Selecting the country by its three-letter code triggers the state lookup for
                    // that country; the state code is stored right after so the state spinner can
                    // match it once states are present.
                    if (objEntityAddress.getCountry() != null && objEntityAddress.getCountry().getCode3() != null && !objEntityAddress.getCountry().getCode3().trim().isEmpty()) {
                        setAdapterForCountrySpinner(objEntityAddress.getCountry().getCode3().trim());
                    }
                    if (objEntityAddress.getState() != null && objEntityAddress.getState().getCode() != null && !objEntityAddress.getState().getCode().trim().isEmpty()) {
                        stateNameNameFetched = objEntityAddress.getState().getCode().trim();
                    }
                    et_mail.setText(objEntityAddress.getEmail());

                    // Phones are read by position: index 0 fills mobile, 1 work and 2 fax, the
                    // same slots savePermanantLocale writes back.
                    if ((objEntityAddress.getAddressPhones() != null)
                            && (objEntityAddress.getAddressPhones().size() > 0)) {
                        if (objEntityAddress.getAddressPhones().get(0) != null) {
                            mobileValue.setText(objEntityAddress.getAddressPhones().get(0).getPhoneValue());
                            mobileExtValue.setText(objEntityAddress.getAddressPhones().get(0).getPhoneExt());
                        }
                        if ((objEntityAddress.getAddressPhones().size() > 1)
                                && objEntityAddress.getAddressPhones().get(1) != null) {
                            workValue.setText(objEntityAddress.getAddressPhones().get(1).getPhoneValue());
                            workExtValue.setText(objEntityAddress.getAddressPhones().get(1).getPhoneExt());
                        }
                        if ((objEntityAddress.getAddressPhones().size() > 2)
                                && objEntityAddress.getAddressPhones().get(2) != null) {
                            faxValue.setText(objEntityAddress.getAddressPhones().get(2).getPhoneValue());
                            faxExtValue.setText(objEntityAddress.getAddressPhones().get(2).getPhoneExt());
                        }
                    }

                }
            }

            // The shipping address fills the shipping block the same way, without a third line or
            // phones.
            if (objUser.getAddresses() != null && objUser.getAddresses().size() > 1 && objUser.getAddresses().get(1) != null) {
                EntityAddress objEntityAddress = objUser.getAddresses().get(1).getEntityAddress();
                if (objEntityAddress != null) {
                    shippingadrs_line_oneAuto.setText(objEntityAddress.getAddress1());
                    et_shippingadrs_line_two.setText(objEntityAddress.getAddress2());
                    shipping_et_city.setText(objEntityAddress.getCity());
                    shipping_et_zip.setText(objEntityAddress.getZip());
                    if (objEntityAddress.getCountry() != null && objEntityAddress.getCountry().getCode3() != null && !objEntityAddress.getCountry().getCode3().trim().isEmpty()) {
                        setAdapterForShippingCountrySpinner(objEntityAddress.getCountry().getCode3().trim());
                    }
                    if (objEntityAddress.getState() != null && objEntityAddress.getState().getCode() != null && !objEntityAddress.getState().getCode().trim().isEmpty()) {
                        shippingstateNameNameFetched = objEntityAddress.getState().getCode().trim();
                    }

                }
            }

        }

        // The transient locale is selected by id among the loaded locales, with the same
        // last-match rule as the permanent locale.
        if (objUser.getTransientLocale() != null && localesList != null) {
            for (int i = 0; i < localesList.length; i++) {
                if (localesList[i].getId() == objUser.getTransientLocale().getId()) {
                    spinnerTransientLocale.setSelection(i);
                }
            }
        }
        // getNameFromCatalog returns the entry code itself when the catalog has no match, so any
        // non-null type code is shown, either as its catalog name or as the raw code.
        if (objUser.getBusinessEntity() != null && objUser.getBusinessEntity().getTypeCode() != null
                && getNameFromCatalog("UserOrganizationType",
                objUser.getBusinessEntity().getTypeCode()) != null) {
            txtOrgTypeValue.setText(getNameFromCatalog("UserOrganizationType",
                    objUser.getBusinessEntity().getTypeCode()));
        }
        if (objUser.getBusinessEntity() != null && objUser.getBusinessEntity().getCode() != null) {
            txtOrgValue.setText(objUser.getBusinessEntity().getCode());
        }
        if (objUser.getExtnlLoginId() != null) {
            edt_external_user_id.setText(objUser.getExtnlLoginId());
        }
        if (objUser.getExtnlLoginPwd() != null) {
            edt_external_user_password.setText(objUser.getExtnlLoginPwd());
        }
        // Brands whose first translation has no name are skipped in both lists, keeping them
        // aligned. Example: brands A named "North", B without a name and C named "South" give
        // names [North, South] and codes [A, C], so spinner position 1 means code C.
        brandCodesArray = new ArrayList<String>();
        brandsArray = new ArrayList<String>();
        // getIntls() is read without a null check, so each user brand is expected to carry a
        // translations array.
        for (int i = 0; objUser.getUserBrands() != null && i < objUser.getUserBrands().size(); i++) {
            if (objUser.getUserBrands().get(i).getIntls().length > 0) {
                if (objUser.getUserBrands().get(i).getIntls()[0].getName() != null) {
                    brandsArray.add(objUser.getUserBrands().get(i).getIntls()[0].getName());
                    brandCodesArray.add(objUser.getUserBrands().get(i).getCode());
                }
            }
        }
        // The first brand marked "Y" is selected if its code is among the listed codes, and its
        // code is saved as BRAND_CODE even when it was skipped for lacking a name.
        if (objUser.getUserBrands() != null) {
            ArrayAdapter<String> dateadapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.spinner_item, brandsArray);
            dateadapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerBrand.setAdapter(dateadapter);
            if (objUser.getUserBrands() != null && objUser.getUserBrands().size() > 0) {
                for (int i = 0; i < objUser.getUserBrands().size(); i++) {
                    if (objUser.getUserBrands().get(i) != null) {
                        if (objUser.getUserBrands().get(i).getIsDefault() != null) {
                            if (objUser.getUserBrands().get(i).getIsDefault().equalsIgnoreCase("Y")) {
                                if (brandCodesArray.indexOf(objUser.getUserBrands().get(i).getCode()) >= 0) {
                                    spinnerBrand.setSelection(brandCodesArray.indexOf(objUser.getUserBrands().get(i).getCode()));
                                }
                                CommonUtilities.getInstance().savePreference(getActivity(), "BRAND_CODE",
                                        objUser.getUserBrands().get(i).getCode());
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Entry codes are compared ignoring case; the selection is applied only when the format
        // lists were loaded by getDateFormats and getDateTimeFormats.
        if (objUser.getUserProfile().getUserDateFormat() != null && dateFormatsEntryCacheses != null) {
            for (int i = 0; i < dateFormatsEntryCacheses.size(); i++) {
                if (dateFormatsEntryCacheses.get(i).getEntryCode().equalsIgnoreCase(
                        objUser.getUserProfile().getUserDateFormat())) {
                    spinnerDateFormat.setSelection(i);
                }
            }
        }
        if (objUser.getUserProfile().getUserDateTimeFormat() != null && dateTimeFormatsEntryCacheses != null) {
            for (int i = 0; i < dateTimeFormatsEntryCacheses.size(); i++) {
                if (dateTimeFormatsEntryCacheses.get(i).getEntryCode().equalsIgnoreCase(
                        objUser.getUserProfile().getUserDateTimeFormat())) {
                    spinnerDateTimeFormat.setSelection(i);
                }
            }
        }

        // Extension codes carry the customer fields: 04 the service-level toggle, 02 the job title
        // matched by entry name, 01 the company name and 03 the shipping company name.
        if (objUser.getExtension() != null) {

            if (objUser.getExtension().getExtn04Code() != null) {
                if (objUser.getExtension().getExtn04Code().equals(YES)) {
                    isServiceLevel = YES;
                    txtagreementValue.setText(
                            getActivity().getResources().getString(R.string.sb_toggle_on));
                } else {
                    isServiceLevel = NO;
                    txtagreementValue.setText(
                            getActivity().getResources().getString(R.string.sb_toggle_off));
                }
            }
            if (objUser.getExtension().getExtn02Code() != null) {
                // JobCatalogEntryCaches is filled by setSpinnerValues earlier in the same success
                // handler, which is why it can be read here.
                for (int n = 0; n < JobCatalogEntryCaches.size(); n++) {
                    if (JobCatalogEntryCaches.get(n).getEntryName().equals(
                            objUser.getExtension().getExtn02Code())) {
                        titleSpinner.setSelection(n);
                    }
                }
            }
            if (objUser.getExtension().getExtn01Code() != null) {
                etcompanyname.setText(objUser.getExtension().getExtn01Code());
            }
            if (objUser.getExtension().getExtn03Code() != null) {
                etshippingcompanyname.setText(objUser.getExtension().getExtn03Code());
            }

        }


    }


    /**
     * Joins the short description of every app message with a trailing newline each, so messages
     * "A" and "B" show as "A\nB\n"; with no messages nothing is shown.
     */
    private void handleFailureMessage(String s) {
        Meta objMeta = new Gson().fromJson(s, Meta.class);
        if (objMeta.getAppMessages() != null && objMeta.getAppMessages().size() > 0) {
            String shortDesc = "";
            for (int i = 0; i < objMeta.getAppMessages().size(); i++) {
                shortDesc = shortDesc + objMeta.getAppMessages().get(i).getShortDesc() + "\n";
            }
            CommonUtilities.getInstance()
                    .showDialog(ProfileNewActivity.getInstance(), "", "", shortDesc, "OK");
        }
    }

    /**
     * Under FEATURE_AGCO_CLIENT, destroying this fragment also closes the profile activity and
     * returns the main activity to its home fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(AccessControlManager.getInstance ().isFeatureIncluded (ChannelConnectActivity.getInstance(),"FEATURE_AGCO_CLIENT")){
            ProfileNewActivity.getInstance().finish();
            ChannelConnectActivity.getInstance().moveToFragment(ChannelConnectActivity.getInstance().getHomeFragment ());
        }
    }

    /**
     * The menu exists only for non-customer logins. Save and Apply titles take localized labels
     * when available, and FEATURE_AGCO_CLIENT hides Save and keeps Apply always shown.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!isCustomerLogin) {
            getActivity().getMenuInflater().inflate(R.menu.user_menu, menu);
            MenuItem saveItem = menu.findItem(R.id.saveItem);
            MenuItem item = menu.findItem(R.id.item_overflow_menu_icon);
            CXBranding.getInstance().setOverFlowMenuIcon(getActivity(), item);
            if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_Save)) != null) {
                saveItem.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_Save)));
            }

            MenuItem applyItem = menu.findItem(R.id.applyItem);
            if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_Apply)) != null) {
                applyItem.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_Apply)));
            }
            if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_AGCO_CLIENT")){
                saveItem.setVisible(false);
                applyItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            if (isCustomerLogin) {
                applyItem.setVisible(false);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save consumes the event in both branches; the "KBT" client goes through the
        // one-time-code check, any other client validates the full form and then saves. Apply
        // sends only transient choices.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.saveItem) {
            if (Utils.getInstance().isAClient("KBT")) {
                if (isCustomerLogin) {
                    // A "KBT" customer needs only email, first and last name to pass before the
                    // one-time-code check; a non-customer skips validation and goes straight to
                    // it.
                    emailValidation.setVisibility(View.GONE);
                    firstNameValidation.setVisibility(View.GONE);
                    lastNameValidation.setVisibility(View.GONE);
                    if (isValidateData()) {
                        generateOTP(userSessionInfo,false);
                    }
                } else {
                    generateOTP(userSessionInfo,false);
                }

            } else {
                // Every message is hidden before validating because isValidatefields only ever
                // makes failing messages visible.
                titleValidation.setVisibility(View.GONE);
                firstNameValidation.setVisibility(View.GONE);
                lastNameValidation.setVisibility(View.GONE);
                addressValidation.setVisibility(View.GONE);
                zipValidation.setVisibility(View.GONE);
                mobileValidation.setVisibility(View.GONE);
                companyValidation.setVisibility(View.GONE);
                cityValidation.setVisibility(View.GONE);
                stateValidation.setVisibility(View.GONE);
                countryValidation.setVisibility(View.GONE);
                shippingcountryValidation.setVisibility(View.GONE);
                shippingcompanyValidation.setVisibility(View.GONE);
                shippingcityValidation.setVisibility(View.GONE);
                shippingstateValidation.setVisibility(View.GONE);
                shippingzipValidation.setVisibility(View.GONE);
                shippingaddressValidation.setVisibility(View.GONE);
                if (isValidatefields()) {
                    savePermanantLocale();
                }
            }
            return true;
        }
        if (item.getItemId() == R.id.applyItem) {
            saveTransientLocaleService();
            return true;
        }
        return false;
    }


    /**
     * Persists the biometric flag only when device security is a feature; callers reach this after
     * authentication succeeds.
     */
    private void saveDevicePrefenceValues() {
        if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(),"ENABLE_DEVICE_SECURITY")){
            if (isBiometricOpt) {
                CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceSecurityEnable", true);
            } else {
                CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceSecurityEnable", false);
            }
        }
    }

    /**
     * All three checks run without short-circuiting so every failing field shows its message in
     * one pass; the result is their conjunction.
     */
    private boolean isValidateData() {
        boolean isemailVal = isValidateEmail();
        boolean isfirstnameVal = false;
        boolean islastnameVal = false;

        if (!isemailVal) {
            emailValidation.setVisibility(View.VISIBLE);
        }
        isfirstnameVal = isValidateFirstName();
        if (!isfirstnameVal) {
            firstNameValidation.setVisibility(View.VISIBLE);
        }

        islastnameVal = isValidateLastName();
        if (!islastnameVal) {
            lastNameValidation.setVisibility(View.VISIBLE);
        }
        return (isemailVal && isfirstnameVal && islastnameVal);
    }


	/**
	 * Runs all sixteen checks before combining them, so every empty billing, shipping and name
	 * field is flagged at once; the caller must have hidden old messages first.
	 */
	private boolean isValidatefields() {
		boolean isValidate = false;
		boolean addressLine1 = isValidateAddress();
		if(!addressLine1){
			addressValidation.setVisibility(View.VISIBLE);
		}

		boolean zip = isValidateZip();
		if(!zip)
		{
			zipValidation.setVisibility(View.VISIBLE);
		}


		boolean mobile = isValidateMobile();
		if(!mobile)
		{
			mobileValidation.setVisibility(View.VISIBLE);
		}
		boolean company = isValidateCompany();
		if(!company)
		{
			companyValidation.setVisibility(View.VISIBLE);
		}
		boolean city = isValidateCity();
		if(!city)
		{
			cityValidation.setVisibility(View.VISIBLE);
		}

		boolean isState = isValidatestate();
		if (!isState)
			stateValidation.setVisibility(View.VISIBLE);

		boolean isFirstName=isValidateFirstName();
		if(!isFirstName)
		{
			firstNameValidation.setVisibility(View.VISIBLE);
		}
		boolean isLastName=isValidateLastName();
		if(!isLastName)
		{
			lastNameValidation.setVisibility(View.VISIBLE);
		}
		boolean isTitle=isValidatetitle();
		if(!isTitle){
			titleValidation.setVisibility(View.VISIBLE);
		}

		boolean isCountry = isValidatecountry();
		if (!isCountry)
			countryValidation.setVisibility(View.VISIBLE);
		boolean shippingcountry=isValidateshippingcountry();
		if (!shippingcountry)
			shippingcountryValidation.setVisibility(View.VISIBLE);

		boolean shippingcity = isValidateshippingCity();
		if (!shippingcity)
			shippingcityValidation.setVisibility(View.VISIBLE);
		boolean	shippingstate= isValidateshippingstate();
		if (!shippingstate)
			shippingstateValidation.setVisibility(View.VISIBLE);
		boolean shippingcompany = isValidateshippingCompany();
		if (!shippingcompany)
			shippingcompanyValidation.setVisibility(View.VISIBLE);

		boolean shippingAddressLine1 = isValidateshippingAddress();
		if (!shippingAddressLine1)
			shippingaddressValidation.setVisibility(View.VISIBLE);

		boolean shippingzip = isValidateShippingZip();
		if (!shippingzip)
			shippingzipValidation.setVisibility(View.VISIBLE);
		if (addressLine1 && zip && mobile && company  && city && isState && isFirstName  && isLastName && isTitle && isCountry && shippingzip && shippingAddressLine1 && shippingcountry && shippingcity && shippingcompany && shippingstate) {
			isValidate = true;
		}

		return isValidate;

	}

	/**
	 * A field passes only when its trimmed text is non-empty, so "   " fails; the same rule is
	 * used by each text-field validator below.
	 */
	private boolean isValidateEmail() {
		boolean isvalidate = false;
		if (etEmailValue != null && etEmailValue.getText() != null
				&& etEmailValue.getText().toString() != null
				&& !etEmailValue.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}
	private boolean isValidateFirstName() {
		boolean isvalidate = false;
		if (etfirstname != null && etfirstname.getText() != null
				&& etfirstname.getText().toString() != null
				&& !etfirstname.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}

	private boolean isValidateLastName() {
		boolean isvalidate = false;
		if (etlastname != null && etlastname.getText() != null
				&& etlastname.getText().toString() != null
				&& !etlastname.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}
	private boolean isValidateshippingAddress() {
		boolean isvalidate = false;
		if (shippingadrs_line_oneAuto != null && shippingadrs_line_oneAuto.getText() != null
				&& shippingadrs_line_oneAuto.getText().toString() != null
				&& !shippingadrs_line_oneAuto.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}
	private boolean isValidateAddress() {
		boolean isvalidate = false;
		if (adrs_line_oneAuto != null && adrs_line_oneAuto.getText() != null
				&& adrs_line_oneAuto.getText().toString() != null
				&& !adrs_line_oneAuto.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}
	private boolean isValidateShippingZip() {
		boolean isvalidate = false;
		if (shipping_et_zip != null && shipping_et_zip.getText() != null
				&& shipping_et_zip.getText().toString() != null
				&& !shipping_et_zip.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}
	private boolean isValidateZip() {
		boolean isvalidate = false;
		if (et_zip != null && et_zip.getText() != null
				&& et_zip.getText().toString() != null
				&& !et_zip.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}
	private boolean isValidateMobile() {
		boolean isvalidate = false;
		if (mobileValue != null && mobileValue.getText() != null
				&& mobileValue.getText().toString() != null
				&& !mobileValue.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}
	private boolean isValidateCompany() {
		boolean isvalidate = false;
		if (etcompanyname != null && etcompanyname.getText() != null
				&& etcompanyname.getText().toString() != null
				&& !etcompanyname.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}
	private boolean isValidateshippingCompany() {
		boolean isvalidate = false;
		if (etshippingcompanyname != null && etshippingcompanyname.getText() != null
				&& etshippingcompanyname.getText().toString() != null
				&& !etshippingcompanyname.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}
	private boolean isValidateCity() {
		boolean isvalidate = false;
		if (et_city != null && et_city.getText() != null
				&& et_city.getText().toString() != null
				&& !et_city.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}
	private boolean isValidateshippingCity() {
		boolean isvalidate = false;
		if (shipping_et_city != null && shipping_et_city.getText() != null
				&& shipping_et_city.getText().toString() != null
				&& !shipping_et_city.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}
	/**
	 * The title, country and state checks read the strings kept by the spinner listeners; a blank
	 * placeholder row leaves them empty and the check fails.
	 */
	private boolean isValidatetitle() {
		boolean isvalidate = false;
		if(titleSpinner!=null){
			if (title != null && !title.isEmpty()) {
				isvalidate = true;
			}
		}
		return isvalidate;
	}

	private boolean isValidatecountry() {
		boolean isvalidate = false;
		if(countrySpinner !=null){
			if (country != null && !country.isEmpty()) {
				isvalidate = true;
			}
		}
		return isvalidate;
	}
	private boolean isValidatestate() {
		boolean isvalidate = false;
		if(stateSpinner!=null){
			if (state != null && !state.isEmpty()) {
				isvalidate = true;
			}
		}
		return isvalidate;
	}
	private boolean isValidateshippingstate() {
		boolean isvalidate = false;
		if(shipping_stateSpinner!=null){
			if (shippingstate != null && !shippingstate.isEmpty()) {
				isvalidate = true;
			}
		}
		return isvalidate;
	}
	private boolean isValidateshippingcountry() {
		boolean isvalidate = false;
		if(shipping_countrySpinner !=null){
			if (shippingcountry != null && !shippingcountry.isEmpty()) {
				isvalidate = true;
			}
		}
		return isvalidate;
	}

	/**
	 * Copies the form into mUser, serializes it and posts it in "PERMANANT" mode. On success it
	 * stores locale preferences, updates the session and relabels the screen; on failure it shows
	 * the response's messages.
	 */
	public void savePermanantLocale() {
		AsyncTaskListener mAsyncTaskListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int progress) {

			}

			@Override
			public void OnTaskCompleted(MizeResponse taskResponse) {
				if (taskResponse != null) {
					Gson gson = new Gson();
					if (taskResponse.getMeta().getStatus()
							.equalsIgnoreCase("SUCCESS")) {
						// A first app message with severity above 2 and a short description is
						// shown; otherwise a fixed "Saved Successfully" text is used.
						if (taskResponse.getMeta().getAppMessages() != null
								&& taskResponse.getMeta().getAppMessages().size() > 0
								&& taskResponse.getMeta().getAppMessages().get(0) != null
								&& taskResponse.getMeta().getAppMessages().get(0).getSeverity() != null &&
								taskResponse.getMeta().getAppMessages().get(0).getSeverity() > 2
								&& taskResponse.getMeta().getAppMessages().get(0).getShortDesc() !=null) {
							CommonUtilities.getInstance().showDialog(getActivity(), "Success", "Info",
									taskResponse.getMeta().getAppMessages().get(0).getShortDesc(), "Ok");
						}else {
							CommonUtilities.getInstance().showDialog(getActivity(), "Success", "Info",
									"Saved Successfully", "Ok");
						}


						// Order matters: locale preferences are stored before
						// refreshLocalizationData reloads the local data and relabels the screen;
						// customers also get name, email and MFA copied into the session.
						updatePermanatLocalePreferences();
						updateDateTimeFormat(taskResponse.getItems());
						refreshLocalizationData();
						if(isCustomerLogin){
							updateUserSessionInformation(taskResponse.getItems());
						}
					} else {
						String errormessage = gson.toJson(taskResponse.getMeta());
						handleFailureMessage(errormessage);
					}

				}
			}
		};

		Bundle urlParams = new Bundle();

		// When mUser is null the bundle stays empty and the request still runs without USER_OBJ.
		if (mUser != null) {
			if (Utils.getInstance().isAClient("encompass")) {
				mUser.setExtnlLoginId(edt_external_user_id.getText().toString());
				mUser.setExtnlLoginPwd(edt_external_user_password.getText().toString());
			}

			// Fields are copied only while visible, so a hidden field keeps the value loaded from
			// the server instead of sending blank text.
			if (etEmailValue != null && etEmailValue.getText() != null && etEmailValue.getVisibility() == View.VISIBLE) {
				mUser.setEmail(etEmailValue.getText().toString().trim());
			}

			if (mUser.getUserProfile() != null) {
				if (etfirstname != null && etfirstname.getText() != null && etfirstname.getVisibility() == View.VISIBLE) {
					mUser.getUserProfile().setFirstName(
							etfirstname.getText().toString().trim());
				}

				if (etmidlename != null && etmidlename.getText() != null && etmidlename.getVisibility() == View.VISIBLE) {
					mUser.getUserProfile().setMiddleName(
							etmidlename.getText().toString().trim());
				}
				if (etlastname != null && etlastname.getText() != null && etlastname.getVisibility() == View.VISIBLE) {
					mUser.getUserProfile().setLastName(
							etlastname.getText().toString().trim());
				}
				// For a "KBT" customer the MFA opt-in is reset to "N" and set to "Y" only when the
				// checkbox is checked at save time.
				if (Utils.getInstance().isAClient("KBT") && isCustomerLogin) {
					mUser.getUserProfile().setMfaOptIn("N");
					if (chk_mfa_opt_in!=null && chk_mfa_opt_in.isChecked()) {
						mUser.getUserProfile().setMfaOptIn("Y");
					}
				}

				if (isCustomerLogin) {
					adrs_line_oneAuto.getText();
					shippingadrs_line_oneAuto.getText();

					// An existing billing address object is reused so its other properties travel
					// back unchanged; a new one is created only when none exists.
					EntityAddress residentEntAddress = null;
					if (mUser.getAddresses() != null && mUser.getAddresses().size() > 0 &&
							mUser.getAddresses().get(0) != null && mUser.getAddresses().get(0).getEntityAddress() != null) {
						residentEntAddress = mUser.getAddresses().get(0).getEntityAddress();
					} else {
						residentEntAddress = new EntityAddress();
					}
					residentEntAddress.setAddress1(adrs_line_oneAuto.getText() != null ? adrs_line_oneAuto.getText().toString().trim() : "");
					residentEntAddress.setAddress2(et_adrs_line_two.getText() != null ? et_adrs_line_two.getText().toString().trim() : "");
					residentEntAddress.setAddress3(et_adrs_line_three.getText() != null ? et_adrs_line_three.getText().toString().trim() : "");
					residentEntAddress.setCity(et_city.getText() != null ? et_city.getText().toString().trim() : "");
					residentEntAddress.setZip(et_zip.getText() != null ? et_zip.getText().toString().trim() : "");
					residentEntAddress.setEmail(et_mail.getText() != null ? et_mail.getText().toString().trim() : "");

					// The code at the selected position is written even for the blank row, whose
					// code is "", so clearing the state sends an empty code rather than keeping
					// the old one.
					if (stateSpinner != null) {
						if (stateCodes != null && stateCodes.length > 0) {
							String code = stateCodes[stateSpinner.getSelectedItemPosition()];
							if (code != null) {
								if (residentEntAddress.getState() == null) {
									residentEntAddress.setState(new State());
								}
								residentEntAddress.getState().setCode(code);
							}
						}
					}
					if (countrySpinner != null) {
						if (countryCodes != null && countryCodes.length > 0) {
							String code = countryCodes[countrySpinner.getSelectedItemPosition()];
							// As for state, a missing Country object is created before its code is set.
							if (code != null) {
								if (residentEntAddress.getCountry() == null) {
									residentEntAddress.setCountry(new Country());
								}
								residentEntAddress.getCountry().setCode3(code);
							}
						}
					}

					// The shipping address follows the same reuse rule at index 1 of the address
					// list.
					EntityAddress shippingEntAddress = null;
					if (mUser.getAddresses() != null && mUser.getAddresses().size() > 1 &&
							mUser.getAddresses().get(1) != null && mUser.getAddresses().get(1).getEntityAddress() != null) {
						shippingEntAddress = mUser.getAddresses().get(1).getEntityAddress();
					} else {
						shippingEntAddress = new EntityAddress();
					}
					shippingEntAddress.setAddress1(shippingadrs_line_oneAuto.getText() != null ? shippingadrs_line_oneAuto.getText().toString().trim() : "");
					shippingEntAddress.setAddress2(et_shippingadrs_line_two.getText() != null ? et_shippingadrs_line_two.getText().toString().trim() : "");
					shippingEntAddress.setCity(shipping_et_city.getText() != null ? shipping_et_city.getText().toString().trim() : "");
					shippingEntAddress.setZip(shipping_et_zip.getText() != null ? shipping_et_zip.getText().toString().trim() : "");
					if (shipping_stateSpinner != null) {
						if (shippingstateCodes != null && shippingstateCodes.length > 0) {
							String code = shippingstateCodes[shipping_stateSpinner.getSelectedItemPosition()];
							if (code != null) {
								if (shippingEntAddress.getState() == null) {
									shippingEntAddress.setState(new State());
								}
								shippingEntAddress.getState().setCode(code);
							}
						}
					}
					if (shipping_countrySpinner != null) {
						if (shippingcountryCodes != null && shippingcountryCodes.length > 0) {
							String code = shippingcountryCodes[shipping_countrySpinner.getSelectedItemPosition()];
							if (code != null) {
								if (shippingEntAddress.getCountry() == null) {
									shippingEntAddress.setCountry(new Country());
								}
								shippingEntAddress.getCountry().setCode3(code);
							}
						}
					}
					// Phones are written by slot: mobile replaces index 0, work index 1 and fax
					// index 2 when those exist, otherwise they are appended. Starting from an
					// empty list, the three blocks append in that order and land in slots 0, 1 and
					// 2.
					List<EntityAddressPhone> entityAddressPhones = null;
					if (residentEntAddress.getAddressPhones() != null) {
						entityAddressPhones = residentEntAddress.getAddressPhones();
					} else {
						entityAddressPhones = new LinkedList<EntityAddressPhone>();
					}

					if (mobileValue.getText() != null || mobileExtValue.getText() != null) {
						EntityAddressPhone entityAddressPhone = new EntityAddressPhone();
						entityAddressPhone.setPhoneType("Mobile");
						entityAddressPhone.setPhoneValue(((mobileValue.getText() != null) && !mobileValue.getText().toString().trim().isEmpty()) ? mobileValue.getText().toString().trim() : "");
						entityAddressPhone.setPhoneExt(((mobileExtValue.getText() != null) && !mobileExtValue.getText().toString().trim().isEmpty()) ? mobileExtValue.getText().toString().trim() : "");
						if (entityAddressPhones.size() > 0 && entityAddressPhones.get(0) != null) {
							entityAddressPhones.set(0, entityAddressPhone);
						} else {
							entityAddressPhones.add(entityAddressPhone);
						}
					}

					if (workValue.getText() != null	|| workExtValue.getText() != null) {
						EntityAddressPhone entityAddressPhone = new EntityAddressPhone();
						entityAddressPhone.setPhoneType("Work");
						entityAddressPhone.setPhoneValue(((workValue.getText() != null) && !workValue.getText().toString().trim().isEmpty()) ? workValue.getText().toString().trim() : "");
						entityAddressPhone.setPhoneExt(((workExtValue.getText() != null) && !workExtValue.getText().toString().trim().isEmpty()) ? workExtValue.getText().toString().trim() : "");
						if (entityAddressPhones.size() > 1 && entityAddressPhones.get(1) != null) {
							entityAddressPhones.set(1, entityAddressPhone);
						} else {
							entityAddressPhones.add(entityAddressPhone);
						}
					}
					if (faxValue.getText() != null || faxExtValue.getText() != null) {
						EntityAddressPhone entityAddressPhone = new EntityAddressPhone();
						entityAddressPhone.setPhoneType("Fax");
						entityAddressPhone.setPhoneValue(((faxValue.getText() != null) && !faxValue.getText().toString().trim().isEmpty()) ? faxValue.getText().toString().trim() : "");
						entityAddressPhone.setPhoneExt(((faxExtValue.getText() != null) && !faxExtValue.getText().toString().trim().isEmpty()) ? faxExtValue.getText().toString().trim() : "");
						if (entityAddressPhones.size() > 2 && entityAddressPhones.get(2) != null) {
							entityAddressPhones.set(2, entityAddressPhone);
						} else {
							entityAddressPhones.add(entityAddressPhone);
						}
					}

					residentEntAddress.setAddressPhones(entityAddressPhones);
					// A missing address list or entry at index 0 is added first; a newly built
					// resident address reaches the user only through this call.
					if (mUser.getAddresses() == null) {
						mUser.setAddresses(new LinkedList<UserAddress>());
					}
					if (mUser.getAddresses().isEmpty()) {
						mUser.getAddresses().add(new UserAddress());
					}
					mUser.getAddresses().get(0).setEntityAddress(residentEntAddress);

					// Company names, the shipping address and the title are stored only when the
					// user has an extension; without one they never reach the request.
					if (mUser.getExtension() != null) {
						if (etcompanyname != null && etcompanyname.getText() != null && etcompanyname.getVisibility() == View.VISIBLE) {
							mUser.getExtension().setExtn01Code(
									etcompanyname.getText().toString().trim());
						}
						if (etshippingcompanyname != null && etshippingcompanyname.getText() != null && etshippingcompanyname.getVisibility() == View.VISIBLE) {
							mUser.getExtension().setExtn03Code(
									etshippingcompanyname.getText().toString().trim());
						}

						// The shipping address is attached only when an extension exists; a missing
						// entry at index 1 is added first.
						if (mUser.getAddresses().size() < 2) {
							mUser.getAddresses().add(new UserAddress());
						}
						mUser.getAddresses().get(1).setEntityAddress(shippingEntAddress);


						// The title stored here is the job-title entry name kept by the title
						// spinner listener.
						mUser.getExtension().setExtn02Code(title);

					}
				}
			}
			Gson gson = new Gson();
			String userjson = gson.toJson(mUser);
			// The whole user, including unchanged fields, is sent; customers use the "/user" URL
			// as in getUser.
			urlParams.putString("USER_OBJ", userjson);
			if(isCustomerLogin) {
				urlParams.putString("URL", "/user");
			}

		}
		SaveUserProfileAsyncTaskPost task = new SaveUserProfileAsyncTaskPost(
				(AppCompatActivity) getActivity(), "PERMANANT", urlParams,
				mAsyncTaskListener);
		task.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
	}


    /**
     * The first response item is round-tripped through Gson to turn the untyped object into a
     * User. Its date formats and preferences are copied into the session, which is saved as
     * USER_SESSION_INFO whenever the session exists; exceptions are printed.
     */
    private void updateDateTimeFormat(List list) {
        if (list != null && list.size() > 0 && list.get(0) != null) {
            try {
                String profileString = new Gson().toJson(list.get(0));
                User profileUser=new Gson().fromJson(profileString,User.class);
                if(profileUser!=null) {
                    if (userSessionInfo != null) {
                        if (profileUser.getUserProfile() != null && userSessionInfo.getUserProfile() != null) {
                            if (profileUser.getUserProfile().getUserDateFormat() != null) {
                                userSessionInfo.getUserProfile().setUserDateFormat(profileUser.getUserProfile().getUserDateFormat());
                            }
                            if (profileUser.getUserProfile().getUserDateTimeFormat() != null) {
                                userSessionInfo.getUserProfile().setUserDateTimeFormat(profileUser.getUserProfile().getUserDateTimeFormat());
                            }
                            if(profileUser.getUserPreferences()!=null){
                                userSessionInfo.setUserPreferences(profileUser.getUserPreferences());
                            }
                        }
                        String userSessionInfoAsString = new Gson().toJson(userSessionInfo);
                        CommonUtilities.getInstance().savePreference(ChannelConnectActivity.getInstance(), "USER_SESSION_INFO", userSessionInfoAsString);

                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * For customer logins, copies the saved name and email, both trimmed, plus first, last and
     * middle names, MFA opt-in and preferences into the session, then stores it as
     * USER_SESSION_INFO.
     */
    private void updateUserSessionInformation(List list){
        if (list != null && list.size() > 0 && list.get(0) != null) {
            try {
                String profileString = new Gson().toJson(list.get(0));
                User profileUser=new Gson().fromJson(profileString,User.class);
                if(profileUser!=null) {
                    if (userSessionInfo != null) {
                        if (profileUser.getName() != null) {
                            userSessionInfo.setName(profileUser.getName().trim());
                        }
                        if(profileUser.getEmail()!=null) {
                            userSessionInfo.setEmail(profileUser.getEmail().trim());
                        }
                        if (profileUser.getUserProfile() != null && userSessionInfo.getUserProfile() != null) {
                            if (profileUser.getUserProfile().getFirstName() != null) {
                                userSessionInfo.getUserProfile().setFirstName(profileUser.getUserProfile().getFirstName());
                            }
                            if (profileUser.getUserProfile().getLastName() != null) {
                                userSessionInfo.getUserProfile().setLastName(profileUser.getUserProfile().getLastName());
                            }
                            if (profileUser.getUserProfile().getMiddleName() != null) {
                                userSessionInfo.getUserProfile().setMiddleName(profileUser.getUserProfile().getMiddleName());
                            }
                            if (profileUser.getUserProfile().getMfaOptIn() != null) {
                                userSessionInfo.getUserProfile().setMfaOptIn(profileUser.getUserProfile().getMfaOptIn());
                            }
                            if(profileUser.getUserPreferences()!=null){
                                userSessionInfo.setUserPreferences(profileUser.getUserPreferences());
                            }
                        }
                        String userSessionInfoAsString = new Gson().toJson(userSessionInfo);
                        CommonUtilities.getInstance().savePreference(ChannelConnectActivity.getInstance(), "USER_SESSION_INFO", userSessionInfoAsString);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends only the transient locale id, the transient brand code and, for "encompass", external
     * credentials, using "TEMP" mode. Under FEATURE_AGCO_CLIENT the internal name must be valid
     * first, otherwise the method shows the message and returns without a request.
     */
    public void saveTransientLocaleService(){
        if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
            //Code for checking internal user name validation
            if (!isInternalUserNameValid()) {
                String msg = LocalizationHelper.getInstance().getLocaleString(ProfileNewActivity.getInstance(), R.string.name_validation_locale, R.string.name_validation);
                txtNameValidation.setText(msg);
                txtNameValidation.setVisibility(View.VISIBLE);
                return;
            }
            txtNameValidation.setVisibility(View.GONE);
            // Save the internal user name
            CommonUtilities.getInstance().saveIntenalNameForApp(ProfileNewActivity.getInstance(), etNameValue.getText().toString());
            // Update the CouchDB name when CouchDB is in use
            if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "USE_COUCHDB")) {
                CouchDBUpdate.getInstance().UpdateCDBName(ProfileNewActivity.getInstance(), getupdatedCouchDBName());
            }
            // Hide the soft keyboard
            imm.hideSoftInputFromWindow(etNameValue.getWindowToken(), 0);
        }
        JSONObject jsonObject=new JSONObject();
        try {
            if(mUser!=null) {
                // getTransientLocale() is dereferenced directly; loadUserFromSharedPref always
                // sets a transient locale, and the transient locale spinner listener replaces it
                // on each pick.
                jsonObject.put("transientLocale", mUser.getTransientLocale().getId());
                if(mUser.getTransientBrand()!=null && mUser.getTransientBrand().getCode() !=null) {
                    jsonObject.put("transientBrand", mUser.getTransientBrand().getCode());
                }else{
                    jsonObject.put("transientBrand", "");

                }
            }
            if(Utils.getInstance().isAClient("encompass")) {
                jsonObject.put("extnlLoginId", edt_external_user_id.getText().toString());
                jsonObject.put("extnlLoginPwd", edt_external_user_password.getText().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncTaskListener listener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int percentageDone) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response)
            {
                if (response != null) {
                    Gson gson = new Gson();
                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))
                    {
                        // A first app message with a short description is shown; otherwise a fixed
                        // "Applied Successfully" text is used, and then preferences and labels
                        // follow the applied locale.
                        if(response.getMeta().getAppMessages()!=null && response.getMeta().getAppMessages().size()>0 && response.getMeta().getAppMessages().get(0)!=null && response.getMeta().getAppMessages().get(0).getShortDesc()!=null) {
                            CommonUtilities.getInstance().showDialog(UserProfileFragment.this.getActivity(), "Success", "Info", response.getMeta().getAppMessages().get(0).getShortDesc(), "Ok");
                        }else{
                            CommonUtilities.getInstance().showDialog(UserProfileFragment.this.getActivity(), "Success", "Info", "Applied Successfully", "Ok");
                        }
                        updateTransientLocalePreferences();
                        refreshLocalizationData();
                    } else {
                        String errorMsg = gson.toJson(response.getMeta());
                        handleFailureMessage(errorMsg);
                    }
                }
            }

        };
        Bundle args=new Bundle();
        args.putString("USER_OBJ",jsonObject.toString());
        SaveUserProfileAsyncTaskPost serviceTask=new SaveUserProfileAsyncTaskPost((AppCompatActivity) getActivity(),"TEMP",args,listener);
        serviceTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
    }
    /**
     * Stores the permanent locale's language and country codes as LANG_CODE and COUNTRY_CODE;
     * getCountry and the state queries read these to request localized names.
     */
    private void updatePermanatLocalePreferences(){
        if (mUser.getUserProfile().getLocale() != null) {
            if(mUser.getUserProfile().getLocale().getLanguageCode()!=null){
                CommonUtilities.getInstance().savePreference(getActivity(), "LANG_CODE", mUser.getUserProfile().getLocale().getLanguageCode());
            }
            if(mUser.getUserProfile().getLocale().getCountryCode()!=null){
                CommonUtilities.getInstance().savePreference(getActivity(), "COUNTRY_CODE", mUser.getUserProfile().getLocale().getCountryCode());
            }

        }
    }
    /**
     * Stores the transient locale's codes and id in preferences and mirrors it into the session's
     * transient locale, whose id is a string. An id of 0 is treated as unset, so 42 is saved as
     * "42" while 0 skips both the id and the session update.
     */
    private void updateTransientLocalePreferences() {

        if (mUser.getTransientLocale() != null) {
            if(mUser.getTransientLocale().getLanguageCode()!=null){
                CommonUtilities.getInstance().savePreference(getActivity(), "LANG_CODE", mUser.getTransientLocale().getLanguageCode());
            }
            if(mUser.getTransientLocale().getCountryCode()!=null){
                CommonUtilities.getInstance().savePreference(getActivity(), "COUNTRY_CODE", mUser.getTransientLocale().getCountryCode());
            }
            if(mUser.getTransientLocale().getId()!=0){
                CommonUtilities.getInstance().savePreference(getActivity(), "LOCALE_ID", mUser.getTransientLocale().getId()+"");
            }
            if (userSessionInfo != null&&mUser.getTransientLocale().getId()!=0) {
                if (userSessionInfo.getTransientLocale() == null) {
                    userSessionInfo.setTransientLocale(new com.selvimex.domain.common.Locale());
                }
                userSessionInfo.getTransientLocale().setId(String.valueOf(mUser.getTransientLocale().getId()));
                userSessionInfo.getTransientLocale().setCountryCode(mUser.getTransientLocale().getCountryCode());
                userSessionInfo.getTransientLocale().setName(mUser.getTransientLocale().getName());
                userSessionInfo.getTransientLocale().setLanguageCode(mUser.getTransientLocale().getLanguageCode());
                userSessionInfo.getTransientLocale().setLanguageCode2(mUser.getTransientLocale().getLanguageCode2());
                userSessionInfo.getTransientLocale().setIsActive(mUser.getTransientLocale().getIsActive());
                String userSessionInfoAsString = new Gson().toJson(userSessionInfo);
                CommonUtilities.getInstance().savePreference(ChannelConnectActivity.getInstance(), "USER_SESSION_INFO", userSessionInfoAsString);

            }
        }
    }

    /**
     * Each label is replaced only when localization has a value, otherwise the layout's text
     * stays. The name title and hint always receive a string because getLocaleString takes a
     * fallback resource.
     */
    private void displayLocaleLabels() {


        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_UserId)) != null) {
            txtUserIdTitle.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getActivity().getResources().getString(R.string.Label_UserId)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_Device_Uid)) != null) {
            txtDeviceIdTitle.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getActivity().getResources().getString(R.string.Label_Device_Uid)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_Email)) != null) {
            txtEmailTitle.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getActivity().getResources().getString(R.string.Label_Email)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_OrgType)) != null) {
            txtOrgTypeTitle.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getActivity().getResources().getString(R.string.Label_OrgType)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_Organization)) != null) {
            txtOrgTitle.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getActivity().getResources().getString(R.string.Label_Organization)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_Locale)) != null) {
            txtLocaleTitle.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getActivity().getResources().getString(R.string.Label_Locale)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_Brand)) != null) {
            txtBrandTitle.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getActivity().getResources().getString(R.string.Label_Brand)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_dateFormat))!=null){
            txtDateFormat.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getActivity().getResources().getString(R.string.Label_dateFormat)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_dateTimeFormat))!=null){
            txtDateTimeFormat.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getActivity().getResources().getString(R.string.Label_dateTimeFormat)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.locale_rem_my_opn_tabs))!=null){
            txt_restore_title.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.locale_rem_my_opn_tabs)));
        }

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.rem_position_knowldge))!=null){
            txt_knowledge_doc_pos.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.rem_position_knowldge)));
        }
        final String msg = LocalizationHelper.getInstance().getLocaleString(ProfileNewActivity.getInstance(), R.string.username_locale_lable, R.string.username);
        txtNameTitle.setText(msg);
        final String setInternalNamehintMsg = LocalizationHelper.getInstance().getLocaleString(ProfileNewActivity.getInstance(), R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER, R.string.name_hint);
        etNameValue.setHint(setInternalNamehintMsg);
        setScreenName();
        // Only non-customer logins have a menu, so only they rebuild it to pick up localized Save
        // and Apply titles.
        if(!isCustomerLogin) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Falls back to the literal "User Profile" when no localized label exists.
     */
    private void setScreenName() {
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_UserProfile)) != null) {
            ProfileNewActivity.text_actionbar_title.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getActivity().getResources().getString(R.string.Label_UserProfile)));

        }else{
            ProfileNewActivity.text_actionbar_title.setText("User Profile");

        }
    }

    /**
     * The local cache is reloaded before relabeling so the labels read the newly stored locale's
     * data.
     */
    private void refreshLocalizationData() {
        CacheHandler.getInstance().initializeLocalData(getActivity());
        displayLocaleLabels();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The lock check runs on each resume unless the biometric prompt flag is set. A tick
        // result or any error other than those named below records that a device lock exists and
        // shows the security row.
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_DEVICE_SECURITY")) {
            DeviceSecurityListener securityListener = new DeviceSecurityListener() {
                @Override
                public void onAuthenticationSuccess(boolean isButtonTick, int securityType,CharSequence passCode) {
                    if (isButtonTick) {
                        CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled", true);
                        ll_security_setting.setVisibility(View.VISIBLE);
                    } else {
                        CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled", false);
                        ll_security_setting.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onBiometricError(int errorCode) {
                    // 11: no biometrics enrolled, 12: no biometric hardware, 1: hardware unavailable
                    if ((errorCode == 11 || errorCode == 12) && !DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                        CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled", false);
                        ll_security_setting.setVisibility(View.GONE);
                    } else if (errorCode == 1) {
                        CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled", false);
                        ll_security_setting.setVisibility(View.GONE);
                    } else{
                        CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled", true);
                        ll_security_setting.setVisibility(View.VISIBLE);
                    }

                }
            };
            if (!CommonUtilities.getInstance().getDevicePreferenceFlag(getActivity(), "isEnableBiometricPrompt"))
                verifyDeviceScreenLockEnabled(securityListener);
        }
    }

    /**
     * DeviceSecurityUtils is initialized with this fragment before each check; this passes false
     * to checkBiometricExistence, while the toggle's authentication passes true.
     */
    private void verifyDeviceScreenLockEnabled(DeviceSecurityListener securityListener) {
        DeviceSecurityUtils.getInstance().init(this);
        DeviceSecurityUtils.getInstance().checkBiometricExistence(this,false, securityListener);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The view takes focus so key events reach it. Only the release of the back key finishes the
     * activity and consumes the event; other keys return false and pass through.
     */
    public void addBackKeyListener(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
    }
    // Show the session details and rebuild the user from them
    private void displayProfileData() {
        try {
            if (userSessionInfo != null)
            {
                txtUserIdValue.setText(userSessionInfo.getLoginId());
                etEmailValue.setText(userSessionInfo.getEmail());
                // The transient locale id is preferred and the permanent locale id is the
                // fallback. A non-numeric id throws inside parseInt, and the catch then also skips
                // building mUser.
                if(userSessionInfo.getTransientLocale()!=null&&userSessionInfo.getTransientLocale().getId()!=null)
                {
                    setTransientLocaleSpinnerValue(Integer.parseInt(userSessionInfo.getTransientLocale().getId()));
                }
                else if(userSessionInfo.getLocale()!=null&&userSessionInfo.getLocale().getId()!=null)
                {
                    setTransientLocaleSpinnerValue(Integer.parseInt(userSessionInfo.getLocale().getId()));
                }
            }
            if (CommonUtilities.getDeviceUID(ChannelConnectActivity.getInstance()) != null) {

                txtDeviceIdValue.setText(CommonUtilities.getDeviceUID(ChannelConnectActivity.getInstance()));
            }
            mUser = loadUserFromSharedPref(userSessionInfo);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Builds a new User holding only a transient locale, a transient brand and the session's
     * profile. With a session, the transient locale and brand are always non-null even when their
     * values are missing; with no session the user is empty.
     */
    private User loadUserFromSharedPref(UserSessionInfo userSessionInfo) {
        User user = new User();
        if (userSessionInfo != null) {
            Locale transientLocale = new Locale();
            if(userSessionInfo.getTransientLocale()!=null){
                if(userSessionInfo.getTransientLocale().getId()!=null){
                    transientLocale.setId(Integer.parseInt(userSessionInfo.getTransientLocale().getId()));
                }
                if(userSessionInfo.getTransientLocale().getCountryCode()!=null){
                    transientLocale.setCountryCode(userSessionInfo.getTransientLocale().getCountryCode());
                }
                if(userSessionInfo.getTransientLocale().getName()!=null){
                    transientLocale.setName(userSessionInfo.getTransientLocale().getName());
                }

                if(userSessionInfo.getTransientLocale().getIsActive()!=null){
                    transientLocale.setIsActive(userSessionInfo.getTransientLocale().getIsActive());
                }
                if(userSessionInfo.getTransientLocale().getLanguageCode()!=null){
                    transientLocale.setLanguageCode(userSessionInfo.getTransientLocale().getLanguageCode());
                }
            }
            user.setTransientLocale(transientLocale);
            TransientBrand transientBrand=new TransientBrand();
            if(userSessionInfo.getTransientBrand()!=null && userSessionInfo.getTransientBrand().getCode()!=null){
                transientBrand.setCode(userSessionInfo.getTransientBrand().getCode());
            }
            user.setTransientBrand(transientBrand);
            user.setUserProfile(userSessionInfo.getUserProfile());
        }
        return user;
    }
    /**
     * Selects the first locale whose id matches and stops; nothing happens when locales have not
     * been loaded yet.
     */
    private void setTransientLocaleSpinnerValue(int localeID)
    {
        if(localesList!=null && localesList.length>0)
        {
            for(int i=0;i<localesList.length;i++)
            {
                if(localesList[i].getId()==localeID)
                {
                    spinnerTransientLocale.setSelection(i);
                    break;
                }
            }
        }
    }


    /**
     * Looks through the first catalog item's entries for a code match, ignoring case, and returns
     * its name; when nothing matches, the code itself is returned.
     */
    private String getNameFromCatalog(String catlogName, String entryCode) {
        List<CatalogItem> items = LocalizationHelper.getInstance().datasource. getCatalogs(ChannelConnectActivity.getInstance(), catlogName);
        List<CatalogEntryCaches> catlogValues = ((items != null) && (items.size() != 0)) ?items.get(0).getCatalogEntryCaches():null ;
        if (catlogValues != null) {
            for (int i = 0; i < catlogValues.size(); i++) {
                if (catlogValues.get(i).getEntryCode().equalsIgnoreCase(entryCode)) {
                    return catlogValues.get(i).getEntryName();
                }
            }
        }
        return entryCode;
    }

    /**
     * Valid only when the name field is visible and its trimmed text is non-empty.
     */
    public boolean isInternalUserNameValid() {
        if (etNameValue != null && etNameValue.getVisibility() == View.VISIBLE && etNameValue.getText() != null
                && !etNameValue.getText().toString().trim().isEmpty()) {
            return true;
        } else
            return false;
    }

    /**
     * Reached from the back arrow when the stored internal name is empty. If the field already
     * holds a name that has not been saved, the REQUIRED_SELECT text is shown; otherwise the
     * name-required text is shown.
     */
    public void displayUserNameValidation() {
        if (isInternalUserNameValid()) {
            txtNameValidation.setText(LocalizationHelper.getInstance().getLocaleString(ProfileNewActivity.getInstance(), R.string.REQUIRED_SELECT_LOCALE, R.string.REQUIRED_SELECT));
        } else {
            txtNameValidation.setText(LocalizationHelper.getInstance().getLocaleString(ProfileNewActivity.getInstance(),R.string.name_validation_locale, R.string.name_validation));
        }
        txtNameValidation.setVisibility(View.VISIBLE);
    }


    /**
     * Joins the base instance, login id, tenant id, business entity code and internal name with
     * "_", passing the last two through getCouchDBSupportedName, then formats the result; it
     * returns null without a session or base instance.
     */
    public String getupdatedCouchDBName() {
        String baseInstanceName = CommonUtilities.getInstance().getBaseInstance(ProfileNewActivity.getInstance());
        if (userSessionInfo != null && baseInstanceName != null) {

            String name = baseInstanceName  + "_" + userSessionInfo.getLoginId() + "_" +
                    userSessionInfo.getTenant().getId() + "_" +
                    CommonUtilities.getInstance().getCouchDBSupportedName(userSessionInfo.getBusinessEntity().getCode()) + "_" +
                    CommonUtilities.getInstance().getCouchDBSupportedName(CommonUtilities.getInstance().getIntenalNameForApp(ProfileNewActivity.getInstance()));

            return CouchDBUpdate.getInstance().getFormatedString(name);
        }
        return null;
    }
    /**
     * A code is required when the profile MFA opt-in is "Y" and the email field differs from the
     * session email, or when the MFA checkbox was pressed to checked; otherwise the profile is
     * saved at once. Example: opt-in "Y", unchanged email and an untouched box skips the code.
     */
    private void generateOTP(UserSessionInfo userSessionInfo, boolean regenerateFlag) {

        if ((userSessionInfo.getUserProfile() != null && userSessionInfo.getUserProfile().getMfaOptIn() != null && checkEmailUpdated(userSessionInfo.getUserProfile().getMfaOptIn().equals(YES))) || isMFAChecked) {
            Utils.getInstance().generateMFAOTP((AppCompatActivity) getActivity(), "", "Email", userSessionInfo, new AsyncTaskListener() {

                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    if (response != null && response.getMeta() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                        try {
                            // A missing "email" key makes get throw, which is caught and printed,
                            // and the dialog is not shown.
                            JSONObject mfaDataObject = new JSONObject(new Gson().toJson(response.getItems().get(0)));
                            String email, mobile;
                            if ("Email".equalsIgnoreCase("Email")) {
                                email = (String) mfaDataObject.get("email");
                            } else {
                                mobile = (String) mfaDataObject.get("mobileNumber");
                            }
                            // Resend calls pass true, so a new code is sent without opening a
                            // second dialog.
                            if (!regenerateFlag) {
                                showOTPDialog("Email", userSessionInfo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (response != null) {
                        // Any non-SUCCESS or incomplete response that arrived is passed to
                        // handleFailureData, and no dialog is shown.
                        Utils.getInstance().handleFailureData(getActivity(), response.getMeta());
                    }

                }
            });
        } else {
            savePermanantLocale();
        }
    }

    /**
     * The dialog cannot be cancelled by touching outside it. Both the verify and submit buttons
     * check the code and both resend controls request a new one; the validation label is kept in a
     * field so authenticOTP can show errors in it.
     */
    private void showOTPDialog(final String via, final UserSessionInfo userSessionInfo) {
        TextView otp_verify_icon_close, otp_verify_title_text, resendOTPtxt;
        Button btn_submit, btn_resend;
        EditText otpText;

        Button verifyOTPButton;
        AlertDialog.Builder verifyOTPDialog = new AlertDialog.Builder(getActivity());
        verifyOTPDialog.setTitle(getActivity().getResources().getString(R.string.multi_factor_authentication_title));
        verifyOTPDialog.setCancelable(false);
        AlertDialog alertDialog = verifyOTPDialog.create();

        View verifyOTPLayout = getLayoutInflater().inflate(R.layout.otp_verify_fragment, null);
        otp_verify_title_text = (TextView) verifyOTPLayout.findViewById(R.id.otp_verify_title_text);
        resendOTPtxt = (TextView) verifyOTPLayout.findViewById(R.id.resendOTPtxt);
        otp_verify_icon_close = (TextView) verifyOTPLayout.findViewById(R.id.otp_verify_icon_close);
        otp_verify_icon_close.setTypeface(typeFace);
        otp_verify_icon_close.setVisibility(View.VISIBLE);
        otp_validation = (TextView) verifyOTPLayout.findViewById(R.id.otp_validation);
        otpText = (EditText) verifyOTPLayout.findViewById(R.id.otpText);
        verifyOTPButton = (Button) verifyOTPLayout.findViewById(R.id.verifyOTPButton);
        btn_submit = (Button) verifyOTPLayout.findViewById(R.id.btn_submit);
        btn_resend = (Button) verifyOTPLayout.findViewById(R.id.btn_resend);

        otp_verify_title_text.setText(getResources().getString(R.string.MSG_MFA_CODE));

        alertDialog.setView(verifyOTPLayout);

        verifyOTPButton.setText(LocalizationHelper.getInstance().getLocaleString( getResources().getString(R.string.SUBMIT_LABEL_LOCALE), getResources().getString(R.string.SUPPORT_SUBMIT)));
        resendOTPtxt.setText(LocalizationHelper.getInstance().getLocaleString( getResources().getString(R.string.LOCALE_LABEL_RESEND), getResources().getString(R.string.STRING_RESEND)));

        resendOTPtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generateOTP(userSessionInfo, true);
            }
        });

        verifyOTPButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String otpTextString = otpText.getText().toString();
                if (!otpTextString.isEmpty()) {
                    authenticOTP(alertDialog, otpTextString, via, userSessionInfo);
                } else {
                    Toast.makeText(getActivity(), "Please Enter OTP", Toast.LENGTH_LONG).show();
                }
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the verify button, submit trims the entered code before checking it.
                String otpTextString = "";
                if (otpText != null && otpText.getText() != null) {
                    otpTextString = otpText.getText().toString().trim();
                }
                if (!otpTextString.isEmpty()) {
                    authenticOTP(alertDialog, otpTextString, via, userSessionInfo);
                } else {
                    Toast.makeText(getActivity(), "Please Enter OTP", Toast.LENGTH_LONG).show();
                }
            }
        });

        btn_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generateOTP(userSessionInfo, true);
            }
        });


        otp_verify_icon_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing without verifying puts the session email back, undoing an email change
                // that was waiting for the code.
                if (!isOTPVerified)
                    etEmailValue.setText(userSessionInfo.getEmail());
                alertDialog.dismiss();


            }
        });

        alertDialog.show();
    }

    /**
     * On success the profile is saved and the dialog closed. On failure only messages coded
     * OTP_VALIDATE_ERROR are shown, and the dialog stays open for another try.
     */
    private void authenticOTP(final AlertDialog alertDialog, String otpValue, String via, UserSessionInfo userSessionInfo) {
        Utils.getInstance().verifyMFAOTP((AppCompatActivity) getActivity(), "", via, otpValue, userSessionInfo, new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {
                otp_validation.setText("");
                otp_validation.setVisibility(View.GONE);

            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (response != null && response.getMeta() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    isOTPVerified = true;
                    savePermanantLocale();
                    alertDialog.cancel();

                } else {
                    if (response != null && response.getMeta() != null && response.getMeta().getAppMessages() != null) {
                        for (AppMessage errMsg : response.getMeta().getAppMessages()) {
                            if (errMsg != null && errMsg.getShortDesc() != null) {
                                if (errMsg.getCode() != null && errMsg.getCode().equalsIgnoreCase("OTP_VALIDATE_ERROR")) {
                                    otp_validation.setText(errMsg.getShortDesc());
                                    otp_validation.setVisibility(View.VISIBLE);
                                    isOTPVerified = false;
                                }

                            }
                        }

                    }

                }

            }
        });

    }

    /**
     * Requests countries localized by the stored LANG_CODE and COUNTRY_CODE. Example: "en" and
     * "US" give {"intls":[{"locale":{"languageCode":"en","countryCode":"US"}}]}; a non-success
     * response leaves the country spinners unset.
     */
    private void getCountry() {

        RetrieveCountryListListener retrieveCountriesResult = new RetrieveCountryListListener() {

            @Override
            public void onRetrieveAllCountriesAsList(MizeResponse response) {
                if (response != null && response != null && response.getMeta() != null && response.getMeta().getStatus() != null) {
                    if (response.getItems() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        String countries = new Gson().toJson(response.getItems());
                        updateCountry(countries);
                    }
                }
            }
        };
        String jsonArray = "{\"intls\":[{\"locale\":{\"languageCode\":\"" + CommonUtilities.getInstance().getPreference(getActivity(), "LANG_CODE") + "\",\"countryCode\":\"" + CommonUtilities.getInstance().getPreference(getActivity(), "COUNTRY_CODE") + "\"}}]}";
        Bundle countryNamesQueryParam = new Bundle();
        countryNamesQueryParam.putString("json", jsonArray);
        RetrieveCountries retrieveCountriesAPIRequest = new RetrieveCountries(retrieveCountriesResult);
        retrieveCountriesAPIRequest.getListOfCountries(getActivity(), countryNamesQueryParam);
    }

    /**
     * Billing and shipping get identical arrays with a blank first row; both spinners are then
     * built with no code, so each selects the matching country from mUser's addresses or the blank
     * row.
     */
    private void updateCountry(String response) {
        try {
            Country[] countries = new Gson().fromJson(response, Country[].class);
            countryNames = new String[countries.length + 1];
            countryCodes = new String[countries.length + 1];
            shippingcountryNames = new String[countries.length + 1];
            shippingcountryCodes = new String[countries.length + 1];
            countryNames[0] = "";
            countryCodes[0] = "";
            shippingcountryNames[0] = "";
            shippingcountryCodes[0] = "";
            for (int i = 0; i < countries.length; i++) {
                countryNames[i + 1] = countries[i].getName();
                countryCodes[i + 1] = countries[i].getCode3();
                shippingcountryNames[i + 1] = countries[i].getName();
                shippingcountryCodes[i + 1] = countries[i].getCode3();
            }
            setAdapterForCountrySpinner();
            setAdapterForShippingCountrySpinner();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing null makes the spinner select the country stored on mUser's first address.
     */
    protected void setAdapterForCountrySpinner() {
        setAdapterForCountrySpinner(null);

    }

    /**
     * Guarantees at least a blank row and rebuilds the adapter, then selects by three-letter code
     * ignoring case: the given code, else the first address's code, else the blank row. A match
     * also rebuilds the state spinner from the state arrays currently held.
     */
    protected void setAdapterForCountrySpinner(String countryCode) {
        try {
            boolean flag = false;
            if (countryNames == null || countryNames.length == 0) {
                countryNames = new String[1];
                countryNames[0] = "";
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner_layout,countryNames);
            countrySpinner.setAdapter(adapter);

            if (countryCode == null) {

                if (mUser == null || mUser.getAddresses() == null || mUser.getAddresses().size() <= 0 || mUser.getAddresses().get(0) == null || mUser.getAddresses().get(0).getEntityAddress() == null || mUser.getAddresses().get(0).getEntityAddress().getCountry() == null) {
                    countrySpinner.setSelection(0);
                    return;
                } else {
                    countryCode = mUser.getAddresses().get(0).getEntityAddress().getCountry().getCode3();
                    if (countryCode == null) {
                        countrySpinner.setSelection(0);
                        return;
                    }
                }

            }
            if (countryCodes != null) {
                for (int i = 0; i < countryCodes.length; i++) {
                    if (countryCode.equalsIgnoreCase(countryCodes[i])) {
                        countrySpinner.setSelection(i);
                        flag = true;
                        break;
                    }
                }
            }
            if (flag) {
                setAdapterForStateSpinner();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Passing null makes the shipping spinner select the country stored on mUser's second address.
     */
    protected void setAdapterForShippingCountrySpinner() {
        setAdapterForShippingCountrySpinner(null);
    }
   /**
    * Shipping counterpart of setAdapterForCountrySpinner, reading the fallback code from the
    * second address and rebuilding the shipping state spinner on a match.
    */
   protected void setAdapterForShippingCountrySpinner(String shippingcountryCode) {

        try {
            boolean flag = false;
            if (shippingcountryNames == null || shippingcountryNames.length == 0) {
                shippingcountryNames = new String[1];
                shippingcountryNames[0] = "";
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner_layout, shippingcountryNames);

            shipping_countrySpinner.setAdapter(adapter);

            if (shippingcountryCode == null) {

                // the shipping address is the second entry of the address list
                if (mUser == null || mUser.getAddresses() == null || mUser.getAddresses().size() <= 1 || mUser.getAddresses().get(1) == null
                        || mUser.getAddresses().get(1).getEntityAddress() == null || mUser.getAddresses().get(1).getEntityAddress().getCountry() == null) {
                    shipping_countrySpinner.setSelection(0);
                    return;
                } else {
                    shippingcountryCode = mUser.getAddresses().get(1).getEntityAddress().getCountry().getCode3();
                    if (shippingcountryCode == null) {
                        shipping_countrySpinner.setSelection(0);
                        return;
                    }

                }
            }
            if (shippingcountryCodes != null) {
                for (int i = 0; i < shippingcountryCodes.length; i++) {
                    if (shippingcountryCode.equalsIgnoreCase(shippingcountryCodes[i])) {
                        shipping_countrySpinner.setSelection(i);
                        flag = true;
                        break;
                    }
                }
            }
            if (flag) {
                setAdapterForShippingStateSpinner();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     /**
      * Queries states for the three-letter code at the selected country position with the same
      * locale block as getCountry. Example: position 2 of ["", "FRA", "IND"] sends "code3":"IND".
      * A non-success status clears the states back to a single blank row.
      */
     private void getStates() {
        try {
            RetreiveStateListener retreiveStateListener = new RetreiveStateListener() {

                @Override
                public void onRetreiveListOfStates(MizeResponse response) {
                    if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null) {
                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            String states = new Gson().toJson(response.getItems());
                            handleStateList(states);
                        } else {
                            stateCodes = null;
                            stateNames = null;
                            setAdapterForStateSpinner();
                        }

                    }

                }
            };
            String jsonArray = "{\"code3\":\"" + countryCodes[countrySpinner.getSelectedItemPosition()] + "\""
                    + "," + "\"intls\":[{\"locale\":{\"languageCode\":\"" + CommonUtilities.getInstance().getPreference(getActivity(), "LANG_CODE") + "\",\"countryCode\":\"" + CommonUtilities.getInstance().getPreference(getActivity(), "COUNTRY_CODE") + "\"}}]}";
            Bundle retreiveStateParams = new Bundle();
            retreiveStateParams.putString("json", jsonArray);
            RetrieveStates stateRequest = new RetrieveStates(
                    retreiveStateListener);
            stateRequest.getListOfStates(getActivity(), retreiveStateParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shipping counterpart of getStates, keyed by the shipping country's selected position and
     * filling the shipping state arrays.
     */
    private void getShippingStates() {
        try {
            RetreiveStateListener retreiveStateListener = new RetreiveStateListener() {

                @Override
                public void onRetreiveListOfStates(MizeResponse response) {
                    if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null) {
                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            String shippingstates = new Gson().toJson(response.getItems());
                            handleShippingStateList(shippingstates);
                        } else {
                            shippingstateCodes = null;
                            shippingstateNames = null;
                            setAdapterForShippingStateSpinner();
                        }

                    }

                }
            };
            String jsonArray = "{\"code3\":\"" + shippingcountryCodes[shipping_countrySpinner.getSelectedItemPosition()] + "\""
                    + "," + "\"intls\":[{\"locale\":{\"languageCode\":\"" + CommonUtilities.getInstance().getPreference(getActivity(), "LANG_CODE") + "\",\"countryCode\":\"" + CommonUtilities.getInstance().getPreference(getActivity(), "COUNTRY_CODE") + "\"}}]}";

            Bundle retreiveStateParams = new Bundle();
            retreiveStateParams.putString("json", jsonArray);
            RetrieveStates stateRequest = new RetrieveStates(retreiveStateListener);

            stateRequest.getListOfStates(getActivity(), retreiveStateParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the shipping state arrays with a blank first row so positions stay aligned with the
     * spinner, then rebuilds the spinner.
     */
    private void handleShippingStateList(String response) {
        try {
            State[] shippingstates = new Gson().fromJson(response, State[].class);
            shippingstateNames = new String[shippingstates.length + 1];
            shippingstateCodes = new String[shippingstates.length + 1];
            shippingstateNames[0] = "";
            shippingstateCodes[0] = "";
            for (int i = 0; i < shippingstates.length; i++) {
                shippingstateNames[i + 1] = shippingstates[i].getName();
                shippingstateCodes[i + 1] = shippingstates[i].getCode();
            }
            setAdapterForShippingStateSpinner();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the billing state arrays with a blank first row so spinner position p maps to
     * stateNames[p] and stateCodes[p], then rebuilds the spinner.
     */
    private void handleStateList(String response) {
        try {
            State[] states = new Gson().fromJson(response, State[].class);
            stateNames = new String[states.length + 1];
            stateCodes = new String[states.length + 1];
            stateNames[0] = "";
            stateCodes[0] = "";
            for (int i = 0; i < states.length; i++) {
                stateNames[i + 1] = states[i].getName();
                stateCodes[i + 1] = states[i].getCode();
            }
            setAdapterForStateSpinner();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Selection priority is the fetched state text, matched against codes or names, then the first
     * address's state code. state is assigned here too, so it is correct before the listener
     * fires; if the selected row is blank, state is cleared.
     */
    protected void setAdapterForStateSpinner() {
        try {
            if (stateNames == null || stateNames.length == 0) {
                stateNames = new String[1];
                stateNames[0] = "";
                state = "";
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner_layout, stateNames);
            stateSpinner.setAdapter(adapter);
            if ((stateNameNameFetched != null) && !stateNameNameFetched.trim().isEmpty()) {
                if (stateNames != null) {
                    for (int i = 0; i < stateNames.length; i++) {
                        if ((stateCodes[i] != null) && stateCodes[i].equalsIgnoreCase(stateNameNameFetched) || (stateNames[i] != null) && stateNames[i].equalsIgnoreCase(stateNameNameFetched)) {
                            stateSpinner.setSelection(i);
                            state = stateNames[i];
                            break;

                        }
                    }
                }
            } else {
                if ((mUser != null) && (mUser.getAddresses() != null) && (mUser.getAddresses().size() > 0) && (mUser.getAddresses().get(0) != null) &&
                        (mUser.getAddresses().get(0).getEntityAddress() != null) && (mUser.getAddresses().get(0).getEntityAddress().getState() != null)) {
                    String statecode = mUser.getAddresses().get(0).getEntityAddress().getState().getCode();
                    if (statecode != null) {
                        for (int i = 0; i < stateNames.length; i++) {
                            if (stateCodes[i] != null && statecode.equalsIgnoreCase(stateCodes[i])) {
                                stateSpinner.setSelection(i);
                                state = stateNames[i];
                                break;
                            }
                        }

                    }
                }
            }
            if ((stateSpinner != null) && (stateSpinner.getSelectedItem().equals(""))) {
                stateSpinner.setSelection(0);
                state = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // shipping address start ....
    protected void setAdapterForShippingStateSpinner() {
        try {
            if (shippingstateNames == null || (shippingstateNames != null && shippingstateNames.length == 0)) {
                shippingstateNames = new String[1];
                shippingstateNames[0] = "";
                shippingstate = "";
            }
            ArrayAdapter<String> aa = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner_layout, shippingstateNames);
            shipping_stateSpinner.setAdapter(aa);
            if (shippingstateNameNameFetched != null && !shippingstateNameNameFetched.trim().isEmpty()) {
                if (shippingstateNames != null) {
                    for (int i = 0; i < shippingstateNames.length; i++) {
                        if ((shippingstateCodes[i] != null && shippingstateCodes[i].equalsIgnoreCase(shippingstateNameNameFetched))
                                || (shippingstateNames[i] != null && shippingstateNames[i].equalsIgnoreCase(shippingstateNameNameFetched))) {
                            shipping_stateSpinner.setSelection(i);
                            shippingstate = shippingstateNames[i];
                            break;
                        }
                    }
                }
            } else if (mUser != null && mUser.getAddresses() != null && mUser.getAddresses().size() > 1 && mUser.getAddresses().get(1) != null &&
                    mUser.getAddresses().get(1).getEntityAddress() != null &&
                    mUser.getAddresses().get(1).getEntityAddress().getState() != null) {
                String code = mUser.getAddresses().get(1).getEntityAddress().getState().getCode();
                if (code != null) {
                    for (int i = 0; i < shippingstateNames.length; i++) {
                        String stateCode = shippingstateCodes[i];
                        if (stateCode != null && code.equalsIgnoreCase(stateCode)) {
                            shipping_stateSpinner.setSelection(i);
                            shippingstate = shippingstateNames[i];
                            break;
                        }
                    }
                }
            }
            if (shipping_stateSpinner != null && shipping_stateSpinner.getSelectedItem().equals("")) {
                shipping_stateSpinner.setSelection(0);
                shippingstate = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a place-details request from the service properties, asking only for the name and
     * address components of the chosen place id; no request is made when the properties are
     * missing. A result with status "ok", ignoring case, fills the billing fields.
     */
    private void fetchAddress(String place_id) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            Properties properties = CommonUtilities.getInstance().getServiceProperties(getActivity(), "google_api_services.properties");
            if (properties != null) {
                stringBuilder.append(properties.getProperty("PLACES_API_BASE"))
                        .append(properties.getProperty("PLACES_API_TYPE_DETAILS"))
                        .append("/json")
                        .append("?key=" + properties.getProperty("API_KEY"))
                        .append("&placeid=" + place_id)
                        .append("&fields=name,address_component");

                new FetchAddressAsyncTask<>((AppCompatActivity) getActivity(), stringBuilder.toString(), new FetchAddressListener() {
                    @Override
                    public void onAddressFetched(String result) {
                        if (result != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.optString("status") != null && jsonObject.optString("status").equalsIgnoreCase("ok") && jsonObject.optString("result") != null) {
                                    AutoPopulateAddresses autoPopulateAddresses = new Gson().fromJson(jsonObject.getString("result"), AutoPopulateAddresses.class);
                                    populateAddress(autoPopulateAddresses);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shipping counterpart of fetchAddress, sending the same details request and filling the
     * shipping fields.
     */
    private void fetchShippingAddress(String place_id) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            Properties properties = CommonUtilities.getInstance().getServiceProperties(getActivity(), "google_api_services.properties");
            if (properties != null) {
                stringBuilder.append(properties.getProperty("PLACES_API_BASE"))
                        .append(properties.getProperty("PLACES_API_TYPE_DETAILS"))
                        .append("/json")
                        .append("?key=" + properties.getProperty("API_KEY"))
                        .append("&placeid=" + place_id)
                        .append("&fields=name,address_component");

                new FetchAddressAsyncTask<>((AppCompatActivity) getActivity(), stringBuilder.toString(), new FetchAddressListener() {
                    @Override
                    public void onAddressFetched(String result) {
                        if (result != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.optString("status") != null && jsonObject.optString("status").equalsIgnoreCase("ok") && jsonObject.optString("result") != null) {
                                    AutoPopulateAddresses autoPopulateAddresses = new Gson().fromJson(jsonObject.getString("result"), AutoPopulateAddresses.class);
                                    populateShippingAddress(autoPopulateAddresses);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter is detached while the place name is set so the programmatic text does not start
     * a new suggestion lookup. sublocality_level_1 fills line two, administrative_area_level_2
     * line three, locality the city and postal_code the zip; administrative_area_level_1 is kept
     * for state matching, and the country name is turned into a three-letter code.
     */
    private void populateAddress(AutoPopulateAddresses address) {
        try {
            String countryName = "";
            adrs_line_oneAuto.setAdapter(null);
            adrs_line_oneAuto.setText(address.getName());
            adrs_line_oneAuto.setAdapter(placesAutocompleteAdapter);

            for (AddressComponents components : address.getAddress_components()) {
                if (components.getTypes().contains("sublocality_level_1")) {
                    et_adrs_line_two.setText(components.getLong_name());
                }
                if (components.getTypes().contains("administrative_area_level_2")) {
                    et_adrs_line_three.setText(components.getLong_name());
                }
                if (components.getTypes().contains("administrative_area_level_1")) {
                    stateNameNameFetched = components.getLong_name();
                }
                if (components.getTypes().contains("locality")) {
                    et_city.setText(components.getLong_name());
                }
                if (components.getTypes().contains("postal_code")) {
                    et_zip.setText(components.getLong_name());
                }
                if (components.getTypes().contains("country")) {
                    countryName = components.getLong_name();
                }
            }

            String countryCode = getCountryCode(countryName);
            if (countryCode != null && !countryCode.trim().isEmpty()) {
                setAdapterForCountrySpinner(countryCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same mapping as populateAddress for the shipping form, which has no third line, so
     * administrative_area_level_2 is not used.
     */
    private void populateShippingAddress(AutoPopulateAddresses address) {
        try {
            String countryName = "";
            shippingadrs_line_oneAuto.setAdapter(null);
            shippingadrs_line_oneAuto.setText(address.getName());
            shippingadrs_line_oneAuto.setAdapter(placesAutocompleteAdapterShipping);

            for (AddressComponents components : address.getAddress_components()) {
                if (components.getTypes().contains("sublocality_level_1")) {
                    et_shippingadrs_line_two.setText(components.getLong_name());
                }
                if (components.getTypes().contains("administrative_area_level_1")) {
                    shippingstateNameNameFetched = components.getLong_name();
                }
                if (components.getTypes().contains("locality")) {
                    shipping_et_city.setText(components.getLong_name());
                }
                if (components.getTypes().contains("postal_code")) {
                    shipping_et_zip.setText(components.getLong_name());
                }
                if (components.getTypes().contains("country")) {
                    countryName = components.getLong_name();
                }
            }

            String countryCode = getCountryCode(countryName);
            if (countryCode != null && !countryCode.trim().isEmpty()) {
                setAdapterForShippingCountrySpinner(countryCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the given text against each stored country's code, three-letter code or name,
     * ignoring case, and returns the first match's three-letter code. It reads the COUNTRY_LIST
     * preference, not the list fetched by getCountry, and returns null when nothing matches.
     */
    private String getCountryCode(String countryName) {
        Country[] countries = null;
        try {
            Gson gson = new Gson();
            countries = gson.fromJson(CommonUtilities.getInstance().getPreference(getActivity(), "COUNTRY_LIST"), Country[].class);
            if (countries != null && countries.length > 0) {
                for (Country country : countries) {
                    if (country.getCode().equalsIgnoreCase(countryName) ||
                            country.getCode3().equalsIgnoreCase(countryName) ||
                            country.getName().equalsIgnoreCase(countryName)) {
                        return country.getCode3();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            countries = null;
        }
        return null;
    }

    /**
     * The bundle supplies the texts for the prompt shown when location is off. Only the final
     * callback, where isCanLoadNextLocation is false, fills the billing fields.
     */
    private void setCurrentLocation() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "GPS settings");
        bundle.putString("message", "GPS is not enabled. Do you want to go to settings menu?");
        bundle.putString("button_one", "Settings");
        bundle.putString("button_two", "Cancel");
        MZLocationListener locationListener = new MZLocationListener() {

            @Override
            public void onRecieveCurrentLocation(String address, Location location) {
            }

            @Override
            public void onRecieveCurrentAdrdressLocation(List<Address> addressList, Location location, boolean isCanLoadNextLocation) {
                try {
                    if (!isCanLoadNextLocation) {
                        if (addressList != null && addressList.size() > 0 && addressList.get(0) != null) {
                            if (addressList.get(0).getAddressLine(0) != null && !addressList.get(0).getAddressLine(0).trim().isEmpty()) {
                                String address = addressList.get(0).getAddressLine(0).trim();
                                StringBuilder stringBuilder = new StringBuilder();
                                StringTokenizer stringTokenizer = new StringTokenizer(address, ",");
                                // The first address line is cut to its first two comma-separated
                                // parts. Example: "12 Main St, Springfield, IL 62701" becomes "12
                                // Main St, Springfield". A line without a comma leaves the builder
                                // empty, so the whole trimmed line is kept.
                                if (stringTokenizer.countTokens() > 1) {
                                    for (int i = 0; stringTokenizer.hasMoreElements() && i <= 1; i++) {
                                        String token = stringTokenizer.nextToken();
                                        stringBuilder.append(token != null ? (token+","): "");
                                    }
                                }
                                if(stringBuilder.toString()!=null && !stringBuilder.toString().trim().isEmpty()){
                                address = stringBuilder.toString().substring(0, stringBuilder.toString().lastIndexOf(","));}
                                adrs_line_oneAuto.setText(address != null ? address : "");
                            }
                            if (addressList.get(0) != null) {
                                if (addressList.get(0).getCountryName() != null && !addressList.get(0).getCountryName().trim().isEmpty()) {
                                    // The country is selected before the admin area is stored, so
                                    // the state spinner rebuilt now uses the previous state text,
                                    // while the state lookup for the new country uses the new one.
                                    String countryCode = getCountryCode(addressList.get(0).getCountryName());
                                    if (countryCode != null && !countryCode.trim().isEmpty()) {
                                        setAdapterForCountrySpinner(countryCode);
                                    }

                                }
                                if (addressList.get(0).getAdminArea() != null && !addressList.get(0).getAdminArea().trim().isEmpty()) {
                                    stateNameNameFetched = addressList.get(0).getAdminArea();
                                }
                            }
                            et_adrs_line_two.setText(addressList.get(0).getSubLocality() != null ? addressList.get(0).getSubLocality() : "");
                            et_adrs_line_three.setText(addressList.get(0).getSubAdminArea() != null ? addressList.get(0).getSubAdminArea() : "");
                            et_city.setText(addressList.get(0).getLocality() != null ? addressList.get(0).getLocality() : "");
                            et_zip.setText(addressList.get(0).getPostalCode() != null ? addressList.get(0).getPostalCode() : "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        MZLocaionManager mzLocaionManager = new MZLocaionManager((AppCompatActivity) getActivity(), bundle, locationListener);
        mzLocaionManager.onRequestCurrentLocation(true);
    }

    /**
     * Shipping counterpart of setCurrentLocation with the same two-part address trimming, filling
     * shipping line two, city and zip but no third line.
     */
    private void setShippingCurrentLocation() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "GPS settings");
        bundle.putString("message", "GPS is not enabled. Do you want to go to settings menu?");
        bundle.putString("button_one", "Settings");
        bundle.putString("button_two", "Cancel");
        MZLocationListener locationListener = new MZLocationListener() {

            @Override
            public void onRecieveCurrentLocation(String address, Location location) {
            }

            @Override
            public void onRecieveCurrentAdrdressLocation(List<Address> addressList, Location location, boolean isCanLoadNextLocation) {
                try {
                    if (!isCanLoadNextLocation) {
                        // The shipping form reads the best match, index 0. When no address comes
                        // back, no shipping field is touched.
                        if (addressList != null && addressList.size() > 0 && addressList.get(0) != null) {
                            if (addressList.get(0).getAddressLine(0) != null && !addressList.get(0).getAddressLine(0).trim().isEmpty()) {
                                String address = addressList.get(0).getAddressLine(0).trim();
                                StringBuilder stringBuilder = new StringBuilder();
                                StringTokenizer stringTokenizer = new StringTokenizer(address, ",");
                                if (stringTokenizer.countTokens() > 1) {
                                    for (int i = 0; stringTokenizer.hasMoreElements() && i <= 1; i++) {
                                        String token = stringTokenizer.nextToken();
                                        stringBuilder.append(token != null ? token + "," : "");
                                    }
                                }
                                if (stringBuilder.toString() != null && !stringBuilder.toString().trim().isEmpty()) {
                                    address = stringBuilder.toString().substring(0, stringBuilder.toString().lastIndexOf(","));
                                }
                                shippingadrs_line_oneAuto.setText(address != null ? address : "");
                            }
                            if (addressList.get(0) != null) {
                                if (addressList.get(0).getCountryName() != null && !addressList.get(0).getCountryName().trim().isEmpty()) {
                                    String countryCode = getCountryCode(addressList.get(0).getCountryName());
                                    if (countryCode != null && !countryCode.trim().isEmpty()) {
                                        setAdapterForShippingCountrySpinner(countryCode);
                                    }

                                }
                                if (addressList.get(0).getAdminArea() != null && !addressList.get(0).getAdminArea().trim().isEmpty()) {
                                    shippingstateNameNameFetched = addressList.get(0).getAdminArea();
                                }
                            }
                            et_shippingadrs_line_two.setText(addressList.get(0).getSubLocality() != null ? addressList.get(0).getSubLocality() : "");
                            shipping_et_city.setText(addressList.get(0).getLocality() != null ? addressList.get(0).getLocality() : "");
                            shipping_et_zip.setText(addressList.get(0).getPostalCode() != null ? addressList.get(0).getPostalCode() : "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        MZLocaionManager mzLocaionManager = new MZLocaionManager((AppCompatActivity) getActivity(), bundle, locationListener);
        mzLocaionManager.onRequestCurrentLocation(true);
    }
    /**
     * Authentication success stores the biometric flag. Code 10 logs out, 13 opens the device
     * credential screen and 5 starts the check again. Errors 12 and 11 open the credential screen
     * only when a PIN or pattern exists. Outcomes that only log leave the stored preference
     * unchanged while isBiometricOpt stays flipped.
     */
    private void handleBiometricSwitchCheckedListener() {
        DeviceSecurityUtils.getInstance().init(UserProfileFragment.this);
        DeviceSecurityUtils.getInstance().checkBiometricExistence(UserProfileFragment.this, true, new DeviceSecurityListener() {
            @Override
            public void onAuthenticationSuccess(boolean isAuthenticationSuccess, int authErrorCode, CharSequence authErrorString) {
                if (isAuthenticationSuccess) {
                    saveDevicePrefenceValues();
                } else if (authErrorCode == 10) {
                    handleForgotPinOrPWD(authErrorCode);
                } else if (authErrorCode == 13) {
                    displayKeyGaurdDialog((AppCompatActivity) getActivity());
                } else if (authErrorCode == 5) {
                    handleBiometricSwitchCheckedListener();
                }
            }

            @Override
            public void onBiometricError(int errorCode) {
                if (errorCode == 10) {
                    handleForgotPinOrPWD(errorCode);
                } else if (errorCode == 12) { // Non compatible
                    if (DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                        displayKeyGaurdDialog((AppCompatActivity) getActivity());
                    } else {
                        Log.d("CC#", "Please navigate to Settings and set pin/pattern");
                    }
                } else if (errorCode == 11) {// Pin or pattern or fingerprinnt or face not enrolled
                    if (DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                        displayKeyGaurdDialog((AppCompatActivity) getActivity());
                    } else {
                        Log.d("CC#", "Please navigate to Settings and set pin/pattern/fingerprint/face detection");
                    }
                } else if (errorCode == 1) { //BIOMETRIC FEATURES UNAVAILABLE
                    Log.d("CC#", "Biometric features are currently unavailable in the device.");
                }
            }
        });
    }


    /**
     * Only code 10 acts: biometrics are marked cancelled, the user is logged out and the profile
     * activity closes.
     */
    private void handleForgotPinOrPWD(int errorCode) {
        if (errorCode == 10) {
            CommonUtilities.getInstance().setBiometricCancelled(true);
            DoLogOut.getInstance().doLogout();
            ProfileNewActivity.getInstance().finish();
        }
    }

    /**
     * Opens the credential confirmation only when the keyguard is secure, using request code 1,
     * which onActivityResult matches.
     */
    private void displayKeyGaurdDialog(AppCompatActivity context) {
        if (context != null) {
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (km.isKeyguardSecure() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = km.createConfirmDeviceCredentialIntent(LocalizationHelper.getInstance().getLocaleString(getActivity().getResources().getString(R.string.locale_fingerprint_login),
                        getActivity().getResources().getString(R.string.fingerprint_login)), "");
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Confirming the device credential stores the biometric flag; cancelling is handled like code
     * 10 and logs the user out. Other request codes and results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                saveDevicePrefenceValues();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                handleForgotPinOrPWD(10);
            }
        }
    }

    private boolean checkEmailUpdated(boolean isEmailEditable) {
        return isEmailEditable && !etEmailValue.getText().toString().equals(userSessionInfo.getEmail());
    }

    /**
     * Hides every validation message, then validates the whole billing, shipping and name form. A
     * "KBT" customer passes through the one-time-code check and any other login saves directly.
     */
    public void checkandSave() {
        titleValidation.setVisibility(View.GONE);
        firstNameValidation.setVisibility(View.GONE);
        lastNameValidation.setVisibility(View.GONE);
        addressValidation.setVisibility(View.GONE);
        zipValidation.setVisibility(View.GONE);
        mobileValidation.setVisibility(View.GONE);
        companyValidation.setVisibility(View.GONE);
        cityValidation.setVisibility(View.GONE);
        stateValidation.setVisibility(View.GONE);
        countryValidation.setVisibility(View.GONE);
        shippingcountryValidation.setVisibility(View.GONE);
        shippingcompanyValidation.setVisibility(View.GONE);
        shippingcityValidation.setVisibility(View.GONE);
        shippingstateValidation.setVisibility(View.GONE);
        shippingzipValidation.setVisibility(View.GONE);
        shippingaddressValidation.setVisibility(View.GONE);
        if (isValidatefields()) {
            if (Utils.getInstance().isAClient("KBT") && isCustomerLogin) {
                generateOTP(userSessionInfo, false);
            } else {
                savePermanantLocale();
            }
        }
    }
}
