package com.android.me.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elmeza.api.SdkTest;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UnityBridgeTest extends SdkTest {
    @Test
    public void explore() {
        UnityPlayer.clearSent();
        WZJHUnityContext unity = Robolectric.buildActivity(WZJHUnityContext.class).setup().get();
        for (int i = 0; i < 100; i++) idle();
        System.out.println("SENT1 " + UnityPlayer.getSent());
        unity.login();
        for (int i = 0; i < 50; i++) idle();
        System.out.println("SENT2 " + UnityPlayer.getSent());
        System.out.println("LOGINVIS " + com.elmeza.sdk.user.login.LoginViewDialogFrame.sLoginViewVisible);
        android.app.Dialog d = com.elmeza.sdk.user.login.LoginViewDialogFrame.getInstance().getDialog();
        dump(d.getWindow().getDecorView(), "");
    }
    static void dump(android.view.View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("V " + ind + v.getClass().getSimpleName() + " " + id + t + " vis=" + v.getVisibility() + " clk=" + v.isClickable() + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
