package com.elmeza.sdk.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.core.AppConfig;
import com.app.core.SdkUtils;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.SdkTest;
import com.elmeza.api.info.UserInfo;
import com.elmeza.api.info.XUserInfo;
import com.elmeza.sdk.user.login.second.select.SwitchLoginAccountFragment;
import com.elmeza.sdk.user.login.visitor.VisitorRegisterFragment;
import com.elmeza.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;

import java.util.List;

import org.junit.Test;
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
        assertTrue(!login.done);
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

    /** Inits, then opens the login dialog with Osxg_SDK.login in this mode ("0" is login(activity, listener)). */
    private Result<XUserInfo> openDialog(String mode) throws Exception {
        init();
        setStatic(SdkUtils.class, "lastClickTime", -100_000L);
        Result<XUserInfo> login = new Result<>();
        if (mode.equals("0")) {
            Osxg_SDK.login(activity, login);
        } else {
            Osxg_SDK.login(activity, mode, "", "", "", login);
        }
        idle();
        assertNotNull("no login page", page());
        return login;
    }

    private static Fragment page() {
        return LoginViewDialogFrame.getInstance().getChildFragmentManager()
                .findFragmentById(SdkUtils.getResourceId("wy_base_fragment", "id"));
    }

    private static View view(String id) {
        View v = page().getView().findViewById(SdkUtils.getResourceId(id, "id"));
        assertNotNull(id, v);
        return v;
    }

    private static void click(String id) throws Exception {
        setStatic(SdkUtils.class, "lastLoginClickTime", -100_000L);
        view(id).performClick();
        idle();
    }

    /** Taps the icon of the first page's login method with this label. */
    private static void clickMethod(String label) throws Exception {
        setStatic(SdkUtils.class, "lastLoginClickTime", -100_000L);
        View item = findText(page().getView(), label);
        assertNotNull(label, item);
        ((View) item.getParent()).findViewById(SdkUtils.getResourceId("wy_login_method_iv", "id")).performClick();
        idle();
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fills the account form and taps its button; waits for the server's reply. */
    private static void submit(String account, String password) throws Exception {
        assertTrue(page() instanceof WyAccountRegisterOrLoginFragment);
        ((EditText) view("wy_account_et")).setText(account);
        ((EditText) view("wy_pwd_et")).setText(password);
        click("wy_register_or_login_btn");
        for (int i = 0; i < 50; i++) {
            idle();
        }
    }

    private static UserInfo onlyAccount() {
        List<UserInfo> accounts = new com.app.core.LoginModel().getUserList();
        assertEquals(1, accounts.size());
        return accounts.get(0);
    }
}
