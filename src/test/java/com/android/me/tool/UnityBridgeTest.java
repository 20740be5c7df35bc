package com.android.me.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.app.core.AppConfig;
import com.app.core.SdkFacade;
import com.app.core.SdkUtils;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.SdkTest;
import com.lanrinex.nanobox.NaNoSDK;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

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

        JSONObject user = new JSONObject(sent("OnLoginSuc"));
        String uid = user.getString("userId");
        assertTrue(server.log().stream().anyMatch(l -> l.endsWith("account " + uid + " (" + user.optString("username") + ") created")));
        assertEquals(AppConfig.userId, uid);
        assertEquals(AppConfig.token, user.getString("loginSign"));
    }

    @Test
    public void payWithUnpaidBillingReachesItsCancelCode() throws Exception {
        WZJHUnityContext unity = loginThroughBridge();
        // Play Billing alone, so no pay-method page opens; its stand-in answers unpaid (cancelled).
        server.settings.payMethods = Arrays.asList(SdkFacade.getInstance().prefix);
        BillingClient.reset();
        setStatic(SdkUtils.class, "lastClickTime", -100_000L);
        unity.pay("{buyNum:1,coinNum:60,extData:'x',price:99,productId:'gem_60',productName:'60 gems',"
                + "productDesc:'',roleId:'r1',roleName:'Ann',roleLevel:3,serverId:'s1',serverName:'S1',vip:0,"
                + "orderNo:'cp-1',orderName:'gems',notifyUrl:''}");
        for (int i = 0; i < 3000 && !"支付取消".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        // Code 33 (NaNoSDK.CODE_PAY_CANCEL): UnityNaNoSDKListener shows its toast and sends Unity no OnPaySuc.
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertNull(sent("OnPaySuc"));
    }

    @Test
    public void submitExtraDataReachesTheRoleReport() throws Exception {
        WZJHUnityContext unity = loginThroughBridge();
        unity.submitExtraData("{dataType:3,roleId:'r1',roleName:'Ann',roleLevel:'3',serverId:1,serverName:'S1',"
                + "coinNum:0,roleCreateTime:'1700000000',roleLevelUpTime:'',vip:0}");
        for (int i = 0; i < 3000 && server.reports().stream().noneMatch(r -> r.startsWith("role: ")); i++) {
            idle();
        }
        assertTrue(server.reports().stream().anyMatch(r -> r.startsWith("role: ") && r.contains("\"id\":\"r1\"")
                && r.contains("\"user\":{\"id\":\"" + AppConfig.userId + "\"")));
    }

    /** Launches the activity (init through the bridge), then login() opens the login page; its guest button logs in. */
    private WZJHUnityContext loginThroughBridge() throws Exception {
        UnityPlayer.clearSent();
        WZJHUnityContext unity = Robolectric.buildActivity(WZJHUnityContext.class).setup().get();
        for (int i = 0; i < 3000 && sent("OnInitSuc") == null; i++) {
            idle();
        }
        assertEquals("", sent("OnInitSuc"));
        unity.login();
        idle();
        clickMethod("guest");
        for (int i = 0; i < 3000 && sent("OnLoginSuc") == null; i++) {
            idle();
        }
        return unity;
    }

    /** The message of the last Unity callback with this name, or null. */
    private static String sent(String method) {
        String message = null;
        for (UnityPlayer.Sent s : UnityPlayer.getSent()) {
            if (s.methodName.equals(method)) {
                message = s.message;
            }
        }
        return message;
    }
}
