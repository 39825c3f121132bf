// Plain stand-in for play-services-gcm (not served): registration returns the instance token of the sender.
package com.google.android.gms.gcm;

import android.content.Context;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        // No network call; real GCM gets its token from Google's servers.
        return InstanceID.getInstance(context).getToken(senderIds.length > 0 ? senderIds[0] : null, INSTANCE_ID_SCOPE, null);
    }
}
