package com.selvimex.channelconnect.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.selvimex.Constants;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.domain.branding.MZUserProfileBrandProperties;

/**
 * Implementing Constants lets this class use the constant names without qualifying them.
 */
public class UserProfileFragment extends Fragment implements Constants {
    Button btnSave;
    public EditText etNameValue;
    public EditText etfirstname, etmidlename, etlastname;
    public EditText etEmailValue;
    public EditText et_adrs_line_two, et_adrs_line_three, et_city, et_zip;
    public EditText mobileValue, mobileExtValue,
            faxValue, faxExtValue, etcompanyname, etshippingcompanyname;
    public EditText et_mail;
    public EditText et_shippingadrs_line_two, shipping_et_city, shipping_et_zip;
    private TextView txtNameTitle, tv_biometric, tv_biometric_value;
    /**
     * These validation and mandatory-marker TextViews, and the shipping spinners and icons, are
     * public, so code outside this class can reach them directly.
     */
    public TextView companyValidation, companyname_mandatory, cityValidation,
            city_mandatory, stateValidation, countryValidation,
            state_mandatory, shippingzipValidation,
            mobileValidation, titleValidation,
            shippingaddressValidation, addressValidation,
            shippingcompanyValidation, Shippingcompanyname_mandatory,
            shippingcityValidation, Shippingcity_mandatory,
            shippingstateValidation, Shippingstate_mandatory,
            shipping_countrySpinnerIcon, shipping_stateSpinnerIcon,
            shippingcountryValidation;

    private TextView etNameValue_close_btn, txtDeviceIdValue, txtDeviceIdTitle;

    private LinearLayout ll_local_name, ll_transiant_locale;

    private TextView brandDropdown, transLocaleDropdown, localeDropdown, txtEmailOptValue,
            countrySpinnerIcon, stateSpinnerIcon;

    private AutoCompleteTextView adrs_line_oneAuto;
    private ImageView currentLocation;

    private TextView dateFormatDropdown;
    private TextView dateTimeFormatDropdown;

    private AutoCompleteTextView shippingadrs_line_oneAuto;
    private ImageView shippingcurrentLocation;

    public Spinner shipping_stateSpinner, shipping_countrySpinner;

    private TextView txt_external_user_id;
    private TextView txt_external_user_password;

    public TextView firstNameValidation;
    public TextView midleNameValidation;
    public TextView lastNameValidation;
    public TextView emailValidation;

    private TextView email_mandatory;

    public TextView txtNameValidation;
    private TextView txtUserIdTitle, txtUserIdValue;
    private TextView txtOrgTypeTitle, txtOrgTypeValue;
    private TextView txtOrgTitle, txtOrgValue;
    private TextView txtLocaleTitle, txtTransientLocaleTitle, txtMFAOptTitle, txtMFAOptValue;

    public EditText edt_external_user_password, edt_external_user_id;
    private LinearLayout layout_external_user_id;
    private LinearLayout layout_external_user_password;
    private LinearLayout ll_security_setting;
    private TextView txtBrandTitle;
    private TextView txtEmailTitle;
    private TextView txt_knowledge_doc_pos;

    private TextView txtEmailOptTitle;
    private LinearLayout layoutOrgTitle, layoutOrgTypeTitle,
            layoutEmailOptTitle, ll_firstname, ll_midlename, ll_lastname,
            layoutMFAOptTitle;

    private Spinner spinnerTransientLocale, spinnerLocale, spinnerBrand, spinnerDateFormat, spinnerDateTimeFormat, countrySpinner, stateSpinner;

    private LinearLayout ll_locale_spinner, ll_date_time_format_spinner,
            ll_date_format_spinner;
    private LinearLayout layoutBrandTitle;

    private LinearLayout ll_email, ll_user_id, ll_device_uid, ll_address, ll_conatct;
    public LinearLayout ll_title;
    private TextView txtDateFormat, txtDateTimeFormat;
    public LinearLayout ll_shippingaddress;
    public LinearLayout ll_companyname, ll_shippingcompanyname;

    public TextView titleDropdown;
    public Spinner titleSpinner;

    public LinearLayout ll_layoutagreement;

    private CheckBox chk_mfa_opt_in;
    public LinearLayout layout_btnSave;

    private LinearLayout layout_restore_Title;

    /**
     * Binds every view from the inflated profile layout and then attaches the MFA listener. Each
     * id has to exist in that layout: several results are used at once through setTypeface, so a
     * missing id throws a NullPointerException here rather than later. typeFace has to be assigned
     * before this runs, because it is applied to views as they are found.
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

        // The dropdown arrows and spinner icons are plain TextViews, so they only take on this
        // typeface if it is set here; the titles bound below keep their layout defaults.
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

        // adrs_line_oneAuto is bound to adrs_line_oneAutoCompleteText, and currentLocation is
        // bound to the my-location icon beside it. Search by the id, not the field name.
        adrs_line_oneAuto = rootView.findViewById(R.id.adrs_line_oneAutoCompleteText);
        currentLocation = rootView.findViewById(R.id.adrs_line_one_iconMyLocation);

        // biometric
        tv_biometric = rootView.findViewById(R.id.tv_biometric);
        tv_biometric_value = rootView.findViewById(R.id.tv_biometric_value);
        // Only the biometric value gets the custom typeface; tv_biometric keeps the one from the
        // layout.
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

        // The field names and the layout ids differ here: ll_date_format_spinner comes from
        // ll_date_format, and ll_date_time_format_spinner comes from ll_date_time_format.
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

        // These are the shipping counterparts of the address line one field and location icon,
        // bound under their own ids.
        shippingadrs_line_oneAuto = rootView.findViewById(R.id.shippingadrs_line_oneAutoCompleteText);
        shippingcurrentLocation = rootView.findViewById(R.id.shippingadrs_line_one_iconMyLocation);

        et_shippingadrs_line_two = rootView.findViewById(R.id.et_shippingadrs_line_two);
        shipping_et_city = rootView.findViewById(R.id.shipping_et_city);

        shipping_countrySpinner = rootView.findViewById(R.id.shipping_countrySpinner);
        shipping_stateSpinner = rootView.findViewById(R.id.shipping_stateSpinner);
        shipping_stateSpinnerIcon = rootView.findViewById(R.id.shipping_stateSpinnerIcon);
        shipping_countrySpinnerIcon = rootView.findViewById(R.id.shipping_countrySpinnerIcon);
        // The shipping state and country icons need the same typeface as the billing icons bound
        // earlier, or the two address blocks draw differently.
        shipping_stateSpinnerIcon.setTypeface(typeFace);
        shipping_countrySpinnerIcon.setTypeface(typeFace);

        shipping_et_zip = rootView.findViewById(R.id.shipping_et_zip);

        // ll_layoutagreement is bound to the id layoutagreement, not to ll_layoutagreement.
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

        // The validation field names drop the tv_ prefix of their ids, so addressValidation is
        // bound to tv_adrs_line_oneValidation and shippingzipValidation is bound to
        // tv_shippingadrs_zipValidation.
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
        // These shipping fields start with a capital S, unlike their billing counterparts above.
        Shippingcompanyname_mandatory = rootView.findViewById(R.id.Shippingcompanyname_mandatory);
        Shippingcity_mandatory = rootView.findViewById(R.id.Shippingcity_mandatory);
        Shippingstate_mandatory = rootView.findViewById(R.id.Shippingstate_mandatory);

        // btnSave and layout_btnSave are bound separately, so the button and the layout around it
        // can be handled apart.
        this.btnSave = rootView.findViewById(R.id.btnSave);
        this.layout_btnSave = rootView.findViewById(R.id.layout_btnSave);

        // Only user taps change the MFA choice, not programmatic setChecked calls
        chk_mfa_opt_in.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // isPressed is true only while a touch is on the checkbox, so setChecked calls
                // made in code (for example when showing a saved value) leave isMFAChecked as it
                // was.
                if (buttonView.isPressed()) {
                    // isMFAChecked holds the user's latest choice; chk_mfa_opt_in's visible state
                    // can differ from it after a setChecked call made in code.
                    isMFAChecked = isChecked;
                }
            }
        });
    }

    /**
     * Looks up the profile branding by the fully qualified class name of
     * MZUserProfileBrandProperties. This relies on ChannelConnectActivity.getInstance() and its
     * brandManager being ready when it is called.
     */
    private void initBrandPropertiesObject() {
        // The cast depends on the brand manager storing an MZUserProfileBrandProperties under this
        // key; any other type stored there fails here with a ClassCastException.
        mzUserProfileBrandProperties = (MZUserProfileBrandProperties) ChannelConnectActivity.getInstance().brandManager.getBrandingProperties(MZUserProfileBrandProperties.class.getName());

        // When no branding is registered for that key, a default instance is used, so after this
        // method mzUserProfileBrandProperties is never null.
        if (mzUserProfileBrandProperties == null) {
            mzUserProfileBrandProperties = new MZUserProfileBrandProperties();
        }
    }
}
