/*
 * Tests Osxg_SDK's pay entry points for a logged-in user against the SdkTest server and a
 * BillingClient whose next purchase, owned purchases and consumed tokens each test sets and reads.
 * server.settings.payMethods decides which pay methods an order offers, and whether an order was
 * made is read from the server log. Before each test, BillingClient is reset, a guest login ("1")
 * runs and lastClickTime is pushed into the past. After each test, the Osxg_Middle pay lock fields
 * are cleared.
 */
package com.elmeza.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.app.core.AppConfig;
import com.app.core.SdkUtils;
import com.elmeza.api.info.XPayInfo;
import com.elmeza.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.elmeza.sdk.net.result.ResultCreateOrder.WyOrderInfo;
import com.elmeza.sdk.user.colt.XodDialogFrame;
import com.elmeza.sdk.user.colt.loc.XodAdapter;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Pay: Play Billing with the server's purchase check, pay config and continue pay, and web pay. */
public class PayTest extends SdkTest {
    /**
     * Pay method type strings the server lists for Play Billing and for web pay; continuePay and
     * the method list take the same strings.
     */
    private static final String PLAY = "jrrjoh";
    private static final String WEB = "k5";

    @Before
    public void logIn() throws Exception {
        BillingClient.reset();
        assertNull(login("1", "", "", "").error);
        // -100000 ms puts the last click far in the past; the same reset comes before each further
        // pay call in a test, so none counts as a repeat of the one before.
        setStatic(SdkUtils.class, "lastClickTime", -100_000L);
    }

    @After
    public void resetPay() {
        BillingClient.reset();
        // Web pay sets xodId and isReturnGame as its lock, and a pay made while they are set is
        // refused, so they are cleared for the next test.
        Osxg_Middle.removeXodActivity();
        Osxg_Middle.xodId = "";
        Osxg_Middle.isReturnGame = false;
        Osxg_Middle.sIsLogout = false;
    }

    /**
     * The uid matches the logged-in user; tests change only the bill number, amount or uid to
     * reach one check.
     */
    private XPayInfo payInfo(String billNo) {
        XPayInfo info = new XPayInfo();
        info.setCpBillNo(billNo);
        info.setOrderAmount("0.99");
        info.setItemId("gems_100");
        info.setUid(AppConfig.userId);
        info.setServerId("1");
        info.setServerName("S1");
        return info;
    }

    private static String string(String name) {
        return SdkUtils.getStringOrEmpty(SdkUtils.getResourceId(name, "string"));
    }

    /** The orders the server made, after the main looper ran a while. */
    private long ordersMade() {
        // Gives queued work 20 idle passes, then counts log lines that record an order, so a zero
        // shows that no order was made.
        for (int i = 0; i < 20; i++) {
            idle();
        }
        return server.log().stream().filter(line -> line.contains("] order SO") && line.contains(" for ")).count();
    }

    private boolean logged(String text) {
        // Scans the server log and idles between scans, for at most 3000 passes; false means the
        // text never appeared.
        for (int i = 0; i < 3000; i++) {
            for (String line : server.log()) {
                if (line.contains(text)) {
                    return true;
                }
            }
            idle();
        }
        return false;
    }

    @Test
    public void aPlayPurchaseReachesOnSuccessAndIsConsumedAfterTheServerMarkedItPaid() {
        // With a single method offered, pay goes to Play Billing without a choice, and
        // setNextPurchase decides the purchase the billing flow returns.
        server.settings.payMethods = Arrays.asList(PLAY);
        BillingClient.setNextPurchase("GPA.1", "token-1");
        Result<String> pay = new Result<>();
        Osxg_SDK.pay(activity, payInfo("cp-1"), pay);
        await(pay);

        assertEquals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_success", "string")), pay.data);
        assertTrue(logged("paid by Play purchase GPA.1"));
        // The purchase is consumed only after the server logged it as paid, so the loop idles up
        // to 300 passes for the consume.
        for (int i = 0; i < 300 && BillingClient.getConsumedTokens().isEmpty(); i++) {
            idle();
        }
        assertEquals(Arrays.asList("token-1"), BillingClient.getConsumedTokens());
    }

    @Test
    public void aPlayPurchaseTheServerRefusesIsLeftUnconsumed() {
        server.settings.payMethods = Arrays.asList(PLAY);
        // A purchase without a token: the server's purchase check refuses it.
        BillingClient.setNextPurchase("GPA.7", "");
        Result<String> pay = new Result<>();
        Osxg_SDK.pay(activity, payInfo("cp-7"), pay);
        await(pay);

        // The game hears of the purchase before the server checks it.
        assertEquals(string("wy_pay_success"), pay.data);
        assertTrue(logged("the purchase token is missing"));
        // Twenty idle passes give a consume the chance to happen; none does, and the purchase
        // stays owned.
        for (int i = 0; i < 20; i++) {
            idle();
        }
        assertTrue(BillingClient.getConsumedTokens().isEmpty());
        assertEquals("GPA.7", BillingClient.getOwnedPurchases().get(0).getOrderId());
    }

    @Test
    public void payIsRefusedWithoutAnOrderForAnotherUsersUidOrBeforeLogin() throws Exception {
        XPayInfo other = payInfo("cp-8");
        other.setUid("another-user");
        Result<String> pay = new Result<>();
        Osxg_SDK.pay(activity, other, pay);
        // One idle pass lets the toast show; the uid here differs from AppConfig.userId.
        idle();
        assertEquals(string("wy_pay_parameter_error"), ShadowToast.getTextOfLatestToast());

        // After logout, lastClickTime is reset again because the previous pay call set it.
        Osxg_SDK.logout(activity);
        setStatic(SdkUtils.class, "lastClickTime", -100_000L);
        Osxg_SDK.pay(activity, payInfo("cp-8"), pay);
        idle();
        assertEquals(string("wy_please_login_first"), ShadowToast.getTextOfLatestToast());
        assertFalse(pay.done);
        assertEquals(0, ordersMade());
    }

    @Test
    public void payAndGetPayConfigRefuseAMissingBillNoOrABadAmountWithoutAnOrder() throws Exception {
        Result<String> noBill = new Result<>();
        Osxg_SDK.pay(activity, payInfo(""), noBill);
        await(noBill);
        // An empty bill number is refused with a message starting with the wy_input_completely
        // text.
        assertTrue(noBill.error, noBill.error.startsWith(string("wy_input_completely")));

        XPayInfo badAmount = payInfo("cp-9");
        // An amount with a trailing "$" is refused as abnormal, and getPayConfig applies the same
        // check.
        badAmount.setOrderAmount("0.99$");
        setStatic(SdkUtils.class, "lastClickTime", -100_000L);
        Result<String> pay = new Result<>();
        Osxg_SDK.pay(activity, badAmount, pay);
        await(pay);
        assertTrue(pay.error, pay.error.contains("amount parameter is abnormal"));

        // getPayConfig's own listener hears it.
        setStatic(SdkUtils.class, "lastClickTime", -100_000L);
        Result<List<WyOrderInfo>> config = new Result<>();
        Osxg_SDK.getPayConfig(activity, badAmount, config);
        await(config);
        assertTrue(config.error, config.error.contains("amount parameter is abnormal"));
        assertEquals(0, ordersMade());
    }

    @Test
    public void anUnpaidPlayPurchaseReachesOnFail() {
        server.settings.payMethods = Arrays.asList(PLAY);
        Result<String> pay = new Result<>();
        // BillingClient was reset and no next purchase is set, so the billing flow yields nothing
        // and pay ends with wy_already_cancel_pay, consuming no token.
        Osxg_SDK.pay(activity, payInfo("cp-2"), false, pay);
        await(pay);

        assertEquals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_already_cancel_pay", "string")), pay.error);
        assertTrue(BillingClient.getConsumedTokens().isEmpty());
    }

    @Test
    public void resumeAndCheckGoogleOrderConsumeAnOwnedPurchaseOnlyAfterTheServersOk() {
        server.settings.payMethods = Arrays.asList(PLAY);
        Result<String> order = new Result<>();
        // fusionSdkPayInit makes the order; its id, order.data, goes into the first purchase so
        // the server can match it, while the second carries an order id the server never made.
        Osxg_SDK.fusionSdkPayInit(activity, payInfo("cp-5"), order);
        await(order);
        // Two purchases still owned: one of that order, one of an order the server never made.
        String price = "{\"price\":\"$0.99\",\"currency\":\"USD\"}";
        BillingClient.addOwnedPurchase(new Purchase("GPA.5", activity.getPackageName(), "gems_100", "token-5", order.data, price));
        BillingClient.addOwnedPurchase(new Purchase("GPA.9", activity.getPackageName(), "gems_100", "token-9", "SO999999", price));
        // The pending check of onResume reports to the checkGoogleOrder listener.
        Result<String> resume = new Result<>();
        // onResume's pending check reports through this static listener. The loop stops early only
        // if an error arrives; otherwise it idles all 3000 passes, leaving time for both purchases
        // to be checked.
        Osxg_SDK.sCallBackListenerCheckGoogleOrder = resume;
        Osxg_SDK.onResume(activity);
        for (int i = 0; i < 3000 && resume.error == null; i++) {
            idle();
        }
        assertEquals("check google order success", resume.data);
        // Only the purchase of the known order is consumed; the other stays owned.
        assertEquals(Arrays.asList("token-5"), BillingClient.getConsumedTokens());

        Result<String> check = new Result<>();
        // An explicit check now meets the unknown order, reports "check google order fail", and
        // leaves token-9 owned.
        Osxg_SDK.checkGoogleOrder(check);
        await(check);
        assertEquals("check google order fail", check.error);
        assertTrue(logged("unknown order"));
        assertEquals("token-9", BillingClient.getOwnedPurchases().get(0).getPurchaseToken());
        // Cleared so that later tests' onResume calls do not report into this Result.
        Osxg_SDK.sCallBackListenerCheckGoogleOrder = null;
    }

    @Test
    public void getPayConfigThenContinuePayPaysTheChosenMethod() throws Exception {
        // No open pay method: the config listener hears the server's refusal.
        server.settings.payMethods = new ArrayList<>();
        Result<List<WyOrderInfo>> none = new Result<>();
        Osxg_SDK.getPayConfig(activity, payInfo("cp-3"), none);
        await(none);
        assertEquals("no pay method is open for this order", none.error);

        server.settings.payMethods = Arrays.asList(PLAY, WEB);
        setStatic(SdkUtils.class, "lastClickTime", -100_000L);
        Result<List<WyOrderInfo>> config = new Result<>();
        Osxg_SDK.getPayConfig(activity, payInfo("cp-3"), config);
        await(config);
        assertEquals(2, config.data.size());
        assertEquals(PLAY, config.data.get(0).getType());

        setStatic(SdkUtils.class, "lastClickTime", -100_000L);
        BillingClient.setNextPurchase("GPA.3", "token-3");
        Result<String> pay = new Result<>();
        // continuePay gets only the method type, with no pay info, yet the server logs the GPA.3
        // purchase as paid.
        Osxg_SDK.continuePay(activity, PLAY, pay);
        await(pay);

        assertNull(pay.error);
        assertTrue(logged("paid by Play purchase GPA.3"));
    }

    @Test
    public void webPayOpensItsPageAndTheStatusCheckReportsAndClearsThePayLock() throws Exception {
        Result<String> pay = new Result<>();
        // The default pay methods bring up a list, so the loop waits up to 3000 idle passes for
        // the pay page.
        Osxg_SDK.pay(activity, payInfo("cp-4"), pay);
        for (int i = 0; i < 3000 && payPage() == null; i++) {
            idle();
        }
        // The method list: pick web pay, then continue.
        View list = payPage().getView();
        ListView methods = list.findViewById(SdkUtils.getResourceId("wy_colt_list_view", "id"));
        // getView builds row 1, the second method, and a click on its main layout selects it;
        // continue then opens the web page.
        methods.getAdapter().getView(1, null, methods).findViewById(SdkUtils.getResourceId("wy_colt_main_ry", "id")).performClick();
        setStatic(SdkUtils.class, "lastClickTime", -100_000L);
        list.findViewById(SdkUtils.getResourceId("wy_continue_colt_btn", "id")).performClick();
        idle();

        WebView web = payPage().getView().findViewById(SdkUtils.getResourceId("wy_wsl_web_view", "id"));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "pay/SO"));
        // isReturnGame is the pay lock that web pay sets while its page is open.
        assertTrue(Osxg_Middle.isReturnGame);
        // Meanwhile a second pay is refused: no second order. (A pay call registers its listener
        // before this check, so the same listener is passed here.)
        setStatic(SdkUtils.class, "lastClickTime", -100_000L);
        Osxg_SDK.pay(activity, payInfo("cp-6"), pay);
        assertEquals(1, ordersMade());
        assertEquals(string("wy_paying_please_retry"), ShadowToast.getTextOfLatestToast());
        assertFalse(pay.done);

        // The player pays on the page, then leaves it by the back view.
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setRequestMethod("POST");
        assertEquals(200, post.getResponseCode());
        payPage().getView().findViewById(SdkUtils.getResourceId("wy_back_iv", "id")).performClick();
        await(pay);

        // The status check reports the order id, the URL's last path segment, so ".../pay/SO12"
        // gives "SO12"; it also clears xodId and isReturnGame.
        assertEquals(url.substring(url.lastIndexOf('/') + 1), pay.data);
        assertEquals("", Osxg_Middle.xodId);
        assertFalse(Osxg_Middle.isReturnGame);
    }

    @Test
    public void aPayDialogWithoutABillNoFailsAndOpensNoPayPage() {
        // A create-order reply built by hand with one WEB method and its order URL, so xodMeans
        // can be called directly with an empty bill number.
        ResultCreateOrderBody body = new Gson().fromJson("{\"status\":\"ok\",\"order\":{\"id\":\"SO1\",\"pay_method\":"
                + "[{\"type\":\"" + WEB + "\",\"order_url\":\"" + server.baseUrl() + "pay/SO1\"}]}}", ResultCreateOrderBody.class);
        Result<String> pay = new Result<>();
        // xodMeans is not reached through pay here, so the listener is set on the static field it
        // reports to.
        Osxg_SDK.sCallBackListenerPay = pay;
        Osxg_Middle.xodMeans(activity, payInfo(""), "SO1", body, WEB);
        await(pay);
        idle();

        assertEquals(string("wy_pay_fail"), pay.error);
        // No web pay started: no pay lock and no order waiting for its status check.
        assertFalse(Osxg_Middle.isReturnGame);
        assertEquals("", Osxg_Middle.xodId);
    }

    @Test
    public void aRecycledPayMethodRowShowsOnlyItsOwnNote() {
        // Row 0 fills all three note fields and row 1 only the first; getView(1, ...) reuses row
        // 0's view, so fields 2 and 3 must be emptied rather than keep "10%" and " off".
        Map<String, Object> split = new HashMap<>();
        split.put("wy_colt_info_type_extend1", "Pay now");
        split.put("wy_colt_info_type_extend2", "10%");
        split.put("wy_colt_info_type_extend3", " off");
        Map<String, Object> plain = new HashMap<>();
        plain.put("wy_colt_info_type_extend1", "Instant");
        ListView list = new ListView(activity);
        XodAdapter adapter = new XodAdapter(Arrays.asList(split, plain), activity, SdkUtils.getResourceId("osxg_xod_list_item", "layout"));
        View row = adapter.getView(1, adapter.getView(0, null, list), list);

        assertEquals("Instant", ((TextView) row.findViewById(SdkUtils.getResourceId("wy_colt_info_type_extend1", "id"))).getText().toString());
        assertEquals("", ((TextView) row.findViewById(SdkUtils.getResourceId("wy_colt_info_type_extend2", "id"))).getText().toString());
        assertEquals("", ((TextView) row.findViewById(SdkUtils.getResourceId("wy_colt_info_type_extend3", "id"))).getText().toString());
    }

    /** The page shown in the pay dialog, or null. */
    private static Fragment payPage() {
        // Null when the dialog is missing or not yet added; otherwise the fragment held in the
        // wy_base_fragment container.
        XodDialogFrame dialog = XodDialogFrame.instance;
        return dialog == null || !dialog.isAdded() ? null
                : dialog.getChildFragmentManager().findFragmentById(SdkUtils.getResourceId("wy_base_fragment", "id"));
    }
}
