package com.selvimex.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is on Wi-Fi; downloads over a cellular network need the user's consent
 * first. The state is read from the active network of the inspection activity.
 */
public class NetworkDetector {

    public static boolean isWifi;

    /** True when the active network is cellular (isWifi is refreshed on the way). */
    public static boolean isCellularNetworkNotificationRequired() {
        Context context = InspectionSpecs.activityInstance;
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        boolean connected = info != null && info.isConnected();
        isWifi = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
        return connected && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
