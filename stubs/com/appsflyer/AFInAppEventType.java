// Stand-in for the AppsFlyer SDK's AFInAppEventType: the event names AppsFlyerTracker uses.
package com.appsflyer;

public final class AFInAppEventType {
    public static final String COMPLETE_REGISTRATION = "af_complete_registration";
    public static final String LOGIN = "af_login";

    private AFInAppEventType() {
    }
}
