// Stand-in for the 37 channel's M37ShouYouUtil (com.lanrinex.nanobox.extra, the publisher's channel
// extras, not this SDK). Only the statics DeviceUtil calls; they keep and log what they are given and
// the getters answer "" (no channel values here).
// Test hook: M37ShouYouUtil.getCalls() lists the kept calls as "name argument" lines; clearCalls()
// empties it.
package com.lanrinex.nanobox.extra;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class M37ShouYouUtil {
    private static final List<String> calls = new CopyOnWriteArrayList<String>();

    private M37ShouYouUtil() {
    }

    public static String getGameId() {
        keep("getGameId", "");
        return "";
    }

    public static String getPId() {
        keep("getPId", "");
        return "";
    }

    public static String GetAgeIconUrl() {
        keep("GetAgeIconUrl", "");
        return "";
    }

    public static void showAgeAppRopriate() {
        keep("showAgeAppRopriate", "");
    }

    public static void showUAgreement() {
        keep("showUAgreement", "");
    }

    public static void setOpenServiceTime(String time) {
        keep("setOpenServiceTime", time);
    }

    public static void onScreenshotSuccess(String imagePath) {
        keep("onScreenshotSuccess", imagePath);
    }

    public static List<String> getCalls() {
        return new ArrayList<String>(calls);
    }

    public static void clearCalls() {
        calls.clear();
    }

    private static void keep(String name, String argument) {
        String line = name + " " + argument;
        calls.add(line);
        Log.i("M37ShouYouUtil", line);
    }
}
