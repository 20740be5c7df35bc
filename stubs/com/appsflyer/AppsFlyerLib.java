// Stand-in for the AppsFlyer SDK's AppsFlyerLib (com.appsflyer:af-android-sdk). Only the members
// AppsFlyerTracker calls; it keeps and logs what it is given, and every request succeeds at once.
// Test hook: AppsFlyerLib.getLogged() lists the kept calls as "init devKey", "start devKey" and
// "event name {values}" lines; clearLogged() empties it.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private static final List<String> logged = new CopyOnWriteArrayList<String>();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * The second argument is the conversion listener; the code passes null.
     */
    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        keep("init " + devKey);
        return this;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        keep("start " + devKey);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        keep("event " + eventName + " " + (eventValues != null ? new TreeMap<String, Object>(eventValues) : "{}"));
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public String getAppsFlyerUID(Context context) {
        // This stub gives a fixed id, while the real SDK returns an id unique to the install.
        return "stand-in-appsflyer-uid";
    }

    public static List<String> getLogged() {
        return new ArrayList<String>(logged);
    }

    public static void clearLogged() {
        logged.clear();
    }

    private static void keep(String line) {
        logged.add(line);
        Log.i("AppsFlyerLib", line);
    }
}
