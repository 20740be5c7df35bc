/*
 * Robolectric tests that drive the SDK's login dialog the way a player would: they open it through
 * openDialog or login with a mode string, tap views by resource id, submit the account form and
 * wait on a Result that the login callback fills. Each test then checks what the flow left behind:
 * the single stored account from onlyAccount, the AppConfig statics, the latest toast or dialog,
 * the page on show, and the lines the local server logged for each request. Some flows need an
 * earlier one first, such as a guest login before a token login, account switch, relogin or
 * removal.
 */
package com.elmeza.sdk.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.app.core.AccountDao;
import com.app.core.AppConfig;
import com.app.core.LoginModel;
import com.app.core.SdkUtils;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.SdkTest;
import com.elmeza.api.info.UserInfo;
import com.elmeza.api.info.XUserInfo;
import com.elmeza.sdk.ui.usercenter.CenterMagnetView;
import com.elmeza.sdk.ui.usercenter.UserCenterSidebarFrameLayout;
import com.elmeza.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.elmeza.sdk.user.login.phone.bind.BindPhoneFragment;
import com.elmeza.sdk.user.login.second.select.SwitchLoginAccountFragment;
import com.elmeza.sdk.user.login.visitor.VisitorRegisterFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login dialog's account pages through Osxg_SDK against the local server. */
public class LoginDialogTest extends SdkTest {

    @Test
    public void guestPageLogsInAVisitorAndStoresIt() throws Exception {
        // The Result from openDialog stays open until the dialog reports a login; await then
        // blocks until it is done, so the assertions below see its data or error.
        Result<XUserInfo> login = openDialog("0");
        clickMethod("guest");
        await(login);

        assertNull(login.error);
        UserInfo stored = onlyAccount();
        assertEquals(stored.getUid(), login.data.getUid());
        assertEquals(stored.getToken(), login.data.getToken());
        // The server logs an account as "account <uid> (<name>"; a visitor's name starts with
        // "guest", as the removal test below shows with lines such as "account 7 (guest7)
        // removed".
        assertTrue(server.log().toString().contains("account " + login.data.getUid() + " (guest"));
        // The stored login type is the localized visitor label taken from the string resource, not
        // a fixed code, so the expected value is read the same way.
        assertEquals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_visitor", "string")), stored.getLoginType());
        // A visitor login also records its uid in the static AppConfig.visitorUid.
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
        // onlyAccount fails unless exactly one account is stored, so the registration stored one
        // entry under the name it was given.
        assertEquals("player1", onlyAccount().getAccount());

        // Mode "4" (page "5"): the stored account, then "other way" to the account login form.
        Result<XUserInfo> login = openDialog("4");
        assertTrue(page() instanceof SwitchLoginAccountFragment);
        click("wy_other_login_way_iv");
        submit("player1", "secret-2");
        // The toast carries the server's own error text, so this string has to match the local
        // server's reply.
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
        // The loading dialog shown while the request ran is gone with the reply.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed password leaves the dialog's Result open, so the second submit on the same form
        // can still complete this login.
        assertFalse(login.done);
        submit("player1", "secret-1");
        await(login);
        // Logging in with the registered name and password gives back the uid the registration
        // created.
        assertEquals(register.data.getUid(), login.data.getUid());
    }

    @Test
    public void tokenLoginOfTheStoredAccount() throws Exception {
        Result<XUserInfo> guest = login("1", "", "", "");
        // Mode "3" logs in the account that the guest login "1" stored, using its saved token.
        Result<XUserInfo> token = login("3", "", "", "");

        assertNull(token.error);
        assertEquals(guest.data.getUid(), token.data.getUid());
        // The token login keeps the session token it was given, unlike the password login in the
        // switch test, which gets a new one.
        assertEquals(guest.data.getToken(), token.data.getToken());
    }

    @Test
    public void switchAccountLogsTheStoredAccountInAgainAndLogoutEndsTheSession() throws Exception {
        Result<XUserInfo> guest = login("1", "", "", "");
        // With a stored account, login "0" logs it in by itself (the init reply's auto login).
        assertEquals(guest.data.getUid(), login("0", "", "", "").data.getUid());
        // switchAccount ends the session at once (userId becomes empty) and, after the looper
        // runs, shows the switch page with the stored account.
        Osxg_SDK.switchAccount();
        idle();
        assertEquals("", AppConfig.userId);
        assertTrue(page() instanceof SwitchLoginAccountFragment);
        Result<XUserInfo> again = new Result<>();
        // The switch page's login reports through Osxg_SDK.sCallBackListenerLoginInfo, so a fresh
        // Result goes there before the click; no openDialog call set one.
        Osxg_SDK.sCallBackListenerLoginInfo = again;
        click("wy_login_btn");
        await(again);
        assertEquals(guest.data.getUid(), again.data.getUid());
        assertEquals(guest.data.getUid(), AppConfig.userId);
        // The password login got a new session token (the guest one is ended); it is the one stored.
        assertFalse(guest.data.getToken().equals(again.data.getToken()));
        assertEquals(again.data.getToken(), onlyAccount().getToken());

        // A logout clears AppConfig.userId and shows the wy_logged_out toast once the looper has
        // run.
        Osxg_SDK.logout(activity);
        idle();
        assertEquals("", AppConfig.userId);
        assertEquals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_logged_out", "string")), ShadowToast.getTextOfLatestToast());
        // After a logout it does not: the switch page offers the account.
        openDialog("0");
        assertTrue(page() instanceof SwitchLoginAccountFragment);
    }

    @Test
    public void theAccountPageRefusesABadNameOrPasswordWithoutARequest() throws Exception {
        openDialog("0");
        clickMethod("register");
        click("wy_register_account_tv");
        // Checks run in order, name first: "ab" fails the name rule before the password is looked
        // at.
        submit("ab", "secret-1");
        assertEquals(text("wy_input_right_account"), ShadowToast.getTextOfLatestToast());
        submit("player1", "");
        assertEquals(text("wy_input_pwd"), ShadowToast.getTextOfLatestToast());
        // "12345", five characters, fails the length check with its own message, apart from an
        // empty password.
        submit("player1", "12345");
        assertEquals(text("wy_pwd_length"), ShadowToast.getTextOfLatestToast());
        // The whole server log is the failure message, so an unexpected request shows up in the
        // report.
        assertTrue(server.log().toString(), server.log().stream().noneMatch(l -> l.contains("/register") || l.contains("created")));
    }

    @Test
    public void aStaleTokenFallsBackToTheStoredAccountsPasswordLogin() throws Exception {
        String uid = login("1", "", "", "").data.getUid();
        // The server ended the stored session (as a login elsewhere does): token login "3", then the
        // stored visitor's token check "1", each get "relogin" and log in with the stored name and password.
        for (String type : new String[]{"3", "1"}) {
            // updateToken overwrites the stored token, so the next login sends "stale" and the
            // server answers "relogin".
            AccountDao.updateToken(uid, "stale");
            Result<XUserInfo> again = login(type, "", "", "");
            assertEquals(uid, again.data.getUid());
            // The relogin's new token replaces the stale one in the stored account.
            assertEquals(again.data.getToken(), onlyAccount().getToken());
        }
        // One relogin per loop pass: token login "3" and the visitor check "1".
        assertEquals(2, relogins());

        // The guest page's stored visitor: "relogin" opens the switch page with it, whose login goes through.
        AccountDao.updateToken(uid, "stale");
        // Logging out first keeps openDialog("0") from logging the stored account in by itself, so
        // the pages are shown.
        Osxg_SDK.logout(activity);
        Result<XUserInfo> guest = openDialog("0");
        click("wy_other_login_way_iv");
        clickMethod("guest");
        // The relogin reply comes asynchronously: up to 100 looper rounds until the third relogin
        // line appears, then one more round so the switch page it opens is on show.
        for (int i = 0; i < 100 && relogins() < 3; i++) {
            idle();
        }
        idle();
        // Exactly three relogins means the guest page made one token check, not a fresh visitor
        // registration.
        assertEquals(3, relogins());
        assertTrue(page() instanceof SwitchLoginAccountFragment);
        click("wy_login_btn");
        await(guest);
        assertEquals(uid, guest.data.getUid());
    }

    @Test
    public void theAgreementPageOpensALinkToAnotherSiteInTheBrowser() throws Exception {
        openDialog("0");
        click("wy_user_agreement_select_tv");
        WebView web = (WebView) view("wy_user_agreement_web");
        // The agreement page loads the server's base URL plus "doc/agreement".
        assertEquals(server.baseUrl() + "doc/agreement", shadowOf(web).getLastLoadedUrl());
        // false lets the WebView itself load another page of the same server.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "doc/privacy"));
        // true means a link to another host is taken out of the WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/terms"));
        // It is sent out as an activity start whose data is the link, which is how it reaches the
        // browser.
        assertEquals("https://other.example/terms",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void accountRemoveFromTheUserCenterDeletesTheAccountHereAndAtTheServer() throws Exception {
        String uid = login("1", "", "", "").data.getUid();
        final boolean[] loggedOut = {false};
        // Account removal ends the session through the switch-account listener, so setting the
        // flag there marks the moment the removal finished.
        Osxg_SDK.setSwitchAccountListener(() -> loggedOut[0] = true);
        CenterMagnetView.createSidebar("");
        idle();
        WebView web = UserCenterSidebarFrameLayout.getInstance().getView().findViewById(SdkUtils.getResourceId("wy_center_ball_wv", "id"));
        // The removal starts when the center's WebView is asked to load the URL held in the
        // wy_account_remove string resource.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, text("wy_account_remove"));
        // The server request runs asynchronously: up to 100 looper rounds until the listener
        // fires.
        for (int i = 0; i < 100 && !loggedOut[0]; i++) {
            idle();
        }
        // The listener is set through a static call, so it is cleared here before the asserts,
        // where a failure would skip a later clear.
        Osxg_SDK.setSwitchAccountListener(null);

        assertTrue(loggedOut[0]);
        // endsWith ties the removal line to this account's uid and its guest name.
        assertTrue(server.log().stream().anyMatch(l -> l.endsWith("account " + uid + " (guest" + uid + ") removed")));
        // The account is gone from the local list as well as at the server.
        assertTrue(new LoginModel().getUserList().isEmpty());
        assertEquals("", AppConfig.userId);
    }

    @Test
    public void theServersBindPhoneActionPromptsAfterTheLogin() throws Exception {
        // "mobile" (asked): the account page shows the prompt, whose "continue" ends the dialog.
        server.settings.askBindMobile = "0";
        Result<XUserInfo> register = openDialog("0");
        clickMethod("register");
        click("wy_register_account_tv");
        submit("player1", "secret-1");
        await(register);
        assertEquals("mobile", register.data.getAction());
        assertTrue(page() instanceof AskBindPhoneFragment);
        // The loading dialog is closed before the bind prompt is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click("wy_continue_login_btn");
        // "continue" skips binding and closes the login dialog, so sLoginViewVisible is false.
        assertFalse(LoginViewDialogFrame.sLoginViewVisible);

        // "mobile_must" (required): the switch page's login goes straight to the bind page.
        server.settings.askBindMobile = "1";
        Result<XUserInfo> login = openDialog("4");
        click("wy_login_btn");
        await(login);
        assertEquals("mobile_must", login.data.getAction());
        // A required bind skips the prompt and opens the bind form at once.
        assertTrue(page() instanceof BindPhoneFragment);
    }

    private long relogins() {
        // Counts the server's "/login/token -> relogin" lines, one for each token login that the
        // server refused.
        return server.log().stream().filter(l -> l.contains("/login/token -> relogin")).count();
    }

    private static String text(String name) {
        return SdkUtils.getStringOrEmpty(SdkUtils.getResourceId(name, "string"));
    }
}
