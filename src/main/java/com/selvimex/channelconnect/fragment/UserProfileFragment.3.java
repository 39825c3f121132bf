package com.selvimex.channelconnect.fragment;

import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.Utils;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.ProfileNewActivity;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

public class UserProfileFragment extends Fragment implements Constants {

    public EditText etNameValue, etEmailValue;
    public LinearLayout ll_companyname, ll_shippingcompanyname, ll_shippingaddress, ll_title;

    private CheckBox chk_mfa_opt_in;

    private TextView email_mandatory;

    public TextView city_mandatory;
    public TextView state_mandatory;
    public TextView Shippingcity_mandatory;
    public TextView Shippingstate_mandatory;
    public LinearLayout layout_btnSave;

    public TextView Shippingcompanyname_mandatory;
    public TextView companyname_mandatory;
    public LinearLayout ll_layoutagreement;
    boolean isBiometricOpt;

    private Typeface typeFace;
    boolean isCustomerLogin;
    private LinearLayout ll_user_id,ll_device_uid, layoutEmailOptTitle, ll_local_name, ll_locale_spinner, ll_date_format_spinner, ll_date_time_format_spinner, ll_transiant_locale, layoutBrandTitle, layout_restore_Title, ll_address, ll_conatct, ll_email, layout_external_user_id, layout_external_user_password, ll_security_setting, ll_firstname, ll_midlename, ll_lastname;
    private TextView etNameValue_close_btn;

    private LinearLayout layoutMFAOptTitle;
    private LinearLayout layoutOrgTitle;
    private LinearLayout layoutOrgTypeTitle;

    private void promptBiometricAndUpdate() {
        String message = "";
        // The flag is the state being asked about, so true asks to enable biometrics and false
        // asks to disable.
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
                    // Declining reverts the choice: the flag is inverted and the toggle redrawn,
                    // so the flag must already hold the requested state when this prompt opens.
                    if (isBiometricOpt) {
                        isBiometricOpt = false;
                        biometricToggleDisable();

                    } else {
                        isBiometricOpt = true;
                        biometricToggleEnable();
                    }
                });

    }

    private void setData() {

        // The toggle is redrawn from the saved flag only when device security is included.
        // Otherwise it is left as the layout set it.
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_DEVICE_SECURITY")) {
            if (isBiometricOpt)
                biometricToggleEnable();
            else
                biometricToggleDisable();
        }

        // The AGCO client hides email, loads locales and shows the profile directly. Other clients
        // go through getUser instead.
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

        // Nothing here is reset for other logins, so those fields keep their layout defaults.
        // Several values set in this block are overridden by later checks, so the later checks
        // decide.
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

        // A KBT customer gets the MFA title, no middle name and an editable email.
        if (Utils.getInstance().isAClient("KBT") && isCustomerLogin) {
            layoutMFAOptTitle.setVisibility(View.VISIBLE);
            ll_midlename.setVisibility(View.GONE);
            etEmailValue.setEnabled(true);
        }

        // The AGCO client prefills the name with the app's internal name and attaches a clear
        // button to it.
        if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
            ll_email.setVisibility(View.GONE);
            ll_local_name.setVisibility(View.VISIBLE);
            etNameValue.setVisibility(View.VISIBLE);
            etNameValue.setText(CommonUtilities.getInstance().getIntenalNameForApp(ProfileNewActivity.getInstance()));
            EditTextClearWatcher.getInstance().clearEditTextWithButton(etNameValue, etNameValue_close_btn, typeFace);
        }


        // This overrides the locale spinner being hidden above, so a customer login sees it unless
        // the hide feature is included.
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


        // This decides the email opt-in title for every login. It supersedes both the hide and the
        // show done for customer logins above.
        if (!AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_HIDE_PROFILE_ORG_TITLE") &&  !Utils.getInstance().isAClient("KBT"))
            layoutEmailOptTitle.setVisibility(View.VISIBLE);
        else
            layoutEmailOptTitle.setVisibility(View.GONE);


        if (!AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_HIDE_PROFILE_ORG_TITLE") && !isCustomerLogin)
            layoutBrandTitle.setVisibility(View.VISIBLE);
        else
            layoutBrandTitle.setVisibility(View.GONE);

        // External credentials are only ever shown here, never hidden.
        if (Utils.getInstance().isAClient("encompass")) {
            layout_external_user_password.setVisibility(View.VISIBLE);
            layout_external_user_id.setVisibility(View.VISIBLE);
        }

        // Security settings are shown only when the feature is on, device lock setup is enabled
        // and the biometric prompt is not yet enabled. They are never hidden here.
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_DEVICE_SECURITY")
                && CommonUtilities.getInstance().getDevicePreferenceFlag(getActivity(), "isDeviceLockSetupEnabled")
                && !CommonUtilities.getInstance().getDevicePreferenceFlag(getActivity(), "isEnableBiometricPrompt")) {
            ll_security_setting.setVisibility(View.VISIBLE);
        }

        // This decides the MFA title last. A "company" group hides it even for a KBT customer
        // shown it above.
        if (CommonUtilities.getInstance().getGroupName(getActivity()).equalsIgnoreCase("company")) {
            layoutMFAOptTitle.setVisibility(View.GONE);
        } else if (Utils.getInstance().isAClient("KBT") && isCustomerLogin) {
            layoutMFAOptTitle.setVisibility(View.VISIBLE);
            chk_mfa_opt_in.setEnabled(true);
        } else {
            layoutMFAOptTitle.setVisibility(View.GONE);
        }
        // Always shown, which supersedes the hide for customer logins above.
        layout_restore_Title.setVisibility(View.VISIBLE);


    }

}
