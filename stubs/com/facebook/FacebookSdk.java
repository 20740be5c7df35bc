// Stand-in for the Facebook Android SDK's FacebookSdk (com.facebook:facebook-core). Only the members
// FacebookLoginUtil calls; it keeps the application id it is given.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private static volatile String applicationId;

    private FacebookSdk() {
    }

    public static void setApplicationId(String id) {
        applicationId = id;
        Log.i("FacebookSdk", "setApplicationId " + id);
    }

    public static void sdkInitialize(Context context) {
        // Only logs; the SDK's sdkInitialize sets up the SDK from the context.
        Log.i("FacebookSdk", "sdkInitialize appId=" + applicationId);
    }
}
