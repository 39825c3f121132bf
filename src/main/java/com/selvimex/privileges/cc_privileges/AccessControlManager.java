package com.selvimex.privileges.cc_privileges;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvimex.CommonUtilities;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Feature switches and access checks.
 * <p>
 * Features come from the asset features.properties (KEY=true). A privilege key is granted when
 * the user's role set (saved at login under ROLESET) holds it or when features.properties
 * switches it on. A status check key (e.g. INDIRECT_TIME_SAVE_STATUS) in features.properties
 * lists the statuses, comma separated, in which the action is allowed.
 */
public class AccessControlManager {

    public static final String FEATURES_FILE = "features.properties";
    private static final String ROLE_PREF = "ROLE_PREF";
    private static final String ROLESET = "ROLESET";

    /** The role preferences in use; null after logout so they are opened again. */
    public static SharedPreferences rolePreferences;

    private static AccessControlManager instance;

    private AccessControlManager() {
    }

    public static synchronized AccessControlManager getInstance() {
        if (instance == null) {
            instance = new AccessControlManager();
        }
        return instance;
    }

    private SharedPreferences roles(Context context) {
        if (rolePreferences == null) {
            rolePreferences = context.getApplicationContext() != null
                    ? context.getApplicationContext().getSharedPreferences(ROLE_PREF, Context.MODE_PRIVATE)
                    : context.getSharedPreferences(ROLE_PREF, Context.MODE_PRIVATE);
        }
        return rolePreferences;
    }

    public void saveRolePreference(Context context, String key, Set<String> values) {
        roles(context).edit().putStringSet(key, new HashSet<>(values)).commit();
    }

    private Set<String> getRoleSet(Context context) {
        if (context == null) {
            return Collections.emptySet();
        }
        return roles(context).getStringSet(ROLESET, Collections.<String>emptySet());
    }

    private Properties features(Context context) {
        return CommonUtilities.getInstance().getServiceProperties(context, FEATURES_FILE);
    }

    public boolean isFeatureIncluded(Context context, String feature) {
        if (context == null || feature == null) {
            return false;
        }
        return "true".equalsIgnoreCase(features(context).getProperty(feature, "").trim());
    }

    public boolean isUserRoleExist(Context context, String role) {
        return role != null && getRoleSet(context).contains(role);
    }

    /** True when the user holds any of the roles. */
    public boolean isUserRoleExist(Context context, List<String> roleNames) {
        if (roleNames == null) {
            return false;
        }
        Set<String> held = getRoleSet(context);
        for (String role : roleNames) {
            if (role != null && held.contains(role)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the user may use key; with a status key and a status, also whether that status is
     * one of those listed under the status key (no list: any status).
     */
    public boolean isAccessAllowed(Context context, String key, String statusKey, String status) {
        if (context == null || key == null) {
            return false;
        }
        if (!isUserRoleExist(context, key) && !isFeatureIncluded(context, key)) {
            return false;
        }
        if (statusKey == null || status == null) {
            return true;
        }
        String allowed = features(context).getProperty(statusKey);
        if (allowed == null || allowed.trim().isEmpty()) {
            return true;
        }
        for (String value : Arrays.asList(allowed.split(","))) {
            if (value.trim().equalsIgnoreCase(status.trim())) {
                return true;
            }
        }
        return false;
    }
}
