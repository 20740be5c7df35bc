package com.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elmeza.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.elmeza.sdk.net.result.ResultInit.ResultInitBody;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;
import com.elmeza.sdk.net.result.ResultNotifyCheckOrder.ResultNotifyCheckOrderBody;
import com.elmeza.sdk.net.result.ResultPublic.ResultPublicBody;
import com.elmeza.sdk.server.SdkServer;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Requests through ApiClient against the local server replacement (stubs/com/elmeza/sdk/server). */
// The manifest's Osxg_Application is not in the build yet.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientServerTest {
    private static final String APP_ID = "1001";
    private static final String SECRET = "test-secret-1001";
    // ApiClient reads AppConfig.serverUrl once, so one server serves every test of this class.
    private static SdkServer server;

    @Before
    public void setUp() throws Exception {
        SdkUtils.init(RuntimeEnvironment.getApplication());
        if (server == null) {
            server = new SdkServer().addApp(APP_ID, SECRET).start(0);
        }
        AppConfig.serverUrl = server.baseUrl();
        AppConfig.appSecret = SECRET;
        ResultInitBody init = send(Call.INIT, body()).getBody(ResultInitBody.class);
        assertEquals("ok", init.getStatus());
        assertEquals(SECRET, init.getApp().getSecret());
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
        AppConfig.appSecret = "not-the-secret";
        ResultInitBody init = send(Call.INIT, body()).getBody(ResultInitBody.class);
        assertEquals("error", init.getStatus());
        assertEquals("sign mismatch", init.getErrmsg());
    }

    @Test
    public void registerThenLoginChecksThePassword() {
        JsonObject register = body();
        register.addProperty("username", "player" + System.nanoTime() % 100000);
        register.addProperty("password", encrypt("pass-123"));
        ResultLoginBody created = send(Call.REGISTER, register).getBody(ResultLoginBody.class);
        assertEquals("ok", created.getStatus());
        assertEquals("1", created.getUser().getCreated());

        register.addProperty("password", encrypt("pass-124"));
        ResultLoginBody refused = send(Call.LOGIN, register).getBody(ResultLoginBody.class);
        assertEquals("error", refused.getStatus());
        assertNull(refused.getUser());

        register.addProperty("password", encrypt("pass-123"));
        ResultLoginBody login = send(Call.LOGIN, register).getBody(ResultLoginBody.class);
        assertEquals(created.getUser().getId(), login.getUser().getId());
        assertEquals("pass-123", login.getUser().getPassword());
    }

    @Test
    public void phoneLoginNeedsTheSmsCodeTheServerSent() {
        JsonObject phone = body();
        phone.addProperty("dial_code", "86");
        phone.addProperty("mobile", "13800" + System.nanoTime() % 1000000);
        assertEquals("ok", send(Call.SMS_CODE, phone).getBody(ResultPublicBody.class).getStatus());
        String code = server.smsCode("86", phone.get("mobile").getAsString());
        assertNotNull(code);

        phone.addProperty("sms_code", code.equals("000000") ? "111111" : "000000");
        assertEquals("wrong code", send(Call.PHONE_LOGIN, phone).getBody(ResultLoginBody.class).getErrmsg());
        phone.addProperty("sms_code", code);
        ResultLoginBody login = send(Call.PHONE_LOGIN, phone).getBody(ResultLoginBody.class);
        assertEquals("ok", login.getStatus());
        assertEquals("1", login.getUser().getMobile_bind());
    }

    @Test
    public void orderIsDeliveredByTheMatchingPlayPurchaseOnly() {
        JsonObject guest = body();
        ResultLoginBody login = send(Call.GUEST_LOGIN, guest).getBody(ResultLoginBody.class);
        JsonObject order = new JsonObject();
        order.add("user", user(login));
        JsonObject item = new JsonObject();
        item.addProperty("cp_order_id", "cp-" + System.nanoTime());
        item.addProperty("item_id", "gem_60");
        item.addProperty("amount", "0.99");
        order.add("order", item);
        ResultCreateOrderBody created = send(Call.ORDER, order).getBody(ResultCreateOrderBody.class);
        assertEquals("ok", created.getStatus());
        assertEquals(2, created.getOrder().getPay_method().size());

        JsonObject purchase = new JsonObject();
        purchase.addProperty("orderId", created.getOrder().getId());
        purchase.addProperty("purchaseToken", "play-token-1");
        purchase.addProperty("productId", "gem_120");
        assertEquals("error", send(Call.NOTIFY, purchase).getBody(ResultNotifyCheckOrderBody.class).getStatus());
        purchase.addProperty("productId", "gem_60");
        ResultNotifyCheckOrderBody paid = send(Call.NOTIFY, purchase).getBody(ResultNotifyCheckOrderBody.class);
        assertEquals("ok", paid.getStatus());
        assertEquals(created.getOrder().getId(), paid.getToken());
    }

    private enum Call { INIT, REGISTER, LOGIN, GUEST_LOGIN, SMS_CODE, PHONE_LOGIN, ORDER, NOTIFY }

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
            error = e;
            done = true;
        }
    }

    /** Sends the body through ApiClient and runs the main looper until the reply arrives. */
    private static Reply send(Call call, JsonObject body) {
        Reply reply = new Reply();
        String params = body.toString();
        ApiClient client = ApiClient.getInstance();
        switch (call) {
            case INIT: client.init(params, reply); break;
            case REGISTER: client.register(params, reply); break;
            case LOGIN: client.login(params, "1", reply); break;
            case GUEST_LOGIN: client.login(params, "0", reply); break;
            case SMS_CODE: client.getVerificationCode(params, reply); break;
            case PHONE_LOGIN: client.login(params, "3", reply); break;
            case ORDER: client.createOrder(params, reply); break;
            case NOTIFY: client.serverNotifyCheckOrder(params, reply); break;
        }
        for (long end = System.currentTimeMillis() + 10000; !reply.done && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no reply to " + call, reply.done);
        assertNull("request failed", reply.error);
        return reply;
    }

    /** The app and device blocks RequestBuilder puts in every login-type request. */
    private static JsonObject body() {
        JsonObject body = new JsonObject();
        JsonObject app = new JsonObject();
        app.addProperty("id", APP_ID);
        body.add("app", app);
        JsonObject device = new JsonObject();
        device.addProperty("id", "*test-device");
        body.add("device", device);
        body.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        return body;
    }

    private static JsonObject user(ResultLoginBody login) {
        JsonObject user = new JsonObject();
        user.addProperty("id", login.getUser().getId());
        user.addProperty("token", login.getUser().getToken());
        return user;
    }

    /** What PasswordEncryptor.encrypt sends: Base64 of the UTF-8 bytes. */
    private static String encrypt(String password) {
        return Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
    }
}
