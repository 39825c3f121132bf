package com.selvimex.common;

import android.content.Context;

import com.selvimex.privileges.cc_privileges.AccessControlManager;

/**
 * The smart-block access check under the name the cache code uses; the check itself is
 * {@link AccessControlManager#isAccessAllowed(Context, String, String, String)}.
 */
public class AccessContoller {

    private static final AccessContoller INSTANCE = new AccessContoller();

    public static AccessContoller getInstance() {
        return INSTANCE;
    }

    public boolean checkACL(Context context, String key) {
        return AccessControlManager.getInstance().isAccessAllowed(context, key, null, null);
    }
}
