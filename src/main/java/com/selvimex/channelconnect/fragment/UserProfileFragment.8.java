package com.selvimex.channelconnect.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.DeviceSecurityListener;
import com.selvimex.androidutils.DeviceSecurityUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.cache.CacheHandler;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.ProfileNewActivity;
import com.selvimex.channelconnect.asynctaskpost.SaveUserProfileAsyncTaskPost;
import com.selvimex.channelconnect.common.CouchDBUpdate;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.auth.User;
import com.selvimex.domain.localization.Locale;
import com.selvimex.domain.user.TransientBrand;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.web.MizeAsyncTask;
import java.util.List;
import models.UserSessionInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment shows and edits the user's profile and transient locale, and toggles device
 * security settings. Changes are saved back into the stored USER_SESSION_INFO.
 */
public class UserProfileFragment extends Fragment
        implements  Constants
{
    private TextView txtNameTitle,txtDateTimeFormat;
    private TextView txtUserIdTitle;
    private TextView txtUserIdValue;
    private TextView txtDeviceIdTitle;
    private TextView txtDeviceIdValue;
    public EditText etNameValue;
    private TextView txtEmailTitle;
    public EditText etEmailValue;
    private TextView txtOrgTypeTitle;
    private TextView txtOrgTitle;
    private TextView txtLocaleTitle;
    private TextView txtBrandTitle;
    private TextView txt_restore_title;
    private TextView txt_knowledge_doc_pos;
    private TextView txtDateFormat;
    public TextView txtNameValidation;

    public EditText edt_external_user_id;
    public EditText edt_external_user_password;
    private Spinner spinnerTransientLocale;
    /**
     * This is rebuilt from the session in displayProfileData. saveTransientLocaleService reads its
     * locale and brand.
     */
    private User mUser;
    private InputMethodManager imm;
    private Locale[] localesList;
    private UserSessionInfo userSessionInfo;
    private LinearLayout ll_security_setting;
    /**
     * When this is true, displayLocaleLabels skips invalidating the options menu.
     */
    boolean isCustomerLogin;

    private void updateDateTimeFormat(List list) {
        if (list != null && list.size() > 0 && list.get(0) != null) {
            try {
                // The first element is serialised and read back with Gson so any map-like response
                // object becomes a User. Only the date format, date-time format and preferences
                // are merged, and only where non-null. The session is saved again even when
                // neither profile is present. Any exception is printed and the session is left as
                // it was.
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
    private void updateUserSessionInformation(List list){
        if (list != null && list.size() > 0 && list.get(0) != null) {
            try {
                // This uses the same Gson round trip as updateDateTimeFormat. Name and email are
                // trimmed. First, middle and last names are copied as received.
                String profileString = new Gson().toJson(list.get(0));
                User profileUser=new Gson().fromJson(profileString,User.class);
                if(profileUser!=null) {
                    if (userSessionInfo != null) {
                        if (profileUser.getName() != null) {
                            // Trimming applies only here. The name and email fields on screen are
                            // not touched.
                            userSessionInfo.setName(profileUser.getName().trim());
                        }
                        if(profileUser.getEmail()!=null) {
                            userSessionInfo.setEmail(profileUser.getEmail().trim());
                        }
                        // MFA opt-in and preferences are copied only when both the received
                        // profile and the session profile are non-null.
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
    public void saveTransientLocaleService(){
        if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
            //Code for checking internal user name validation
            if (!isInternalUserNameValid()) {
                // The message uses the localised string, with a fallback resource when none
                // exists.
                String msg = LocalizationHelper.getInstance().getLocaleString(ProfileNewActivity.getInstance(), R.string.name_validation_locale, R.string.name_validation);
                txtNameValidation.setText(msg);
                txtNameValidation.setVisibility(View.VISIBLE);
                // With an invalid name, the message is shown and no save request is sent.
                return;
            }
            txtNameValidation.setVisibility(View.GONE);
            // Save the internal user name
            CommonUtilities.getInstance().saveIntenalNameForApp(ProfileNewActivity.getInstance(), etNameValue.getText().toString());
            // Update the CouchDB name when CouchDB is in use
            if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "USE_COUCHDB")) {
                // The CouchDB name is updated only when the CouchDB feature is included.
                CouchDBUpdate.getInstance().UpdateCDBName(ProfileNewActivity.getInstance(), getupdatedCouchDBName());
            }
            // Hide the soft keyboard
            imm.hideSoftInputFromWindow(etNameValue.getWindowToken(), 0);
        }
        JSONObject jsonObject=new JSONObject();
        try {
            if(mUser!=null) {
                // If mUser is null, the payload has no transientLocale or transientBrand keys.
                jsonObject.put("transientLocale", mUser.getTransientLocale().getId());
                if(mUser.getTransientBrand()!=null && mUser.getTransientBrand().getCode() !=null) {
                    jsonObject.put("transientBrand", mUser.getTransientBrand().getCode());
                }else{
                    // A missing brand code is sent as an empty string rather than leaving the key
                    // out.
                    jsonObject.put("transientBrand", "");

                }
            }
            // External login credentials are added only for the "encompass" client.
            if(Utils.getInstance().isAClient("encompass")) {
                jsonObject.put("extnlLoginId", edt_external_user_id.getText().toString());
                jsonObject.put("extnlLoginPwd", edt_external_user_password.getText().toString());
            }
        } catch (JSONException e) {
            // A JSON error leaves a partial payload, and the request is still sent.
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
                        // The first app message's short description is shown when present.
                        // Otherwise the dialog falls back to a fixed text.
                        if(response.getMeta().getAppMessages()!=null && response.getMeta().getAppMessages().size()>0 && response.getMeta().getAppMessages().get(0)!=null && ((AppMessage) response.getMeta().getAppMessages().get(0)).getShortDesc()!=null) {
                            CommonUtilities.getInstance().showDialog(UserProfileFragment.this.getActivity(), "Success", "Info", ((AppMessage) response.getMeta().getAppMessages().get(0)).getShortDesc(), "Ok");
                        }else{
                            CommonUtilities.getInstance().showDialog(UserProfileFragment.this.getActivity(), "Success", "Info", "Applied Successfully", "Ok");
                        }
                        // The locale preferences are written first, then the cache is
                        // re-initialised and the labels are redrawn.
                        updateTransientLocalePreferences();
                        refreshLocalizationData();
                    } else {
                        // The whole meta object is serialised to JSON for the failure handler.
                        String errorMsg = gson.toJson(response.getMeta());
                        handleFailureMessage(errorMsg);
                    }
                }
            }

        };
        Bundle args=new Bundle();
        args.putString("USER_OBJ",jsonObject.toString());
        // The payload travels under "USER_OBJ". The task runs on the shared pool, and the listener
        // callbacks above handle the result.
        SaveUserProfileAsyncTaskPost serviceTask=new SaveUserProfileAsyncTaskPost((AppCompatActivity) getActivity(),"TEMP",args,listener);
        serviceTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
    }
    private void updatePermanatLocalePreferences(){
        // This writes the same LANG_CODE and COUNTRY_CODE keys as
        // updateTransientLocalePreferences, so whichever runs last wins. LOCALE_ID is not written
        // here.
        if (mUser.getUserProfile().getLocale() != null) {
            if(mUser.getUserProfile().getLocale().getLanguageCode()!=null){
                CommonUtilities.getInstance().savePreference(getActivity(), "LANG_CODE", mUser.getUserProfile().getLocale().getLanguageCode());
            }
            if(mUser.getUserProfile().getLocale().getCountryCode()!=null){
                CommonUtilities.getInstance().savePreference(getActivity(), "COUNTRY_CODE", mUser.getUserProfile().getLocale().getCountryCode());
            }

        }
    }
    private void updateTransientLocalePreferences() {

        if (mUser.getTransientLocale() != null) {
            if(mUser.getTransientLocale().getLanguageCode()!=null){
                CommonUtilities.getInstance().savePreference(getActivity(), "LANG_CODE", mUser.getTransientLocale().getLanguageCode());
            }
            if(mUser.getTransientLocale().getCountryCode()!=null){
                CommonUtilities.getInstance().savePreference(getActivity(), "COUNTRY_CODE", mUser.getTransientLocale().getCountryCode());
            }
            // An id of 0 is treated as no selection, so LOCALE_ID and the stored session are left
            // untouched. LANG_CODE and COUNTRY_CODE above are still written when they are
            // non-null.
            if(mUser.getTransientLocale().getId()!=0){
                CommonUtilities.getInstance().savePreference(getActivity(), "LOCALE_ID", mUser.getTransientLocale().getId()+"");
            }
            // The transient locale is created when absent so that the setters below always have a
            // target.
            if (userSessionInfo != null&&mUser.getTransientLocale().getId()!=0) {
                if (userSessionInfo.getTransientLocale() == null) {
                    userSessionInfo.setTransientLocale(new com.selvimex.domain.common.Locale());
                }
                // The session keeps the locale id as a String, for example 42 becomes "42".
                // displayProfileData and loadUserFromSharedPref parse it back with
                // Integer.parseInt.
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

    private void displayLocaleLabels() {


        // Each label is replaced only when a localised value exists. Otherwise the existing text
        // stays.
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
        // getLocaleString takes a fallback resource, so the title and hint are always set.
        final String msg = LocalizationHelper.getInstance().getLocaleString(ProfileNewActivity.getInstance(), R.string.username_locale_lable, R.string.username);
        txtNameTitle.setText(msg);
        final String setInternalNamehintMsg = LocalizationHelper.getInstance().getLocaleString(ProfileNewActivity.getInstance(), R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER, R.string.name_hint);
        etNameValue.setHint(setInternalNamehintMsg);
        setScreenName();
        // For a customer login, the options menu is not rebuilt.
        if(!isCustomerLogin) {
            getActivity().invalidateOptionsMenu();
        }
    }

    private void setScreenName() {
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_UserProfile)) != null) {
            ProfileNewActivity.text_actionbar_title.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getActivity().getResources().getString(R.string.Label_UserProfile)));

        }else{
            // This is the fixed fallback when no localised title exists.
            ProfileNewActivity.text_actionbar_title.setText("User Profile");

        }
    }

    private void refreshLocalizationData() {
        // The cache is re-initialised before relabelling so the labels are read from the refreshed
        // data.
        CacheHandler.getInstance().initializeLocalData(getActivity());
        displayLocaleLabels();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_DEVICE_SECURITY")) {
            DeviceSecurityListener securityListener = new DeviceSecurityListener() {
                @Override
                public void onAuthenticationSuccess(boolean isButtonTick, int securityType,CharSequence passCode) {
                    // The stored flag and the visibility of the security settings always change
                    // together.
                    if (isButtonTick) {
                        CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled", true);
                        ll_security_setting.setVisibility(View.VISIBLE);
                    } else {
                        CommonUtilities.getInstance().saveDevicePreference(getActivity(), "isDeviceLockSetupEnabled", false);
                        ll_security_setting.setVisibility(View.GONE);
                    }
                }

                // Codes 11 and 12 hide the settings only when no PIN or pattern exists. Any other
                // code except 1 enables them.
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
            // The check runs only when the feature is on and the biometric prompt flag is not
            // already set.
            if (!CommonUtilities.getInstance().getDevicePreferenceFlag(getActivity(), "isEnableBiometricPrompt"))
                verifyDeviceScreenLockEnabled(securityListener);
        }
    }

    private void verifyDeviceScreenLockEnabled(DeviceSecurityListener securityListener) {
        // init must run before checkBiometricExistence.
        DeviceSecurityUtils.getInstance().init(this);
        DeviceSecurityUtils.getInstance().checkBiometricExistence(this,false, securityListener);
    }

    @Override
    public void onPause() {
        // Nothing extra happens on pause.
        super.onPause();
    }

    public void addBackKeyListener(View view) {
        // The view must be focusable in touch mode and hold focus to receive key events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only on ACTION_UP finishes the activity once per press. Other keys
                // return false and pass through.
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
                // The transient locale takes priority over the base locale for the spinner
                // selection.
                if(userSessionInfo.getTransientLocale()!=null&&userSessionInfo.getTransientLocale().getId()!=null)
                {
                    // A non-numeric id throws here. The catch below then skips rebuilding mUser,
                    // so it keeps its previous value.
                    setTransientLocaleSpinnerValue(Integer.parseInt(userSessionInfo.getTransientLocale().getId()));
                }
                else if(userSessionInfo.getLocale()!=null&&userSessionInfo.getLocale().getId()!=null)
                {
                    setTransientLocaleSpinnerValue(Integer.parseInt(userSessionInfo.getLocale().getId()));
                }
            }
            // The device id text stays unchanged when no UID is available.
            if (CommonUtilities.getDeviceUID(ChannelConnectActivity.getInstance()) != null) {

                txtDeviceIdValue.setText(CommonUtilities.getDeviceUID(ChannelConnectActivity.getInstance()));
            }
            // This runs last, so any failure above leaves mUser unchanged.
            mUser = loadUserFromSharedPref(userSessionInfo);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * This always returns a non-null User. When a session exists, the transient locale and brand
     * are always set, though they may be empty. With a null session, neither is set. languageCode2
     * is not carried over.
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
            // A brand is always attached when a session exists, even if its code is null.
            TransientBrand transientBrand=new TransientBrand();
            // A brand without a code becomes an empty TransientBrand, which
            // saveTransientLocaleService sends as "".
            if(userSessionInfo.getTransientBrand()!=null && userSessionInfo.getTransientBrand().getCode()!=null){
                transientBrand.setCode(userSessionInfo.getTransientBrand().getCode());
            }
            user.setTransientBrand(transientBrand);
            user.setUserProfile(userSessionInfo.getUserProfile());
        }
        return user;
    }
    /**
     * The first locale with a matching id is selected. With no match, or with a null or empty
     * list, the current selection stays.
     */
    private void setTransientLocaleSpinnerValue(int localeID)
    {
        if(localesList!=null && localesList.length>0)
        {
            for(int i=0;i<localesList.length;i++)
            {
                // Ids are compared as ints, matching the parsed session id.
                if(localesList[i].getId()==localeID)
                {
                    // setSelection uses the array position, which matches the spinner's order only
                    // if the adapter was built from localesList.
                    spinnerTransientLocale.setSelection(i);
                    break;
                }
            }
        }
    }
}
