package com.selvimex.channelconnect.fragment;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.DeviceSecurityListener;
import com.selvimex.androidutils.DeviceSecurityUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.mzlocationhandler.MZLocaionManager;
import com.selvimex.androidutils.mzlocationhandler.MZLocationListener;
import com.selvimex.androidutils.placesAPI.FetchAddressAsyncTask;
import com.selvimex.androidutils.placesAPI.FetchAddressListener;
import com.selvimex.androidutils.placesAPI.PlacesAutocompleteAdapter;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.DoLogOut;
import com.selvimex.channelconnect.activity.ProfileNewActivity;
import com.selvimex.domain.auth.User;
import com.selvimex.domain.common.Country;
import com.selvimex.domain.user.UserAddress;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import models.AddressComponents;
import models.AutoPopulateAddresses;
import models.UserSessionInfo;
import org.json.JSONObject;

/**
 * Profile form with billing and shipping addresses, filled from Places autocomplete or from the
 * device location, plus the biometric login setting.
 */
public class UserProfileFragment extends Fragment implements Constants {

    private User mUser;
    private UserSessionInfo userSessionInfo;
    private PlacesAutocompleteAdapter placesAutocompleteAdapter, placesAutocompleteAdapterShipping;

    public TextView titleValidation, firstNameValidation, lastNameValidation, countryValidation,
            shippingcountryValidation, shippingcityValidation, shippingstateValidation, shippingzipValidation,shippingaddressValidation,
            addressValidation, cityValidation, stateValidation, zipValidation, mobileValidation,companyValidation,shippingcompanyValidation;


    public EditText etEmailValue, et_adrs_line_two,et_adrs_line_three, et_city, et_zip, et_shippingadrs_line_two, shipping_et_city, shipping_et_zip;
    private AutoCompleteTextView shippingadrs_line_oneAuto, adrs_line_oneAuto;
    String country = "", shippingstate = "";
    public Spinner shipping_stateSpinner;

    private String[] stateNames;
    private String[] shippingstateNames, shippingstateCodes;
    String shippingstateNameNameFetched = "", stateNameNameFetched;

    // shipping address start ....
    protected void setAdapterForShippingStateSpinner() {
        try {
            // A null or empty list is replaced by one blank entry. The adapter then always has a
            // row, and the stored shipping state is cleared.
            if (shippingstateNames == null || (shippingstateNames != null && shippingstateNames.length == 0)) {
                shippingstateNames = new String[1];
                shippingstateNames[0] = "";
                shippingstate = "";
            }
            ArrayAdapter<String> aa = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner_layout, shippingstateNames);
            shipping_stateSpinner.setAdapter(aa);
            // A state name fetched from Places or from the device location takes precedence over
            // the state saved on the user's second address.
            if (shippingstateNameNameFetched != null && !shippingstateNameNameFetched.trim().isEmpty()) {
                if (shippingstateNames != null) {
                    for (int i = 0; i < shippingstateNames.length; i++) {
                        // The codes array is read at the same index as the names array, so both
                        // must be built in step. The first entry whose code or name equals the
                        // fetched value, ignoring case, is selected.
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
            // If the selection ended on the blank entry, the spinner is pinned to position 0 and
            // the shipping state is cleared, so no match means no state.
            if (shipping_stateSpinner != null && shipping_stateSpinner.getSelectedItem().equals("")) {
                shipping_stateSpinner.setSelection(0);
                shippingstate = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchAddress(String place_id) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            Properties properties = CommonUtilities.getInstance().getServiceProperties(getActivity(), "google_api_services.properties");
            if (properties != null) {
                // Builds a Places Details request that asks only for the name and
                // address_component fields. The place id is appended as given. If the properties
                // file cannot be loaded, no request is made and the form is left unchanged.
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
                                // The form is filled only when status is "ok", ignoring case. Any
                                // other status, or a parse failure, leaves the form as it was.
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
     * Same request as fetchAddress, but the result fills the shipping fields.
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

    private void populateAddress(AutoPopulateAddresses address) {
        try {
            String countryName = "";
            // The adapter is detached while the text is set, so filling the field in code does not
            // start autocomplete filtering on the place name. It is reattached right after so that
            // typing still suggests places.
            adrs_line_oneAuto.setAdapter(null);
            adrs_line_oneAuto.setText(address.getName());
            adrs_line_oneAuto.setAdapter(placesAutocompleteAdapter);

            for (AddressComponents components : address.getAddress_components()) {
                if (components.getTypes().contains("sublocality_level_1")) {
                    et_adrs_line_two.setText(components.getLong_name());
                }
                if (components.getTypes().contains("sublocality_level_1")) {
                    et_adrs_line_three.setText(components.getLong_name());
                }
                if (components.getTypes().contains("administrative_area_level_1")) {
                    // The state is not applied to a spinner here. It is stored so that the state
                    // spinner setup can later match it against state codes or names.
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

            // The country spinner is changed only when the country name maps to a known country.
            // Otherwise it keeps its current value.
            String countryCode = getCountryCode(countryName);
            if (countryCode != null && !countryCode.trim().isEmpty()) {
                setAdapterForCountrySpinner(countryCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
     * Matches the given text, ignoring case, against each country's code, code3 or name, and
     * always returns code3 whichever field matched. Returns null when the stored list is missing,
     * nothing matches, or parsing throws.
     */
    private String getCountryCode(String countryName) {
        Country[] countries = null;
        try {
            Gson gson = new Gson();
            // The country list is read from the COUNTRY_LIST preference on every call.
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

    private void setCurrentLocation() {
        // Text for the prompt shown when GPS is off. button_one and button_two are the two dialog
        // choices.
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
                    // Acts only on the callback where isCanLoadNextLocation is false. Earlier
                    // callbacks for the same request are ignored.
                    if (!isCanLoadNextLocation) {
                        if (addressList != null && addressList.size() > 0 && addressList.get(0) != null) {
                            if (addressList.get(0).getAddressLine(0) != null && !addressList.get(0).getAddressLine(0).trim().isEmpty()) {
                                String address = addressList.get(0).getAddressLine(0).trim();
                                StringBuilder stringBuilder = new StringBuilder();
                                // Keeps only the first two comma-separated parts of the address
                                // line. For "12 Main St, Springfield, IL 62701, USA" the builder
                                // holds "12 Main St, Springfield," and the substring below cuts at
                                // the last comma, giving "12 Main St, Springfield". Tokens are not
                                // trimmed, so the second part keeps its leading space. A line with
                                // no comma is used unchanged.
                                StringTokenizer stringTokenizer = new StringTokenizer(address, ",");
                                if (stringTokenizer.countTokens() > 1) {
                                    for (int i = 0; stringTokenizer.hasMoreElements() && i <= 1; i++) {
                                        String token = stringTokenizer.nextToken();
                                        stringBuilder.append(token != null ? (token+","): "");
                                    }
                                }
                                if(stringBuilder.toString()!=null && !stringBuilder.toString().trim().isEmpty()){
                                // The builder always ends with a comma when it is not empty, so
                                // lastIndexOf never returns -1 here.
                                address = stringBuilder.toString().substring(0, stringBuilder.toString().lastIndexOf(","));}
                                adrs_line_oneAuto.setText(address != null ? address : "");
                            }
                            if (addressList.get(0) != null) {
                                if (addressList.get(0).getCountryName() != null && !addressList.get(0).getCountryName().trim().isEmpty()) {
                                    String countryCode = getCountryCode(addressList.get(0).getCountryName());
                                    if (countryCode != null && !countryCode.trim().isEmpty()) {
                                        setAdapterForCountrySpinner(countryCode);
                                    }

                                }
                                if (addressList.get(0).getAdminArea() != null && !addressList.get(0).getAdminArea().trim().isEmpty()) {
                                    stateNameNameFetched = addressList.get(0).getAdminArea();
                                }
                            }
                            // Fields whose component is null are set to blank, so values from an
                            // earlier fill do not remain.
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
                        // The shipping form reads the second address in the list, index 1. When
                        // fewer than two addresses come back, no shipping field is touched.
                        if (addressList != null && addressList.size() > 1 && addressList.get(1) != null) {
                            if (addressList.get(1).getAddressLine(0) != null && !addressList.get(1).getAddressLine(0).trim().isEmpty()) {
                                String address = addressList.get(1).getAddressLine(0).trim();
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
                            if (addressList.get(1) != null) {
                                if (addressList.get(1).getCountryName() != null && !addressList.get(1).getCountryName().trim().isEmpty()) {
                                    String countryCode = getCountryCode(addressList.get(1).getCountryName());
                                    if (countryCode != null && !countryCode.trim().isEmpty()) {
                                        setAdapterForShippingCountrySpinner(countryCode);
                                    }

                                }
                                if (addressList.get(1).getAdminArea() != null && !addressList.get(1).getAdminArea().trim().isEmpty()) {
                                    shippingstateNameNameFetched = addressList.get(1).getAdminArea();
                                }
                            }
                            et_shippingadrs_line_two.setText(addressList.get(1).getSubLocality() != null ? addressList.get(1).getSubLocality() : "");
                            shipping_et_city.setText(addressList.get(1).getLocality() != null ? addressList.get(1).getLocality() : "");
                            shipping_et_zip.setText(addressList.get(1).getPostalCode() != null ? addressList.get(1).getPostalCode() : "");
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
    private void handleBiometricSwitchCheckedListener() {
        DeviceSecurityUtils.getInstance().init(UserProfileFragment.this);
        DeviceSecurityUtils.getInstance().checkBiometricExistence(UserProfileFragment.this, true, new DeviceSecurityListener() {
            @Override
            public void onAuthenticationSuccess(boolean isAuthenticationSuccess, int authErrorCode, CharSequence authErrorString) {
                // Success saves the device preference values. Codes 10 and 13 take the logout and
                // keyguard paths, and code 5 starts the whole check again by calling this method.
                // Any other code does nothing.
                if (isAuthenticationSuccess) {
                    saveDevicePrefenceValues();
                } else if (authErrorCode == 10) {
                    handleForgotPinOrPWD(authErrorCode);
                } else if (authErrorCode == 13) {
                    displayKeyGaurdDialog((AppCompatActivity) getActivity());
                } else if (authErrorCode == 5) {
                    // Each code 5 result restarts the check, so repeated code 5 results keep
                    // re-prompting.
                    handleBiometricSwitchCheckedListener();
                }
            }

            @Override
            public void onBiometricError(int errorCode) {
                if (errorCode == 10) {
                    handleForgotPinOrPWD(errorCode);
                } else if (errorCode == 12) { // Non compatible
                    // The device credential prompt is only offered when a pin or pattern exists.
                    // Otherwise the event is only logged.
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


    private void handleForgotPinOrPWD(int errorCode) {
        // Acts only for code 10. The biometric-cancelled flag is set before logout runs, and then
        // ProfileNewActivity is finished.
        if (errorCode == 10) {
            CommonUtilities.getInstance().setBiometricCancelled(true);
            DoLogOut.getInstance().doLogout();
            ProfileNewActivity.getInstance().finish();
        }
    }

    private void displayKeyGaurdDialog(AppCompatActivity context) {
        if (context != null) {
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // createConfirmDeviceCredentialIntent exists from API 21 (LOLLIPOP) onward. Nothing is
            // shown if the keyguard is not secure.
            if (km.isKeyguardSecure() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = km.createConfirmDeviceCredentialIntent(LocalizationHelper.getInstance().getLocaleString(getActivity().getResources().getString(R.string.locale_fingerprint_login),
                        getActivity().getResources().getString(R.string.fingerprint_login)), "");
                // Request code 1 must match the check in onActivityResult.
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                saveDevicePrefenceValues();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling the device credential screen is handled like error code 10: the user
                // is logged out and the profile screen is closed. Result codes other than OK and
                // CANCELED are ignored.
                handleForgotPinOrPWD(10);
            }
        }
    }

    private boolean checkEmailUpdated(boolean isEmailEditable) {
        // True only when the email field is editable and its text differs from the session email.
        // The comparison is exact and case-sensitive.
        return isEmailEditable && !etEmailValue.getText().toString().equals(userSessionInfo.getEmail());
    }

    public void checkandSave() {
        // Every validation label is hidden first, so none left from an earlier attempt stays
        // shown. Saving happens only if validation passes.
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

}
