// Stand-in for the Unity runtime's UnityPlayerActivity (com.unity3d.player, shipped inside a Unity
// export): a plain Activity, so the Unity shell (NaNoUnityContext, WZJHUnityContext) runs without a game.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty Activity subclass; unlike Unity's, it creates no UnityPlayer view and forwards no
 * lifecycle calls.
 */
public class UnityPlayerActivity extends Activity {
}
