// Stand-in for the Unity runtime's UnityPlayer (com.unity3d.player). Only UnitySendMessage is called;
// it keeps and logs every message meant for the game's scripts.
// Test hook: UnityPlayer.getSent() lists the kept messages (gameObject, methodName, message);
// clearSent() empties it.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UnityPlayer {
    private static final List<Sent> sent = new CopyOnWriteArrayList<Sent>();

    private UnityPlayer() {
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Sent s = new Sent(gameObject, methodName, message);
        // Only recorded and logged; Unity's runtime calls the named method on the named
        // GameObject.
        sent.add(s);
        Log.i("UnityPlayer", "UnitySendMessage " + s);
    }

    public static List<Sent> getSent() {
        return new ArrayList<Sent>(sent);
    }

    public static void clearSent() {
        sent.clear();
    }

    public static final class Sent {
        public final String gameObject;
        public final String methodName;
        public final String message;

        Sent(String gameObject, String methodName, String message) {
            this.gameObject = gameObject;
            this.methodName = methodName;
            this.message = message;
        }

        @Override
        public String toString() {
            return gameObject + "." + methodName + "(" + message + ")";
        }
    }
}
