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

/**
 * Profile form with personal, billing-address and shipping-address fields. Each address has its
 * own country and state spinners, validation labels and places autocomplete adapter.
 */
public class UserProfileFragment extends Fragment implements Constants {

    public TextView titleDropdown, shipping_countrySpinnerIcon, shipping_stateSpinnerIcon;
    private TextView countrySpinnerIcon, stateSpinnerIcon, txtDeviceIdValue, txtLocaleTitle, txtTransientLocaleTitle, transLocaleDropdown, localeDropdown, txtBrandTitle, brandDropdown, dateFormatDropdown, txtDateFormat, dateTimeFormatDropdown, txtDateTimeFormat, txtUserIdValue;
    public EditText etNameValue, etEmailValue, mobileValue, workValue, faxValue, mobileExtValue, workExtValue, faxExtValue, edt_external_user_id, edt_external_user_password;
    public Spinner titleSpinner;
    private Spinner spinnerLocale, spinnerTransientLocale, spinnerBrand, spinnerDateFormat, spinnerDateTimeFormat;
    Button btnSave;
    public EditText etcompanyname, etshippingcompanyname, etfirstname, etlastname, etmidlename, et_shippingadrs_line_two, et_adrs_line_two, et_adrs_line_three, et_city, et_zip, shipping_et_city, shipping_et_zip, et_mail;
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
    private Typeface typeFace;

    private AutoCompleteTextView adrs_line_oneAuto, shippingadrs_line_oneAuto;
    private ImageView currentLocation, shippingcurrentLocation;
    private PlacesAutocompleteAdapter placesAutocompleteAdapter, placesAutocompleteAdapterShipping;
    String shippingstateNameNameFetched = "";
    private ArrayList<CatalogEntryCaches> dateFormatsEntryCacheses;
    private ArrayList<CatalogEntryCaches> dateTimeFormatsEntryCacheses;

    private List<String> brandsArray;

    /**
     * Selections start as empty strings rather than null, so they can be compared or joined before
     * the user picks anything.
     */
    String title = "";
    String country = "";
    String shippingcountry = "";
    String state = "";
    String shippingstate = "";
    ArrayList<CatalogEntryCaches> JobCatalogEntryCaches = null;
    private String[] countryNames;
    private String[] countryCodes;
    private Locale[] localesList;
    private String userId = null;
    private String[] shippingcountryNames;
    private String[] shippingcountryCodes;
    private String[] stateNames;
    private String[] stateCodes;
    private String[] shippingstateNames;
    private String[] shippingstateCodes;
    private User mUser;
    private AlertDialog device_block_alertDialog;
    private CheckBox chk_mfa_opt_in;
    /**
     * Opt-in flags are held as the strings "Y"/"N" rather than booleans. Every flag below starts
     * as "N", so any option not set elsewhere reads as opted out.
     */
    private String YES = "Y";
    private String NO = "N";
    private String isEmailOpt = NO;
    private String isMFAOpt = NO;
    private String isRestoreOpt = NO;
    private String isDocKnowledgePos = NO;
    private String isServiceLevel = NO;

    private String profileInfo;
    private UserSessionInfo userSessionInfo;
    boolean isCustomerLogin;
    /**
     * Created up front so the brand properties are never null, even before any profile data is
     * applied.
     */
    private MZUserProfileBrandProperties mzUserProfileBrandProperties = new MZUserProfileBrandProperties();
    /**
     * This runs while the fragment is being constructed, before it is attached, so the fragment
     * has no context of its own yet. The keyboard service is taken from
     * ProfileNewActivity.getInstance() instead, which must already refer to a live activity
     * whenever this fragment is created.
     */
    private  InputMethodManager imm = (InputMethodManager)ProfileNewActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
    String stateNameNameFetched = "";
    boolean isBiometricOpt;
    /**
     * Both start false in every new instance. MFA and OTP state are not kept in these fields
     * across fragment recreation.
     */
    private boolean isMFAChecked= false;
    private boolean isOTPVerified= false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


}
