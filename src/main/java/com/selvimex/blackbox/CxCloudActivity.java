package com.selvimex.blackbox;

import android.content.SharedPreferences;

import androidx.drawerlayout.widget.DrawerLayout;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.blackbox.fragment.OrganizationFragment;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.NavigationMenuHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

/**
 * The main shell of the CX cloud flavour, started by CXCloudSplash. Until a tenant (organization
 * and environment) has been chosen it shows OrganizationFragment; after that it behaves like
 * ChannelConnectActivity: home when logged in, or for guests when the tenant has features without
 * login, the login screen otherwise.
 */
public class CxCloudActivity extends ChannelConnectActivity {

    /** Set while the "try as demo" organization is being loaded by OrganizationFragment. */
    public boolean isDemoOrgSelected = false;

    public static CxCloudActivity getInstance() {
        ChannelConnectActivity instance = ChannelConnectActivity.getInstance();
        return instance instanceof CxCloudActivity ? (CxCloudActivity) instance : null;
    }

    @Override
    protected void showStartFragment() {
        SharedPreferences preferences = getSharedPreferences("CX_CLOUD_USER_PREF", MODE_PRIVATE);
        String selectedInstanceJson = preferences.getString("CX_CLOUD_SELECTED_INSTANCE_JSON", null);
        if (selectedInstanceJson == null) {
            moveToFragment(new OrganizationFragment());
        } else if (CommonUtilities.getInstance().isLogeedin(this)) {
            moveToFragment(getHomeFragment());
            setDrawerLockMode(NavigationMenuHelper.getInstance().mDrawerLayout, DrawerLayout.LOCK_MODE_UNLOCKED,
                    NavigationMenuHelper.getInstance().leftNavView);
        } else if (AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")
                && CXBranding.getInstance().getCxCloudConfigSource() != null
                && CXBranding.getInstance().getCxCloudConfigSource().isHasWithOutLoginFeatures()) {
            moveToFragment(getHomeFragment());
        } else {
            moveToFragment(getLoginFragment());
        }
    }
}
