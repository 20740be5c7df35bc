/*
 * Drives Osxg_SDK.init against the server and activity that SdkTest provides, and checks where
 * each outcome lands: a success text in the Result's data with init state 2, or an error text with
 * state 0. Besides the plain path it covers a login made during init, redirects, an unreachable
 * server, bad config values, and server actions that hold init behind a dialog until a button is
 * pressed. Tests that alter AppConfig or server.settings put the values back in finally blocks, so
 * later tests start from a working config.
 */
package com.elmeza.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.app.core.AppConfig;
import com.app.core.PreferenceManager;
import com.app.core.SdkUtils;
import com.elmeza.api.info.XUserInfo;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The game's start: Osxg_Application, onCreate/onResume, then init (and a login) against the local server. */
public class OsxgSdkInitTest extends SdkTest {
    @Test
    public void initReachesOnSuccessWithTheServersSettings() {
        Result<String> init = new Result<>();
        Osxg_SDK.init(APP_ID, activity, init);
        await(init);

        assertEquals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_init_success", "string")), init.data);
        // Init state is 2 after a success and 0 after every failure checked in this class.
        assertEquals(2, Osxg_Middle.getInitState());
        // These URLs are built from the server's own address, showing that AppConfig was filled
        // from the init reply.
        assertEquals(server.baseUrl() + "login/guest", AppConfig.guestLoginUrl);
        assertEquals(server.baseUrl() + "doc/service", AppConfig.contactUrl);
        assertEquals(server.baseUrl() + "install_referrer", AppConfig.installReferrerUrl);
        assertEquals(server.settings.themeColor, AppConfig.themeColor);
        assertTrue(AppConfig.deviceId.startsWith("d"));
        // Init success also reports the install referrer (SdkFacade.onInitSuccess).
        for (int i = 0; i < 3000 && server.reports().isEmpty(); i++) {
            idle();
        }
        // The report comes after onSuccess, so the loop above idles up to 3000 passes until the
        // server has recorded one.
        assertTrue(server.reports().get(0).startsWith("install_referrer: "));
    }

    @Test
    public void aHostAppsAppInitAfterTheStartKeepsTheSecretInitGave() {
        // appInit runs after a secret is already set and must leave it alone; the old value is
        // restored so later inits use the right secret.
        String secret = AppConfig.appSecret;
        try {
            AppConfig.appSecret = "secret-from-the-init-reply";
            Osxg_Application.getInstance().appInit(RuntimeEnvironment.getApplication());
            assertEquals("secret-from-the-init-reply", AppConfig.appSecret);
        } finally {
            AppConfig.appSecret = secret;
        }
    }

    @Test
    public void aWrongAppIdReachesOnFail() {
        Result<String> init = new Result<>();
        Osxg_SDK.init("999999", activity, init);
        await(init);

        assertNull(init.data);
        // The server's own error text reaches onFail unchanged.
        assertEquals("unknown app id", init.error);
        assertEquals(0, Osxg_Middle.getInitState());
    }

    @Test
    public void aLoginCalledDuringInitIsReplayedAfterIt() {
        Result<String> init = new Result<>();
        Result<XUserInfo> login = new Result<>();
        Osxg_SDK.init(APP_ID, activity, init);
        // Guest auto-login ("1") while init still waits for its reply.
        Osxg_SDK.login(activity, "1", "", "", "", login);
        // Init has not finished when login is called, so the login must have been held; awaiting
        // only the login then finds init done too.
        assertFalse(init.done);
        await(login);

        assertTrue(init.done);
        assertNull(login.error);
        assertNotNull(login.data.getUid());
        // The replayed login stores the returned uid as AppConfig.userId.
        assertEquals(login.data.getUid(), AppConfig.userId);
    }

    @Test
    public void redirectsAreFollowedAndARedirectLoopEndsInOnFail() {
        // The first redirect comes from /init, the second from the redirect url itself.
        server.settings.redirects = 2;
        // With two redirects init still succeeds; the last redirect URL is kept in AppConfig and
        // saved in preferences under "wyRedirectUrl".
        assertEquals(text("wy_init_success"), start(APP_ID).data);
        assertEquals(server.baseUrl() + "init/redirect", AppConfig.redirectUrl);
        assertEquals(AppConfig.redirectUrl, PreferenceManager.getInstance().getString("wyRedirectUrl"));

        // A hundred redirects is more than init will follow, so it stops with "too many
        // redirects".
        server.settings.redirects = 100;
        Result<String> loop = start(APP_ID);
        assertNull(loop.data);
        assertTrue(loop.error, loop.error.endsWith("too many redirects"));
    }

    @Test
    public void aServerThatCannotBeReachedFailsInitAfterTheRetries() {
        // With the server stopped every attempt fails; the error starts with the
        // wy_client_server_error text followed by ",msg:".
        server.stop();
        Result<String> init = start(APP_ID);

        assertNull(init.data);
        assertTrue(init.error, init.error.startsWith(text("wy_client_server_error") + ",msg:"));
        assertEquals(0, Osxg_Middle.getInitState());
    }

    @Test
    public void templateValuesAndAMissingSecretFailInit() {
        String placeholder = text("wy_config_default_value");
        String configId = AppConfig.configId;
        String version = AppConfig.configSdkVersion;
        String secret = AppConfig.appSecret;
        try {
            // The server knows the template app id; the SDK still refuses it.
            server.addApp(placeholder, secret);
            // Each case breaks one value and restores it before the next, so exactly one check
            // fails at a time: a placeholder app id, a placeholder configId, a config version
            // "0.0.1" unlike the SDK's, and an empty secret, each with its own message.
            assertEquals(text("wy_init_fail_check_parameter"), start(placeholder).error);
            AppConfig.configId = placeholder;
            assertEquals(text("wy_init_fail_check_config_parameter"), start(APP_ID).error);
            AppConfig.configId = configId;
            AppConfig.configSdkVersion = "0.0.1";
            assertEquals(text("wy_init_fail_check_config_version_parameter"), start(APP_ID).error);
            AppConfig.configSdkVersion = version;
            AppConfig.appSecret = "";
            assertEquals(text("wy_init_parameter_error"), start(APP_ID).error);
        } finally {
            AppConfig.configId = configId;
            AppConfig.configSdkVersion = version;
            AppConfig.appSecret = secret;
        }
    }

    @Test
    public void closeAndAForcedUpdateFailInitWhileAnOptionalUpdateSucceeds() {
        try {
            // A "close" action shows an AlertDialog; pressing its positive button ends init in
            // onFail with the wy_confirm_exit text.
            server.settings.actions.add(Map.of("type", "close", "message", "closed for maintenance"));
            Result<String> close = new Result<>();
            ((AlertDialog) actionDialog(close)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(close);
            assertNull(close.data);
            assertEquals(text("wy_confirm_exit"), close.error);

            // A forced update ("force" "1") fails init with wy_update after the confirm button,
            // and the started activity opens the store page for the target package.
            server.settings.actions.set(0, Map.of("type", "update", "message", "update now",
                    "target", "com.example.gpthgame", "force", "1"));
            Result<String> forced = new Result<>();
            actionDialog(forced).findViewById(SdkUtils.getResourceId("wy_common_confirm_btn", "id")).performClick();
            await(forced);
            assertNull(forced.data);
            assertEquals(text("wy_update"), forced.error);
            assertEquals("https://play.google.com/store/apps/details?id=com.example.gpthgame",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

            // An optional update ("force" "0") lets init go on to success when the cancel button
            // is pressed.
            server.settings.actions.set(0, Map.of("type", "update", "message", "an update is out",
                    "target", "com.example.gpthgame", "force", "0"));
            Result<String> optional = new Result<>();
            actionDialog(optional).findViewById(SdkUtils.getResourceId("wy_common_cancel_btn", "id")).performClick();
            await(optional);
            assertEquals(text("wy_init_success"), optional.data);
            assertEquals(2, Osxg_Middle.getInitState());
        } finally {
            // Clears AppConfig.updateUrl so no later test starts with one.
            AppConfig.updateUrl = "";
        }
    }

    private Result<String> start(String appId) {
        Result<String> init = new Result<>();
        Osxg_SDK.init(appId, activity, init);
        await(init);
        return init;
    }

    /** Inits and returns the dialog the reply's action opens; the listener waits for its buttons. */
    private Dialog actionDialog(Result<String> init) {
        // The dialog seen before init lets the loop tell when a new one appears, idling at most
        // 3000 passes; init must still be pending then, as it waits for a button.
        Dialog before = ShadowDialog.getLatestDialog();
        Osxg_SDK.init(APP_ID, activity, init);
        for (int i = 0; i < 3000 && ShadowDialog.getLatestDialog() == before; i++) {
            idle();
        }
        assertFalse(init.done);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(String name) {
        return SdkUtils.getStringOrEmpty(SdkUtils.getResourceId(name, "string"));
    }
}
