/*
 * Robolectric tests of the phone pages: SMS login, binding a phone, password recovery and password
 * change, each run against the local server. A page is reached through the login dialog or an
 * Osxg_SDK or Osxg_Middle call, fields are filled by view id, and sendCode taps the send button
 * and reads back the code the server issued for "+1" and PHONE. Results are checked through the
 * Result callbacks, the latest toast, the stored account and the server log, where each issued
 * code is logged after its purpose, such as "(login): ". Pages whose outcome is only a toast are
 * driven with clickAndWait, which runs the looper a fixed number of rounds.
 */
package com.elmeza.sdk.user.login.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.app.core.PasswordEncryptor;
import com.app.core.SdkUtils;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.SdkTest;
import com.elmeza.api.info.UserInfo;
import com.elmeza.api.info.XUserInfo;
import com.elmeza.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.elmeza.sdk.user.login.phone.recover.RecoverPwdFragment;
import com.elmeza.sdk.user.login.second.select.SwitchLoginAccountFragment;
import com.elmeza.sdk.user.login.wyaccount.changepwd.ChangePwdFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The phone pages against the local server, with the SMS codes it issued. */
public class PhonePagesTest extends SdkTest {
    /** A US number; the pages' area list starts at "US +1". */
    private static final String PHONE = "2015550123";

    @Test
    public void phoneLoginWithTheSmsCodeAndAWrongCodeShowsTheServerError() throws Exception {
        Result<XUserInfo> login = openDialog("0");
        clickMethod("mobile");
        assertTrue(page() instanceof PhoneLoginFragment);
        // A number that is not valid for the area is refused before any request, for the code and the login.
        String invalid = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_correct_phone_number", "string"));
        // "555" is too short to be a valid US number, so both the code button and the login button
        // refuse it locally.
        type("wy_phone_num_et", "555");
        type("wy_verification_code_et", "123456");
        clickAndWait("wy_get_verification_code_btn");
        assertEquals(invalid, ShadowToast.getTextOfLatestToast());
        // The toast is cleared so the next check sees a toast the login button raised, not the one
        // left by the code button.
        ShadowToast.reset();
        clickAndWait("wy_login_btn");
        assertEquals(invalid, ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server: no code was issued and no mobile login was asked
        // for.
        assertTrue(server.log().stream().noneMatch(l -> l.contains("SMS code") || l.contains("/login/mobile")));
        String code = sendCode();

        // Picks a code sure to differ from the issued one: "111111" if the server happened to
        // issue "000000", else "000000".
        type("wy_verification_code_et", code.equals("000000") ? "111111" : "000000");
        clickAndWait("wy_login_btn");
        assertEquals("wrong code", ShadowToast.getTextOfLatestToast());
        assertFalse(login.done);
        type("wy_verification_code_et", code);
        click("wy_login_btn");
        await(login);

        assertNull(login.error);
        UserInfo stored = onlyAccount();
        assertEquals(login.data.getUid(), stored.getUid());
        // The stored phone is the area prefix plus the number, here "+12015550123".
        assertEquals("+1" + PHONE, stored.getPhone());
        assertTrue(server.log().toString().contains("(login): " + code));
    }

    @Test
    public void mobileBindBindsThePhoneThatThenLogsInDirectly() throws Exception {
        Result<XUserInfo> guest = login("1", "", "", "");
        Result<String> bound = new Result<>();
        // The empty second argument and the bound Result start the bind flow, which opens the
        // ask-to-bind page.
        Osxg_SDK.mobileBind(activity, "", bound);
        idle();
        assertTrue(page() instanceof AskBindPhoneFragment);
        click("wy_bind_phone_btn");
        String code = sendCode();
        type("wy_verification_code_et", code);
        click("wy_finish_btn");
        await(bound);
        assertNull(bound.error);
        // The server logs the code with the purpose phone_bind, so this code was issued by the
        // bind page.
        assertTrue(server.log().toString().contains("(phone_bind): " + code));

        // Osxg_SDK.getVerificationCode, then login type "5" with the code: the bound account.
        getVerificationCode();
        // Login type "5" takes the area, the full number and the code the server issued to
        // getVerificationCode just before.
        Result<XUserInfo> phone = login("5", "+1", "+1" + PHONE, server.smsCode("+1", PHONE));
        assertNull(phone.error);
        // The phone now logs in the guest account it was bound to.
        assertEquals(guest.data.getUid(), phone.data.getUid());
    }

    @Test
    public void recoverPasswordThenLogInWithTheNewOne() throws Exception {
        init();
        getVerificationCode();
        // The phone login creates an account that has the phone, which the recovery page needs.
        Result<XUserInfo> phone = login("5", "+1", "+1" + PHONE, server.smsCode("+1", PHONE));
        assertNull(phone.error);

        Result<XUserInfo> login = openDialog("4");
        assertTrue(page() instanceof SwitchLoginAccountFragment);
        click("wy_other_login_way_iv");
        click("wy_forget_pwd_tv");
        assertTrue(page() instanceof RecoverPwdFragment);
        String code = sendCode();
        // Recovery codes are logged under forget_pwd.
        assertTrue(server.log().toString().contains("(forget_pwd): " + code));
        type("wy_verification_code_et", code);
        type("wy_pwd_et", "recovered-1");
        clickAndWait("wy_finish_btn");
        // The result page shows the account name and the new password; the name is read here
        // because the phone login chose it.
        String account = ((TextView) view("wy_account_tv")).getText().toString();
        assertEquals("recovered-1", ((TextView) view("wy_password_tv")).getText().toString());

        click("wy_return_login_btn");
        submit(account, "recovered-1");
        await(login);
        assertEquals(phone.data.getUid(), login.data.getUid());
    }

    @Test
    public void changePasswordSendsOldAndNewAndStoresTheNewOne() throws Exception {
        Result<XUserInfo> guest = login("1", "", "", "");
        // The stored password decodes from Base64 as UTF-8 text, which gives the current plain
        // password the change form asks for.
        String old = new String(Base64.decode(onlyAccount().getPwd(), Base64.NO_WRAP), "UTF-8");

        Osxg_Middle.showChangePwdFragment();
        idle();
        assertTrue(page() instanceof ChangePwdFragment);
        type("wy_wy_old_pwd_tv", old + "x");
        type("wy_new_pwd_tv", "changed-1");
        clickAndWait("wy_finish_btn");
        // A wrong old password is refused with the server's text, and the stored password is left
        // as it was.
        assertEquals("the old password is wrong", ShadowToast.getTextOfLatestToast());
        type("wy_wy_old_pwd_tv", old);
        clickAndWait("wy_finish_btn");

        // After the change the stored value equals PasswordEncryptor.encrypt of the new password.
        assertEquals(PasswordEncryptor.encrypt("changed-1"), onlyAccount().getPwd());
        assertEquals(guest.data.getUid(), onlyAccount().getUid());
    }

    private void getVerificationCode() throws Exception {
        // SdkUtils.lastClickTime is pushed 100000 back, so the last tap made in the same test
        // counts as long ago before this call.
        setStatic(SdkUtils.class, "lastClickTime", -100_000L);
        Result<String> sent = new Result<>();
        Osxg_SDK.getVerificationCode("+1" + PHONE, "+1", sent);
        await(sent);
        assertNull(sent.error);
    }

    /** Types the phone, taps the send button and returns the code the server issued. */
    private String sendCode() throws Exception {
        type("wy_phone_num_et", PHONE);
        click("wy_get_verification_code_btn");
        // The code arrives through an asynchronous request: up to 100 looper rounds until the
        // server has one for this number.
        for (int i = 0; i < 100 && server.smsCode("+1", PHONE) == null; i++) {
            idle();
        }
        String code = server.smsCode("+1", PHONE);
        // On failure the message carries the latest toast, which shows why no code was sent.
        assertTrue("no SMS code: " + ShadowToast.getTextOfLatestToast(), code != null);
        return code;
    }

    private static void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private static void clickAndWait(String id) throws Exception {
        click(id);
        // Runs 50 looper rounds whatever happens, for taps that end in a toast or a page change
        // rather than a callback.
        for (int i = 0; i < 50; i++) {
            idle();
        }
    }
}
