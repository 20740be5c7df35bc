// Stand-in for the publisher's channel user plug-in com.lanrinex.nanobox.ZhangKunJuHeUser (the class
// DeviceUtil names by default; not this SDK). NaNoUser keeps an instance in its private field
// userPlugin, and DeviceUtil calls these two extras on it by reflection (public, by name). They keep and
// log the calls.
// Test hook: ZhangKunJuHeUser.getCalls() lists "jumpToOtherGames" and "openMiniGame id" lines;
// clearCalls() empties it.
package com.lanrinex.nanobox;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ZhangKunJuHeUser {
    private static final List<String> calls = new CopyOnWriteArrayList<String>();

    public void jumpToOtherGames() {
        keep("jumpToOtherGames");
    }

    public void openMiniGame(String id) {
        keep("openMiniGame " + id);
    }

    public static List<String> getCalls() {
        return new ArrayList<String>(calls);
    }

    public static void clearCalls() {
        calls.clear();
    }

    private static void keep(String line) {
        calls.add(line);
        Log.i("ZhangKunJuHeUser", line);
    }
}
