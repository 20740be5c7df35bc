/*
 * Drives each OAuth route of Osxg_SDK.login and fbBind against the local server, and checks
 * through the server's log lines which account was created. The Google or Facebook outcome is
 * chosen before each call with GoogleSignIn.setAccount and AccessToken.setCurrentAccessToken. The
 * @After clears both, so a later test starts signed out. For Google the test plays the activity
 * chain itself: it builds the GoogleLoginActivity the SDK started, then returns a result for the
 * sign-in intent that activity started. Created accounts appear in the log as "<provider>_<id>".
 */
package com.elmeza.sdk.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.core.AppConfig;
import com.app.core.SdkUtils;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.SdkTest;
import com.elmeza.api.info.FbUserInfo;
import com.elmeza.api.info.XUserInfo;
import com.elmeza.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.elmeza.sdk.user.login.LoginViewDialogFrame;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Google, Facebook and fusion OAuth logins, and the Facebook bind, against the local server. */
public class OAuthLoginTest extends SdkTest {
    @After
    public void clearSignIns() {
        AccessToken.setCurrentAccessToken(null);
        GoogleSignIn.setAccount(null);
    }

    @Test
    public void googleLoginReachesTheListenerWithTheServersUid() throws Exception {
        GoogleSignIn.setAccount(new GoogleSignInAccount("g-1", "g-id-token"));
        init();
        // login() cannot be used here because the Google activity must be driven between the login
        // call and the wait, so the throttle is reset by hand.
        setStatic(SdkUtils.class, "lastClickTime", -100_000L);
        Result<XUserInfo> login = new Result<>();
        Osxg_SDK.login(activity, "6", "", "", "", login);
        // The program starts GoogleLoginActivity, which starts the sign-in and gets its result back.
        Activity google = Robolectric.buildActivity(GoogleLoginActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // RESULT_OK with no data intent; the account set on GoogleSignIn decides what the sign-in
        // yields.
        shadowOf(google).receiveResult(shadowOf(google).getNextStartedActivity(), Activity.RESULT_OK, null);
        await(login);

        assertNull(login.error);
        // The uid in the "created" line must equal the listener's uid, which shows the listener
        // got the server's account and not one made up on the device.
        assertTrue(server.log().stream().anyMatch(l -> l.endsWith("account " + login.data.getUid() + " (google_g-1) created")));
        // The SDK also stores that uid as the current user.
        assertEquals(login.data.getUid(), AppConfig.userId);
    }

    @Test
    public void facebookLoginReachesTheListenerWithTheServersUid() throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-app", "fb-1"));
        Result<XUserInfo> login = login("2", "", "", "");

        assertNull(login.error);
        assertTrue(server.log().stream().anyMatch(l -> l.endsWith("account " + login.data.getUid() + " (facebook_fb-1) created")));
        // The listener's user info also carries the Facebook id it logged in with.
        assertEquals("fb-1", login.data.getFb_uid());
    }

    @Test
    public void aCancelledFacebookLoginReachesOnFail() throws Exception {
        // With no current access token the Facebook login fails.
        Result<XUserInfo> login = login("2", "", "", "");

        assertNull(login.data);
        // Only the end of the message is matched, so any prefix the SDK adds is allowed.
        assertTrue(login.error.endsWith("facebook login cancel"));
    }

    @Test
    public void firstPageGoogleAndFacebookButtons() throws Exception {
        Result<XUserInfo> google = openDialog("0");
        // Google with no signed-in account: the sign-in answers cancelled.
        clickMethod("google");
        Activity googleActivity = Robolectric.buildActivity(GoogleLoginActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // No account was set, so the canceled result must reach the listener with an error
        // containing 12501.
        shadowOf(googleActivity).receiveResult(shadowOf(googleActivity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        await(google);
        assertTrue(google.error, google.error.contains("12501"));

        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-app", "fb-3"));
        Result<XUserInfo> facebook = new Result<>();
        // The dialog's first listener, the google Result, has already fired, so a new Result is
        // placed in the static listener the SDK reports logins to; this lets the Facebook outcome
        // be awaited on its own.
        Osxg_SDK.sCallBackListenerLoginInfo = facebook;
        clickMethod("facebook");
        await(facebook);
        assertTrue(server.log().stream().anyMatch(l -> l.endsWith("account " + facebook.data.getUid() + " (facebook_fb-3) created")));
    }

    @Test
    public void aSingleQuickLoginMethodStartsAtOnceAndItsFailureClosesTheDialog() throws Exception {
        // With one quick method configured, the first page starts it at once instead of showing its icon.
        server.settings.loginMethods = new ArrayList<>(Collections.singletonList("google"));
        // The single method starts without a tap through click(), so this throttle is reset here
        // instead.
        setStatic(SdkUtils.class, "lastLoginClickTime", -100_000L);
        Result<XUserInfo> google = openDialog("0");
        // Nothing was tapped, yet the next started activity must already be the Google one.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoogleLoginActivity.class.getName(), started.getComponent().getClassName());
        Activity googleActivity = Robolectric.buildActivity(GoogleLoginActivity.class, started).setup().get();
        shadowOf(googleActivity).receiveResult(shadowOf(googleActivity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        await(google);
        // The reply set this static flag; it is cleared before the asserts, so a failing assert
        // cannot leave it set for later tests.
        AppConfig.singleLoginMethod = false;

        assertTrue(google.error, google.error.contains("12501"));
        // The failure also closed the dialog, so its visible flag is down.
        assertFalse(LoginViewDialogFrame.sLoginViewVisible);
    }

    @Test
    public void fusionSdkLoginSendsItsArgumentsInTheirSlots() throws Exception {
        init();
        Result<XUserInfo> login = new Result<>();
        // The arguments are the provider, the provider's app id, its user id and its token; the
        // log name "line_line-1" shows the provider and user id arrived in the right slots.
        Osxg_SDK.fusionSdkLogin(activity, "line", "line-app", "line-1", "line-token", new ReqLoginOauthUserExtend(), login);
        await(login);

        assertNull(login.error);
        assertTrue(server.log().stream().anyMatch(l -> l.endsWith("account " + login.data.getUid() + " (line_line-1) created")));
    }

    @Test
    public void fbBindLinksTheFacebookAccountToTheLoggedInOne() throws Exception {
        // A guest login first gives fbBind a logged-in account to attach Facebook to.
        Result<XUserInfo> guest = login("1", "", "", "");
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-app", "fb-2"));
        Result<FbUserInfo> bind = new Result<>();
        Osxg_SDK.fbBind(activity, bind);
        await(bind);
        assertNull(bind.error);
        assertEquals("fb-2", bind.data.getFbUid());

        // A Facebook login now reaches the guest account.
        Result<XUserInfo> facebook = login("2", "", "", "");
        // The same uid shows the bind linked fb-2 to the guest account instead of creating a new
        // one.
        assertEquals(guest.data.getUid(), facebook.data.getUid());
    }
}
