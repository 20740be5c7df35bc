/*
 * Provides the shared fixture for Robolectric tests that drive Osxg_SDK. Before each test it
 * starts a local SdkServer registered for APP_ID and points AppConfig.serverUrl at it. It then
 * uses reflection to clear static singletons and click throttles, and creates an Activity that has
 * passed through Osxg_SDK.onCreate and onResume. Subclasses call init(), login() or openDialog(),
 * which hand a Result listener to the SDK; idle() pumps the main looper until await() sees the
 * callback. The dialog helpers page(), view(), click(), clickMethod() and submit() find views by
 * resource name inside the login dialog's current page, so openDialog() must run first.
 */
package com.elmeza.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.core.ApiClient;
import com.app.core.AppConfig;
import com.app.core.LoginModel;
import com.app.core.SdkUtils;
import com.elmeza.api.info.UserInfo;
import com.elmeza.api.info.XUserInfo;
import com.elmeza.api.listener.CallBackListener;
import com.elmeza.sdk.server.SdkServer;
import com.elmeza.sdk.user.login.LoginViewDialogFrame;
import com.elmeza.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Shared start for the tests that go through Osxg_SDK: the local server replacement, the game's activity after
 * onCreate/onResume, and helpers to init, log in and wait for a listener.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    /**
     * The same id is registered on the server in startSdk and passed to Osxg_SDK.init, so the
     * server knows the app the SDK names.
     */
    protected static final String APP_ID = "100001";
    protected SdkServer server;
    protected Activity activity;

    @Before
    public void startSdk() throws Exception {
        // The secret is the settings file's, which Osxg_Application loaded.
        server = new SdkServer().addApp(APP_ID, AppConfig.appSecret).start(0);
        // This must happen before the cached ApiClient is cleared on the next line, so that the
        // next client built reads this test's server address.
        AppConfig.serverUrl = server.baseUrl();
        // ApiClient reads the server setting once; other test classes may have built it already.
        setStatic(ApiClient.class, "instance", null);
        // The last click is moved far into the past so the first SDK call is not treated as a
        // repeated click; the helpers reset it again before each later call.
        setStatic(SdkUtils.class, "lastClickTime", -100_000L);
        // Every test starts uninitialised, so init() really contacts this test's server instead of
        // reusing an earlier state.
        Osxg_Middle.setInitState(0);
        // A login dialog left open by an earlier test would refuse to open again.
        LoginViewDialogFrame.sLoginViewVisible = false;
        // With the singleton cleared, LoginViewDialogFrame.getInstance() builds a fresh dialog,
        // and page() reads the dialog opened by this test.
        setStatic(LoginViewDialogFrame.class, "sInstance", null);
        // setup() runs the activity through create, start and resume, so it is in the state the
        // SDK's lifecycle calls below expect.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Osxg_SDK.onCreate(activity);
        Osxg_SDK.onResume(activity);
    }

    @After
    public void stopSdk() throws Exception {
        server.stop();
        // A client left pointing at the stopped server would otherwise reach the next test class.
        setStatic(ApiClient.class, "instance", null);
    }

    /** Inits the SDK against the server and waits for onSuccess. */
    protected void init() {
        Result<String> init = new Result<>();
        Osxg_SDK.init(APP_ID, activity, init);
        await(init);
        // Success is judged by non-null data; the message carries the listener's error text when
        // onFail was called.
        assertTrue("init failed: " + init.error, init.data != null);
    }

    /** Inits, then logs in with the given type and arguments, and returns the login listener's result. */
    protected Result<XUserInfo> login(String type, String area, String mobile, String code) throws Exception {
        init();
        // init() may have just recorded a click time, so it is reset again to let the login call
        // pass the same check.
        setStatic(SdkUtils.class, "lastClickTime", -100_000L);
        Result<XUserInfo> login = new Result<>();
        Osxg_SDK.login(activity, type, area, mobile, code, login);
        await(login);
        return login;
    }

    /** Inits, then opens the login dialog with Osxg_SDK.login in this mode ("0" is login(activity, listener)). */
    protected Result<XUserInfo> openDialog(String mode) throws Exception {
        init();
        setStatic(SdkUtils.class, "lastClickTime", -100_000L);
        Result<XUserInfo> login = new Result<>();
        // "0" uses the two-argument login, which opens the dialog; any other mode is passed as the
        // login type with empty area, mobile and code.
        if (mode.equals("0")) {
            Osxg_SDK.login(activity, login);
        } else {
            Osxg_SDK.login(activity, mode, "", "", "", login);
        }
        // One idle runs the fragment transactions, so the dialog's page exists before page() is
        // checked.
        idle();
        assertNotNull("no login page", page());
        return login;
    }

    /** The page shown in the login dialog. */
    protected static Fragment page() {
        // Returns the fragment in the dialog's wy_base_fragment container, or null when no page is
        // shown.
        return LoginViewDialogFrame.getInstance().getChildFragmentManager()
                .findFragmentById(SdkUtils.getResourceId("wy_base_fragment", "id"));
    }

    protected static View view(String id) {
        // The id is the assertion message, so a missing view fails naming it.
        View v = page().getView().findViewById(SdkUtils.getResourceId(id, "id"));
        assertNotNull(id, v);
        return v;
    }

    protected static void click(String id) throws Exception {
        // This is a separate throttle from lastClickTime; it is reset before every tap so quick
        // successive taps in one test are all accepted.
        setStatic(SdkUtils.class, "lastLoginClickTime", -100_000L);
        view(id).performClick();
        idle();
    }

    /** Taps the icon of the first page's login method with this label. */
    protected static void clickMethod(String label) throws Exception {
        setStatic(SdkUtils.class, "lastLoginClickTime", -100_000L);
        View item = findText(page().getView(), label);
        assertNotNull(label, item);
        ((View) item.getParent()).findViewById(SdkUtils.getResourceId("wy_login_method_iv", "id")).performClick();
        idle();
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals the
     * label, or null when none does; contentEquals compares the characters of any CharSequence,
     * including styled text.
     */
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
    protected static void submit(String account, String password) throws Exception {
        // Only the account page has these fields, so the helper fails early on any other page.
        assertTrue(page() instanceof WyAccountRegisterOrLoginFragment);
        ((EditText) view("wy_account_et")).setText(account);
        ((EditText) view("wy_pwd_et")).setText(password);
        click("wy_register_or_login_btn");
        // Fifty idles advance the looper clock by 5 s and give the server's reply real time to
        // arrive before the caller checks it.
        for (int i = 0; i < 50; i++) {
            idle();
        }
    }

    protected static UserInfo onlyAccount() {
        List<UserInfo> accounts = new LoginModel().getUserList();
        // Exactly one saved account must exist; an empty or longer list fails here before get(0).
        assertEquals(1, accounts.size());
        return accounts.get(0);
    }

    /**
     * Either callback sets done, and the other field stays null; a second callback would overwrite
     * the values and leave done true.
     */
    public static final class Result<T> implements CallBackListener<T> {
        public boolean done;
        public T data;
        public String error;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFail(String error) {
            this.error = error;
            done = true;
        }
    }

    /** Runs the main looper (with its clock) until the listener was called. */
    public static void await(Result<?> result) {
        // At most 3000 rounds, which is 300 s of looper time and at least 15 s of real time,
        // before the assertion below fails.
        for (int i = 0; i < 3000 && !result.done; i++) {
            idle();
        }
        assertTrue("the listener was not called", result.done);
    }

    public static void idle() {
        // Advances the paused main looper's clock by 100 ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            // The short real sleep lets the server and network threads make progress between
            // looper rounds.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared in this exact class, not inherited ones, and
        // throws if the name does not exist; the null receiver works because every field set here
        // is static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
