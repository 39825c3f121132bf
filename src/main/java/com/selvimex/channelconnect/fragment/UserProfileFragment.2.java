package com.selvimex.channelconnect.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.placesAPI.PlacesAutocompleteAdapter;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.ProfileNewActivity;
import com.selvimex.domain.auth.User;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.localization.Locale;
import com.selvimex.domain.user.TransientBrand;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.ArrayList;
import java.util.List;
import models.UserSessionInfo;

/**
 * Profile editing screen. Each toggle keeps a "Y"/"N" string field and the matching value on mUser
 * in step; each spinner writes its selection straight into mUser.
 */
public class UserProfileFragment extends Fragment implements Constants {

    public EditText shipping_et_zip, shipping_et_city, et_adrs_line_two, et_zip, et_city, et_shippingadrs_line_two;
    public Spinner shipping_countrySpinner, shipping_stateSpinner, titleSpinner;
    public TextView txtNameValidation, txtagreementValue;
    Button btnSave;
    boolean isCustomerLogin, isBiometricOpt;
    private String[] stateCodes, stateNames, shippingstateNames, shippingstateCodes;
    private String[] countryNames, shippingcountryNames;
    private UserSessionInfo userSessionInfo;
    private User mUser;
    private TextView txtEmailOptValue, txtMFAOptValue, txt_restore_opt_value, txt_knowledge_doc_pos_value, tv_biometric_value;
    private Spinner countrySpinner, stateSpinner, spinnerLocale, spinnerDateFormat, spinnerDateTimeFormat, spinnerTransientLocale, spinnerBrand;
    private Locale[] localesList;
    private ArrayList<CatalogEntryCaches> dateFormatsEntryCacheses;
    private ArrayList<CatalogEntryCaches> dateTimeFormatsEntryCacheses;
    private List<String> brandsArray;
    private ImageView currentLocation, shippingcurrentLocation;
    private AutoCompleteTextView adrs_line_oneAuto, shippingadrs_line_oneAuto;
    private PlacesAutocompleteAdapter placesAutocompleteAdapter, placesAutocompleteAdapterShipping;
    private Typeface typeFace;
    /**
     * An empty string means nothing is selected for that field.
     */
    String title = "", country = "", shippingcountry = "", state = "", shippingstate = "";
    ArrayList<CatalogEntryCaches> JobCatalogEntryCaches = null;
    private String userId = null;
    /**
     * These exact strings are written into the user model by the toggles.
     */
    private String YES = "Y";
    private String NO = "N";
    private String isEmailOpt, isMFAOpt, isRestoreOpt, isDocKnowledgePos, isServiceLevel;
    private InputMethodManager imm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.user_profile_layout, container, false);
        setScreenName();
        userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(ChannelConnectActivity.getInstance());
        // isCustomerLogin turns true only for a business type code of "customer", ignoring case.
        // Any null along the chain leaves it false.
        if (this.userSessionInfo != null && this.userSessionInfo.getBusinessEntity() != null && this.userSessionInfo.getBusinessEntity().getTypeCode() != null && this.userSessionInfo.getBusinessEntity().getTypeCode().equalsIgnoreCase("customer")) {
            this.isCustomerLogin = true;
        }
        // The biometric state comes from a device preference rather than from mUser, so it is per
        // device, not per user.
        isBiometricOpt = CommonUtilities.getInstance().getDevicePreferenceFlag(getActivity(), "isDeviceSecurityEnable");
        // Mode 0 is MODE_PRIVATE. A missing ID gives an empty string, not null.
        userId = ChannelConnectActivity.getInstance().getSharedPreferences("USER_PREF", 0).getString("ID", "");
        typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        initializeViews(view);
        displayFieldsBasedOnFeaturesAndConditions();
        displayLocaleLabels();
        getCountry();
        ProfileNewActivity.getInstance();
        // The back arrow is a static view owned by ProfileNewActivity, so this listener replaces
        // whatever handler it had before. Re-creating this fragment re-binds it to this instance.
        ProfileNewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With FEATURE_AGCO_CLIENT, leaving is blocked while the app's internal name is
                // empty; the validation message is shown instead. Without the feature, the screen
                // always closes with result -1 (RESULT_OK).
                if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
                    if (CommonUtilities.getInstance().getIntenalNameForApp(ProfileNewActivity.getInstance()).isEmpty()) {
                        displayUserNameValidation();
                    } else {
                        txtNameValidation.setVisibility(View.GONE);
                        ProfileNewActivity.getInstance();
                        // imm must already be assigned when this runs, or the click throws.
                        imm.hideSoftInputFromWindow(ProfileNewActivity.text_back_arrow_img.getWindowToken(), 0);
                        ProfileNewActivity.getInstance().finish();
                    }
                } else {
                    ProfileNewActivity.getInstance().setResult(-1);
                    ProfileNewActivity.getInstance().finish();
                }
            }
        });

        this.txtEmailOptValue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // isEmailOpt must be non-null before the first click. Any case of "y" counts as
                // on.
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

        this.txtagreementValue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The service-level agreement flag is stored in extension code 04 on the user.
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


        this.txt_knowledge_doc_pos_value.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the other toggles, this compares case-sensitively. Only an exact "Y"
                // counts as on; "y" is treated as off and flips to "Y".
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
                // The flag and label change before promptBiometricAndUpdate, so that call sees the
                // new state.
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

        spinnerLocale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The index is used directly into localesList, so the spinner must list exactly
                // these locales in the same order. Events that arrive before the list loads are
                // ignored.
                if (localesList != null && localesList.length > 0 && i >= 0) {
                    if (mUser != null && mUser.getUserProfile() != null)
                        mUser.getUserProfile().setLocale(localesList[i]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerDateFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The entry code, not the shown name, is stored as the date format.
                if (dateFormatsEntryCacheses != null && dateFormatsEntryCacheses.size() > 0 && i >= 0) {
                    if (mUser != null && mUser.getUserProfile() != null)
                        mUser.getUserProfile().setUserDateFormat(dateFormatsEntryCacheses.get(i).getEntryCode());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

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

        spinnerBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (brandsArray != null && brandsArray.size() > 0 && i >= 0) {
                    if (mUser != null) {
                        // Only an existing transient brand also has its code saved under the
                        // BRAND_CODE preference. A newly created brand is only set on mUser.
                        if (mUser.getTransientBrand() != null) {
                            mUser.getTransientBrand().setCode(brandsArray.get(i));
                            CommonUtilities.getInstance().savePreference(getActivity(), "BRAND_CODE", mUser.getTransientBrand().getCode());
                        } else {
                            TransientBrand transientBrand = new TransientBrand();
                            transientBrand.setCode(brandsArray.get(i));
                            mUser.setTransientBrand(transientBrand);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> item, View view, int position, long id) {

                // Position 0 is the no-country entry. States are cleared and the state adapter
                // rebuilt, so states of the previous country cannot stay selectable.
                if (position == 0) {
                    country = "";
                    stateCodes = null;
                    stateNames = null;
                    setAdapterForStateSpinner();
                } else {
                    // countryNames must be indexed like the spinner, with index 0 as the
                    // placeholder; otherwise the wrong country is picked or the index overflows.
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

                // Only the placeholder row changes state here. Picking a real state leaves the
                // state field as it was.
                if (position == 0) {
                    state = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        shipping_stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> item, View view, int position, long id) {

                if (position == 0) {
                    shippingstate = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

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

        titleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // Has no placeholder or null check. JobCatalogEntryCaches must be filled and in
                // the same order as the title adapter before the first selection arrives.
                title = JobCatalogEntryCaches.get(position).getEntryName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        placesAutocompleteAdapter = new PlacesAutocompleteAdapter(getActivity(), android.R.layout.simple_list_item_1);
        placesAutocompleteAdapterShipping = new PlacesAutocompleteAdapter(getActivity(), android.R.layout.simple_list_item_1);
        this.adrs_line_oneAuto.setAdapter(placesAutocompleteAdapter);
        this.adrs_line_oneAuto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Line two, city and zip are cleared first so that values from the previously
                // chosen address do not remain when the new place lacks them.
                et_adrs_line_two.setText("");
                et_city.setText("");
                et_zip.setText("");

                // The place id is looked up by the suggestion's display text.
                String placeId = placesAutocompleteAdapter.getPlaceID((String) adapterView.getItemAtPosition(i));
                fetchAddress(placeId);
            }
        });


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

        // Customers get no options menu on this screen.
        if (!isCustomerLogin) {
            setHasOptionsMenu(true);
        }
        // Listeners are attached before setData, so any spinner selection setData makes also runs
        // them and writes into mUser.
        initBrandPropertiesObject();
        ApplyBrandingToProfile();
        setData();

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                checkandSave();

            }
        });

        return view;
    }

    /**
     * Grey text marks the toggle as off; blue marks it as on in biometricToggleEnable.
     */
    private void biometricToggleDisable() {
        tv_biometric_value.setText(getActivity().getResources().getString(R.string.sb_toggle_off));
        tv_biometric_value.setTextColor(getResources().getColor(R.color.CC_nav_list_icon_Color));
    }

    private void biometricToggleEnable() {
        tv_biometric_value.setText(getActivity().getResources().getString(R.string.sb_toggle_on));
        tv_biometric_value.setTextColor(getResources().getColor(R.color.action_bar_blue));
    }
}
