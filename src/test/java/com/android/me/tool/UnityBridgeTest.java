/*
 * Tests the path from WZJHUnityContext's Unity-facing methods through NaNoSDK and Osxg_SDK to the
 * SdkServer that SdkTest runs, and back to the messages recorded by UnityPlayer. SdkTest supplies
 * server, activity, idle, click and setStatic. Work that finishes later is driven by idle in loops
 * of at most 3000 rounds, and the helpers below read the recorded messages by method name. Tests
 * that look for a message clear the record first, so only their own messages count.
 */
package com.android.me.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.app.core.AppConfig;
import com.app.core.SdkFacade;
import com.app.core.SdkUtils;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.SdkTest;
import com.elmeza.sdk.ui.usercenter.CenterMagnetView;
import com.elmeza.sdk.ui.usercenter.UserCenterSidebarFrameLayout;
import com.elmeza.sdk.user.login.second.select.SwitchLoginAccountFragment;
import com.lanrinex.nanobox.NaNoSDK;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SignalStrengthBuilder;

/** The Unity script's calls on the launcher activity WZJHUnityContext, through the nanobox bridge to Osxg_SDK. */
public class UnityBridgeTest extends SdkTest {
    @After
    public void letGoOfTheBridge() {
        NaNoSDK.getInstance().setSDKListener(null);
        Osxg_SDK.setSwitchAccountListener(null);
    }

    @Test
    public void initAndLoginReachOnInitSucAndOnLoginSucWithTheServersUser() throws Exception {
        loginThroughBridge();

        // OnLoginSuc carries the user as JSON; the server's log must show that account was
        // created, and AppConfig must hold the same uid and token.
        JSONObject user = new JSONObject(sent("OnLoginSuc"));
        String uid = user.getString("userId");
        assertTrue(server.log().stream().anyMatch(l -> l.endsWith("account " + uid + " (" + user.optString("username") + ") created")));
        assertEquals(AppConfig.userId, uid);
        assertEquals(AppConfig.token, user.getString("loginSign"));
    }

    @Test
    public void theUserCentersReLoginIsASwitchForTheGameAndAPlainLoginIsNot() throws Exception {
        WZJHUnityContext unity = loginThroughBridge();
        // Cleared so the order check below sees only the messages caused by the switch.
        UnityPlayer.clearSent();
        // Opens the user-center sidebar and makes its WebView load the re-login URL, as if the
        // page had navigated there; this leads to the switch-account page.
        CenterMagnetView.createSidebar("");
        idle();
        WebView center = UserCenterSidebarFrameLayout.getInstance().getView().findViewById(SdkUtils.getResourceId("wy_center_ball_wv", "id"));
        shadowOf(center).getWebViewClient().shouldOverrideUrlLoading(center,
                SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_re_login_url", "string")));
        idle();
        assertTrue(page() instanceof SwitchLoginAccountFragment);
        click("wy_login_btn");
        awaitSent("OnLoginSuc");
        List<String> order = new ArrayList<>();
        for (UnityPlayer.Sent s : UnityPlayer.getSent()) {
            order.add(s.methodName);
        }
        // Exactly these three messages, in this order: the SDK's own logout first, then the
        // switch, then the login.
        assertEquals(Arrays.asList("OnLogout", "OnSwitchLogin", "OnLoginSuc"), order);
        JSONObject user = new JSONObject(sent("OnLoginSuc"));
        assertTrue(user.getBoolean("isSwitchAccount"));
        assertEquals(AppConfig.userId, user.getString("userId"));

        UnityPlayer.clearSent();
        setStatic(SdkUtils.class, "lastClickTime", -100_000L); // login drops a call within 1 s of the last
        unity.login();
        // A login the game starts clears NaNoUser's switching flag, so right after a switch it
        // still arrives as a plain login.
        assertFalse(new JSONObject(awaitSent("OnLoginSuc")).getBoolean("isSwitchAccount"));
    }

    @Test
    public void payWithUnpaidBillingReachesItsCancelCodeAndARefusedOrderItsFailureCode() throws Exception {
        WZJHUnityContext unity = loginThroughBridge();
        // Play Billing alone, so no pay-method page opens; its stand-in answers unpaid (cancelled).
        server.settings.payMethods = Arrays.asList(SdkFacade.getInstance().prefix);
        BillingClient.reset();
        // Price 99 is a valid amount, so the only failure left is Billing answering unpaid.
        pay(unity, 99, "cp-1", "支付取消");
        // Code 33 (NaNoSDK.CODE_PAY_CANCEL): UnityNaNoSDKListener shows its toast and sends Unity no OnPaySuc.
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // A cancelled payment sends Unity no success message.
        assertNull(sent("OnPaySuc"));

        // Any other failure is code 11 (NaNoSDK.CODE_PAY_FAIL): here the server refuses an amount of 0.
        pay(unity, 0, "cp-2", "支付失败");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, to see the circle
    public void aPickedImageComesBackAsACirclePngOfTheAvatarSize() throws Exception {
        // Cleared so that sent("OnGetAvatarSuc") can only find this test's result.
        UnityPlayer.clearSent();
        WZJHUnityContext unity = Robolectric.buildActivity(WZJHUnityContext.class).setup().get();
        File picked = new File(unity.getCacheDir(), "picked.png");
        // A red 300x200 photo, not square, so it cannot pass unchanged as a 64x64 avatar.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        unity.getAvatar(64);
        // getAvatar(64) must start a GET_CONTENT pick; the result is then fed back with the picked
        // file's Uri.
        Intent pick = shadowOf(unity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(unity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The message is the path of the PNG file written for the avatar.
        byte[] png = Files.readAllBytes(Paths.get(sent("OnGetAvatarSuc")));
        Bitmap avatar = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(64, avatar.getWidth());
        assertEquals(64, avatar.getHeight());
        // With a 64-pixel size the circle has radius 32: its centre (32, 32) keeps the photo's
        // red, and the corner (0, 0) lies outside and must be fully transparent.
        assertEquals(Color.RED, avatar.getPixel(32, 32));
        assertEquals(0, Color.alpha(avatar.getPixel(0, 0)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the icon file is really decoded
    public void openUrlWindwShowsThePageUnderTheIconFileAndItsCloseReachesUnity() throws Exception {
        UnityPlayer.clearSent();
        File iconFile = new File(activity.getCacheDir(), "nav.png");
        Bitmap icon = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        // A solid blue 24x24 icon, so its centre pixel (12, 12) shows the file was really decoded
        // into the close button.
        icon.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(iconFile)) {
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String page = server.baseUrl() + "doc/service";
        DeviceUtil.OpenUrlWindw(activity, 0.8f, 0.6f, page, iconFile.getPath());
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window.isShowing());
        ViewGroup root = (ViewGroup) window.findViewById(android.R.id.content);
        // The test depends on this view tree: the content root's first child holds the bar at
        // index 0, with the close icon first in it, and the WebView at index 1.
        ViewGroup bar = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        ImageView close = (ImageView) bar.getChildAt(0);
        assertEquals(Color.BLUE, ((BitmapDrawable) close.getDrawable()).getBitmap().getPixel(12, 12));
        WebView web = (WebView) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        close.performClick();
        idle();
        assertFalse(window.isShowing());
        // Closing must both dismiss the window and send Unity OpenUrlWindwCallBack with the
        // message "test".
        assertEquals("test", sent("OpenUrlWindwCallBack"));
    }

    @Test
    public void openPackageOfAGameThatIsNotInstalledStartsNothing() {
        DeviceUtil.OpenPackage(activity, "com.example.notinstalled");
        // No activity may be started for a package that is not installed.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theBatteryAndSignalLevelsReachDeviceUtilAfterInitPhoneStateListener() {
        Context context = activity.getApplicationContext();
        DeviceUtil.InitPhoneStateListener(context);
        idle();
        // Level 30 on a scale of 60 is half, so DeviceUtil must report 50.
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 60));
        idle();
        assertEquals(50, DeviceUtil.GetCurBatteryVal());

        SignalStrength signal = SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Arrays.asList(
                (CellSignalStrength) CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).build())).build();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(signal);
        assertTrue(signal.getLevel() > 0);
        assertEquals(signal.getLevel(), DeviceUtil.GetMobilePhoneNetWorkLevel());
    }

    @Test
    public void submitExtraDataReachesTheRoleReport() throws Exception {
        WZJHUnityContext unity = loginThroughBridge();
        // dataType 3 is TYPE_ENTER_GAME, so NaNoUser sends it to Osxg_SDK.enterGame with an
        // XRoleInfo.
        unity.submitExtraData("{dataType:3,roleId:'r1',roleName:'Ann',roleLevel:'3',serverId:1,serverName:'S1',"
                + "coinNum:0,roleCreateTime:'1700000000',roleLevelUpTime:'',vip:0}");
        // Idles until the server has received a role report, for at most 3000 rounds.
        for (int i = 0; i < 3000 && server.reports().stream().noneMatch(r -> r.startsWith("role: ")); i++) {
            idle();
        }
        // The report must carry role id r1 together with the id of the user who is logged in.
        assertTrue(server.reports().stream().anyMatch(r -> r.startsWith("role: ") && r.contains("\"id\":\"r1\"")
                && r.contains("\"user\":{\"id\":\"" + AppConfig.userId + "\"")));
    }

    /** Launches the activity (init through the bridge), then login() opens the login page; its guest button logs in. */
    private WZJHUnityContext loginThroughBridge() throws Exception {
        UnityPlayer.clearSent();
        WZJHUnityContext unity = Robolectric.buildActivity(WZJHUnityContext.class).setup().get();
        // Init succeeds with an empty message; clickMethod("guest") below uses the login page's
        // guest button.
        assertEquals("", awaitSent("OnInitSuc"));
        unity.login();
        idle();
        clickMethod("guest");
        awaitSent("OnLoginSuc");
        return unity;
    }

    /** Pays through the bridge and waits for the listener's toast. */
    private static void pay(WZJHUnityContext unity, int price, String orderNo, String toast) throws Exception {
        // Pushes the last click far into the past so this call is not dropped by the one-second
        // click guard after the previous call.
        setStatic(SdkUtils.class, "lastClickTime", -100_000L);
        unity.pay("{buyNum:1,coinNum:60,extData:'x',price:" + price + ",productId:'gem_60',productName:'60 gems',"
                + "productDesc:'',roleId:'r1',roleName:'Ann',roleLevel:3,serverId:'s1',serverName:'S1',vip:0,"
                + "orderNo:'" + orderNo + "',orderName:'gems',notifyUrl:''}");
        // Waits for this pay's own toast text, since the second pay's toast replaces the first; if
        // it never comes, the loop just ends and the caller's assertion fails.
        for (int i = 0; i < 3000 && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
    }

    /** Idles until a Unity callback with this name was sent; its message, or null if none came. */
    private static String awaitSent(String method) {
        // Returns null when the message has not come within 3000 rounds; the callers' assertions
        // catch that.
        for (int i = 0; i < 3000 && sent(method) == null; i++) {
            idle();
        }
        return sent(method);
    }

    /** The message of the last Unity callback with this name, or null. */
    private static String sent(String method) {
        // The last matching message wins, so a callback sent more than once gives its newest
        // message.
        String message = null;
        for (UnityPlayer.Sent s : UnityPlayer.getSent()) {
            if (s.methodName.equals(method)) {
                message = s.message;
            }
        }
        return message;
    }
}
