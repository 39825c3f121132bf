package com.selvimex.channelconnect.fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.ProfileNewActivity;
import com.selvimex.domain.auth.User;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.localization.Locale;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.ArrayList;
import java.util.List;
import models.UserSessionInfo;

public class UserProfileFragment extends Fragment implements Constants{
    public EditText etfirstname;
    public EditText etmidlename;
    public EditText etlastname;
    public EditText etEmailValue;
    public EditText mobileValue;
    public EditText workValue;
    public EditText faxValue;
    public EditText mobileExtValue;
    public EditText workExtValue;
    public EditText faxExtValue;
    public EditText etcompanyname;
    public EditText etshippingcompanyname;
    public EditText edt_external_user_id;
    public EditText edt_external_user_password;
    public EditText et_adrs_line_two, et_adrs_line_three, et_city, et_zip, et_mail;
    public EditText et_shippingadrs_line_two, shipping_et_city, shipping_et_zip;
    private AutoCompleteTextView adrs_line_oneAuto, shippingadrs_line_oneAuto;
    private LinearLayout layout_restore_Title;
    public Spinner titleSpinner;
    private Spinner spinnerBrand;
    private Spinner spinnerLocale, spinnerDateFormat, spinnerDateTimeFormat;
    public TextView txtagreementValue;
    private TextView txtDeviceIdValue;
    private Spinner spinnerTransientLocale;
    private CheckBox chk_mfa_opt_in;
    private TextView txtUserIdValue, txtEmailOptValue, txtMFAOptValue, txt_restore_opt_value,
            txt_knowledge_doc_pos_value;
    public TextView titleValidation, firstNameValidation, lastNameValidation, shippingaddressValidation,
            addressValidation, zipValidation, mobileValidation, companyValidation, cityValidation,
            stateValidation, countryValidation, shippingcountryValidation, emailValidation,
            shippingcompanyValidation, shippingcityValidation, shippingstateValidation, shippingzipValidation;
    boolean isBiometricOpt;
    boolean isCustomerLogin;
    String shippingstateNameNameFetched = "";
    private UserSessionInfo userSessionInfo;
    private ArrayList<CatalogEntryCaches> dateFormatsEntryCacheses, dateTimeFormatsEntryCacheses;
    private TextView txtOrgValue, txtOrgTypeValue;
    private List<String> brandsArray;
    private Locale[] localesList;
    ArrayList<CatalogEntryCaches> JobCatalogEntryCaches = null;
    private String YES = "Y";
    private String NO = "N";
    private String isEmailOpt, isMFAOpt, isRestoreOpt, isDocKnowledgePos,
                isServiceLevel;
    String stateNameNameFetched;

    /**
     * Fills the profile form from objUser, which must not be null. localesList must already be
     * loaded whenever a locale or transient locale is present. JobCatalogEntryCaches must already
     * be loaded whenever an Extn02 code is present. Fields whose source value is null keep
     * whatever the view already showed.
     */
    private void updateProfileData(User objUser) {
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
            // Only an exact "Y" counts as on; any other value sets NO and shows the off label.
            if (objUser.getUserProfile().getEmailOptOut().equals(YES)) {
                isEmailOpt = YES;
                txtEmailOptValue.setText(getActivity().getResources().getString(R.string.sb_toggle_on));
            } else {
                isEmailOpt = NO;
                txtEmailOptValue.setText(getActivity().getResources().getString(R.string.sb_toggle_off));
            }
            if (objUser.getUserPreferences() != null) {
                // A null restore-tabs preference hides the restore row and leaves isRestoreOpt
                // unchanged.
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
                // A null document-position preference leaves both isDocKnowledgePos and its label
                // unchanged.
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
            // KBT shows MFA as a checkbox instead of a text toggle. This branch only ever checks
            // the box and never unchecks it, and it leaves isMFAOpt as it was. It accepts "y" in
            // any case, while the other branch needs an exact "Y".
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
            if (objUser.getUserProfile().getLocale() != null) {
                // The loop has no break, so if two locales share an id, the last one is selected.
                // No match leaves the spinner where it was.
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
                    if (objEntityAddress.getCountry() != null && objEntityAddress.getCountry().getCode3() != null && !objEntityAddress.getCountry().getCode3().trim().isEmpty()) {
                        setAdapterForCountrySpinner(objEntityAddress.getCountry().getCode3().trim());
                    }
                    if (objEntityAddress.getState() != null && objEntityAddress.getState().getCode() != null && !objEntityAddress.getState().getCode().trim().isEmpty()) {
                        // The state code is only stored here, not applied to any view. A blank or
                        // missing code leaves the earlier value in place.
                        stateNameNameFetched = objEntityAddress.getState().getCode().trim();
                    }
                    et_mail.setText(objEntityAddress.getEmail());

                    // Phones are mapped by position: index 0 is mobile, 1 is work and 2 is fax. A
                    // list of two fills only mobile and work.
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
                        // The shipping state code starts as "" while the main one starts as null,
                        // so the two differ when no code has been fetched.
                        shippingstateNameNameFetched = objEntityAddress.getState().getCode().trim();
                    }

                }
            }

        }

        if (objUser.getTransientLocale() != null) {
            for (int i = 0; i < localesList.length; i++) {
                if (localesList[i].getId() == objUser.getTransientLocale().getId()) {
                    spinnerTransientLocale.setSelection(i);
                }
            }
        }
        // The catalog lookup runs twice, once to test for null and once to display the result.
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
        // The list is rebuilt on every call. Brands whose first translation has no name, or which
        // have no translations, are left out of the spinner list.
        brandsArray = new ArrayList<String>();
        for (int i = 0; objUser.getUserBrands() != null && i < objUser.getUserBrands().size(); i++) {
            if (objUser.getUserBrands().get(i).getIntls().length > 0) {
                if (objUser.getUserBrands().get(i).getIntls()[0].getName() != null) {
                    brandsArray.add(objUser.getUserBrands().get(i).getIntls()[0].getName());
                }
            }
        }
        if (objUser.getUserBrands() != null) {
            ArrayAdapter<String> dateadapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.spinner_item, brandsArray);
            dateadapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerBrand.setAdapter(dateadapter);
            // The first brand marked "Y" in any case wins. Its code is saved as the BRAND_CODE
            // preference, and the loop stops.
            if (objUser.getUserBrands() != null && objUser.getUserBrands().size() > 0) {
                for (int i = 0; i < objUser.getUserBrands().size(); i++) {
                    if (objUser.getUserBrands().get(i) != null) {
                        if (objUser.getUserBrands().get(i).getIsDefault() != null) {
                            if (objUser.getUserBrands().get(i).getIsDefault().equalsIgnoreCase("Y")) {
                                spinnerBrand.setSelection(i);
                                CommonUtilities.getInstance().savePreference(getActivity(), "BRAND_CODE",
                                        objUser.getUserBrands().get(i).getCode());
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Formats are matched by entry code, ignoring case. The last match sets the selection.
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

        // Extension codes map to the form as follows: 01 is the company name, 02 the title, 03 the
        // shipping company name and 04 the service-level agreement toggle.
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
            // The title is matched by exact, case-sensitive entry name against
            // JobCatalogEntryCaches.
            if (objUser.getExtension().getExtn02Code() != null) {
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
     * The input s is parsed as JSON into Meta. Each message's short description is followed by a
     * newline, so messages "A" and "B" become "A\nB\n". With no messages, no dialog is shown.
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
     * With FEATURE_AGCO_CLIENT, destroying this fragment also finishes the profile activity and
     * sends ChannelConnectActivity back to its home fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(AccessControlManager.getInstance ().isFeatureIncluded (ChannelConnectActivity.getInstance(),"FEATURE_AGCO_CLIENT")){
            ProfileNewActivity.getInstance().finish();
            ChannelConnectActivity.getInstance().moveToFragment(ChannelConnectActivity.getInstance().getHomeFragment ());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Customer logins get no menu at all, so neither save nor apply is shown to them.
        if (!isCustomerLogin) {
            getActivity().getMenuInflater().inflate(R.menu.user_menu, menu);
            MenuItem saveItem = (MenuItem) menu.findItem(R.id.saveItem);
            MenuItem item = menu.findItem(R.id.item_overflow_menu_icon);
            CXBranding.getInstance().setOverFlowMenuIcon(getActivity(), item);
            // The localized label replaces the resource title only when one exists; otherwise the
            // menu keeps its inflated title.
            if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_Save)) != null) {
                saveItem.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_Save)));
            }

            MenuItem applyItem = (MenuItem) menu.findItem(R.id.applyItem);
            if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_Apply)) != null) {
                applyItem.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_Apply)));
            }
            // Under FEATURE_AGCO_CLIENT, apply is the only action, and it is pinned to the action
            // bar.
            if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_AGCO_CLIENT")){
                saveItem.setVisible(false);
                applyItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            if (isCustomerLogin) {
                applyItem.setVisible(false);
            }
        }

    }

    /**
     * Each save clears every validation message before validating again, so only the failures from
     * this attempt stay visible.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.saveItem) {
            // For KBT, only customer logins are validated before the OTP is generated. Other KBT
            // logins go straight to generateOTP.
            if (Utils.getInstance().isAClient("KBT")) {
                if (isCustomerLogin) {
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
        // Returning false lets other handlers process menu items that are neither save nor apply.
        return false;
    }


    /**
     * The device security flag is written only when ENABLE_DEVICE_SECURITY is included. Otherwise
     * the stored value is left untouched.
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
     * All three validators always run, even after one fails, so every bad field shows its message
     * in one pass. Nothing here hides a message, so the caller has to clear them first.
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

}
