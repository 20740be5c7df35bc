package com.elmeza.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.core.AppConfig;
import com.app.core.SdkUtils;
import com.elmeza.api.info.XUserInfo;

import org.junit.Test;

/** The game's start: Osxg_Application, onCreate/onResume, then init (and a login) against the local server. */
public class OsxgSdkInitTest extends SdkTest {
    @Test
    public void initReachesOnSuccessWithTheServersSettings() {
        Result<String> init = new Result<>();
        Osxg_SDK.init(APP_ID, activity, init);
        await(init);

        assertEquals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_init_success", "string")), init.data);
        assertEquals(2, Osxg_Middle.getInitState());
        assertEquals(server.baseUrl() + "login/guest", AppConfig.guestLoginUrl);
        assertEquals(server.baseUrl() + "doc/service", AppConfig.contactUrl);
        assertEquals(server.baseUrl() + "install_referrer", AppConfig.installReferrerUrl);
        assertEquals(server.settings.themeColor, AppConfig.themeColor);
        assertTrue(AppConfig.deviceId.startsWith("d"));
        // Init success also reports the install referrer (SdkFacade.onInitSuccess).
        for (int i = 0; i < 3000 && server.reports().isEmpty(); i++) {
            idle();
        }
        assertTrue(server.reports().get(0).startsWith("install_referrer: "));
    }

    @Test
    public void aWrongAppIdReachesOnFail() {
        Result<String> init = new Result<>();
        Osxg_SDK.init("999999", activity, init);
        await(init);

        assertNull(init.data);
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
        assertFalse(init.done);
        await(login);

        assertTrue(init.done);
        assertNull(login.error);
        assertNotNull(login.data.getUid());
        assertEquals(login.data.getUid(), AppConfig.userId);
    }
}
