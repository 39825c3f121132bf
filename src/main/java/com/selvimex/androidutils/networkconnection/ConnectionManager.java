/*
 * Eager singleton that forwards the network check to CommonUtilities; callers reach it only
 * through getInstance.
 */
package com.selvimex.androidutils.networkconnection;

import android.content.Context;

import com.selvimex.CommonUtilities;

/** Network state checks. */
public class ConnectionManager {

    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    /** True when some network is connected. */
    public boolean isInternetAvailable(Context context) {
        return CommonUtilities.getInstance().isInternetAvailable(context);
    }
}
