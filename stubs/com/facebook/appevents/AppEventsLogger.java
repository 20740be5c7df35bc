// Stand-in for the Facebook Android SDK's AppEventsLogger. Only the members FacebookLoginUtil calls;
// it keeps and logs every event it is given.
// Test hook: AppEventsLogger.getLogged() lists the kept events as "name value {params}" lines
// (value only for logEvent with a value; logPurchase gives "purchase amount currency {params}");
// clearLogged() empties the list.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {
    private static final List<String> logged = new CopyOnWriteArrayList<String>();
    private final String applicationId;

    private AppEventsLogger(String applicationId) {
        this.applicationId = applicationId;
    }

    public static AppEventsLogger newLogger(Context context) {
        // The context is ignored and no app id is read; the SDK's logger takes the app id from the
        // SDK's settings.
        return new AppEventsLogger(null);
    }

    public static AppEventsLogger newLogger(Context context, String applicationId) {
        return new AppEventsLogger(applicationId);
    }

    public void logEvent(String eventName, Bundle parameters) {
        keep(eventName + " " + format(parameters));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        keep(eventName + " " + valueToSum + " " + format(parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        keep("purchase " + purchaseAmount + " " + currency.getCurrencyCode() + " " + format(parameters));
    }

    public static List<String> getLogged() {
        return new ArrayList<String>(logged);
    }

    public static void clearLogged() {
        logged.clear();
    }

    private void keep(String line) {
        // Events are only kept in memory and logged; the SDK's logger batches them and sends them
        // to Facebook.
        logged.add(line);
        Log.i("AppEventsLogger", "appId=" + applicationId + " " + line);
    }

    private static String format(Bundle bundle) {
        Map<String, Object> map = new TreeMap<String, Object>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
        }
        return map.toString();
    }
}
