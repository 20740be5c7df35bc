/*
 * Runs the program once for a person to watch: it starts an SdkServer registered with the
 * manifest's app id, points AppConfig at it, launches WZJHUnityContext, waits for the init
 * callback, then calls login and checks that the login dialog opened. Finally it prints every
 * message recorded for Unity and writes the activity window with the dialog on top to a PNG. The
 * server address and the cleared ApiClient must be in place before the activity is built, because
 * init starts while the activity is set up. The finally block stops the server even when an
 * assertion fails.
 */
package com.android.me.tool;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.app.core.ApiClient;
import com.app.core.AppConfig;
import com.elmeza.api.SdkTest;
import com.elmeza.sdk.server.SdkServer;
import com.elmeza.sdk.user.login.LoginViewDialogFrame;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README "Start"), not part of the test run: Robolectric hosts the manifest's
 * Application and launcher activity WZJHUnityContext, the server replacement runs on 127.0.0.1, and
 * this plays the Unity script: the activity inits through the bridge, then login() opens the login
 * page. It prints the Unity callbacks and saves the screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        // The app id of the manifest's OSXG_APP_ID, the secret of the settings file (loaded by the Application).
        String appId = ManifestUtil.getString(RuntimeEnvironment.getApplication(), "OSXG_APP_ID", "");
        // start(0) is given no fixed address; baseUrl reports the one the server actually uses,
        // and AppConfig is pointed there.
        SdkServer server = new SdkServer().addApp(appId, AppConfig.appSecret).start(0);
        AppConfig.serverUrl = server.baseUrl();
        // Clears ApiClient's cached instance by reflection, so no client made before serverUrl
        // changed is reused.
        SdkTest.setStatic(ApiClient.class, "instance", null);
        System.out.println("application " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", server " + server.baseUrl() + " (app " + appId + ")");
        try {
            WZJHUnityContext unity = Robolectric.buildActivity(WZJHUnityContext.class).setup().get();
            // Login waits for init, because NaNoUser.login fails with CODE_LOGIN_FAIL while
            // NaNoSDK holds no activity.
            waitFor("OnInitSuc");
            unity.login();
            // Runs the pending work on the main looper so the dialog exists before it is read.
            SdkTest.idle();
            Dialog page = LoginViewDialogFrame.getInstance().getDialog();
            assertNotNull("the login page did not open", page);

            for (UnityPlayer.Sent sent : UnityPlayer.getSent()) {
                System.out.println("Unity callback: " + sent);
            }
            File png = new File("target/start-screen.png");
            screenshot(unity.getWindow().getDecorView(), page.getWindow().getDecorView(), png);
            System.out.println("screen saved to " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Polls up to 3000 rounds: each round scans every recorded message, then idles once. If the
     * callback never shows, it fails with the whole list of messages.
     */
    private static void waitFor(String callback) {
        for (int i = 0; i < 3000; i++) {
            for (UnityPlayer.Sent sent : UnityPlayer.getSent()) {
                if (sent.methodName.equals(callback)) {
                    return;
                }
            }
            SdkTest.idle();
        }
        throw new AssertionError("no " + callback + ": " + UnityPlayer.getSent());
    }

    /** The activity's window, with the dialog's own window drawn centred on it, as a PNG. */
    private static void screenshot(View screen, View dialog, File png) throws Exception {
        // Both views must already be laid out; createBitmap needs a width and height above 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // Centres the dialog, e.g. a 1080x1920 screen and an 800x600 dialog give a shift of (140,
        // 660); the dialog is drawn after the screen so it lies on top.
        canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
        dialog.draw(canvas);
        // mkdirs creates target/ if it is missing; PNG is lossless, so the quality of 100 has no
        // effect.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
