package com.elmeza.sdk.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.core.AppConfig;
import com.app.core.SdkUtils;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.SdkTest;
import com.elmeza.api.info.UserInfo;
import com.elmeza.api.info.XUserInfo;
import com.elmeza.sdk.user.login.second.select.SwitchLoginAccountFragment;
import com.elmeza.sdk.user.login.visitor.VisitorRegisterFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login dialog's account pages through Osxg_SDK against the local server (issue 6). */
public class LoginDialogTest extends SdkTest {

    @Test
    public void guestPageLogsInAVisitorAndStoresIt() throws Exception {
        Result<XUserInfo> login = openDialog("0");
        clickMethod("guest");
        await(login);

        assertNull(login.error);
        UserInfo stored = onlyAccount();
        assertEquals(stored.getUid(), login.data.getUid());
        assertEquals(stored.getToken(), login.data.getToken());
        assertTrue(server.log().toString().contains("account " + login.data.getUid() + " (guest"));
        assertEquals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_visitor", "string")), stored.getLoginType());
        assertEquals(login.data.getUid(), AppConfig.visitorUid);
    }

    @Test
    public void accountRegisterThenLoginAndAWrongPassword() throws Exception {
        Result<XUserInfo> register = openDialog("0");
        clickMethod("register");
        click("wy_register_account_tv");
        submit("player1", "secret-1");
        await(register);
        assertNull(register.error);
        assertEquals("player1", onlyAccount().getAccount());

        // Mode "4" (page "5"): the stored account, then "other way" to the account login form.
        Result<XUserInfo> login = openDialog("4");
        assertTrue(page() instanceof SwitchLoginAccountFragment);
        click("wy_other_login_way_iv");
        submit("player1", "secret-2");
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
        // The loading dialog shown while the request ran is gone with the reply.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.done);
        submit("player1", "secret-1");
        await(login);
        assertEquals(register.data.getUid(), login.data.getUid());
    }

    @Test
    public void tokenLoginOfTheStoredAccount() throws Exception {
        Result<XUserInfo> guest = login("1", "", "", "");
        Result<XUserInfo> token = login("3", "", "", "");

        assertNull(token.error);
        assertEquals(guest.data.getUid(), token.data.getUid());
        assertEquals(guest.data.getToken(), token.data.getToken());
    }

    @Test
    public void switchAccountLogsTheStoredAccountInAgainAndLogoutEndsTheSession() throws Exception {
        Result<XUserInfo> guest = login("1", "", "", "");
        Osxg_SDK.switchAccount();
        idle();
        assertEquals("", AppConfig.userId);
        assertTrue(page() instanceof SwitchLoginAccountFragment);
        Result<XUserInfo> again = new Result<>();
        Osxg_SDK.sCallBackListenerLoginInfo = again;
        click("wy_login_btn");
        await(again);
        assertEquals(guest.data.getUid(), again.data.getUid());
        assertEquals(guest.data.getUid(), AppConfig.userId);

        Osxg_SDK.logout(activity);
        idle();
        assertEquals("", AppConfig.userId);
        assertEquals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_logged_out", "string")), ShadowToast.getTextOfLatestToast());
    }
}
