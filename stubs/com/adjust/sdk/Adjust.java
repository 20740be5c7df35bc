// Stand-in for the Adjust SDK's Adjust (com.adjust.sdk:adjust-android, v4 API). Only the members
// AdjustTracker calls; it keeps and logs what it is given and answers at once.
// Test hooks: Adjust.getLogged() lists the kept calls as "onCreate appToken environment",
// "session key=value", "event <AdjustEvent>", "resume" and "pause" lines; clearLogged() empties it.
// setGoogleAdId(String) sets what getGoogleAdId answers (default the all-zero id a device gives when
// ad tracking is limited); setAdid(String) sets the adid that getAdid and the attribution callback of
// onCreate give (default "stand-in-adid"; null or "" skips the callback).
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Adjust {
    private static final List<String> logged = new CopyOnWriteArrayList<String>();
    private static volatile String googleAdId = "00000000-0000-0000-0000-000000000000";
    private static volatile String adid = "stand-in-adid";

    private Adjust() {
    }

    public static void getGoogleAdId(Context context, OnDeviceIdsRead listener) {
        listener.onGoogleAdIdRead(googleAdId);
    }

    public static void trackEvent(AdjustEvent event) {
        keep("event " + event);
    }

    public static void addSessionCallbackParameter(String key, String value) {
        keep("session " + key + "=" + value);
    }

    public static void onCreate(AdjustConfig config) {
        keep("onCreate " + config.appToken + " " + config.environment);
        String id = adid;
        if (config.attributionListener != null && id != null && !id.isEmpty()) {
            AdjustAttribution attribution = new AdjustAttribution();
            attribution.adid = id;
            config.attributionListener.onAttributionChanged(attribution);
        }
    }

    public static void onResume() {
        keep("resume");
    }

    public static void onPause() {
        keep("pause");
    }

    /**
     * Gives the preset adid even before onCreate; the Adjust SDK returns null until it has
     * received an adid.
     */
    public static String getAdid() {
        return adid;
    }

    public static List<String> getLogged() {
        return new ArrayList<String>(logged);
    }

    public static void clearLogged() {
        logged.clear();
    }

    public static void setGoogleAdId(String id) {
        googleAdId = id;
    }

    public static void setAdid(String id) {
        adid = id;
    }

    private static void keep(String line) {
        logged.add(line);
        Log.i("Adjust", line);
    }
}
