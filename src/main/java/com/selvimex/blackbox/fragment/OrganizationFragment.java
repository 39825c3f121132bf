/*
 * Runs the organization-entry screen: the user types a tenant code, or taps the demo link, and the
 * screen looks up that tenant's cloud configuration and routes on to login or home.
 * doCXCloudConfigServiceCall gets the tenant document from a search endpoint or a bundled asset
 * and passes it to handleCloudConfigResponse. That method fills two parallel environment lists and
 * stores the branding. It then loads the single environment, shows a picker for several, or goes
 * straight on for the demo. loadAndMoveToSelectedEnv applies the chosen Env and calls
 * moveToFragment. When the without-login feature applies, an app-cache activity runs first and
 * onActivityResult resumes with envSpinnerPosition.
 */
package com.selvimex.blackbox.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.database.DataSource;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.blackbox.CxCloudActivity;
import com.selvimex.blackbox.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.LoadingAppDataActivity;
import com.selvimex.channelconnect.activity.NavigationMenuHelper;
import com.selvimex.channelconnect.activity.RightNavigationMenuHelper;
import com.selvimex.channelconnect.fragment.CustomTextHyperlinkSpannable;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.cxcloudconfig.CXCloudConfigJSON;
import com.selvimex.domain.cxcloudconfig.CXCloudConfigSource;
import com.selvimex.domain.cxcloudconfig.Env;
import com.selvimex.domain.cxcloudconfig.Hits;
import com.selvimex.elasticsearch.ElasticRespListener;
import com.selvimex.elasticsearch.ElasticSearchHandler;
import com.selvimex.networkmanager.CXCloudSelectedInstance;
import com.selvimex.networkmanager.NetworkFactory;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.validation.ValidationRuleHelper;
import com.selvimex.web.MizeAsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The fragment keeps no state of its own across lookups except envSpinnerPosition. It works
 * through the singletons ChannelConnectActivity, CxCloudActivity, CXBranding and
 * CXCloudSelectedInstance, so every handler here assumes those instances exist.
 */
public class OrganizationFragment extends Fragment {
    Button btn_organization_continue;
    EditText edt_organization;
    /**
     * Holds environment names in the same order as envJSONList. Both lists are replaced with new
     * empty lists at the start of each non-empty lookup.
     */
    public ArrayList<String> mListEnvNames;
    /**
     * Holds one Gson-serialised Env per named entry of the tenant's env list, in the order of
     * mListEnvNames, so spinner and list positions index into both lists alike.
     */
    ArrayList<String> envJSONList;
    /**
     * Loaded from tenentdetails.properties on each non-empty lookup. getTenentDetailsUrl reads it,
     * so that method depends on doCXCloudConfigServiceCall having run first.
     */
    Properties properties;
    private BitmapManager bitmapManager;
    TextView txt_org_powerd_by_mize;
    CustomTextHyperlinkSpannable customSpannable;
    Typeface typeFace;
    TextView tv_try_as_demo_link, tv_register_link;
    /**
     * The environment dialog. Its OK and cancel handlers dismiss it through this field, which is
     * assigned before the dialog is shown.
     */
    AlertDialog alert;
    CXCloudConfigJSON cxCloudConfigJSON;
    /**
     * Copied from the tenant source. Together with the FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN
     * privilege, it decides whether the app-cache step runs and whether navigation goes to home
     * instead of login.
     */
    boolean isHasWithOutLoginFeatures;
    /**
     * Remembers the chosen environment index across the LoadingAppDataActivity round trip, because
     * onActivityResult has no other way to know which Env to load.
     */
    int envSpinnerPosition = 0;

    /**
     * Builds the screen and wires the four entry points: the keyboard DONE action, the continue
     * button, the demo link and the register link. It also resets shared UI state left by earlier
     * screens.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.fragment_organization, container,
                false);

        // Clears the scanner-login flag so a later login is not treated as a scanner login.
        CommonUtilities.getInstance().savePreference(ChannelConnectActivity.getInstance(), "ISLOGINWITHSCANNER", false);
        // Both drawers are locked closed, so neither navigation menu can be opened from this
        // screen.
        ChannelConnectActivity.getInstance().setDrawerLockMode(NavigationMenuHelper.getInstance().mDrawerLayout, DrawerLayout.LOCK_MODE_LOCKED_CLOSED, NavigationMenuHelper.getInstance().leftNavView);
        ChannelConnectActivity.getInstance().setDrawerLockMode(RightNavigationMenuHelper.getInstance().mRightDrawerLayout, DrawerLayout.LOCK_MODE_LOCKED_CLOSED, RightNavigationMenuHelper.getInstance().rightNavView);
        // Starts each visit at the first environment, so a stale index from an earlier tenant is
        // not reused.
        envSpinnerPosition = 0;

        // The bottom bar may not exist yet; the indicator is hidden only when the bar exists.
        if (ChannelConnectActivity.getInstance().bottomBarLayout != null) {
            ChannelConnectActivity.getInstance().bottomBarLayout.setVisibility(View.GONE);
            ChannelConnectActivity.getInstance().ll_indicator.setVisibility(View.GONE);
        }
        CXBranding.getInstance().setScreenDataJson(null);
        bitmapManager = new BitmapManager(CxCloudActivity.getInstance());

        ChannelConnectActivity.getInstance().getSupportActionBar().hide();

        txt_org_powerd_by_mize = (TextView) v.findViewById(R.id.txt_org_powerd_by_mize);

        // The link span's bounds come from string resources parsed as integers. A non-numeric
        // value throws NumberFormatException, and bounds beyond the text length make setSpan
        // throw.
        String textToSpan = getResources().getString(R.string.copyrightsdesc3);
        SpannableStringBuilder sb = new SpannableStringBuilder(textToSpan);

        customSpannable = new CustomTextHyperlinkSpannable("http://www.vendor.example/", R.color.cx_cloud_org_powerdby_color) {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(ChannelConnectActivity.getInstance(), WebViewActivity.class);
                i.putExtra("ACCESS_URL", "http://www.vendor.example/");
                i.putExtra("WEBVIEW_TITLE", "Example Co");
                startActivity(i);
            }
        };
        int fromIndex = Integer.parseInt(getResources().getString(R.string.FROM_TEXT_LENGHT));
        int toIndex = Integer.parseInt(getResources().getString(R.string.TO_TEXT_LENGHT));
        sb.setSpan(customSpannable, fromIndex, toIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        txt_org_powerd_by_mize.setText(sb, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is what makes the clickable span react to taps.
        txt_org_powerd_by_mize.setMovementMethod(LinkMovementMethod.getInstance());
        // Loaded once here and reused for the dropdown icon in showEnvSelectionDialog.
        typeFace = Typeface.createFromAsset(ChannelConnectActivity.getInstance().getAssets(), "fonts/ccmize.ttf");

        btn_organization_continue = (Button) v
                .findViewById(R.id.btn_organization_continue);
        edt_organization = (EditText) v
                .findViewById(R.id.edt_organization);
        tv_try_as_demo_link = (TextView) v
                .findViewById(R.id.tv_try_as_demo_link);
        tv_register_link = (TextView) v
                .findViewById(R.id.tv_register_link);

        edt_organization
                .setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Only the DONE action starts a lookup. Returning false leaves the event
                        // to the default handling too.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            CommonUtilities.getInstance().hideSoftKeyboard(ChannelConnectActivity.getInstance(), R.id.edt_organization);
                            if (ConnectionManager.getInstance().isInternetAvailable(CxCloudActivity.getInstance())) {
                                // Marks this as a real tenant lookup, so handleCloudConfigResponse
                                // takes the environment-selection path instead of jumping straight
                                // to navigation.
                                CxCloudActivity.getInstance().isDemoOrgSelected = false;
                                doCXCloudConfigServiceCall(edt_organization.getText().toString());
                            } else {
                                Toast.makeText(getActivity().getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                        return false;
                    }

                });

        tv_register_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ChannelConnectActivity.getInstance(), WebViewActivity.class);
                i.putExtra("ACCESS_URL", "http://info.vendor.example/demo-request");
                i.putExtra("WEBVIEW_TITLE", "Example Co");
                startActivity(i);
            }
        });

        tv_try_as_demo_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any stored config, selected instance and branding before loading the
                // demo, so data from an earlier tenant does not mix in; commit writes
                // synchronously.
                SharedPreferences.Editor editor = ChannelConnectActivity.getInstance().getSharedPreferences(
                        "CX_CLOUD_USER_PREF", Context.MODE_PRIVATE).edit();
                editor.putString("CX_CLOUD_CONFIG_JSON", null);
                editor.putString("CX_CLOUD_SELECTED_INSTANCE_JSON", null);
                editor.putString("CX_CLOUD_BRANDING_JSON", null);
                editor.commit();

                CXBranding.getInstance().setBrandingObj(null);
                CXBranding.getInstance().setCxCloudConfigSource(null);
                CxCloudActivity.getInstance().isDemoOrgSelected = true;

                // The demo instance is set here directly. With isDemoOrgSelected true,
                // handleCloudConfigResponse goes to moveToFragment and never calls
                // loadAndMoveToSelectedEnv, which would otherwise fill these values.
                CXCloudSelectedInstance.getInstance().setSelectedInstallationCode("cctest");
                CXCloudSelectedInstance.getInstance().setSelectedInstanceName("test");
                CXCloudSelectedInstance.getInstance().setSelectedInstanceBaseURL("https://cctest.vendor.example");

                try {
                    // Reinitialises networking after the instance is set. A failure to open the
                    // properties asset is only logged, and the lookup still proceeds.
                    NetworkFactory.getNetworkManager().init(CxCloudActivity.getInstance().getAssets().open("services.properties"),CxCloudActivity.getInstance());
                } catch (IOException e) {
                    Log.d("CC#" + ChannelConnectActivity.class, e.getMessage(), e);
                }

                if (ConnectionManager.getInstance().isInternetAvailable(CxCloudActivity.getInstance())) {
                    // The code "mize" makes doCXCloudConfigServiceCall read the bundled tenant
                    // asset instead of querying the network.
                    doCXCloudConfigServiceCall("mize");
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        edt_organization
                .addTextChangedListener(new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        s.toString().trim().length();
                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });

        // Behaves the same as the keyboard DONE action, including hiding the keyboard first.
        btn_organization_continue.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                CommonUtilities.getInstance().hideSoftKeyboard(ChannelConnectActivity.getInstance(), R.id.edt_organization);
                if (ConnectionManager.getInstance().isInternetAvailable(CxCloudActivity.getInstance())) {
                    CxCloudActivity.getInstance().isDemoOrgSelected = false;
                    doCXCloudConfigServiceCall(edt_organization.getText().toString());
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


        return v;

    }

    /**
     * The length check does no trimming, so whitespace-only input is still sent as a tenant code.
     * The code is uppercased for the search; for example "acme" is searched as "ACME". Typing
     * "mize" in any case also uses the bundled asset, but then goes through environment selection
     * because the typed path has set isDemoOrgSelected to false.
     */
    private void doCXCloudConfigServiceCall(String enterpriseCode) {
        if (enterpriseCode.length() > 0) {
            // Fresh lists per lookup, so environments from a previous tenant never show up in the
            // picker.
            mListEnvNames = new ArrayList<String>();
            envJSONList = new ArrayList<String>();
            Map<String, String> searchMap = new HashMap<String, String>();
            searchMap.put("tenantCode", enterpriseCode.toUpperCase());

            properties = CommonUtilities.getInstance().getServiceProperties(ChannelConnectActivity.getInstance(), "tenentdetails.properties");
            if (enterpriseCode.equalsIgnoreCase("mize")) {
                String tenentDetails = CommonUtilities.getInstance().getJsonFromLoaddedAssets(CxCloudActivity.getInstance(), "cx_cloud_tenant_details.json");
                if (tenentDetails != null) {
                    handleCloudConfigResponse(tenentDetails);
                } else {
                    Toast.makeText(ChannelConnectActivity.getInstance(), "Please enter valid Organization", Toast.LENGTH_SHORT).show();
                }

            } else {
                // Asynchronous search with credentials from the properties file. The callback
                // receives null when nothing usable comes back, and the user is then asked for a
                // valid organization.
                ElasticSearchHandler.getInstance().getData(ChannelConnectActivity.getInstance(), getTenentDetailsUrl(), "search", false, 0, properties.getProperty("username"), properties.getProperty("password"), searchMap, new ElasticRespListener() {
                    @Override
                    public void OnTaskCompleted(String tenentDetails) {
                        if (tenentDetails != null) {
                            handleCloudConfigResponse(tenentDetails);
                        } else {
                            Toast.makeText(ChannelConnectActivity.getInstance(), "Please enter valid Organization", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void OnTaskInProgress(int percent) {
                    }

                    @Override
                    public void OnTaskStarted() {

                    }
                });
            }
        } else {
            Toast.makeText(ChannelConnectActivity.getInstance(), "Please enter Organization", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Joins url, index and type with no separators added. For example, url "h/", index "t" and
     * type "/s" give "h/t/s", so the property values must carry their own slashes. Any exception,
     * such as properties not yet loaded, yields null.
     */
    public String getTenentDetailsUrl() {
        try {
            String url = properties.getProperty("url");
            String type = properties.getProperty("type");
            return url + properties.getProperty("index") + type;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Downloads with the given token, then writes the stream to a file whose name has each "%20"
     * turned into a space. For example, "my%20file.pdf" is saved as "my file.pdf". Errors are
     * printed and not rethrown.
     */
    public void downloadAttachment(String fileUrl, String applicationToken) {
        try {
            FileAttachment fileAttachment = bitmapManager.downloadBitmap(fileUrl, applicationToken);
            if (fileAttachment != null) {
                bitmapManager.copyInputStreamToFile(CxCloudActivity.getInstance(), fileAttachment.getInputStream(), fileAttachment.getFileName().replaceAll("%20", " "));
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Runs the download off the main thread on MizeAsyncTask.THREAD_POOL, with a progress dialog
     * shown by DownloadAttachment.
     */
    private void downloadAttachments(String fileUrl, String token) {
        new DownloadAttachment(fileUrl, token).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
    }

    /**
     * The raw response is saved before parsing, even if it then turns out to hold no hits. Only
     * the first hit is used. Any parsing or navigation exception is printed and swallowed, which
     * leaves the user on this screen.
     */
    private void handleCloudConfigResponse(String response) {
        SharedPreferences.Editor editor = ChannelConnectActivity.getInstance().getSharedPreferences("CX_CLOUD_USER_PREF", Context.MODE_PRIVATE).edit();
        editor.putString("CX_CLOUD_CONFIG_JSON", response);
        editor.commit();
        try {
            if (response != null) {
                ArrayList<Hits> list = CommonUtilities.getInstance().getHitsObj(response);
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    Hits hits = list.get(0);
                    if (hits.get_source() != null) {
                        // Serialising the generic _source and parsing it again converts it into a
                        // typed CXCloudConfigSource.
                        CXCloudConfigSource source = new Gson().fromJson(new Gson().toJson(hits.get_source()), CXCloudConfigSource.class);
                        if (source != null) {
                            if (source.getEnv() != null && source.getEnv().size() > 0) {
                                for (Env env : source.getEnv()) {
                                    // Entries without a name are skipped in both lists, which
                                    // keeps list positions aligned for the spinner and for
                                    // envJSONList lookups.
                                    if (env != null && env.getName() != null) {
                                        envJSONList.add(new Gson().toJson(env));
                                        mListEnvNames.add(env.getName());
                                    }
                                }
                            }
                            if (source.getBranding() != null) {
                                // Branding and source are published together, and moveToFragment
                                // later reads the tenant code from this source.
                                CXBranding.getInstance().setBrandingObj(source.getBranding());
                                CXBranding.getInstance().setCxCloudConfigSource(source);

                                if (CXBranding.getInstance().getBrandingObj().getLogin() != null) {
                                    if (CXBranding.getInstance().getBrandingObj().getLogin().getAppImage() != null) {
                                        CXBranding.getInstance().getBrandingObj().getLogin().getAppImage().getUrl();

                                    }
                                }
                            }
                            isHasWithOutLoginFeatures = source.isHasWithOutLoginFeatures();
                        }
                    }
                } else {
                    Toast.makeText(ChannelConnectActivity.getInstance(), "Please enter valid Organization", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ChannelConnectActivity.getInstance(), "Please enter valid Organization", Toast.LENGTH_SHORT).show();
            }
            // Routing: the demo goes straight to moveToFragment. One environment either starts the
            // app cache at index 0 or loads index 0 directly. Two or more open the picker, for
            // example three names give a three-item spinner. Zero environments do nothing beyond
            // any toast shown above.
            if (!CxCloudActivity.getInstance().isDemoOrgSelected) {
                if (mListEnvNames != null && mListEnvNames.size() > 0) {
                    if (mListEnvNames.size() == 1) {
                        if (AccessControlManager.getInstance().isFeatureIncluded(CxCloudActivity.getInstance(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN") && isHasWithOutLoginFeatures) {
                            envSpinnerPosition = 0;
                            startDownloadingAppCache();

                        } else {
                            loadAndMoveToSelectedEnv(CxCloudActivity.getInstance(), 0);

                        }
                    } else {
                        showEnvSelectionDialog(CxCloudActivity.getInstance(), mListEnvNames);
                    }
                }
            } else {
                moveToFragment();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns on KCMA validations only when the stored tenant code equals "kcma", ignoring case, and
     * turns them off otherwise, so the flag never carries over between tenants. It uses
     * getActivity(), so the fragment must still be attached when this runs.
     */
    private void moveToFragment() {
        if (CXBranding.getInstance().getCxCloudConfigSource() != null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {
            ValidationRuleHelper.getInstance().setUseKCMAValidations(true);
            new MainActivity().setActivity(CxCloudActivity.getInstance());

        } else {
            ValidationRuleHelper.getInstance().setUseKCMAValidations(false);
        }
        // The same privilege-and-flag test as elsewhere decides between the home fragment and the
        // login fragment.
        if (AccessControlManager.getInstance().isFeatureIncluded(CxCloudActivity.getInstance(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN") && isHasWithOutLoginFeatures) {
            NavigationHandler.getInstance().navigateToFragment(R.id.content_frame, getActivity().getSupportFragmentManager(), getActivity().getSupportFragmentManager().beginTransaction(), CxCloudActivity.getInstance().getHomeFragment());

        } else {
            NavigationHandler.getInstance().navigateToFragment(R.id.content_frame, getActivity().getSupportFragmentManager(), getActivity().getSupportFragmentManager().beginTransaction(), CxCloudActivity.getInstance().getLoginFragment());
        }
    }

    /**
     * The spinner shows names only. Its selected position is used as an index into envJSONList,
     * which works because both lists were filled in step.
     */
    private void showEnvSelectionDialog(final Activity context, ArrayList<String> mListEnvNames) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = context.getLayoutInflater();
        View vv = inflater.inflate(R.layout.cxcloud_evn_selection_layout, null);
        TextView txt_env_selection_label = (TextView) vv.findViewById(R.id.txt_env_selection_label);
        final Spinner envSpinner = (Spinner) vv.findViewById(R.id.envSpinner);
        final TextView envSpinnerIcon = (TextView) vv.findViewById(R.id.txt_envSpinnerIcon);
        envSpinnerIcon.setTypeface(typeFace);
        final TextView txt_ok_btn = (TextView) vv.findViewById(R.id.txt_ok_btn);
        final TextView txt_cancel_btn = (TextView) vv.findViewById(R.id.txt_cancel_btn);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, R.layout.custom_spinner_layout, mListEnvNames);


        envSpinner.setAdapter(spinnerArrayAdapter);

        //show drop down on icon click
        envSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                envSpinner.performClick();
            }
        });

        envSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The dialog is dismissed before the work starts. In the without-login case, the position
        // is saved to envSpinnerPosition so onActivityResult can load the same Env after the cache
        // activity returns. Otherwise the selection is loaded at once.
        txt_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alert.dismiss();
                    if (AccessControlManager.getInstance().isFeatureIncluded(CxCloudActivity.getInstance(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN") && isHasWithOutLoginFeatures) {
                        envSpinnerPosition = envSpinner.getSelectedItemPosition();
                        Env env = new Gson().fromJson(envJSONList.get(envSpinnerPosition), Env.class);
                        if (env != null && env.getTenantIdStatic() != null) {
                            // The environment's static tenant ID is saved before the cache
                            // download, and only when it is present.
                            MainActivity.getMainActivityInstance().savePreference("TENANT_ID", env.getTenantIdStatic());
                            // The localization data source is created lazily or reopened, so it is
                            // open when dropTable runs next.
                            if (LocalizationHelper.getInstance().datasource == null) {
                                LocalizationHelper.getInstance().datasource = new DataSource(CxCloudActivity.getInstance());
                                LocalizationHelper.getInstance().datasource.open();
                            } else {
                                if (!LocalizationHelper.getInstance().datasource.isOpen()) {
                                    LocalizationHelper.getInstance().datasource.open();
                                }
                            }
                            //Drop the cached reference catalogs.
                            LocalizationHelper.getInstance().datasource.dropTable("refreshcatalogs");

                        }
                        // Runs whether or not the Env had a tenant ID, so the cache step always
                        // follows in this branch.
                        startDownloadingAppCache();

                    } else {
                        loadAndMoveToSelectedEnv(context, envSpinner.getSelectedItemPosition());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        txt_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; the user stays here and can search again.
                alert.dismiss();
            }
        });
        alertDialogBuilder.setView(vv);

        // alert is assigned here, before any button can be tapped. The click handlers read this
        // field when they run.
        alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * position must be a valid index into envJSONList. An out-of-range value throws
     * IndexOutOfBoundsException, which is not caught here. Every instance field is copied from the
     * chosen Env before networking is reinitialised.
     */
    private void loadAndMoveToSelectedEnv(Context context, int position) {
        Env env = new Gson().fromJson(envJSONList.get(position), Env.class);
        CXCloudSelectedInstance.getInstance().setSelectedInstallationCode(env.getInstallationCode());
        CXCloudSelectedInstance.getInstance().setSelectedInstanceName(env.getName());
        CXCloudSelectedInstance.getInstance().setSelectedInstanceBaseURL(env.getBaseUrl());
        CXCloudSelectedInstance.getInstance().setSelectedInstanceSSOURL(env.getSsoUrl());
        CXCloudSelectedInstance.getInstance().setSelectedInstanceTokenURL(env.getTokenUrl());
        CXCloudSelectedInstance.getInstance().setSelectedInstanceLoginType(env.getLoginType());
        CXCloudSelectedInstance.getInstance().setSelectedTenantId(env.getTenantIdStatic());
        try {
            NetworkFactory.getNetworkManager().init(context.getAssets().open("services.properties"),context);
        } catch (IOException e) {
            Log.d("CC#" + ChannelConnectActivity.class, e.getMessage(), e);
        }

        SharedPreferences.Editor editor = ChannelConnectActivity.getInstance().getSharedPreferences(
                "CX_CLOUD_USER_PREF", Context.MODE_PRIVATE).edit();
        // Persists the chosen Env's raw JSON next to the config JSON that
        // handleCloudConfigResponse stored.
        editor.putString("CX_CLOUD_SELECTED_INSTANCE_JSON", envJSONList.get(position));
        editor.commit();

        CxCloudActivity.getInstance().isDemoOrgSelected = false;
        moveToFragment();

    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the keyboard when the screen leaves the foreground, so it does not stay open over
        // the next screen.
        CommonUtilities.getInstance().hideSoftKeyboard(ChannelConnectActivity.getInstance(), R.id.edt_organization);

    }

    /**
     * The second constructor argument is stored in fileName and passed on as the token to
     * downloadAttachment. The type parameter only sets the varargs type, and doInBackground
     * ignores it.
     */
    private class DownloadAttachment<T> extends MZAsyncCoroutine<T, Void, Void> {

        String url;
        String fileName;
        ProgressDialog progress;

        public DownloadAttachment(String fileURL, String applicationToken) {
            this.url = fileURL;
            this.fileName = applicationToken;

        }

        @Override
        protected void onPreExecute() {
            //show progress dialog
            progress = new ProgressDialog(CxCloudActivity.getInstance());
            progress.setMessage("Loading Please wait...");
            progress.setIndeterminate(false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Non-cancelable, so the dialog stays until onPostExecute dismisses it after the
            // background work.
            progress.setCancelable(false);
            progress.show();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progress.dismiss();
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(T... params) {
            try {
                // A null url skips the download, but the dialog is still dismissed afterwards.
                if (url != null) {

                    downloadAttachment(url, fileName);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }
    /**
     * Launches the cache loader with a request code that onActivityResult matches to continue the
     * flow.
     */
    private void startDownloadingAppCache() {
        Intent intent = new Intent(getActivity(), LoadingAppDataActivity.class);
        startActivityForResult(intent,
                Constants.APP_CACHE_INTENT_REQUEST_CODE);

    }
    /**
     * Continues with envSpinnerPosition whatever the result code, including a cancelled cache
     * load. The returned intent is ignored. On the single-environment path the position was set to
     * 0, so index 0 is loaded.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        if (requestCode == Constants.APP_CACHE_INTENT_REQUEST_CODE) {
            loadAndMoveToSelectedEnv(getActivity(),envSpinnerPosition);
        }
    }


}
