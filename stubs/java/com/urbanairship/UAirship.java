// Plain stand-in for the Urban Airship push SDK (a push service, not rebuilt here): take-off gives this
// installation a channel id kept in the app's preferences, so the app's push calls run.
package com.urbanairship;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UAirship {

    private static UAirship instance;
    private final PushManager pushManager;

    private UAirship(String channelId) {
        this.pushManager = new PushManager(channelId);
    }

    public static synchronized void takeOff(Context context) {
        if (instance == null) {
            SharedPreferences prefs = context.getSharedPreferences("UAIRSHIP_STAND_IN", Context.MODE_PRIVATE);
            String channelId = prefs.getString("channelId", null);
            if (channelId == null) {
                channelId = UUID.randomUUID().toString();
                prefs.edit().putString("channelId", channelId).apply();
            }
            instance = new UAirship(channelId);
        }
    }

    public static synchronized UAirship shared() {
        if (instance == null) {
            throw new IllegalStateException("takeOff must be called first");
        }
        return instance;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public static class PushManager {
        private final String channelId;

        PushManager(String channelId) {
            this.channelId = channelId;
        }

        public String getChannelId() {
            return channelId;
        }
    }
}
