/*
 * Process-wide singleton of helpers for preferences, the logged-in session, app and asset
 * properties, URLs, text encoding, the keyboard and dialogs. User data lives in the USER_PREF
 * SharedPreferences and device data in DEVICE_PREF. Static caches mirror parts of USER_PREF.
 * userSessionInfo and the loggedIn/hasLoggedInValue pair are kept in step by savePreference,
 * saveUserInfo and clearUserData, and are reloaded lazily when a flag says the cache is stale.
 * Asset .properties files are read once per name into a synchronized map. Every showDialog
 * overload ends in one private method that moves to the main thread and binds button listeners
 * only after the dialog is shown.
 */
package com.selvimex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.appproperties.AppPropertiesHolder;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.clientproperties.AppProperties;
import com.selvimex.domain.cxcloudconfig.Hits;
import com.selvimex.domain.user.DateFormat;
import com.selvimex.domain.user.Role;
import com.selvimex.domain.user.UserBrand;
import com.selvimex.networkmanager.CXCloudSelectedInstance;
import com.selvimex.networkmanager.NetworkFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import models.SSOUserSessionInfo;
import models.UserSessionInfo;

/**
 * App-wide helpers: the user preferences (USER_PREF, cleared at logout), the device preferences
 * (DEVICE_PREF, kept across logouts), the logged-in user's session, asset files and dialogs.
 * <p>
 * The session cookie is the one the network manager keeps in USER_PREF / app_cookie
 * ("Cookie: NAME=value; ..."); {@link #getAppCookie(Context)} hands it out without the prefix.
 */
public class CommonUtilities {

    /**
     * Cleared by clearUserData at logout. DEVICE_PREF is never cleared here, so the device UID and
     * device flags survive logouts.
     */
    public static final String USER_PREF = "USER_PREF";
    public static final String DEVICE_PREF = "DEVICE_PREF";
    private static final String LOCK_PREF = "mize_releaselock_pref";
    private static final String USER_SESSION_INFO = "USER_SESSION_INFO";
    private static final String LOGGEDIN = "LOGGEDIN";
    private static final String INTERNAL_NAME = "INTERNAL_NAME_FOR_APP";
    private static final String DEVICE_UID = "DEVICE_UID";
    private static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy";

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static CommonUtilities instance;

    /** Session cache; null forces a reload from USER_SESSION_INFO. */
    public static UserSessionInfo userSessionInfo;
    /** True once the LOGGEDIN flag has been read into the cache; false forces a reload. */
    public static boolean hasLoggedInValue;
    /**
     * Only meaningful while hasLoggedInValue is true. isLogeedin reloads it from LOGGEDIN
     * otherwise.
     */
    private static boolean loggedIn;

    public boolean hideProgressBar = false;
    public boolean isSessionExpDialogShowing = false;
    /** The clientProperties.enableAlerts value of the app properties. */
    public String alertsEnabled;
    /** Role names of the logged-in user, in server order. */
    public List<String> accessablePrivilegesList = new ArrayList<>();

    private boolean sessionTimedOutAutomatically;
    private boolean biometricCancelled;
    private boolean clinetMetaKOForCouch;
    private ClientMeta[] clientMeta;
    private Properties serviceProperties = new Properties();
    /**
     * One Properties per asset file name, filled by getServiceProperties and guarded by
     * synchronizing on this map.
     */
    private final Map<String, Properties> assetProperties = new HashMap<>();

    private CommonUtilities() {
    }

    public static synchronized CommonUtilities getInstance() {
        if (instance == null) {
            instance = new CommonUtilities();
        }
        return instance;
    }

    // ---------------------------------------------------------------- preferences

    private SharedPreferences userPrefs(Context context) {
        return context.getSharedPreferences(USER_PREF, Context.MODE_PRIVATE);
    }

    private SharedPreferences devicePrefs(Context context) {
        return context.getSharedPreferences(DEVICE_PREF, Context.MODE_PRIVATE);
    }

    public void savePreference(Context context, String key, String value) {
        // commit() writes synchronously, so the value is on disk when this returns.
        userPrefs(context).edit().putString(key, value).commit();
        // Storing new session JSON drops the cached object, so the next getUserSessionInfo parses
        // the new text.
        if (USER_SESSION_INFO.equals(key)) {
            userSessionInfo = null;
        }
    }

    public void savePreference(Context context, String key, boolean value) {
        userPrefs(context).edit().putBoolean(key, value).commit();
        // Writing LOGGEDIN also refreshes the cache, so isLogeedin does not have to read
        // preferences again.
        if (LOGGEDIN.equals(key)) {
            loggedIn = value;
            hasLoggedInValue = true;
        }
    }

    /** The string stored under key, or null. */
    public String getPreference(Context context, String key) {
        // If the key holds a non-string value, getString throws ClassCastException. The stored
        // value is then returned as text, for example a stored boolean true gives "true".
        try {
            return userPrefs(context).getString(key, null);
        } catch (ClassCastException e) {
            return String.valueOf(userPrefs(context).getAll().get(key));
        }
    }

    public boolean getPreferenceBoolean(Context context, String key) {
        try {
            // The reverse of the fallback above: a flag stored as a string is parsed, and only
            // "true" in any case gives true.
            return userPrefs(context).getBoolean(key, false);
        } catch (ClassCastException e) {
            return Boolean.parseBoolean(userPrefs(context).getString(key, "false"));
        }
    }

    public void saveDatePreference(Context context, String key, List<DateFormat> dateFormats) {
        // The list is kept as Gson JSON under the key and read back by getDatePreference.
        savePreference(context, key, new Gson().toJson(dateFormats));
    }

    public List<DateFormat> getDatePreference(Context context, String key) {
        String json = getPreference(context, key);
        // Nothing stored, or an empty string, gives null rather than an empty list.
        if (json == null || json.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<List<DateFormat>>() {
        }.getType());
    }

    public void saveDevicePreferenceValues(Context context, String key, String value) {
        devicePrefs(context).edit().putString(key, value).commit();
    }

    public String getDevicePreferenceValues(Context context, String key) {
        return devicePrefs(context).getString(key, null);
    }

    public void saveDevicePreference(Context context, String key, boolean value) {
        devicePrefs(context).edit().putBoolean(key, value).commit();
    }

    public boolean getDevicePreferenceFlag(Context context, String key) {
        return devicePrefs(context).getBoolean(key, false);
    }

    public void saveIntenalNameForApp(Context context, String name) {
        // Null is stored as "" and other names are trimmed.
        savePreference(context, INTERNAL_NAME, name == null ? "" : name.trim());
    }

    /** The name the user gave this app installation; "" when none. */
    public String getIntenalNameForApp(Context context) {
        String name = getPreference(context, INTERNAL_NAME);
        return name == null ? "" : name;
    }

    /** Empties the user preferences and the caches; the device preferences stay. */
    public void clearUserData(Context context) {
        // A null context leaves both the preferences and the caches untouched.
        if (context == null) {
            return;
        }
        userPrefs(context).edit().clear().commit();
        userSessionInfo = null;
        loggedIn = false;
        // The cache is marked as loaded with loggedIn false, so isLogeedin answers false without
        // reading the now-empty preferences.
        hasLoggedInValue = true;
        // A new list is assigned rather than cleared, so lists handed out earlier keep their
        // contents.
        accessablePrivilegesList = new ArrayList<>();
        alertsEnabled = null;
    }

    /** Drops the values kept for releasing an entity lock when the app closes. */
    public void clearLockPrefsValues(Context context) {
        context.getSharedPreferences(LOCK_PREF, Context.MODE_PRIVATE).edit().clear().commit();
    }

    // ---------------------------------------------------------------- session

    public boolean isLogeedin(Context context) {
        // Reads the preference at most once until something marks the cache stale. With a null
        // context and no cache it returns the current field, false by default.
        if (!hasLoggedInValue && context != null) {
            loggedIn = getPreferenceBoolean(context, LOGGEDIN);
            hasLoggedInValue = true;
        }
        return loggedIn;
    }

    /**
     * Stores the login response item: the session JSON, ID, LOGIN_ID, the session locale's LOCALE_ID,
     * LANG_CODE and COUNTRY_CODE, and the role names (into {@link #accessablePrivilegesList}), and
     * marks the user as logged in.
     */
    public void saveUserInfo(Context context, UserSessionInfo info) {
        if (info == null) {
            return;
        }
        // All keys go into one editor and are written together by a single commit.
        SharedPreferences.Editor editor = userPrefs(context).edit();
        editor.putString(USER_SESSION_INFO, new Gson().toJson(info));
        editor.putString("ID", info.getId());
        editor.putString("LOGIN_ID", info.getLoginId());
        // The locale keys are written only when the session has a locale. Otherwise earlier values
        // stay in the preferences.
        if (info.getLocale() != null) {
            editor.putString("LOCALE_ID", info.getLocale().getId());
            editor.putString("LANG_CODE", info.getLocale().getLanguageCode());
            editor.putString("COUNTRY_CODE", info.getLocale().getCountryCode());
        }
        editor.putBoolean(LOGGEDIN, true);
        editor.commit();
        // The caches are updated directly, so the saved session is served without reparsing.
        userSessionInfo = info;
        loggedIn = true;
        hasLoggedInValue = true;
        List<String> roles = new ArrayList<>();
        if (info.getRoles() != null) {
            for (Role role : info.getRoles()) {
                // Null roles and roles without a name are skipped.
                if (role != null && role.getName() != null) {
                    roles.add(role.getName());
                }
            }
        }
        accessablePrivilegesList = roles;
    }

    public void saveSSOUserInfo(Context context, SSOUserSessionInfo info) {
        // The SSO session is stored exactly like a normal session.
        saveUserInfo(context, info);
    }

    /** The logged-in user's session, or null when nobody has logged in. */
    public UserSessionInfo getUserSessionInfo(Context context) {
        // Parses the stored JSON only while the cache is empty. A parse failure is logged and
        // leaves null, so the next call tries again.
        if (userSessionInfo == null && context != null) {
            String json = getPreference(context, USER_SESSION_INFO);
            if (json != null && !json.isEmpty()) {
                try {
                    userSessionInfo = new Gson().fromJson(json, UserSessionInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return userSessionInfo;
    }

    public Long getTenantId(Context context) {
        UserSessionInfo info = getUserSessionInfo(context);
        // Tenant id first, then the tenant's plain id. Without a session tenant, the selected
        // instance's tenant id is used.
        if (info != null && info.getTenant() != null) {
            if (info.getTenant().getTenantId() != null) {
                return info.getTenant().getTenantId();
            }
            if (info.getTenant().getId() != null) {
                return info.getTenant().getId();
            }
        }
        String staticId = CXCloudSelectedInstance.getInstance().getSelectedTenantId();
        try {
            // The fallback text is trimmed, so " 42 " gives 42. Text that isn't a number gives
            // null instead of throwing.
            return staticId == null ? null : Long.valueOf(staticId.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getTenantCode(Context context) {
        UserSessionInfo info = getUserSessionInfo(context);
        if (info != null && info.getTenant() != null && info.getTenant().getCode() != null) {
            return info.getTenant().getCode();
        }
        // Without a session tenant code, falls back to ORGANIZATION_NAME from the
        // organization_settings.properties asset.
        return getPropertyValueFromProperties(context, "organization_settings.properties", "ORGANIZATION_NAME");
    }

    /** The brand marked default (isDefault "Y") among the user's brands, else the first. */
    public UserBrand getDefaultUserBrand(Context context) {
        UserSessionInfo info = getUserSessionInfo(context);
        if (info == null || info.getUserBrands() == null || info.getUserBrands().isEmpty()) {
            return null;
        }
        for (UserBrand brand : info.getUserBrands()) {
            // isDefault is compared case-insensitively, so "y" counts. The first match wins.
            if (brand != null && "Y".equalsIgnoreCase(brand.getIsDefault())) {
                return brand;
            }
        }
        // No brand is marked default, so the first entry is returned.
        return info.getUserBrands().get(0);
    }

    public boolean isRoleAvailable(String role, Context context) {
        if (role == null || role.isEmpty()) {
            return false;
        }
        // The cached role names from saveUserInfo are checked first. AccessControlManager is asked
        // only when they don't contain the role.
        if (accessablePrivilegesList != null && accessablePrivilegesList.contains(role)) {
            return true;
        }
        return context != null && com.selvimex.privileges.cc_privileges.AccessControlManager.getInstance()
                .isUserRoleExist(context, role);
    }

    /**
     * The user's group: "technician" with the calendar role, else the business entity type code
     * in lower case (customer, dealer, company), "customer" when unknown.
     */
    public String getGroupName(Context context) {
        UserSessionInfo info = getUserSessionInfo(context);
        String typeCode = null;
        if (info != null && info.getBusinessEntity() != null) {
            typeCode = info.getBusinessEntity().getTypeCode();
        }
        // Falls back to the session's own type code when the business entity has none.
        if (typeCode == null || typeCode.isEmpty()) {
            typeCode = info != null ? info.getTypeCode() : null;
        }
        // Example: type "Dealer" with ServiceCalendarUser_Retrieve gives "technician", and without
        // it gives "dealer". Type "company" never becomes technician.
        if (!"company".equalsIgnoreCase(typeCode) && isRoleAvailable("ServiceCalendarUser_Retrieve", context)) {
            return "technician";
        }
        return typeCode == null || typeCode.isEmpty() ? "customer" : typeCode.toLowerCase(Locale.ROOT);
    }

    /**
     * The group for one smart block, from its save roles: company (X_Save) over technician
     * (calendar role) over dealer (X_User_Save) over customer (X_Customer_Save). Blocks without
     * their own roles get {@link #getGroupName(Context)}.
     */
    public String getGroupName(Context context, String sbName) {
        // The block name is upper-cased before lookup, so "sb_warranty" maps to "Claim". Unknown
        // or null names use the user-level group.
        String entity = sbName == null ? null : SB_ROLE_PREFIX.get(sbName.toUpperCase(Locale.ROOT));
        if (entity == null) {
            return getGroupName(context);
        }
        // Each check overrides the one before it, so the last role found wins. Example: for
        // SB_WARRANTY, a user with both Claim_User_Save and the calendar role ends as
        // "technician". Adding Claim_Save makes it "company".
        String group = "customer";
        if (isRoleAvailable(entity + "_Customer_Save", context)) {
            group = "customer";
        }
        if (isRoleAvailable(entity + "_User_Save", context)) {
            group = "dealer";
        }
        if (isRoleAvailable("ServiceCalendarUser_Retrieve", context)) {
            group = "technician";
        }
        if (isRoleAvailable(entity + "_Save", context)) {
            group = "company";
        }
        return group;
    }

    /**
     * Keys are upper-case smart block names; values are the role name prefixes used by
     * getGroupName.
     */
    private static final Map<String, String> SB_ROLE_PREFIX = new HashMap<>();

    static {
        SB_ROLE_PREFIX.put("SERVICE_ORDER", "ServiceOrder");
        SB_ROLE_PREFIX.put("SB_SERVICE_ORDER", "ServiceOrder");
        SB_ROLE_PREFIX.put("SERVICE_QUOTE", "ServiceQuote");
        SB_ROLE_PREFIX.put("SB_SERVICE_QUOTE", "ServiceQuote");
        SB_ROLE_PREFIX.put("PURCHASE_ORDER", "PurchaseOrder");
        SB_ROLE_PREFIX.put("SB_PARTS_ORDER", "PurchaseOrder");
        SB_ROLE_PREFIX.put("SB_RETURNS", "PartsReturn");
        SB_ROLE_PREFIX.put("SERVICE_PLAN", "ServicePlan");
        SB_ROLE_PREFIX.put("SB_REGISTRATION", "ProductRegistration");
        SB_ROLE_PREFIX.put("SB_INSPECTION", "InspectionForm");
        SB_ROLE_PREFIX.put("SB_PARTS_SUPPORT", "PartsSupport");
        SB_ROLE_PREFIX.put("SB_WARRANTY", "Claim");
        SB_ROLE_PREFIX.put("SB_SUPPLIER_CLAIM", "SupplierClaim");
        SB_ROLE_PREFIX.put("INDIRECTTIME", "IndirectTime");
        SB_ROLE_PREFIX.put("SB_KNOWLEDGE_CENTER", "VocForm");
    }

    public void setSessionTimedOutAutomatically(boolean value) {
        sessionTimedOutAutomatically = value;
    }

    public boolean isSessionTimedOutAutomatically() {
        return sessionTimedOutAutomatically;
    }

    public void setBiometricCancelled(boolean value) {
        biometricCancelled = value;
    }

    public boolean isBiometricCancelled() {
        return biometricCancelled;
    }

    public void setClientMeta(ClientMeta[] clientMeta) {
        this.clientMeta = clientMeta;
    }

    public void setClinetMetaKOForCouch(boolean value) {
        clinetMetaKOForCouch = value;
    }

    // ---------------------------------------------------------------- app properties

    /** The stored app properties (the first item of the app properties call), or null. */
    public JSONObject getAppProperties(Context context) {
        // A null context or no stored "app_properties" gives null. Broken JSON is logged and also
        // gives null.
        String json = context == null ? null : getPreference(context, "app_properties");
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public AppProperties getAppPropertiesObject(Context context) {
        // The in-memory holder wins. The stored JSON is parsed only when the holder is empty.
        if (AppPropertiesHolder.getInstance().getAppProperties() != null) {
            return AppPropertiesHolder.getInstance().getAppProperties();
        }
        JSONObject json = getAppProperties(context);
        return json == null ? null : new Gson().fromJson(json.toString(), AppProperties.class);
    }

    /** A value of clientProperties (or of the top level) of the stored app properties. */
    public String getAppPropertiesValueByUsingKey(Context context, String key) {
        JSONObject json = getAppProperties(context);
        if (json == null || key == null) {
            return null;
        }
        JSONObject client = json.optJSONObject("clientProperties");
        // clientProperties takes precedence over a top-level key of the same name. A JSON null
        // counts as absent in both places.
        if (client != null && client.has(key) && !client.isNull(key)) {
            return client.optString(key);
        }
        return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }

    /** Alerts are on when clientProperties.enableAlerts is true/yes/y. */
    public boolean isAlertsEnabled(Context context) {
        // A value cached in alertsEnabled wins over the stored app properties.
        String value = alertsEnabled;
        if (value == null && context != null) {
            value = getAppPropertiesValueByUsingKey(context, "enableAlerts");
        }
        // The match ignores case. Example: "Yes" or "Y" is on, while "1" or "on" is off.
        return value != null && (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("y"));
    }

    /**
     * Whether locking is on for an entity: clientProperties.entityLockEntities lists the entity
     * names (comma separated); without that list every entity is locked.
     */
    public boolean isEntityLockEnabled(String entityName) {
        AppProperties properties = AppPropertiesHolder.getInstance().getAppProperties();
        String list = properties != null && properties.getClientProperties() != null
                ? properties.getClientProperties().getEntityLockEntities() : null;
        // A missing or blank list turns locking on for every entity.
        if (list == null || list.trim().isEmpty()) {
            return true;
        }
        for (String name : list.split(",")) {
            // Names are trimmed and compared ignoring case. Example: "Claim, ServiceOrder" enables
            // "serviceorder". A null entityName never matches.
            if (name.trim().equalsIgnoreCase(entityName)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- dates

    /**
     * The user's format for "Date" values, or for "DateTime" values (these need an Activity;
     * null otherwise), as DateFormatManager works them out.
     */
    public SimpleDateFormat getDateFormat(Context context, String formatType) {
        // Any type other than "DateTime", including null, is treated as "Date".
        if ("DateTime".equalsIgnoreCase(formatType)) {
            return context instanceof Activity ? DateFormatManager.getDateTimeFormatForLocale((Activity) context) : null;
        }
        return DateFormatManager.getDateFormatForLocale(context);
    }

    public SimpleDateFormat getDefaultDateFormat() {
        // Built with the default locale on each call, so callers can change it freely.
        return new SimpleDateFormat(DEFAULT_DATE_FORMAT);
    }

    public SimpleDateFormat getDefaultDateFormatOfUser(Context context) {
        SimpleDateFormat format = getDateFormat(context, "Date");
        return format != null ? format : getDefaultDateFormat();
    }

    public java.text.DateFormat getDefaultDateTimeFormatOfUser(Context context) {
        SimpleDateFormat format = getDateFormat(context, "DateTime");
        // Used when there is no DateTime format, for example when the context is not an Activity.
        return format != null ? format : new SimpleDateFormat(DEFAULT_DATE_FORMAT + " HH:mm");
    }

    /** A lock date sent by the server in UTC ("yyyy-MM-dd HH:mm:ss"), shown in device time. */
    public String getLockDateTimeInDeviceTime(Context context, String lockDate) {
        if (lockDate == null || lockDate.isEmpty()) {
            return "";
        }
        try {
            // The server text is read as UTC with a fixed US locale.
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = utc.parse(lockDate);
            java.text.DateFormat local = getDefaultDateTimeFormatOfUser(context);
            // The time zone is set on the user's format, so the same instant is shown in device
            // time.
            local.setTimeZone(TimeZone.getDefault());
            return local.format(date);
        } catch (ParseException e) {
            // Text that doesn't match the UTC pattern is shown unchanged rather than hidden.
            return lockDate;
        }
    }

    // ---------------------------------------------------------------- assets and properties

    /** The text of an asset file, or null when it can't be read. */
    public String getJsonFromLoaddedAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            // readStream closes the stream too. The finally block also covers a failed open, where
            // the stream is still null.
            return readStream(in);
        } catch (IOException e) {
            Log.e("CommonUtilities", "asset not readable: " + fileName);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** An asset .properties file (loaded once); empty when it is missing. */
    public Properties getServiceProperties(Context context, String fileName) {
        // The check and the load run under one lock, so a file is loaded once even with concurrent
        // callers.
        synchronized (assetProperties) {
            Properties properties = assetProperties.get(fileName);
            if (properties == null) {
                properties = new Properties();
                InputStream in = null;
                try {
                    in = context.getAssets().open(fileName);
                    properties.load(in);
                } catch (IOException e) {
                    Log.e("CommonUtilities", "properties not readable: " + fileName);
                } finally {
                    closeQuietly(in);
                }
                assetProperties.put(fileName, properties);
            }
            return properties;
        }
    }

    public String getPropertyValueFromProperties(Context context, String fileName, String key) {
        if (context == null || key == null) {
            return null;
        }
        // Null context or key gives null. A missing file or key gives null from getProperty.
        return getServiceProperties(context, fileName).getProperty(key);
    }

    /** Loads a services file into the shared service properties; the stream is closed. */
    public void loadServiceProperties(InputStream inputStream, Context context) throws IOException {
        Properties loaded = new Properties();
        try {
            loaded.load(inputStream);
        } finally {
            // The stream is closed even when loading fails; the exception still reaches the
            // caller.
            closeQuietly(inputStream);
        }
        // Keys merge into the shared set. A later file overrides earlier values for the same key.
        serviceProperties.putAll(loaded);
    }

    public Properties getLoadedServiceProperties() {
        return serviceProperties;
    }

    // ---------------------------------------------------------------- server and URLs

    /** The app server base URL without a trailing "/" ("" when none is configured). */
    public String getBaseURL(Context context) {
        // The network manager's base URL wins as is.
        String base = NetworkFactory.getNetworkManager().getBaseURL();
        if (base == null && context != null) {
            base = getPropertyValueFromProperties(context, "services.properties", "BASE_URL");
            while (base != null && base.endsWith("/")) {
                base = base.substring(0, base.length() - 1);
            }
        }
        return base == null ? "" : base;
    }

    /** PDF_VIEWER_BASE_URL of services.properties, else the app server base URL. */
    public String getPDFViewerBaseUrl(Context context) {
        String url = NetworkFactory.getNetworkManager().getProperty("PDF_VIEWER_BASE_URL");
        if (url == null && context != null) {
            url = getPropertyValueFromProperties(context, "services.properties", "PDF_VIEWER_BASE_URL");
        }
        // An empty configured viewer URL also falls back to the base URL.
        return url == null || url.isEmpty() ? getBaseURL(context) : url;
    }

    /** Where knowledge document files are read from; callers append the document's path. */
    public String getKnowledgeDocIndexURL(Context context) {
        return getBaseURL(context) + Constants.URL_KNOWLEDGE_INDEX_RETRIEVE;
    }

    /** The name of the selected deployment (installation code when it has no name). */
    public String getBaseInstance(Context context) {
        String name = CXCloudSelectedInstance.getInstance().getSelectedInstanceName();
        if (name == null || name.isEmpty()) {
            name = CXCloudSelectedInstance.getInstance().getSelectedInstallationCode();
        }
        // Order is instance name, then installation code, then ENV_NAME from the asset file. Empty
        // results become null.
        if ((name == null || name.isEmpty()) && context != null) {
            name = getPropertyValueFromProperties(context, "organization_settings.properties", "ENV_NAME");
        }
        return name == null || name.isEmpty() ? null : name;
    }

    /** The session cookie as a Cookie header value ("" when there is none). */
    public String getAppCookie(Context context) {
        // Without a context, the network manager's in-memory cookie is returned.
        if (context == null) {
            return NetworkFactory.getNetworkManager().getCookie();
        }
        String cookie = userPrefs(context).getString("app_cookie", "");
        // Example: "Cookie: SID=x; LANG=en" becomes "SID=x; LANG=en". A missing preference gives
        // "".
        if (cookie.startsWith("Cookie: ")) {
            cookie = cookie.substring("Cookie: ".length());
        }
        return cookie;
    }

    public String getEncodedURL(String url) {
        if (url == null) {
            return null;
        }
        try {
            // Form encoding: spaces become "+" and "/" becomes "%2F", so the whole text is one
            // parameter value.
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    /** The file name of a URL or path: the last segment, without query, %-escapes decoded. */
    public String getEncodedFileName(String url) {
        if (url == null) {
            return "";
        }
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            // The query part is cut off before the last path segment is taken, so "?a=b/c" can't
            // be mistaken for the name.
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        try {
            // URLDecoder turns "+" into a space. Mapping it to "%2B" first keeps a literal plus.
            // Example: "docs/my+file%20v2.pdf?x=1" gives "my+file v2.pdf".
            return java.net.URLDecoder.decode(name.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return name;
        }
    }

    /** JSON text with every non-ASCII character written as a \\uXXXX escape. */
    public String getEncodedJson(String json) {
        if (json == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(json.length());
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c > 0x7e) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** A Couchbase Lite database name part: lower case, characters outside [a-z0-9_$()+-/] as "_". */
    public String getCouchDBSupportedName(String name) {
        if (name == null) {
            return "";
        }
        // Lower-cases first, then replaces each other char. Example: "My Tenant#1" gives
        // "my_tenant_1".
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_$()+\\-/]", "_");
    }

    /** Elasticsearch query-string text "k1:v1 AND k2:v2" (URL-encoded). */
    public StringBuilder addElasticQueryParameters(Map<String, String> queryParams) {
        StringBuilder query = new StringBuilder();
        // Keys and values are URL-encoded. The join "+AND+" is the encoded form of " AND ".
        // Example: {status:"open"} gives "status:open". Entries follow the map's iteration order.
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            if (query.length() > 0) {
                query.append("+AND+");
            }
            query.append(getEncodedURL(entry.getKey())).append(':').append(getEncodedURL(entry.getValue()));
        }
        return query;
    }

    public StringBuilder addElasticQueryParameters(Map<String, String> queryParams, int size) {
        // Appends the result count as a separate "&size=" parameter after the query text.
        return addElasticQueryParameters(queryParams).append("&size=").append(size);
    }

    /** The parsed hits.hits array of an Elasticsearch search answer (null if it has none). */
    public ArrayList<Hits> getHitsObj(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject hits = root.optJSONObject("hits");
            // Missing "hits" or "hits.hits" gives null. Invalid JSON is logged and also gives
            // null.
            JSONArray array = hits == null ? null : hits.optJSONArray("hits");
            if (array == null) {
                return null;
            }
            return new Gson().fromJson(array.toString(), new TypeToken<ArrayList<Hits>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Reads a stream to text (UTF-8) and closes it; null for a null stream. */
    public String readStream(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Bytes are collected first and decoded once at the end, so a UTF-8 character split
            // across two 8 KB reads is not broken.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---------------------------------------------------------------- device and misc

    public static String getDeviceUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(DEVICE_PREF, Context.MODE_PRIVATE);
        // Kept in DEVICE_PREF, so clearUserData does not change it.
        String uid = prefs.getString(DEVICE_UID, null);
        if (uid == null || uid.isEmpty()) {
            uid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (uid == null || uid.isEmpty()) {
                // Used when the platform gives no ANDROID_ID. It is saved, so the same value comes
                // back on later calls.
                uid = UUID.randomUUID().toString();
            }
            prefs.edit().putString(DEVICE_UID, uid).commit();
        }
        return uid;
    }

    /** True when some network is connected. */
    public boolean isInternetAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // Any connected network counts. The active network is checked only when none of the listed
        // networks is connected.
        NetworkInfo[] networks = cm.getAllNetworkInfo();
        if (networks != null) {
            for (NetworkInfo info : networks) {
                if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        NetworkInfo active = cm.getActiveNetworkInfo();
        return active != null && active.isConnected();
    }

    public boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningServices is called again in the loop. Either call returning null means not
        // running.
        if (manager == null || manager.getRunningServices(Integer.MAX_VALUE) == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isNumeric(String value) {
        // Optional minus, digits, optional fraction. Example: "-3.5" is true, while "3.", ".5" and
        // "1e3" are false.
        return value != null && value.matches("-?\\d+(\\.\\d+)?");
    }

    /** The map is shown with Baidu in mainland China. */
    public boolean isBaiduMapCountries() {
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    /** Search words; a quoted phrase stays one token (without its quotes). */
    public String[] getSearchKeyTokensArray(String searchKey) {
        List<String> tokens = new ArrayList<>();
        // Group 1 is the inside of a quoted phrase and group 2 is a bare word. Example: pump "oil
        // filter" x gives pump, oil filter, x. An empty pair of quotes adds nothing.
        Matcher matcher = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(searchKey);
        while (matcher.find()) {
            String token = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
            if (!token.trim().isEmpty()) {
                tokens.add(token.trim());
            }
        }
        return tokens.toArray(new String[0]);
    }

    /** Removes, at any depth, the entries whose value (as text) is one of the given values. */
    public JSONObject removeObjectFromJson(JSONObject json, List<String> values) {
        if (json == null) {
            return null;
        }
        List<String> remove = new ArrayList<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Nested objects and objects inside arrays are searched. Plain values inside arrays
            // are never removed.
            Object value = json.opt(key);
            if (value instanceof JSONObject) {
                removeObjectFromJson((JSONObject) value, values);
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    if (array.opt(i) instanceof JSONObject) {
                        removeObjectFromJson(array.optJSONObject(i), values);
                    }
                }
            } else if (value != null && value != JSONObject.NULL && values.contains(String.valueOf(value))) {
                remove.add(key);
            }
        }
        // Keys are removed only after the key loop ends, so the object isn't changed while its
        // keys are being iterated.
        for (String key : remove) {
            json.remove(key);
        }
        return json;
    }

    /** Server messages keyed by their trimmed field key; messages without one are left out. */
    public Map<String, AppMessage> createErrorMsgMap(List<AppMessage> appMessages) {
        // Keeps the server's order. A repeated key replaces the earlier message but keeps its
        // first position.
        Map<String, AppMessage> map = new LinkedHashMap<>();
        if (appMessages != null) {
            for (AppMessage message : appMessages) {
                if (message != null && message.getFieldKey() != null && !message.getFieldKey().trim().isEmpty()) {
                    map.put(message.getFieldKey().trim(), message);
                }
            }
        }
        return map;
    }

    // ---------------------------------------------------------------- keyboard

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the window's decor view still gives a token to hide the
            // keyboard from.
            view = activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
        }
        hideKeyboardFrom(activity, view);
    }

    public static void hideSoftKeyboard(Activity activity, int viewId) {
        if (activity == null) {
            return;
        }
        View view = activity.findViewById(viewId);
        // Falls back to the focused view when the id is not found.
        hideKeyboardFrom(activity, view != null ? view : activity.getCurrentFocus());
    }

    private static void hideKeyboardFrom(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---------------------------------------------------------------- dialogs

    private static void onMainThread(Runnable runnable) {
        // Dialogs must be created on the main thread, so calls from background threads are posted
        // to it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private static boolean canShow(Context context) {
        // Skips finishing activities, where showing a window would fail. Any non-Activity context
        // passes.
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    /** An Info dialog with a title and an OK button; the caller sets the message and shows it. */
    public AlertDialog getDialog(Context context, String title) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        // The OK button only closes the dialog.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (d, which) -> d.dismiss());
        return dialog;
    }

    /**
     * Shows msg (or, when msg is empty, the second argument, which callers use as the plain or
     * logged form of the message) with one button.
     */
    public void showDialog(Context context, String info, String title, String msg, String btn) {
        // Cancelable, with one button and no listener.
        showDialog(context, true, info, title, msg, btn, null);
    }

    public void showDialog(Context context, String info, String title, String msg, String btn,
                           View.OnClickListener listener) {
        showDialog(context, true, info, title, msg, btn, listener);
    }

    /** The field errors of a form, one "field: message" line each. */
    public void showDialog(Context context, String info, String title, Map<String, AppMessage> errors,
                           String btn, View.OnClickListener listener) {
        StringBuilder msg = new StringBuilder();
        if (errors != null) {
            for (Map.Entry<String, AppMessage> entry : errors.entrySet()) {
                String desc = entry.getValue() != null ? entry.getValue().getShortDesc() : null;
                // Each entry gives one "key: shortDesc" line. A missing description leaves "key:
                // ". The trailing newline is trimmed below.
                msg.append(entry.getKey()).append(": ").append(desc == null ? "" : desc).append('\n');
            }
        }
        showDialog(context, true, info, title, msg.toString().trim(), btn, listener);
    }

    public void showDialog(final Context context, final boolean cancelable, final String info, final String title,
                           final String msg, final String btn, final View.OnClickListener listener) {
        showDialog(context, cancelable, info, title, msg, btn, listener, null, null);
    }

    /** Two buttons: the positive one first with its listener, then the negative one. */
    public void showDialog(Context context, String info, String title, String msg, String positiveBtn,
                           View.OnClickListener positiveListener, String negativeBtn,
                           View.OnClickListener negativeListener) {
        // Same dialog as the next overload; only the parameter order differs.
        showDialog(context, true, info, title, msg, positiveBtn, positiveListener, negativeBtn, negativeListener);
    }

    /** Two buttons: both labels first, then the positive and negative listeners. */
    public void showDialog(Context context, String info, String title, String msg, String positiveBtn,
                           String negativeBtn, View.OnClickListener positiveListener,
                           View.OnClickListener negativeListener) {
        showDialog(context, true, info, title, msg, positiveBtn, positiveListener, negativeBtn, negativeListener);
    }

    public void showDialog(Context context, String info, String title, String msg, String positiveBtn,
                           String negativeBtn, View.OnClickListener positiveListener) {
        // The negative button only closes the dialog.
        showDialog(context, true, info, title, msg, positiveBtn, positiveListener, negativeBtn, null);
    }

    private void showDialog(final Context context, final boolean cancelable, final String info, final String title,
                            final String msg, final String positiveBtn, final View.OnClickListener positiveListener,
                            final String negativeBtn, final View.OnClickListener negativeListener) {
        if (info != null && !info.isEmpty()) {
            // info is logged whenever it is non-empty. It is also the shown text when msg is null
            // or empty.
            Log.d("CommonUtilities", info);
        }
        final String text = msg != null && !msg.isEmpty() ? msg : info;
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (!canShow(context)) {
                    return;
                }
                final AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(text)
                        .setCancelable(cancelable)
                        .setPositiveButton(positiveBtn == null ? "OK" : positiveBtn, null)
                        .setNegativeButton(negativeBtn, null)
                        .create();
                // With cancelable false, neither the back key nor a touch outside closes the
                // dialog.
                dialog.setCanceledOnTouchOutside(cancelable);
                dialog.show();
                // getButton gives a view only once the dialog is shown, so binding has to follow
                // show().
                bindButton(dialog, AlertDialog.BUTTON_POSITIVE, positiveListener);
                if (negativeBtn != null) {
                    bindButton(dialog, AlertDialog.BUTTON_NEGATIVE, negativeListener);
                }
            }
        });
    }

    private static void bindButton(final AlertDialog dialog, int which, final View.OnClickListener listener) {
        // Returns quietly when the dialog has no such button.
        View button = dialog.getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the caller's listener runs. The listener receives the
                // button view.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /** A dialog that only its button closes (used for a blocked device and similar alerts). */
    public void showDeviceBlockAlert(Context context, String info, String title, String msg, String btn) {
        // Not cancelable, so only the button closes it.
        showDialog(context, false, info, title, msg, btn, null);
    }
}
