/*
 * Shows the outcome of a locator search in one of three fragments. onCreate applies the theme and,
 * when the session supplies one, the transient locale. It then inflates the layout and registers
 * its container with LocatorSpecs before reading the search extras from the intent. It builds a
 * branded custom action bar, repacks the extras into a bundle that LocatorSpecs also keeps, and
 * opens the fragment that srcFragment selects. onResume registers the container again, and
 * onDestroy unregisters the broadcast receiver and hands the container back to the sub activity
 * stored in LocatorSpecs.
 */
package com.selvimex.locator.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.locator.R;
import com.selvimex.locator.baidu.BaiduMapViewFragment;
import com.selvimex.locator.common.LocatorSpecs;
import com.selvimex.locator.fragment.LocationDetailsFragment;
import com.selvimex.locator.fragment.LocationsMapViewFragment;
import com.selvimex.locator.fragment.LocatorHelpFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.Locale;

/*
  This activity shows the result of a locator search.
  Depending on the source fragment it opens the help page, the location details or the map view.
*/
public class LocationsResultActivity extends AppCompatActivity {

    private static final String TAG = LocationsResultActivity.class.getSimpleName();
    /**
     * Created and registered at the end of onCreate and unregistered in onDestroy; the null check
     * there covers the case where onCreate never reached registration.
     */
    private SDKReceiver mReceiver;

    /**
     * Replaced by the intent extra when extras exist; its value decides which fragment onCreate
     * opens.
     */
    public String srcFragment="";
    public String actionBarTitle="Locator";
    public String searchedLocation = "";
    public String selectedCategory = "";
    public String selected_res_location ="";
    /**
     * The coordinates arrive as string extras, are parsed to double here and are written back as
     * strings into the fragment bundle.
     */
    public double enteredLattitude = 0.0;
    public double enteredLongtitude = 0.0;
    /**
     * Stays 5 when there are no extras or the "zoomlevel" extra is absent.
     */
    public int zoomlevel = 5;
    Bundle extras;

    /**
     * Static and reassigned in each onCreate, so it refers to the most recently created instance
     * of this activity, which may not be the one getActivityInstance is called on.
     */
    public static LocationsResultActivity activityInstance;

    /**
     * Return the current Activity instance of the LocationsResultActivity
     */
    public LocationsResultActivity getActivityInstance(){
        return activityInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityInstance = this;
        // Applied before setContentView so the layout inflates with the branded style.
        setAppTheme();

        // The locale is changed only when the session, its transient locale and its two-letter
        // language code are all non-null; a code such as "FR" is lowercased to "fr" before use.
        // This runs before setContentView so the inflated views pick up strings for that locale.
        if(CommonUtilities.getInstance().getUserSessionInfo(this)!=null
                && CommonUtilities.getInstance().getUserSessionInfo(this).getTransientLocale()!=null
                && CommonUtilities.getInstance().getUserSessionInfo(this).getTransientLocale().getLanguageCode2()!=null) {
            Resources resources = getResources();
            // Change locale settings in the app.
            DisplayMetrics dm = resources.getDisplayMetrics();
            android.content.res.Configuration conf = resources.getConfiguration();
            conf.setLocale(new Locale(CommonUtilities.getInstance().getUserSessionInfo(this).getTransientLocale().getLanguageCode2().toLowerCase()));
            resources.updateConfiguration(conf, dm);
        }

        setContentView(R.layout.locations_result_activity);

        // Registers this activity's result container so NavigationHandler places fragments inside
        // it.
        LocatorSpecs.getInstance().setContainerID(this,R.id.display_location_result);

        extras =getIntent().getExtras();
        if(extras!=null){
            srcFragment = extras.getString("srcFragment");
            actionBarTitle = extras.getString("typeOfLocator");
            searchedLocation = extras.getString("searched_location");
            // Whenever any extras are present, both coordinate extras must hold numeric strings:
            // parseDouble turns "12.5" into 12.5 and throws on null or non-numeric text.
            enteredLattitude = Double.parseDouble(extras.getString("searched_lattitude"));
            enteredLongtitude = Double.parseDouble(extras.getString("searched_longitude"));
            selectedCategory = extras.getString("selectedCategory","");
            selected_res_location = extras.getString("selected_res_location","");
            zoomlevel = extras.getInt("zoomlevel",5);
        }

        // The action bar comes from the activity that LocatorSpecs holds, which is not necessarily
        // this activity.
        ActionBar mActionBar = LocatorSpecs.getInstance().getActivityInstance().getSupportActionBar();
        mActionBar.setCustomView(R.layout.location_result_action_bar);
        TextView mBackArrow = (TextView) mActionBar.getCustomView().findViewById(R.id.btn_res_locator_back_arrow);
        mBackArrow.setTypeface(LocatorSpecs.getInstance().typeFace);
        mBackArrow.bringToFront();
        TextView mActionBarHeader = (TextView) mActionBar.getCustomView().findViewById(R.id.txt_res_locator_header);
        mActionBarHeader.setText(actionBarTitle);
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        CXBranding.getInstance().setActionBarBackArrowColor(this,mBackArrow);
        CXBranding.getInstance().setActionBarTitleColor(this,mActionBarHeader);
        CXBranding.getInstance().setActionBarColor(this,mActionBar.getCustomView());

        Bundle mLocatioResultFragment = new Bundle();
        mLocatioResultFragment.putString("srcFragment", srcFragment);
        mLocatioResultFragment.putString("typeOfLocator", actionBarTitle);
        mLocatioResultFragment.putString("searched_location", searchedLocation);
        // Concatenation turns the double back into text, so 12.5 becomes "12.5" and fragments read
        // the same string keys the intent used.
        mLocatioResultFragment.putString("searched_lattitude", enteredLattitude+"");
        mLocatioResultFragment.putString("searched_longitude", enteredLongtitude+"");
        mLocatioResultFragment.putString("selectedCategory", selectedCategory);
        mLocatioResultFragment.putString("selected_res_location", selected_res_location);
        mLocatioResultFragment.putInt("zoomlevel", zoomlevel);
        // Kept in LocatorSpecs so code that does not receive the bundle directly can still read
        // the search arguments.
        LocatorSpecs.getInstance().setLocationResultArguments(mLocatioResultFragment);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Matching ignores case: "LocatorHelpFragment" opens help, "OverViewFragment" opens
        // location details, and any other value, the empty string included, falls through to a map
        // view.
        if(!srcFragment.equals("") && srcFragment.equalsIgnoreCase("LocatorHelpFragment")) {
            Fragment fragment = new LocatorHelpFragment();
            NavigationHandler.getInstance().navigateToFragment(LocatorSpecs.getInstance().getContainerID(),
                    getSupportFragmentManager(), transaction, fragment, mLocatioResultFragment);

        } else  if(!srcFragment.equals("") && srcFragment.equalsIgnoreCase("OverViewFragment")){
            Fragment fragment = new LocationDetailsFragment();
            NavigationHandler.getInstance().navigateToFragment(LocatorSpecs.getInstance().getContainerID(),
                    getSupportFragmentManager(), transaction, fragment, mLocatioResultFragment);

        }
        else {
            Fragment fragment;
                // The Baidu map is chosen only when the feature flag is enabled and the country
                // check also passes; otherwise the standard map fragment is used.
                if (AccessControlManager.getInstance().isFeatureIncluded(this, "ENABLE_BAIDU_MAP")&& CommonUtilities.getInstance().isBaiduMapCountries()) {
                    fragment = new BaiduMapViewFragment();
                } else {
                    fragment = new LocationsMapViewFragment();
                }
            NavigationHandler.getInstance().navigateToFragment(LocatorSpecs.getInstance().getContainerID(),
                    getSupportFragmentManager(), transaction, fragment, mLocatioResultFragment);
        }

        // Listen for the map SDK key check and network broadcasts.
        IntentFilter iFilter = new IntentFilter();
        // The receiver logs these three action strings and ignores every other action.
        iFilter.addAction("permission check ok");
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mReceiver = new SDKReceiver();
        registerReceiver(mReceiver, iFilter);
    }

    @Override
    protected void onPause() {
            super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Portrait is forced only when the feature flag is enabled, and the flag check uses the
        // activity that LocatorSpecs holds as its context.
        if(AccessControlManager.getInstance().isFeatureIncluded(LocatorSpecs.getInstance().getActivityInstance(), "FEATURE_FORCE_ENABLE_PORTRAIT")) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Registered again on resume because another screen may have pointed LocatorSpecs at a
        // different container while this one was paused.
        LocatorSpecs.getInstance().setContainerID(this,R.id.display_location_result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(mReceiver!=null)
            unregisterReceiver(mReceiver);

        // Hands the container back to the sub activity recorded in LocatorSpecs so navigation
        // after this screen closes targets that activity's layout.
        LocatorSpecs.getInstance().
                setContainerID(LocatorSpecs.getInstance().getSubActivityInstance(),LocatorSpecs.getInstance().getSubContainer());
    }

    /**
     * Receives the map SDK key validation and network broadcasts and logs them.
     */

    public class SDKReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String s = intent.getAction();
            // Null or empty actions are ignored before any comparison is made.
            if (TextUtils.isEmpty(s))
            {
                return;
            }
            Log.d(TAG, "SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR >>>>>>> " + s);
            if (s.equals("permission check error")) {
                // error_code reads as 0 when the broadcast does not carry that extra.
                Log.d("SDKReceiver", "key:" + intent.getIntExtra("error_code", 0) + " ; AndroidManifest.xml");
            } else if (s.equals("permission check ok")) {
                Log.d("SDKReceiver", "key SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_OK");
            } else if (s.equals("network error")) {
                Log.d("SDKReceiver", "SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR");
            }
        }

    }

    /*
     * Applies the branded theme to this activity.
     */

    private void setAppTheme() {
        // Called from onCreate before setContentView so the theme applies to the first inflation.
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
    }




}
