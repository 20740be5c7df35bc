/*
 * Runs ApiClient against an in-process SdkServer under Robolectric. Each test builds a JSON body
 * with RequestBuilder, hands it with a Reply observer to one ApiClient call, then idles the main
 * looper until the Reply records a body or an error. setUp starts the server once for the whole
 * class, points AppConfig at it, clears the user fields and performs a real init. That init reply
 * fills the device id and the endpoint URLs that later calls use. Tests that change AppConfig,
 * such as the secret or the SMS URL, rely on the next setUp writing those fields again.
 */
package com.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elmeza.api.info.XPayInfo;
import com.elmeza.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.elmeza.sdk.net.result.ResultInit.ResultInitBody;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;
import com.elmeza.sdk.net.result.ResultNotifyCheckOrder.ResultNotifyCheckOrderBody;
import com.elmeza.sdk.net.result.ResultSmsCode.ResultSmsCodeBody;
import com.elmeza.sdk.server.SdkServer;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** RequestBuilder bodies sent through ApiClient to the local server replacement (stubs/com/elmeza/sdk/server). */
// The manifest's Osxg_Application is not in the build yet.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientServerTest {
    /**
     * The init reply echoes this secret back, and changing only AppConfig.appSecret makes the
     * server answer "sign mismatch", so requests are signed with the secret registered here.
     */
    private static final String APP_ID = "1001";
    private static final String SECRET = "test-secret-1001";
    // ApiClient reads AppConfig.serverUrl once, so one server serves every test of this class.
    private static SdkServer server;
    private final RequestBuilder requests = RequestBuilder.getInstance();
    private ApiClient client;

    @Before
    public void setUp() throws Exception {
        SdkUtils.init(RuntimeEnvironment.getApplication());
        // server is static because JUnit builds a new instance for every test; this null check
        // starts it on the first test only.
        if (server == null) {
            server = new SdkServer().addApp(APP_ID, SECRET).start(0);
        }
        // Written before ApiClient.getInstance, so the first instance is made with this server's
        // URL.
        AppConfig.serverUrl = server.baseUrl();
        client = ApiClient.getInstance();
        AppConfig.appId = APP_ID;
        AppConfig.appSecret = SECRET;
        // An empty user id and token make each test start as a logged-out client, whatever an
        // earlier test logged in.
        AppConfig.userId = "";
        AppConfig.token = "";
        Reply reply = new Reply();
        // Init runs again before every test, so the URLs copied below always come from this server
        // and undo edits an earlier test made to them.
        client.init(requests.init(), reply);
        ResultInitBody init = await(reply).getBody(ResultInitBody.class);
        assertEquals("ok", init.getStatus());
        assertEquals(SECRET, init.getApp().getSecret());
        // Later ApiClient calls go to these AppConfig URLs; the 404 test shows it by replacing
        // smsCodeUrl and seeing the request reach an unknown path.
        AppConfig.deviceId = init.getDevice().getId();
        AppConfig.registerUrl = init.getApi_list().getRegister();
        AppConfig.loginUrl = init.getApi_list().getLogin();
        AppConfig.guestLoginUrl = init.getApi_list().getLogin_guest();
        AppConfig.mobileLoginUrl = init.getApi_list().getLogin_mobile();
        AppConfig.smsCodeUrl = init.getApi_list().getSms_code();
        AppConfig.createOrderUrl = init.getApi_list().getOrder();
        AppConfig.googlePayNotifyUrl = init.getApi_list().getGoogle_pay_notify();
    }

    @Test
    public void initWithAWrongSignIsRefused() {
        // Only the secret changes here, and setUp sets it back before the next test.
        AppConfig.appSecret = "not-the-secret";
        Reply reply = new Reply();
        client.init(requests.init(), reply);
        ResultInitBody init = await(reply).getBody(ResultInitBody.class);
        assertEquals("error", init.getStatus());
        assertEquals("sign mismatch", init.getErrmsg());
    }

    @Test
    public void registerThenLoginChecksThePassword() {
        // The server keeps its accounts for the whole class, so the name takes a suffix from
        // nanoTime % 100000, a number from 0 to 99999, e.g. "player4217".
        String name = "player" + System.nanoTime() % 100000;
        Reply reply = new Reply();
        client.register(requests.register(name, PasswordEncryptor.encrypt("pass-123")), reply);
        ResultLoginBody created = await(reply).getBody(ResultLoginBody.class);
        assertEquals("ok", created.getStatus());
        // "1" in created marks an account made by this register call; the later correct login must
        // return the same id.
        assertEquals("1", created.getUser().getCreated());

        // A wrong password comes back as an error status with no user, not as a failed request, so
        // await inside login still passes.
        ResultLoginBody refused = login(name, "pass-124");
        assertEquals("error", refused.getStatus());
        assertNull(refused.getUser());
        ResultLoginBody login = login(name, "pass-123");
        assertEquals(created.getUser().getId(), login.getUser().getId());
        assertEquals("pass-123", login.getUser().getPassword());
    }

    @Test
    public void phoneLoginNeedsTheSmsCodeTheServerSent() {
        // nanoTime % 1000000 is appended without zero padding, so the length varies: a remainder
        // of 4567 gives "138004567".
        String mobile = "13800" + System.nanoTime() % 1000000;
        Reply sent = new Reply();
        client.getVerificationCode(requests.sendSmsCode("86", mobile, "login"), sent);
        assertEquals("ok", await(sent).getBody(ResultSmsCodeBody.class).getStatus());
        // smsCode reads the code the server stored for this country code and mobile, so the test
        // needs no knowledge of how the code was made.
        String code = server.smsCode("86", mobile);
        assertNotNull(code);

        // Picks a code that surely differs from the real one: "111111" if the server sent
        // "000000", otherwise "000000".
        assertEquals("wrong code", phoneLogin(mobile, code.equals("000000") ? "111111" : "000000").getErrmsg());
        ResultLoginBody login = phoneLogin(mobile, code);
        assertEquals("ok", login.getStatus());
        assertEquals("1", login.getUser().getMobile_bind());
    }

    @Test
    public void orderIsDeliveredByTheMatchingPlayPurchaseOnly() {
        Reply guest = new Reply();
        // Login type "0" with every field empty is the guest login; the type goes both inside the
        // body and as the separate argument, as the helpers do with "1" and "3".
        client.login(requests.loginWithType("", "", "", "0", "", "", "", "", "", null), "0", guest);
        ResultLoginBody login = await(guest).getBody(ResultLoginBody.class);
        SdkUtils.saveUserInfo(login, null);
        XPayInfo pay = new XPayInfo();
        // A nanoTime bill number keeps it apart from orders made by earlier tests on the shared
        // server.
        pay.setCpBillNo("cp-" + System.nanoTime());
        pay.setItemId("gem_60");
        pay.setOrderAmount("0.99");
        Reply order = new Reply();
        client.createOrder(requests.createOrder(pay, ""), order);
        ResultCreateOrderBody created = await(order).getBody(ResultCreateOrderBody.class);
        assertEquals("ok", created.getStatus());
        assertEquals(2, created.getOrder().getPay_method().size());

        String orderId = created.getOrder().getId();
        // A notify whose product id differs from the order's item is refused; the matching one is
        // accepted and its token is the order id.
        assertEquals("error", notifyPurchase(orderId, "gem_120").getStatus());
        ResultNotifyCheckOrderBody paid = notifyPurchase(orderId, "gem_60");
        assertEquals("ok", paid.getStatus());
        assertEquals(orderId, paid.getToken());
    }

    @Test
    public void anErrorStatusReachesOnErrorAfterThreeRetries() {
        // Points the SMS call at a path the server does not know; setUp restores smsCodeUrl for
        // the next test.
        AppConfig.smsCodeUrl = server.baseUrl() + "no_such_call";
        Reply reply = new Reply();
        client.getVerificationCode(requests.sendSmsCode("86", "13800000000", "login"), reply);
        // waitFor rather than await, because an error is the expected outcome here.
        waitFor(reply);

        assertEquals(404, ((HttpException) reply.error).code());
        // One call leaves four "no such call" log lines: the first attempt plus three retries, 1 +
        // 3 = 4.
        assertEquals(4, server.log().stream().filter(line -> line.endsWith("no such call: /no_such_call")).count());
    }

    private ResultLoginBody login(String name, String password) {
        Reply reply = new Reply();
        client.login(requests.loginWithType("", name, PasswordEncryptor.encrypt(password), "1", "", "", "", "", "", null), "1", reply);
        return await(reply).getBody(ResultLoginBody.class);
    }

    private ResultLoginBody phoneLogin(String mobile, String code) {
        Reply reply = new Reply();
        client.login(requests.loginWithType("", "", "", "3", "", "86", mobile, code, "", null), "3", reply);
        return await(reply).getBody(ResultLoginBody.class);
    }

    private ResultNotifyCheckOrderBody notifyPurchase(String orderId, String productId) {
        Reply reply = new Reply();
        // Only productId and orderId vary between calls; package, purchase token, Play order id,
        // price and currency stay fixed.
        client.serverNotifyCheckOrder(requests.serverNotifyCheckOrder("com.example.gpthgame", "", "play-token-1",
                productId, "GPA.1", "0", false, orderId, "$0.99", "USD", ""), reply);
        return await(reply).getBody(ResultNotifyCheckOrderBody.class);
    }

    /**
     * Records that a reply arrived and whether it was an error; waitFor polls done and await then
     * checks error.
     */
    private static final class Reply extends ResponseObserver<ResponseBody> {
        boolean done;
        Throwable error;

        Reply() {
            super("test ");
        }

        @Override
        public void onNext(ResponseBody body) {
            super.onNext(body);
            done = true;
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // error is set before done, so once waitFor sees done, any error is already recorded.
            error = e;
            done = true;
        }
    }

    /** Runs the main looper until the reply arrives. */
    private static Reply await(Reply reply) {
        // Fails the test on any error reply; waitFor alone is used where an error is wanted.
        waitFor(reply);
        assertNull("request failed", reply.error);
        return reply;
    }

    private static void waitFor(Reply reply) {
        // Callbacks queued on the main looper run only when it is idled, so each pass idles it and
        // sleeps 5 ms, for at most 10 seconds, roughly 2000 passes.
        for (long end = System.currentTimeMillis() + 10000; !reply.done && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no reply", reply.done);
    }
}
