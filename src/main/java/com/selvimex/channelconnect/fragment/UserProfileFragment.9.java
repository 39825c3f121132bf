package com.selvimex.channelconnect.fragment;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.ProfileNewActivity;
import com.selvimex.channelconnect.common.CouchDBUpdate;
import com.selvimex.countrieslist.RetrieveCountries;
import com.selvimex.countrieslist.RetrieveCountryListListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.auth.User;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.common.Country;
import com.selvimex.domain.common.State;
import com.selvimex.statelistservice.RetreiveStateListener;
import com.selvimex.statelistservice.RetrieveStates;
import java.util.List;
import models.UserSessionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileFragment extends Fragment implements Constants {

    public EditText etNameValue;

    public EditText etEmailValue;

    public TextView txtNameValidation;

    String state = "";
    private UserSessionInfo userSessionInfo;
    private String YES = "Y";
    private Spinner countrySpinner, stateSpinner;

    private String[] countryCodes, countryNames, stateCodes, stateNames, shippingcountryCodes, shippingcountryNames, shippingstateCodes, shippingstateNames;

    String stateNameNameFetched;
    private boolean isMFAChecked, isOTPVerified;
    private User mUser;
    public TextView otp_validation;
    public Spinner shipping_countrySpinner;
    private Typeface typeFace;
    /**
     * Returns the display name for entryCode, looking only in the first catalog item returned for
     * catlogName. The match ignores case. When the catalog is missing, empty or has no match,
     * entryCode itself is returned.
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
     * A hidden name field counts as invalid, and so does whitespace-only text.
     */
    public boolean isInternalUserNameValid() {
        if (etNameValue != null && etNameValue.getVisibility() == View.VISIBLE && etNameValue.getText() != null
                && !etNameValue.getText().toString().trim().isEmpty()) {
            return true;
        } else
            return false;
    }

    /**
     * The label text depends on isInternalUserNameValid: a valid name shows the REQUIRED_SELECT
     * string, otherwise the name_validation string. The label is made visible in both cases.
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
     * Joins the base instance, login id, tenant id, business entity code and internal app name
     * with "_". The last two go through getCouchDBSupportedName first, and the whole string is
     * then passed to getFormatedString. For example, base "main", login "u1", tenant 42, entity
     * "E1" and app "APP" give "main_u1_42_E1_APP" before that last step. Returns null when there
     * is no session or base instance.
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
     * An OTP is requested only when the profile's MFA opt-in, passed through checkEmailUpdated, is
     * true, or when isMFAChecked is set. Otherwise the locale is saved straight away without
     * verification. regenerateFlag is true for resends, so a second dialog is not opened over the
     * current one.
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
                            // Only the first response item is read, round-tripped through Gson
                            // into a JSONObject.
                            JSONObject mfaDataObject = new JSONObject(new Gson().toJson(response.getItems().get(0)));
                            String email, mobile;
                            if ("Email".equalsIgnoreCase("Email")) {
                                email = (String) mfaDataObject.get("email");
                            } else {
                                mobile = (String) mfaDataObject.get("mobileNumber");
                            }
                            if (!regenerateFlag) {
                                showOTPDialog("Email", userSessionInfo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any non-SUCCESS or incomplete response is passed to handleFailureData,
                        // and no dialog is shown.
                        Utils.getInstance().handleFailureData(getActivity(), response.getMeta());
                    }

                }
            });
        } else {
            savePermanantLocale();
        }
    }

    private void showOTPDialog(final String via, final UserSessionInfo userSessionInfo) {
        TextView otp_verify_icon_close, otp_verify_title_text, resendOTPtxt;
        Button btn_submit, btn_resend;
        EditText otpText;

        Button verifyOTPButton;
        // The dialog cannot be cancelled by back or outside touch. It closes only through the
        // close icon or after a successful verification.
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
        // otp_validation is a field, so it always points at the error label of the most recently
        // built dialog. authenticOTP writes to it from its callbacks.
        otp_validation = (TextView) verifyOTPLayout.findViewById(R.id.otp_validation);
        otpText = (EditText) verifyOTPLayout.findViewById(R.id.otpText);
        verifyOTPButton = (Button) verifyOTPLayout.findViewById(R.id.verifyOTPButton);
        btn_submit = (Button) verifyOTPLayout.findViewById(R.id.btn_submit);
        btn_resend = (Button) verifyOTPLayout.findViewById(R.id.btn_resend);

        otp_verify_title_text.setText(getResources().getString(R.string.MSG_MFA_CODE));

        alertDialog.setView(verifyOTPLayout);

        verifyOTPButton.setText(LocalizationHelper.getInstance().getLocaleString( getResources().getString(R.string.SUBMIT_LABEL_LOCALE), getResources().getString(R.string.SUPPORT_SUBMIT)));
        resendOTPtxt.setText(LocalizationHelper.getInstance().getLocaleString( getResources().getString(R.string.LOCALE_LABEL_RESEND), getResources().getString(R.string.STRING_RESEND)));

        // Resend asks for a new code with regenerateFlag true, which keeps the existing dialog
        // open.
        resendOTPtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generateOTP(userSessionInfo, true);
            }
        });

        verifyOTPButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button sends the text untrimmed. btn_submit below null-checks the field and
                // trims the text first.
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
                // Closing before verification restores the email field to the session email, so an
                // unverified edit is dropped.
                if (!isOTPVerified)
                    etEmailValue.setText(userSessionInfo.getEmail());
                alertDialog.dismiss();


            }
        });

        alertDialog.show();
    }

    /**
     * Saving the locale happens only on a SUCCESS verification, and before the dialog is
     * cancelled.
     */
    private void authenticOTP(final AlertDialog alertDialog, String otpValue, String via, UserSessionInfo userSessionInfo) {
        Utils.getInstance().verifyMFAOTP((AppCompatActivity) getActivity(), "", via, otpValue, userSessionInfo, new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {
                // Clears any error from a previous attempt before the new check runs.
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
                    // On failure, only messages with code OTP_VALIDATE_ERROR and a short
                    // description are shown. Other messages are ignored and the dialog stays open
                    // for another try.
                    if (response.getMeta().getAppMessages() != null) {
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
     * Requests the country list for the language and country stored in the LANG_CODE and
     * COUNTRY_CODE preferences. The response is handled by updateCountry only when the status is
     * SUCCESS and items are present.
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

    private void updateCountry(String response) {
        try {
            Country[] countries = new Gson().fromJson(response, Country[].class);
            // Each array gets one extra slot so index 0 holds a blank "no selection" entry and
            // every country sits one place later. With 3 countries, the arrays have length 4 and
            // country 0 lands at index 1.
            countryNames = new String[countries.length + 1];
            countryCodes = new String[countries.length + 1];
            shippingcountryNames = new String[countries.length + 1];
            shippingcountryCodes = new String[countries.length + 1];
            countryNames[0] = "";
            countryCodes[0] = "";
            shippingcountryNames[0] = "";
            shippingcountryCodes[0] = "";
            // Billing and shipping arrays get the same names and code3 values, so both spinners
            // list the same countries in the same order.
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

    protected void setAdapterForCountrySpinner() {
        setAdapterForCountrySpinner(null);

    }

    protected void setAdapterForCountrySpinner(String countryCode) {
        try {
            boolean flag = false;
            // If the country list is missing or empty, the spinner still gets one blank entry so
            // that setSelection(0) below has a valid position.
            if (countryNames == null || countryNames.length == 0) {
                countryNames = new String[1];
                countryNames[0] = "";
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner_layout,countryNames);
            countrySpinner.setAdapter(adapter);

            // With no explicit code, the selection comes from the country of the first address in
            // mUser. If any link in that chain is missing, the blank entry at index 0 is selected
            // and states are not loaded.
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
                    // Matching ignores case. If nothing matches, the spinner keeps its default
                    // position and the state spinner is left untouched.
                    if (countryCode.equalsIgnoreCase(countryCodes[i])) {
                        countrySpinner.setSelection(i);
                        flag = true;
                        break;
                    }
                }
            }
            // The state spinner is rebuilt only when the country selection was set from a matching
            // code.
            if (flag) {
                setAdapterForStateSpinner();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    protected void setAdapterForShippingCountrySpinner() {
        setAdapterForShippingCountrySpinner(null);
    }
   protected void setAdapterForShippingCountrySpinner(String shippingcountryCode) {

        try {
            boolean flag = false;
            // Same single-blank fallback as the billing spinner.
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
                            // On a non-SUCCESS status the arrays are cleared and the adapter is
                            // rebuilt. setAdapterForStateSpinner then falls back to a single blank
                            // entry and resets state to "".
                            stateCodes = null;
                            stateNames = null;
                            setAdapterForStateSpinner();
                        }

                    }

                }
            };
            // The spinner position indexes countryCodes directly, so this relies on countryCodes
            // and countryNames being parallel, with the blank placeholder at index 0 in both.
            // Position 0 sends an empty code3.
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
                            // Shipping counterpart of the failure path in getStates: the shipping
                            // state lists are cleared and that spinner is rebuilt.
                            shippingstateCodes = null;
                            shippingstateNames = null;
                            setAdapterForShippingStateSpinner();
                        }

                    }

                }
            };
            // Same position-to-code mapping as getStates, but over the shipping arrays, which
            // updateCountry fills from the same country response.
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
     * Mirrors handleStateList for the shipping arrays: a blank entry at index 0, then names and
     * codes shifted by one.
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
     * Builds parallel stateNames and stateCodes arrays with a blank entry at index 0, so spinner
     * position i maps to stateCodes[i].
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
     * Rebuilds the state spinner, then picks a selection. stateNameNameFetched takes priority and
     * may hold either a state code or a state name. Otherwise the code from the first address's
     * state is used.
     */
    protected void setAdapterForStateSpinner() {
        try {
            // Only stateNames is replaced here. stateCodes keeps whatever value it already had.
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
                        // && binds tighter than ||, so an entry matches when either its code or
                        // its name equals stateNameNameFetched, ignoring case.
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
            // If the chosen entry is the blank placeholder, the field state is cleared as well, so
            // it never keeps a name from an earlier selection.
            if ((stateSpinner != null) && (stateSpinner.getSelectedItem().equals(""))) {
                stateSpinner.setSelection(0);
                state = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
