/*
 * Builds the JSON request bodies for the SDK's network calls through one lazily created shared
 * instance. Each public method fills a request object from its arguments and adds shared blocks
 * for app, device, SDK and user, built fresh from AppConfig and device helpers. It stamps the
 * object with the current Unix time in seconds and hands it to serialize, which returns the JSON
 * string. The only state the class holds is the instance; every other value is read at call time,
 * so changes to AppConfig show up in the next request. Which blocks a request carries differs per
 * method, and some carry only user and timestamp.
 */
package com.app.core;

import android.text.TextUtils;

import com.elmeza.api.info.XPayInfo;
import com.elmeza.api.info.XRoleInfo;
import com.elmeza.sdk.net.req.ReqAccountRemove.ReqAccountRemoveBody;
import com.elmeza.sdk.net.req.ReqAdView.ReqAdView;
import com.elmeza.sdk.net.req.ReqAdView.ReqAdViewBody;
import com.elmeza.sdk.net.req.ReqBindPhone.ReqBindPhoneBody;
import com.elmeza.sdk.net.req.ReqChangePwd.ReqChangePwdBody;
import com.elmeza.sdk.net.req.ReqCheckOrder.ReqCheckOrder;
import com.elmeza.sdk.net.req.ReqCheckOrder.ReqCheckOrderBody;
import com.elmeza.sdk.net.req.ReqCreateOrder.ReqCreateOrder;
import com.elmeza.sdk.net.req.ReqCreateOrder.ReqCreateOrderBody;
import com.elmeza.sdk.net.req.ReqFusionIdReport.ReqFusionIdReportBody;
import com.elmeza.sdk.net.req.ReqInit.ReqInitBody;
import com.elmeza.sdk.net.req.ReqInit.ReqInitDevice;
import com.elmeza.sdk.net.req.ReqInit.ReqInitExtend;
import com.elmeza.sdk.net.req.ReqInstallReferrer.ReqInstallReferrerBody;
import com.elmeza.sdk.net.req.ReqLogin.Oauth.ReqLoginOauth;
import com.elmeza.sdk.net.req.ReqLogin.ReqLoginBody;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodySdk;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;
import com.elmeza.sdk.net.req.ReqRegister.ReqRegisterBody;
import com.elmeza.sdk.net.req.ReqResetPwd.ReqResetPwdBody;
import com.elmeza.sdk.net.req.ReqSendRoleInfo.ReqSendRoleInfo;
import com.elmeza.sdk.net.req.ReqSendRoleInfo.ReqSendRoleInfoBody;
import com.elmeza.sdk.net.req.ReqServerNotifyCheckOrder.ReqServerNotifyCheckOrderBody;
import com.elmeza.sdk.net.req.ReqSmsCodeBody.ReqSmsCodeBody;

public class RequestBuilder {

    /**
     * Held volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile RequestBuilder instance;

    private RequestBuilder() {
    }
    
    /**
     * Copies id, server, level, name and extend from the role info one to one; roleInfo must not
     * be null or the first getter throws.
     */
    private ReqSendRoleInfo buildRoleInfo(XRoleInfo roleInfo) {
        ReqSendRoleInfo info = new ReqSendRoleInfo();
        info.setId(roleInfo.getRoleId());
        info.setServer(roleInfo.getGameServerId());
        info.setLevel(roleInfo.getRoleLev());
        info.setName(roleInfo.getRoleName());
        info.setExtend(roleInfo.getExtend());
        return info;
    }

    
    /**
     * A new serializer is built per call with StringAdapterFactory registered, and the JSON it
     * produces is returned unchanged after the optional log.
     */
    private <T> String serialize(T body) {
        // HTML escaping is off, so < > & = ' in values go out as they are, not as \u003c escapes.
        String json = new JsonBuilder()
            .registerFactory(new StringAdapterFactory())
            .disableHtmlEscaping()
            .create()
            .toJson(body);
        // Only a logLevel of exactly "1" logs; the entry carries the body's simple class name and
        // a formatted copy, while the unformatted string is what gets returned.
        if ("1".equals(AppConfig.logLevel)) {
            Logger.error(body.getClass().getSimpleName() + " 请求原数据:" + JsonUtils.format(json));
        }


        return json;
    }

    
    /**
     * Wraps the caller's order id string in an order object with no other fields set.
     */
    private ReqCheckOrder buildCheckOrder(String orderInfo) {
        ReqCheckOrder order = new ReqCheckOrder();
        order.setId(orderInfo);
        return order;
    }
    
    /**
     * Maps each pay info field to the order's snake_case setters in one pass; payInfo must not be
     * null.
     */
    private ReqCreateOrder buildCreateOrder(XPayInfo info, String payConfig) {
        ReqCreateOrder order = new ReqCreateOrder();
        order.setServer(info.getServerId());
        order.setItem(info.getItem());
        order.setItem_id(info.getItemId());
        order.setRole_id(info.getRoleId());
        order.setRole_level(info.getRoleLevel());
        order.setRole_name(info.getRoleName());
        order.setCp_order_id(info.getCpBillNo());
        order.setCp_extra_info(info.getExtraInfo());
        order.setAmount(info.getOrderAmount());
        // An empty or null payConfig becomes "0", so pay_config is always set to a non-empty
        // value: null gives "0" and "2" stays "2".
        if (TextUtils.isEmpty(payConfig)) {
            payConfig = "0";
        }
        order.setPay_config(payConfig);
        return order;
    }
    
    /**
     * Passes the four ad view strings through unchanged; nothing is parsed or checked here, so
     * count and time keep whatever format the caller used.
     */
    private ReqAdView buildAdView(String type, String count, String time, String remark) {
        ReqAdView adView = new ReqAdView();
        adView.setType(type);
        adView.setCount(count);
        adView.setTime(time);
        adView.setRemark(remark);
        return adView;
    }

    private ReqBodyApp buildAppBody() {
        ReqBodyApp app = new ReqBodyApp();
        // When AppConfig.appId is null or empty, the id is read from preferences instead, on every
        // call.
        String appId = AppConfig.appId;
        // 未配置时从 WY_APP_ID 读取
        app.setId(TextUtils.isEmpty(appId) ? PreferenceManager.getInstance().getString("WY_APP_ID") : appId);
        app.setName(DeviceUtils.getAppName());
        app.setBundle_id(SdkUtils.getContext().getPackageName());
        app.setVersion(AppConfig.version);
        app.setPackage_id(AppConfig.packageId);
        app.setGameVersionCode(AppConfig.gameVersionCode);
        app.setGameVersionName(AppConfig.gameVersionName);
        return app;
    }

    private ReqBodyDevice buildDeviceBody() {
        ReqBodyDevice device = new ReqBodyDevice();
        String deviceId = AppConfig.deviceId;
        // A configured AppConfig.deviceId wins when SdkUtils.isValidText accepts it; otherwise the
        // id is read from DeviceUtils each time.
        if (SdkUtils.isValidText(deviceId)) {
            device.setId(deviceId);
        } else {
            device.setId(DeviceUtils.getDeviceId());
        }
        return device;
    }

    /**
     * Stored session values beat the arguments: AppConfig.userId and AppConfig.token are used
     * whenever non-empty. The uid or token argument is used only when the stored one is empty and
     * the argument is neither empty nor the literal text "null". If both fail the field stays
     * unset; for example, a stored userId of "" with uid "null" gives a user with no id.
     */
    private ReqBodyUser buildUserBody(String uid, String token) {
        ReqBodyUser user = new ReqBodyUser();
        // 本地(可能已刷新)的uid
        if (!TextUtils.isEmpty(AppConfig.userId)) {
            uid = AppConfig.userId;
            user.setId(uid);
        } else if (!TextUtils.isEmpty(uid) && !uid.equals("null")) {
            user.setId(uid);
        }

        // 本地(可能已刷新)的token
        if (!TextUtils.isEmpty(AppConfig.token)) {
            user.setToken(AppConfig.token);
        } else if (!TextUtils.isEmpty(token) && !token.equals("null")) {
            user.setToken(token);
        }

        return user;
    }

    private ReqBodySdk buildSdkBody() {
        ReqBodySdk sdk = new ReqBodySdk();
        // Both values come from the string resources wy_sdk_id and wy_sdk_type ("" when missing).
        sdk.setPlatform(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_sdk_id", "string")));
        sdk.setType(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_sdk_type", "string")));
        sdk.setVersion(AppConfig.sdkVersion);
        sdk.setCampaign(AppConfig.campaign);
        return sdk;
    }

    /**
     * Unlike buildDeviceBody, the init device ignores AppConfig.deviceId and always takes the
     * DeviceUtils id, then attaches the extended identifiers.
     */
    private ReqInitDevice buildInitDevice() {
        ReqInitDevice device = new ReqInitDevice();
        device.setId(DeviceUtils.getDeviceId());
        device.setExtend(buildInitExtend());
        return device;
    }

    /**
     * Gathers device identifiers and environment values for init; oaid, os and simulator are never
     * null here, while the other fields hold whatever the helpers return.
     */
    public ReqInitExtend buildInitExtend() {
        ReqInitExtend extend = new ReqInitExtend();
        extend.setAdid(DeviceUtils.getAndroidId());
        // A null or empty oaid is sent as "" rather than null.
        String oaid = !TextUtils.isEmpty(AppConfig.oaid) ? AppConfig.oaid : "";
        extend.setOaid(oaid);
        extend.setLang(DeviceUtils.getLanguage());
        extend.setOs("Android");
        extend.setOsv(DeviceUtils.getOsVersion());
        // Hard-coded to "0"; no emulator check runs here.
        extend.setSimulator("0");
        // Both ids come from the SdkFacade singleton at call time.
        extend.setAfid(SdkFacade.getInstance().getDeviceId());
        extend.setAdjid(SdkFacade.getInstance().getChannelId());
        return extend;
    }

    public String init() {

        ReqInitBody req = new ReqInitBody();
        ReqBodyApp app = buildAppBody();
        ReqInitDevice device = buildInitDevice();
        ReqBodySdk sdk = buildSdkBody();
        // Unix time in whole seconds as text: a currentTimeMillis of 1234567 gives "1234", because
        // integer division drops the milliseconds.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        req.setApp(app);
        req.setDevice(device);
        req.setSdk(sdk);
        req.setTimestamp(timestamp);
        return serialize(req);
    }

    public static RequestBuilder getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating their own.
        if (instance == null) {
            synchronized (RequestBuilder.class) {
                if (instance == null) {
                    instance = new RequestBuilder();
                }
            }
        }
        return instance;
    }


    public String login(ReqLoginOauth oauth) {
        // 构建登录请求
        ReqLoginBody req = new ReqLoginBody();

        // sdk初始化参数
        ReqBodyApp app = buildAppBody();
        ReqBodyDevice device = buildDeviceBody();
        ReqBodySdk sdk = buildSdkBody();
        // Passing AppConfig.userId changes nothing, since buildUserBody prefers it anyway; the
        // empty token means only AppConfig.token can fill the token.
        ReqBodyUser user = buildUserBody(AppConfig.userId, "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);

        // With a null oauth the field is left unset and the request goes out without an oauth
        // block.
        if (oauth != null) {
            req.setOauth(oauth);
        }

        req.setUser(user);
        req.setApp(app);
        req.setDevice(device);
        req.setSdk(sdk);
        req.setTimestamp(timestamp);
        return serialize(req);
    }

    /**
     * Register carries no user block; the account is described only by username and password.
     */
    public String register(String username, String password) {
        // 构建注册请求
        ReqRegisterBody req = new ReqRegisterBody();

        // sdk初始化参数
        ReqBodyApp app = buildAppBody();
        ReqBodyDevice device = buildDeviceBody();
        ReqBodySdk sdk = buildSdkBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);


        req.setUsername(username);
        req.setPassword(password);
        req.setApp(app);
        req.setDevice(device);
        req.setSdk(sdk);
        req.setTimestamp(timestamp);
        return serialize(req);
    }

    /**
     * Bind phone carries no app, device or sdk block; the uid argument counts only when
     * AppConfig.userId is empty.
     */
    public String bindPhone(String dialCode, String uid, String mobile, String smsCode) {
        ReqBindPhoneBody body = new ReqBindPhoneBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyUser user = buildUserBody(uid, "");

        body.setDial_code(dialCode);
        body.setMobile(mobile);
        body.setSms_code(smsCode);
        body.setUser(user);
        body.setTimestamp(timestamp);
        return serialize(body);
    }

    /**
     * 重置密码
     */
    public String resetPassword(String dialCode, String mobile, String smsCode, String newPwd) {
        ReqResetPwdBody body = new ReqResetPwdBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        // As in sendSmsCode, the request identifies app and device but carries no user block; the
        // only account fields are dial code and mobile.
        ReqBodyApp app = buildAppBody();
        ReqBodyDevice device = buildDeviceBody();
        ReqBodySdk sdk = buildSdkBody();

        body.setDial_code(dialCode);
        body.setMobile(mobile);
        body.setSms_code(smsCode);
        body.setNew_password(newPwd);
        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setTimestamp(timestamp);
        return serialize(body);
    }

    /**
     * 发送短信
     */
    public String sendSmsCode(String dialCode, String mobile, String purpose) {
        ReqSmsCodeBody body = new ReqSmsCodeBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyApp app = buildAppBody();
        ReqBodyDevice device = buildDeviceBody();
        ReqBodySdk sdk = buildSdkBody();

        body.setDial_code(dialCode);
        body.setMobile(mobile);
        body.setPurpose(purpose);
        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setTimestamp(timestamp);
        return serialize(body);
    }

    /**
     * Builds one login body whose credential fields are chosen by the numeric type; app, device,
     * sdk and timestamp are set for every type.
     */
    public String loginWithType(String id, String username, String password, String type, String extra, String dialCode, String mobile, String smsCode, String token, ReqLoginOauth oauth) {
        // 构建登录请求
        ReqLoginBody req = new ReqLoginBody();

        // sdk初始化参数
        ReqBodyApp app = buildAppBody();
        ReqBodyDevice device = buildDeviceBody();
        ReqBodySdk sdk = buildSdkBody();
        ReqBodyUser user = buildUserBody(id, "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);

        // type must be a decimal integer string, since parseInt throws NumberFormatException on
        // null or other text. Any value not listed, such as 2, adds no credential fields at all.
        switch (Integer.parseInt(type)) {
            case 0:
                if (oauth != null) {
                    req.setOauth(oauth);
                }
                break;
            case 1:
                req.setUsername(username);
                req.setPassword(password);
                break;
            case 3:
                req.setDial_code(dialCode);
                req.setMobile(mobile);
                req.setSms_code(smsCode);
                break;
            // Type 4 is the only one that attaches the user block; for other types the user built
            // from id is discarded.
            case 4:
                req.setUsername(username);
                req.setPassword(password);
                req.setUser(user);
                break;
            // Type 6 sends the token argument as given, not the stored AppConfig.token.
            case 6:
                req.setToken(token);
                break;
        }

        req.setApp(app);
        req.setDevice(device);
        req.setSdk(sdk);
        req.setTimestamp(timestamp);

        return serialize(req);
    }
    public String checkOrder(String orderInfo) {
        ReqCheckOrderBody body = new ReqCheckOrderBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        // Empty arguments mean the user id and token come only from AppConfig; if those are empty
        // too, the user block is sent with neither set.
        ReqBodyUser user = buildUserBody("", "");

        body.setOrder(buildCheckOrder(orderInfo));
        body.setUser(user);
        body.setTimestamp(timestamp);
        return serialize(body);
    }

    public String createOrder(XPayInfo payInfo, String payConfig) {
       
        ReqCreateOrderBody req = new ReqCreateOrderBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);

        ReqCreateOrder order = buildCreateOrder(payInfo, payConfig);
        // payInfo.getUid is used only when AppConfig.userId is empty; payInfo must not be null, as
        // buildCreateOrder reads it first.
        ReqBodyUser user = buildUserBody(payInfo.getUid(), "");

        req.setOrder(order);
        req.setUser(user);
        req.setTimestamp(timestamp);
        
        return serialize(req);
    }
    public String reportAdView(String uid, String type, String count, String time, String remark) {

        ReqAdViewBody req = new ReqAdViewBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);

        ReqAdView adView = buildAdView(type, count, time, remark);
        // The uid argument is only the fallback for AppConfig.userId, as in the other user blocks.
        ReqBodyUser user = buildUserBody(uid, "");

        req.setAdview(adView);
        req.setUser(user);
        req.setTimestamp(timestamp);

        return serialize(req);
    }

    public String changePassword(String originPwd, String newPwd) {
        ReqChangePwdBody body = new ReqChangePwdBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        // As in checkOrder, identity comes only from AppConfig, with no caller-supplied uid or
        // token.
        ReqBodyUser user = buildUserBody("", "");
        body.setOld_password(originPwd);
        body.setNew_password(newPwd);
        body.setUser(user);
        body.setTimestamp(timestamp);
        return serialize(body);
    }

    public String sendRoleInfo(XRoleInfo roleInfo) {
        ReqSendRoleInfoBody req = new ReqSendRoleInfoBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);

        ReqSendRoleInfo info = buildRoleInfo(roleInfo);
        // roleInfo's uid counts only when AppConfig.userId is empty; roleInfo must not be null.
        ReqBodyUser user = buildUserBody(roleInfo.getUid(), "");

        req.setRole(info);
        req.setUser(user);
        req.setTimestamp(timestamp);
        return serialize(req);
    }
    public String removeAccount() {
        ReqAccountRemoveBody body = new ReqAccountRemoveBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        // Identity comes only from AppConfig, so the request names whichever user id and token are
        // stored there.
        body.setUser(buildUserBody("", ""));
        body.setTimestamp(timestamp);
        return serialize(body);
    }
    public String serverNotifyCheckOrder(String packageName, String clientId, String purchaseToken,
                                         String productId, String googleOrderId, String purchaseTime,
                                         boolean acknowledged, String orderId, String price,
                                         String currency, String reqType) {
        // Carries purchase details only, with no app, device, sdk or user block. Every value is
        // passed through unchanged; acknowledged stays a boolean while the others are strings.
        ReqServerNotifyCheckOrderBody body = new ReqServerNotifyCheckOrderBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);

        body.setPackageName(packageName);
        body.setClientId(clientId);
        body.setPurchaseToken(purchaseToken);
        body.setProductId(productId);
        body.setGoogleOrderId(googleOrderId);
        body.setPurchaseTime(purchaseTime);
        body.setAcknowledged(acknowledged);
        body.setOrderId(orderId);
        body.setPrice(price);
        body.setCurrency(currency);
        body.setReq_type(reqType);
        body.setTimestamp(timestamp);
        return serialize(body);
    }

    public String reportInstallReferrer(String installReferrer, String referrerClickTimestampSeconds, String installBeginTimestampSeconds,
                                        String referrerClickTimestampServerSeconds, String installBeginTimestampServerSeconds,
                                        String installVersion, String googlePlayInstant) {
        // The referrer timestamps are passed through as the caller's strings and are separate from
        // the request timestamp built here.
        ReqInstallReferrerBody body = new ReqInstallReferrerBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyApp app = buildAppBody();
        ReqBodyDevice device = buildDeviceBody();
        ReqBodySdk sdk = buildSdkBody();
        body.setInstall_referrer(installReferrer);
        body.setReferrer_click_timestamp_seconds(referrerClickTimestampSeconds);
        body.setInstall_begin_timestamp_seconds(installBeginTimestampSeconds);
        body.setReferrer_click_timestamp_server_seconds(referrerClickTimestampServerSeconds);
        body.setInstall_begin_timestamp_server_seconds(installBeginTimestampServerSeconds);
        body.setInstall_version(installVersion);
        body.setGoogle_play_instant(googlePlayInstant);
        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setTimestamp(timestamp);
        return serialize(body);
    }

    public String reportFusionId(String idType, String idValue) {
        // Sends the id type and value with app, device and sdk blocks but no user block.
        ReqFusionIdReportBody body = new ReqFusionIdReportBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyApp app = buildAppBody();
        ReqBodyDevice device = buildDeviceBody();
        ReqBodySdk sdk = buildSdkBody();
        body.setId_type(idType);
        body.setId_value(idValue);
        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setTimestamp(timestamp);
        return serialize(body);
    }

}
