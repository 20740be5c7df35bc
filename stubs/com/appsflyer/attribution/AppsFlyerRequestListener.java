// Stand-in for the AppsFlyer SDK's AppsFlyerRequestListener (com.appsflyer:af-android-sdk): the outcome
// of start and logEvent.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String description);
}
