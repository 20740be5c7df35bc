// Stand-in for the Adjust SDK's AdjustConfig (v4 API). Only the members AdjustTracker calls; it keeps
// what it is given.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final String appToken;
    final String environment;
    boolean appSecretSet;
    LogLevel logLevel;
    OnAttributionChangedListener attributionListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    /**
     * Only notes that a secret was set and keeps none of the values, which the Adjust SDK stores
     * for its requests.
     */
    public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
        appSecretSet = true;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        attributionListener = listener;
    }

    public void setLogLevel(LogLevel level) {
        logLevel = level;
    }
}
